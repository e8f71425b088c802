/*
 * Draws a background ring with a progress arc over it in onDraw, then hands text drawing to
 * TextPainter, which also takes part in measure and layout. addText adds a line to the painter
 * and, when a listener comes with a right drawable, registers that drawable's bounds with
 * ClickAreaHandler; only then does it commit the painter. onTouchEvent offers each touch to the
 * handler first. clearText empties the painter and the tap areas together.
 */
package com.solvano.lib.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.support.annotation.Dimension;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;

/**
 * A ring filled clockwise from the start angle in proportion progress / max, with lines of text
 * stacked in its middle. A line's icon can take taps.
 */
public class DonutProgressView extends View {
    private final Paint ringPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint progressPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF ringBounds = new RectF();
    private final TextPainter textPainter;
    /**
     * This field is not final because clearText swaps in a fresh handler, which drops every tap
     * area at once.
     */
    private ClickAreaHandler clickAreaHandler = new ClickAreaHandler();
    /**
     * At 0, the default, no arc is drawn, which also keeps progress / max from dividing by zero.
     */
    private float max;
    private float progress;
    /**
     * -90 degrees starts the arc at twelve o'clock.
     */
    private float startAngle = -90;

    public DonutProgressView(Context context) {
        this(context, null);
    }

    public DonutProgressView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Both paints share one 8 dp stroke, so the arc lies exactly over the ring.
        float strokeWidth = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 8, getResources().getDisplayMetrics());
        ringPaint.setStyle(Paint.Style.STROKE);
        ringPaint.setStrokeWidth(strokeWidth);
        ringPaint.setColor(0xFFEEEEEE);
        progressPaint.setStyle(Paint.Style.STROKE);
        progressPaint.setStrokeWidth(strokeWidth);
        // Round caps reach past each end of the arc by half the stroke width.
        progressPaint.setStrokeCap(Paint.Cap.ROUND);
        progressPaint.setColor(0xFFE2262A);
        textPainter = new TextPainter(this, attrs);
    }

    public void setMax(float max) {
        this.max = max;
        invalidate();
    }

    public void setProgress(float progress) {
        this.progress = progress;
        invalidate();
    }

    /**
     * Degrees, 0 at three o'clock, growing clockwise.
     */
    public void setStartAngle(float startAngle) {
        this.startAngle = startAngle;
        invalidate();
    }

    /**
     * dp; applies to texts added afterwards.
     */
    public void setFirstTextMarginTop(float firstTextMarginTop) {
        textPainter.setFirstTextMarginTop(firstTextMarginTop);
    }

    /**
     * Adds a line under the previous one: textSize in sp, marginBottom and drawablePadding in dp.
     * With a right drawable and a listener, taps on the drawable call the listener.
     */
    public void addText(String text, @Dimension float textSize, int textColor, @Dimension float marginBottom,
                        Drawable rightDrawable, @Dimension float drawablePadding,
                        ClickAreaHandler.OnClickListenerCompat listener) {
        textPainter.addText(text, textSize, textColor, marginBottom, rightDrawable, drawablePadding);
        if (rightDrawable != null && listener != null) {
            // The tap area is the drawable's bounds as they stand just after the painter has taken
            // the line.
            clickAreaHandler.addClickArea(rightDrawable.getBounds(), listener);
        }
        textPainter.commit();
    }

    public void clearText() {
        textPainter.clear();
        // The handler is replaced rather than emptied, so taps on icons of removed lines no longer
        // reach their listeners.
        clickAreaHandler = new ClickAreaHandler();
        invalidate();
    }

    /**
     * Replaces the text of the line at position (0 is the first line added).
     */
    public void setText(int position, String text) {
        textPainter.setText(position, text);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        textPainter.measure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        textPainter.layout(changed, left, top, right, bottom);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // The ring is inset by half the stroke so the stroke stays inside the square. For example,
        // a 200 x 100 px view with a 24 px stroke gives bounds from 62 to 138 across and 12 to 88
        // down, and the stroke's outer edge meets the view's top and bottom.
        float half = ringPaint.getStrokeWidth() / 2;
        float size = Math.min(getWidth(), getHeight());
        float left = (getWidth() - size) / 2 + half;
        float top = (getHeight() - size) / 2 + half;
        ringBounds.set(left, top, left + size - 2 * half, top + size - 2 * half);
        canvas.drawOval(ringBounds, ringPaint);
        if (max > 0 && progress > 0) {
            // The fraction is capped at 1, so the sweep never passes a full turn. Progress 30 of
            // max 120 sweeps 90 degrees, and 150 of 120 sweeps 360.
            canvas.drawArc(ringBounds, startAngle, Math.min(progress / max, 1f) * 360, false, progressPaint);
        }
        textPainter.draw(canvas);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // When the handler takes the event, the default View handling is skipped.
        return clickAreaHandler.onTouchEvent(event) || super.onTouchEvent(event);
    }
}
