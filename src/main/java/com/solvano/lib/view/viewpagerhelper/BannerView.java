/*
 * RelativeLayout that shows a list of Banner entities in a ViewPager, with an optional
 * IndicatorView below it, in one of five modes. setEntities builds a new inner adapter for each
 * call, padding the data for the looping modes. It then starts, pauses or stops the
 * AutoPlayBannerHelper timer and registers this view as the page-change listener. onPageScrolled
 * turns a settled scroll onto a padding page into a silent jump to the matching real page.
 * Dragging pauses auto-play and reaching the idle state resumes it. Attach and detach restart and
 * stop the timer. The stored mMode decides which callbacks do anything.
 */
package com.solvano.lib.view.viewpagerhelper;

import android.content.Context;
import android.support.annotation.IntDef;
import android.support.annotation.LayoutRes;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.solvano.lib.R;
import com.solvano.lib.view.IndicatorView;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.ArrayList;
import java.util.List;

/**
 * banner 集合view
 */

public class BannerView extends RelativeLayout implements ViewPager.OnPageChangeListener {

    /**
     * banner模式
     */
    public static final int MODE_LOOPER_WITH_INDICATOR = 1;//无限循环轮播模式并在底部显示指示器
    public static final int MODE_LOOPER = 2;//无限循环轮播模式
    public static final int MODE_NORMAL = 3;//普通模式
    public static final int MODE_NORMAL_WITH_INDICATOR = 4;//普通模式并在底部显示指示器
    public static final int MODE_LOOPER_WITH_INDICATOR_NOAUTO_SCROLL = 5;//无限循环并且不自动轮播

    /**
     * Source-retained annotation used on setEntities so lint limits the mode argument to these
     * five constants.
     */
    @IntDef(value = {MODE_LOOPER, MODE_LOOPER_WITH_INDICATOR, MODE_NORMAL, MODE_NORMAL_WITH_INDICATOR, MODE_LOOPER_WITH_INDICATOR_NOAUTO_SCROLL})
    @Retention(RetentionPolicy.SOURCE)
    @interface PageMode {

    }

    @BindView(R.id.banner)
    ViewPager mVpBanner;
    @BindView(R.id.indicator)
    IndicatorView mIndicator;


    private int mBannerLayout;//条目布局
    /**
     * This is the inner BannerView.BannerAdapter, which inside this class shadows the package's
     * generic BannerAdapter.
     */
    private BannerAdapter mBannerAdapter;
    private OnBindBannerDataListener mBindBannerDataListener;

    /**
     * Stays 0 until setEntities succeeds. No mode matches 0, so before then the attach callback
     * starts nothing, while the page callbacks do not return early.
     */
    private int mMode;

    private AutoPlayBannerHelper mPlayBannerHelper;


    public BannerView(Context context) {
        this(context, null);
    }

