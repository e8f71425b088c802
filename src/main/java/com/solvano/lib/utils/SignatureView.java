/*
 * Captures finger strokes as a flat list of x, y floats and renders them to bitmaps. onTouchEvent
 * extends a live Path that onDraw paints and appends each sample to the points list, adding a (-1,
 * 0) pair after points recorded on ACTION_UP so strokes stay apart. saveStroke moves the current
 * points into a Stroke shifted to its own padded bounding box, and renderStrokesBitmap lays all
 * saved strokes side by side on a white bitmap. getSignatureBitmap renders only the current
 * points, and getRecogPoints exports them as shorts. reset clears the live drawing, and clearAll
 * also drops saved strokes.
 */
package com.solvano.lib.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

public class SignatureView extends View {

    /**
     * Live path painted by onDraw; only reset clears it, so it spans every touch since then.
     */
    private Path path;
    private RectF pathBounds;
    /**
     * Last touch position, used to start each redraw rectangle at the previous sample.
     */
    private float lastX, lastY;
    private Paint paint;
    private List<Stroke> strokes;
    /**
     * Reused on every move event to collect the area that needs redrawing.
     */
    private final RectF invalidRect = new RectF();
    /**
     * Flat pairs for the stroke in progress: even indices are x, odd are y, and (-1, 0) marks
     * where a finger was lifted.
     */
    private List<Float> points;

    /**
     * After saveStroke, points are relative to the padded bounds' top-left corner, while bounds
     * stays in view coordinates until renderStrokesBitmap replaces it with the stroke's place in
     * the bitmap.
     */
    private class Stroke {
        List<Float> points;
        RectF bounds;
    }

