/*
 * Generic PagerAdapter that inflates one view per data item up front and hands out those views by
 * position. setData, setDatas and changeDatas fill the datas list, optionally padding it for
 * endless looping, and createBannerLayout then appends one inflated view per entry to layouts.
 * When a page is shown, instantiateItem binds it through OnBindBannerDataListener and may attach a
 * click handler that reports the item. The layout resource comes from setLayoutRes for setData, or
 * from the argument of the other two fill methods.
 */
package com.solvano.lib.view.viewpagerhelper;

import android.content.Context;
import android.support.annotation.LayoutRes;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

import java.util.ArrayList;
import java.util.List;

/**
 * 通用viewpager adapter
 */

public class BannerAdapter<T> extends PagerAdapter {
    protected Context context;
    protected int layout;
    protected OnBindBannerDataListener listener;
    protected OnBannerItemClickListener itemClickListener;
    protected LayoutInflater layoutInflater;
    protected List<T> datas = new ArrayList<>();
    protected List<View> layouts = new ArrayList<>();

    public BannerAdapter(Context context) {
        this.context = context;
        layoutInflater = LayoutInflater.from(context);
    }

    /**
     * 设置绑定数据接口
     */
    public void setOnBindBannerListener(OnBindBannerDataListener listener) {
        this.listener = listener;
    }

    /**
     * 设置item监听事件
     */
    public void setItemClickListener(OnBannerItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    public void setLayoutRes(@LayoutRes int layout) {
        this.layout = layout;
    }

    /**
     * With isLoop the list is padded to [last, ...all, first]. For example, [A, B, C] becomes [C,
     * A, B, C, A] with count 5, so a looping listener can jump from 0 to 3 and from 4 to 1. mDatas
     * must not be empty, because get(size - 1) would throw.
     */
    public void setData(List<T> mDatas, boolean isLoop) {
        datas.clear();
        layouts.clear();
        if (isLoop) {
            datas.add(mDatas.get(mDatas.size() - 1));
        }

        datas.addAll(mDatas);

        if (isLoop) {
            datas.add(mDatas.get(0));
        }
        createBannerLayout(layout);
        notifyDataSetChanged();
    }

    /**
     * 设置数据
     */
    public void setDatas(List<T> datas, @LayoutRes int layout) {
        setDatas(datas, layout, true);
    }

    /**
     * 设置数据
     */
    public void setDatas(List<T> datas, @LayoutRes int layout, boolean isLoop) {
        // Unlike setData, this appends to whatever datas and layouts already hold and does not
        // call notifyDataSetChanged. It is meant for the first fill, before the adapter is shown.
        if (isLoop) {
            this.datas.add(datas.get(datas.size() - 1));
        }

        this.datas.addAll(datas);

        if (isLoop) {
            this.datas.add(datas.get(0));
        }
        createBannerLayout(layout);
    }

    /**
     * 刷新数据
     */
    public void changeDatas(List<T> datas, @LayoutRes int layout) {
        // Replaces the data as given, with no loop padding, and rebuilds every view.
        this.datas.clear();
        this.datas.addAll(datas);
        this.layouts.clear();
        createBannerLayout(layout);
        notifyDataSetChanged();
    }

    /**
     * 根据数据设置条目
     */
    private void createBannerLayout(@LayoutRes int firstLayout) {
        for (T data : datas) {
            // Inflates a separate view for every entry, padding entries included, so each page
            // position owns exactly one view.
            View view = layoutInflater.inflate(firstLayout, null);
            layouts.add(view);
        }

    }

    @Override
    public int getCount() {
        return datas.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, final int position) {
        // Views were built in createBannerLayout, so the position indexes layouts directly. The
        // bind listener runs every time a page is instantiated, so a view is rebound whenever it
        // comes back.
        final View v = layouts.get(position);
        if (listener != null)
            listener.onBind(v, datas.get(position));
        if (itemClickListener != null) {
            v.setOnClickListener(new View.OnClickListener() {
                @Override
                @Instrumented
                public void onClick(View v) {
                    VdsAgent.onClick(this, v);
                    // The item is looked up by the captured position when the click happens, so it
                    // reflects datas at that moment.
                    itemClickListener.onBannerItemClick(datas.get(position));
                }
            });
        }
        container.addView(v);
        return v;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView(layouts.get(position));
    }

    @Override
    public void setPrimaryItem(ViewGroup container, int position, Object object) {
        super.setPrimaryItem(container, position, object);
    }

    public interface OnBindBannerDataListener<T> {
        void onBind(View view, T data);
    }

    public interface OnBannerItemClickListener<T> {
        void onBannerItemClick(T data);
    }
}
