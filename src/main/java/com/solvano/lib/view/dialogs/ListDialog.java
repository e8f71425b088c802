/*
 * Shows a centered, 360 dp wide dialog with a title and a scrollable list of strings, built
 * through ListDialog.Builder. The builder's create passes the title, items, current selection and
 * click listener into the dialog's fields. onCreate reads those fields when the dialog is first
 * shown, sets the title and builds a ListAdapter. Tapping a row dismisses the dialog and then
 * reports the row position to the DialogInterface.OnClickListener. Values set after onCreate has
 * run are stored but never reach the views.
 */
package com.solvano.lib.view.dialogs;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.annotation.StyleRes;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.solvano.lib.R;
import com.solvano.lib.utils.CommonUtils;
import com.solvano.lib.view.dialogs.adapter.ListAdapter;
import com.solvano.lib.view.dialogs.imp.OnItemClickListener;

/**
 * show some item list
 */
public class ListDialog extends Dialog {
    /**
     * Both views are looked up in onCreate and stay null before it.
     */
    RecyclerView mRecyclerView;

    TextView mTextView;

    private DialogInterface.OnClickListener mOnClickListener;


    private String[] items;
    /**
     * Held until onCreate, because setTitle here only stores it.
     */
    private CharSequence titleText;
    private ListAdapter mAdapter;
    /**
     * Passed to ListAdapter, which decides which row counts as selected.
     */
    private String curSelectText;

    protected ListDialog(@NonNull Context context) {
        super(context);
        init(context);
    }

    protected ListDialog(@NonNull Context context, @StyleRes int themeResId) {
        super(context, themeResId);
        init(context);
    }

    protected ListDialog(@NonNull Context context, boolean cancelable, @Nullable OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
        init(context);
    }

    /**
     * Every constructor sets this through init. It is used for sizing, the layout manager and the
     * adapter.
     */
    private Context mContext;

    private void init(Context context) {
        this.mContext = context;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must come before setContentView for the no-title request to take effect.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_select_list);
        Window window = getWindow();
        WindowManager.LayoutParams attributes = window.getAttributes();
        // 360 dp converted to pixels, so on a screen of density 2 the dialog is 720 px wide.
        attributes.width = CommonUtils.dpToPx(mContext, 360.0F);
        attributes.gravity = Gravity.CENTER;
        window.setAttributes(attributes);

        mTextView = (TextView) findViewById(R.id.dialog_title);
        mRecyclerView = (RecyclerView) findViewById(R.id.dialog_recyclerview);

        mRecyclerView.setLayoutManager(new LinearLayoutManager(mContext));
        // A null or empty title leaves whatever text the layout gives the title view.
        if (!TextUtils.isEmpty(titleText)) {
            mTextView.setText(titleText);
        }

        mAdapter = new ListAdapter(mContext, items, curSelectText);
        mAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(RecyclerView.ViewHolder holder, int position) {

                // The dialog is dismissed before the listener runs. The position is passed as the
                // which argument, so the third row gives which = 2.
                dismiss();
                if (mOnClickListener != null) {
                    mOnClickListener.onClick(ListDialog.this, position);
                }
            }
        });
        mRecyclerView.setAdapter(mAdapter);
        // Opens the list scrolled to the row the adapter reports as selected.
        mRecyclerView.scrollToPosition(mAdapter.getSelectPosition());
        DividerItemDecoration itemDecoration = new DividerItemDecoration(mContext, LinearLayoutManager.VERTICAL);
        mRecyclerView.addItemDecoration(itemDecoration);
    }

    @Override
    public void setTitle(CharSequence title) {
        // Does not call the superclass, so the title only reaches mTextView when onCreate runs.
        titleText = title;
    }

    public void setItems(String[] items, String curSelectText) {
        this.items = items;
        this.curSelectText = curSelectText;
    }

    protected void setOnClickListener(DialogInterface.OnClickListener listener) {
        this.mOnClickListener = listener;
    }


    /**
     * Collects settings and hands them to a new ListDialog in create. Each call to create returns
     * a fresh dialog, and any value left unset stays null.
     */
    public static class Builder {

        private Context mContext;
        private String title;
        private String[] items;
        private DialogInterface.OnClickListener mOnClickListener;
        private String curSelectText;

        public Builder(Context context) {
            mContext = context;
        }

        public Builder setTitle(String title) {
            this.title = title;
            return this;
        }

        public Builder setItems(String[] items, String curSel) {
            this.items = items;
            this.curSelectText = curSel;
            return this;
        }

        public Builder setOnClickListener(DialogInterface.OnClickListener listener) {
            mOnClickListener = listener;
            return this;
        }

        public ListDialog create() {
            ListDialog listDialog = new ListDialog(mContext);
            listDialog.setTitle(title);
            listDialog.setItems(items, curSelectText);
            listDialog.setOnClickListener(mOnClickListener);
            return listDialog;
        }

    }

}
