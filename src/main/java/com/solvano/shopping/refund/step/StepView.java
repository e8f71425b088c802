/*
 * Draws one horizontal row of step indicators, with one equal-width column per item in the
 * supplied list. Each column gets a line bar, a status icon centred on it, and a title and
 * subtitle below. The first and last bars are cut in half so the line runs only between the outer
 * icons. The height is one icon diameter plus the two text slots, and setStepViewData supplies the
 * items and triggers a redraw.
 */
package com.solvano.shopping.refund.step;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.view.View;

import com.solvano.shopping.R;

import java.util.List;

public class StepView extends View {

    /**
     * Full radius of the current step's icon; the others use half, and the icon row is twice this
     * value high.
     */
    private int circleRadius;
    private int lineHeight;

    private int unCompleteColor;

    private int completeColor;

    private Drawable defaultIcon;
    private Drawable completeIcon;
    private Drawable currentIcon;

    private float titleMarginTop;
    private float subTitleMarginTop;
    private Paint titlePaint;

    private Paint subTitlePaint;
    private Paint linePaint;
    private Paint outlinePaint;

    private List<StepItem> steps;

    public StepView(Context context) {
        this(context, null);
    }

    public StepView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public StepView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.Step);
        // Attributes fall back to defaults when absent; numeric defaults from getDimension are in
        // pixels.
        circleRadius = (int) typedArray.getDimension(R.styleable.Step_indicatorCircleRadius, 10);

        lineHeight = (int) typedArray.getDimension(R.styleable.Step_indicatorLineHeight, 5);

        unCompleteColor = typedArray.getColor(R.styleable.Step_unCompleteColor, ContextCompat.getColor(context,R.color.uncompleted_color));
        completeColor = typedArray.getColor(R.styleable.Step_completeColor, ContextCompat.getColor(getContext(),R.color.completed_color));

        int defaultIconId = typedArray.getResourceId(R.styleable.Step_DefaultIcon, R.drawable.shopping_shap_stepview_defaute);

        int completeIconId = typedArray.getResourceId(R.styleable.Step_completeIcon, R.drawable.shopping_shap_stepview_complete);

        int currentIconId = typedArray.getResourceId(R.styleable.Step_currentIcon, R.drawable.shopping_shap_stepview_current);
        defaultIcon = ContextCompat.getDrawable(context, defaultIconId);
        completeIcon = ContextCompat.getDrawable(getContext(), completeIconId);
        currentIcon = ContextCompat.getDrawable(getContext(), currentIconId);

        float titleTextSize = typedArray.getDimension(R.styleable.Step_titleTextSize, 14);
        int titleTextColor = typedArray.getColor(R.styleable.Step_titleTextColor, Color.BLACK);

        titleMarginTop = typedArray.getDimension(R.styleable.Step_titleMarginTop, 10);

        float subTitleTextSize = typedArray.getDimension(R.styleable.Step_subTitleTextSize, 12);
        int subTitleTextColor = typedArray.getColor(R.styleable.Step_subTitleTextColor, Color.GRAY);

        subTitleMarginTop = typedArray.getDimension(R.styleable.Step_subTitleMarginTop, 10);

        titlePaint = new Paint();
        titlePaint.setAntiAlias(true);
        titlePaint.setColor(titleTextColor);
        titlePaint.setTextAlign(Paint.Align.CENTER);
        titlePaint.setTextSize(titleTextSize);

        subTitlePaint = new Paint();
        subTitlePaint.setAntiAlias(true);
        subTitlePaint.setColor(subTitleTextColor);
        subTitlePaint.setTextAlign(Paint.Align.CENTER);
        subTitlePaint.setTextSize(subTitleTextSize);

        typedArray.recycle();

        linePaint = new Paint();
        linePaint.setAntiAlias(true);
        linePaint.setStyle(Paint.Style.FILL);
        linePaint.setStrokeWidth(2);

        outlinePaint = new Paint();
        outlinePaint.setAntiAlias(true);
        outlinePaint.setStyle(Paint.Style.STROKE);
        outlinePaint.setColor(Color.BLACK);
        outlinePaint.setStrokeWidth(2);

    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // With the defaults this is 20 + 10 + 10 + 14 + 12 = 66 px: one icon diameter, then the
        // title and subtitle slots with their margins.
        setMeasuredDimension(widthMeasureSpec, (int) (circleRadius * 2 + titleMarginTop + subTitleMarginTop + titlePaint.getTextSize() + subTitlePaint.getTextSize()));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Null or empty data draws nothing, which also keeps the division by size below away from
        // zero.
        if (steps == null || steps.size() == 0) {
            return;
        }

        int size = steps.size();

        // Integer division leaves any remainder unused at the right; for example, 1000 / 3 = 333
        // leaves 1 px.
        int width = getWidth() / size;
        int height = getHeight();

        Rect bounds;

        for (int i = 0; i < size; i++) {
            // Every box starts at y 0 and is one icon diameter tall, so drawLine can centre the
            // bar from the box height alone.
            bounds = new Rect(i * width , 0, (i + 1) * width , circleRadius * 2);
            // The line is drawn before the icon so the icon covers the inner end of the bar.
            drawLine(i, bounds, canvas, steps.get(i));
            drawIcon(canvas, bounds, steps.get(i));
            drawText(canvas, bounds, steps.get(i));
        }
    }

    private void drawLine(int i, Rect bounds, Canvas canvas, StepItem stepItem) {
        // Uses only the height for y, relying on bounds.top being 0; with height 20 and lineHeight
        // 5 the bar spans 7 to 12.
        Rect rect = new Rect(bounds.left, (bounds.height() - lineHeight) / 2, bounds.right, (bounds.height() + lineHeight) / 2);
        // Only a not-started step uses the incomplete colour; current and completed steps share
        // the complete colour.
        if (stepItem.getStatus() == -1) {
            linePaint.setColor(unCompleteColor);
        } else {
            linePaint.setColor(completeColor);
        }

        // Column 0 draws its right half and the last column its left half, so with 4 columns of
        // 250 px the line runs from 125 to 875. A single item matches i == 0 and draws only the
        // right half.
        if (i == 0) {
            canvas.drawRect(rect.left + rect.width() / 2, rect.top, rect.right, rect.bottom, linePaint);
        } else if (i == steps.size() - 1) {
            canvas.drawRect(rect.left, rect.top, rect.right - rect.width() / 2, rect.bottom, linePaint);
        } else {
            canvas.drawRect(rect, linePaint);
        }
    }

    /**
     * Centres a square of side 2 * radius in the box. With radius 10 the current icon is 20 px and
     * the others 10 px, and an unknown status draws nothing.
     */
    private void drawIcon(Canvas canvas, Rect bounds, StepItem stepItem) {
        // 状态：-1 未开始，0 当前，1 已完成；只有当前步骤用完整半径
        int radius = circleRadius;
        if (stepItem.getStatus() != 0) {
            radius = circleRadius / 2;
        }

        int l = bounds.left + bounds.width() / 2 - radius;
        int t = bounds.top + bounds.height() / 2 - radius;
        int r = bounds.left + bounds.width() / 2 + radius;
        int b = bounds.top + bounds.height() / 2 + radius;

        Rect rect = new Rect(l, t, r, b);
        if (stepItem.getStatus() == -1) {
            defaultIcon.setBounds(rect);
            defaultIcon.draw(canvas);
        } else if (stepItem.getStatus() == 1) {

            completeIcon.setBounds(rect);
            completeIcon.draw(canvas);
        } else if (stepItem.getStatus() == 0) {
            currentIcon.setBounds(rect);
            currentIcon.draw(canvas);
        }
    }

    /**
     * Both lines are centred on the column by Paint.Align.CENTER. The title baseline is the box
     * bottom plus titleMarginTop plus a font-metrics offset, and the subtitle follows the whole
     * title slot and subTitleMarginTop.
     */
    private void drawText(Canvas canvas, Rect bounds, StepItem stepItem) {
        Paint.FontMetrics titlefontMetrics = titlePaint.getFontMetrics();
        float titleOffset = titlePaint.getTextSize() / 2 + (titlefontMetrics.descent - titlefontMetrics.ascent) / 2 - titlefontMetrics.bottom;
        float titleX = bounds.left + bounds.width() / 2;
        float titleY = bounds.bottom + titleOffset + titleMarginTop;
        canvas.drawText(stepItem.getTitle(), titleX, titleY, titlePaint);

        Paint.FontMetrics subTitleFontMetrics = subTitlePaint.getFontMetrics();
        float subTitleOffset = subTitlePaint.getTextSize() / 2 + (subTitleFontMetrics.descent - subTitleFontMetrics.ascent) / 2 - subTitleFontMetrics.bottom;
        float subTitleX = bounds.left + bounds.width() / 2;
        float subTitleY = bounds.bottom + titlePaint.getTextSize() + titleMarginTop + subTitleMarginTop + subTitleOffset;

        canvas.drawText(stepItem.getSubTitle(), subTitleX, subTitleY, subTitlePaint);
    }

    /**
     * Stores the caller's list itself, not a copy, and requests a redraw; later edits to that list
     * appear only after another invalidate.
     */
    public void setStepViewData(List<StepItem> stepViewData) {
        steps = stepViewData;
        invalidate();
    }

}
