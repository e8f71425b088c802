package com.solvano.lib.view.badgeview;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.support.annotation.ColorInt;
import android.support.annotation.Dimension;
import android.support.annotation.NonNull;
import android.text.TextPaint;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;

import com.solvano.lib.R;
import com.solvano.lib.view.ViewUtils;

/**
 * 标记绘制器，该类主要分为两部分，一部分用于变量存储和状态更新，
 * 一部分用于具体的绘制。
 */
public class BadgePainter {
    private View mTargetView;
    private Context mContext;

    private Rect mMarkTextBounds;
    private Rect mMarkBounds;

    /** 绘制背景图形的 Drawable */
    private Drawable mMarkBackground;
    /** 文字画笔 */
    private TextPaint mMarkPaint;

    private String mMarkText;
    private int mMarkTextColor;
    private int mMarkTextPadding;
    private float mMarkTextSize;
    private float mMarkTextStartX;
    private float mMarkTextVCenterBaseLine;
    private float mMarkXPercent;
    private float mMarkYPercent;
    private int mViewHeight;
    private int mViewWidth;
    /** 标识当前 Mark 显示状态标志位 */
    private boolean mIsShowing;

    public BadgePainter(View view) {
        mTargetView = view;
        mContext = mTargetView.getContext();
        // 初始化基本变量
        mMarkPaint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
        // Centered alignment makes the x passed to drawText the horizontal center of the mark.
        mMarkPaint.setTextAlign(Paint.Align.CENTER);
    }

    public void handleViewAttrs(AttributeSet attr) {
        // Every setter here runs with invalidate false because the view has no size yet. Bounds
        // are computed later in receiveViewWH.
        TypedArray ta = mContext.obtainStyledAttributes(attr, R.styleable.Badge, R.attr.badgeStyle, 0);

        setMarkText(ViewUtils.getStringAttr(mContext,
                R.styleable.Badge_badgeText, ta), false);

        setMarkTextColor(ViewUtils.getColorAttr(mContext,
                R.styleable.Badge_badgeTextColor, ta), false);

        // 此处使用 px 表示，故设置单位为 -1
        setMarkTextSize(ViewUtils.getDimension(mContext, R.styleable.Badge_badgeTextSize, ta),
                -1, false);

        mMarkBackground = ta.getDrawable(R.styleable.Badge_badgeBackground);
        // The background attribute may be a plain color instead of a drawable. In that case it is
        // wrapped in a ColorDrawable, whose intrinsic size is −1, so the text size drives the mark
        // size.
        if (mMarkBackground == null) {
            int color = ViewUtils.getColorAttr(mContext, R.styleable.Badge_badgeBackground, ta);
            mMarkBackground = new ColorDrawable(color);
        }
        setMarkBackgroundDrawable(mMarkBackground, false);

        // Fractions use base 1, so "50%" gives 0.5. The default 0 puts the mark at the view's
        // top-left corner.
        setMarkXPercent(ta.getFraction(R.styleable.Badge_badgeXPercent, 1, 1, 0f), false);

        setMarkYPercent(ta.getFraction(R.styleable.Badge_badgeYPercent, 1, 1, 0f), false);

        setMarkTextPadding((int) ViewUtils.getDimension(mContext,
                R.styleable.Badge_badgePadding, ta), false);

        ta.recycle();
    }

    public int getMarkTextColor() {
        return mMarkTextColor;
    }

    public String getMarkText() {
        return mMarkText;
    }

    public void setPaint(Paint paint) {
        mMarkPaint = new TextPaint(paint);
        mMarkPaint.setTextAlign(Paint.Align.CENTER); // Mark 中文字居中
    }

    public void receiveViewWH(int width, int height) {
        mViewWidth = width;
        mViewHeight = height;

        initBounds(mViewWidth, mViewHeight);
    }

    /**
     * Visibility is handled by alpha, not by mIsShowing. A hidden mark is still drawn, fully
     * transparent.
     */
    public void draw(Canvas canvas) {
        if (mMarkBackground != null) {
            mMarkBackground.draw(canvas);
        }
        if (!TextUtils.isEmpty(mMarkText)) {
            canvas.drawText(mMarkText, mMarkTextStartX, mMarkTextVCenterBaseLine, mMarkPaint);
        }
    }

    public void setMarkText(String text) {
        setMarkText(text, true);
    }

    public void setMarkTextSize(float size) {
        setMarkTextSize(size, TypedValue.COMPLEX_UNIT_SP);
    }

