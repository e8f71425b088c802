/*
 * Shows a string array as a single-choice list in a RecyclerView, with a checkbox image marking
 * one row. The constructor finds the index of the preselected string. Each row click moves that
 * index, rebinds every row so only one shows the checked image, and tells the listener the new
 * position. getSelectPosition reports the checked index.
 */
package com.solvano.lib.view.dialogs.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.solvano.lib.R;
import com.solvano.lib.view.dialogs.imp.OnItemClickListener;
import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

public class ListAdapter extends RecyclerView.Adapter<ListAdapter.ViewHolder> {

    private String[] datas;
    private LayoutInflater inflater;
    /**
     * Index of the checked row; -1 means nothing is checked, which happens when selected is empty
     * or matches no entry.
     */
    private int curIndex = -1;

    private OnItemClickListener mOnItemClickListener;

    public ListAdapter(Context context, String[] datas, String selected) {
        this.datas = datas;
        inflater = LayoutInflater.from(context);
        // Only the first equal entry is taken, so for {"a","b","a"} with selected "a" the index is
        // 0.
        if(!TextUtils.isEmpty(selected)) {
            for (int i = 0, size = datas.length; i < size; i++) {
                if (TextUtils.equals(datas[i], selected)) {
                    curIndex = i;
                    break;
                }
            }
        }
    }

    @Override
    public ListAdapter.ViewHolder onCreateViewHolder(final ViewGroup parent, int viewType) {
        // The listener is attached once per created holder and reads the holder's position at
        // click time, so it stays correct after the holder is rebound to another row.
        final ViewHolder holder = new ViewHolder(inflater.inflate(R.layout.item_recyclerview_list, parent, false));
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                int pos = holder.getLayoutPosition();
                // Clicking the row that is already checked changes nothing and does not notify the
                // listener.
                if (curIndex != holder.getLayoutPosition()) {
                    curIndex = pos;
                    // A full rebind is needed so the previously checked row also redraws with the
                    // unchecked image.
                    notifyDataSetChanged();
                    if (mOnItemClickListener != null) {
                        mOnItemClickListener.onItemClick(holder, pos);
                    }
                }
            }
        });
        return holder;
    }

    @Override
    public void onBindViewHolder(ListAdapter.ViewHolder holder, int i) {
        holder.textView.setText(datas[i]);
        holder.imageView.setImageResource(curIndex == i ? R.mipmap.checkbox_true : R.mipmap.checkbox_false);
    }

    @Override
    public int getItemCount() {
        return datas.length;
    }

    public int getSelectPosition() {
        // Falls back to 0 when nothing is checked, so callers cannot tell the first row from no
        // selection.
        return curIndex == -1 ? 0 : curIndex;
    }

    public void setOnItemClickListener(OnItemClickListener mOnItemClickListener) {
        this.mOnItemClickListener = mOnItemClickListener;
    }

    protected static class ViewHolder extends RecyclerView.ViewHolder {

        ImageView imageView;
        TextView textView;

        public ViewHolder(View itemView) {
            super(itemView);
            imageView = (ImageView) itemView.findViewById(R.id.imageview);
            textView = (TextView) itemView.findViewById(R.id.textview);
        }
    }
}
