/*
 * Headless fragment (layout 0, added without a container) that routes the user once the presenter
 * has loaded the home page. A launcher adds it to the back stack under its class name. onCreate
 * asks the presenter to load the home page with the "fromId" argument. The presenter then calls
 * back one of the view methods. These open the wallet Weex page, the re-sign page or a reauthorise
 * dialog, or switch the home tab, and some paths remove this fragment with destroyView.
 */
package com.altevia.gfb.main.etakeout;

import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;

import com.alibaba.android.arouter.facade.Postcard;
import com.alibaba.android.arouter.launcher.ARouter;
import com.solvano.lib.base.AbsFragment;
import com.solvano.lib.UserInfoManager;
import com.solvano.lib.entity.ChangeHomeTabEvent;
import com.solvano.lib.utils.DialogUtils;
import com.altevia.gfb.R;
import com.altevia.gfb.data.remote.model.resp.RespIdentityCard;
import com.altevia.gfb.main.etakeout.ci.cistatus.CIAuthStatusFragment;
import com.altevia.gfb.main.home.entity.InitCoreInfo;

import org.greenrobot.eventbus.EventBus;

import java.util.HashMap;

public class ETakeProxyFragment extends AbsFragment<ETakeContract.ETakePresenter> implements ETakeContract.ETakeView
{
    /**
     * The transaction gives no container id, so no view is attached. commitAllowingStateLoss lets
     * it commit even after the activity saved its state, at the cost of the transaction being lost
     * if that state is restored.
     */
    public static void launchProxy(FragmentActivity activity)
    {
        Bundle bundle = new Bundle();
        ETakeProxyFragment etakeout = new ETakeProxyFragment();
        etakeout.setArguments(bundle);
        activity.getSupportFragmentManager().beginTransaction().
                add(etakeout,etakeout.getClass().getName()).addToBackStack(etakeout.getClass().
                getName()).commitAllowingStateLoss();
    }

    /**
     * Same as launchProxy, but uses the given fragment's manager.
     */
    public static void launchProxyFromFragment(Fragment fragment){
        Bundle bundle = new Bundle();
        ETakeProxyFragment etakeout = new ETakeProxyFragment();
        etakeout.setArguments(bundle);
        fragment.getFragmentManager().beginTransaction().
                add(etakeout,etakeout.getClass().getName()).addToBackStack(etakeout.getClass().
                getName()).commitAllowingStateLoss();
    }

    @Override
    protected ETakeContract.ETakePresenter createPresenter()
    {
        // Goes through an overridable factory so a subclass can supply another presenter.
        return createETakePresenter();
    }

    protected ETakeContract.ETakePresenter createETakePresenter()
    {
        return new ETakePresenterImpl(this);
    }

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        Bundle arguments = getArguments();
            // Arguments must be non-null. Both launchers set an empty bundle, so "fromId" is null
            // when started through them.
            presenter.loadHomePage(arguments.getString("fromId"));
    }

    @Override
    protected int layout()
    {
        return 0;
    }

    @Override
    protected void initData()
    {

    }

    @Override
    protected void dataBind()
    {

    }

    @Override
    public void navigateActivateLimit(InitCoreInfo coreInfo)
    {
            // Coming from CIAuthStatusFragment only switches the home screen to the wallet tab.
            // Otherwise high-risk users are sent to the wallet page and this proxy is removed, and
            // everyone else gets a limit-activation request.
            String fromID = getArguments().getString("fromId");
           if(TextUtils.equals(CIAuthStatusFragment.class.getName(),fromID)){
               EventBus.getDefault().post(new ChangeHomeTabEvent(R.id.tab_wallet));
           }else{
                 if (coreInfo.isHighRiskUser()) {
                     //高风险用户跳转到钱包页面
                     ARouter.getInstance().build("/weex/common")
                             .withString("url", "router_wallet")
                             .withString("jsId", "wallet")
                             .navigation();
                     destroyView();
                 }else{
                     presenter.activateLimit();
                 }
           }
    }

    @Override
    public void navigateWithdraw(InitCoreInfo coreInfo)
    {
            // Opens the wallet Weex page; coreInfo is not read.
            ARouter.getInstance().build("/weex/common")
                    .withString("url", "router_wallet")
                    .withString("jsId", "wallet")
                    .navigation();
    }

    @Override
    public void showIdentityCardLocked(RespIdentityCard card, int lockedTime)
    {
            // Also routes to the wallet page; the card and locked time are not read.
            ARouter.getInstance().build("/weex/common")
                    .withString("url", "router_wallet")
                    .withString("jsId", "wallet")
                    .navigation();
    }

    @Override
    public void navigateReSign(InitCoreInfo data)
    {
            // Opens the re-sign page using the current session from UserInfoManager, the account
            // id from the result, and signature type "1".
            ARouter.getInstance().build("/main/signature")
                    .withString("title","重新签名")
                    .withString("mobile", UserInfoManager.getInstance().getPhone())
                    .withString("token",UserInfoManager.getInstance().getToken())
                    .withString("customerId",UserInfoManager.getInstance().getUserId())
                    .withString("realName",UserInfoManager.getInstance().getRealName())
                    .withString("sltAccountId",data.sltAccountId)
                    .withString("signatureType",String.valueOf(1))
                    .withString("userId",UserInfoManager.getInstance().getUid())
                    .navigation(getActivityContext());
    }

    @Override
    public void showReauthorizeDialog()
    {
        // The confirm button opens the wallet page; dismissing the dialog in any way removes this
        // proxy.
        DialogUtils.showDialog(getActivityContext(), "", "您的额度已失效\n请重新授权获取额度", "取消", null, "授权", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which)
            {
                String fromID = getArguments().getString("fromId");
                    Postcard builder = ARouter.getInstance().build("/weex/common");
                    builder.withString("url", "router_wallet");
                    builder.withString("jsId", "wallet");
                    // A non-empty "fromId" is passed to the wallet page as "pushType" inside the
                    // "params" map.
                    if (!TextUtils.isEmpty(fromID)){
                        HashMap map = new HashMap<>();
                        map.put("pushType",fromID);
                        builder.withSerializable("params",map);
                    }
                    builder.navigation();
            }
        }, true, new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog)
            {
                destroyView();
            }
        }, null, null);
    }
}
