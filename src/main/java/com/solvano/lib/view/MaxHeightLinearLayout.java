/*
 * A LinearLayout whose height is capped at mMaxHeight. It first measures normally and, only when
 * the measured height reaches the cap, measures again with the cap as the height size.
 */
package com.solvano.lib.view;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.res.TypedArray;
import android.os.Build;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import com.solvano.lib.R;

public class MaxHeightLinearLayout extends LinearLayout {

    /**
     * Pixel value; setMaxHeight applies from the next measure pass.
     */
    private int mMaxHeight;

    public MaxHeightLinearLayout(Context context) {
        this(context, null);
    }

    public MaxHeightLinearLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    public MaxHeightLinearLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context, attrs, defStyle, 0);
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public MaxHeightLinearLayout(Context context, AttributeSet attrs, int defStyle, int defStyleRes) {
        super(context, attrs, defStyle, defStyleRes);
        init(context, attrs, defStyle, defStyleRes);
    }

    private void init(Context context, AttributeSet attrs, int defStyle, int defStyleRes) {
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.MaxHeightLinearLayout, defStyle, defStyleRes);
        // getDimension returns pixels, so the 430 fallback is 430 px whatever the screen density.
        mMaxHeight = (int) a.getDimension(R.styleable.MaxHeightLinearLayout_maxHeight, 430);//xml中，max-height字段最好使用dp单位
        a.recycle();
    }

    public void setMaxHeight(int maxHeight){
        mMaxHeight = maxHeight;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int height = this.getMeasuredHeight();
        // Example: a cap of 430 with a measured height of 600 triggers a second measure at 430; a
        // measured 300 keeps the first result. A height exactly equal to the cap is measured again
        // too.
        int realHeight = Math.min(mMaxHeight, height);
        if (realHeight == mMaxHeight) {
            // The parent's mode is kept, except that an unspecified mode becomes at-most, and the
            // size is replaced by the limit.
            int mode = MeasureSpec.getMode(heightMeasureSpec);
            if (mode == MeasureSpec.UNSPECIFIED) {
                mode = MeasureSpec.AT_MOST;
            }
            super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(mMaxHeight, mode));
        }
    }
}
