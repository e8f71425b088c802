package com.solvano.lib.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

import com.solvano.lib.R;

/**
 * RelativeLayout whose height is capped at mMaxHeight pixels; 0, the default when the maxHeight
 * attribute is absent, means no cap. The attribute is read from the MaxHeightLinearLayout
 * styleable.
 */
public class MaxHeightRelativeLayout extends RelativeLayout {

    private int mMaxHeight;

    public MaxHeightRelativeLayout(Context context) {
        this(context, null);
    }

    public MaxHeightRelativeLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MaxHeightRelativeLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.MaxHeightLinearLayout);
        mMaxHeight = (int) typedArray.getDimension(R.styleable.MaxHeightLinearLayout_maxHeight, 0);
        typedArray.recycle();
    }

    public void setMaxHeight(int maxHeight) {
        this.mMaxHeight = maxHeight;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        if (mMaxHeight != 0) {
            int htmlHeight = getMeasuredHeight();
            // True when the first measure is at least as tall as the cap. The layout is then
            // measured again at the cap, keeping the parent's mode (an unspecified mode becomes
            // at-most). Example: cap 300, content 500,
            // result 300; content 200 keeps 200.
            if (Math.min(mMaxHeight, htmlHeight) == mMaxHeight) {
                int heightMode = MeasureSpec.getMode(heightMeasureSpec);
                if (heightMode == MeasureSpec.UNSPECIFIED) {
                    heightMode = MeasureSpec.AT_MOST;
                }
                super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(mMaxHeight, heightMode));
            }
        }
    }
}
