/*
 * A LinearLayout that draws a grey ring and a red arc on top of its children and fills the arc
 * with a 1.5-second animation. onMeasure derives the ring radius from the measured width.
 * startProgressAnimation changes startAngle and sweepAngle on each frame, and dispatchDraw reads
 * them after the children are drawn. Without progress data, the arc instead spins once while
 * shrinking.
 */
package com.altevia.gfb.main.bill;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import com.solvano.lib.utils.ScreenUtils;
import com.altevia.gfb.R;

public class BillProgressLayout extends LinearLayout {

    private int viewWidth;

    private int innerRadius;

    public BillProgressLayout(Context context) {
        super(context);
        initPaints();
    }

    public BillProgressLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        initPaints();
    }

    public BillProgressLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initPaints();
    }

    public BillProgressLayout(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initPaints();
    }

    private Paint bgPaint;
    private Paint progressPaint;

    /**
     * Angles are in degrees clockwise from three o'clock, so 270 starts the arc at the top. The
     * initial 2-degree sweep draws a dot before any animation runs.
     */
    private int startAngle = 270;
    private int sweepAngle = 2;

    private void initPaints() {
        bgPaint = new Paint();
        bgPaint.setColor(getResources().getColor(R.color.font_gray_b6));
        bgPaint.setAntiAlias(true);
        bgPaint.setStyle(Paint.Style.STROKE);
        bgPaint.setStrokeWidth(ScreenUtils.dp2px(10));

        progressPaint = new Paint();
        progressPaint.setColor(getResources().getColor(R.color.red_e32));
        progressPaint.setAntiAlias(true);
        progressPaint.setStyle(Paint.Style.STROKE);
        progressPaint.setStrokeCap(Paint.Cap.ROUND);
        progressPaint.setStrokeWidth(ScreenUtils.dp2px(10));
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Example: a width of 300 px and a 30 px stroke give radius 120 centred at 150, so the
        // stroked ring stays inside the view.
        innerRadius = getMeasuredWidth() / 2 - (int) bgPaint.getStrokeWidth();
        viewWidth = getMeasuredWidth();
    }


    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);

        canvas.drawCircle(innerRadius + bgPaint.getStrokeWidth(), innerRadius + bgPaint.getStrokeWidth(), innerRadius, bgPaint);

        // The rectangle is inset by the stroke width, so in a square view the arc has the same
        // centre and radius as the ring.
        RectF progressRectF = new RectF(progressPaint.getStrokeWidth(),
                progressPaint.getStrokeWidth(),
                getMeasuredWidth() - progressPaint.getStrokeWidth(),
                getMeasuredHeight() - progressPaint.getStrokeWidth());

        canvas.drawArc(progressRectF, startAngle, sweepAngle, false, progressPaint);
    }


    public void startProgressAnimation(final double progress, final double total) {
        ValueAnimator animator = ValueAnimator.ofInt(0, 360);
        animator.setDuration(1500);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                int animProgress = (int) animation.getAnimatedValue();
                if (progress != 0 && total != 0) {
                    // Example: progress 3 of a total of 12 ends at 360 × 3/12 = 90 degrees.
                    sweepAngle = (int) (animProgress * (progress / total));
                } else {
                    // When progress or total is zero, the sweep falls from 90 to 0 while its start
                    // turns a full circle.
                    sweepAngle = (360 - animProgress) * 90 / 360;
                    startAngle = 270 + animProgress;
                }
                // Keeps at least a 2-degree dot visible, including at zero progress.
                if (sweepAngle <= 2) {
                    sweepAngle = 2;
                }
                postInvalidate();
            }
        });
        animator.start();
    }
}
