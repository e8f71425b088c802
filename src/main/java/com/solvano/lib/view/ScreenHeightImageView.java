/*
 * An image view that always measures to a size taken from ScreenUtils2.getScreenSize, ignoring its
 * parent's constraints and its drawable.
 */
package com.solvano.lib.view;

import android.content.Context;
import android.support.annotation.Nullable;
import android.support.v7.widget.AppCompatImageView;
import android.util.AttributeSet;

import com.solvano.lib.utils.ScreenUtils2;

/**
 * Description: 全屏显示的控件
 */
public class ScreenHeightImageView extends AppCompatImageView {
    private int[] screenSize;

    public ScreenHeightImageView(Context context) {
        this(context, null);
    }

    public ScreenHeightImageView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ScreenHeightImageView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // The size is read once at construction and reused by every measure pass; index 0 is used
        // as the width and index 1 as the height.
        screenSize = ScreenUtils2.getScreenSize(context, true);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // super.onMeasure is not called, so the measure specs, padding and drawable size have no
        // effect on the result.
        setMeasuredDimension(screenSize[0], screenSize[1]);
    }
}
