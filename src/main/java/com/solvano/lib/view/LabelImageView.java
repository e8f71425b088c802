/*
 * An image view that can draw a badge drawable over its top-right corner, on top of the image. The
 * badge and its size come from XML attributes in the constructor or from the setLabelRigth
 * methods, and onDraw positions it from the current view width each time.
 */
package com.solvano.lib.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.support.annotation.DrawableRes;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.AppCompatImageView;
import android.util.AttributeSet;

import com.solvano.lib.R;

/**
 * 在图片右上角添加角标
 */
public class LabelImageView extends AppCompatImageView {

    /**
     * Kept so setLabelRigth can load drawables after construction.
     */
    private Context context;
    private Drawable labelRight;
    private int labelRightWidth;
    private int labelRightHeight;

    public LabelImageView(Context context) {
        this(context, null);
    }

    public LabelImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LabelImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        TypedArray array = context.obtainStyledAttributes(attrs, R.styleable.LabelImageView);
        // -1 marks a missing labelRight attribute; without it no badge is drawn until
        // setLabelRigth is called.
        int drawableRes = array.getResourceId(R.styleable.LabelImageView_labelRight, -1);
        if (drawableRes != -1) {
            labelRight = ContextCompat.getDrawable(context, drawableRes);
            labelRightWidth = (int) array.getDimension(R.styleable.LabelImageView_labelRightWidth, 0);
            labelRightHeight = (int) array.getDimension(R.styleable.LabelImageView_labelRightHeight, 0);
            // If either size attribute is missing or 0, both dimensions fall back to the
            // drawable's intrinsic size, so a width alone is never mixed with an intrinsic height.
            if (labelRightWidth == 0 || labelRightHeight == 0) {
                labelRightWidth = labelRight.getIntrinsicWidth();
                labelRightHeight = labelRight.getIntrinsicHeight();
            }
        }
        array.recycle();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (labelRight != null) {
            // The badge is flush with the right and top edges and ignores padding; a 200 px wide
            // view with a 40×30 badge draws into (160, 0, 200, 30).
            int left = getWidth() - labelRightWidth;
            int right = left + labelRightWidth;
            int top = 0;
            int bottom = top + labelRightHeight;
            Rect rect = new Rect(left, top, right, bottom);
            labelRight.setBounds(rect);
            labelRight.draw(canvas);
        }
    }

    /**
     * 添加右上角标
     * 使用图标的原始宽高
     */
    public void setLabelRigth(@DrawableRes int drawableRes) {
        // A resource id of 0 or less removes the badge.
        if (drawableRes > 0) {
            labelRight = ContextCompat.getDrawable(context, drawableRes);
            labelRightWidth = labelRight.getIntrinsicWidth();
            labelRightHeight = labelRight.getIntrinsicHeight();

        } else {
            labelRight = null;
        }
        invalidate();
    }

    /**
     * 添加右上角标
     */
    public void setLabelRigth(@DrawableRes int drawableRes, int width, int height) {
        // Unlike the one-argument version, an id of 0 or less keeps the current badge and size;
        // width and height are used directly as pixel bounds.
        if (drawableRes > 0) {
            labelRight = ContextCompat.getDrawable(context, drawableRes);
            labelRightWidth = width;
            labelRightHeight = height;
        }
        invalidate();
    }
}
