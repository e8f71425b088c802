/*
 * Shows a version-update dialog with a close icon, a title, message text and two buttons, using a
 * layout whose views ButterKnife binds in onCreate. Each setter stores its value in a field and
 * also applies it to the view once that view is bound. Before onCreate the views are null, so
 * onCreate re-applies all stored values right after binding. Builder collects text, listeners and
 * cancel settings and copies them into a new dialog in create; show also displays the dialog and
 * reports it to VdsAgent. Both buttons dismiss the dialog before calling their listener with
 * BUTTON_NEGATIVE or BUTTON_POSITIVE.
 */
package com.solvano.lib.view.dialogs;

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
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupMenu;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.altevia.gfb.R;

public class UpdateDialog extends AppCompatDialog {
    private Context mContext;
     /**
      * These fields stay null until ButterKnife.bind runs in onCreate, so the setters and getters
      * below can see null before that.
      */
     @BindView(R.id.iv_close)
     ImageView mClose;
     @BindView(R.id.tv_title)
     TextView mTitleView;
     @BindView(R.id.tv_update_content)
     TextView mContentView;
     @BindView(com.solvano.lib.R.id.v_middle)
     View mLineView;
     @BindView(R.id.btn_next)
     Button mNegativeBtn;
     @BindView(R.id.btn_update)
     Button mPositiveBtn;
     @BindView(R.id.ll_bottom)
     LinearLayout mBottomLayout;

    /**
     * Pending values that onCreate applies after binding. The setters update them whenever they
     * are called.
     */
    private CharSequence title;
    private CharSequence negativeText;
    private CharSequence positiveText;
    private DialogInterface.OnClickListener negativeClick;
    private DialogInterface.OnClickListener positiveClick;
    private CharSequence message;

    public UpdateDialog(@NonNull Context context) {
        super(context);

        mContext =context;
    }

    public UpdateDialog(@NonNull Context context, @StyleRes int themeResId) {
        super(context, themeResId);
        mContext =context;
    }

