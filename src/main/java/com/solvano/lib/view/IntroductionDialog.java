/*
 * A bottom-anchored, full-width dialog fragment that shows a title and an introduction text.
 * newFragment builds it through the router with both strings as arguments; onCreate injects them
 * into mTitle and mIntroduction, onViewCreated binds the two text views and copies the strings
 * into them, and onDestroyView releases the bindings. The window size, gravity and animation are
 * applied in onActivityCreated, once the dialog exists.
 */
package com.solvano.lib.view;

import android.os.Bundle;
import android.support.annotation.CallSuper;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.solvano.lib.R;
import com.solvano.lib.R2;

@Route(path = IntroductionDialog.PATH)
public class IntroductionDialog extends DialogFragment {
    public static final String PATH = "/dialog/introduction";

    /**
     * Marked nullable because the binding looks it up as optional, so a layout without this id
     * leaves it null.
     */
    @Nullable
    @BindView(R2.id.tv_introduction_title)
    TextView mTvTitle;

    @Nullable
    @BindView(R2.id.tv_introduction)
    TextView mTvIntroduction;
    @Autowired(name = "title")
    String mTitle;
    @Autowired(name = "introduction")
    String mIntroduction;
    private Unbinder mUnBinder;

    public static IntroductionDialog newFragment(String title, String Introduction) {
        return (IntroductionDialog) ARouter.getInstance()
                .build(PATH)
                .withString("title", title)
                .withString("introduction", Introduction)
                .navigation();
    }

    @Override
    @CallSuper
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Width MATCH_PARENT with bottom gravity makes the dialog span the screen's bottom edge,
        // sized to its content height.
        Window window = getDialog().getWindow();
        if (window != null) {
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            window.setGravity(Gravity.BOTTOM);
            window.getAttributes().windowAnimations = R.style.VerticalAnim;//设置弹出动画
        }
    }

    @Override
    @CallSuper
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Injection must run before onViewCreated reads mTitle and mIntroduction.
        ARouter.getInstance().inject(this);
        // DialogFragment applies the style only when it is set before the dialog is created, which
        // is why it is set in onCreate.
        setStyle(STYLE_NO_TITLE, R.style.DialogTheme);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.dialog_fragment_introduction, container, false);
    }

    @Override
    @CallSuper
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The Unbinder is kept so onDestroyView can clear the view references.
        mUnBinder = ButterKnife.bind(this, view);
        if (mTvTitle != null) {
            mTvTitle.setText(mTitle);
        }

        if (mTvIntroduction != null) {
            mTvIntroduction.setText(mIntroduction);
        }
    }

    @Override
    @CallSuper
    public void onDestroyView() {
        super.onDestroyView();
        // Unbinding twice throws IllegalStateException, so this must run once per onViewCreated.
        mUnBinder.unbind();
    }
}
