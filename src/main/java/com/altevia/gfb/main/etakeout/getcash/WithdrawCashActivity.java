/*
 * Hosts the cash-withdrawal screen and chooses its root fragment from intent extras: a status
 * fragment for the account in sltAccountId when isYetWithdrawCash is true, otherwise a
 * WithdrawCashFragment. Its public update and setter methods redraw the bank-card header, the
 * available amount and the arrow, and they keep the withdrawDisabled and arrowVisible flags. A tap
 * on the card row opens the change-bank screen only while the arrow is visible. A successful
 * result re-enables submit on the top WithdrawCashFragment. It listens on EventBus between
 * initData and onDestroy.
 */
package com.altevia.gfb.main.etakeout.getcash;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.support.annotation.DrawableRes;
import android.support.v4.content.ContextCompat;
import android.text.Spannable;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.solvano.lib.UserInfoManager;
import com.solvano.lib.base.AbsActivity;
import com.solvano.lib.utils.ConvertUtils;
import com.solvano.lib.utils.SpannableBuilder;
import com.solvano.lib.utils.ToastUtils2;
import com.solvano.lib.view.TitleBuilder;
import com.altevia.gfb.R;
import com.altevia.gfb.data.remote.model.resp.RespMineInfo;
import com.altevia.gfb.main.bank.ChangeBankCard;
import com.altevia.gfb.main.login.tradepwd.TradePwdSetAct;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class WithdrawCashActivity extends AbsActivity {

    @BindView(R.id.tv_bank_logo) ImageView mBankLogo;
    @BindView(R.id.tv_withdraw_amount) TextView mAvailableAmount;
    @BindView(R.id.iv_bank_backgroud) ImageView mBankBigLogo;
    @BindView(R.id.tv_bank_info) TextView mBankInfo;
    @BindView(R.id.iv_withdraw_arrow) View mArrow;
    @BindView(R.id.withdraw_host) View mContentView;
    @BindView(R.id.rl_bank_card) View mBankLayout;
    @BindView(R.id.iv_bank_invalid) ImageView mBankInvalid;
    private boolean lowAmount;
    private boolean withdrawDisabled;
    TitleBuilder titleBuilder;
    private boolean arrowVisible;
    private WithdrawCashFragment cashFragment;

    @Override
    protected int layout() {
        return R.layout.activity_get_cash;
    }

    @Override
    protected void initTitleBar() {
        titleBuilder = new TitleBuilder(this).withBackIcon().setMiddleTitleText("立即提现").withHeadMsg();
    }

    @Override
    protected void initData() {
        // Paired with the unregister in onDestroy.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void dataBind() {
        boolean creditExceed = getIntent().getBooleanExtra("isCreditExceed", false);
        // The fragment is built even when the status fragment is shown, which keeps cashFragment
        // non-null for goToChangeBank; if dataBind runs again, the existing instance is reused.
        if (cashFragment == null) {
            cashFragment = WithdrawCashFragment.newInstance(creditExceed);
        }
        // sltAccountId must hold a decimal long; when the status fragment is chosen, a missing or
        // non-numeric extra makes Long.parseLong throw.
        loadRootFragment(R.id.approve_host,
                isYetWithdraw() ?
                        WithdrawCashStateFragment.newInstance(Long.parseLong(getIntent().getStringExtra("sltAccountId")), creditExceed) : cashFragment);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 6 is the request code of the change-bank-card screen
        if (requestCode == 6 && resultCode == Activity.RESULT_OK) {
            me.yokeyword.fragmentation.ISupportFragment topFragment = getTopFragment();
            // Only a WithdrawCashFragment on top has submit re-enabled; with the status fragment
            // on top, only the toast appears.
            if (topFragment instanceof WithdrawCashFragment) {
                ConvertUtils.cast(topFragment, WithdrawCashFragment.class)
                        .setSubmitEnabled(true);
            }
            ToastUtils2.showResultToast(this, true, "绑卡成功");
        }
    }

    @Subscribe
    public void onEventMainThread(TradePwdSetAct.SetPwdEvent event) {
        ToastUtils2.showResultToast(this, true, event.message);
    }

    public void updateBankInfo(int theme, String bankName, String cardNo) {
        // An empty bank name or card number shows the red unbound message. Otherwise theme 0 uses
        // the 16sp plain format and any other theme uses the 14sp status format, both filled with
        // bankName then cardNo.
        if (TextUtils.isEmpty(bankName) || TextUtils.isEmpty(cardNo)) {
            mBankInfo.setTextColor(ContextCompat.getColor(this, R.color.common_red));
            mBankInfo.setTextSize(16);
            mBankInfo.setText(getString(R.string.withdraw_unbind));
        } else {
            mBankInfo.setTextColor(ContextCompat.getColor(this, R.color.font_ff303030));
            mBankInfo.setTextSize(theme == 0 ? 16 : 14);
            mBankInfo.setText(String.format(getString(theme == 0 ? R.string.withdraw_bank_info : R.string.withdraw_bank_info_status), bankName, cardNo));
        }
    }

    public void updateBankLogo(@DrawableRes int resId, @DrawableRes int resBgId) {
        // If either id is nonzero, both are applied as given; only when both are 0 does the
        // default logo appear and the background image get cleared.
        if (resId != 0 || resBgId != 0) {
            mBankLogo.setImageResource(resId);
            mBankBigLogo.setImageResource(resBgId);
        } else {
            mBankLogo.setImageResource(R.mipmap.apsslogo);
            mBankBigLogo.setImageDrawable(null);
        }
    }

    public void updateAmount(int theme, String amount) {
        String amountText = String.format(getString(theme == 0 ? R.string.withdraw_amount : R.string.withdraw_amount_status), amount);
        if (theme == 0) {
            mAvailableAmount.setText(amountText);
        } else {
            // For nonzero themes the strike runs from the first full-width colon to the end of the
            // text, crossing out what follows the label.
            mAvailableAmount.setText(SpannableBuilder.create(amountText)
                    .setStrikeRange(amountText.indexOf("："), amountText.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
                    .setColor(Color.BLACK).build());
        }
    }

    public void updateArrowState(String status, String withdrawStatus) {
        // Status 3 or 0 disables withdrawal, and the arrow shows when withdrawal is disabled or
        // when withdrawStatus is 2. For example, status 1 with withdrawStatus 2 leaves withdrawal
        // enabled but the arrow visible.
        withdrawDisabled = TextUtils.equals("3", status) || TextUtils.equals("0", status);
        arrowVisible = withdrawDisabled || TextUtils.equals("2", withdrawStatus);
        mArrow.setVisibility(arrowVisible ? View.VISIBLE : View.INVISIBLE);
    }

    public boolean getWithdrawDisabled() {
        return withdrawDisabled;
    }

    public void setArrowVisible(boolean visible) {
        this.arrowVisible = visible;
        mArrow.setVisibility(visible ? View.VISIBLE : View.INVISIBLE);
    }

    public void setBankLayoutVisible(boolean visible) {
        mBankLayout.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    public boolean isYetWithdraw() {
        return getIntent().getBooleanExtra("isYetWithdrawCash", false);
    }

    boolean getLowAmount() {
        return lowAmount;
    }

    void checkLowAmount(double amount) {
        // lowAmount is true for 1000 or more and false below that: 999.99 gives false, 1000 gives
        // true.
        lowAmount = amount < 1000 ? false : true;
    }

    @OnClick(R.id.rl_bank_card) void changeBank() {
        // Arrow visibility, set by updateArrowState or setArrowVisible, decides whether tapping
        // the card row does anything.
        if (mArrow.getVisibility()==View.VISIBLE) {
            goToChangeBank();
        }
    }

    public void setBankValid(boolean valid) {
        mBankInvalid.setVisibility(valid ? View.GONE : View.VISIBLE);
    }

    private void goToChangeBank() {
        RespMineInfo mineInfo = new RespMineInfo();
        // Identity number and phone come from UserInfoManager, each stored both raw and masked
        // through ConvertUtils; the card number and amount text come from cashFragment.
        mineInfo.setIdentityNoStr(ConvertUtils.maskLast4(UserInfoManager.getInstance().getIdCardNum()));
        mineInfo.setIdentityNo(UserInfoManager.getInstance().getIdCardNum());
        mineInfo.setMobile(UserInfoManager.getInstance().getPhone());
        mineInfo.setMobileStr(ConvertUtils.maskPhone(mineInfo.getMobile()));
        mineInfo.setRealName(UserInfoManager.getInstance().getRealName());
        mineInfo.setCardNo(cashFragment.getCardNo());
        startActivityForResult(ChangeBankCard.buildCapitalIntent(this, mineInfo, cashFragment.getAmountText(), true), 6);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clears the title bar's message receiver from initTitleBar, and ends the EventBus
        // registration made in initData.
        titleBuilder.unregisterMessageReceiver();
        EventBus.getDefault().unregister(this);
    }
}
