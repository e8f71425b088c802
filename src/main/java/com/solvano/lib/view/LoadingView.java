/*
 * Draws a ring of filled circles that rotate around the view centre over an image scaled and
 * centred once by a matrix. onMeasure enlarges the view by the space the circles need and derives
 * the ring centre and radius. A repeating ValueAnimator writes the angle into mAngle and
 * invalidates, and onDraw places each circle from that angle. The animator is created on demand by
 * initAnim, started on attach or by showLoading, and torn down by closeLoading, cancel or detach.
 */
package com.solvano.lib.view;

import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;

import com.solvano.lib.R;
import com.solvano.lib.utils.ScreenUtils;

import java.lang.ref.WeakReference;

public class LoadingView extends ImageView {

    private static final String TAG = "LoadingView";
    private static final int ONSET_ANGLE = 0;
    private static final int DURATION = 800;
    private static final boolean DEBUG = false;


    private float mExternalCenterX;
    private float mExternalCenterY;
    /**
     * Radius of the ring the circle centres move on, computed in onMeasure.
     */
    private float mExternalR;

    private int mProgressColor;
    /**
     * Radius of the circle before the first, after screen-width scaling; each drawn circle adds
     * mProgressOffset to it.
     */
    private float mProgressOnSetRadius;
    private int mAngle;//当前的角度

    private float mProgressOffset;//每个圆之间的半径差
    private int mAngleOffset;//每个圆之间的角度差
    private int mProgressCount;

    /**
     * Both default to 0 when the attributes are missing.
     */
    private float mDrawableScaleX;
    private float mDrawableScaleY;
    /**
     * Ensures the image matrix is built only on the first measure that finds a drawable; later
     * size or drawable changes do not rebuild it.
     */
    private boolean mIsYetSetMatrix;
    /**
     * initAnim creates a new animator whenever this reference is null or has been cleared.
     */
    private WeakReference<ValueAnimator> mLoadingAnimator;


    private Paint mProgressCirclePaint;
    private Paint mDebugPaint;

    public LoadingView(Context context) {
        this(context, null);
    }


