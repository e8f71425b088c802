/*
 * Host fragment that, on creation, shows a SharedListDialogFragment with this fragment's own
 * arguments and listens on EventBus for WxHolder events. onResume counts resumes: on every resume
 * after the first, it pops the back stack, and if the last event carried 0, it shows a success
 * toast. EventBus registration happens in onCreate and is removed in onDestroyView.
 */
package com.altevia.gfb.main.shared;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.widget.Toast;

import com.solvano.lib.utils.ActivityInjector;
import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.altevia.ajqh.wxapi.WxHolder;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

@Instrumented
public class SharedInterface extends Fragment {
    private SharedListDialogFragment dialogFragment;
    /**
     * -1 means no result has been received. It takes the value of the latest WxHolder event and is
     * reset to -1 after the success toast, so one result toasts only once.
     */
    private int shareErrCode = -1;
    /**
     * Counts onResume calls; the first one is the fragment's initial display.
     */
    private int resumeCount;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EventBus.getDefault().register(this);
        Bundle bundle = getArguments();
        dialogFragment = new SharedListDialogFragment();
        // The dialog receives the same Bundle, so the caller must supply the keys it reads: type,
        // params and isShowContract.
        dialogFragment.setArguments(bundle);
        dialogFragment.show(getFragmentManager(), SharedListDialogFragment.class.getName());

    }

    @Override
    public void onResume() {
        VdsAgent.onFragmentResume(this);
        super.onResume();
        resumeCount++;
        // The first resume is skipped. For example, when resumeCount reaches 2, this fragment is
        // popped, and a shareErrCode of 0 shows the toast.
        if (resumeCount > 1) {
            getFragmentManager().popBackStack();
            if (shareErrCode == 0) {
                ActivityInjector.showToast("分享成功", Toast.LENGTH_SHORT);
                shareErrCode = -1;
            }
        }
    }

    /**
     * MAIN thread mode delivers the event on the main thread, the same thread on which onResume
     * reads shareErrCode.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onSharedComplete(WxHolder eventWrapperCode) {
        shareErrCode = eventWrapperCode.value;
    }

    @Override
    public void onPause() {
        VdsAgent.onFragmentPause(this);
        super.onPause();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        VdsAgent.onFragmentHiddenChanged(this, hidden);
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        VdsAgent.setFragmentUserVisibleHint(this, isVisibleToUser);
    }
}
