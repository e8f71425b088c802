/*
 * Puts a label drawable into the left compound-drawable slot, keeping the other three slots. It
 * watches for ACTION_UP touches that land in a right-hand strip as wide as the right drawable. The
 * label takes the input's text size and current text colour when it is built, so later style
 * changes do not reach it until setLabel runs again.
 */
package com.solvano.lib.view.edit;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.AppCompatEditText;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.view.MotionEvent;

import com.solvano.lib.R;

/**
 * An input with a label at its left (attribute label, or setLabel) and taps on its right
 * drawable reported to an OnRightDrawableClickListener.
 */
public class LabelEditText extends AppCompatEditText {
    private OnRightDrawableClickListener onRightClickListener;

    public LabelEditText(Context context) {
        this(context, null);
    }

    public LabelEditText(Context context, AttributeSet attrs) {
        this(context, attrs, android.support.v7.appcompat.R.attr.editTextStyle);
    }

    public LabelEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Reads the label attribute; the array is recycled before setLabel runs.
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.LabelEditText);
        String label = a.getString(R.styleable.LabelEditText_label);
        a.recycle();
        if (label != null) setLabel(label, null);
    }

    /**
     * Shows the label text, followed by the icon when one is given.
     */
    public void setLabel(String label, Bitmap icon) {
        Drawable[] drawables = getCompoundDrawables();
        // Replaces only the left slot; setCompoundDrawables uses the drawable's bounds as they
        // stand, and LabelDrawable sets them in its constructor.
        setCompoundDrawables(new LabelDrawable(label, icon), drawables[1], drawables[2], drawables[3]);
    }

    public void setOnRightClickListener(OnRightDrawableClickListener listener) {
        this.onRightClickListener = listener;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        Drawable right = getCompoundDrawables()[2];
        // A tap counts when it ends at an x at or beyond the width minus the right padding minus
        // the drawable width. With width 600, padding 20 and icon 48, that is x 532 or more; the
        // vertical position is not checked.
        if (right != null && onRightClickListener != null && event.getAction() == MotionEvent.ACTION_UP
                && event.getX() >= getWidth() - getPaddingRight() - right.getBounds().width()) {
            onRightClickListener.onClick(right, this);
            // Returning true here keeps this ACTION_UP from reaching the EditText's own handling;
            // earlier events of the gesture already went to super.
            return true;
        }
        return super.onTouchEvent(event);
    }

    public interface OnRightDrawableClickListener {
        void onClick(Drawable drawable, android.view.View view);
    }

    /**
     * The label drawn in the input's text size and colour, then the icon.
     */
    private class LabelDrawable extends Drawable {
        private final String label;
        private final Bitmap icon;
        private final TextPaint paint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
        /**
         * The 4 dp gap, in px, between the label and the icon.
         */
        private final int gap;

        LabelDrawable(String label, Bitmap icon) {
            this.label = label;
            this.icon = icon;
            paint.setTextSize(getTextSize());
            paint.setColor(getCurrentTextColor());
            gap = Math.round(4 * getResources().getDisplayMetrics().density);
            Paint.FontMetricsInt fm = paint.getFontMetricsInt();
            // Width is the text width plus the gap and the icon when there is one: 120 px of text,
            // a 12 px gap and a 48 px icon give 180.
            int width = Math.round(paint.measureText(label)) + (icon != null ? gap + icon.getWidth() : 0);
            // Height is the larger of the text line (descent minus ascent) and the icon height.
            int height = Math.max(fm.descent - fm.ascent, icon != null ? icon.getHeight() : 0);
            setBounds(0, 0, width, height);
        }

        @Override
        public void draw(Canvas canvas) {
            Paint.FontMetrics fm = paint.getFontMetrics();
            float centerY = getBounds().exactCenterY();
            // The baseline puts the middle of ascent and descent on the bounds' vertical centre,
            // so the text is centred vertically.
            canvas.drawText(label, getBounds().left, centerY - (fm.ascent + fm.descent) / 2, paint);
            if (icon != null) {
                // The icon is aligned to the right edge of the bounds and centred vertically.
                canvas.drawBitmap(icon, getBounds().right - icon.getWidth(), centerY - icon.getHeight() / 2f, null);
            }
        }

        @Override
        public void setAlpha(int alpha) {
            paint.setAlpha(alpha);
        }

        @Override
        public void setColorFilter(ColorFilter colorFilter) {
            paint.setColorFilter(colorFilter);
        }

        @Override
        public int getOpacity() {
            return PixelFormat.TRANSLUCENT;
        }
    }
}
