/*
 * Lays out and draws a vertical stack of text lines for a DonutProgressView, each centred
 * horizontally, with an optional icon just to its right. addText converts the given sp and dp
 * values to pixels, fixes the line's baseline below the previous line, measures its text rectangle
 * and places its icon; commit then asks the host to redraw. Horizontal centring uses the host's
 * width, which is zero before the host is laid out, so layout with changed true re-measures every
 * line and moves the icons to match.
 */
package com.solvano.lib.view;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.support.annotation.Dimension;
import android.support.v4.content.ContextCompat;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.TypedValue;

import com.solvano.lib.R;

import java.util.ArrayList;
import java.util.List;

class TextPainter {
    private final DonutProgressView hostView;
    private final AttributeSet attributeSet;
    /**
     * Starts as 73 dp and is turned into pixels by the constructor; the first line's baseline is
     * derived from it.
     */
    private float firstTextMarginTop = 73;
    // each new text is placed below the previous one: baseline_y = pre_baseline_y + pre_font_metrics.bottom
    // + pre_margin_bottom - font_metrics.top
    private List<TextInfo> texts = new ArrayList<>();
    private Drawable icon;

    TextPainter(DonutProgressView hostView, AttributeSet attributeSet) {
        this.hostView = hostView;
        this.attributeSet = attributeSet;
        firstTextMarginTop = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, firstTextMarginTop, hostView.getResources
                ().getDisplayMetrics());
    }

    void measure(int widthMeasureSpec, int heightMeasureSpec) {
    }

    private boolean isMeasured = false;

    void layout(boolean changed, int left, int top, int right, int bottom) {
        if (!isMeasured) {
            // Loaded once, on the first layout. Right icon rects are sized from the passed
            // drawable, not from this icon.
            icon = ContextCompat.getDrawable(hostView.getContext(), R.mipmap.explain);
            isMeasured = true;
        }
        // relayoutText keeps each baseline and re-centres only horizontally, so lines added while
        // the host width was still zero get their real positions here.
        if (changed) {
            for (TextInfo textInfo : texts) {
                relayoutText(textInfo);
            }
        }
    }

    void draw(Canvas canvas) {
        // Lines are painted in the order they were added; icon bounds were already set by
        // createText or relayoutText.
        if (!texts.isEmpty()) {
            for (TextInfo textInfo : texts) {
                canvas.drawText(textInfo.getText(), textInfo.getStartX(), textInfo.getBaseLineY(), textInfo
                        .getTextPaint());

                Drawable drawable = textInfo.getRightIcon();
                if (drawable != null) {
                    drawable.draw(canvas);
                }
            }
        }
    }

    /**
     * Only lines added after this call are affected, because a line's baseline is fixed when
     * createText runs.
     */
    void setFirstTextMarginTop(float firstTextMarginTop) {
        this.firstTextMarginTop = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, firstTextMarginTop,
                hostView.getResources().getDisplayMetrics());
    }

    TextPainter addText(TextInfo info) {
        // The info's size, margin and padding are read as sp and dp and converted again in
        // createText; a new TextInfo is built, and the one passed in is not stored.
        return addText(info.getText(), info.getTextSize(), info.getTextColor(), info.getMarginBottom(),
                info.getRightIcon(), info.getDrawablePadding());
    }

    void clear() {
        // The next addText then counts as the first line and starts again from firstTextMarginTop;
        // nothing is redrawn until commit.
        texts = new ArrayList<>();
    }

    TextPainter addText(String text, @Dimension float textSize, int textColor, @Dimension float marginBottom,
                        Drawable rightDrawable, @Dimension float drawablePadding) {
        TextInfo textInfo = createText(text, textSize, textColor, marginBottom, rightDrawable, drawablePadding);
        texts.add(textInfo);
        return this;
    }

    private TextInfo createText(String text, @Dimension float textSize, int textColor, @Dimension float marginBottom, Drawable rightDrawable, @Dimension float drawablePadding) {
        DisplayMetrics metrics = hostView.getResources().getDisplayMetrics();
        TextInfo textInfo = new TextInfo();
        textInfo.setText(text);
        // Text size is given in sp; 14 sp at a scaled density of 2.0 becomes 28 px.
        textInfo.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, textSize, metrics));
        textInfo.setTextColor(textColor);
        TextPaint textPaint = textInfo.getTextPaint();
        textInfo.setFontMetrics(textPaint.getFontMetrics());
        float sizeForMarginBottom = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, marginBottom, metrics);
        textInfo.setMarginBottom(sizeForMarginBottom);
        textInfo.setRightIcon(rightDrawable);
        textInfo.setDrawablePadding(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, drawablePadding, metrics));
        // The order matters: the text rect is shifted by both the baseline and the start X, and
        // the icon rect below is built from the shifted bounds.
        calculateEveryTextBaseLineY(textInfo);
        // The baseline must exist before measureText, which offsets the rect by it, and this line
        // must not yet be in texts, so the previous line is the last entry.
        measureText(textInfo);

        Rect bounds = textInfo.getBounds();

        Drawable drawable = textInfo.getRightIcon();
        if (drawable != null) {
            // The icon starts the converted drawable padding to the right of the text rect and
            // takes its intrinsic size.
            int left = (int) (bounds.right + TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                    drawablePadding, hostView.getResources().getDisplayMetrics()));
            int right = left + drawable.getIntrinsicWidth();
            int top = bounds.top;
            int bottom = top + drawable.getIntrinsicHeight();
            Rect rect = new Rect(left, top, right, bottom);
            // Both heights are int, so the division truncates: a 24 px icon beside 17 px text
            // gives (24-17)/2 = 3, moving the icon up 3 px so its middle meets the text's.
            float autoAlign = (rect.height() - bounds.height()) / 2;
            int alignTop = (int) (rect.top - autoAlign);
            int alignBottom = (int) (rect.bottom - autoAlign);
            rect.top = alignTop;
            rect.bottom = alignBottom;
            drawable.setBounds(rect);
        }
        return textInfo;
    }

    void commit() {
        // addText, clear and setFirstTextMarginTop do not redraw on their own; this call requests
        // the redraw.
        hostView.invalidate();
    }

    void setText(int position, String text) {
        // Positions past the end are ignored. The new text is re-centred and the whole view is
        // redrawn.
        if (position <= texts.size() - 1) {
            TextInfo textInfo = texts.get(position);
            textInfo.setText(text);
            relayoutText(textInfo);
            hostView.invalidate();
        }
    }

    private void relayoutText(TextInfo textInfo) {
        int oldRight = textInfo.getBounds().right;
        measureText(textInfo);
        Drawable drawable = textInfo.getRightIcon();
        if (drawable != null) {
            Rect iconRect = new Rect(drawable.getBounds());
            // The icon moves only horizontally, by however far the text's right edge moved; if
            // that edge goes from 150 to 170, an icon at 156 moves to 176.
            iconRect.offset(textInfo.getBounds().right - oldRight, 0);
            drawable.setBounds(iconRect);
        }
    }

    /**
     * Measures the text bounds into the info's rect and moves them to the text's start X and
     * baseline.
     */
    private void measureText(TextInfo textInfo) {
        // getTextBounds fills the line's own Rect relative to a baseline at y 0, so top is usually
        // negative.
        textInfo.getTextPaint().getTextBounds(textInfo.getText(), 0, textInfo.getText().length(),
                textInfo.getBounds());
        calculateTextStartX(textInfo);
        calculateTextRealRect(textInfo);
    }

    private void calculateEveryTextBaseLineY(TextInfo textInfo) {
        Paint.FontMetrics fontMetrics = textInfo.getFontMetrics();
        if (texts.size() == 0) {
            // fontMetrics.top is negative, so the first baseline sits above the margin: 219 px
            // plus a top of -30 gives 189.
            textInfo.setBaseLineY(firstTextMarginTop + fontMetrics.top);
        } else {
            TextInfo preTextInfo = texts.get(texts.size() - 1);
            float preTextBaseLine_Y = preTextInfo.getBaseLineY();
            float preTextFontMetrics_Bottom = preTextInfo.getFontMetrics().bottom;
            float preTextMarginBottom = preTextInfo.getMarginBottom();
            // Example: previous baseline 189, previous bottom 8, previous margin 10 px and a top
            // of -20 give 189 + 8 + 10 + 20 = 227.
            textInfo.setBaseLineY(preTextBaseLine_Y + preTextFontMetrics_Bottom + preTextMarginBottom
                    - fontMetrics.top);
        }
    }

    private void calculateTextStartX(TextInfo textInfo) {
        Drawable rightIcon = textInfo.getRightIcon();
        if (rightIcon != null) {
            // getWidth is 0 before the view is laid out; layout then computes the start X again.
            float width = hostView.getWidth(); // view's width
            int drawTextClipRect_Width = textInfo.getBounds().width();
            float free_space_with_text_to_drawable_width = rightIcon.getIntrinsicWidth() +
                    drawTextClipRect_Width + textInfo.getDrawablePadding();
            // Text, padding and icon are centred as one group: width 400, text 100, icon 24 and
            // padding 6 give (400 - 130) / 2 = 135.
            float startX = (width - free_space_with_text_to_drawable_width) * 0.5f;
            textInfo.setStartX(startX);
        } else {
            float width = hostView.getWidth(); // view's width
            int drawTextClipRect_Width = textInfo.getBounds().width();
            textInfo.setStartX((width - drawTextClipRect_Width) * 0.5f);
        }
    }

    private void calculateTextRealRect(TextInfo textInfo) {
        Rect bounds = textInfo.getBounds();
        bounds.left = (int) textInfo.getStartX();
        // Adds the measured right edge to the new left; the measured left value is discarded.
        bounds.right = bounds.left + bounds.right;
        bounds.top = (int) (textInfo.getBaseLineY() + bounds.top);
        // Shifts the baseline-relative top and bottom to view coordinates: baseline 189 with top
        // -21 and bottom 5 gives 168 to 194.
        bounds.bottom = (int) (textInfo.getBaseLineY() + bounds.bottom);
        textInfo.setBounds(bounds);
    }
}
