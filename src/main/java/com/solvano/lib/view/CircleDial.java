/*
 * Draws a circular gauge in a LinearLayout: an open arc and 101 tick marks spread across 230
 * degrees. Ticks up to the current progress use the light paint and the rest use the dark paint.
 * setProgress turns a value and a scale into a percentage, then animates progress from 0 up to it
 * and redraws on each frame. onMeasure derives the radius, arc thickness and tick lengths from the
 * measured width, and dispatchDraw draws the gauge over the children using those sizes.
 */
package com.solvano.lib.view;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.LinearLayout;

public class CircleDial extends LinearLayout {

    private Paint arcPaint;
    private Paint darkPaint;
    private Paint lightPaint;
    private int radius;
    private final int startAngle = -115;    //开始角度
    /**
     * Overwritten in onMeasure as three times normal_length.
     */
    private int scale_length = 30;    //当前刻度长度
    /**
     * Overwritten in onMeasure as the measured width divided by 28.
     */
    private int normal_length = 10;    //非当前刻度长度
    private final float scale_angle = (float)2.3;   //刻度之间角度
    private final int circle_start = 152;   //圆弧开始角度
    /**
     * Passed to drawArc as the sweep, not as an end angle: 152 + 236 = 388, so the arc ends at 28
     * degrees.
     */
    private final int circle_end = 236; //圆弧结束角度
    /**
     * Only the starting ring width; onMeasure replaces it with the width divided by 45.
     */
    private int arcStrokeWidth = 10;    //圆弧宽度
    private int sclaeStrokeWidth = 2;   //刻度宽度
    private int progress = 0;   //当前点数

    public CircleDial(Context context) {
        super(context);
        init();
    }

    public CircleDial(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    /**
     * Sets up three stroke-only, anti-aliased paints with round caps: arcPaint for the ring,
     * lightPaint in the ring's color for reached ticks, and darkPaint for the rest. Tick width
     * stays at sclaeStrokeWidth while onMeasure rescales the ring's width.
     */
    public void init() {
        arcPaint = new Paint();
        darkPaint = new Paint();
        lightPaint = new Paint();

        arcPaint.setStyle(Paint.Style.STROKE);
        darkPaint.setStyle(Paint.Style.STROKE);
        lightPaint.setStyle(Paint.Style.STROKE);

        arcPaint.setColor(Color.parseColor("#B2191A"));
        lightPaint.setColor(Color.parseColor("#B2191A"));
        darkPaint.setColor(Color.parseColor("#7D7D7D"));

        arcPaint.setStrokeWidth(arcStrokeWidth);
        lightPaint.setStrokeWidth(sclaeStrokeWidth);
        darkPaint.setStrokeWidth(sclaeStrokeWidth);

        arcPaint.setAntiAlias(true);
        lightPaint.setAntiAlias(true);
        darkPaint.setAntiAlias(true);

        arcPaint.setStrokeJoin(Paint.Join.ROUND);
        lightPaint.setStrokeJoin(Paint.Join.ROUND);
        darkPaint.setStrokeJoin(Paint.Join.ROUND);

        arcPaint.setStrokeCap(Paint.Cap.ROUND);
        lightPaint.setStrokeCap(Paint.Cap.ROUND);
        darkPaint.setStrokeCap(Paint.Cap.ROUND);

    }

    //比例,默认50000
    public void setProgress(int level, int value) {
        // Percentage of value over level, with a level of 0 treated as 50000; integer division
        // truncates, e.g. level 0 and value 12345 give 1234500 / 50000 = 24.
        int currentPro = value * 100 / (level == 0 ? 50000 : level);
        // Capped at 100 so the loop in dispatchDraw, which stops at tick 100, can show the full
        // value.
        currentPro = currentPro <= 100 ? currentPro : 100;
        // Each call animates from 0, so the gauge sweeps up from empty on every call rather than
        // continuing from the shown value.
        ValueAnimator animator = ValueAnimator.ofInt(0, currentPro);
        animator.setDuration(1000);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                progress = (int) animation.getAnimatedValue();
                // postInvalidate can be called from any thread, and it asks for a new dispatchDraw
                // with the updated progress.
                postInvalidate();
            }
        });
        animator.start();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Sizes come from the width only, e.g. a width of 900 gives radius 450, ring stroke 20,
        // short ticks 32 and the current tick 96.
        radius = getMeasuredWidth() / 2;
        arcPaint.setStrokeWidth(getMeasuredWidth() / 45);
        normal_length = getMeasuredWidth() / 28;
        scale_length = 3 * normal_length;
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        // Children are drawn first, so the gauge paints over them.
        super.dispatchDraw(canvas);
        float stroke = arcPaint.getStrokeWidth();
        // Inset by the stroke width on each side so the thick ring is not clipped at the view
        // edges.
        RectF oval = new RectF((float)0 + arcPaint.getStrokeWidth(), (float)0 + arcPaint.getStrokeWidth(), radius * 2 - arcPaint.getStrokeWidth(), radius * 2 - arcPaint.getStrokeWidth());    //圆边界
        canvas.drawArc(oval, circle_start, circle_end, false, arcPaint);    //绘制圆弧
        // Turns the canvas so the first tick, drawn straight up from the centre, sits 115 degrees
        // counterclockwise of twelve o'clock.
        canvas.rotate(startAngle, radius, radius);  //转动画布

        // 101 ticks spaced 2.3 degrees apart cover 230 degrees and end 115 degrees clockwise of
        // twelve o'clock. Example: progress 40 draws ticks 0 to 39 short and light, tick 40 long
        // and light, and ticks 41 to 100 short and dark.
        for (int i = 0; i <= 100; i++) {
            if (progress >= i) {
                // Only tick 0 gets here when progress is 0; it is drawn long but dark, so the
                // empty gauge still marks where it starts.
                if (progress == 0) {    //当前点数为0时全部为灰色
                    // Each tick starts two ring widths below the top edge, inside the ring, and
                    // points toward the centre.
                    canvas.drawLine(radius, 2 * stroke, radius, 2 * stroke + scale_length, darkPaint);
                } else if (progress != i) {
                    canvas.drawLine(radius, 2 * stroke, radius, 2 * stroke + normal_length, lightPaint);
                } else {
                    canvas.drawLine(radius, 2 * stroke, radius, 2 * stroke + scale_length, lightPaint);
                }
            } else {
                canvas.drawLine(radius, 2 * stroke, radius, 2 * stroke + normal_length, darkPaint);
            }
            // The rotations add up, so each tick lands one step further clockwise than the last.
            canvas.rotate(scale_angle, radius, radius);
        }
    }
}
