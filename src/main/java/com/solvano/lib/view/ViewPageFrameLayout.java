package com.solvano.lib.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

/**
 * Holds a ViewPager narrower than itself (its padding shows the neighbour pages) and passes
 * touches outside the pager on to it, so the neighbour pages can be swiped too.
 */
public class ViewPageFrameLayout extends FrameLayout {

    public ViewPageFrameLayout(Context context) {
        super(context);
    }

    public ViewPageFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        View pager = getChildAt(0);
        if (pager == null) return super.onTouchEvent(event);
        event.offsetLocation(-pager.getLeft(), -pager.getTop());
        return pager.dispatchTouchEvent(event);
    }
}
