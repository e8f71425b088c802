package com.solvano.lib.view.edit;

import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.RectF;
import android.text.TextPaint;
import android.view.Gravity;

/**
 * A text drawn as a drawable, e.g. a small tag, optionally inside a rounded (stroked or filled)
 * box. Set its bounds before use.
 */
public class TextDrawable extends android.graphics.drawable.Drawable {
    private final String text;
    private final TextPaint textPaint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
    private final Paint backgroundPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF backgroundRect = new RectF();
    private boolean hasBackground;
    private float rx, ry;
    private int gravity = Gravity.CENTER;

    public TextDrawable(String text) {
        this.text = text;
    }

    public void setGravity(int gravity) {
        this.gravity = gravity;
        invalidateSelf();
    }

    /**
     * A box of the colour around the text: style STROKE draws its outline strokeWidth px wide,
     * FILL fills it; rx and ry round its corners.
     */
    public void setBackground(Paint.Style style, int color, float strokeWidth, float rx, float ry) {
        backgroundPaint.setStyle(style);
        backgroundPaint.setColor(color);
        backgroundPaint.setStrokeWidth(strokeWidth);
        this.rx = rx;
        this.ry = ry;
        hasBackground = true;
        invalidateSelf();
    }

    public void setTextColor(int color) {
        textPaint.setColor(color);
        invalidateSelf();
    }

    /** px. */
    public void setTextSize(float size) {
        textPaint.setTextSize(size);
        invalidateSelf();
    }

    @Override
    public void draw(Canvas canvas) {
        Rect bounds = getBounds();
        float half = hasBackground && backgroundPaint.getStyle() != Paint.Style.FILL ? backgroundPaint.getStrokeWidth() / 2 : 0;
        if (hasBackground) {
            backgroundRect.set(bounds.left + half, bounds.top + half, bounds.right - half, bounds.bottom - half);
            canvas.drawRoundRect(backgroundRect, rx, ry, backgroundPaint);
        }
        Paint.FontMetrics fm = textPaint.getFontMetrics();
        // With LEFT gravity the text keeps from the left edge the room it has above and below.
        float x = (gravity & Gravity.HORIZONTAL_GRAVITY_MASK) == Gravity.LEFT
                ? bounds.left + Math.max(half, (bounds.height() - (fm.descent - fm.ascent)) / 2)
                : bounds.exactCenterX() - textPaint.measureText(text) / 2;
        float baseline = bounds.exactCenterY() - (fm.ascent + fm.descent) / 2;
        canvas.drawText(text, x, baseline, textPaint);
    }

    @Override
    public void setAlpha(int alpha) {
        textPaint.setAlpha(alpha);
        backgroundPaint.setAlpha(alpha);
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
        textPaint.setColorFilter(colorFilter);
        backgroundPaint.setColorFilter(colorFilter);
    }

    @Override
    public int getOpacity() {
        return PixelFormat.TRANSLUCENT;
    }
}
