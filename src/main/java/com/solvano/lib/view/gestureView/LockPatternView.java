/*
 * Turns touch events into an ordered list of grid cells. A press clears the old pattern, and
 * presses and moves hit-test the nine dots. Each newly reached dot, plus any skipped middle dot,
 * is marked in drawn, appended to pattern and reported. Lifting reports the whole list and leaves
 * it shown, while cancel clears it. onDraw reads the same grid and list, plus the last touch point
 * while a pattern is in progress, which is why the touch cases invalidate after their changes.
 */
package com.solvano.lib.view.gestureView;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.HapticFeedbackConstants;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * A 3 x 3 grid of dots; dragging across them draws a pattern, reported cell by cell and when the
 * finger lifts.
 */
public class LockPatternView extends View {

    public enum DisplayMode {
        /** The pattern as drawn. */
        Correct,
        /** The pattern marked wrong (red). */
        Wrong
    }

    /**
     * Grey is for untouched dots, blue for drawn ones, and red for drawn ones in Wrong mode.
     */
    private static final int COLOR_NORMAL = Color.parseColor("#C5C5C5");
    private static final int COLOR_SELECTED = Color.parseColor("#3F7BE8");
    private static final int COLOR_WRONG = Color.parseColor("#FC434A");

    private final Paint dotPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path path = new Path();
    /**
     * pattern keeps the order and drawn answers "already used" in constant time; addCellNow and
     * clearPattern always change both together.
     */
    private final ArrayList<Cell> pattern = new ArrayList<>();
    private final boolean[][] drawn = new boolean[3][3];
    private DisplayMode displayMode = DisplayMode.Correct;
    private OnPatternListener onPatternListener;
    private boolean tactileFeedbackEnabled = true;
    /**
     * True from the first dot hit until the finger lifts; while true, onDraw extends the line to
     * the finger.
     */
    private boolean inProgress;
    private float touchX, touchY;

    public LockPatternView(Context context) {
        this(context, null);
    }

    public LockPatternView(Context context, AttributeSet attrs) {
        super(context, attrs);
        linePaint.setStyle(Paint.Style.STROKE);
        linePaint.setStrokeCap(Paint.Cap.ROUND);
        linePaint.setStrokeJoin(Paint.Join.ROUND);
        linePaint.setStrokeWidth(3 * getResources().getDisplayMetrics().density);
    }

    public void setOnPatternListener(OnPatternListener onPatternListener) {
        this.onPatternListener = onPatternListener;
    }

    public void setTactileFeedbackEnabled(boolean enabled) {
        this.tactileFeedbackEnabled = enabled;
    }

    public void setDisplayMode(DisplayMode displayMode) {
        this.displayMode = displayMode;
        invalidate();
    }

    public void clearPattern() {
        pattern.clear();
        for (boolean[] row : drawn) java.util.Arrays.fill(row, false);
        // Also resets the mode to Correct, so a new press removes the wrong marking; the listener
        // is not told from here.
        displayMode = DisplayMode.Correct;
        inProgress = false;
        invalidate();
    }

    private float cellSize() {
        // Cells are square, each a third of the shorter padded side: a padded area of 900 x 1200
        // gives 300.
        return Math.min(getWidth() - getPaddingLeft() - getPaddingRight(), getHeight() - getPaddingTop() - getPaddingBottom()) / 3f;
    }

    private float centerX(int column) {
        float size = cellSize();
        float left = getPaddingLeft() + (getWidth() - getPaddingLeft() - getPaddingRight() - 3 * size) / 2;
        return left + size * column + size / 2;
    }

    private float centerY(int row) {
        float size = cellSize();
        // The 3 x 3 block is centred on the longer axis: a padded height of 1200 with cells of 300
        // leaves 150 above the grid.
        float top = getPaddingTop() + (getHeight() - getPaddingTop() - getPaddingBottom() - 3 * size) / 2;
        return top + size * row + size / 2;
    }

    /** The cell whose dot (the inner 70 % of its square) is under the point, or null. */
    private Cell hitCell(float x, float y) {
        // With cells of 300, the half-width is 105, so x 550 hits a dot centred at 450 while x 560
        // does not.
        float hit = cellSize() * 0.35f;
        for (int row = 0; row < 3; row++) {
            for (int column = 0; column < 3; column++) {
                if (Math.abs(x - centerX(column)) < hit && Math.abs(y - centerY(row)) < hit) {
                    return Cell.of(row, column);
                }
            }
        }
        return null;
    }

    private void addCell(Cell cell) {
        // A dot already used is ignored, so a pattern never holds a cell twice.
        if (drawn[cell.row][cell.column]) return;
        // A cell passed over on a straight line between two others joins the pattern first.
        if (!pattern.isEmpty()) {
            Cell last = pattern.get(pattern.size() - 1);
            int dRow = cell.row - last.row;
            int dColumn = cell.column - last.column;
            // Only steps of exactly two, or zero, in both row and column have a middle cell
            // (straight across, down or diagonal). Going from (0,0) to (2,2) adds (1,1), while a
            // step of (1,2) adds nothing.
            if ((Math.abs(dRow) == 2 || dRow == 0) && (Math.abs(dColumn) == 2 || dColumn == 0)) {
                Cell middle = Cell.of(last.row + dRow / 2, last.column + dColumn / 2);
                // The middle is added only if it is unused, so crossing an already drawn dot adds
                // nothing extra.
                if (!drawn[middle.row][middle.column]) addCellNow(middle);
            }
        }
        addCellNow(cell);
    }

