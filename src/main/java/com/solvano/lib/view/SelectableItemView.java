/*
 * Draws an extra right-aligned string over the normal TextView drawing. subTextRight places the
 * sub text's right edge at the right padding edge, moved further left past the right compound
 * drawable and its padding when there is one. onDraw and getSubTextRectWithRightDrawable both use
 * that same edge, so the returned area matches what is drawn. The sub text's colour and size
 * default to the main text's.
 */
package com.solvano.lib.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.AppCompatTextView;
import android.text.TextPaint;
import android.text.TextUtils;
import android.util.AttributeSet;

import com.solvano.lib.R;

/**
 * A row: its text on the left and a sub text right-aligned before the right drawable (an arrow,
 * say). Attributes subText, subTextColor, subTextSize.
 */
public class SelectableItemView extends AppCompatTextView {
    private final TextPaint subTextPaint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
    private String subText;

    public SelectableItemView(Context context) {
        this(context, null);
    }

    public SelectableItemView(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.textViewStyle);
    }

    public SelectableItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.SelectableItemView);
        subText = a.getString(R.styleable.SelectableItemView_subText);
        subTextPaint.setColor(a.getColor(R.styleable.SelectableItemView_subTextColor, getCurrentTextColor()));
        // The attribute is read as a dimension in px; without it the main text size is used.
        subTextPaint.setTextSize(a.getDimension(R.styleable.SelectableItemView_subTextSize, getTextSize()));
        a.recycle();
        // Right alignment makes the x given to drawText the end of the string, so the sub text
        // grows leftwards from subTextRight.
        subTextPaint.setTextAlign(Paint.Align.RIGHT);
    }

    public String getSubText() {
        return subText;
    }

    public void setSubText(String subText) {
        this.subText = subText;
        invalidate();
    }

    public void setSubText(String subText, int color) {
        subTextPaint.setColor(color);
        setSubText(subText);
    }

    public int getSubTextColor() {
        return subTextPaint.getColor();
    }

    public void setSubTextColor(int color) {
        subTextPaint.setColor(color);
        invalidate();
    }

    /**
     * The area of the sub text together with the right drawable, in this view's coordinates.
     */
    public Rect getSubTextRectWithRightDrawable() {
        float subTextWidth = TextUtils.isEmpty(subText) ? 0 : subTextPaint.measureText(subText);
        // For example, width 600, right padding 30 and a 40 px arrow with 10 px drawable padding
        // give a right edge of 520. A 100 px wide sub text then gives a rect from 420 to 600,
        // spanning the full height.
        int left = (int) (subTextRight() - subTextWidth);
        return new Rect(left, 0, getWidth(), getHeight());
    }

    private float subTextRight() {
        Drawable right = getCompoundDrawables()[2];
        float x = getWidth() - getPaddingRight();
        if (right != null) x -= right.getBounds().width() + getCompoundDrawablePadding();
        return x;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (!TextUtils.isEmpty(subText)) {
            Paint.FontMetrics fm = subTextPaint.getFontMetrics();
            // This centres the text vertically, since fm.top is negative and fm.bottom positive.
            // For example, height 100, top -30 and bottom 8 give baseline 61.
            float baseline = (getHeight() - fm.bottom - fm.top) / 2;
            // Scroll offsets are added because the canvas given to onDraw is shifted by the view's
            // scroll; adding them keeps the sub text fixed in the visible area.
            canvas.drawText(subText, getScrollX() + subTextRight(), getScrollY() + baseline, subTextPaint);
        }
    }
}
