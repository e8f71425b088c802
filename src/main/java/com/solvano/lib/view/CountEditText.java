/*
 * Turns an EditText into a numeric stepper in which the left compound drawable acts as a minus
 * button and the right one as a plus button. onLayout turns the drawables' bounds into hit areas,
 * and onTouchEvent turns short, still taps inside them into clickedLeftDrawable or
 * clickedRightDrawable, which write the new count back with setText. Each later text change, typed
 * or clicked, runs through the TextWatcher: it parses the text into mCount, reports it through
 * OnReceiveCount, clamps it to the min/max range and swaps the icons. mIsClicked and mExceed carry
 * a click's outcome from the click handler to that callback.
 */
package com.solvano.lib.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.AppCompatEditText;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.SoundEffectConstants;
import android.widget.TextView;

import com.solvano.lib.R;
import com.solvano.lib.utils.CommonUtils;
import com.solvano.lib.utils.ConvertUtils;

/**
 * 增加提供计数输入框功能的EditText控件
 */
public class CountEditText extends AppCompatEditText {

    /**
     * 按下时长阈值
     */
    private static final int MIN_DOWN_DURATION = 10;

    /**
     * Largest movement in pixels, on each axis, between down and up for a press to still count as
     * an icon tap.
     */
    private int mMoveSlop = 50;
    private long mDownTime = 0;
    private float mDownX = 0F;
    private float mDownY;
    /**
     * Null until onLayout sees a right drawable; spans from the icon's inner edge to the view's
     * right edge at full height.
     */
    private Rect mRightDrawable; // 右边位图控制
    private Rect mLeftDrawable; // 左边位图控制
    private OnReceiveCount mOnReceiveCount;
    private int mCountOffset = 1;
    private Paint mCutOffRulePaint; // 切割线画笔
    private int mMaxCount = Integer.MAX_VALUE;
    private int mMinCount; // 默认最小值为０
    /**
     * Mirrors the parsed text; the click handlers step it and the watcher overwrites it on every
     * change.
     */
    private int mCount; // 当前值默认为０
    /**
     * Set by the click handlers before setText, and reset to -2 by callReceive after each
     * delivered callback.
     */
    private int mExceed;
    /**
     * True from a minus or plus click until the end of the watcher run it triggers, so callReceive
     * forwards mExceed instead of deriving it from the range.
     */
    private boolean mIsClicked;
    private TextWatcher mWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            // nothing to do!
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        @Override
        public void afterTextChanged(Editable s) {
            String text = s.toString();
            mCount = ConvertUtils.parseInt(text);
            // 0特殊处理
            if (mCount == 0) {
                // When the minimum is nonzero, a literal "0" is replaced by it; that setText
                // re-enters this watcher, which updates mCount and the icons before this outer run
                // continues.
                if (TextUtils.equals(s, "0") && mMinCount != 0) {
                    setText(String.valueOf(mMinCount));
                }
                callReceive(s);
                //重设定compoundDrawables
                setCompoundDrawables();
                mIsClicked = false;
                return;
            }

            // The listener sees the value before clamping, so an out-of-range entry is reported
            // first, and the clamping setText below causes a second callback from the nested
            // watcher run.
            callReceive(s);

            // 最小值校验
            if (mMinCount < mMaxCount) {
                if (mCount < mMinCount) {
                    mCount = mMinCount;
                    setText(String.valueOf(mCount));
                }
            }

            // 最大值校验
            if (mMaxCount >= mMinCount) {
                if (mCount > mMaxCount) {
                    mCount = mMaxCount;
                    setText(String.valueOf(mCount));
                }
            }

            //重设定compoundDrawables
            setCompoundDrawables();
            // Cleared last, so nested runs started by a clamping setText still see the click flag.
            mIsClicked = false;
        }
    };

    /**
     * Invoked from the TextWatcher, possibly twice for one edit when the value is clamped or a "0"
     * is replaced.
     */
    public interface OnReceiveCount {
        /**
         * 接收计数方法回调
         *
         * @param view      输入框
         * @param text      输入文本内容
         * @param count     解析输入文本内容返回的计数
         * @param exceedCon <p>
         *                  <ul>0：未超出限额</ul>
         *                  <ul>1：大于最大限额</ul>
         *                  <ul>-1：等于或者小于最小限额</ul>
         *                  <ul>-2：通过＋　－按钮调整，无法得知是否超过限额</ul>
         *                  </p>
         */
        void onReceive(CountEditText view, Editable text, int count, int exceedCon);
    }

    public CountEditText(Context context) {
        this(context, null);
    }

    public CountEditText(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CountEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // The initial text is set before the watcher is attached, so it fires no callback and
        // leaves the supplied drawables in place.
        setText(String.valueOf(mMinCount));
        // Anti-aliased 1-pixel opaque grey paint for the divider lines drawn in onDraw.
        mCutOffRulePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mCutOffRulePaint.setStrokeWidth(1);
        mCutOffRulePaint.setColor(0xFF7E7E7E);

        addTextChangedListener(mWatcher);
    }

    public void setOnReceiveCount(OnReceiveCount onReceiveCount) {
        this.mOnReceiveCount = onReceiveCount;
    }

    /**
     * 设置计数偏移量，默认为１
     *
     * @param offset 偏移量
     */
    public void setCountOffset(int offset) {
        this.mCountOffset = offset;
    }

    /**
     * 设置最大值
     *
     * @param max 最大值
     */
    public void setMaxCount(int max) {
        // Does not revalidate the current text; the new maximum applies from the next text change.
        this.mMaxCount = max;
    }

    /**
     * 设置最小值
     *
     * @param min 最小值
     */
    public void setMinCount(int min) {
        this.mMinCount = min;
        mCount = mMinCount;
        // After construction this goes through the watcher, so the listener is notified and the
        // icons are refreshed.
        setText(String.valueOf(mMinCount));
    }

    /**
     * 获取最大值
     */
    public int getMaxCount() {
        return mMaxCount;
    }

    /**
     * 获取最小值
     */
    public int getMinCount() {
        return mMinCount;
    }

    /**
     * 设置默认值
     */
    public void setDefaultCount(int count) {
        mCount = count;
        // When the bounds are ordered, the watcher replaces a value outside them with the bound it
        // crossed.
        setText(String.valueOf(count));
    }

    /**
     * 获取默认值
     */
    public int getDefaultCount() {
        return mCount;
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        Drawable[] drawables = getCompoundDrawables();
        if (drawables.length <= 0) {
            return;
        }
        Drawable leftDrawable = drawables[0];// 左边图
        Drawable rightDrawable = drawables[2]; // 右边图
        if (leftDrawable != null) {
            Rect imgBounds = leftDrawable.getBounds();
            // For example, bounds right 40, left padding 10 and drawable padding 8 give a hit area
            // from 0 to 58 across the full height.
            mLeftDrawable = new Rect(0, 0,
                    imgBounds.right + getPaddingLeft() + getCompoundDrawablePadding(), getHeight());
        }
        if (rightDrawable != null) {
            Rect imgBounds = rightDrawable.getBounds();
            // Mirror of the left area, measured from the right edge: with width 300, bounds right
            // 40, drawable padding 8 and right padding 10 it starts at 242.
            mRightDrawable = new Rect(getWidth() -
                    (imgBounds.right + getCompoundDrawablePadding() + getPaddingRight()), 0, getWidth(), getHeight());
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Each divider sits on the inner edge of a hit area, separating the icon from the text.
        if (mLeftDrawable != null) {
            canvas.drawLine(mLeftDrawable.right, 0, mLeftDrawable.right, mLeftDrawable.bottom, mCutOffRulePaint);
        }
        if (mRightDrawable != null) {
            canvas.drawLine(mRightDrawable.left, 0, mRightDrawable.left, mRightDrawable.bottom, mCutOffRulePaint);
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        boolean dispatch = super.dispatchTouchEvent(event);
        CommonUtils.logCaller(getClass(), "dispatchTouchEvent " + dispatch);
        return dispatch;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // Icon handling needs both hit areas, which exist only once onLayout has seen both
                // drawables.
                if (mRightDrawable == null || mLeftDrawable == null) {
                    break;
                }
                // Time and position are recorded for any down, even outside the icons, and the up
                // check compares against them.
                mDownTime = System.currentTimeMillis();
                mDownX = event.getX();
                mDownY = event.getY();
                //如果点击位置在中间情况下 保持原动作
                if (isClickRect(mRightDrawable, mDownX, mDownY) ||
                        isClickRect(mLeftDrawable, mDownX, mDownY)) {
                    // 拦截左边　右边图标触发事件
                    return true;
                }
                break;
            case MotionEvent.ACTION_UP:
                if (mRightDrawable == null || mLeftDrawable == null) {
                    break;
                }
                long clickTime = System.currentTimeMillis() - mDownTime;
                float clickX = event.getX();
                float clickY = event.getY();
                // A tap counts only if it lasted over MIN_DOWN_DURATION ms and moved at most
                // mMoveSlop px per axis; a 5 ms press or a 60 px slide falls through to the
                // default handling.
                if (clickTime > MIN_DOWN_DURATION &&
                        Math.abs(clickX - mDownX) <= mMoveSlop &&
                        Math.abs(clickY - mDownY) <= mMoveSlop) {

                    // The up position decides which button acts, and the plus area is checked
                    // first.
                    if (isClickRect(mRightDrawable, clickX, clickY)) {
                        clickedRightDrawable();
                        return true;
                    } else if (isClickRect(mLeftDrawable, clickX, clickY)) {
                        clickedLeftDrawable();
                        return true;
                    }
                }
                break;
            default:
                break;
        }

        return super.onTouchEvent(event);
    }

    @Override
    public void setText(CharSequence text, TextView.BufferType type) {
        super.setText(text, type);
        // Keeps the cursor at the end after every programmatic change, including clamps and click
        // steps.
        setSelection(getText().length());
    }

    private void clickedLeftDrawable() {
        mIsClicked = true;
        // At or below the minimum the count is first raised by one, so with offset 1 a press at
        // minimum 0 gives 0 + 1 - 1 = 0 and reports -1; between the bounds mExceed keeps its
        // earlier value.
        if (mCount == mMaxCount) {
            mExceed = 0;
        } else if (mCount <= mMinCount) {
            mCount += 1;
            mExceed = -1;
        }
        CommonUtils.logCaller(getClass(), "clickedLeftDrawable");
        playSoundEffect(SoundEffectConstants.CLICK);
        mCount -= mCountOffset;
        setText(String.valueOf(mCount));
    }

    private void clickedRightDrawable() {
        mIsClicked = true;
        // At or above the maximum the count is first lowered by one, so with offset 1 and maximum
        // 5 a press at 5 gives 5 - 1 + 1 = 5 and reports 1.
        if (mCount >= mMaxCount) {
            mCount -= 1;
            mExceed = 1;
        } else if (mCount == mMinCount) {
            mExceed = 0;
        }
        CommonUtils.logCaller(getClass(), "clickedRightDrawable");
        playSoundEffect(SoundEffectConstants.CLICK);
        mCount += mCountOffset;
        setText(String.valueOf(mCount));
    }

    private void setCompoundDrawables() {
        Drawable[] drawables = getCompoundDrawables();
        // Plus stays active below the maximum or when the maximum is 0; minus is active only above
        // 1, whatever mMinCount is.
        Drawable plusSign = ContextCompat.getDrawable(getContext(),
                (mCount < mMaxCount || mMaxCount == 0) ? R.mipmap.plus_sign_pressed : R.mipmap.plus_sign_gray).mutate();
        Drawable minusSign = ContextCompat.getDrawable(getContext(),
                (mCount > 1) ? R.mipmap.minus_normal : R.mipmap.minus_gray).mutate();
        // Expects both side drawables to be set already; their bounds are copied so the new icons
        // keep the same size, and the four-argument setCompoundDrawables uses bounds as given.
        minusSign.setBounds(drawables[0].getBounds());
        plusSign.setBounds(drawables[2].getBounds());
        setCompoundDrawables(minusSign, null, plusSign, null);
    }

    private boolean isClickRect(Rect rect, float x, float y) {
        // Edges are inclusive.
        return x >= rect.left && x <= rect.right && y >= rect.top && y <= rect.bottom;
    }

    private void callReceive(Editable text) {
        // For clicks, the code chosen by the click handler is forwarded; for typed input it is
        // derived from the range, e.g. max 10 and count 12 give 1.
        if (mIsClicked) {
            if (mOnReceiveCount != null) {
                mOnReceiveCount.onReceive(this, text, mCount, mExceed);
                // After delivery the code becomes -2, so a later click between the bounds reports
                // -2, the value documented for button adjustments.
                mExceed = -2;
            }
        } else {
            if (mCount > mMaxCount) {
                mExceed = 1;
            } else if (mCount < mMinCount) {
                mExceed = -1;
            } else {
                mExceed = 0;
            }

            if (mOnReceiveCount != null) {
                mOnReceiveCount.onReceive(this, text, mCount, mExceed);
                mExceed = -2;
            }
        }
    }
}
