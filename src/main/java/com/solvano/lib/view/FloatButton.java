/*
 * Drags the view by changing its translation, measured from where the finger went down in raw
 * screen coordinates, so the view's own movement does not skew the offsets. A gesture becomes a
 * drag once either offset passes the system touch slop. From then on its moves and its release are
 * consumed here and no click fires. A gesture that stays within the slop goes to the normal
 * TextView handling and clicks.
 */
package com.solvano.lib.view;

import android.content.Context;
import android.support.v7.widget.AppCompatTextView;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;

/**
 * A button floating over the page that can be dragged anywhere; a tap without dragging clicks it.
 */
public class FloatButton extends AppCompatTextView {
    private final int touchSlop;
    private float downX, downY, startTranslationX, startTranslationY;
    private boolean dragging;

    public FloatButton(Context context) {
        this(context, null);
    }

    public FloatButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        // Being clickable makes the super handler accept ACTION_DOWN, so the rest of the gesture
        // comes back here.
        setClickable(true);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = event.getRawX();
                downY = event.getRawY();
                startTranslationX = getTranslationX();
                startTranslationY = getTranslationY();
                dragging = false;
                break;
            case MotionEvent.ACTION_MOVE:
                float dx = event.getRawX() - downX;
                float dy = event.getRawY() - downY;
                // Once dragging, the gesture stays a drag even if the finger returns within the
                // slop. For example, with a 24 px slop, a 30 px move right starts the drag and
                // sets translationX to its start value plus 30.
                if (dragging || Math.abs(dx) > touchSlop || Math.abs(dy) > touchSlop) {
                    dragging = true;
                    setTranslationX(startTranslationX + dx);
                    setTranslationY(startTranslationY + dy);
                    return true;
                }
                break;
            case MotionEvent.ACTION_UP:
                if (dragging) {
                    // The release never reaches super here, so the pressed state set on the down
                    // is cleared by hand.
                    setPressed(false);
                    return true;
                }
                break;
        }
        return super.onTouchEvent(event);
    }
}
