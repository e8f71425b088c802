/*
 * Shows the status of one withdrawal as three stage views, a reminder line and one action button
 * whose label and click depend on the outcome. The presenter is built from the account id and
 * credit-exceed flag in the arguments, receives this fragment as its view, and gets a
 * requestCreditAuth call on every resume. The show methods then update the stages, the button and
 * the host WithdrawCashActivity's card and amount display. Some outcomes leave the screen: a new
 * WithdrawCashFragment replaces it, the activity finishes, or the proxy fragment is launched.
 */
package com.altevia.gfb.main.etakeout.getcash;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.text.Html;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.BindView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.solvano.lib.UserInfoManager;
import com.solvano.lib.base.AbsFragment;
import com.solvano.lib.route.PageNavigator;
import com.solvano.lib.utils.AppUtils;
import com.solvano.lib.utils.BankIconConfig;
import com.solvano.lib.utils.CommonUtils;
import com.solvano.lib.utils.ConvertUtils;
import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.altevia.gfb.R;
import com.altevia.gfb.data.remote.api.ApiProvider2;
import com.altevia.gfb.data.remote.model.resp.RespMineInfo;
import com.altevia.gfb.main.bank.ChangeBankCard;
import com.altevia.gfb.main.commission.StageProgressView;
import com.altevia.gfb.main.etakeout.ETakeProxyFragment;

