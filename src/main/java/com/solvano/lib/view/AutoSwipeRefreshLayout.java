/*
 * SwipeRefreshLayout that leaves horizontal drags to its children and can start a refresh from
 * code. autoRefresh posts the spinner on and calls the refresh listener directly. It reads that
 * listener once, by reflection, from the parent's private mListener field and caches it.
 * closeAutoRefresh posts the spinner off.
 */
package com.solvano.lib.view;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;

import com.solvano.lib.R;

import java.lang.reflect.Field;

/**
 * 自定义SwipeRefreshLayout
 */
public class AutoSwipeRefreshLayout extends SwipeRefreshLayout {
    
    private int mTouchSlop;
    private float mPrevX;
    
    private SwipeRefreshLayout.OnRefreshListener mListener;
    
    public AutoSwipeRefreshLayout(Context context) {
        this(context, null);
    }
    
    public AutoSwipeRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        
        this.setColorSchemeColors(ContextCompat.getColor(context, R.color.common_red));
    }
    
    /**
     * 横向滑动超过阈值时不拦截触摸事件
     */
    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // The down position is the origin for measuring horizontal travel in later move
                // events.
                mPrevX = MotionEvent.obtain(event).getX();
                break;
            
            case MotionEvent.ACTION_MOVE:
                final float eventX = event.getX();
                float xDiff = Math.abs(eventX - mPrevX);
                
                // Example: with a slop of 16 px, a down at x=100 and a move to x=120 give 20 > 16.
                // The gesture is then not intercepted, so a horizontal child can scroll.
                if (xDiff > mTouchSlop) {
                    return false;
                }
        }
        
        return super.onInterceptTouchEvent(event);
    }
    
    /**
     * 自动下拉刷新
     */
    public void autoRefresh() {
        // Posting runs setRefreshing later on the UI thread, while onRefresh below runs right
        // away. setRefreshing only shows the spinner and does not notify the listener, which is
        // why the listener is called directly.
        post(new Runnable() {
            @Override
            public void run() {
                setRefreshing(true);
            }
        });
        
        // After the first call the cached listener is reused, so a listener set later through
        // setOnRefreshListener is not seen here.
        if (mListener == null) {
            mListener = getSuperClassOnRefreshField();
        }
        mListener.onRefresh();
    }
    
    /**
     * 取消自动刷新
     */
    public void closeAutoRefresh() {
        // Posted like the spinner-on call, so it runs after any spinner-on call that is still
        // waiting in the same queue.
        post(new Runnable() {
            @Override
            public void run() {
                setRefreshing(false);
            }
        });
    }
    
    /**
     * 通过反射获取父类的mListener字段，以确定在代码中设置的监听存在
     */
    private OnRefreshListener getSuperClassOnRefreshField() {
        OnRefreshListener listener = null;
        try {
            Field field = SwipeRefreshLayout.class.getDeclaredField("mListener");
            field.setAccessible(true);
            
            listener = (OnRefreshListener) field.get(AutoSwipeRefreshLayout.this);
            // Throws when no listener has been set on the layout, so autoRefresh needs
            // setOnRefreshListener to be called first.
            if (listener == null) {
                throw new NullPointerException("Please set onRefreshListener.");
            } else {
                mListener = listener;
            }
        } catch (NoSuchFieldException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }
        
        return listener;
    }
}
