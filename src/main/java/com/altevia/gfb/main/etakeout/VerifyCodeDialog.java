/*
 * A dialog for entering a numeric code of up to 8 characters. It has a title, an optional message
 * or HTML content, positive and negative buttons, and a right-side button listener on the
 * GFBEditText. Setters and the builder only store values. The title, content and right-button
 * listener are applied in onCreate after ButterKnife binds the views, while the positive and
 * negative listeners are read at click time. show starts the edit field's countdown, and both
 * cancel and dismiss stop it.
 */
package com.altevia.gfb.main.etakeout;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.Html;
import android.text.InputFilter;
import android.text.InputType;
import android.text.Spanned;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.solvano.lib.utils.InputUtils;
import com.solvano.lib.utils.ScreenUtils;
import com.solvano.lib.view.GFBEditText;
import com.growingio.android.sdk.agent.VdsAgent;
import com.altevia.gfb.R;

public class VerifyCodeDialog extends Dialog {


    @BindView(R.id.tv_dialog_title)
    TextView              mTvTitle;
    @BindView(R.id.tv_dialog_content)
    TextView              mTvContent;
    @BindView(R.id.gfb_dialog_edit)
    GFBEditText           mGfbEditText;
    @BindView(R.id.tv_dialog_negative)
    TextView              mTvNegativeBtn;
    @BindView(R.id.tv_dialog_positive)
    TextView              mTvPositiveBtn;

    /**
     * Title, message and content are copied into the views only in onCreate.
     */
    private       String                         title;
    private       String                         message;
    private       Spanned                        content;
    private       DialogInterface.OnClickListener positiveListener;
    private       DialogInterface.OnClickListener negativeListener;
    /**
     * Passed to the edit field's right button in onCreate.
     */
    private       View.OnClickListener            rightButtonListener;

    /**
     * Creates the dialog with the {@code DialogNoTitle} theme.
     *
     * @param context the context in which the dialog should run
     */
    public VerifyCodeDialog(Context context) {
        super(context, R.style.DialogNoTitle);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Window window = getWindow();
        if (window != null) {
            // The keyboard starts hidden, and the window resizes when the keyboard opens.
            window.setSoftInputMode(
                    WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN |
                            WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);

        }
        // The width is 600 dp converted to pixels, and the height wraps the content.
        ViewGroup.LayoutParams dialogParams = new ViewGroup.LayoutParams(ScreenUtils.dp2px(600), ViewGroup.LayoutParams.WRAP_CONTENT);
        View view = LayoutInflater.from(getContext()).inflate(R.layout.dialog_verify_code, null);
        setContentView(view, dialogParams);
        // Must follow setContentView, because the bound fields stay null until the views exist.
        ButterKnife.bind(this);
        mTvTitle.setText(title);
        // If both message and HTML content are set, the content wins because it is applied last.
        if (!TextUtils.isEmpty(message)) mTvContent.setText(message);
        if (content != null) mTvContent.setText(content);
        mGfbEditText.getEtText().setInputType(InputType.TYPE_CLASS_NUMBER);
        // setMaxEms only sizes the field. The LengthFilter(8) is what caps input at 8 characters,
        // and setFilters replaces any filters already on the field.
        mGfbEditText.getEtText().setMaxEms(8);
        mGfbEditText.getEtText().setFilters(
                new InputFilter[] { new InputUtils.NoSpecialCharFilter(), new InputFilter.LengthFilter(8) });
        mGfbEditText.setRightButtonClickListener(rightButtonListener);
        // The countdown is stopped on both cancel and dismiss, so closing the dialog either way
        // ends it.
        setOnCancelListener(new OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                mGfbEditText.cancelCountDown();
            }
        });
        setOnDismissListener(new OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                mGfbEditText.cancelCountDown();
            }
        });
    }

    @OnClick(R.id.tv_dialog_positive)
    void onPositiveClick(View view) {
        // The dialog is not dismissed here; the listener receives the dialog with a which value of
        // 0 and decides.
        if (positiveListener != null) {
            positiveListener.onClick(this, 0);
        }

    }

    @OnClick(R.id.tv_dialog_negative)
    void onNegativeClick(View view) {
        // Dismisses first, then reports to the listener with a which value of 1.
        this.dismiss();
        if (negativeListener != null) {
            negativeListener.onClick(this, 1);
        }
    }

    @Override
    public void show() {
        super.show();
        VdsAgent.showDialog(this);
        // super.show() runs onCreate on first display, so mGfbEditText is bound before the
        // countdown starts.
        mGfbEditText.startCountDown();
    }

    /**
     * 获取输入的验证码
     */
    public String getInputText() {
        // Returns the raw text, which may be empty and is at most 8 characters because of the
        // length filter.
        return mGfbEditText.getEtText().getText().toString();
    }

    public void setTitleText(String title) {
        this.title = title;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void setContentHtml(String content) {
        // The HTML is parsed right away, so the caller must pass a non-null string; the builder
        // calls this only for non-empty content.
        this.content = Html.fromHtml(content);
    }


    public void setPositiveListener(DialogInterface.OnClickListener positiveListener) {
        this.positiveListener = positiveListener;
    }

    public void setNegativeListener(DialogInterface.OnClickListener negativeListener) {
        this.negativeListener = negativeListener;
    }

    public void setRightButtonListener(View.OnClickListener rightButtonListener) {
        this.rightButtonListener = rightButtonListener;
    }

    /**
     * 构建 VerifyCodeDialog 的 Builder
     */
    public static class VerifyCodeDialogBuilder {
        private final Context                         context;
        private String                         title;
        private String                         message;
        private String                         contentHtml;
        private DialogInterface.OnClickListener positiveListener;
        private DialogInterface.OnClickListener negativeListener;
        private View.OnClickListener            rightButtonListener;

        public VerifyCodeDialogBuilder(Context context) {
            this.context = context;
        }

        public VerifyCodeDialogBuilder setTitle(String title) {
            this.title = title;
            return this;
        }

        public VerifyCodeDialogBuilder setContentHtml(String content) {
            this.contentHtml = content;
            return this;
        }

        public VerifyCodeDialogBuilder setPositiveListener(DialogInterface.OnClickListener listener) {
            this.positiveListener = listener;
            return this;
        }

        public VerifyCodeDialogBuilder setRightButtonListener(View.OnClickListener listener) {
            this.rightButtonListener = listener;
            return this;
        }

        /**
         * Builds without showing; the caller must call show. An empty or null message or HTML
         * content is skipped, so the dialog's field stays null.
         */
        public VerifyCodeDialog build() {
            VerifyCodeDialog verifyCodeDialog = new VerifyCodeDialog(context);
            verifyCodeDialog.setTitleText(title);
            if (!TextUtils.isEmpty(message)) {
                verifyCodeDialog.setMessage(message);
            }
            if (!TextUtils.isEmpty(contentHtml)) {
                verifyCodeDialog.setContentHtml(contentHtml);
            }
            verifyCodeDialog.setPositiveListener(positiveListener);
            verifyCodeDialog.setNegativeListener(negativeListener);
            verifyCodeDialog.setRightButtonListener(rightButtonListener);
            return verifyCodeDialog;
        }
    }
}
