/*
 * Draws an animated loading indicator of evenly spaced arcs on a ring, and loops between two
 * phases for as long as it is started. A rotate phase turns the canvas from 1 to 360 degrees while
 * each arc grows, holds and shrinks. When it ends, a scale phase shrinks the ring of dots toward
 * the centre, and the end of that phase starts the rotate phase again. Both animators write a
 * shared angle or scale field and call invalidate, and onDraw picks the drawing routine from
 * animflag. The isStartAnim flag gates both the drawing and the hand-off between phases, so
 * stopAnim must clear it before cancelling.
 */
package com.solvano.lib.view;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.AccelerateInterpolator;

import com.solvano.lib.R;

public class QhLoadingView extends View {

    private final int FLAG_ROTATE = 0;     // 转圈

    private final int FLAG_SCALE = 1;      // 缩放

    private int animflag;        //动画状态，转圈还是缩放

    private final int DURATION_ROTATE = 500;    // 转圈动画 执行的时间
    private final int DURATION_SCALE = 300;     // 缩放动画 执行的时间

    private ValueAnimator mRotateAnim;         // 转圈的动画
    private ValueAnimator mScaleAnim;          // 缩放的动画

    private int mWidth;                       // 控件宽高
    private int mHeight;

    private final int MIN_ANGLE = 1;          // 转动的最小角度——圆环的长度
    private final int MAX_ANGLE = 360;        // 转动的最大角度

    private final float MIN_SCALE = 0f;     // 缩放的最小值
    private final float MAX_SCALE = 1f;     // 缩放的最大值

    private Paint mPaint;

    private int mCurAngle;                 // 当前的角度

    private RectF mRectF;                  // 画圆环 所需要的矩形

    private int mRingWidth = 6;            // 圆环的粗细
    private int mRingCount = 4;            // 圆环的个数
    private int mAngleSpcae = 60;           //间距，每个圆环之前的距离

    public QhLoadingView(Context context) {
        this(context, null);
    }

