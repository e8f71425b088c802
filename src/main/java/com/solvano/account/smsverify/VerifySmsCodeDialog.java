/*
 * Full-screen dialog that hosts the SMS code fragment and dismisses itself when a DismissEvent is
 * posted. newInstance builds it through ARouter with the launch arguments. onCreateDialog injects
 * those arguments, and onViewCreated passes them to a new VerifySmsCodeFragment in the container
 * view and registers with EventBus. onDestroy unregisters.
 */
package com.solvano.account.smsverify;

import android.app.Dialog;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.FrameLayout;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.solvano.account.R;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

@Route(path = "/account/verifySmsCodeDialog")
public class VerifySmsCodeDialog extends DialogFragment{

    String mobile;
    String type;
    String callbackRoute;
    boolean needVerify;
    Bundle extra;

    public VerifySmsCodeDialog(){}

    public static VerifySmsCodeDialog newInstance(String mobile, String type, String callbackRoute, boolean needVerify, Bundle extras){
        return (VerifySmsCodeDialog) ARouter.getInstance().build("/account/verifySmsCodeDialog")
                .withString("mobile", mobile)
                .withString("type", type)
                .withString("callbackRoute", callbackRoute)
                .withBoolean("needVerify", needVerify)
                .withBundle("extra", extras)
                .navigation();
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // Injecting first fills the fields that onViewCreated hands to the child fragment.
        ARouter.getInstance().inject(this);

        // setStyle has to come before super.onCreateDialog, which builds the dialog with the theme
        // set here.
        setStyle(DialogFragment.STYLE_NO_TITLE, R.style.TransparentDialogTheme);

        Dialog dialog = super.onCreateDialog(savedInstanceState);
        // Touches outside the dialog do not dismiss it; the child's close action posts a
        // DismissEvent instead.
        dialog.setCanceledOnTouchOutside(false);

        Window window = dialog.getWindow();
        if(window != null) {
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            window.getAttributes().windowAnimations = R.style.AccountHorizontalAnim;
        }

        return dialog;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        FrameLayout layout = new FrameLayout(getActivity());
        // The child fragment, and any fragment routed from it, is added into this id.
        layout.setId(R.id.account_common_containerId);
        layout.setFitsSystemWindows(true);
        layout.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        return layout;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // After recreation the child manager restores the fragment, so one is added only on first
        // creation.
        if (savedInstanceState == null) {
            VerifySmsCodeFragment fragment = VerifySmsCodeFragment.newInstance(mobile, type, callbackRoute, needVerify, extra);
            getChildFragmentManager().beginTransaction()
                    .add(R.id.account_common_containerId, fragment, fragment.getClass().getName())
                    .commit();
        }

        EventBus.getDefault().register(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Any DismissEvent closes the dialog, whether it carries a result or is empty.
     */
    @Subscribe
    public void onReceiveDismissEvent(DismissEvent event){
        dismiss();
    }

    /**
     * The fields are filled when a code is accepted without a callback route, and left null when
     * the dialog is simply closed.
     */
    static class DismissEvent{
        String mobile;
        String smsCode;
        String type;
        Bundle extra;
    }
}
