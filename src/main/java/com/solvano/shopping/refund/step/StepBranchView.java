/*
 * Draws a five-step progress indicator in two branches. Step 0 sits alone at the left, vertically
 * centred. Steps 1 and 2 form a top row and steps 3 and 4 a bottom row, and a stroked rounded
 * bracket joins step 0's line to both rows. onMeasure sets textHeight, which onDraw uses to derive
 * topOffset and segmentWidth and to place each step's box. In the loop, drawLine, drawIcon and
 * drawText paint into each box, and drawLine also records the edges that drawRoundedBar reads
 * afterwards. Nothing is drawn until setStepViewData supplies exactly five items.
 */
package com.solvano.shopping.refund.step;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.view.View;

import com.solvano.shopping.R;

import java.util.List;

/**
 * 五个步骤的分支进度视图：第0步在左侧中间，第1、2步在上一行，第3、4步在下一行，
 * 由一段圆角边框把第0步的线与上下两行连接起来。
 */
public class StepBranchView extends View {
    /**
     * Full radius of the current step's icon; other icons use half of it, and each step box is
     * twice this value high.
     */
    private int circleRadius;
    private int lineHeight;

    private int unCompleteColor;

    private int completeColor;

    /**
     * Set in onMeasure as both text sizes plus both top margins, and read again in onDraw.
     */
    private int textHeight;
    private int segmentWidth;
    /**
     * Half the height left after one text block. It serves as step 0's vertical centre, as the
     * rightward shift of both rows and as the width of the bracket gap.
     */
    private int topOffset;

    private Drawable defaultIcon;
    private Drawable completeIcon;
    private Drawable currentIcon;

    private float titleMarginTop;
    private float subTitleMarginTop;
    private Paint titlePaint;

    private Paint subTitlePaint;
    private Paint outlinePaint;


    /**
     * Filled in by drawLine during the loop and read by drawRoundedBar: step 0's bar end, step 1's
     * bar top and step 3's bar bottom.
     */
    private float lineTop;
    private float lineRight;
    private float lineBottom;
    private Paint linePaint;
    private Paint circlePaint;
    private List<StepItem> steps;

    public StepBranchView(Context context) {
        this(context, null);
    }

