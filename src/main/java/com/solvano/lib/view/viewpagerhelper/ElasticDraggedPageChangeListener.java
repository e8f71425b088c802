/*
 * Watches a ViewPager for a drag past its second-to-last page toward the last one. It holds the
 * pager on that page and fires OnReleaseLastPageListener when the finger is lifted. onPageScrolled
 * records the position and whether the offset reached mDragRaft. onPageScrollStateChanged reads
 * both when the state becomes settling, so that is the order the two callbacks are needed in. The
 * adapter is captured in the constructor, so it must be set on the pager first.
 */
package com.solvano.lib.view.viewpagerhelper;

import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;

import com.solvano.lib.utils.CommonUtils;

/**
 * viewpager选项卡拖拽切换至最后一页滑动松开后释放
 */

public class ElasticDraggedPageChangeListener extends ViewPager.SimpleOnPageChangeListener {
    private final static String TAG = "ElasticDraggedPage";

    private ViewPager mViewPager;
    private PagerAdapter mAdapter;
    private OnReleaseLastPageListener mOnReleaseLastPage;

    /**
     * Fraction of a page width that must be dragged. The setter does not check that the value lies
     * in 0..1.
     */
    private float mDragRaft = 0.5f;//拖拽释放临界值，0~1之间，默认0.5
    private int mCurrentPosition;
    private boolean mCanRelease;


    public ElasticDraggedPageChangeListener(ViewPager viewPager) {
        mViewPager = viewPager;
        mAdapter = mViewPager.getAdapter();
    }

    public void setOnReleaseLastPage(OnReleaseLastPageListener onReleaseLastPage) {
        mOnReleaseLastPage = onReleaseLastPage;
    }

    public void setDragRaft(float dragRaft) {
        mDragRaft = dragRaft;
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        CommonUtils.logCaller(getClass(), String.format("onPageScrolled#%s",position));
        //通过positionOffset判定用户是否拖动至最后页，以松开的状态是否大于0,0~1，1为最大
        mCanRelease = position==mAdapter.getCount()-2&&positionOffset>=mDragRaft;
        // Example with count 4 and the default 0.5: position 2 at offset 0.6 sets mCanRelease.
        // Position 2 at 0.3, or position 1 at any offset, clears it.
        mCurrentPosition = position;
        //获强制拖拽位置，当前位置可left移动超过0.5，可根据需求进行更改mDragRaft的值
        if (mCanRelease) {
            // Setting the current item back to count - 2 keeps the pager from settling on the last
            // page.
            mViewPager.setCurrentItem(mCurrentPosition);
        }
    }

    @Override
    public void onPageSelected(int position) {
        super.onPageSelected(position);
        CommonUtils.logCaller(getClass(), String.format("onPageSelected#%s",position));
    }

    @Override
    public void onPageScrollStateChanged(int state) {
        super.onPageScrollStateChanged(state);
        String stateName = "";
        switch (state) {
            case ViewPager.SCROLL_STATE_IDLE:
                stateName = "SCROLL_STATE_IDLE";
                break;
            case ViewPager.SCROLL_STATE_DRAGGING:
                stateName = "SCROLL_STATE_DRAGGING";
                break;
            case ViewPager.SCROLL_STATE_SETTLING:
                // Settling follows the finger lift. If the last scroll was a qualifying drag from
                // page count - 2, the release callback runs, when one is set.
                stateName = "SCROLL_STATE_SETTLING";
                //当释放手指事件执行
                if (mCurrentPosition== mAdapter.getCount()-2 && mCanRelease) {
                    if (mOnReleaseLastPage!=null) {
                        mOnReleaseLastPage.onRelease();
                    }
                    CommonUtils.logCaller(getClass(), String.format("onRelease"));
                }
                break;
        }
        CommonUtils.logCaller(getClass(), String.format("onPageScrollStateChanged#%s position %s",stateName,mCurrentPosition));
    }

    /**
     * 释放后执行的回调
     */
    public interface OnReleaseLastPageListener {
        void onRelease();
    }
}
