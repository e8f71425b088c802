/*
 * A CheckBox that splits touches at the right edge of its compound drawable: presses at or left of
 * that edge get normal CheckBox handling and can toggle it, while presses to the right are taken
 * over and reported to an OnTextClickListener without toggling. init sizes each compound drawable
 * from styled attributes and keeps the bounds of the last non-null one as the dividing rectangle.
 * With no compound drawable, every touch goes to the CheckBox unchanged.
 */
package com.solvano.lib.view;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.SoundEffectConstants;
import android.view.View;
import android.widget.CheckBox;

import com.solvano.lib.R;
import com.solvano.lib.utils.CommonUtils;
import com.solvano.lib.utils.ScreenUtils;

/**
 * 可以实现带文字点击的 CheckBox ，当点击文字区域时，便于自定义特定时间，但又不会影响 CheckBox 本身的点击事件。
 * 该 CheckBox 可使用 drawableLeft 、drawableTop 等属性设置一个图标显示在文字旁，并可以灵活配置图标大小。
 */
public class WithClickTextCheckBox extends CheckBox {
    /**
     * Optional receiver of text-area clicks; when it is null, a text click only plays the click
     * sound.
     */
    private OnTextClickListener mClickListener;

    //点击触发所需的最小时间
    private static final int MIN_DOWN_DURATION = 10;
    // move 事件触发的最小距离
    private int mMoveSlop = 50;
    // DOWN 事件的时间，参与点击合法性判断
    private long mDownTime = 0L;
    // DOWN 事件的 x 坐标，参与点击合法性判断
    private float mDownX = 0;
    /**
     * Bounds of the last sized compound drawable. Only its right edge is read, as the x split
     * between box and text. It stays null when no compound drawable is set.
     */
    private Rect mButtonDrawableRect;

    public WithClickTextCheckBox(Context context) {
        this(context, null);
    }

    public WithClickTextCheckBox(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs, 0, 0);
    }

    public WithClickTextCheckBox(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs, defStyleAttr, 0);
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public WithClickTextCheckBox(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init(context, attrs, defStyleAttr, defStyleRes);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // The allowed drift between down and up becomes the full measured width, replacing the
        // starting 50, so any release inside the view passes the drift check.
        mMoveSlop = getMeasuredWidth();
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        if (mButtonDrawableRect != null) {
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    mDownTime = System.currentTimeMillis();
                    mDownX = event.getX();
                    //文字区域的 DOWN 事件直接消费，不传递给 CheckBox
                    if(mDownX > mButtonDrawableRect.right){
                        // Consuming the down without calling super means the CheckBox never sees
                        // the press, so it has no press to turn into a toggle. Example: with a
                        // right edge of 40, a down at x 60 is taken here.
                        return true;
                    }
                    break;
                case MotionEvent.ACTION_UP:
                    long upTime = System.currentTimeMillis();
                    float deltaX = event.getX();
                    // A text click needs a press longer than 10 ms, a drift within mMoveSlop, and
                    // a release right of the drawable edge. For example, a down at 60 and an up at
                    // 70 after 50 ms, with the edge at 40, qualifies; any other up falls through
                    // to the CheckBox.
                    if (upTime - mDownTime > MIN_DOWN_DURATION
                            && Math.abs(deltaX - mDownX) <= mMoveSlop
                            && deltaX > mButtonDrawableRect.right) {
                        // 点击
                        playSoundEffect(SoundEffectConstants.CLICK);
                        if (mClickListener != null) {
                            mClickListener.onTextClick(this);
                        }
                        // The qualifying up is reported as not handled and is not passed to super.
                        return false;
                    }
                    break;
            }
        }
        // Moves, cancels, downs over the drawable and non-qualifying ups all reach normal CheckBox
        // handling; the action code and result are then passed to CommonUtils.logCaller.
        boolean invoke = super.dispatchTouchEvent(event);

        CommonUtils.logCaller(WithClickTextCheckBox.class, "event " + event.getAction() + " return " + invoke);
        return invoke;
    }

    public void setOnTextClickListener(OnTextClickListener listener) {
        mClickListener = listener;
    }

    public interface OnTextClickListener {
        void onTextClick(View view);
    }

    private void init(Context context, AttributeSet set, int defStyleAttr, int defStyleRes) {
        //解析 Drawable
        Drawable[] drawables = getCompoundDrawables();
        Drawable left = drawables[0];
        Drawable top = drawables[1];
        Drawable right = drawables[2];
        Drawable bottom = drawables[3];

        //解析 attr
        TypedArray array = context.obtainStyledAttributes(set, R.styleable.WithClickTextCheckBox,
                defStyleAttr, defStyleRes);

        //设置每个 Drawable 的宽高属性
        if (left != null) {
            // The default 15 is taken as pixels when the attribute is absent, and the size then
            // goes through autoSize before it becomes the drawable bounds.
            int width = (int) array.getDimension(R.styleable.WithClickTextCheckBox_drawableLeftWidth, 15);
            int height = (int) array.getDimension(R.styleable.WithClickTextCheckBox_drawableLeftHeight, 15);
            int[] reasonableSize = autoSize(width, height);

            left.setBounds(0, 0, reasonableSize[0], reasonableSize[1]);
            // Each non-null drawable overwrites this, so the last one checked wins: bottom over
            // right over top over left.
            mButtonDrawableRect = left.getBounds();
        }

        if (top != null) {
            int width = (int) array.getDimension(R.styleable.WithClickTextCheckBox_drawableTopWidth, 15);
            int height = (int) array.getDimension(R.styleable.WithClickTextCheckBox_drawableTopHeight, 15);
            int[] reasonableSize = autoSize(width, height);

            top.setBounds(0, 0, reasonableSize[0], reasonableSize[1]);
            mButtonDrawableRect = top.getBounds();
        }

        if (right != null) {
            int width = (int) array.getDimension(R.styleable.WithClickTextCheckBox_drawableRightWidth, 15);
            int height = (int) array.getDimension(R.styleable.WithClickTextCheckBox_drawableRightHeight, 15);
            int[] reasonableSize = autoSize(width, height);

            right.setBounds(0, 0, reasonableSize[0], reasonableSize[1]);
            mButtonDrawableRect = right.getBounds();
        }

        if (bottom != null) {
            int width = (int) array.getDimension(R.styleable.WithClickTextCheckBox_drawableBottomWidth, 15);
            int height = (int) array.getDimension(R.styleable.WithClickTextCheckBox_drawableBottomHeight, 15);
            int[] reasonableSize = autoSize(width, height);

            bottom.setBounds(0, 0, reasonableSize[0], reasonableSize[1]);
            mButtonDrawableRect = bottom.getBounds();
        }

        //更新上述属性
        setCompoundDrawables(left, top, right, bottom);

        array.recycle();
    }

    /**
     * 根据屏幕大小等比设置宽高，只改变 drawable 的大小，不改变 View 的大小
     *
     * @param dpW 原始宽度
     * @param dpH 原始高度
     * @return 重新计算后的大小
     */
    private int[] autoSize(int dpW, int dpH) {
        // Width and height are scaled separately by ScreenUtils and returned as a two-entry array,
        // width first.
        int tempW = ScreenUtils.scaleWidth(dpW);
        int tempH = ScreenUtils.scaleHeight(dpH);

        int[] result = new int[2];
        result[0] = tempW;
        result[1] = tempH;
        return result;
    }
}
