/*
 * Makes a ViewPager loop endlessly over an adapter padded as [last, ...items, first]. When a
 * scroll comes to rest on one of the two padding pages, it jumps to the matching real page without
 * animation. The adapter is read once in the constructor, so it must already be set on the pager.
 */
package com.solvano.lib.view.viewpagerhelper;

import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;

/**
 * 移动banner页码切换监听器
 */

public class BannerPageChangeListener implements ViewPager.OnPageChangeListener {
    private ViewPager mBannerPager;
    private PagerAdapter mAdapter;


    public BannerPageChangeListener(ViewPager bannerPager) {
        mBannerPager = bannerPager;
        mAdapter = mBannerPager.getAdapter();
    }

    private void setViewPagerItemPosition(int position) {
        // For example, with count 5 ([C, A, B, C, A]), resting on 4 moves to 1 and resting on 0
        // moves to 3. Any other position is set again as the current item.
        if (position == mAdapter.getCount() - 1) {//滑动到末端
            mBannerPager.setCurrentItem(1, false);
        } else if (position == 0) {//滑动到首部
            mBannerPager.setCurrentItem(mAdapter.getCount() - 2, false);
        } else {
            mBannerPager.setCurrentItem(position);
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        if (positionOffsetPixels == 0) {
            setViewPagerItemPosition(position);
        }
    }

    @Override
    public void onPageSelected(int position) {

    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }
}
