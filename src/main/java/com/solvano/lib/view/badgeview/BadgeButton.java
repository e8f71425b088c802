/*
 * AppCompatButton that hands badge work to its one BadgePainter. It passes along the XML
 * attributes at construction and forwards each size change. It draws the badge after the button's
 * own drawing, so the badge sits on top.
 */
package com.solvano.lib.view.badgeview;

import android.content.Context;
import android.graphics.Canvas;
import android.support.v7.widget.AppCompatButton;
import android.util.AttributeSet;

/**
 * A button with a badge mark; the mark starts hidden (see getMarkPainter()).
 */
public class BadgeButton extends AppCompatButton implements BadgePainter.GetMarkPainter {
    private final BadgePainter mBadgePainter = new BadgePainter(this);

    public BadgeButton(Context context) {
        this(context, null);
    }

    public BadgeButton(Context context, AttributeSet attrs) {
        // Defaults to the platform button style, so it is styled like a plain Button.
        this(context, attrs, android.R.attr.buttonStyle);
    }

    public BadgeButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mBadgePainter.handleViewAttrs(attrs);
        mBadgePainter.clearMark();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // The painter gets the view's width and height only here, so it has no size before the
        // first layout.
        mBadgePainter.receiveViewWH(w, h);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        mBadgePainter.draw(canvas);
    }

    @Override
    public BadgePainter getMarkPainter() {
        return mBadgePainter;
    }
}
