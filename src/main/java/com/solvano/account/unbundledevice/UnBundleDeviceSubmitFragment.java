/*
 * Headless fragment that sends the device reset request and shows the outcome. newInstance obtains
 * it from ARouter with smsCode, type and mobile as arguments, initPresenter injects them, and
 * onActivityCreated asks the presenter to reset the device. onResetSuccess clears a SmsCodeTimer
 * record. It then shows a success fragment inside the parent fragment for logged-in users, or a
 * success dialog otherwise.
 */
package com.solvano.account.unbundledevice;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentManager;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.solvano.account.R;
import com.solvano.account.smsverify.SmsCodeTimer;
import com.solvano.lib.UserInfoManager;
import com.solvano.lib.base.AbsFragment;
import com.solvano.lib.base.LifecyclePresenter;
import com.growingio.android.sdk.agent.VdsAgent;

@Route(path = "/account/unBundleDeviceSubmitFragment")
public class UnBundleDeviceSubmitFragment extends AbsFragment implements UnBundleDeviceContract.ResetDeviceView {

    String smsCode;
    String type;
    String mobile;

    @Override
    protected LifecyclePresenter createPresenter() {
        return initPresenter();
    }

    /**
     * For a fragment route, ARouter's navigation() returns a new instance that carries the extras
     * as arguments, hence the cast.
     */
    public static UnBundleDeviceSubmitFragment newInstance(String smsCode, String type, String mobile) {
        return (UnBundleDeviceSubmitFragment) ARouter.getInstance().build("/account/unBundleDeviceSubmitFragment")
                .withString("smsCode", smsCode)
                .withString("type", type)
                .withString("mobile", mobile)
                .navigation();
    }

    protected UnBundleDeviceContract.ResetDevicePresenter initPresenter() {
        ARouter.getInstance().inject(this);
        return new UnBundleDeviceImpls.ResetDevicePresenterImpl(this);
    }

    @Override
    protected int layout() {
        return 0;
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void dataBind() {

    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Logged-out users send only the mobile; any injected code and type are ignored.
        if (UserInfoManager.getInstance().isLoggedIn()) {
            ((UnBundleDeviceContract.ResetDevicePresenter) presenter).resetDevice(mobile, smsCode, type);
        } else {
            ((UnBundleDeviceContract.ResetDevicePresenter) presenter).resetDevice(mobile, null, null);
        }

    }

    @Override
    public void onResetSuccess() {
        // Clears the SmsCodeTimer record keyed by these two arguments, in this order.
        SmsCodeTimer.getInstance().clearSendTime("resetDevice", mobile);
        if (UserInfoManager.getInstance().isLoggedIn()) {
            UnBundleDeviceSuccessFragment unBundleDeviceSuccessFragment = new UnBundleDeviceSuccessFragment();

            // Needs a parent fragment whose child fragment manager can place content into
            // R.id.account_common_containerId.
            getParentFragment().getChildFragmentManager().beginTransaction()
                    .add(R.id.account_common_containerId, unBundleDeviceSuccessFragment,
                            unBundleDeviceSuccessFragment.getClass().getName())
                    .commit();
        } else {
            UnBundleDeviceSuccessDialog unBundleDeviceSuccessDialog = new UnBundleDeviceSuccessDialog();
            FragmentManager fragmentManager = getFragmentManager();
            String name = UnBundleDeviceSuccessDialog.class.getName();
            unBundleDeviceSuccessDialog.show(fragmentManager, name);
            if (VdsAgent.isRightClass("com/solvano/account/unbundledevice/UnBundleDeviceSuccessDialog", "show",
                    "(Landroid/support/v4/app/FragmentManager;Ljava/lang/String;)V",
                    "android/support/v4/app/DialogFragment")) {
                VdsAgent.showDialogFragment((DialogFragment) unBundleDeviceSuccessDialog, fragmentManager, name);
            }
        }
    }
}
