/*
 * Bank-card payment screen. initData takes the PayEntity from PayWindowAct, and dataBind shows its
 * amount. The entity is refreshed from a card-selection result, from the presenter's showPayWay,
 * or when the fragment is shown again, each followed by dataBind. The commit button asks the
 * presenter to affirm payment with code "T05" and the entity's card number, and showAffirmResult
 * closes the activity and opens the browser route with the returned body. initData must run before
 * dataBind or any callback, since they all dereference payEntity.
 */
package com.solvano.shopping.goods.paywindow;

import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.alibaba.android.arouter.launcher.ARouter;
import com.solvano.lib.base.AbsFragment;
import com.solvano.lib.base.LifecyclePresenter;
import com.solvano.lib.utils.BankIconConfig;
import com.solvano.lib.utils.ConvertUtils;
import com.solvano.shopping.R;
import com.solvano.shopping.data.ApiProvider;
import com.solvano.shopping.data.resp.RespPayWay;
import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

import java.util.ArrayList;
import java.util.Map;

/**
 * 银行卡支付
 */

public class UnionpayFragment extends AbsFragment implements PayWayContract.PayWayView{
  @BindView(R.id.title)
  TextView                title;
  @BindView(R.id.iv_back)
  ImageView               ivBack;
  @BindView(R.id.tv_sum_money)
  TextView                tvSumMoney;
  @BindView(R.id.option_pay_card)
  PayOptionView           optionPayCard;
  @BindView(R.id.btn_commit)
  Button                  btnCommit;
  @BindView(R.id.tv_union_pay_tips)
  View mUnionPayTips;

  /**
   * Read and updated by the back handler, the result callbacks and the commit handler below.
   */
  protected PayEntity                  payEntity;

  @Override
  protected LifecyclePresenter createPresenter() {
    return createPayWayPresenter();
  }

  @Override
  public void showOrderStatus(Map<String, Boolean> map) {

  }

  @Override
  public void showPaymentState(String s) {

  }

  @Override
  public boolean onBackPressedSupport() {
    // In payScene "3", back goes to the order list through the activity and is consumed; otherwise
    // default handling applies.
    if ("3".equals(payEntity.payScene)) {
      ((PayWindowAct)getActivityContext()).goToOrders();
      return true;
    }
    return  super.onBackPressedSupport();
  }

  public static UnionpayFragment newInstance (){
    return new UnionpayFragment();
  }

  @Override
  protected void initTitleBar() {
    title.setText("银行卡 (银联) 支付");
    ivBack.setOnClickListener(new View.OnClickListener() {
      @Override
      @Instrumented
      public void onClick(View v) {
        VdsAgent.onClick(this, v);
        getActivityContext().onBackPressed();
      }
    });
  }

  protected PayWayContract.PayWayPresenter createPayWayPresenter(){
    return new PayWindowPresenterImpl(this, ApiProvider.shopApi());
  }
  @Override
  protected int layout() {
    return R.layout.shopping_fragment_unionpay;
  }

  @Override
  protected void initData() {
    payEntity = ((PayWindowAct)getActivityContext()).getPayEntity();
  }

  @Override
  protected void dataBind() {
    tvSumMoney.setText(payEntity.amount.text);
  }

  @Override
  public void onActivityResult(int requestCode, int result, Intent data) {
    // A null intent leaves the card and bank unchanged. Otherwise both are taken from the "cardNo"
    // and "bankCode" extras and shown.
    super.onActivityResult(requestCode, result, data);
    if(data!=null){
      payEntity.cardNumber = data.getStringExtra("cardNo");
      payEntity.bankName = BankIconConfig.getInstance(getActivityContext()).getBank(data.getStringExtra("bankCode")).name;
      dataBind();
    }
  }

  @Override
  public void onHiddenChanged(boolean hidden) {
    super.onHiddenChanged(hidden);
    // Rebinding when the fragment is shown again picks up entity changes made while it was hidden.
    if (!hidden)
    dataBind();
  }

  @OnClick(R.id.btn_commit)
  public void onClick() {
    ((PayWayContract.PayWayPresenter)presenter).affirmPayment(payEntity.orderIds,"T05","",payEntity.cardNumber);
  }

  @Override
  public void showPayWay(RespPayWay payWay) {
    payEntity.cardNumber = payWay.getResultMap().getCardNo();
    // Example: if toSmartAmount gives the text "12.50", the entity's amount text becomes "¥12.50",
    // while its raw value stays the card pay amount.
    final ConvertUtils.Amount payAmount = ConvertUtils.toSmartAmount(payWay.getResultMap().getCardPayAmt());
    payEntity.amount = new ConvertUtils.Amount("¥" + payAmount.text, payWay.getResultMap().getCardPayAmt());
    dataBind();
  }

  @Override
  public void showAffirmResult(String s) {
    // The activity is finished first, and the navigation still uses its context to start the
    // browser. The browser receives the order ids, the pay type "unionpay" and the response body
    // s.
    getActivityContext().finish();
    ARouter.getInstance().build("/web/browser").withCharSequenceArrayList("orderIds", new ArrayList<CharSequence>(payEntity.orderIds)).withString("payType", "unionpay")
        .withString("body", s).withString("pluginTag", "appModel").withString("title", "银联支付").withBoolean("isShowMessageIcon", false)
        .navigation(getActivityContext());
  }
}
