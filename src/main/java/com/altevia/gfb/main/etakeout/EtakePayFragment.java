/*
 * Headless fragment reachable through the router path "/main/etakepay". Its layout is 0, so it
 * shows no view. onCreate asks the presenter to load the home index. The presenter calls back
 * showNoCreditDialog or showCreditExpired. Each dialog's confirm button opens the home page and
 * posts an event that switches to the wallet tab. Dismissing either dialog removes this fragment.
 */
package com.altevia.gfb.main.etakeout;

import android.content.DialogInterface;
import android.os.Bundle;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.solvano.lib.base.AbsFragment;
import com.solvano.lib.entity.ChangeHomeTabEvent;
import com.solvano.lib.utils.DialogUtils;
import com.altevia.gfb.R;

import org.greenrobot.eventbus.EventBus;

/**
 * <p>
 * E取流程处理
 * <p>
 * 1.未获得额度时提示申请额度
 * 2.额度失效时提示重新授权
 */
@Route(path = "/main/etakepay")
public class EtakePayFragment extends AbsFragment<HomeIndexContract.HomeIndexPresenter> implements HomeIndexContract.HomeIndexView
{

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
    protected HomeIndexContract.HomeIndexPresenter createPresenter()
    {
        return createHomeIndexPresenter();
    }

    protected HomeIndexContract.HomeIndexPresenter createHomeIndexPresenter()
    {
        // Goes through an overridable factory so a subclass can supply another presenter.
        return new HomeIndexPresenterImpl(this);
    }

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        // Relies on the presenter created in super.onCreate, so it must run after that call.
        presenter.loadHomeIndex();
    }

    @Override
    public void showNoCreditDialog()
    {

        DialogUtils.showDialog(getActivityContext(), "", "您暂未获得乐享钱包消费额度。\n申请乐享消费额度享1折购物特权", "取消", null, "立即申请", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which)
            {
                // The dialog is dismissed before navigating, which also fires the dismiss listener
                // and removes this fragment.
                dialog.dismiss();
                ARouter.getInstance().build("/main/home").navigation(getActivityContext());
                // Posted after opening home so the home screen can switch to the wallet tab.
                EventBus.getDefault().post(new ChangeHomeTabEvent(R.id.tab_wallet));
            }
        }, true, new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog)
            {
                // Removes this view-less fragment once the dialog goes away, whether confirmed or
                // cancelled.
                destroyView();
            }
        }, null, null);
    }

    @Override
    public void showCreditExpired()
    {
        DialogUtils.showDialog(getActivityContext(), "", "您的额度已失效\n请重新授权获取额度", "取消", null, "授权", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which)
            {
                dialog.dismiss();
                // Same route and tab switch as the no-credit dialog; only the message differs.
                ARouter.getInstance().build("/main/home").navigation(getActivityContext());
                EventBus.getDefault().post(new ChangeHomeTabEvent(R.id.tab_wallet));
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
