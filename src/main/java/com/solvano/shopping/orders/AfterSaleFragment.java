/*
 * A fragment that lets the user pick between a return, an exchange or the return policy for one
 * order. newInstance stores the order under "entity" and initData reads it back. The click handler
 * resets each item's cNum to 1 before it branches, then pushes AfterSaleApplyFragment with a
 * return or exchange flag, or routes to the policy page. onDestroy releases the title builder's
 * message receiver.
 */
package com.solvano.shopping.orders;

import android.os.Bundle;
import android.view.View;

import butterknife.OnClick;

import com.alibaba.android.arouter.launcher.ARouter;
import com.solvano.lib.base.AbsFragment;
import com.solvano.lib.route.PageNavigator;
import com.solvano.lib.view.TitleBuilder;
import com.solvano.shopping.R;
import com.solvano.shopping.data.resp.RespMyShopOder;
import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

public class AfterSaleFragment extends AbsFragment {

    private RespMyShopOder.OrderInfoListBean orderInfo;
    private TitleBuilder titleBuilder;

    public static AfterSaleFragment newInstance(RespMyShopOder.OrderInfoListBean entity) {
        AfterSaleFragment fragment = new AfterSaleFragment();
        Bundle bundle = new Bundle();
        bundle.putParcelable("entity", entity);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected void initTitleBar() {
        titleBuilder = new TitleBuilder(getView()).setMiddleTitleText("售后服务")
                .withBackIcon().withHeadMsg();
    }

    @Override
    protected int layout() {
        return R.layout.shopping_fragment_after_sale;
    }

    @Override
    protected void initData() {
        // The key matches the one used in newInstance.
        orderInfo = getArguments().getParcelable("entity");
    }

    @Override
    protected void dataBind() {

    }

    @OnClick({R.id.option_sale_shop, R.id.option_barter, R.id.tv_policy})
    @Instrumented
    public void onClick(View view) {
        VdsAgent.onClick(this, view);
        //将每件商品的选中数量重置为1
        for (RespMyShopOder.OrderDetailInfoListBean info :
                orderInfo.getOrderDetailInfoList()) {
            // This changes the same item objects that are handed on to AfterSaleApplyFragment. The
            // reset also runs when the policy link is clicked.
            info.cNum = 1;
        }
        int id = view.getId();
        // The return option passes true and the exchange option passes false to
        // AfterSaleApplyFragment.newInstance.
        if (id == R.id.option_sale_shop) {
            start(AfterSaleApplyFragment.newInstance(true, orderInfo));
        } else if (id == R.id.option_barter) {
            start(AfterSaleApplyFragment.newInstance(false, orderInfo));
        } else if (id == R.id.tv_policy) {
            openReturnPolicy();
        }

    }

    private void openReturnPolicy() {
        // Asks ARouter for the "/web/helper" route and opens the policy only when the result is a
        // PageNavigator. Otherwise nothing happens.
        Object service = ARouter.getInstance().build("/web/helper").navigation();
        if(service != null && service instanceof PageNavigator) {
            ((PageNavigator) service).startReturnPolicy(getActivityContext(), null);
        }
    }

    @Override
    public void onDestroy() {
        // Relies on initTitleBar having created titleBuilder, and releases its receiver before the
        // superclass teardown runs.
        titleBuilder.unregisterMessageReceiver();
        super.onDestroy();
    }
}