    public BannerView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);

    }

    public BannerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // The layout must be inflated into this view before ButterKnife.bind, so that mVpBanner
        // and mIndicator exist when the helper and adapter are wired to them.
        inflate(context, R.layout.layout_banner_frame, this);
        ButterKnife.bind(this);
        mPlayBannerHelper = new AutoPlayBannerHelper(mVpBanner);
        mBannerAdapter = new BannerAdapter(context);
        mVpBanner.setAdapter(mBannerAdapter);
    }

    /**
     * 设置布局
     */
    public void setLayout(@LayoutRes int layout) {
        mBannerLayout = layout;
        mBannerAdapter.setLayout(layout);
    }

    /**
     * 获取指示器 如果要改变指示器样式 可调用此方法重新设置
     */
    public IndicatorView getIndicatorView() {
        return mIndicator;
    }

    /**
     * 按指定模式设置数据集合
     */
    public void setEntities(List<Banner> entities, @PageMode int mode) {
        // A null or empty list is ignored, and the previous pages and mode stay as they were.
        if (entities == null || entities.isEmpty()) {
            return;
        }
        this.mMode = mode;

        // Each call uses a fresh adapter. setLayout must run before setData, because setData
        // inflates the views from mLayoutRes. The bind listener is carried over from the previous
        // adapter.
        mBannerAdapter = new BannerAdapter(getContext());
        setLayout(mBannerLayout);
        setOnBindBannerDataListener(mBindBannerDataListener);
        mVpBanner.setAdapter(mBannerAdapter);

        switch (mode) {
            case MODE_LOOPER:
                mIndicator.setVisibility(GONE);
                // The listener is removed while the data is loaded and the pager is moved to page
                // 1, the first real item. Otherwise the scroll callback for resting on position 0
                // would make it jump to count - 2.
                mVpBanner.removeOnPageChangeListener(this);
                mBannerAdapter.setData(entities);
                mPlayBannerHelper.startAutoScroll();
                mVpBanner.setCurrentItem(1, false);
                mVpBanner.addOnPageChangeListener(this);
                // A single entity is not padded, so there is nothing to rotate to: the timer keeps
                // running but its ticks are skipped.
                if (entities.size() <= 1) {
                    mPlayBannerHelper.pause();
                } else {
                    mPlayBannerHelper.resume();
                }
                break;

            case MODE_LOOPER_WITH_INDICATOR:
                mIndicator.setVisibility(VISIBLE);
                mVpBanner.removeOnPageChangeListener(this);
                mBannerAdapter.setData(entities);
                // The indicator gets the real entity count, not the padded adapter count.
                mIndicator.setViewPager(mVpBanner, entities.size(), true);
                mPlayBannerHelper.startAutoScroll();
                mVpBanner.setCurrentItem(1, false);
                mVpBanner.addOnPageChangeListener(this);
                if (entities.size() <= 1) {
                    mPlayBannerHelper.pause();
                } else {
                    mPlayBannerHelper.resume();
                }
                break;

            case MODE_NORMAL:
                // Normal modes have no timer and no padding. This view is not removed as a
                // listener, but onPageScrolled and onPageScrollStateChanged return early for these
                // modes.
                mPlayBannerHelper.stopAutoScroll();
                mIndicator.setVisibility(GONE);
                mBannerAdapter.setData(entities, false);
                break;

            case MODE_NORMAL_WITH_INDICATOR:
                mPlayBannerHelper.stopAutoScroll();
                mIndicator.setVisibility(VISIBLE);
                mBannerAdapter.setData(entities, false);
                mIndicator.setViewPager(mVpBanner, entities.size(), false);
                break;
            case MODE_LOOPER_WITH_INDICATOR_NOAUTO_SCROLL:
                // Mode 5 pads and loops like the other looping modes, but no timer is kept, and
                // onAttachedToWindow does not start one for this mode.
                mPlayBannerHelper.stopAutoScroll();
                mIndicator.setVisibility(VISIBLE);
                mVpBanner.removeOnPageChangeListener(this);
                mBannerAdapter.setData(entities);
                mIndicator.setViewPager(mVpBanner, entities.size(), true);
                mVpBanner.setCurrentItem(1, false);
                mVpBanner.addOnPageChangeListener(this);
                break;
        }

    }

    /**
     * 设置数据集（默认无限轮播并在底部显示指示器）
     */
    public void setEntities(List<Banner> entities) {
        setEntities(entities, MODE_LOOPER_WITH_INDICATOR);
    }

    /**
     * 绑定数据，内部方法如果需要改变布局动态改变布局布局绑定值可以调用此方法
     */
    public void setOnBindBannerDataListener(OnBindBannerDataListener<Banner> listener) {
        mBindBannerDataListener = listener;
        mBannerAdapter.setBindBannerListener(listener);
    }

    /**
     * 暂停轮播
     */
    public void pause() {
        mPlayBannerHelper.pause();
    }


    /**
     * 恢复轮播
     */
    public void resume() {
        mPlayBannerHelper.resume();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Only the two auto-play modes restart the timer, after a detach has cancelled it.
        // startAutoScroll ignores the call if a timer is already running.
        if (mMode == MODE_LOOPER || mMode == MODE_LOOPER_WITH_INDICATOR) {
            mPlayBannerHelper.startAutoScroll();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Cancels the timer so that no ticks are posted to a pager that is no longer on screen.
        mPlayBannerHelper.stopAutoScroll();
    }

    @Override
    public void onPageScrollStateChanged(int state) {
        if (mMode == MODE_NORMAL || mMode == MODE_NORMAL_WITH_INDICATOR) {
            return;
        }
        // Stops auto-advance while the user drags and lets it continue once the pager is idle.
        // Settling changes nothing.
        switch (state) {
            case ViewPager.SCROLL_STATE_IDLE:
                mPlayBannerHelper.resume();
                break;
            case ViewPager.SCROLL_STATE_DRAGGING:
                mPlayBannerHelper.pause();
                break;
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        if (mMode == MODE_NORMAL || mMode == MODE_NORMAL_WITH_INDICATOR) {
            return;
        }
        // Acts only when a scroll has come fully to rest on a page, with zero pixel offset.
        if (positionOffsetPixels == 0) {
            setViewPagerItemPosition(position);
        }
    }

    @Override
    public void onPageSelected(int position) {

    }

    private void setViewPagerItemPosition(int position) {
        // With three entities the padded count is 5: position 4 jumps to 1 and position 0 jumps to
        // 3, without animation. An unpadded single page, count 1, is never moved.
        if (mBannerAdapter.getCount() > 1) {
            if (position == mBannerAdapter.getCount() - 1) {//滑动到末端
                mVpBanner.setCurrentItem(1, false);
            } else if (position == 0) {//滑动到首部
                mVpBanner.setCurrentItem(mBannerAdapter.getCount() - 2, false);
            } else {
                mVpBanner.setCurrentItem(position);
            }
        }
    }

    /**
     * 绑定实体数据
     *
     * @param <T> 实体类型
     */
    public interface OnBindBannerDataListener<T> {
        void onBind(View view, T entity);
    }

    /**
     * 通用adapter
     */
    private class BannerAdapter extends PagerAdapter {
        private List<View> mViewsCaches = new ArrayList<>();//缓存的view
        private List<Banner> mDatas = new ArrayList<>();
        private List<View> mViews = new ArrayList<>();
        private LayoutInflater mInflater;
        private OnBindBannerDataListener<Banner> mBindBannerListener;
        @LayoutRes
        private int mLayoutRes;

        public BannerAdapter(Context context) {
            mInflater = LayoutInflater.from(context);
        }

        /**
         * 设置绑定数据接口
         */
        void setBindBannerListener(OnBindBannerDataListener<Banner> listener) {
            mBindBannerListener = listener;
        }

        void setLayout(@LayoutRes int layout) {
            mLayoutRes = layout;
        }


        void setData(List<Banner> datas) {
            setData(datas, true);

        }

        /**
         * 设置数据集合
         *
         * @param datas    数据集合
         * @param isLooper 是否无限轮播 true无限轮播，false普通轮播
         */
        void setData(List<Banner> datas, boolean isLooper) {
            // A null or empty list leaves the current data unchanged. Padding needs at least two
            // items, so one item gives count 1.
            if (datas == null || datas.isEmpty()) {
                return;
            }
            mDatas.clear();
            if (isLooper && datas.size() > 1) {
                mDatas.add(datas.get(datas.size() - 1));
            }

            mDatas.addAll(datas);

            if (isLooper && datas.size() > 1) {
                mDatas.add(datas.get(0));
            }
            createViewsByData(mDatas);
            notifyDataSetChanged();
        }

        /**
         * 根据数据设置条目
         */
        void createViewsByData(List<Banner> datas) {
            this.mViews.clear();
            for (Banner data : datas) {
                // mLayoutRes must already be set, which setEntities does through setLayout. Views
                // are inflated with a null parent.
                View view = mInflater.inflate(mLayoutRes, null);
                mViews.add(view);
            }
        }


        @Override
        public int getCount() {
            return mDatas.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            View v = null;
            // Positions beyond the prebuilt views return null instead of throwing. destroyItem
            // skips the same range.
            if (position >= mViews.size()) {
                return v;
            }
            v = mViews.get(position);
            if (mBindBannerListener != null) {
                mBindBannerListener.onBind(v, mDatas.get(position));
            }
            container.addView(v);
            return v;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            if (position >= mViews.size()) {
                return;
            }
            container.removeView(mViews.get(position));
        }

        @Override
        public int getItemPosition(Object object) {
            // Marks every page as gone on notifyDataSetChanged, so the ViewPager destroys and
            // re-instantiates all pages and shows the newly inflated views instead of keeping the
            // old ones.
            return POSITION_NONE;
        }
    }

}
