/*
 * Single-line text field with a clear icon in its right compound drawable slot. The icon is shown
 * while the field has text; on a focus change it is shown only if the field is focused and not
 * empty. setup applies the current visible flag to the drawables. Lifting a finger over the icon,
 * with an extra margin of deviation pixels, empties the text, which in turn hides the icon.
 */
package com.solvano.lib.view;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.EditText;

import com.solvano.lib.R;

public class ContentEditView extends EditText{

    /**
     * Whether the clear icon should be drawn; setup applies it.
     */
    private boolean visible;

    private Drawable eye;
    private Drawable eyeWithStrike;

    /**
     * Pixels added on every side of the icon's hit area.
     */
    protected int deviation = 5;

    public ContentEditView(Context context) {
        super(context);
        init(null);
    }

    public ContentEditView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(attrs);
    }

    public ContentEditView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(attrs);
    }
    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public ContentEditView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr,defStyleRes);
        init(attrs);
    }

    private void init(AttributeSet attrs) {
        setSingleLine();


        // mutate gives this view its own drawable state, so changes to it don't affect other users
        // of the same resource.
        eye = ContextCompat.getDrawable(getContext(),R.mipmap.edit_clear).mutate();

        setup();
    }

    protected void setup() {
        // Only the right slot, index 2, is replaced; left, top and bottom drawables set elsewhere
        // are kept.
        Drawable pw = visible ? eye : null;
        Drawable[] cds = getCompoundDrawables();
        setCompoundDrawablesWithIntrinsicBounds(cds[0], cds[1], pw, cds[3]);
    }

    /**
     * @return whether the clear icon is shown or not
     */
    public boolean isVisible() {
        return visible;
    }

    /**
     * @param visible whether the clear icon is shown or not
     */
    public void setVisible(boolean visible) {
        this.visible = visible;
        setup();
    }
    @Override
    protected void onTextChanged(CharSequence text, int start, int lengthBefore, int lengthAfter) {
        super.onTextChanged(text, start, lengthBefore, lengthAfter);
        // Text changes show the icon whenever there is text, even without focus.
        if (text.toString().length() == 0) {
            visible = false;
        } else {
            visible = true;
        }
        setup();
    }
    @Override
    protected void onFocusChanged(boolean focused, int direction, Rect previouslyFocusedRect) {
        super.onFocusChanged(focused, direction, previouslyFocusedRect);
        visible = focused && getText().toString().length() != 0;
        setup();
    }


    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_UP && visible) {
            Drawable drawable = getCompoundDrawables()[2];
            int x = (int) event.getX();
            // The icon sits in the right total padding (icon width plus drawable padding) minus
            // the plain right padding. Example: width 600, right padding 20, and an icon 40 wide
            // with no drawable padding give a total right padding of 60, so x must lie between 535
            // and 585.
            boolean onXAxis = x > getWidth() - getTotalPaddingRight() - deviation
                    && x < getWidth() - getPaddingRight() + deviation;
            if (drawable == null) {
                return super.onTouchEvent(event);
            }
            int height = drawable.getBounds()
                    .height();
            int y = (int) event.getY();
            // Treats the icon as vertically centred; e.g. a view height of 100 and an icon height
            // of 40 give a distance of 30, so y must lie between 25 and 75.
            int distance = (getHeight() - height) / 2;
            boolean onYAxis = y > distance - deviation
                    && y < distance + height + deviation;
            if (onXAxis && onYAxis  ) {
                // Clearing triggers onTextChanged, which hides the icon; the event still reaches
                // super below.
                setText("");
            }
        }
        return super.onTouchEvent(event);
    }

    /**
     * set the touch tolerance around the clear icon
     */
    public void setDeviation(int deviation) {
        this.deviation = deviation;
    }

}
