/*
 * Binds option strings as radio rows and mirrors the chosen option into a target text view. Each
 * bind reads the current selection back from the target: a BadgeTextView's mark text, a
 * SelectableItemView's sub text, or otherwise the plain text. OptionCheckListener can veto a
 * choice. Otherwise the target is updated, OptionSelectedListener is told, the list is redrawn,
 * and AppUtils.dismissAll runs 200 ms later.
 */
package com.altevia.gfb.main.etakeout;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.RadioButton;
import android.widget.TextView;

import com.solvano.lib.base.CommonAdapter;
import com.solvano.lib.executor.MainThreadPoster;
import com.solvano.lib.utils.AppUtils;
import com.solvano.lib.view.SelectableItemView;
import com.solvano.lib.view.badgeview.BadgePainter;
import com.solvano.lib.view.badgeview.BadgeTextView;
import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.altevia.gfb.R;

import java.util.Arrays;

public class SingleChoiceAdapter extends CommonAdapter<String, CommonAdapter.ViewHolder> {

    TextView targetView;
    /**
     * Set to 1 when the target's text is empty at construction; otherwise it stays at 0.
     */
    int      defaultIndex;
    private OptionCheckListener    checkListener;
    private OptionSelectedListener selectListener;

    public SingleChoiceAdapter(Context context, String[] datas, TextView targetView) {
        // Arrays.asList wraps the given array as a fixed-size list backed by it.
        super(context, Arrays.asList(datas));
        this.targetView = targetView;
        if (TextUtils.isEmpty(this.targetView.getText().toString())) {
            defaultIndex = 1;
        }
    }

    @Override
    public ViewHolder onCreateViewHolder(View itemView, ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(context).inflate(
                R.layout.item_raido_select,
                null));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final String data, int itemType) {
        bindOption(holder, data, itemType);
    }

    public void bindOption(ViewHolder holder, final String option, int position) {
        final RadioButton radioButton = (RadioButton) holder.findView(R.id.radio);
        // Tapping the label checks the radio, which fires the change listener set below.
        holder.setText(R.id.tv_option, option).setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                radioButton.setChecked(true);
            }
        });
        // The old listener is detached before the state is restored. Otherwise a recycled row's
        // setChecked would run the selection logic for the wrong option.
        radioButton.setOnCheckedChangeListener(null);
        if (targetView instanceof BadgeTextView) {
            radioButton.setChecked(TextUtils.equals(((BadgeTextView) targetView).getMarkPainter().getMarkText(), option));
        } else if (targetView instanceof SelectableItemView) {
            radioButton.setChecked(TextUtils.equals(((SelectableItemView) targetView).getSubText(), option));
        } else {
            radioButton.setChecked(targetView.getText().toString().equals(option));
        }
        radioButton.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            @Instrumented
            public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                VdsAgent.onCheckedChanged(this, compoundButton, isChecked);
                // Only a change to checked acts; unchecking events are ignored.
                if (!isChecked) {
                    return;
                }
                // A veto leaves the target unchanged. notifyDataSetChanged then rebinds the rows,
                // and they re-read their checked state from the target, which clears this check.
                if (checkListener != null && !checkListener.onCheck(compoundButton, option)) {
                    notifyDataSetChanged();
                    return;
                }
                if (targetView instanceof BadgeTextView) {

                    BadgePainter markPainter = ((BadgeTextView) targetView).getMarkPainter();
                    markPainter.setMarkText(option);
                    markPainter.setMarkTextColor(ContextCompat.getColor(targetView.getContext(), R.color.font_black_333));

                } else if (targetView instanceof SelectableItemView) {
                    SelectableItemView itemView = (SelectableItemView) targetView;
                    itemView.setSubText(option);
                    itemView.setSubTextColor(ContextCompat.getColor(targetView.getContext(), R.color.font_ff303030));
                } else {
                    targetView.setText(option);
                }
                if (selectListener != null) {
                    selectListener.onSelected(compoundButton, targetView);
                }
                // Redrawn so every other row re-reads the target and unchecks itself.
                notifyDataSetChanged();
                //关闭对话框
                MainThreadPoster.getInstance().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // Runs after the 200 ms delay posted through MainThreadPoster, following
                        // the redraw request above.
                        AppUtils.dismissAll();
                    }
                }, 200);
            }
        });
    }

    /**
     * Optional. When it is null, every choice is accepted.
     */
    public void setCheckListener(OptionCheckListener checkListener) {
        this.checkListener = checkListener;
    }

    /**
     * Optional. When it is null, nobody is told about a selection.
     */
    public void setSelectListener(OptionSelectedListener selectListener) {
        this.selectListener = selectListener;
    }

    /**
     * 拦截设置复选框的方法，bindOption对整个RadioButton操作
     */
    public interface OptionCheckListener {
        /**
         * 拦截设置复选框的方法，bindOption对整个RadioButton操作
         */
        boolean onCheck(CompoundButton compoundButton, String s);
    }

    /**
     * 选择监听器
     */
    public interface OptionSelectedListener {
        /**
         * Called after the target view already shows the chosen option.
         */
        void onSelected(CompoundButton button, TextView targetView);
    }
}
