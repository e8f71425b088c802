/*
 * Turns raw touch events into clicks on registered rectangles. A press inside an area is claimed,
 * and the matching listener fires on release only if the finger lifts in the same area, after a
 * short minimum hold and within a small movement tolerance. Areas and listeners sit in two
 * parallel lists matched by index, while the map is only checked to see whether anything is
 * registered. The caller must pass every MotionEvent of a gesture in order, because the release
 * check relies on the press time and position stored on ACTION_DOWN.
 */
package com.solvano.lib.view;

import android.graphics.Rect;
import android.support.v4.util.ArrayMap;
import android.util.Log;
import android.view.MotionEvent;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class ClickAreaHandler {
    private List<Rect> mNeedClickAreas = new ArrayList<Rect>();
    private List<OnClickListenerCompat> mClickListeners = new ArrayList<OnClickListenerCompat>();
    /**
     * Keyed by Rect equality, so registering an equal rectangle twice keeps one map entry while
     * both lists grow.
     */
    private Map<Rect, OnClickListenerCompat> mClickRect = new ArrayMap<>();
    /**
     * 按下时间，用来控制间隔，防止误操作
     */
    private long mDownTime;
    /**
     * 按下的坐标
     */
    private float mDownX, mDownY;
    /**
     * 抬手时和按下时的位置差
     */
    private float mMoveSlop = 50;

    /**
     * 注册特定区域的点击事件
     *
     * @param area       用户设置要监听的区域（区域由 left,top,right,bottom 来确定）
     * @param clickEvent 待触发的事件
     */
    public void addClickArea(Rect area, OnClickListenerCompat clickEvent) {
        // Both lists are appended together, so the index of an area in mNeedClickAreas is also the
        // index of its listener in mClickListeners.
        mClickRect.put(area, clickEvent);
        mNeedClickAreas.add(area);
        mClickListeners.add(clickEvent);
    }

    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                if (mClickRect.isEmpty()) {
                    break;
                }

                mDownTime = System.currentTimeMillis();
                mDownX = event.getX();
                mDownY = event.getY();

                int size = mNeedClickAreas.size();
                for (int i = 0; i < size; i++) {
                    if (mNeedClickAreas.get(i).contains((int) mDownX, (int) mDownY)) {
                        // Returning true for a press inside an area lets the view that forwards
                        // these events keep receiving the rest of the gesture; a press elsewhere
                        // returns false.
                        return true;
                    }
                }

                break;
            case MotionEvent.ACTION_UP:
                float x = event.getX();
                float y = event.getY();
                Rect selectArea = new Rect();
                int position = -1;
                int count = mNeedClickAreas.size();
                // Finds the area by the press position, not the release position; with overlapping
                // or duplicate areas, the one registered first wins.
                for (int i = 0; i < count; i++) {
                    Rect area = mNeedClickAreas.get(i);
                    if (area.contains(((int) mDownX), ((int) mDownY))) {
                        selectArea = area;
                        position = i;
                        break;
                    }
                }

                if (position <= -1 || position >= mNeedClickAreas.size()) {
                    break;
                }

                Log.i("Bounds", "click x " + x + "y " + y);
                OnClickListenerCompat listener = mClickListeners.get(position);
                // Example: a press at (100, 100) and a release 200 ms later at (130, 120) in the
                // same area passes, since both offsets are at most 50; a release 60 px away or
                // outside the area does not.
                if (listener != null && !selectArea.isEmpty() && System.currentTimeMillis() - mDownTime > MIN_DOWN_DURATION
                        && Math.abs(x - mDownX) <= mMoveSlop && Math.abs(y - mDownY) <=
                        mMoveSlop && selectArea.contains((int) x, (int) y)) {
                    Log.i("Click", "click");
                    listener.onClick();
                    return true;
                }
                break;
        }

        return false;
    }

    /**
     * 区域点击回调
     */
    public interface OnClickListenerCompat {
        void onClick();
    }

    /**
     * 按下到抬起的最短间隔（毫秒）
     */
    private static final long MIN_DOWN_DURATION = 10;
}
