/*
 * Payment-method chooser in the pay window. dataBind reads the PayEntity from the hosting
 * PayWindowAct, shows its amount and picks which option rows are visible from payScene. A tap on a
 * row marks it selected and calls submitPay, which either opens a router screen in one case or
 * asks the presenter for pay-way details under a pay code. The presenter's showPayWay callback
 * fills the entity and opens the matching payment screen. selectedId is the state shared by the
 * click handler, submitPay and showPayWay, so it must be set before a request goes out.
 */
package com.solvano.shopping.goods.paywindow;

import android.support.v4.app.FragmentTransaction;
import android.support.v4.util.SparseArrayCompat;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.alibaba.android.arouter.facade.Postcard;
import com.alibaba.android.arouter.launcher.ARouter;
import com.solvano.lib.base.AbsFragment;
import com.solvano.lib.base.LifecyclePresenter;
import com.solvano.lib.utils.BankIconConfig;
import com.solvano.lib.utils.ConvertUtils;
import com.solvano.shopping.R;
import com.solvano.shopping.data.ApiProvider;
import com.solvano.shopping.data.resp.RespPayWay;
import com.solvano.shopping.orders.MyOrderActivity;
import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

import java.util.Map;

import me.yokeyword.fragmentation.SupportFragment;

/**
 * 支付
 */
public class SelectPayFragment extends AbsFragment implements PayWayContract.PayWayView{

  /**
   * Maps each option row id to its pay code; submitPay works out the same codes with its own
   * comparisons.
   */
  private final static SparseArrayCompat<String> payCodes = new SparseArrayCompat<>();
  @BindView(R.id.title)
  TextView              title;
  @BindView(R.id.iv_back)
  ImageView             ivBack;
  @BindView(R.id.tv_sum_money)
  TextView              tvSumMoney;
  @BindView(R.id.chk_quhua)
  SelectPayCheckView    chkQuhua;
  @BindView(R.id.chk_unionpay)
  SelectPayCheckView    chkUnionpay;
  @BindView(R.id.chk_alipay)
  SelectPayCheckView    chkAliPay;

  /**
   * Id of the currently selected row, -1 until the first tap.
   */
  private int                selectedId;
  private PayEntity          payEntity;

  @Override
  protected LifecyclePresenter createPresenter() {
    return createPayWayPresenter();
  }

  protected PayWayContract.PayWayPresenter createPayWayPresenter() {
    return new PayWindowPresenterImpl(this, ApiProvider.shopApi());
  }

  static {
    payCodes.put(R.id.chk_quhua, "T02");
    payCodes.put(R.id.chk_unionpay, "T05");
    payCodes.put(R.id.chk_alipay, "T10");
  }

  @Override
  protected int layout() {
    return R.layout.shopping_fragment_select_pay;
  }

  /**
   * 初始化标题栏
   */
  @Override
  protected void initTitleBar() {
    title.setText("选择支付方式");
    ivBack.setOnClickListener(new View.OnClickListener() {
      @Override
      @Instrumented
      public void onClick(View v) {
        VdsAgent.onClick(this, v);
        getActivityContext().onBackPressed();
      }
    });

  }

  @Override
  protected void initData() {
    bindClickListeners();
  }


  @Override
  protected void dataBind() {

    // Assumes the hosting activity is PayWindowAct; any other host makes this cast throw.
    payEntity = ((PayWindowAct)getActivityContext()).getPayEntity();

    tvSumMoney.setText(payEntity.amount.text);
    // payScene "3" shows only the Alipay row; any other value, null included, shows only the
    // union-pay row. The quhua row is always hidden here, so it cannot be tapped from this screen.
    chkAliPay.setVisibility(TextUtils.equals("3", payEntity.payScene)?View.VISIBLE:View.GONE);
    chkUnionpay.setVisibility(TextUtils.equals("3", payEntity.payScene)?View.GONE:View.VISIBLE);
    chkQuhua.setVisibility(View.GONE);

  }