    private void addCellNow(Cell cell) {
        drawn[cell.row][cell.column] = true;
        pattern.add(cell);
        if (tactileFeedbackEnabled) performHapticFeedback(HapticFeedbackConstants.VIRTUAL_KEY);
        // The listener receives a copy, so the list it keeps does not change as more cells are
        // added.
        if (onPatternListener != null) onPatternListener.onPatternCellAdded(new ArrayList<>(pattern));
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // A disabled view ignores touches and returns false, so it does not take the gesture.
        if (!isEnabled()) return false;
        touchX = event.getX();
        touchY = event.getY();
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // Each new press starts a fresh pattern and also removes the Wrong marking.
                clearPattern();
                Cell cell = hitCell(touchX, touchY);
                if (cell != null) {
                    inProgress = true;
                    // The size passed is 0 here, since clearPattern has just run.
                    if (onPatternListener != null) onPatternListener.onPatternStart(pattern.size());
                    addCell(cell);
                }
                invalidate();
                return true;
            case MotionEvent.ACTION_MOVE:
                Cell hit = hitCell(touchX, touchY);
                if (hit != null) {
                    // A press on empty space is allowed; the pattern then starts at the first dot
                    // the finger reaches.
                    if (!inProgress) {
                        inProgress = true;
                        if (onPatternListener != null) onPatternListener.onPatternStart(pattern.size());
                    }
                    addCell(hit);
                }
                invalidate();
                return true;
            case MotionEvent.ACTION_UP:
                inProgress = false;
                // A gesture that reached no dot reports nothing when the finger lifts.
                if (!pattern.isEmpty() && onPatternListener != null) {
                    onPatternListener.onPatternDetected(new ArrayList<>(pattern));
                }
                invalidate();
                return true;
            case MotionEvent.ACTION_CANCEL:
                clearPattern();
                // Cancel clears the pattern and reports onPatternCleared instead of
                // onPatternDetected.
                if (onPatternListener != null) onPatternListener.onPatternCleared();
                return true;
        }
        // Any other action is left unhandled.
        return false;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float size = cellSize();
        int activeColor = displayMode == DisplayMode.Wrong ? COLOR_WRONG : COLOR_SELECTED;
        for (int row = 0; row < 3; row++) {
            for (int column = 0; column < 3; column++) {
                dotPaint.setColor(drawn[row][column] ? activeColor : COLOR_NORMAL);
                dotPaint.setStyle(Paint.Style.FILL);
                // Each dot gets a small fill of 0.1 cell radius; drawn dots also get a ring of 0.3
                // cell.
                canvas.drawCircle(centerX(column), centerY(row), size * 0.1f, dotPaint);
                if (drawn[row][column]) {
                    dotPaint.setStyle(Paint.Style.STROKE);
                    // The ring's stroke is half the 3 dp line width.
                    dotPaint.setStrokeWidth(linePaint.getStrokeWidth() / 2);
                    canvas.drawCircle(centerX(column), centerY(row), size * 0.3f, dotPaint);
                }
            }
        }
        // With no cells there is no line, even while the finger is down.
        if (pattern.isEmpty()) return;
        path.reset();
        for (int i = 0; i < pattern.size(); i++) {
            Cell cell = pattern.get(i);
            if (i == 0) path.moveTo(centerX(cell.column), centerY(cell.row));
            else path.lineTo(centerX(cell.column), centerY(cell.row));
        }
        // While drawing, a last segment runs from the latest dot to the finger.
        if (inProgress) path.lineTo(touchX, touchY);
        linePaint.setColor(activeColor);
        canvas.drawPath(path, linePaint);
    }

    /**
     * A dot of the grid, row and column 0 to 2.
     */
    public static class Cell {
        /**
         * One shared instance per position, so cells can be compared with == and Cell.of allocates
         * nothing; a row or column outside 0 to 2 throws ArrayIndexOutOfBoundsException.
         */
        private static final Cell[][] CELLS = new Cell[3][3];

        static {
            for (int row = 0; row < 3; row++) {
                for (int column = 0; column < 3; column++) {
                    CELLS[row][column] = new Cell(row, column);
                }
            }
        }

        final int row;
        final int column;

        private Cell(int row, int column) {
            this.row = row;
            this.column = column;
        }

        public static Cell of(int row, int column) {
            return CELLS[row][column];
        }

        public int getRow() {
            return row;
        }

        public int getColumn() {
            return column;
        }
    }

    /**
     * During a gesture the calls come in this order: onPatternStart, then onPatternCellAdded once
     * per added cell, then onPatternDetected on lift or onPatternCleared on cancel.
     */
    public interface OnPatternListener {
        /** A new pattern begins; the argument is the number of cells drawn before it (0). */
        void onPatternStart(int index);

        /**
         * Called only for ACTION_CANCEL; calling clearPattern from code does not trigger it.
         */
        void onPatternCleared();

        void onPatternCellAdded(List<Cell> pattern);

        /** The finger lifted: the pattern is complete. */
        void onPatternDetected(List<Cell> pattern);
    }
}