    public QhLoadingView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public QhLoadingView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        // Unset attributes fall back to a 6 px ring width, the common_red colour, four rings and a
        // 60 degree gap; the gap is read as a plain integer in degrees, not as a dimension.
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.QhLoadingView);
        mRingWidth = typedArray.getDimensionPixelSize(R.styleable.QhLoadingView_qhloadingRingWidth, 6);
        int ringColor = typedArray.getColor(R.styleable.QhLoadingView_qhloading_RingColor, ContextCompat.getColor(context, R.color.common_red));
        mRingCount = typedArray.getInt(R.styleable.QhLoadingView_qhloading_RingCount, 4);
        mAngleSpcae = typedArray.getInt(R.styleable.QhLoadingView_qhloading_RingSpace, 60);
        typedArray.recycle();
        mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mPaint.setStyle(Paint.Style.STROKE); // 空心
        mPaint.setStrokeWidth(mRingWidth);
        // Round caps make a 1 degree arc look like a dot, which scaleDraw relies on; they also
        // extend each arc by half the stroke width at both ends.
        mPaint.setStrokeCap(Paint.Cap.ROUND);
        mPaint.setColor(ringColor);

        // Both animators are built once here and reused for every cycle; startAnim and stopAnim
        // only start and cancel them.
        initAnim();
    }

    /**
     * 初始化动画（缩放的动画和转圈的动画）
     */
    private void initAnim() {
        // --------------------------初始化转圈动画-----------------------------

        mRotateAnim = ValueAnimator.ofInt(MIN_ANGLE, MAX_ANGLE);
        mRotateAnim.setDuration(DURATION_ROTATE);
        mRotateAnim.setInterpolator(new AccelerateDecelerateInterpolator());
        mRotateAnim.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                // Values run from 1 to 360 on an accelerate-decelerate curve, so the spin is slow
                // at both ends of the 500 ms turn.
                mCurAngle = (Integer) animation.getAnimatedValue();
                invalidate();
            }
        });
        mRotateAnim.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
                animflag = FLAG_ROTATE;
                // Resets the angle to 0 so a frame drawn before the first update does not reuse
                // the 360 left from the previous turn; at 0, rotateDraw draws zero-length arcs.
                mCurAngle = MIN_ANGLE - 1;
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // The loop only continues while the view is started. stopAnim clears isStartAnim
                // before calling cancel, and cancel also delivers onAnimationEnd, so without that
                // order a stop would immediately start the other phase.
                if (isStartAnim) {
                    mScaleAnim.start();           // 转圈动画执行完后，执行缩放动画
                }
            }

            @Override
            public void onAnimationCancel(Animator animation) {
            }

            @Override
            public void onAnimationRepeat(Animator animation) {
            }
        });
        // -------------------------初始化缩放动画-----------------------
        mScaleAnim = ValueAnimator.ofFloat(MAX_SCALE, MIN_SCALE);
        mScaleAnim.setDuration(DURATION_SCALE);
        mScaleAnim.setInterpolator(new AccelerateInterpolator());
        mScaleAnim.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                // The scale goes from 1 down to 0 over 300 ms while accelerating, so the dots
                // shrink slowly at first and then vanish quickly.
                mCurScale = (float) animation.getAnimatedValue();
                invalidate();
            }
        });
        mScaleAnim.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
                animflag = FLAG_SCALE;
                // Starts from full size so the first scale frame does not reuse the 0 left from
                // the previous shrink, which would draw nothing.
                mCurScale = MAX_SCALE;
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                if (isStartAnim) {
                    // This uses the same gate as the rotate end: the loop only returns to rotating
                    // while isStartAnim is still true.
                    mRotateAnim.start();            // 缩放动画 执行完毕，继续执行转圈动画
                }
            }

            @Override
            public void onAnimationCancel(Animator animation) {
            }

            @Override
            public void onAnimationRepeat(Animator animation) {
            }
        });
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        this.mWidth = w;
        this.mHeight = h;
        // 注意 画圆环 所需要的矩形要考虑到 圆环的宽度
        mRectF = new RectF(mRingWidth, mRingWidth, mWidth - mRingWidth, mHeight - mRingWidth);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // When the view is not started nothing is drawn, so a stopped view is blank even though
        // its last angle and scale stay in the fields.
        if (isStartAnim) {
            switch (animflag) {
                case FLAG_ROTATE:
                    rotateDraw(canvas);
                    break;
                case FLAG_SCALE:
                    scaleDraw(canvas);
                    break;
            }
        }
    }

    private float mCurScale;              // 当前的 缩放比例

    /**
     * 实现  缩放的动画
     */
    private void scaleDraw(Canvas canvas) {
        // 缩放 是以画布的 中心为中心点
        canvas.scale(mCurScale, mCurScale, mWidth / 2, mHeight / 2);
        // 开始画 圆环
        if (mCurScale > 0.3) {
            // Each dot is a 1 degree arc starting at i * 360 / mRingCount degrees. With four rings
            // the dots sit at 0, 90, 180 and 270. Integer division rounds down, so with seven
            // rings the fourth dot sits at 1080 / 7 = 154.
            for (int i = 0; i < mRingCount; i++) {
                // 画圆弧的起始点，每个圆环之间划分 根据个数
                canvas.drawArc(mRectF, i * 360 / mRingCount, 1, false, mPaint);
            }
        } else {
            // Below the 0.3 threshold no dots are drawn, so the ring is gone for the last part of
            // the shrink; drawing Color.TRANSPARENT with the default blend mode leaves the canvas
            // unchanged.
            canvas.drawColor(Color.TRANSPARENT);
        }
    }

    /**
     * 实现 转圈的动画
     */

    private void rotateDraw(Canvas canvas) {

        //整个画布呈圆环的角度
        canvas.rotate(mCurAngle, mWidth / 2, mHeight / 2);

        // The arc length is each ring's share of the circle minus the gap; with four rings and a
        // 60 degree gap, each arc may reach 90 - 60 = 30 degrees.
        int sweep = 360 / mRingCount - mAngleSpcae;

        int curr = 0;
        // The arc grows with the angle up to sweep, holds there, and shrinks over the last sweep
        // degrees of the turn. With a sweep of 30: angle 15 gives 15, angle 200 gives 30, angle
        // 345 gives 360 - 345 = 15, and angle 360 gives max(1, 0) = 1. The turn therefore ends on
        // 1 degree dots, matching the dots of the scale phase.
        if (mCurAngle < 360-sweep) {
            curr = Math.min(mCurAngle, sweep);
        } else {
            curr = Math.max(1, 360 - mCurAngle);
        }

        // Every arc has the same length and is offset by i * 360 / mRingCount, so the arcs stay
        // evenly spaced while the whole canvas turns.
        for (int i = 0; i < mRingCount; i++) {
            canvas.drawArc(mRectF, i * 360 / mRingCount, curr, false, mPaint);
        }
    }

    private boolean isStartAnim;      // 是否执行动画

    /**
     * Set when the view is detached while animating, so the loop starts again on the next attach.
     */
    private boolean mResumeOnAttach;

    public void startAnim() {
        // Cancelling first stops whichever phase is running, so a repeated call restarts from the
        // rotate phase rather than leaving the scale animator running alongside it.
        stopAnim();
        isStartAnim = true;
        mRotateAnim.start();
    }

    public void stopAnim() {
        // The flag is cleared before the cancels so that the end callbacks they trigger do not
        // start the next phase. Clearing mResumeOnAttach also drops any pending resume, so a later
        // attach does not undo an explicit stop.
        isStartAnim = false;
        mResumeOnAttach = false;
        if (mRotateAnim.isRunning()) {
            mRotateAnim.cancel();
        }
        if (mScaleAnim.isRunning()) {
            mScaleAnim.cancel();
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Restarts only a loop that was running when the view was detached; startAnim resets the
        // flag again through stopAnim.
        if (mResumeOnAttach) {
            startAnim();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        // The running state is read before stopAnim, which clears both flags, and stored
        // afterwards so the resume request survives the stop.
        boolean running = isStartAnim;
        stopAnim();
        mResumeOnAttach = running;
        super.onDetachedFromWindow();
    }

}
