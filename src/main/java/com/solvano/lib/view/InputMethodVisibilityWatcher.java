/*
 * Detects the soft keyboard opening and closing by watching global layouts of an activity's decor
 * view. Each change is reported once to a single listener, together with an estimated keyboard
 * rect. Setting a listener attaches the layout listener. Each layout then compares the visible
 * frame with the decor height and reports only when mIsSoftKeyboardOpened flips.
 */
package com.solvano.lib.view;

import android.app.Activity;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewTreeObserver;

import com.solvano.lib.utils.CommonUtils;
import com.solvano.lib.utils.StatusBarUtils;

/**
 * Description: observe the visibility of input method
 */
public class InputMethodVisibilityWatcher implements ViewTreeObserver.OnGlobalLayoutListener {

    private Activity mContext;
    private View mDecorView;
    private Rect mVisibleRect = new Rect();
    /**
     * Last reported state, so each open or close is reported only once; it is reset when the
     * listener is removed.
     */
    private boolean mIsSoftKeyboardOpened;
    private InputMethodVisibilityListener mInputMethodVisibilityListener;
    private Rect mSoftInputMethodRect = new Rect();

    public InputMethodVisibilityWatcher(Activity context) {
        this.mContext = context;
        mDecorView = this.mContext.getWindow().getDecorView();
    }

    public void setInputMethodVisibilityListener(InputMethodVisibilityListener listener) {
        // Only the first listener is kept, and the layout listener is registered once. Later non-null
        // calls are ignored; passing null unregisters the layout listener.
        if (listener == null) {
            if (mInputMethodVisibilityListener != null) {
                mDecorView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                this.mInputMethodVisibilityListener = null;
                mIsSoftKeyboardOpened = false;
            }
        } else if (mInputMethodVisibilityListener == null) {
            this.mInputMethodVisibilityListener = listener;
            mDecorView.getViewTreeObserver().addOnGlobalLayoutListener(this);
        }
    }

    @Override
    public void onGlobalLayout() {
        mDecorView.getWindowVisibleDisplayFrame(mVisibleRect);

        // Height hidden below the visible frame; more than a third of the decor height counts as
        // an open keyboard. Decor 1920 with visible bottom 1000 gives 920 > 640, so the keyboard
        // is open.
        int heightDiff = mDecorView.getHeight() - mVisibleRect.bottom;

        if (heightDiff > mDecorView.getHeight() / 3 && !mIsSoftKeyboardOpened) {
            // The rect spans the visible width, from the visible frame's bottom down to the decor
            // height minus the status bar height.
            mSoftInputMethodRect.set(0, mVisibleRect.bottom, mVisibleRect.width(), mDecorView.getHeight() - StatusBarUtils.getStatusBarHeight(mContext));
            CommonUtils.logCaller(FuckRecyclerViewWithEditTextLayout.class, "input method opened");
            mIsSoftKeyboardOpened = true;
            if (mInputMethodVisibilityListener != null) {
                mInputMethodVisibilityListener.onVisibilityChange(true, mSoftInputMethodRect);
            }
        } else if (heightDiff <= mDecorView.getHeight() / 3 && mIsSoftKeyboardOpened) {
            mIsSoftKeyboardOpened = false;
            // A close is reported with an empty rect.
            mSoftInputMethodRect.set(0, 0, 0, 0);
            if (mInputMethodVisibilityListener != null) {
                mInputMethodVisibilityListener.onVisibilityChange(false, mSoftInputMethodRect);
            }
            CommonUtils.logCaller(FuckRecyclerViewWithEditTextLayout.class, "input method closed");
        }
    }

    public interface InputMethodVisibilityListener {
        void onVisibilityChange(boolean open, Rect imeRect);
    }

}
