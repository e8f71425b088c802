/*
 * Base fragment on top of SupportFragment that keeps the created root view and adds pause and
 * teardown housekeeping. onPause hides the soft keyboard of the host activity's window and
 * dismisses any toast. onDestroy and onSaveInstanceState log a Class_method message through
 * CommonUtils.logCaller.
 */
package com.solvano.lib.base;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.solvano.lib.utils.CommonUtils;
import com.solvano.lib.utils.InputUtils;
import com.solvano.lib.utils.ToastUtils2;

import me.yokeyword.fragmentation.SupportFragment;

public class BaseFragment extends SupportFragment {

    protected View rootView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // rootView stays null until onViewCreated runs, so subclasses must not read it earlier,
        // e.g. in onCreate.
        this.rootView = view;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
        InputUtils.hideSoftInput(getActivity().getWindow().getDecorView());
        ToastUtils2.dismissToast();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The message is built by BaseActivity.getLogMessage, e.g. a fragment class named
        // ListFragment logs "ListFragment_onDestroy".
        CommonUtils.logCaller(getClass(), BaseActivity.getLogMessage(getClass().getSimpleName(), "onDestroy"));
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        CommonUtils.logCaller(getClass(), BaseActivity.getLogMessage(getClass().getSimpleName(), "onSaveInstanceState"));

    }

}
