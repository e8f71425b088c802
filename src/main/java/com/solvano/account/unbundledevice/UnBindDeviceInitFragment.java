/*
 * Headless fragment at route /account/unBindDeviceProxy that decides how a device unbinding starts
 * for a phone number. Once its activity exists, it asks the presenter to check the injected
 * mobile. The presenter answers through one of three callbacks. showUserInfo closes
 * VerifySmsCodeActivity and opens UnBundleDeviceActivity with the bound id card and bank card.
 * showVerifyDevice opens an SMS code dialog leading to the submit fragment, and showNoUserInfo
 * adds the submit fragment directly. Text received through TextReceiver starts a new check.
 */
package com.solvano.account.unbundledevice;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentManager;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.solvano.account.smsverify.VerifySmsCodeActivity;
import com.solvano.account.smsverify.VerifySmsCodeDialog;
import com.solvano.lib.AppManager;
import com.solvano.lib.base.AbsFragment;
import com.solvano.lib.base.LifecyclePresenter;
import com.solvano.lib.route.TextReceiver;
import com.growingio.android.sdk.agent.VdsAgent;

@Route(path = "/account/unBindDeviceProxy")
public class UnBindDeviceInitFragment extends AbsFragment implements UnBundleDeviceContract.DeviceCheckView, TextReceiver {
    String mobile;
    String smsCode;
    String type;

    @Override
    protected LifecyclePresenter createPresenter() {
        return initPresenter();
    }

    /**
     * Injection happens here, before the presenter is built, so mobile, smsCode and type are set
     * by the time onActivityCreated uses them.
     */
    protected UnBundleDeviceContract.DeviceCheckPresenter initPresenter() {
        ARouter.getInstance().inject(this);
        return new UnBundleDeviceImpls.DeviceCheckPresenterImpl(this);
    }

    @Override
    protected int layout() {
        // Returning 0 means no layout resource; this fragment only starts other screens.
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
        ((UnBundleDeviceContract.DeviceCheckPresenter) presenter).checkDeviceNo(mobile);
    }

    @Override
    public void showUserInfo(String idCard, String bankCard) {
        //把短信验证码页面关了
        AppManager.getInstance().finishActivityByClass(VerifySmsCodeActivity.class);

        UnBundleDeviceActivity.start(getActivityContext(), mobile, idCard, bankCard);
    }

    @Override
    public void showVerifyDevice(String checkedMobile) {
        // The dialog gets this fragment's mobile, the "resetDevice" type and the route of
        // UnBundleDeviceSubmitFragment.
        VerifySmsCodeDialog resetDialog = VerifySmsCodeDialog.newInstance(mobile, "resetDevice",
                "/account/unBundleDeviceSubmitFragment", true, null);
        FragmentManager fragmentManager = getFragmentManager();
        String name = resetDialog.getClass().getName();
        resetDialog.show(fragmentManager, name);
        if (VdsAgent.isRightClass("com/solvano/account/smsverify/VerifySmsCodeDialog", "show",
                "(Landroid/support/v4/app/FragmentManager;Ljava/lang/String;)V",
                "android/support/v4/app/DialogFragment")) {
            VdsAgent.showDialogFragment((DialogFragment) resetDialog, fragmentManager, name);
        }
    }

    @Override
    public void showNoUserInfo() {
        UnBundleDeviceSubmitFragment unBundleDeviceSubmitFragment =
                UnBundleDeviceSubmitFragment.newInstance(smsCode, type, mobile);
        // Added with a tag but no container, so the submit fragment runs without a place in the
        // layout.
        getFragmentManager().beginTransaction()
                .add(unBundleDeviceSubmitFragment, unBundleDeviceSubmitFragment.getClass().getName())
                .commit();
    }

    @Override
    public void receive(String text) {
        ((UnBundleDeviceContract.DeviceCheckPresenter) presenter).checkDeviceNo(text);
    }
}