  /**
   * 绑定组件事件
   */
  private void bindClickListeners() {
    // Reset on each initData, so no row counts as selected until one is tapped.
    selectedId = -1;
    View.OnClickListener listener = new View.OnClickListener() {
      @Override
      @Instrumented
      public void onClick(View v) {
        VdsAgent.onClick(this, v);
        // Tapping a new row selects it and deselects the previous one. On the first tap
        // findViewById(-1) returns null, hence the null check. Tapping the same row again skips
        // this block but still resubmits.
        if (selectedId != v.getId()) {
          ((SelectPayCheckView) v).setChkPay(true);
          SelectPayCheckView lastChecked = (SelectPayCheckView)SelectPayFragment.this.getView().findViewById(selectedId);
          if (lastChecked != null)
            lastChecked.setChkPay(false);
          selectedId = v.getId();
        }
        submitPay();

      }
    };

    chkQuhua.setOnClickListener(listener);
    chkUnionpay.setOnClickListener(listener);
    chkAliPay.setOnClickListener(listener);
  }

  /**
   * 确认支付
   */
  public void submitPay() {
    // Only quhua in payScene "1" takes the router path. The fragment from "/main/etakepay" is
    // added over the activity with a back-stack entry, and the activity is told a restart is
    // pending. If the route yields no SupportFragment, nothing happens.
    if (selectedId == R.id.chk_quhua && "1".equals(payEntity.payScene)) {
      Postcard       postcard = ARouter.getInstance().build("/main/etakepay");
      Object         object   = postcard.navigation(getActivityContext());
      if (object instanceof SupportFragment) {
        SupportFragment startFragment = (SupportFragment) object;
        FragmentTransaction transaction = getActivity().getSupportFragmentManager().beginTransaction();
        // commitAllowingStateLoss lets the commit go through even after state has been saved, at
        // the cost of this transaction possibly being lost on restore.
        transaction.add(startFragment, startFragment.getClass().getName())
            .addToBackStack(startFragment.getClass().getName()).commitAllowingStateLoss();
        ((PayWindowAct)getActivityContext()).setRestartPending(true);
      }
    } else {
      // Example: with chk_alipay selected the code is "T10"; if selectedId matches none of the
      // three ids (still -1), "T02" is sent.
      String payCode = selectedId == R.id.chk_quhua ? "T02"
          : (selectedId == R.id.chk_unionpay ? "T05" : (selectedId == R.id.chk_alipay ? "T10" : "T02"));
      ((PayWayContract.PayWayPresenter)presenter).requestPayWay(payEntity.orderIds, payCode);
    }
  }


  @Override
  public void showAffirmResult(String s) {

  }

  @Override
  public void showOrderStatus(Map<String, Boolean> map) {

  }

  @Override
  public void showPaymentState(String s) {

  }

  @Override
  public void showPayWay(RespPayWay payWay) {
    // Copies the presenter's result into payEntity before the next screen opens, so that screen
    // can read it.
    payEntity.cardNumber = payWay.getResultMap().getCardNo();
    payEntity.balancePayment = payWay.getResultMap().getCreditPayAmt();
    payEntity.serviceFee = payWay.getResultMap().getCardPayAmt();
    payEntity.downPayment = payWay.getResultMap().getCreditPayDownPayAmt();
    payEntity.contractSigned = payWay.getResultMap().isSupportCreditPay();
    payEntity.tipText = payWay.getResultMap().getCardType();
    // The bank name comes from BankIconConfig's lookup of the returned bank code.
    payEntity.bankName = BankIconConfig.getInstance(getActivityContext()).getBank(payWay.getResultMap().getBankCode()).name;
    // Branches on the selectedId that is current when the response arrives.
    if (selectedId == R.id.chk_quhua) {
      start(QuhuaPayFragment.newInstance());
    } else if (selectedId == R.id.chk_unionpay) {
      UnionpayFragment fragment = UnionpayFragment.newInstance();
      start(fragment);
    } else {
      // Alipay is opened through the activity's loadFragment, while the other two options are
      // started over this fragment.
      PayWindowAct payWindowAct = ConvertUtils.cast(getActivity(), PayWindowAct.class);
      payWindowAct.loadFragment(new AliPayFragment());
    }
  }

  public void reload(){
    // Re-reads the entity and refreshes the amount and row visibility.
    dataBind();
  }

  @Override
  public boolean onBackPressedSupport() {
      // Back always opens MyOrderActivity with argument 1 and returns true, so this fragment never
      // pops itself.
      MyOrderActivity.start(getActivityContext(),1);
      return true;
  }
}
