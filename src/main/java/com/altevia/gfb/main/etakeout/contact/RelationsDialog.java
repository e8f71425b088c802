/*
 * Shows a bottom-anchored dialog with a single-choice list of relation strings from
 * DictionaryUtils.listRelations() and reports the chosen one. Tapping a row in the inner
 * RelationAdapter stores its text in the dialog's selectedRelation field and moves the check mark.
 * The positive button hands that field to the registered listener and dismisses, while the
 * negative button only dismisses. ButterKnife does the view lookup and click wiring, so onCreate
 * must bind before the list is configured.
 */
package com.altevia.gfb.main.etakeout.contact;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.CheckedTextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.solvano.lib.utils.DictionaryUtils;
import com.solvano.lib.view.recyclerview.BaseAdapter;
import com.solvano.lib.view.recyclerview.BaseRecyclerView;
import com.altevia.gfb.R;

class RelationsDialog extends Dialog {

    @BindView(R.id.rv_relations) BaseRecyclerView mRvRelations;
    private OnRelationSelectedListener listener;
    /**
     * Written by the adapter's click listener; it stays null until a row is tapped, and then null
     * is what the listener receives.
     */
    private String selectedRelation;

    void setOnRelationSelectedListener(OnRelationSelectedListener listener) {
        this.listener = listener;
    }

    protected RelationsDialog(Context context) {
        super(context);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_relations);
        Window window = getWindow();
        if (null != window) {
            View decor = window.getDecorView();
            // Clears the decor view's padding so the content is not inset inside the window, and
            // anchors the window at the bottom.
            decor.setPadding(0, 0, 0, 0);
            window.setWindowAnimations(R.style.VerticalAnim);
            window.setGravity(Gravity.BOTTOM);
        }
        if (null != window) {
            WindowManager.LayoutParams params = window.getAttributes();
            params.width = WindowManager.LayoutParams.MATCH_PARENT;
            params.height = WindowManager.LayoutParams.WRAP_CONTENT;
        }
        // Binding must follow setContentView, because the views are looked up in the inflated
        // layout; mRvRelations is null before this call.
        ButterKnife.bind(this);
        mRvRelations.setLayoutManager(new LinearLayoutManager(getContext()));
        DividerItemDecoration dividerDecoration = new DividerItemDecoration(getContext(), DividerItemDecoration.VERTICAL);
        dividerDecoration.setDrawable(ContextCompat.getDrawable(getContext(), R.drawable.divider_ver));
        mRvRelations.addItemDecoration(dividerDecoration);
        mRvRelations.setAdapter(new RelationAdapter(getContext()));
    }

    /**
     * The listener is optional; with none set, confirming only closes the dialog.
     */
    @OnClick(R.id.tv_positive) void positive() {
        if (null != listener) {
            listener.onRelationSelected(selectedRelation);
        }
        dismiss();
    }

    @OnClick(R.id.tv_negative) void negative() {
        dismiss();
    }

    interface OnRelationSelectedListener {
        void onRelationSelected(String relation);
    }

    private class RelationAdapter extends BaseAdapter {

        /**
         * Index of the row drawn checked, compared against the position on every bindRelation
         * call.
         */
        private int selectedPosition;
        RelationAdapter(Context context) {
            super(context, DictionaryUtils.listRelations(), R.layout.item_relation);
            setOnItemClickListener(new OnItemClickListener() {
                @Override
                public void onItemClick(BaseAdapter<?> adapter, int position) {
                    // This is recorded before the early return, so tapping the already-checked row
                    // still refreshes selectedRelation.
                    selectedRelation = (String) getItemByPosition(position);
                    // Tapping the row that is already selected changes nothing else.
                    if (selectedPosition == position) {
                        return;
                    }
                    // Only the old and new rows are rebound: with row 0 checked and row 2 tapped,
                    // row 0 redraws unchecked and row 2 checked.
                    notifyItemChanged(selectedPosition);
                    selectedPosition = position;
                    notifyItemChanged(selectedPosition);
                }
            });
        }

        @Override
        public void bindView(RecyclerView.ViewHolder holder, int position, Object obj) {
            bindRelation(holder, position, (String) obj);
        }

        public void bindRelation(RecyclerView.ViewHolder holder, int position, String relation) {
            // The item_relation root must be a CheckedTextView, or this cast fails.
            CheckedTextView itemView = (CheckedTextView) holder.itemView;
            itemView.setChecked(selectedPosition == position);
            itemView.setText(relation);
        }
    }
}
