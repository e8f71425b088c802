/*
 * ListView adapter base that recycles row views through a ViewHolder stored as the row's tag.
 * getView reuses the holder from a recycled row or asks the subclass for a new one, then calls
 * both onBindViewHolder overloads and returns the holder's view.
 */
package com.solvano.lib.base;

import android.content.Context;
import android.support.annotation.IdRes;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.List;

public abstract class CommonAdapter<T, VH extends CommonAdapter.ViewHolder> extends BaseAdapter {

    public static class ViewHolder {
        SparseArray<View> views;
        View convertView;

        public ViewHolder(View convertView) {
            views = new SparseArray<>();
            this.convertView = convertView;
            // Storing the holder as the tag is how getHelper finds it again when the row is
            // recycled.
            this.convertView.setTag(this);
        }

        public View getConvertView() {
            return convertView;
        }

        public <T extends View> T findView(@IdRes int viewId) {
            // Found views are cached by id. An id missing from the row yields null, which is
            // stored and looked up again on the next call.
            T view = (T) views.get(viewId);
            if (view == null) {
                view = (T) convertView.findViewById(viewId);
                views.put(viewId, view);
            }
            return view;
        }

        public TextView setText(@IdRes int viewId, String text) {
            TextView tv = findView(viewId);
            tv.setText(text);
            return tv;
        }

        public <T extends View> T setVisibility(@IdRes int viewId, int visibility) {
            T view = findView(viewId);
            view.setVisibility(visibility);
            return view;
        }
    }

    protected Context context;
    protected List<T> data;
    protected VH helper;

    public CommonAdapter(Context context, List<T> data) {
        this.context = context;
        this.data = data;
    }

    @Override
    public int getCount() {
        return data != null ? data.size() : 0;
    }

    @Override
    public T getItem(int position) {
        // Out-of-range positions and a null list give null instead of throwing.
        return data != null && position >= 0 && position < data.size() ? data.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    protected VH getHelper(View convertView, ViewGroup parent, int position) {
        if (convertView == null) {
            // The third argument is the item view type, which onCreateViewHolder receives as
            // viewType. The holder it returns must be built with ViewHolder's constructor so the
            // tag is set, or the cast on a recycled row fails.
            helper = onCreateViewHolder(convertView, parent, position);
        } else {
            helper = (VH) convertView.getTag();
        }
        return helper;
    }

    public abstract VH onCreateViewHolder(View convertView, ViewGroup parent, int viewType);


    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        VH vh = getHelper(convertView, parent, getItemViewType(position));
        // The four-argument overload, empty by default, runs before the abstract three-argument
        // one for every row.
        onBindViewHolder(vh, getItem(position), position, parent);
        onBindViewHolder(vh, getItem(position), position);
        return vh.getConvertView();
    }

    public void onBindViewHolder(VH vh, T t, int position, ViewGroup parent) {
        //默认空实现
    }

    public abstract void onBindViewHolder(VH vh, T t, int position);
}