    public LoadingView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LoadingView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.LoadingView);
        mProgressColor = typedArray.getColor(R.styleable.LoadingView_progressColor, Color.WHITE);
        mProgressOnSetRadius = typedArray.getDimension(R.styleable.LoadingView_progressOnSetRadius, 0);
        // Converts the XML size by the ratio of the two screen widths so the circles scale with
        // the device.
        mProgressOnSetRadius = getPercentWidthSize(mProgressOnSetRadius);

        mProgressOffset = typedArray.getDimension(R.styleable.LoadingView_progressRadiusOffset, 0);
        mProgressOffset = getPercentWidthSize(mProgressOffset);

        mAngleOffset = typedArray.getInt(R.styleable.LoadingView_angleOffset, 0);
        mProgressCount = typedArray.getInt(R.styleable.LoadingView_progressCount, 0);


        mDrawableScaleX = typedArray.getFloat(R.styleable.LoadingView_drawableScaleX, 0);
        mDrawableScaleY = typedArray.getFloat(R.styleable.LoadingView_drawableScaleY, 0);

        typedArray.recycle();

        mProgressCirclePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mProgressCirclePaint.setColor(mProgressColor);
        mProgressCirclePaint.setStyle(Paint.Style.FILL);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int mesureWidth = MeasureSpec.getSize(widthMeasureSpec);
        int mesureHeight = MeasureSpec.getSize(heightMeasureSpec);

        // Room for the largest circle on both sides: onset 4, offset 2 and count 3 give 2 × (4 +
        // 6) = 20, so a 100 px spec becomes 120.
        float remedyW = 2 * (mProgressOnSetRadius + mProgressOffset * mProgressCount);
        int extendedWidth = Math.round(mesureWidth + remedyW);
        int extendedHeight = Math.round(mesureHeight + remedyW);

        super.onMeasure(MeasureSpec.makeMeasureSpec(extendedWidth, MeasureSpec.getMode(widthMeasureSpec)),
                MeasureSpec.makeMeasureSpec(extendedHeight, MeasureSpec.getMode(heightMeasureSpec)));
        // Integer division happens before the padding is subtracted; a width of 100 with padding 5
        // on each side gives 50 − 10 = 40.
        mExternalR = mesureWidth / 2 - (getPaddingLeft() + getPaddingRight());
        // The centre is half the enlarged size, also by integer division: 120 gives 60.
        mExternalCenterX = extendedWidth / 2;
        mExternalCenterY = extendedHeight / 2;


        if (!mIsYetSetMatrix) {
            Drawable drawable = getDrawable();
            if (drawable != null) {
                float emblemWidth = drawable.getIntrinsicWidth() * mDrawableScaleX;
                float emblemHeight = drawable.getIntrinsicHeight() * mDrawableScaleY;

                Matrix matrix = new Matrix();
                // The translation centres the scaled image, with padding, inside the enlarged
                // bounds; the scale is pre-applied so it acts before the translation.
                matrix.preTranslate(
                        0.5f * (extendedWidth - (emblemWidth + getPaddingLeft() + getPaddingRight())),
                        0.5f * (extendedHeight - (emblemHeight + getPaddingTop() + getPaddingBottom())));
                matrix.preScale(mDrawableScaleX, mDrawableScaleY);
                setImageMatrix(matrix);
                mIsYetSetMatrix = true;
            }
        }
    }


    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // mAngle is set by each animator update and copied into a local angle advanced inside the
        // loop. Circle i (from 1)
        // sits at the animated angle + i * mAngleOffset with radius onset + i * offset. For
        // example, angle 90, offset 30 and count 3 give 120, 150 and 180 degrees.
        float currentRadius = mProgressOnSetRadius;
        int angle = mAngle;
        for (int i = 0; i < mProgressCount; i++) {
            angle += mAngleOffset;
            currentRadius += mProgressOffset;
            float cX = getCircleX(angle);
            float cY = getCircleY(angle);
            canvas.drawCircle(cX, cY, currentRadius, mProgressCirclePaint);
        }
    }

    /**
     * 启动loading
     */
    public void showLoading() {
        initAnim();
        ValueAnimator valueAnimator = mLoadingAnimator.get();
        if (valueAnimator != null) {
            // The running check stops a second call from restarting the rotation from angle 0.
            if (!valueAnimator.isRunning()) {
                valueAnimator.start();
            }
        }
    }

    /**
     * 关闭loading
     */

    public void closeLoading() {
        if (mLoadingAnimator != null) {
            ValueAnimator valueAnimator = mLoadingAnimator.get();

            if (valueAnimator != null) {
                // Listeners are removed before cancel so no further update changes mAngle or
                // triggers a redraw.
                valueAnimator.removeAllUpdateListeners();
                valueAnimator.removeAllListeners();
                valueAnimator.cancel();
            }
            // Clearing the reference makes the next initAnim build a fresh animator.
            mLoadingAnimator = null;
        }
    }

    public void cancel() {
        if (mLoadingAnimator == null) {
            return;
        }
        ValueAnimator valueAnimator = mLoadingAnimator.get();
        if (null != valueAnimator) {
            valueAnimator.removeAllUpdateListeners();
            valueAnimator.removeAllListeners();
            valueAnimator.cancel();
        }
        mLoadingAnimator = null;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // The animation starts on attach only while the view and its window are both visible;
        // otherwise it waits for showLoading.
        if (getVisibility() == VISIBLE && getWindowVisibility() == VISIBLE) {
            initAnim();
            ValueAnimator valueAnimator = mLoadingAnimator.get();
            if (valueAnimator != null) {
                valueAnimator.start();
            }
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        closeLoading();
        mLoadingAnimator = null;
        super.onDetachedFromWindow();
    }

    private void initAnim() {
        if (mLoadingAnimator == null || mLoadingAnimator.get() == null) {
            // One loop covers 0 to 360 degrees in DURATION ms at constant speed and restarts
            // forever, so the ring turns about 1.25 times per second.
            ValueAnimator valueAnimator = ValueAnimator.ofInt(0, 360);
            valueAnimator.setInterpolator(new LinearInterpolator());
            valueAnimator.setDuration(DURATION);
            valueAnimator.setRepeatCount(ValueAnimator.INFINITE);
            valueAnimator.setRepeatMode(ValueAnimator.RESTART);
            valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    // The animated value is an Integer, so the angle advances in whole degrees.
                    mAngle = (int) animation.getAnimatedValue();
                    invalidate();
                }
            });
            mLoadingAnimator = new WeakReference<>(valueAnimator);
        }
    }


    public static float getPercentWidthSize(float width) {
        int sourceScreen = ScreenUtils.getSourceScreenWidth();
        int targetScreen = ScreenUtils.getTargetScreenWidth();
        // Example: with a source width of 750 and a target width of 1080, a size of 20 becomes
        // 1080 × (20 / 750) = 28.8.
        return targetScreen * (width * 1f / sourceScreen);
    }

    /**
     * 获取当前角度下圆的 y 坐标： y = r*sin + y0
     */
    private float getCircleY(int angle) {
        // Degrees are converted to radians; because screen y grows downward, angle 90 places the
        // circle directly below the centre and rising angles move clockwise.
        return mExternalCenterY + mExternalR * (float) Math.sin(angle * Math.PI / 180);
    }

    /**
     * 获取当前角度下圆的 x 坐标： x = r*cos + x0
     */
    private float getCircleX(int angle) {
        return mExternalCenterX + mExternalR * (float) Math.cos(angle * Math.PI / 180);
    }
}
