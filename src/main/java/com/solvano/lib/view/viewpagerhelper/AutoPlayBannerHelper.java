/*
 * Advances a ViewPager by one page at a fixed interval. startAutoScroll creates a java.util.Timer
 * whose background ticks are posted to the main looper, and each tick moves to the next page
 * unless pause() has set mIsPause. stopAutoScroll cancels the timer and clears both flags, so a
 * later startAutoScroll builds a new timer. pause and resume only toggle the flag: the timer keeps
 * firing and its ticks are skipped while paused.
 */
package com.solvano.lib.view.viewpagerhelper;

import android.os.Handler;
import android.os.Looper;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;

import java.util.Timer;
import java.util.TimerTask;

/**
 * viewpager实现自动轮播帮助类
 */
class AutoPlayBannerHelper {

    private PagerAdapter mAdapter;

    private ViewPager mBannerPager;
    private Timer mAutoScrollTimer;
    /**
     * Period in milliseconds, used both as the first delay and as the repeat interval. It is read
     * only when the timer is scheduled, so a new value applies after the next startAutoScroll.
     */
    private long mAutoScrollDelay = 3000;
    private Handler mMainHandler = new Handler(Looper.getMainLooper());
    private boolean mIsPause;//是否暂停
    private boolean mIsStarting;//是否正在执行


    AutoPlayBannerHelper(ViewPager bannerPager) {
        mBannerPager = bannerPager;
        mAdapter = mBannerPager.getAdapter();
    }

    /**
     * 开始轮播
     */
    void startAutoScroll() {
        if (!mIsStarting) {//防止重复启动定时器
            mAutoScrollTimer = new Timer();
            mAutoScrollTimer.schedule(new TimerTask() {
                @Override
                public void run() {
                    // Timer tasks run on the timer's own thread, so the page change is posted to
                    // the main-thread handler before the ViewPager is touched.
                    mMainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            if (!mIsPause) {
                                nextScroll();
                            }
                        }
                    });
                }
            }, mAutoScrollDelay, mAutoScrollDelay);
            mIsStarting = true;
        }
    }

    /**
     * 暂停自动滚动，但不停止定时器
     */
    void pause() {
        mIsPause = true;
    }

    /**
     * 恢复自动滚动
     */
    void resume() {
        mIsPause = false;
    }

    /**
     * 停止自动滚动，同时停止定时器
     */
    void stopAutoScroll() {
        // Clearing mIsStarting here is what lets startAutoScroll schedule a new timer later. A
        // paused helper is also left unpaused.
        mIsPause = false;
        mIsStarting = false;
        if (mAutoScrollTimer != null) {
            mAutoScrollTimer.cancel();
            mAutoScrollTimer = null;
        }

    }

    /**
     * 设置轮播间隔时间
     *
     * @param autoScrollDelay 间隔时间
     */
    public void setAutoScrollDelay(long autoScrollDelay) {
        mAutoScrollDelay = autoScrollDelay;
    }

    /**
     * 轮播到下一条
     */
    private void nextScroll() {
        // Only ever moves forward. In looping mode, BannerView's onPageScrolled jumps from the
        // trailing padding page back to the first real page.
        int nextPos = mBannerPager.getCurrentItem() + 1;
        setViewPagerItemPosition(nextPos);
    }


    private void setViewPagerItemPosition(int position) {
        if (position == 0) {//滑动到首部
            mBannerPager.setCurrentItem(mAdapter.getCount() - 2, false);
        } else {
            mBannerPager.setCurrentItem(position);
        }
    }
}