    public void setMarkTextSize(float size, @Dimension int unit) {
        setMarkTextSize(size, unit, true);
    }

    public void setMarkTextColor(@ColorInt int color) {
        setMarkTextColor(color, true);
    }

    public void setMarkBackgroundDrawable(@NonNull Drawable markBackground) {
        setMarkBackgroundDrawable(markBackground, true);
    }

    public void setMarkXPercent(float xPercent) {
        setMarkXPercent(xPercent, true);
    }

    public void setMarkYPercent(float yPercent) {
        setMarkYPercent(yPercent, true);
    }

    public void setMarkTextPadding(int padding) {
        setMarkTextPadding(padding, true);
    }

    /**
     * 显示 Mark 点，即将预先设置的绘制对象状态标志位置为 true ，随后调用 {@link View#invalidate()}
     */
    public void show() {
        // show() and clearMark() use mMarkBackground without a null check, so handleViewAttrs must
        // run before either.
        if (!mIsShowing) {
            // 更新背景绘制对象为完全不透明
            mMarkBackground.setAlpha(255);

            // 更新文字画笔为完全不透明
            mMarkPaint.setAlpha(255);

            // 刷新视图
            mTargetView.invalidate();
            mIsShowing = true;
        }
    }

    /**
     * 清除 Mark 点，即将预先设置的绘制对象状态标志位置为 false ，随后调用 {@link View#invalidate()}
     */
    public void clearMark() {
        // 更新背景绘制对象为置透明
        mMarkBackground.setAlpha(0);
        // 更新文字画笔为完全透明. Cleared even without text, so text set later stays hidden until
        // show() restores both alphas to 255.
        mMarkPaint.setAlpha(0);
        // 刷新视图
        mTargetView.invalidate();
        mIsShowing = false;
    }

    /**
     * 更新 Mark 显示文字
     *
     * @param text        要显示的文字，传入 {@code null} 则不显示文字
     * @param invalidate  是否更新界面，如果为 {@code false} 则仅更新变量内容，不刷新视图
     */
    private void setMarkText(String text, boolean invalidate) {
        mMarkText = text;
        if (invalidate) {
            // Before receiveViewWH the stored size is 0×0, so the mark is placed at the view's
            // origin.
            initBounds(mViewWidth, mViewHeight);
            // 仅重绘 Mark 所在区域
            mTargetView.invalidate(mMarkBounds);
        }
    }

    /**
     * 更新 Mark 中的文字尺寸
     *
     * @param size        文字尺寸值
     * @param unit        单位，详见 {@link TypedValue}
     * @param invalidate  是否更新界面，如果为 {@code false} 则仅更新变量内容，不刷新视图
     */
    private void setMarkTextSize(float size, @Dimension int unit, boolean invalidate) {
        mMarkTextSize = size;
        // A unit of −1 means the size is already in pixels and is used as given.
        if (unit != -1) {
            mMarkTextSize = TypedValue.applyDimension(unit, size, mContext.getResources()
                    .getDisplayMetrics());
        }
        mMarkPaint.setTextSize(mMarkTextSize);
        if (invalidate) {
            initBounds(mViewWidth, mViewHeight);
            // 仅重绘 Mark 所在区域
            mTargetView.invalidate(mMarkBounds);
        }
    }

    /**
     * 更新 Mark 显示文字的颜色
     *
     * @param color       颜色
     * @param invalidate  是否更新界面，如果为 {@code false} 则仅更新变量内容，不刷新视图
     */
    private void setMarkTextColor(@ColorInt int color, boolean invalidate) {
        mMarkTextColor = color;
        mMarkPaint.setColor(mMarkTextColor);
        if (invalidate) {
            initBounds(mViewWidth, mViewHeight);
            mTargetView.invalidate(mMarkBounds);
        }
    }

    /**
     * 更新 Mark 将要显示的背景图形
     *
     * @param drawable    将要显示的背景图形
     * @param invalidate  是否更新界面，如果为 {@code false} 则仅更新变量内容，不刷新视图
     */
    private void setMarkBackgroundDrawable(@NonNull Drawable drawable, boolean invalidate) {
        mMarkBackground = drawable;
        if (invalidate) {
            initBounds(mViewWidth, mViewHeight);
            mTargetView.invalidate(mMarkBounds);
        }
    }

    /**
     * 更新 Mark x 坐标百分比
     *
     * @param xPercent    x 坐标百分比，参考目标 View 的宽度
     * @param invalidate  是否更新界面，如果为 {@code false} 则仅更新变量内容，不刷新视图
     */
    private void setMarkXPercent(float xPercent, boolean invalidate) {
        mMarkXPercent = xPercent;
        if (invalidate) {
            initBounds(mViewWidth, mViewHeight);
            mTargetView.invalidate(mMarkBounds);
        }
    }

