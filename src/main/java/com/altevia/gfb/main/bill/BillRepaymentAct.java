/*
 * Confirmation screen for repaying one bill account. createIntent stores the account id under
 * "sId", and initData reads it and asks the presenter for the repayment info. That info arrives
 * through setRepayMsg, which fills the bank card and amount views. The commit button sends the
 * account id and amounts to the presenter. showPayoffDialog posts a BillPayoffEvent and closes the
 * screen once the user confirms.
 */
package com.altevia.gfb.main.bill;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.solvano.lib.base.AbsActivity;
import com.solvano.lib.utils.AppUtils;
import com.solvano.lib.utils.BankIconConfig;
import com.solvano.lib.utils.ConvertUtils;
import com.solvano.lib.view.TitleBuilder;
import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.altevia.gfb.R;
import com.altevia.gfb.data.remote.api.ApiProvider2;
import com.altevia.gfb.data.remote.model.resp.RespRepayMsg;

import java.text.SimpleDateFormat;
import java.util.Date;

import org.greenrobot.eventbus.EventBus;

public class BillRepaymentAct extends AbsActivity<BillRepaymentContract.BillRepaymentPresenter> implements BillRepaymentContract.BillRepaymentView {

    @BindView(R.id.iv_bank_icon)
    ImageView ivBankIcon;
    @BindView(R.id.tv_bank_name)
    TextView tvBankName;
    @BindView(R.id.tv_bank_num)
    TextView tvBankNum;
    @BindView(R.id.tv_withdraw_cash_title)
    TextView tvWithdrawCashTitle;
    @BindView(R.id.tv_available_amount)
    TextView tvAvailableAmount;
    @BindView(R.id.btn_change_bank_card)
    Button btnChangeBankCard;
    @BindView(R.id.ll_bank_bg)
    LinearLayout llBankBg;
    @BindView(R.id.btn_commit)
    Button btnCommit;

    /**
     * Account id taken from the intent; 0 means no id was passed.
     */
    private int sltaccountId;
    private RespRepayMsg repayMsg;

    @Override
    protected int layout() {
        return R.layout.activity_bill_repayment;
    }

    @Override
    protected void dataBind() {
        // dataBind also runs before the info arrives; the null check skips binding until
        // setRepayMsg supplies it, and the commit (which reads it) stays off until then.
        btnCommit.setEnabled(repayMsg != null);
        if (repayMsg != null) {
            //绑定银行信息
            BankIconConfig.Bank item = BankIconConfig.getInstance(BillRepaymentAct.this).getBank(repayMsg.getBankCode());
            llBankBg.setBackgroundResource(item.backgroundRes);
            ivBankIcon.setImageResource(item.iconRes);
            tvBankName.setText(item.name);
            // Shows only the last four digits of the card number, so the number must have at least
            // four characters.
            tvBankNum.setText("**** **** **** " + repayMsg.getCardNo().substring(repayMsg.getCardNo().length() - 4));
            //绑定剩余还款金额
            tvWithdrawCashTitle.setText("还款金额");
            tvAvailableAmount.setText(ConvertUtils.toSmartAmount(repayMsg.getClearLoanAmount()).text);
        }
    }

    @Override
    protected void initData() {

        // Reads the key written by createIntent. Without it, the default 0 skips loading and the
        // commit button stays disabled.
        sltaccountId = getIntent().getIntExtra("sId", 0);
        if (sltaccountId != 0) {
            presenter.loadRepayMsg(sltaccountId);
        }
    }


    @Override
    protected void initTitleBar() {

        // Locks this screen to portrait.
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        new TitleBuilder(this).withBackIcon()
                .setMiddleTitleText("还款确认");

    }

    @Override
    protected BillRepaymentContract.BillRepaymentPresenter createPresenter() {
        return buildPresenter();
    }

    /**
     * Stores the loaded info and rebinds, which also enables the commit button.
     */
    public void setRepayMsg(RespRepayMsg repayMsg) {
        this.repayMsg = repayMsg;
        dataBind();
    }

    public void showPayoffDialog() {

        // The submission time shown comes from the device clock when the dialog opens.
        AppUtils.showTitledPopupWithContent(this,
                null,
                "清贷完成",
                "您于" + new SimpleDateFormat("yyyy年MM月dd日HH:mm:ss").format(new Date()) + "\n提交了清贷申请,我们会尽快处理",
                "查看账单",
                new View.OnClickListener() {
                    @Override
                    @Instrumented
                    public void onClick(View v) {
                        VdsAgent.onClick(this, v);
                        // Subscribers registered on the default EventBus receive this event before
                        // the screen finishes.
                        EventBus.getDefault().post(new BillPayoffEvent("清贷完成"));
                        finish();
                    }
                });
    }

    /**
     * A non-static inner class, so each event holds a reference to the activity that posted it.
     */
    public class BillPayoffEvent {

        public BillPayoffEvent(String message) {
            this.message = message;
        }

        public String message;
    }

    /**
     * A subclass can override this to supply a different presenter; createPresenter returns
     * whatever it builds.
     */
    protected BillRepaymentContract.BillRepaymentPresenter buildPresenter() {
        return new BillPresenter(this, ApiProvider2.getBillService());
    }

    public static Intent createIntent(Context context, int sltId) {
        Intent intent = new Intent(context, BillRepaymentAct.class);
        intent.putExtra("sId", sltId);
        return intent;
    }

    @OnClick({R.id.btn_commit, R.id.btn_change_bank_card})
    @Instrumented
    public void onClick(View view) {
        VdsAgent.onClick(this, view);
        switch (view.getId()) {
            case R.id.btn_commit:
                // The amounts are sent as strings. repayMsg is set by this point because the
                // button is enabled only after setRepayMsg.
                presenter.submitRepayment(sltaccountId + "", repayMsg.getClearLoanAmount() + "", repayMsg.getClearLoanCapitalAmt() + "");//请求网络
                break;
            case R.id.btn_change_bank_card:
                break;
        }
    }


}
