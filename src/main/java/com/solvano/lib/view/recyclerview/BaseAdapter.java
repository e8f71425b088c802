/*
 * Adapts a list to rows that all inflate one layout. onCreateViewHolder builds a plain holder and
 * hooks a click on its root view, and onBindViewHolder hands each row's holder, position and item
 * to the subclass's bindView. The list is kept by reference, so edits to it show only after a
 * notify call. The single click listener can be set at any time because it is read when a tap
 * happens.
 */
package com.solvano.lib.view.recyclerview;

import android.content.Context;
import android.support.annotation.LayoutRes;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

/**
 * One-layout list: every row inflates the same layout and bindView fills it.
 */
public abstract class BaseAdapter<T> extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private final Context context;
    private final List<T> items;
    private final int layout;
    private OnItemClickListener onItemClickListener;

    public BaseAdapter(Context context, List<T> items, @LayoutRes int layout) {
        this.context = context;
        this.items = items;
        this.layout = layout;
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.onItemClickListener = listener;
    }

    public T getItemByPosition(int position) {
        return items.get(position);
    }

    @Override
    public int getItemCount() {
        return items == null ? 0 : items.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(layout, parent, false);
        // RecyclerView.ViewHolder is abstract, so an empty anonymous subclass wraps the inflated
        // view.
        final RecyclerView.ViewHolder holder = new RecyclerView.ViewHolder(view) {
        };
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The position is read at tap time rather than captured, since the holder is
                // recycled for other rows; NO_POSITION, as during a removal, is ignored.
                int position = holder.getAdapterPosition();
                if (onItemClickListener != null && position != RecyclerView.NO_POSITION) {
                    onItemClickListener.onItemClick(BaseAdapter.this, position);
                }
            }
        });
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindView(holder, position, items.get(position));
    }

    public abstract void bindView(RecyclerView.ViewHolder holder, int position, T item);

    public interface OnItemClickListener {
        void onItemClick(BaseAdapter<?> adapter, int position);
    }
}
