/*
 * Extends an image view to paint, over its image, an optional full-size middle layer and then up
 * to two text lines, a title and a subtitle, at an offset read from XML. The constructor resolves
 * the text, colours, sizes and layer from styled attributes. The setters change the text or a
 * paint and invalidate. onDraw recomputes both baselines from font metrics on every pass, so size
 * changes move the lines without further bookkeeping.
 */
package com.solvano.lib.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.support.annotation.ColorInt;
import android.support.annotation.ColorRes;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.AppCompatImageView;
import android.text.TextPaint;
import android.text.TextUtils;
import android.util.AttributeSet;

import com.solvano.lib.R;

public class ImageWithTextView extends AppCompatImageView {

    private static final String TAG = "ImageWithTextView";
    private TextPaint mTitlePaint;
    private TextPaint mSubTitlePaint;
    private float mTitleLeft;
    private float mTitleTop;
    private String mTitle;
    private String mSubTitle;
    private Drawable mMiddleLayer;
    private Rect mTiitleRect;
    private Rect mSubTitleRect;

    public ImageWithTextView(Context context) {
        this(context, null);
    }

    public ImageWithTextView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ImageWithTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.ImageWithTextView);

        // Offsets in pixels with default 0: the left edge of both lines and the top of the title
        // line.
        mTitleLeft      = typedArray.getDimension(R.styleable.ImageWithTextView_textLeft, 0);
        mTitleTop       = typedArray.getDimension(R.styleable.ImageWithTextView_textTop, 0);

        mTitle          = ViewUtils.getStringAttr(context, R.styleable.ImageWithTextView_name, typedArray);
        int titleColor  = ViewUtils.getColorAttr(context, R.styleable.ImageWithTextView_nameTextColor, typedArray);
        // The fallback 15 is in raw pixels, since getDimension returns the default unchanged when
        // the attribute is absent.
        float titleSize = typedArray.getDimension(R.styleable.ImageWithTextView_nameTextSize, 15);

        mSubTitle          = ViewUtils.getStringAttr(context, R.styleable.ImageWithTextView_price, typedArray);
        int subTitleColor  = ViewUtils.getColorAttr(context, R.styleable.ImageWithTextView_priceTextColor, typedArray);
        float subTitleSize = typedArray.getDimension(R.styleable.ImageWithTextView_priceTextSize, 15);

        // A colour other than white becomes a ColorDrawable. Otherwise, including when the
        // attribute is absent, the value is tried as a resource id, first as a drawable and then
        // as a colour.
        int color = typedArray.getColor(R.styleable.ImageWithTextView_middleLayer, Color.WHITE);
        if (color == Color.WHITE){
            int resId = typedArray.getResourceId(R.styleable.ImageWithTextView_middleLayer, -1);
            if (resId != -1){
                mMiddleLayer = ContextCompat.getDrawable(context, resId);
                if (mMiddleLayer == null){
                    color = ContextCompat.getColor(context, resId);
                    if (color > 0){
                        mMiddleLayer = new ColorDrawable(color);
                    }
                }
            }
        } else {
            mMiddleLayer = new ColorDrawable(color);
        }
        // Every attribute has been read by this point, so the array can be returned.
        typedArray.recycle();

        mTitlePaint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
        mTitlePaint.setAntiAlias(true);
        mTitlePaint.setTextSize(titleSize);
        mTitlePaint.setColor(titleColor);

        mSubTitlePaint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
        mSubTitlePaint.setAntiAlias(true);
        mSubTitlePaint.setTextSize(subTitleSize);
        mSubTitlePaint.setColor(subTitleColor);

        mTiitleRect = new Rect();
        mSubTitleRect = new Rect();

    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        if (mMiddleLayer != null) {
            mMiddleLayer.setBounds(0, 0, getWidth(), getHeight());
            mMiddleLayer.draw(canvas);
        }
        // The title baseline is |leading| + |ascent| + mTitleTop, which puts the top of the glyphs
        // at mTitleTop. E.g. ascent -28, leading 0 and top 10 give 38.
        float baseLineY               = 0;
        Paint.FontMetricsInt fontInt = mTitlePaint.getFontMetricsInt();
        baseLineY                     = Math.abs(fontInt.leading) + Math.abs(fontInt.ascent) + mTitleTop;

        if (!TextUtils.isEmpty(mTitle)) {
            // Titles longer than 8 characters become the first 8 plus "...", and the result is
            // stored back in mTitle, so later draws see the shortened text.
            if (mTitle.length() > 8) {
                mTitle = mTitle.substring(0, 8) + "...";
            }
            canvas.drawText(mTitle, mTitleLeft, baseLineY, mTitlePaint);
        }

        if (!TextUtils.isEmpty(mSubTitle)) {
            float subTitleLeft    = mTitleLeft;
            Paint.FontMetrics subInt = mSubTitlePaint.getFontMetrics();
            // The subtitle baseline lies below the title descent plus the subtitle's leading and
            // ascent, and it adds mTitleTop a second time. E.g. title baseline 38, descent 7,
            // subtitle ascent -20, leading 0 and top 10 give 38 + 7 + 20 + 10 = 75.
            float subTitleTop     = baseLineY + fontInt.descent + Math.abs(subInt.leading) + Math.abs(subInt.ascent) + mTitleTop;

            canvas.drawText(mSubTitle, subTitleLeft, subTitleTop, mSubTitlePaint);
        }
    }

    /**
     * mTiitleRect and mSubTitleRect are filled only by drawDebugRect. These setters invalidate the
     * whole view.
     */
    public void setName(String name){
        mTitle = name;
        invalidate();
    }
    public void setPrice(String price){
        mSubTitle = price;
        invalidate();
    }
    public void setNameTextColor(@ColorInt int color){
        mTitlePaint.setColor(color);
        invalidate();
    }
    public void setNameTextColorRes(@ColorRes int colorRes){
        mTitlePaint.setColor(getResources().getColor(colorRes));
        invalidate();
    }
    /**
     * Size in pixels, passed straight to the paint; the same holds for setPriceTextSize.
     */
    public void setNameTextSize(int textSize){
        mTitlePaint.setTextSize(textSize);
        invalidate();
    }
    public void setPriceTextColor(@ColorInt int color){
        mSubTitlePaint.setColor(color);
        invalidate();
    }
    public void setPriceTextColorRes(@ColorRes int colorRes){
        mSubTitlePaint.setColor(getResources().getColor(colorRes));
        invalidate();
    }
    public void setPriceTextSize(int textSize){
        mSubTitlePaint.setTextSize(textSize);
        invalidate();
    }

    /**
     * Line height as |leading| + |ascent| + |descent| from the float metrics.
     */
    private float getTextHeight(Paint paint){
        Paint.FontMetrics fontInt = paint.getFontMetrics();
        return Math.abs(fontInt.leading) + Math.abs(fontInt.ascent) + Math.abs(fontInt.descent);
    }

    /**
     * Leaves both paints in STROKE style. It also sets mTiitleRect and mSubTitleRect.
     */
    private void drawDebugRect(Canvas canvas, float titleWidth, float subTitleLeft, float subTitleTop, Paint.FontMetrics subInt, float subTitleWidth) {
        mTitlePaint.setStyle(Paint.Style.STROKE);
        // Title box from (mTitleLeft, mTitleTop), as wide as titleWidth and one title line high.
        mTiitleRect.set((int)mTitleLeft, (int)mTitleTop, (int)(mTitleLeft + titleWidth), (int)(getTextHeight(mTitlePaint) + mTitleTop));
        canvas.drawRect(mTiitleRect, mTitlePaint);

        mSubTitlePaint.setStyle(Paint.Style.STROKE);
        // Subtitle box from subTitleTop plus descent down to the title box bottom plus one
        // subtitle line height.
        mSubTitleRect.set((int)subTitleLeft,
                        (int)(subTitleTop + subInt.descent),
                        (int)(subTitleLeft + subTitleWidth),
                mTiitleRect.bottom + (int) getTextHeight(mSubTitlePaint));
        canvas.drawRect(mSubTitleRect, mSubTitlePaint);
    }

}
