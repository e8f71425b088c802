/*
 * A single-line password field that shows or hides its text when the user taps the drawable on its
 * right edge. init loads the two eye icons and the is_normal attribute, then calls setup. setup
 * applies the transformation method for the current visible flag, notifies the listener and,
 * unless is_normal is true, places the matching icon in the right compound slot. onTouchEvent
 * tests where a tap is released against that icon's area, widened by deviation pixels on each
 * side, and flips visible through setup.
 */
package com.solvano.lib.view;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.support.v4.content.ContextCompat;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.EditText;

import com.solvano.lib.R;

public class PasswordView extends EditText {
    private Drawable eye;
    private Drawable eyeWithStrike;
    private boolean visible = false;
    private boolean isNormal = false;
    protected int deviation = 5;
    private VisibleChangeLisenter lisenter;

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public PasswordView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init(attrs);
    }

    public PasswordView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(attrs);
    }

    public PasswordView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(attrs);
    }

    public PasswordView(Context context) {
        super(context);
        init(null);
    }

    private void init(AttributeSet attrs) {
        setSingleLine();
        // mutate() gives each drawable its own state, so changes made to it do not affect other
        // drawables loaded from the same resource.
        eye = ContextCompat.getDrawable(getContext(),R.mipmap.eye_on).mutate();
        eyeWithStrike = ContextCompat.getDrawable(getContext(),R.mipmap.eye_off).mutate();
        TypedArray a = getContext().obtainStyledAttributes(attrs, R.styleable.PasswordView);
        isNormal = a.getBoolean(R.styleable.PasswordView_is_normal, false);
        a.recycle();
        setup();
    }

    /**
     * Also called from init, when lisenter is still null, so the listener only hears about changes
     * made after it is set.
     */
    protected void setup() {
        if (visible) {
            setTransformationMethod(HideReturnsTransformationMethod.getInstance());
        } else {
            setTransformationMethod(PasswordTransformationMethod.getInstance());
        }
        if (lisenter != null) {
            lisenter.visibleChange(visible);
        }

        // With is_normal true, the compound drawables stay as the layout defined them, so a tap
        // only toggles if some other right drawable is present.
        if (!isNormal) {
            Drawable drawable = visible ? eye : eyeWithStrike;
            Drawable[] compound = getCompoundDrawables();
            setCompoundDrawablesWithIntrinsicBounds(compound[0], compound[1], drawable, compound[3]);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_UP) {
            Drawable drawable = getCompoundDrawables()[2];
            if (drawable == null) {
                return super.onTouchEvent(event);
            }
            int x = (int) event.getX();
            // The horizontal hit range runs from the left edge of the right drawable area to the
            // right content edge, each widened by deviation. Example: width 400, total right
            // padding 60, right padding 10 and deviation 5 give an x range from 335 to 395.
            boolean drawableTouchX = x > (getWidth() - getTotalPaddingRight() - deviation) && x < (getWidth() - getPaddingRight() + deviation);
            int imageHeight = drawable.getBounds().height();
            int y = (int) event.getY();
            // The icon is treated as vertically centered. Example: height 100 and icon height 40
            // give tempY 30, so y must lie between 25 and 75.
            int tempY = (getHeight() - imageHeight) / 2;//从view顶端到图片顶端的距离。
            boolean drawableTouchY = y > tempY - deviation && y < imageHeight + tempY + deviation;
            if (drawableTouchX && drawableTouchY) {
                visible = !visible;
                setup();
            }
        }
        // The event is still passed to EditText after a toggle, so focus and cursor handling go on
        // as usual.
        return super.onTouchEvent(event);
    }

    /**
     *
     * @param deviation 点击密码图片的误差值。在输入框右侧显示密码的隐藏小图片。点击时应该点击到图片的中心点，此值为点击容错范围
     */
    public void setDeviation(int deviation) {
        this.deviation = deviation;
    }

    public void setVisible(boolean visible) {
        this.visible = visible;
        setup();
    }

    public void setChangeLisenter(VisibleChangeLisenter lisenter) {
        this.lisenter = lisenter;
    }

    public interface VisibleChangeLisenter {
        void visibleChange(boolean visible);
    }

}
