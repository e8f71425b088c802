/*
 * Checkable view drawn entirely in onDraw as a pill-shaped track with a white circle, at the left
 * end when off and the right end when on. A click goes through performClick to toggle and then
 * setChecked. That redraws and notifies the listener only when the value actually changes.
 */
package com.solvano.lib.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Checkable;

/**
 * An on/off switch: a track (green when on) with a round thumb; a tap toggles it.
 */
public class SwitchButton extends View implements Checkable {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF track = new RectF();
    private boolean checked;
    private OnCheckedChangeListener listener;

    public SwitchButton(Context context) {
        this(context, null);
    }

    public SwitchButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Made clickable so that taps reach performClick without any click listener being set.
        setClickable(true);
    }

    public void setOnCheckedChangeListener(OnCheckedChangeListener listener) {
        this.listener = listener;
    }

    @Override
    public void setChecked(boolean checked) {
        // Setting the same value returns early: no redraw and no callback.
        if (this.checked == checked) return;
        this.checked = checked;
        invalidate();
        if (listener != null) listener.onCheckedChanged(this, checked);
    }

    @Override
    public boolean isChecked() {
        return checked;
    }

    @Override
    public void toggle() {
        setChecked(!checked);
    }

    @Override
    public boolean performClick() {
        // Toggles before calling super, so any OnClickListener already sees the new state.
        toggle();
        return super.performClick();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        float density = getResources().getDisplayMetrics().density;
        // Asks for 50 x 30 dp; resolveSize lets an exact size, or a smaller at-most size, from the
        // parent win.
        setMeasuredDimension(resolveSize((int) (50 * density), widthMeasureSpec),
                resolveSize((int) (30 * density), heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float h = getHeight();
        float r = h / 2;
        track.set(0, 0, getWidth(), h);
        paint.setColor(checked ? Color.parseColor("#4CD964") : Color.parseColor("#E5E5E5"));
        canvas.drawRoundRect(track, r, r, paint);
        paint.setColor(Color.WHITE);
        // The thumb radius is half the height minus 2 dp, leaving a rim; at height 90 px and
        // density 3 it is 39 px, centred 45 px from the chosen end.
        canvas.drawCircle(checked ? getWidth() - r : r, r, r - 2 * getResources().getDisplayMetrics().density, paint);
    }

    public interface OnCheckedChangeListener {
        void onCheckedChanged(SwitchButton switchButton, boolean checked);
    }
}
