/*
 * Keeps a delete icon in the right compound drawable slot only while the field is focused and
 * holds text, and rechecks this on every text change and focus change. On a touch release, if the
 * icon shows and the release lands within the icon's width of the right padding edge, the text is
 * cleared. Clearing the text then hides the icon through onTextChanged. Every touch still passes
 * on to the normal EditText handling.
 */
package com.solvano.lib.view;

import android.content.Context;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.AppCompatEditText;
import android.util.AttributeSet;
import android.view.MotionEvent;

import com.solvano.lib.R;

/**
 * An input with a delete icon at its right end while it has focus and text; tapping the icon
 * clears the text.
 */
public class EditTextWithDel extends AppCompatEditText {
    private final Drawable delIcon;

    public EditTextWithDel(Context context) {
        this(context, null);
    }

    public EditTextWithDel(Context context, AttributeSet attrs) {
        this(context, attrs, android.support.v7.appcompat.R.attr.editTextStyle);
    }

    public EditTextWithDel(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        delIcon = ContextCompat.getDrawable(context, R.mipmap.edit_clear);
        // Drawables given to setCompoundDrawables must have bounds already set; the intrinsic size
        // keeps the icon at its natural size.
        delIcon.setBounds(0, 0, delIcon.getIntrinsicWidth(), delIcon.getIntrinsicHeight());
        updateDelIcon();
    }

    private void updateDelIcon() {
        Drawable[] drawables = getCompoundDrawables();
        // The null check is needed because onTextChanged can run during the super constructor,
        // before delIcon is assigned.
        boolean show = delIcon != null && isFocused() && length() > 0;
        // Left, top and bottom drawables are kept as they were; only the right slot changes.
        setCompoundDrawables(drawables[0], drawables[1], show ? delIcon : null, drawables[3]);
    }

    @Override
    protected void onTextChanged(CharSequence text, int start, int lengthBefore, int lengthAfter) {
        super.onTextChanged(text, start, lengthBefore, lengthAfter);
        updateDelIcon();
    }

    @Override
    protected void onFocusChanged(boolean focused, int direction, Rect previouslyFocusedRect) {
        super.onFocusChanged(focused, direction, previouslyFocusedRect);
        updateDelIcon();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_UP && getCompoundDrawables()[2] != null
                && event.getX() > getWidth() - getPaddingRight() - delIcon.getBounds().width()) {
            setText("");
        }
        // super still runs after clearing, so focus and cursor handling go on as usual.
        return super.onTouchEvent(event);
    }
}