    public StepBranchView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public StepBranchView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.Step);
        // Numeric defaults returned by getDimension here are pixels, not dp.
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

        typedArray.recycle();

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

        circlePaint = new Paint();
        circlePaint.setAntiAlias(true);
        circlePaint.setStyle(Paint.Style.STROKE);
        // The bracket stroke matches the bar thickness so its ends line up with the row bars.
        circlePaint.setStrokeWidth(lineHeight);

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
        // With the defaults, textHeight is 14 + 12 + 10 + 10 = 46, so the height is (20 + 46) * 2
        // + 46 = 178 px.
        textHeight = (int) (titlePaint.getTextSize() + subTitlePaint.getTextSize() + subTitleMarginTop + titleMarginTop);
        setMeasuredDimension(widthMeasureSpec, (circleRadius * 2 + textHeight) * 2 + textHeight);
    }

    @Override
    protected void onDraw(Canvas canvas) {

        if (steps == null) {
            return;
        }

        // The layout below hard-codes five positions, so any other count draws nothing.
        if (steps.size() != 5) {
            return;
        }

        // At 178 px high, topOffset is (178 - 46) / 2 = 66; at 1000 px wide, segmentWidth is (1000
        // - 66) / 3 = 311.
        topOffset = (getHeight() - textHeight) / 2;
        segmentWidth = (getWidth() - topOffset) / 3;

        Rect bounds;

        int size = steps.size();

        for (int i = 0; i < size; i++) {
            int left = i * segmentWidth;
            int right = (i + 1) * segmentWidth;
            int top;
            // Step 0 spans 0 to 311 at top 61. Steps 1 and 2 are shifted right by the gap to 377
            // to 688 and 688 to 999 at top 2. Steps 3 and 4 reuse those columns at top 2 * 66 - 20
            // = 112.
            if (i == 0) {
                top = topOffset - circleRadius / 2;
            } else if (i == 1 || i == 2) {
                left = +topOffset + left;
                right = +topOffset + right;
                top = 2;
            } else {
                left = (i - 2) * segmentWidth + topOffset;
                right = (i - 1) * segmentWidth + topOffset;
                top = topOffset * 2 - circleRadius * 2;
            }

            int bottom = top + circleRadius * 2;

            bounds = new Rect(left, top, right, bottom);
            // Lines go first so each icon covers the inner end of its bar.
            drawLine(canvas, bounds, i, steps.get(i));
            drawIcon(canvas, bounds, i, steps.get(i));
            drawText(canvas, bounds, steps.get(i));
        }

        // Must come after the loop, since it reads the edges that drawLine recorded.
        drawRoundedBar(canvas);
    }

    /**
     * Centres a square of side 2 * radius in the box. With radius 10 the current icon is 20 px
     * wide and the others 10 px, and a status other than -1, 0 or 1 draws nothing.
     */
    private void drawIcon(Canvas canvas, Rect bounds, int i, StepItem stepItem) {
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

    private void drawLine(Canvas canvas, Rect bounds, int i, StepItem stepItem) {
        // A bar lineHeight tall, centred in the box. For top 2, height 20 and lineHeight 5 it
        // spans 9 to 14 after integer division.
        RectF rect = new RectF(bounds.left, bounds.top + (bounds.height() - lineHeight) / 2, bounds.right, bounds.top + (bounds.height() + lineHeight) / 2);
        // Only a not-started step gets the incomplete colour; current and completed steps share
        // the complete colour.
        if (stepItem.getStatus() == -1) {
            linePaint.setColor(unCompleteColor);
        } else {
            linePaint.setColor(completeColor);
        }

        /**
         * 第0段只绘制右半段，第2、4段只绘制左半段。
         */
        if (i == 0) {
            canvas.drawRect(rect.left + rect.width() / 2, rect.top, rect.right, rect.bottom, linePaint);
        } else if (i == 2 || i == 4) {
            canvas.drawRect(rect.left, rect.top, rect.right - rect.width() / 2, rect.bottom, linePaint);
        } else {
            canvas.drawRect(rect, linePaint);
        }

        if (i == 0) {
            lineRight = rect.right;
        } else if (i == 1) {
            lineTop = rect.top;
        } else if (i == 3) {
            lineBottom = rect.bottom;
        }
    }

    private void drawText(Canvas canvas, Rect bounds, StepItem stepItem) {
        Paint.FontMetrics titlefontMetrics = titlePaint.getFontMetrics();
        // The title is centred on the box by Paint.Align.CENTER. Its baseline is the box bottom
        // plus titleMarginTop plus an offset from the font metrics.
        float titleOffset = titlePaint.getTextSize() / 2 + (titlefontMetrics.descent - titlefontMetrics.ascent) / 2 - titlefontMetrics.bottom;
        float titleX = bounds.left + bounds.width() / 2;
        float titleY = bounds.bottom + titleOffset + titleMarginTop;
        canvas.drawText(stepItem.getTitle(), titleX, titleY, titlePaint);

        Paint.FontMetrics subTitleFontMetrics = subTitlePaint.getFontMetrics();
        float subTitleOffset = subTitlePaint.getTextSize() / 2 + (subTitleFontMetrics.descent - subTitleFontMetrics.ascent) / 2 - subTitleFontMetrics.bottom;
        float subTitleX = bounds.left + bounds.width() / 2;
        // The subtitle follows the whole title slot and subTitleMarginTop, the same sum that makes
        // up textHeight.
        float subTitleY = bounds.bottom + titlePaint.getTextSize() + titleMarginTop + subTitleMarginTop + subTitleOffset;

        canvas.drawText(stepItem.getSubTitle(), subTitleX, subTitleY, subTitlePaint);
    }

    private void drawRoundedBar(Canvas canvas) {
        if (steps.get(0).getStatus() == -1) {
            circlePaint.setColor(unCompleteColor);
        } else {
            circlePaint.setColor(completeColor);
        }
        RectF rect = new RectF(lineRight, lineTop, lineRight + topOffset * 2, lineBottom);
        // 图层只取圆角矩形的左半部分，形成连接上下两行的括号形边框
        int i = canvas.saveLayer(lineRight, lineTop, lineRight + topOffset, lineBottom, circlePaint, Canvas.ALL_SAVE_FLAG);

        // The rectangle is twice the gap wide, so its right side falls outside the layer. It is
        // inset by half the stroke so its outer edge lands at about lineRight, lineTop and
        // lineBottom, with a corner radius of 66 / 2 = 33 px.
        canvas.drawRoundRect(new RectF(lineRight + lineHeight / 2, lineTop + lineHeight / 2,
                        lineRight + topOffset * 2, lineBottom - lineHeight / 2), topOffset / 2,
                topOffset / 2, circlePaint);

        canvas.restoreToCount(i);
    }

    /**
     * Keeps the caller's list itself, not a copy, and requests a redraw; later edits to that list
     * appear only after another invalidate.
     */
    public void setStepViewData(List<StepItem> stepViewData) {
        steps = stepViewData;
        invalidate();
    }
}
