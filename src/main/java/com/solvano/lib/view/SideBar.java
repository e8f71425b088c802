/*
 * Splits its height into 27 equal cells, A to Z plus "#", and draws each letter centred in its
 * cell, the touched one in a different colour. Every touch is handled in dispatchTouchEvent: its y
 * picks a cell, and a change of cell reports that letter and shows it in the text view. A release
 * or cancel clears the choice and hides the text view.
 */
package com.solvano.lib.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

/**
 * The letter index at the side of a list. Touching a letter reports it and shows it in the text
 * view set by setTextView.
 */
public class SideBar extends View {
    private static final String[] LETTERS = {"A", "B", "C", "D", "E", "F", "G", "H", "I", "J", "K", "L", "M",
            "N", "O", "P", "Q", "R", "S", "T", "U", "V", "W", "X", "Y", "Z", "#"};
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private OnTouchingLetterChangedListener listener;
    private TextView textDialog;
    /**
     * -1 means no letter is touched; a release or cancel resets it to -1.
     */
    private int choose = -1;

    public SideBar(Context context) {
        this(context, null);
    }

    public SideBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 11, getResources().getDisplayMetrics()));
        paint.setTextAlign(Paint.Align.CENTER);
    }

    public void setTextView(TextView textDialog) {
        this.textDialog = textDialog;
    }

    public void setOnTouchingLetterChangedListener(OnTouchingLetterChangedListener listener) {
        this.listener = listener;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float cellHeight = (float) getHeight() / LETTERS.length;
        for (int i = 0; i < LETTERS.length; i++) {
            paint.setColor(i == choose ? Color.parseColor("#FC434A") : Color.parseColor("#7E7E7E"));
            // Placing the baseline at three quarters of the cell sets the letter low in it. In a
            // 540 px tall view each cell is 20 px, so "C" at index 2 sits at 55.
            canvas.drawText(LETTERS[i], getWidth() / 2f, cellHeight * i + cellHeight * 0.75f, paint);
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        // For example, y 130 in a 540 px view gives 6.5, truncated to 6, which is "G". Touches
        // above or below the view give indices outside the range and are ignored below.
        int index = (int) (event.getY() / getHeight() * LETTERS.length);
        if (event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL) {
            choose = -1;
            if (textDialog != null) textDialog.setVisibility(View.INVISIBLE);
        } else if (index != choose && index >= 0 && index < LETTERS.length) {
            choose = index;
            if (listener != null) listener.onTouchingLetterChanged(LETTERS[index]);
            if (textDialog != null) {
                textDialog.setText(LETTERS[index]);
                textDialog.setVisibility(View.VISIBLE);
            }
        }
        invalidate();
        // Since super is never called, onTouchEvent and touch listeners are not reached. Returning
        // true keeps the rest of the gesture coming here.
        return true;
    }

    public interface OnTouchingLetterChangedListener {
        void onTouchingLetterChanged(String letter);
    }
}
