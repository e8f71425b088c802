/*
 * Shows a confirm-style dialog with an optional title, a message, up to two buttons separated by a
 * divider line, and an optional text field. Each setter stores its value in a field and updates
 * the bound view only when that view exists. Values set before the dialog is first shown are
 * therefore kept, and onCreate replays them after the layout is inflated and bound. Builder
 * collects the same settings, creates a dialog from them and can show it, reporting the show to
 * VdsAgent. Either button dismisses the dialog before calling its listener.
 */
package com.solvano.lib.view;

import android.app.Dialog;
import android.app.TimePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.annotation.StyleRes;
import android.support.v7.app.AppCompatDialog;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.PopupMenu;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.altevia.gfb.R;

/**
 * 通用弹框
 */

public class CommonDialog extends AppCompatDialog {

    @BindView(R.id.tv_title)
    TextView mTitleView;//标题

    @BindView(R.id.choose_content)
    TextView mMessageView;//提示信息

    @BindView(com.solvano.lib.R.id.v_vline)
    View mLineView;//分割线

    @BindView(R.id.negation)
    TextView mNegativeBtn;//取消

    @BindView(R.id.positive)
    TextView mPositiveBtn;//确定

    @BindView(R.id.et_input)
    EditText mEtEditor;

    /**
     * Last values passed to the setters; onCreate replays them once the views exist.
     */
    private CharSequence title, message;

    private CharSequence negativeText,positiveText;
    private DialogInterface.OnClickListener negativeClick,positiveClick;

    /**
     * GONE unless setEditorVisibility is called with another value, so the text field starts
     * hidden.
     */
    private int editorVisibility = View.GONE;
    private int inputType;
    private CharSequence editorText;


    private Context mContext;

    public CommonDialog(@NonNull Context context) {
        super(context);
        mContext = context;
    }

    public CommonDialog(@NonNull Context context, @StyleRes int theme) {
        super(context, theme);
        mContext = context;
    }

    protected CommonDialog(@NonNull Context context, boolean cancelable, @Nullable OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
        mContext = context;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must come before setContentView, as the framework requires for window features.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(com.solvano.lib.R.layout.dialog_select);
        // Fills the view fields through CommonDialog_ViewBinding; before this line they are null,
        // so the setters only store values.
        ButterKnife.bind(this);

        WindowManager.LayoutParams params = getWindow().getAttributes();
        // Sets how strongly the screen behind the dialog is dimmed, on a scale from 0 to 1.
        params.dimAmount = 0.48f;

        // Replays the stored values; both button texts are already stored, so each button setter
        // sees the other's text when choosing its background and the divider.
        setTitle(title);
        setMessage(message);
        setNegativeButton(negativeText, negativeClick);
        setPositiveButton(positiveText, positiveClick);
        setEditorVisibility(editorVisibility,inputType,editorText);
    }
    /** * @return EditText view object */
    public EditText getEditor() {
        return mEtEditor;
    }
    /** * @return Title TextView object */
    public TextView getTitleView() {
        return mTitleView;
    }
    /** * @return message TextView object */
    public TextView getMessageView() {
        return mMessageView;
    }
    /** * @return negative button TextView object */
    public TextView getNegativeButton() {
        return mNegativeBtn;
    }
    /** * @return positive button TextView object */
    public TextView getPositiveButton(){
        return mPositiveBtn;
    }

    @Override
    public void setTitle(CharSequence title) {
        // A null or empty title hides the title view.
        this.title = title;
        if (mTitleView != null){
            if (TextUtils.isEmpty(title)){
                mTitleView.setVisibility(View.GONE);
            }else {
                mTitleView.setVisibility(View.VISIBLE);
                mTitleView.setText(title);
            }
        }
    }

    public void setMessage(CharSequence message) {
        this.message = message;
        if (mMessageView != null){
            // Unlike the title, an empty message leaves its view shown.
            mMessageView.setText(message);
        }

    }

