/*
 * Lists strings as rows with a checkbox and reports the row whose box becomes checked. Each row is
 * a SingleChoseItemView, a layout that forwards the Checkable calls to its inner checkbox. Binding
 * sets the row text and replaces the checkbox listener with one that captures that row's position
 * and text. When a box is checked, the registered listener is called and AppUtils.dismissAll is
 * posted to run 200 ms later.
 */
package com.solvano.lib.view;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.Checkable;
import android.widget.CompoundButton;
import android.widget.LinearLayout;

import com.solvano.lib.R;
import com.solvano.lib.executor.MainThreadPoster;
import com.solvano.lib.base.CommonAdapter;
import com.solvano.lib.utils.AppUtils;
import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

import java.util.List;

public class RadioListAdapter extends CommonAdapter<String, CommonAdapter.ViewHolder> {

    private int mCurrentPosition;

    public void setOnCheckedListener(OnCheckedListener listener) {
        mOnCheckedListener = listener;
    }

    public void setCurrentPosition(int position) {
        mCurrentPosition = position;
    }

    private OnCheckedListener mOnCheckedListener;

    public interface OnCheckedListener {
        void onChecked(int position, String param);
    }

    public RadioListAdapter(Context context, List<String> param) {
        super(context, param);
    }

    @Override
    public ViewHolder onCreateViewHolder(View convertView, ViewGroup parent, int viewType) {
        // A new row view is built for every holder; convertView is not reused here.
        return new ViewHolder(new SingleChoseItemView(context));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final String entity, final int position) {
        holder.setText(R.id.tv_option, entity);
        ((CheckBox) holder.findView(R.id.radio)).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            @Instrumented
            public void onCheckedChanged(CompoundButton view, boolean isChecked) {
                VdsAgent.onCheckedChanged(this, view, isChecked);
                // Unchecking is ignored, and with no listener set neither the report nor the
                // delayed dismissAll happens.
                if (isChecked) {
                    if (mOnCheckedListener != null) {
                        mOnCheckedListener.onChecked(position, entity);
                        // The 200 ms delay lets the checked state show before dismissAll runs
                        // through the main thread poster.
                        MainThreadPoster.getInstance().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                AppUtils.dismissAll();
                            }
                        }, 200);
                    }
                }
            }
        });
    }

    /**
     * Forwarding Checkable to the checkbox lets code that checks rows through Checkable drive the
     * box. CheckBox.setChecked also fires its change listener when the state changes, so such a
     * check reports the row just as a tap does.
     */
    private static class SingleChoseItemView extends LinearLayout implements Checkable {

        private CheckBox mCbChose;

        public SingleChoseItemView(Context context) {
            super(context);
            // Inflates item_single_check into this layout, which then holds the R.id.radio
            // checkbox used below and in onBindViewHolder.
            inflate(context, R.layout.item_single_check, this);
            mCbChose = (CheckBox) findViewById(R.id.radio);
        }

        @Override
        public void setChecked(boolean checked) {
            mCbChose.setChecked(checked);
        }

        @Override
        public boolean isChecked() {
            return mCbChose.isChecked();
        }

        @Override
        public void toggle() {
            mCbChose.toggle();
        }
    }
}
