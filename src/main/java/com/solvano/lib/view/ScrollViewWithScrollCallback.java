/*
 * A ScrollView that passes every scroll position change to one optional listener, along with
 * itself and the new and old scroll offsets.
 */
package com.solvano.lib.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ScrollView;

/**
 * Description: 带有滚动监听的ScrollView
 */
public class ScrollViewWithScrollCallback extends ScrollView {

    private OnScrollChangeListener mListener;

    public ScrollViewWithScrollCallback(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public interface OnScrollChangeListener {
        void onScroll(View view, int scrollX, int scrollY, int oldScrollX, int oldScrollY);
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        // The superclass handles the change first, and the listener is called afterwards; with no
        // listener set, only the superclass handles it.
        super.onScrollChanged(l, t, oldl, oldt);
        if (mListener != null) {
            mListener.onScroll(this, l, t, oldl, oldt);
        }
    }

    public void setOnSupportScrollChangeListener(OnScrollChangeListener listener){
        // Only one listener is held: a new one replaces the old, and null stops the callbacks.
        mListener = listener;
    }
}