    /**
     * 设置左侧按钮
     * @param text
     * @param listener
     */
    public void setNegativeButton(CharSequence text, final DialogInterface.OnClickListener listener) {
        this.negativeText = text;
        this.negativeClick = listener;
        if (mNegativeBtn != null){
            // Without text, this button and the divider are hidden and the other button is left as
            // it is.
            if (TextUtils.isEmpty(text)){
                mNegativeBtn.setVisibility(View.GONE);
                mLineView.setVisibility(View.GONE);
            }else {
                // With both buttons, this one gets the bottom-left corner background and the
                // divider is shown; on its own it gets the background rounded along the whole
                // bottom.
                if (!TextUtils.isEmpty(positiveText)){
                    mLineView.setVisibility(View.VISIBLE);
                    mNegativeBtn.setBackgroundResource(com.solvano.lib.R.drawable.selector_corner8_bottomleft);
                }else {
                    mNegativeBtn.setBackgroundResource(com.solvano.lib.R.drawable.selector_corner8_bottom);
                }
                mNegativeBtn.setVisibility(View.VISIBLE);
                mNegativeBtn.setText(text);
                // The listener is captured here; the stored negativeClick is used only when
                // onCreate replays this setter.
                mNegativeBtn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    @Instrumented
                    public void onClick(View v) {
                        // Reports the click to the analytics agent before handling it.
                        VdsAgent.onClick(this, v);
                        // Dismisses first, then reports BUTTON_NEGATIVE; with a null listener the
                        // button just closes the dialog.
                        dismiss();
                        if (listener != null){
                            listener.onClick(CommonDialog.this, DialogInterface.BUTTON_NEGATIVE);
                        }
                    }
                });
            }
        }

    }

    /**
     * 设置右侧按钮
     * @param text
     * @param listener
     */
    public void setPositiveButton(CharSequence text, final DialogInterface.OnClickListener listener) {
        this.positiveText = text;
        this.positiveClick = listener;
        if (mPositiveBtn != null){
            if (TextUtils.isEmpty(text)){
                mPositiveBtn.setVisibility(View.GONE);
                mLineView.setVisibility(View.GONE);
            }else {
                // Mirrors the negative button: bottom-right background and divider when both
                // buttons have text.
                if (!TextUtils.isEmpty(negativeText)){
                    mPositiveBtn.setBackgroundResource(com.solvano.lib.R.drawable.selector_corner8_bottomrigth);
                    mLineView.setVisibility(View.VISIBLE);
                }else {
                    mPositiveBtn.setBackgroundResource(com.solvano.lib.R.drawable.selector_corner8_bottom);
                }
                mPositiveBtn.setVisibility(View.VISIBLE);
                mPositiveBtn.setText(text);
                mPositiveBtn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    @Instrumented
                    public void onClick(View v) {
                        VdsAgent.onClick(this, v);
                        dismiss();
                        if (listener != null){
                            listener.onClick(CommonDialog.this, DialogInterface.BUTTON_POSITIVE);
                        }
                    }
                });
            }
        }
    }

    public void setEditorVisibility(int editorVisibility,int inputType,CharSequence editorText){
        this.editorVisibility = editorVisibility;
        this.inputType = inputType;
        this.editorText = editorText;
        if (mEtEditor != null){
            mEtEditor.setVisibility(editorVisibility);
            // Input type and text are applied only when the field is visible; a hidden field keeps
            // whatever it had before.
            if (editorVisibility == View.VISIBLE){
                mEtEditor.setInputType(inputType);
                if (this.editorText != null) {
                    mEtEditor.setText(editorText);
                    // Puts the cursor after the last character, e.g. the text "abc" gives
                    // selection 3.
                    mEtEditor.setSelection(editorText.length());
                }
            }
        }
    }
    /**
     * Collects settings and applies them to a new dialog in create; nothing appears on screen
     * until show is called.
     */
    public static class Builder {
        private Context mContext;
        /**
         * 0 when built with the one-argument constructor, and passed to the dialog unchanged.
         */
        private final int mTheme;
        private CharSequence title, message;
        private CharSequence negativeText,positiveText;
        private DialogInterface.OnCancelListener onCancelListener;
        private DialogInterface.OnDismissListener onDismissListener;
        private DialogInterface.OnKeyListener onKeyListener;
        private DialogInterface.OnClickListener negativeClick,positiveClick;

        /**
         * Defaults to false, so a built dialog can't be cancelled with the back key or an outside
         * touch unless setCancelable(true) is called.
         */
        private boolean cancelable;

        private int editorVisibility = View.GONE;
        private int inputType;
        private CharSequence editorText;

        public Builder(Context context, int theme) {
            mContext = context;
            mTheme = theme;
        }

        public Builder(Context context) {
            this(context, 0);
        }

        /**
         * Set the Dialog title from a String
         *
         * @param title
         * @return
         */
        public Builder setTitle(CharSequence title) {
            this.title = title;
            return Builder.this;
        }

        /**
         * Set the Dialog message from String
         *
         * @param message
         * @return
         */
        public Builder setMessage(CharSequence message) {
            this.message = message;
            return Builder.this;
        }

        /**
         * Set the Dialog whether cancelable or not
         *
         * @param cancelable
         * @return
         */
        public Builder setCancelable(boolean cancelable) {
            this.cancelable = cancelable;
            return Builder.this;
        }

        public Builder setNegativeButton(CharSequence text, final DialogInterface.OnClickListener listener) {
            negativeText = text;
            negativeClick = listener;
            return Builder.this;
        }

        public Builder setPositiveButton(CharSequence text, final DialogInterface.OnClickListener listener) {
            positiveText = text;
            positiveClick = listener;
            return Builder.this;
        }

        public Builder setOnCancelListener(OnCancelListener onCancelListener) {
            this.onCancelListener = onCancelListener;
            return Builder.this;
        }

        public Builder setOnDismissListener(OnDismissListener onDismissListener) {
            this.onDismissListener = onDismissListener;
            return Builder.this;
        }

        public Builder setOnKeyListener(OnKeyListener onKeyListener) {
            this.onKeyListener = onKeyListener;
            return Builder.this;
        }

        public Builder setEditorVisibility(int editorVisibility,int inputType,CharSequence editorText) {
            this.editorVisibility = editorVisibility;
            this.inputType = inputType;
            this.editorText = editorText;

            return Builder.this;
        }

        public CommonDialog create() {
            // The new dialog's views don't exist yet, so the setter calls below only store values
            // for onCreate to apply.
            CommonDialog dialog = new CommonDialog(mContext, mTheme);
            dialog.setTitle(title);
            dialog.setMessage(message);
            dialog.setNegativeButton(negativeText,negativeClick);
            dialog.setPositiveButton(positiveText,positiveClick);
            dialog.setCancelable(cancelable);
            dialog.setEditorVisibility(editorVisibility,inputType,editorText);
            // A cancelable dialog also closes on a touch outside it.
            if (cancelable) {
                dialog.setCanceledOnTouchOutside(true);
            }
            // Set even when null, so the dialog then has no cancel or dismiss listener.
            dialog.setOnCancelListener(onCancelListener);
            dialog.setOnDismissListener(onDismissListener);

            // The key listener is set only when one was given.
            if (onKeyListener != null) {
                dialog.setOnKeyListener(onKeyListener);
            }
            return dialog;
        }

        public CommonDialog show() {
            final CommonDialog dialog = create();
            // Showing runs onCreate, so the stored settings reach the views before the show is
            // reported.
            dialog.show();
            // 通知 GrowingIO 统计弹框显示
            boolean tracked = false;
            if (VdsAgent.isRightClass("com/solvano/lib/view/CommonDialog", "show", "()V", "android/app/Dialog")) {
                VdsAgent.showDialog((Dialog) dialog);
                tracked = true;
            }
            if (!tracked && VdsAgent.isRightClass("com/solvano/lib/view/CommonDialog", "show", "()V", "android/widget/Toast")) {
                VdsAgent.showToast((Toast) (Object) dialog);
                tracked = true;
            }
            if (!tracked && VdsAgent.isRightClass("com/solvano/lib/view/CommonDialog", "show", "()V", "android/app/TimePickerDialog")) {
                VdsAgent.showDialog((TimePickerDialog) (Object) dialog);
                tracked = true;
            }
            if (!tracked && VdsAgent.isRightClass("com/solvano/lib/view/CommonDialog", "show", "()V", "android/widget/PopupMenu")) {
                VdsAgent.showPopupMenu((PopupMenu) (Object) dialog);
            }
            return dialog;
        }
    }
}
