/*
 * Retry screen fragment: clicking its button calls the registered RetryListener, and nothing
 * happens if none is set. It uses no transition animation and leaves data loading and the title
 * bar empty.
 */
package com.solvano.lib.base;

import android.view.View;
import android.widget.Button;

import butterknife.BindView;
import butterknife.OnClick;

import com.altevia.gfb.R;

import me.yokeyword.fragmentation.anim.DefaultNoAnimator;
import me.yokeyword.fragmentation.anim.FragmentAnimator;

public class RetryFragment extends AbsFragment {

    public interface RetryListener {
        void onRetry();
    }

    /**
     * The button and its click handler are wired by RetryFragment_ViewBinding.
     */
    @BindView(2131492905)
    Button mBtnRetry;

    private RetryListener retryListener;

    @Override
    public FragmentAnimator onCreateFragmentAnimator() {
        return new DefaultNoAnimator();
    }

    @Override
    protected int layout() {
        return com.solvano.lib.R.layout.fragment_retry;
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void dataBind() {
    }

    @Override
    protected void initTitleBar() {

    }


    @OnClick(2131492905)
    void retry(View view) {
        if (retryListener != null) {
            retryListener.onRetry();
        }
    }

    public void setRetryListener(RetryListener retryListener) {
        this.retryListener = retryListener;
    }
}
