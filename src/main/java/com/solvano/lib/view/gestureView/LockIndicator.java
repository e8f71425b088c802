/*
 * Draws nine circles in a square grid sized by the shorter side, filling those whose digit appears
 * anywhere in the path string and outlining the rest; setPath stores the string and redraws.
 */
package com.solvano.lib.view.gestureView;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * A small 3 x 3 preview of a pattern: the dots named in the path (digits 1 to 9, see
 * LockPatternUtils) are filled.
 */
public class LockIndicator extends View {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private String path = "";

    public LockIndicator(Context context) {
        this(context, null);
    }

    public LockIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setStrokeWidth(getResources().getDisplayMetrics().density);
    }

    public void setPath(String path) {
        // Null becomes an empty string, so the indexOf calls in onDraw always run, and every dot
        // is then outlined.
        this.path = path == null ? "" : path;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float cell = Math.min(getWidth(), getHeight()) / 3f;
        float radius = cell * 0.3f;
        for (int i = 0; i < 9; i++) {
            // Only whether each digit is present matters; order and repeats in the path do not.
            boolean on = path.indexOf((char) ('1' + i)) >= 0;
            paint.setStyle(on ? Paint.Style.FILL : Paint.Style.STROKE);
            paint.setColor(on ? Color.parseColor("#3F7BE8") : Color.parseColor("#C5C5C5"));
            // Index i maps to column i % 3 and row i / 3: i 5 is row 1, column 2, centred at 2.5
            // and 1.5 cells.
            canvas.drawCircle(cell * (i % 3) + cell / 2, cell * (i / 3) + cell / 2, radius, paint);
        }
    }
}
