/*
 * Shows a split payment, a down payment plus a balance, for the host PayWindowAct's pay entity and
 * lets the user pick Alipay or UnionPay. A bound bank card is required. Without one, the card row
 * opens the binding page, and its result updates the entity and redraws the screen through
 * dataBind. Confirming sends the orders to PayWindowPresenterImpl, whose showAffirmResult either
 * launches Alipay or closes the host and opens the UnionPay web page. After a return from Alipay,
 * onResume loads order status and showOrderStatus reports paid orders.
 */
package com.solvano.shopping.goods.paywindow;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v4.util.SparseArrayCompat;
import android.text.Html;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;

import com.alibaba.android.arouter.core.LogisticsCenter;
import com.alibaba.android.arouter.facade.Postcard;
import com.alibaba.android.arouter.launcher.ARouter;
import com.solvano.lib.TCAgentHelper;
import com.solvano.lib.UserInfoManager;
import com.solvano.lib.base.AbsFragment;
import com.solvano.lib.base.LifecyclePresenter;
import com.solvano.lib.route.PageNavigator;
import com.solvano.lib.utils.ActivityInjector;
import com.solvano.lib.utils.BankIconConfig;
import com.solvano.lib.utils.ConvertUtils;
import com.solvano.lib.view.WithClickTextCheckBox;
import com.solvano.shopping.R;
import com.solvano.shopping.data.ApiProvider;
import com.solvano.shopping.data.resp.RespPayWay;
import com.solvano.shopping.orders.MyOrderActivity;
import com.tendcloud.tenddata.Order;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class QuhuaPayFragment extends AbsFragment implements PayWayContract.PayWayView {
    /**
     * Maps each pay-way radio button id to the code sent as affirmPayment's third argument. With
     * no button checked, the id is -1 and get returns null.
     */
    private static final SparseArrayCompat<String> payTypeCodes = new SparseArrayCompat<>();

    static {
        payTypeCodes.put(R.id.rb_alipay, "T11");
        payTypeCodes.put(R.id.rb_union_pay, "T01");
    }

    @BindView(R.id.iv_back) ImageView back;
    @BindView(R.id.backCard) PayOptionView backCard;
    @BindView(R.id.bankAmount) PayOptionView bankAmount;
    @BindView(R.id.qhAmount) PayOptionView qhAmount;
    @BindView(R.id.brokerage) PayOptionView brokerage;
    @BindView(R.id.tv_total_amount_title) TextView mTvTotalAmountTitle;
    @BindView(R.id.tv_sum_money) TextView totalAmount;
    @BindView(R.id.tcb_contract) WithClickTextCheckBox mCbContract;

    @BindView(R.id.confirmPay) Button confirmPay;

    @BindView(R.id.rg_pay_way) RadioGroup mRgPayWay;
    @BindView(R.id.rb_union_pay) RadioButton mCbxUnionPay;
    @BindView(R.id.rb_alipay) RadioButton mCbxAliPay;
    private PayEntity payEntity;
    private AlipayWebHandler aliPayHelper;
    /**
     * Set after Alipay is launched and cleared in onResume, so each return from Alipay loads order
     * status once.
     */
    private boolean aliPayPending = false;

    @Override
    protected LifecyclePresenter createPresenter() {
        return newPresenter();
    }

    public static QuhuaPayFragment newInstance() {
        QuhuaPayFragment fragment = new QuhuaPayFragment();
        return fragment;
    }

    protected PayWayContract.PayWayPresenter newPresenter() {
        return new PayWindowPresenterImpl(this, ApiProvider.shopApi());
    }

    @Override
    protected void initTitleBar() {
        back.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {
                getActivityContext().onBackPressed();
            }
        });
    }

    @Override
    protected int layout() {
        return R.layout.shopping_fragment_quhua_pay;
    }

    @Override
    protected void initData() {
        payEntity = ((PayWindowAct) getActivityContext()).getPayEntity();
        mCbContract.setText(Html.fromHtml(getString(R.string.withdraw_cash_tips)));
        mCbContract.setOnTextClickListener(new WithClickTextCheckBox.OnTextClickListener() {
            @Override public void onTextClick(View view) {
                Bundle bundle = new Bundle();
                List<String> orderIds = payEntity.orderIds;
                // Sorts payEntity.orderIds in place, so later uses of that list also see the
                // sorted order.
                Collections.sort(orderIds);
                StringBuilder builder = new StringBuilder();
                for (String s : orderIds) {
                    builder.append(s).append(",");
                }
                // Joins the sorted ids with commas and drops the trailing one; for example, [B, A]
                // becomes "A,B".
                bundle.putString("orderIdStr", builder.toString().substring(0, builder.length() - 1));
                bundle.putString("token", UserInfoManager.getInstance().getToken());
                bundle.putString("orderAmount", String.valueOf(payEntity.amount.value));
                bundle.putString("downPayment", String.valueOf(payEntity.downPayment));
                bundle.putString("balancePayment", String.valueOf(payEntity.balancePayment));
                Object service = ARouter.getInstance().build("/web/helper").navigation();
                // The contract page opens only when the "/web/helper" route yields a
                // PageNavigator; otherwise the tap does nothing.
                if (service != null && service instanceof PageNavigator) {
                    ((PageNavigator) service).startQiHuaPayConfirmContract(getActivityContext(), bundle);
                }
            }
        });
        payEntity = ((PayWindowAct) getActivityContext()).getPayEntity();
        // An unavailable channel is hidden and the other one is checked. With both enabled,
        // neither is checked here. With both disabled, both are hidden and Alipay ends up checked.
        if (payEntity.aliPayEnabled) {
            mCbxAliPay.setVisibility(View.VISIBLE);
        } else {
            mCbxAliPay.setVisibility(View.GONE);
            mCbxUnionPay.setChecked(true);
        }
        if (payEntity.unionPayEnabled) {
            mCbxUnionPay.setVisibility(View.VISIBLE);
        } else {
            mCbxUnionPay.setVisibility(View.GONE);
            mCbxAliPay.setChecked(true);
        }

    }

    @Override
    protected void dataBind() {
        mTvTotalAmountTitle.setTextColor(ContextCompat.getColor(getActivityContext(), R.color.font_ff7e7e7e));
        totalAmount.setTextColor(ContextCompat.getColor(getActivityContext(), R.color.black));
        totalAmount.setText(payEntity.amount.text);

        // Both amounts show with a ¥ prefix; setTvNum also makes the number visible.
        qhAmount.setTvNum("¥" + ConvertUtils.toSmartAmount(payEntity.balancePayment));
        bankAmount.setTvNum("¥" + ConvertUtils.toSmartAmount(payEntity.downPayment));

        // With a card, the contract box and the red confirm button show, and the card row reads
        // the bank name plus the last four digits. For example, a number ending 1234 shows
        // "(1234)". The row is no longer clickable.
        if (payEntity.hasBankCard()) {
            mCbContract.setVisibility(View.VISIBLE);
            backCard.setTvNotHasBind(false);
            confirmPay.setBackgroundResource(R.drawable.selector_corner7_red);
            backCard.setTvContent(payEntity.bankName);
            backCard.setTvNum(String.format("(%s)", payEntity.cardNumber.substring(payEntity.cardNumber.length() - 4)));
            backCard.setOnClickListener(null);
        } else {
            // Without a card, the confirm button turns gray and tapping the card row opens bank
            // card binding.
            mCbContract.setVisibility(View.GONE);
            backCard.setTvNotHasBind(true);
            confirmPay.setBackgroundResource(R.drawable.shape_corner7_gray);
            backCard.setOnClickListener(new View.OnClickListener() {
                @Override public void onClick(View v) {
                    // completion resolves the route's destination class and extras, so the page
                    // can be started with a plain Intent and request code 1.
                    Postcard postcard = ARouter.getInstance()
                            .build("/main/bankcard")
                            .withSerializable("params", new HashMap())
                            .withBoolean("fromCash", true)
                            .withString("capital", "");
                    // Started from this fragment, so the bound card comes back to onActivityResult.
                    LogisticsCenter.completion(postcard);
                    startActivityForResult(new Intent(getActivityContext(), postcard.getDestination())
                            .putExtras(postcard.getExtras()), 1);
                }
            });
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (aliPayPending) {
            // The flag is cleared before the status request, so another resume does not repeat it.
            aliPayPending = false;
            ((PayWayContract.PayWayPresenter) presenter).loadOrderStatus(payEntity.orderIds);
        }
    }

    @OnClick(R.id.confirmPay)
    void confirmPay() {
        // Needs a bound card. Sends pay-type code T02, the checked channel's code from
        // payTypeCodes and the card number.
        if (payEntity.hasBankCard()) {
            ((PayWayContract.PayWayPresenter) presenter).affirmPayment(payEntity.orderIds, "T02", payTypeCodes.get(mRgPayWay.getCheckedRadioButtonId()),
                    payEntity.cardNumber);
        } else {
            ActivityInjector.showToast("付款前要绑卡喔", 1000, 0l);
        }
    }

    /**
     * Pay-way data is not used by this screen.
     */
    @Override
    public void showPayWay(RespPayWay respPayWay) {

    }

    @Override
    public void showAffirmResult(String result) {
        // The channel is read from the radio group when the presenter answers, not when confirm
        // was tapped.
        int checkedId = mRgPayWay.getCheckedRadioButtonId();
        if (checkedId == R.id.rb_alipay) {
            // The handler is made once and reused. When Alipay cannot be opened, a toast asks the
            // user to install it and the screen stays open.
            if (aliPayHelper == null) {
                aliPayHelper = new AlipayWebHandler(getActivityContext(), new AlipayWebHandler.UrlResolveCallback() {
                    @Override public void onResolved(boolean success, Intent intent) {
                        if (success) {
                            startActivity(intent);
                            aliPayPending = true;
                        } else {
                            ActivityInjector.showToast("请先安装支付宝哦", Toast.LENGTH_SHORT);
                        }
                    }
                });
            }
            aliPayHelper.startPay(result, "");
        } else if (checkedId == R.id.rb_union_pay) {
            // For UnionPay, the host activity is finished and the "/web/browser" page opens with
            // the order ids, the presenter's result as body and payType quhuapay.
            getActivityContext().finish();
            ARouter.getInstance().build("/web/browser")
                    .withCharSequenceArrayList("orderIds", new ArrayList<CharSequence>(payEntity.orderIds)).withString("payType", "quhuapay")
                    .withString("body", result).withString("pluginTag", "appModel").withString("title", "银联支付").withBoolean("isShowMessageIcon", false).navigation(getActivityContext());
        }
    }

    @Override
    public void showPaymentState(String state) {

    }

    /**
     * Reports paid orders, then opens the order list with 2 if the first order id is marked true
     * and with 1 otherwise, including for an empty map.
     */
    @Override public void showOrderStatus(final Map<String, Boolean> resultMap) {
        if (resultMap.size() > 0) {
            payOrders(resultMap);
            MyOrderActivity.start(
                    getActivityContext(), (resultMap.get(payEntity.orderIds.get(0)) != null && resultMap.get(payEntity.orderIds.get(0))) ? 2 : 1);
        } else {
            MyOrderActivity.start(getActivityContext(), 1);
        }
    }

    /**
     * Any request code is accepted. An OK result with data replaces the card number and the bank
     * name, which is looked up from bankCode, and dataBind redraws the card row and button.
     */
    @Override public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == Activity.RESULT_OK && data != null) {
            payEntity.cardNumber = data.getStringExtra("BankCard");
            payEntity.bankName = BankIconConfig.getInstance(getActivityContext()).getBank(data.getStringExtra("bankCode")).name;
            dataBind();
        }
    }

    /**
     * Each order marked true that TCAgentHelper can find is tracked as paid through channel
     * quhuapay for the current user.
     */
    private void payOrders(final Map<String, Boolean> resultMap) {
        if (resultMap == null || resultMap.isEmpty()) {
            return;
        }
        Collection<Map.Entry<String, Boolean>> entrySet = resultMap.entrySet();
        for (Map.Entry<String, Boolean> entry : entrySet) {
            if (entry.getValue()) {
                Order order = TCAgentHelper.findOrder(entry.getKey());
                if (order != null) {
                    TCAgentHelper.trackOrderPaySuccess(getActivity(), UserInfoManager.getInstance().getUserId(), "quhuapay", order);
                }
            }
        }
    }
}
