/*
 * Shows the user's bill summary and hosts a fragment with the bill list, refreshing both whenever
 * new bill data arrives. initData registers for events and asks the presenter for repayment data.
 * setBill stores the result and rebinds the screen, and a payoff event runs the same query again.
 * The summary fields are filled only when a bill is present, while the list fragment is created on
 * the first bind and updated in place after that.
 */
package com.altevia.gfb.main.bill;

import android.widget.TextView;

import butterknife.BindView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.solvano.lib.base.AbsActivity;
import com.solvano.lib.utils.ConvertUtils;
import com.solvano.lib.view.TitleBuilder;
import com.altevia.gfb.R;
import com.altevia.gfb.data.remote.api.ApiProvider2;
import com.altevia.gfb.data.remote.model.resp.RespBill;

import me.yokeyword.fragmentation.SupportFragment;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

@Route(path = "/main/bill")
public class BillActivity extends AbsActivity<BillRepaymentContract.BillRepaymentPresenter> implements BillRepaymentContract.BillRepaymentView {
    @BindView(R.id.layout_bill)
    BillProgressLayout billProgress;
    @BindView(R.id.tv_limit)
    TextView tvLimit;
    @BindView(R.id.tv_TotalWithdrawAmount)
    TextView tvTotalWithdrawAmount;
    @BindView(R.id.tv_WithdrawAmount)
    TextView tvWithdrawAmount;
    @BindView(R.id.tv_TotalAmount)
    TextView tvTotalAmount;
    @BindView(R.id.tv_totalOverDueAmount)
    TextView tvTotalOverDueAmount;
    RespBill bill;
    private SupportFragment fragment;
    private TitleBuilder titleBuilder;

    @Override
    protected BillRepaymentContract.BillRepaymentPresenter createPresenter() {
        return buildPresenter();
    }

    /**
     * Kept separate from createPresenter so a subclass can supply a different presenter. The
     * default one uses the bill service from ApiProvider2.
     */
    protected BillRepaymentContract.BillRepaymentPresenter buildPresenter() {
        return new BillPresenter(this, ApiProvider2.getBillService());
    }

    @Override
    protected int layout() {
        return R.layout.activity_bill;
    }

    @Override
    protected void dataBind() {
        if (bill != null) {
            // The available amount is used twice: as the headline figure and as the filled part of
            // the progress bar against the total amount.
            tvLimit.setText("¥ " + ConvertUtils.toSmartAmount(bill.getAvailableAmount()).text);
            billProgress.startProgressAnimation(bill.getAvailableAmount(), bill.getTotalAmount());
            tvWithdrawAmount.setText(ConvertUtils.toSmartAmount(bill.getWithdrawAmount()).text);
            tvTotalWithdrawAmount.setText(ConvertUtils.toSmartAmount(bill.getTotalWithdrawAmount()).text);
            tvTotalAmount.setText(ConvertUtils.toSmartAmount(bill.getTotalAmount()).text);
            // The overdue amount uses grouped formatting plus the 元 suffix, unlike the other
            // figures, which use smart formatting with no unit.
            tvTotalOverDueAmount.setText(ConvertUtils.toGroupedAmount(bill.getTotalOverDueAmount()).text + "元");
        }

        //展示账单列表
        if (fragment == null) {
            // The fragment is created even while bill is still null, so
            // BillListFragment.newInstance receives whatever bill holds. Later binds reuse the
            // fragment through updateBills instead of loading a second root fragment.
            fragment = BillListFragment.newInstance(bill);
            loadRootFragment(R.id.frag_container, fragment, false, false);
        } else {
            if (fragment instanceof BillListFragment) {
                ConvertUtils.cast(fragment, BillListFragment.class).updateBills(bill);
            }
        }
    }

    @Override
    protected void initTitleBar() {
        titleBuilder = new TitleBuilder(this).setMiddleTitleText("账单").withBackIcon().withHeadMsg();
    }

    @Override
    protected void initData() {
        EventBus.getDefault().register(this);
        presenter.queryRepayment();

    }


    @Subscribe
    public void onEventMainThread(BillRepaymentAct.BillPayoffEvent event) {
        presenter.queryRepayment();
    }

    /**
     * Each call redraws the summary and refreshes the list with the given bill.
     */
    public void setBill(RespBill bill) {
        this.bill = bill;
        dataBind();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        titleBuilder.unregisterMessageReceiver();
        // Pairs with the register call in initData so EventBus stops holding a reference to this
        // activity.
        EventBus.getDefault().unregister(this);
    }
}