public class WithdrawCashStateFragment extends AbsFragment<WithdrawInfoContract.Presenter> implements
        WithdrawInfoContract.View {
    @BindView(R.id.tv_with_error_tips)
    TextView mTvWithErrorTips;//提现失败错误提示
    @BindView(R.id.status_submitted)
    StageProgressView mStatusSubmitted;//订单已提交
    @BindView(R.id.status_lending)
    StageProgressView mStatusLening;//放款中
    @BindView(R.id.status_loan_success)
    StageProgressView mStatusLoanSuccess;//放款成功/失败
    @BindView(R.id.tv_reminder_tip)
    TextView mReminderTip;
    @BindView(R.id.btn)
    Button mBtn;
    /**
     * Account id as text; initData fills it from the arguments, showSurrenderInfo may overwrite
     * it, and the card change button sends it on.
     */
    private String accountId;

    @Override
    protected WithdrawInfoContract.Presenter createPresenter() {
        // The presenter reads the fragment arguments, so create this fragment through newInstance.
        // With no arguments, getArguments is null and buildPresenter throws.
        return buildPresenter();
    }

    public static WithdrawCashStateFragment newInstance(long id, boolean isCreditExceed) {
        Bundle args = new Bundle();
        // These keys must match the ones read in buildPresenter and initData.
        args.putLong("sltAccountId", id);
        args.putBoolean("isCreditExceed", isCreditExceed);
        WithdrawCashStateFragment fragment = new WithdrawCashStateFragment();
        fragment.setArguments(args);
        return fragment;
    }

    protected WithdrawInfoContract.Presenter buildPresenter() {
        Bundle bundle = getArguments();
        // An absent sltAccountId falls back to 0 and an absent isCreditExceed to false.
        return new WithdrawStatusPresenter(this, ApiProvider2.getCashApi(), UserInfoManager.getInstance(), bundle.getLong("sltAccountId", 0), bundle.getBoolean("isCreditExceed"));
    }

    @Override
    protected int layout() {
        return R.layout.fragment_cash_state;
    }

    @Override
    protected void initData() {
        Bundle bundle = getArguments();
        // An absent id gives the string "0".
        accountId = String.valueOf(bundle.getLong("sltAccountId", 0));
    }

    /**
     * Every action button state goes through here; a null listener, as showCreatedDate passes,
     * leaves the button with no click action.
     */
    private void setButton(int visibility, String text, View.OnClickListener onClickListener) {
        mBtn.setVisibility(visibility);
        mBtn.setText(text);
        mBtn.setOnClickListener(onClickListener);
    }

    /**
     * The direct casts throw ClassCastException unless the hosting activity is a
     * WithdrawCashActivity.
     */
    @Override
    protected void dataBind() {
        ((WithdrawCashActivity) getActivityContext()).titleBuilder.setMiddleTitleText("提现状态");
        ((WithdrawCashActivity) getActivityContext()).setArrowVisible(false);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Called on every resume, not only the first, so the presenter is asked again whenever the
        // user returns, for example from the card change screen.
        presenter.requestCreditAuth();
    }

    @Override
    public void showDialog(String message) {
        // Confirming the popup finishes the whole host activity, not just this fragment.
        AppUtils.showConfirmPopup(getActivityContext(), getActivityContext().getWindow().getDecorView(), message, new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                getActivityContext().finish();
            }
        });
    }

    @Override
    public void showLimit() {
        ETakeProxyFragment.launchProxyFromFragment(this);
    }

    /**
     * Hides the whole screen rather than single widgets, and showProgress shows it again; getView
     * is null before the view exists and after it is destroyed, and then nothing happens.
     */
    @Override
    public void resetView() {
        View view = getView();
        if (view != null) {
            view.setVisibility(View.GONE);
        }
    }

    @Override
    public void showProgress() {
        View view = getView();
        if (view != null) {
            view.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Puts the screen in its baseline state: the button is invisible but still takes space, and
     * the first two stages get the same date. The last stage is unchecked, with the success label,
     * default colour and empty time, which undoes what showLoanDate or showSurrenderDate may have
     * set.
     */
    @Override
    public void showCreatedDate(String date) {
        setButton(View.INVISIBLE, "", null);
        mStatusSubmitted.setProgressTime(date);
        mStatusLening.setProgressTime(date);
        mStatusLoanSuccess.setChecked(false);
        mStatusLoanSuccess.setProgressText("放款成功");
        mStatusLoanSuccess.setProgressTime("");
        mStatusLoanSuccess.setProgressTextColor(ContextCompat.getColor(getActivityContext(), R.color.font_ff303030));

        mReminderTip.setText("");
    }

    @Override
    public void showCardInfo(String cardNumber, String bankCode, double amount) {
        WithdrawCashActivity activity = ConvertUtils.cast(getActivityContext(), WithdrawCashActivity.class);
        // Marks the card valid again; showSurrenderInfo sets it invalid.
        activity.setBankValid(true);
        activity.updateAmount(1, ConvertUtils.toSmartAmount(amount).text);
        //根据银行ID查找对应的银行卡配置信息
        BankIconConfig.Bank bank = BankIconConfig.getInstance(activity).getBank(bankCode);
        activity.updateBankInfo(1, bank.name, cardNumber);
        activity.updateBankLogo(bank.iconRes, bank.backgroundNewRes);
    }

    @Override
    public void showLoanDate(String date) {
        // Checks the last stage and sets the success label; the text colour stays as
        // showCreatedDate left it.
        mStatusLoanSuccess.setChecked(true);
        mStatusLoanSuccess.setProgressTime(date);
        mStatusLoanSuccess.setProgressText("放款成功");
    }

    @Override
    public void showSurrenderDate(String date) {
        // Shows the last stage as failed, with its own icon and red text.
        mStatusLoanSuccess.setCheckedIcon(R.mipmap.ic_progress_failed);
        mStatusLoanSuccess.setProgressTime(date);
        mStatusLoanSuccess.setProgressTextColor(ContextCompat.getColor(getActivityContext(), R.color.common_red));
        mStatusLoanSuccess.setProgressText("放款失败");
    }

    @Override
    public void showClosedInfo(String next, String date) {
        // Leaves the status screen for a new WithdrawCashFragment, as the re-withdraw button does.
        replaceFragment(WithdrawCashFragment.newInstance(false), false);
    }

    @Override
    public void showStatusCode(int day) {
        mBtn.setVisibility(View.GONE);
        mTvWithErrorTips.setVisibility(View.VISIBLE);
        // The day count is converted to a string before formatting, and the result is parsed as
        // HTML so the resource can hold markup; for day 5 the placeholder receives "5".
        String canWithTime = String.format(getString(R.string.cash_state_days_tips), day + "");
        mTvWithErrorTips.setText(Html.fromHtml(canWithTime));
    }

    @Override
    public void showNext() {
        mReminderTip.setText(R.string.withdraw_bill_tip);
        setButton(View.VISIBLE, "查看账单", new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                Bundle bundle = new Bundle();
                bundle.putString("userId", UserInfoManager.getInstance().getUid());
                // The order page is opened through the ARouter route "/web/helper"; if the route
                // gives no PageNavigator the click does nothing, and the instanceof test already
                // rules out null.
                Object object = ARouter.getInstance().build("/web/helper").navigation();
                if (object != null && object instanceof PageNavigator) {
                    ((PageNavigator) object).startMyOrder(getActivityContext(), bundle);
                }
            }
        });
    }

    @Override
    public void showCreditExpired() {
        setButton(View.VISIBLE, "重新获取额度", new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                presenter.requestLimit();
            }
        });
    }


    @Override
    public void showRejectTimeLimit(String next) {
        // Hides the waiting-days notice that showStatusCode may have shown.
        mTvWithErrorTips.setVisibility(View.GONE);
        setButton(View.VISIBLE, "重新提现", new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                WithdrawCashStateFragment.this.replaceFragment(WithdrawCashFragment.newInstance(false), false);
            }
        });
    }

    @Override
    public void showPending() {
        mReminderTip.setText(R.string.withdraw_verifiing_tip);
    }

    @Override
    public void showSurrenderInfo(String date, long sltAccountId) {
        // Replaces the id from the arguments with the one passed here, which the button below
        // sends on.
        accountId = String.valueOf(sltAccountId);
        showSurrenderDate(date);
        ConvertUtils.cast(getActivity(), WithdrawCashActivity.class).setBankValid(false);
        mReminderTip.setText(R.string.withdraw_bank_tip);
        // Sets 8dp on the left and right, converted to pixels for this screen; top and bottom stay
        // 0.
        mReminderTip.setPadding(CommonUtils.dpToPx(getActivityContext(), 8.0F), 0,
                CommonUtils.dpToPx(getActivityContext(), 8.0F), 0);
        setButton(View.VISIBLE, "更换银行卡", new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);

                // The ID number and phone go in both raw and in the masked forms that ConvertUtils
                // produces.
                RespMineInfo bean = new RespMineInfo();
                bean.setIdentityNoStr(ConvertUtils.maskLast4(UserInfoManager.getInstance().getIdCardNum()));
                bean.setIdentityNo(UserInfoManager.getInstance().getIdCardNum());
                bean.setMobile(UserInfoManager.getInstance().getPhone());
                bean.setMobileStr(ConvertUtils.maskPhone(bean.getMobile()));
                bean.setRealName(UserInfoManager.getInstance().getRealName());
                Intent intent = ChangeBankCard.buildCapitalIntent(getActivityContext(),bean,null,false);
                // Put as a String extra, so the receiving screen must read it with getStringExtra,
                // not getLongExtra.
                intent.putExtra("sltAccountId", accountId);
                WithdrawCashStateFragment.this.startActivity(intent);
            }
        });
    }
}