    public SignatureView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint = new Paint();
        path = new Path();
        pathBounds = new RectF();
        strokes = new ArrayList<Stroke>();
        points = new ArrayList<Float>();
        paint.setAntiAlias(true);
        paint.setColor(Color.BLACK);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeCap(Paint.Cap.ROUND);
        paint.setStrokeJoin(Paint.Join.ROUND);
        paint.setStrokeWidth(10f);

    }

    /**
     * Uses the padded bounds from computeBounds, so saved points start 10 pixels in from the
     * stroke's own origin; a fresh list is then started for the next stroke.
     */
    public void saveStroke() {
        final List<Float> p = points;
        RectF newBounds = computeBounds(p);
        List<Float> newPoints = offsetPoints(p, newBounds.left, newBounds.top);
        RectF bounds = new RectF(0, 0, newBounds.width(), newBounds.height());
        Stroke stroke = new Stroke();
        stroke.points = newPoints;
        stroke.bounds = newBounds;
        strokes.add(stroke);
        points = new ArrayList<Float>();
    }

    public Bitmap renderStrokesBitmap() {
        final float strokeWidthPadding = 20f;
        float w = 0, h = 0;
        List<Stroke> strokesList = strokes;
        for (Stroke stroke : strokesList) {
            w += stroke.bounds.width();
            h = stroke.bounds.height() > h ? stroke.bounds.height() : h;
        }
        // Example: strokes of 100x50 and 80x60 give width 180 + 20*3 = 240 and height 60 + 40 =
        // 100.
        w += strokeWidthPadding * (strokesList.size() + 1);
        h += strokeWidthPadding * 2;
        Bitmap bmp = Bitmap.createBitmap((int) w, (int) h, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bmp);
        canvas.drawColor(Color.WHITE);
        for (int i = 0; i < strokesList.size(); i++) {
            // Centres each stroke vertically: (100 - 50) / 2 = 25 for the first stroke in the
            // example above.
            float offsetTop = (h - strokesList.get(i).bounds.height()) / 2;
            // Reads the previous stroke's bounds after the previous iteration replaced them, so
            // the second stroke in the example starts at 20 + 100 + 20 = 140.
            float offsetLeft = i == 0 ? strokeWidthPadding : strokesList.get(i - 1).bounds.right + strokeWidthPadding;
            List<Float> points = translatePoints(strokesList.get(i).points, offsetLeft, offsetTop);
            // Writes the placed points and bounds back into the stroke, so the stored coordinates
            // change with each call.
            strokesList.get(i).points = points;
            strokesList.get(i).bounds = new RectF(offsetLeft, offsetTop, offsetLeft + strokesList.get(i).bounds.width(),
                    offsetTop + strokesList.get(i).bounds.height());
        }

        Path p = new Path();
        for (Stroke stroke : strokesList) {
            List<Float> points = stroke.points;
            // Each stroke must hold at least one point, since its first pair is read
            // unconditionally.
            p.moveTo(stroke.points.get(0), stroke.points.get(1));
            boolean moved = false;
            for (int j = 2; j < points.size(); j += 2) {
                float xp = points.get(j);
                float yp = points.get(j + 1);
                // A separator only sets a flag, so the next real point opens a new subpath with
                // moveTo instead of being joined by a line.
                if (xp == -1f && yp == 0f) {
                    moved = true;
                    continue;
                }
                if (moved) {
                    p.moveTo(xp, yp);
                    moved = false;
                } else {
                    p.lineTo(xp, yp);
                }
            }
        }
        canvas.drawPath(p, paint);
        return bmp;
    }

    public Bitmap getSignatureBitmap() {

        List<Float> p = points;

        RectF bounds = computeBounds(p);

        // The bounds are padded by 10, so the shifted points lie 10 pixels in from the left and
        // top, and recomputing adds the padding again. Example: x from 50 to 150 gives bounds 40
        // to 160, shifted x from 10 to 110, and a 120-pixel-wide bitmap.
        List<Float> newPoints = offsetPoints(p, bounds.left, bounds.top);

        RectF newBounds = computeBounds(newPoints);

        Bitmap bmp = Bitmap.createBitmap((int) newBounds.width(), (int) newBounds.height(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bmp);
        canvas.drawColor(Color.WHITE);

        Path p2 = new Path();
        // Needs at least one recorded point; the first pair is always a real point because
        // separators only follow points.
        p2.moveTo(newPoints.get(0), newPoints.get(1));
        boolean moved = false;
        for (int i = 2; i < newPoints.size(); i += 2) {
            float xp = newPoints.get(i);
            float yp = newPoints.get(i + 1);
            if (xp == -1f && yp == 0f) {
                moved = true;
                continue;
            }
            if (moved) {
                p2.moveTo(xp, yp);
                moved = false;
            } else {
                p2.lineTo(xp, yp);
            }
        }

        canvas.drawPath(p2, paint);

        return bmp;
    }

    /**
     * Saved strokes are kept; only the live path, its bounds and the current points are cleared.
     */
    public void reset() {
        path.reset();
        pathBounds.setEmpty();
        points = new ArrayList<Float>();
        invalidate();
    }

    public void clearAll() {
        strokes.clear();
        reset();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        canvas.drawPath(path, paint);
        canvas.drawRect(pathBounds, paint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        float x = event.getX();
        float y = event.getY();
        switch (event.getAction()) {
        case MotionEvent.ACTION_DOWN:
            // Starts a new subpath so the line is not joined to the previous stroke.
            path.moveTo(x, y);
            lastX = x;
            lastY = y;
            addPoint(x, y, event.getAction());
            return true;
        case MotionEvent.ACTION_MOVE:
        case MotionEvent.ACTION_UP:
            // The redraw area starts as the segment from the last sample to this one and grows
            // with each batched historical sample.
            resetInvalidRect(x, y);
            final int count = event.getHistorySize();
            // Historical samples are older than the event's current position, so adding them first
            // keeps the points in drawing order.
            for (int i = 0; i < count; i++) {
                float historicalX = event.getHistoricalX(i);
                float historicalY = event.getHistoricalY(i);
                expandInvalidRect(historicalX, historicalY);
                path.lineTo(historicalX, historicalY);
                // During ACTION_UP every added point, historical ones included, is followed by a
                // separator pair.
                addPoint(historicalX, historicalY, event.getAction());
            }
            path.lineTo(x, y);
            addPoint(x, y, event.getAction());
            // The 5-pixel margin is half the 10-pixel stroke width, so round stroke edges outside
            // the sample rectangle are redrawn too.
            invalidate((int) (invalidRect.left - 5), (int) (invalidRect.top - 5), (int) (invalidRect.right + 5),
                    (int) (invalidRect.bottom + 5));
            lastX = x;
            lastY = y;
            return true;
        default:
            break;
        }
        return false;
    }

    private List<Float> offsetPoints(List<Float> points, float dx, float dy) {
        List<Float> newPoints = new ArrayList<Float>(points.size());
        int s = points.size();
        for (int i = 0; i < s; i += 2) {
            // Separator pairs are copied unshifted so they still match the (-1, 0) check.
            if (points.get(i) == -1f && points.get(i + 1) == 0f) {
                newPoints.add(points.get(i));
                newPoints.add(points.get(i + 1));
            } else {
                newPoints.add(points.get(i) - dx);
                newPoints.add(points.get(i + 1) - dy);
            }
        }
        return newPoints;
    }

    /**
     * Adds instead of subtracting, the inverse of offsetPoints, and likewise leaves separators
     * unchanged.
     */
    private List<Float> translatePoints(List<Float> points, float dx, float dy) {
        List<Float> newPoints = new ArrayList<Float>(points.size());
        int s = points.size();
        for (int i = 0; i < s; i += 2) {
            if (points.get(i) == -1f && points.get(i + 1) == 0f) {
                newPoints.add(points.get(i));
                newPoints.add(points.get(i + 1));
            } else {
                newPoints.add(points.get(i) + dx);
                newPoints.add(points.get(i + 1) + dy);
            }
        }
        return newPoints;
    }

    private RectF computeBounds(List<Float> points) {
        // An empty list gives a rectangle at the origin with no size.
        RectF bounds = points.isEmpty() ? new RectF() : null;
        if (bounds != null) return bounds;

        int s = points.size();
        // Seeded from the first pair, which must be a real point.
        float minX = points.get(0),
                maxX = points.get(0),
                minY = points.get(1),
                maxY = points.get(1);

        for (int i = 0; i < s; i += 2) {
            Float x = points.get(i);
            Float y = points.get(i + 1);
            if (x == -1f && y == 0f) {
                continue;
            }
            if (x > maxX) {
                maxX = x;
            }
            if (x < minX) {
                minX = x;
            }
            if (y > maxY) {
                maxY = y;
            }
            if (y < minY) {
                minY = y;
            }
        }
        // Pads 10 pixels on every side so the 10-pixel-wide stroke is not cut off at the edges.
        return new RectF(minX - 10, minY - 10, maxX + 10, maxY + 10);
    }

    /**
     * action is compared only with ACTION_UP; any other action adds just the coordinates.
     */
    private void addPoint(float x, float y, float action) {

        points.add(x);
        points.add(y);

        // the pair (-1, 0) marks the end of a stroke
        if (action == MotionEvent.ACTION_UP) {
            points.add(-1f);
            points.add(0f);
        }
    }

    /**
     * Returns null when there are no points. The (-1, -1) end pair is appended to the result only,
     * so the live list keeps just the drawn points.
     */
    public short[] getRecogPoints() {
        short[] result = null;
        int points_length = 0;

        if (points.size() == 0) {
            return result;
        }

        points_length = points.size() + 2;

        result = new short[points_length];
        for (int i = 0; i < points.size(); i++) {
            // The cast truncates toward zero: points [3.5, 4.2, -1, 0] export as [3, 4, -1, 0, -1,
            // -1].
            result[i] = (short) points.get(i).floatValue();
        }
        result[points_length - 2] = -1;
        result[points_length - 1] = -1;

        return result;
    }

    /* -------------------------minor funcs----------------------- */
    private void expandInvalidRect(float x, float y) {
        // else-if is enough because the rectangle always has left <= right and top <= bottom, so a
        // value cannot lie beyond both sides.
        if (x < invalidRect.left) {
            invalidRect.left = x;
        } else if (x > invalidRect.right) {
            invalidRect.right = x;
        }
        if (y < invalidRect.top) {
            invalidRect.top = y;
        } else if (y > invalidRect.bottom) {
            invalidRect.bottom = y;
        }
    }

    private void resetInvalidRect(float x, float y) {
        invalidRect.left = Math.min(this.lastX, x);
        invalidRect.right = Math.max(this.lastX, x);
        invalidRect.top = Math.min(this.lastY, y);
        invalidRect.bottom = Math.max(this.lastY, y);
    }
}
