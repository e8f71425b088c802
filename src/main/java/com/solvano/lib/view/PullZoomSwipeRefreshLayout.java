/*
 * A swipe-to-refresh layout in which a downward drag also enlarges a zoom view and shifts the view
 * below it. The ids of both views come from attributes and are looked up after inflation. While
 * SwipeRefreshLayout reports a drag, its private mIsBeingDragged and mInitialMotionY fields are
 * read through reflection. Each move sets the zoom scale from the distance dragged, and release or
 * cancel animates both views back.
 */
package com.solvano.lib.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.solvano.lib.R;
import com.solvano.lib.utils.CommonUtils;

import java.lang.reflect.Field;

public class PullZoomSwipeRefreshLayout extends AutoSwipeRefreshLayout {

    private int mZoomViewId;
    private int mBelowZoomViewId;
    private View mZoomView;
    private View mBelowZoomView;
    private Field mIsBeingDraggedField;
    private Field mInitialMotionYField;
    private boolean mIsUsedZoomView;

    public PullZoomSwipeRefreshLayout(Context context) {
        super(context);
    }

    public PullZoomSwipeRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.PullZoomSwipeRefreshLayout);
        // -1 marks an attribute that was not set, and onFinishInflate skips the lookup for it.
        mZoomViewId = a.getResourceId(R.styleable.PullZoomSwipeRefreshLayout_zoomViewId, -1);
        mBelowZoomViewId = a.getResourceId(R.styleable.PullZoomSwipeRefreshLayout_belowZoomViewId, -1);
        a.recycle();

        // If either field is missing, its reference stays null and isBeingDragged returns false,
        // so no zoom is ever applied.
        try {
            mIsBeingDraggedField = SwipeRefreshLayout.class.getDeclaredField("mIsBeingDragged");
            mIsBeingDraggedField.setAccessible(true);
            mInitialMotionYField = SwipeRefreshLayout.class.getDeclaredField("mInitialMotionY");
            mInitialMotionYField.setAccessible(true);
        } catch (NoSuchFieldException e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        if (mZoomViewId != -1) {
            mZoomView = findViewById(mZoomViewId);
        }

        if (mBelowZoomViewId != -1) {
            mBelowZoomView = findViewById(mBelowZoomViewId);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        final int action = event.getAction();
        if (action == MotionEvent.ACTION_MOVE && isBeingDragged()) {
            // yDiff is measured from the point where the drag started, as stored by
            // SwipeRefreshLayout, not from the previous move event.
            float yDiff = event.getY() - getInitMotionY();
            if (yDiff > 0) {
                // The scale grows with the drag relative to the zoom view's own height. Example: a
                // height of 200 and a drag of 100 give a ratio of 1.5, while the view below moves
                // by half the drag, 50 pixels.
                float ratio = (mZoomView.getHeight() + yDiff) / mZoomView.getHeight();
                CommonUtils.logCaller(PullZoomSwipeRefreshLayout.class, String.format("pull down rate %s", ratio));
                mZoomView.setScaleX(ratio);
                mZoomView.setScaleY(ratio);
                mBelowZoomView.setTranslationY(yDiff * 0.5f);

                mIsUsedZoomView = true;
            }
        }

        // On release or cancel, scale and offset animate back only if a zoom was applied during
        // this gesture.
        if ((action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) && mIsUsedZoomView) {
            mZoomView.animate()
                    .scaleX(1)
                    .scaleY(1);
            mBelowZoomView.animate()
                    .translationY(0);

            mIsUsedZoomView = false;
        }

        // Every event is passed on, so SwipeRefreshLayout keeps handling the refresh gesture.
        return super.onTouchEvent(event);
    }

    /**
     * Returns false when either reflected field is unavailable. getInitMotionY is only reached
     * after this returns true, which keeps it from reading a null field.
     */
    private boolean isBeingDragged() {
        boolean isBeingDragged = false;
        if (mIsBeingDraggedField == null || mInitialMotionYField == null) {
            return false;
        }
        try {
            isBeingDragged = mIsBeingDraggedField.getBoolean(this);
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }
        return isBeingDragged;
    }

    private float getInitMotionY() {
        float motionY = 0;
        try {
            motionY = mInitialMotionYField.getFloat(this);
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }
        return motionY;
    }


}
