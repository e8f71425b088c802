/*
 * Gates the ViewPager's touch handling on a flag that starts out on.
 */
package com.solvano.lib.view.viewpagerhelper;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * A ViewPager whose swiping can be switched off.
 */
public class SwitchScrollingViewPager extends ViewPager {
    private boolean scrollingEnable = true;

    public SwitchScrollingViewPager(Context context) {
        super(context);
    }

    public SwitchScrollingViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setScrollingEnable(boolean scrollingEnable) {
        this.scrollingEnable = scrollingEnable;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // When the flag is off, super is never called and the pager neither intercepts nor
        // consumes touches, so children still receive them and no swipe starts; pages can still be
        // changed from code.
        return scrollingEnable && super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        return scrollingEnable && super.onTouchEvent(ev);
    }
}
