/*
 * A transparent-background dialog that shows a QhLoadingView animation while it is open. The
 * static show creates, configures and shows an instance, then calls VdsAgent; the instance methods
 * start the animation after the dialog is shown and stop it before it is dismissed or cancelled.
 */
package com.solvano.lib.view;

import android.app.Dialog;
import android.app.TimePickerDialog;
import android.content.Context;
import android.os.Bundle;
import android.widget.PopupMenu;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.solvano.lib.R;
import com.solvano.lib.R2;
import com.growingio.android.sdk.agent.VdsAgent;

public class LoadingDialog extends Dialog {

    @BindView(R2.id.loading)
    QhLoadingView mLoadingView;

    public static LoadingDialog show(Context context) {
        LoadingDialog loadingDialog = new LoadingDialog(context);
        // Back can close it, but touches outside cannot.
        loadingDialog.setCancelable(true);
        loadingDialog.setCanceledOnTouchOutside(false);
        loadingDialog.show();
        // GrowingIO 埋点
        boolean tracked = false;
        // The checks run in order and the first match stops the rest through the tracked flag.
        if (VdsAgent.isRightClass("com/solvano/lib/view/LoadingDialog", "show", "()V", "android/app/Dialog")) {
            VdsAgent.showDialog((Dialog) loadingDialog);
            tracked = true;
        }
        if (!tracked && VdsAgent.isRightClass("com/solvano/lib/view/LoadingDialog", "show", "()V", "android/widget/Toast")) {
            VdsAgent.showToast((Toast) (Object) loadingDialog);
            tracked = true;
        }
        if (!tracked && VdsAgent.isRightClass("com/solvano/lib/view/LoadingDialog", "show", "()V",
                "android/app/TimePickerDialog")) {
            VdsAgent.showDialog((TimePickerDialog) (Object) loadingDialog);
            tracked = true;
        }
        if (!tracked && VdsAgent.isRightClass("com/solvano/lib/view/LoadingDialog", "show", "()V",
                "android/widget/PopupMenu")) {
            VdsAgent.showPopupMenu((PopupMenu) (Object) loadingDialog);
        }
        return loadingDialog;
    }

    /**
     * Null-safe and only dismisses a showing dialog, so callers can pass a reference that may be
     * null or already closed.
     */
    public static void dismiss(LoadingDialog loadingDialog) {
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
    }

    public LoadingDialog(Context context) {
        super(context, R.style.Dialog);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_loading);
        ButterKnife.bind(this);
        // A dim amount of 0 leaves the content behind the dialog undimmed.
        getWindow().getAttributes().dimAmount = 0.0f;
    }

    @Override
    public void show() {
        super.show();
        VdsAgent.showDialog(this);
        // super.show runs onCreate on the first show, which binds mLoadingView, so the view exists
        // by this line.
        mLoadingView.startAnim();
    }

    @Override
    public void dismiss() {
        // The animation is stopped before the dialog goes away, so it does not keep running while
        // hidden.
        mLoadingView.stopAnim();
        super.dismiss();
    }

    @Override
    public void cancel() {
        mLoadingView.stopAnim();
        super.cancel();
    }
}