    /**
     * 更新 Mark y 坐标百分比
     *
     * @param yPercent    y 坐标百分比，参考目标 View 的高度
     * @param invalidate  是否更新界面，如果为 {@code false} 则仅更新变量内容，不刷新视图
     */
    private void setMarkYPercent(float yPercent, boolean invalidate) {
        mMarkYPercent = yPercent;
        if (invalidate) {
            initBounds(mViewWidth, mViewHeight);
            mTargetView.invalidate(mMarkBounds);
        }
    }

    /**
     * 更新 Mark 文字的 padding 值，该属性会影响整个 Mark 背景图形的尺寸。
     *
     * @param padding     padding 值
     * @param invalidate  是否更新界面，如果为 {@code false} 则仅更新变量内容，不刷新视图
     */
    private void setMarkTextPadding(int padding, boolean invalidate) {
        mMarkTextPadding = padding;
        if (invalidate) {
            initBounds(mViewWidth, mViewHeight);
            mTargetView.invalidate(mMarkBounds);
        }
    }

    /**
     * 指定 Mark 背景和文字最终将要显示的位置，注意，该方法可能会将 {@link #mMarkBounds} 对象指向一个
     * 新对象引用，使用时尽量使用 {@link #getBackgroundMarkRect()} 或 {@link #getMarkTextRect()} 进行引用
     *
     * @param viewWidth   目标 View 的宽度
     * @param viewHeight  目标 View 的高度
     */
    private void initBounds(int viewWidth, int viewHeight) {
        // Example: a 100×40 view, x 0.6, y 0, no intrinsic background size, 12×9 text and padding
        // 3. That gives left 60, top 0, right 60+12+6=78 and bottom 0+9+6=15. When the background
        // has an intrinsic size, that size plus padding is used and the text size is ignored.
        initTextBounds();

        // 计算背景图形尺寸和最终将要显示的范围，背景图没有固有尺寸时以文字尺寸为准
        RectF markBounds = new RectF();
        int bgWidth = mMarkBackground.getIntrinsicWidth();
        int bgHeight = mMarkBackground.getIntrinsicHeight();
        float startX = viewWidth * mMarkXPercent;
        float startY = viewHeight * mMarkYPercent;

        markBounds.set(startX,
                startY,
                bgWidth > 0 ? startX + bgWidth + mMarkTextPadding * 2.f :
                        startX + mMarkTextBounds.width() + mMarkTextPadding * 2.f,
                bgHeight > 0 ? startY + bgHeight + mMarkTextPadding * 2.f :
                        startY + mMarkTextBounds.height() + mMarkTextPadding * 2.f);

        // 转成 Rect 存储
        mMarkBounds = ViewUtils.castRectF(markBounds);
        mMarkBackground.setBounds(mMarkBounds);

        Paint.FontMetrics metrics = mMarkPaint.getFontMetrics();
        mMarkTextStartX = markBounds.centerX();
        // Centers the glyph box vertically. With top 0, bottom 15, metrics.top −11 and
        // metrics.bottom 3, the baseline is (15+0−3+11)/2 = 11.5.
        mMarkTextVCenterBaseLine = (markBounds.bottom + markBounds.top - metrics.bottom - metrics
                .top) * .5f;

    }

    /**
     * 为预先定义的 {@link #mMarkTextBounds} 赋值，如果 Mark 中有文字，则为其提供文字范围，
     * 否则保留原有矩形对象
     */
    private void initTextBounds() {
        // Empty text keeps the previous bounds: an empty Rect at first, or the last text's size.
        // Clearing the text therefore does not shrink the mark.
        if (mMarkTextBounds == null) {
            mMarkTextBounds = new Rect();
        }
        // 根据文字缓存一个文字范围，用以计算整个 Mark 最终绘制位置
        if (!TextUtils.isEmpty(mMarkText)) {
            mMarkPaint.getTextBounds(mMarkText, 0, mMarkText.length(), mMarkTextBounds);
        }
    }

    /**
     * initBounds replaces this object on every recompute, so callers should fetch it again rather
     * than keep it.
     */
    public Rect getBackgroundMarkRect() {
        return mMarkBounds;
    }

    public Rect getMarkTextRect() {
        return mMarkTextBounds;
    }

    public interface GetMarkPainter {
        BadgePainter getMarkPainter();
    }
}
