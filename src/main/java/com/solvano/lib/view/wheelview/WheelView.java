/*
 * Draws a vertical list of adapter items with the current one between two divider lines, and turns
 * drags and flings into a scroll position. The only scroll state is offset, in pixels. Drawing,
 * getCurrentItem and settling all work it back into items by dividing by a row height derived from
 * the text size. A drag changes offset directly. On release, a projected target goes to settle,
 * which rounds it to a whole row and animates offset there. In cyclic mode indices wrap modulo the
 * count and offset is unbounded; otherwise touch and settle keep it within 0 to (count - 1) rows.
 */
package com.solvano.lib.view.wheelview;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;

import com.solvano.lib.view.wheelview.adapter.ArrayWheelAdapter;

/**
 * A picker wheel: the items scroll vertically and the one between the two lines in the middle is
 * the current item. Drag or fling it; it settles on an item.
 */
public class WheelView extends View {
    /**
     * Sets the measured height to five rows: the middle row is the current one, with two rows on
     * each side.
     */
    private static final int VISIBLE_ITEMS = 5;

    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private ArrayWheelAdapter adapter;
    private boolean cyclic;
    /** Scroll position in px: item i is current at i * itemHeight. */
    private float offset;
    private float lastY;
    private VelocityTracker velocityTracker;
    private ValueAnimator settleAnimator;

    public WheelView(Context context) {
        this(context, null);
    }

    public WheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        textPaint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 17, getResources().getDisplayMetrics()));
        textPaint.setTextAlign(Paint.Align.CENTER);
        linePaint.setColor(Color.parseColor("#E5E5E5"));
        linePaint.setStrokeWidth(getResources().getDisplayMetrics().density);
    }

    public void setCyclic(boolean cyclic) {
        this.cyclic = cyclic;
    }

    public void setAdapter(ArrayWheelAdapter adapter) {
        this.adapter = adapter;
        offset = 0;
        invalidate();
    }

    public void setCurrentItem(int index) {
        if (settleAnimator != null) settleAnimator.cancel();
        // Offset is not clamped here, but getCurrentItem wraps or clamps the rounded index, so it
        // still reports an item in range.
        offset = index * itemHeight();
        invalidate();
    }

    public int getCurrentItem() {
        int count = count();
        if (count == 0) return 0;
        // Rounding picks the nearest row: offset 100 with rows of 40.8 px gives 2.45, so index 2.
        int index = Math.round(offset / itemHeight());
        // The double modulo keeps negative indices in range: index -1 with 5 items gives ((-1 % 5)
        // + 5) % 5 = 4.
        return cyclic ? ((index % count) + count) % count : Math.max(0, Math.min(count - 1, index));
    }

    private int count() {
        return adapter == null ? 0 : adapter.getItemsCount();
    }

    private float itemHeight() {
        // Row height is 2.4 times the text size: 17sp at density 3 is 51 px of text, so rows are
        // 122.4 px.
        return textPaint.getTextSize() * 2.4f;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Asks for five rows plus padding; resolveSize lets an exact parent spec, or a smaller
        // at-most spec, win.
        int height = (int) (itemHeight() * VISIBLE_ITEMS) + getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec),
                resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int count = count();
        float itemHeight = itemHeight();
        float centerY = getHeight() / 2f;
        canvas.drawLine(0, centerY - itemHeight / 2, getWidth(), centerY - itemHeight / 2, linePaint);
        canvas.drawLine(0, centerY + itemHeight / 2, getWidth(), centerY + itemHeight / 2, linePaint);
        if (count == 0) return;
        // Starts one row above the topmost visible one. At offset 3 rows, first = 3 - 2 - 1 = 0
        // and the loop covers rows 0 to 7, so partly visible rows at both edges are drawn too.
        int first = (int) Math.floor(offset / itemHeight) - VISIBLE_ITEMS / 2 - 1;
        Paint.FontMetrics fm = textPaint.getFontMetrics();
        for (int i = first; i <= first + VISIBLE_ITEMS + 2; i++) {
            int index = cyclic ? ((i % count) + count) % count : i;
            // Without cycling, rows before 0 or past the last item are skipped, leaving blank
            // space at the ends.
            if (index < 0 || index >= count) continue;
            // Row i sits i rows below the centre line, moved up by the scroll offset.
            float y = centerY + i * itemHeight - offset;
            // The value is 0 on the centre line and reaches 1 at 2.5 rows away; it is capped
            // there.
            float distance = Math.min(1f, Math.abs(y - centerY) / (itemHeight * (VISIBLE_ITEMS / 2f)));
            // The threshold is 0.5 / 5 * 2 = 0.2, i.e. half a row of the 2.5-row range, so only
            // text near the centre is dark.
            textPaint.setColor(distance < 0.5f / VISIBLE_ITEMS * 2 ? Color.parseColor("#303030") : Color.parseColor("#A0A0A0"));
            // Alpha falls from 255 at the centre to 255 * 0.4 = 102 at full distance.
            textPaint.setAlpha((int) (255 * (1 - distance * 0.6f)));
            // Subtracting half of ascent + descent centres the glyphs vertically on y.
            canvas.drawText(String.valueOf(adapter.getItem(index)), getWidth() / 2f, y - (fm.ascent + fm.descent) / 2, textPaint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (velocityTracker == null) velocityTracker = VelocityTracker.obtain();
        velocityTracker.addMovement(event);
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // A new touch stops a running settle, so the drag continues from wherever the
                // animation left offset.
                if (settleAnimator != null) settleAnimator.cancel();
                lastY = event.getY();
                // Keeps scrolling parents from taking over the vertical drag.
                getParent().requestDisallowInterceptTouchEvent(true);
                return true;
            case MotionEvent.ACTION_MOVE:
                // Moving the finger up (y falling) raises offset and brings later items to the
                // centre.
                offset += lastY - event.getY();
                lastY = event.getY();
                clampOffset();
                invalidate();
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // 1000 gives velocity in pixels per second.
                velocityTracker.computeCurrentVelocity(1000);
                // A fling carries on for about a fifth of a second at the release speed.
                float target = offset - velocityTracker.getYVelocity() * 0.2f;
                velocityTracker.recycle();
                velocityTracker = null;
                // An upward flick of -1500 px/s adds 300 px to the target before it is rounded to
                // a row.
                settle(target);
                return true;
        }
        return super.onTouchEvent(event);
    }

    private void clampOffset() {
        // Without cycling, the offset is limited to 0 to (count - 1) rows; Math.max(0, ...) keeps
        // the range [0, 0] when there are no items.
        if (!cyclic) offset = Math.max(0, Math.min(Math.max(0, count() - 1) * itemHeight(), offset));
    }

    private void settle(float target) {
        float itemHeight = itemHeight();
        // Snaps to the nearest row: a target of 130 with 51 px rows gives round(2.55) = 3, so 153.
        float end = Math.round(target / itemHeight) * itemHeight;
        if (!cyclic) end = Math.max(0, Math.min(Math.max(0, count() - 1) * itemHeight, end));
        // Starts from the current offset, so the snap continues smoothly from where the finger let
        // go.
        settleAnimator = ValueAnimator.ofFloat(offset, end);
        settleAnimator.setDuration(200);
        settleAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                // Each frame writes offset; a cancel leaves it at the last frame's value.
                offset = (float) animation.getAnimatedValue();
                invalidate();
            }
        });
        settleAnimator.start();
    }
}
