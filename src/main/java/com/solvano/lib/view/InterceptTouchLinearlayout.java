/*
 * A LinearLayout that lets an outside listener decide whether touch events are taken from its
 * children; the listener is asked first and the normal LinearLayout decision applies when it
 * declines or is absent.
 */
package com.solvano.lib.view;

import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.LinearLayout;

public class InterceptTouchLinearlayout extends LinearLayout {
    public InterceptTouchLinearlayout(Context context) {
        this(context, null);
    }


    public InterceptTouchLinearlayout(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }


    public InterceptTouchLinearlayout(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Public and also set through setOnInterceptTouchListener; null means default interception
     * only.
     */
    public onInterceptTouchListener mInterceptTouchListener;

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (mInterceptTouchListener != null) {
            // When the listener returns true, the super call is skipped and this layout takes the
            // gesture, so later events go to its own onTouchEvent and the children receive a
            // cancel.
            return mInterceptTouchListener.onInterceptTouchEvent(ev) || super.onInterceptTouchEvent(ev);
        }
        return super.onInterceptTouchEvent(ev);
    }

    public void setOnInterceptTouchListener(onInterceptTouchListener interceptTouchListener) {
        this.mInterceptTouchListener = interceptTouchListener;
    }

    public interface onInterceptTouchListener {
        boolean onInterceptTouchEvent(MotionEvent ev);
    }
}