    protected UpdateDialog(@NonNull Context context, boolean cancelable, @Nullable OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
        mContext =context;
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(com.solvano.lib.R.layout.dialog_version_update);
        // Binding must come before the setter calls below, because the setters only touch views
        // that are non-null.
        ButterKnife.bind(this);
        Window window = getWindow();
        WindowManager.LayoutParams attributes = window.getAttributes();
        attributes.dimAmount = 0.48f;
        // The close icon dismisses without notifying either button listener.
        mClose.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                dismiss();
            }
        });
        // Values set through Builder.create were stored while the views were still null, so they
        // only appear because onCreate re-applies them here.
        setTitle(title);
        setMessage(message);
        setNegativeButton(negativeText, negativeClick);
        setPositiveButton(positiveText, positiveClick);
    }

    /**
     * Returns null until the dialog has been created, so callers should customize views only after
     * show.
     */
    public ImageView getCloseView(){

        return mClose;
    }

    public Button getNegativeButton(){

        return mNegativeBtn;
    }

    public View getMiddleView(){
        return  mLineView;
    }
    public Button getPositiveButton(){
        return  mPositiveBtn;
    }

    public LinearLayout getBottomLayout(){
        return  mBottomLayout;
    }
    @Override
    public void setTitle(CharSequence title) {
        // Skips empty titles and keeps the layout's own title text, so a null title does not clear
        // it. The superclass setTitle is not called.
        this.title = title;
        if (mTitleView != null) {
            if (!TextUtils.isEmpty(title)) {
                mTitleView.setText(title);
            }
        }
    }

    public void setMessage(CharSequence message) {
        // Any value is applied, including null, so a null message blanks the content view.
        this.message = message;
        if (mContentView != null) {
            mContentView.setText(message);
        }
    }

    public void setNegativeButton(CharSequence negativeText, final DialogInterface.OnClickListener listener) {
        this.negativeText = negativeText;
        this.negativeClick = listener;
        // Before onCreate only the text and listener are stored. The click handler is attached
        // later, when onCreate calls this method again.
        if (mNegativeBtn != null){
            if (!TextUtils.isEmpty(negativeText)){
                mNegativeBtn.setText(negativeText);
            }
            // Each call replaces the previous click handler, so only the latest listener is
            // notified.
            mNegativeBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                @Instrumented
                public void onClick(View v) {
                    VdsAgent.onClick(this, v);
                    // dismiss runs first, so the dialog is already closing when the listener
                    // receives which = BUTTON_NEGATIVE, which is -2.
                    dismiss();
                    if (listener != null){
                        listener.onClick(UpdateDialog.this, DialogInterface.BUTTON_NEGATIVE);
                    }
                }
            });
        }
    }

    public void setPositiveButton(CharSequence positiveText, final DialogInterface.OnClickListener listener) {
        this.positiveText = positiveText;
        this.positiveClick = listener;
        if (mPositiveBtn != null){
            if (!TextUtils.isEmpty(positiveText)){
                mPositiveBtn.setText(positiveText);
            }
            mPositiveBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                @Instrumented
                public void onClick(View v) {
                    VdsAgent.onClick(this, v);
                    // Same order for the positive button, with which = BUTTON_POSITIVE, which is
                    // -1.
                    dismiss();
                    if (listener != null){
                        listener.onClick(UpdateDialog.this, DialogInterface.BUTTON_POSITIVE);
                    }
                }
            });
        }
    }

    /**
     * Holds settings until create, and any field left unset stays null. cancelable defaults to
     * false, so a built dialog ignores both back presses and outside touches unless
     * setCancelable(true) is called.
     */
    public static class Builder{
        private Context mContext;
        private final int mTheme;

        private CharSequence title;
        private CharSequence message;

        private CharSequence negativeText;
        private DialogInterface.OnClickListener negativeClick;
        private CharSequence positiveText;
        private DialogInterface.OnClickListener positiveClick;
        private boolean cancelable;
        private DialogInterface.OnCancelListener onCancelListener;
        private DialogInterface.OnKeyListener onKeyListener;
        private DialogInterface.OnDismissListener onDismissListener;

        public Builder(Context context){
            // Theme 0 lets the dialog fall back to its default theme.
            this(context, 0);
        }

        public Builder(Context context, int theme) {
            mContext = context;
            mTheme = theme;
        }

        public Builder setTitle(CharSequence title) {
            this.title = title;
            return this;
        }

        public Builder setMessage(CharSequence message) {
            this.message = message;
            return this;
        }

        public Builder setCancelable(boolean cancelable) {
            this.cancelable = cancelable;
            return this;
        }

        public Builder setNegativeButton(CharSequence text, DialogInterface.OnClickListener click){
            this.negativeText = text;
            this.negativeClick = click;
            return this;
        }

        public Builder setPositiveButton(CharSequence text, DialogInterface.OnClickListener click){
            this.positiveText = text;
            this.positiveClick = click;
            return this;
        }

        public Builder setOnCancelListener(DialogInterface.OnCancelListener listener) {
            this.onCancelListener = listener;
            return this;
        }

        public Builder setOnDismissListener(DialogInterface.OnDismissListener listener) {
            this.onDismissListener = listener;
            return this;
        }

        public Builder setOnKeyListener(DialogInterface.OnKeyListener listener) {
            this.onKeyListener = listener;
            return this;
        }

        public UpdateDialog create() {
            UpdateDialog dialog = new UpdateDialog(mContext, mTheme);
            dialog.setTitle(title);
            dialog.setMessage(message);
            dialog.setNegativeButton(negativeText, negativeClick);
            dialog.setPositiveButton(positiveText, positiveClick);
            // Cancelling on an outside touch is switched on only when cancelable is true.
            dialog.setCancelable(cancelable);
            if (cancelable) {
                dialog.setCanceledOnTouchOutside(true);
            }
            // The cancel and dismiss listeners are set even when null. The key listener is set
            // only when one was given.
            dialog.setOnCancelListener(onCancelListener);
            dialog.setOnDismissListener(onDismissListener);
            if (onKeyListener != null) {
                dialog.setOnKeyListener(onKeyListener);
            }
            return dialog;
        }

        public UpdateDialog show() {
            // create runs before show, so onCreate has run and the views are bound by the time the
            // dialog is returned.
            UpdateDialog dialog = create();
            dialog.show();
            // GrowingIO tracking of the shown dialog
            boolean tracked = false;
            // The isRightClass checks are tried in order, and the tracked flag ensures that at
            // most one tracking call runs.
            if (VdsAgent.isRightClass("com/solvano/lib/view/dialogs/UpdateDialog", "show", "()V", "android/app/Dialog")) {
                VdsAgent.showDialog((Dialog) dialog);
                tracked = true;
            }
            if (!tracked && VdsAgent.isRightClass("com/solvano/lib/view/dialogs/UpdateDialog", "show", "()V",
                    "android/widget/Toast")) {
                VdsAgent.showToast((Toast) (Object) dialog);
                tracked = true;
            }
            if (!tracked && VdsAgent.isRightClass("com/solvano/lib/view/dialogs/UpdateDialog", "show", "()V",
                    "android/app/TimePickerDialog")) {
                VdsAgent.showDialog((TimePickerDialog) (Object) dialog);
                tracked = true;
            }
            if (!tracked && VdsAgent.isRightClass("com/solvano/lib/view/dialogs/UpdateDialog", "show", "()V",
                    "android/widget/PopupMenu")) {
                VdsAgent.showPopupMenu((PopupMenu) (Object) dialog);
            }
            return dialog;
        }
    }
}
