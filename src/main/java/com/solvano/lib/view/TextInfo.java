/*
 * Mutable holder for one line of text, accessed only within its package. Its size and colour
 * setters also push the value into the owned TextPaint, keeping the paint and the fields matched.
 * The other fields (font metrics, bounds, baseline, start x, margin, icon, padding) are stored as
 * given, with no checks.
 */
package com.solvano.lib.view;

import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.text.TextPaint;

/**
 * One line of text drawn by TextPainter: its paint (size and colour), place and optional icon.
 */
class TextInfo {
    /**
     * getTextPaint hands out this paint itself, so changes made through it do not update textSize
     * or textColor.
     */
    private final TextPaint textPaint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
    private String text;
    private float textSize;
    private int textColor;
    private float marginBottom;
    private Drawable rightIcon;
    private float drawablePadding;
    /**
     * Null until setFontMetrics is called.
     */
    private Paint.FontMetrics fontMetrics;
    /**
     * Starts as an empty Rect, so getBounds never returns null; setBounds replaces the instance
     * rather than copying into it.
     */
    private Rect bounds = new Rect();
    private float baseLineY;
    private float startX;

    String getText() {
        return text;
    }

    void setText(String text) {
        this.text = text;
    }

    float getTextSize() {
        return textSize;
    }

    void setTextSize(float textSize) {
        this.textSize = textSize;
        textPaint.setTextSize(textSize);
    }

    int getTextColor() {
        return textColor;
    }

    void setTextColor(int textColor) {
        this.textColor = textColor;
        textPaint.setColor(textColor);
    }

    float getMarginBottom() {
        return marginBottom;
    }

    void setMarginBottom(float marginBottom) {
        this.marginBottom = marginBottom;
    }

    Drawable getRightIcon() {
        return rightIcon;
    }

    void setRightIcon(Drawable rightIcon) {
        this.rightIcon = rightIcon;
    }

    float getDrawablePadding() {
        return drawablePadding;
    }

    void setDrawablePadding(float drawablePadding) {
        this.drawablePadding = drawablePadding;
    }

    TextPaint getTextPaint() {
        return textPaint;
    }

    Paint.FontMetrics getFontMetrics() {
        return fontMetrics;
    }

    void setFontMetrics(Paint.FontMetrics fontMetrics) {
        this.fontMetrics = fontMetrics;
    }

    Rect getBounds() {
        return bounds;
    }

    void setBounds(Rect bounds) {
        this.bounds = bounds;
    }

    float getBaseLineY() {
        return baseLineY;
    }

    void setBaseLineY(float baseLineY) {
        this.baseLineY = baseLineY;
    }

    float getStartX() {
        return startX;
    }

    void setStartX(float startX) {
        this.startX = startX;
    }
}
