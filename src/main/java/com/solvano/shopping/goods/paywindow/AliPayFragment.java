/*
 * Pays the host PayWindowAct's orders through Alipay, reusing the UnionpayFragment screen. During
 * setup it hides its own view and asks the presenter to confirm payment. The presenter's answer
 * arrives in showAffirmResult, which passes it to AlipayWebHandler to open Alipay. When the user
 * comes back, onResume asks the OrderStatusChecker for order status, and showOrderStatus reports
 * paid orders and opens the order list.
 */
package com.solvano.shopping.goods.paywindow;

import android.content.Intent;
import android.view.View;
import android.widget.Toast;

import butterknife.OnClick;

import com.solvano.lib.TCAgentHelper;
import com.solvano.lib.UserInfoManager;
import com.solvano.lib.base.LifecyclePresenter;
import com.solvano.lib.utils.ActivityInjector;
import com.solvano.shopping.R;
import com.solvano.shopping.data.ApiProvider;
import com.solvano.shopping.orders.MyOrderActivity;
import com.tendcloud.tenddata.Order;

import java.util.Map;
import java.util.Set;

public class AliPayFragment extends UnionpayFragment implements PayWindowContract.OrderStatusView {
    private AlipayWebHandler aliPayHelper;

    /**
     * Set once Alipay has been launched. onResume clears it before checking status, so each return
     * from Alipay triggers one status query.
     */
    private boolean returnFromAliPay = false;
    @Override
    protected LifecyclePresenter createPresenter() {
        return newPresenter();
    }

    @Override
    protected void initTitleBar() {
        mUnionPayTips.setVisibility(View.GONE);
        title.setText("支付宝支付");
        ivBack.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {
                getActivityContext().onBackPressed();
            }
        });
    }

    @Override protected void initData() {
        super.initData();
        // The fragment stays invisible; it only drives the hand-off to Alipay.
        getView().setVisibility(View.GONE);
        aliPayHelper = new AlipayWebHandler(getActivityContext(), new AlipayWebHandler.UrlResolveCallback() {
            @Override public void onResolved(boolean success, Intent intent) {
                if (success) {
                    startActivity(intent);
                    returnFromAliPay = true;
                } else {
                    // When Alipay cannot be opened, a toast asks the user to install it and this
                    // fragment is popped.
                    ActivityInjector.showToast("请先安装支付宝哦", Toast.LENGTH_SHORT);
                    pop();
                }
            }
        });
        // Payment confirmation starts as soon as data is initialised, without waiting for a tap on
        // the commit button.
        onClick();
    }

    protected PayWayContract.PayWayPresenter newPresenter() {
        // The host must be a PayWindowAct whose pay entity is already loaded. The payEntity read
        // here is the one that onClick and showOrderStatus use.
        payEntity = ((PayWindowAct) getActivityContext()).getPayEntity();
        return new OrderStatusChecker(this, ApiProvider.shopApi(), payEntity.orderIds);
    }

    @Override
    public void onResume() {
        super.onResume();
        if (returnFromAliPay) {
            returnFromAliPay = false;
            ((OrderStatusChecker) presenter).checkOrderStatus();
        }
    }

    /**
     * Also bound to btn_commit. Sends the order ids with pay-type code T10, an empty second code
     * and the card number.
     */
    @OnClick(R.id.btn_commit)
    @Override
    public void onClick() {
        ((PayWayContract.PayWayPresenter) presenter).affirmPayment(payEntity.orderIds, "T10", "", payEntity.cardNumber);
    }

    @Override
    public void showAffirmResult(String result) {
        aliPayHelper.startPay(result, "");
    }

    @Override public void showOrderStatus(final Map<String, Boolean> resultMap) {
        if (resultMap.size() > 0) {
            payOrders(resultMap);
            // Opens the order list with 2 when the first order id is marked paid, otherwise with
            // 1. For example, ids [A, B] with {A=true, B=false} give 2, while a map without A
            // gives 1.
            MyOrderActivity.start(
                    getActivityContext(), (resultMap.get(payEntity.orderIds.get(0)) != null && resultMap.get(payEntity.orderIds.get(0))) ? 2 : 1);
        } else {
            MyOrderActivity.start(getActivityContext(), 1);
        }
    }

    private void payOrders(final Map<String, Boolean> resultMap) {
        if (resultMap == null || resultMap.isEmpty()) {
            return;
        }
        Set<Map.Entry<String, Boolean>> entrySet = resultMap.entrySet();
        for (Map.Entry<String, Boolean> entry : entrySet) {
            if (entry.getValue()) {
                Order order = TCAgentHelper.findOrder(entry.getKey());
                if (order != null) {
                    TCAgentHelper.trackOrderPaySuccess(getActivity(), UserInfoManager.getInstance().getUserId(), "alipay", order);
                }
            }
        }
    }
}
