/*
 * Drives the cash withdrawal form: the user picks an amount in steps of 100 between 1000 and the
 * available limit, picks a repayment term, agrees to the contract and submits. A text watcher
 * mirrors the amount field into the amount field and recomputes the fee, so every method that
 * rewrites the field text also refreshes amount. The presenter loads card and limit data into
 * showCashInfo and repayment figures into showRepaymentInfo. Submitting asks the presenter to
 * verify the trade password. The password popup, the identity check and the password-setting page
 * then feed back through onBack, showPwdError, onRetry and an EventBus event.
 */
package com.altevia.gfb.main.etakeout.getcash;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.text.Editable;
import android.text.InputType;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnCheckedChanged;
import butterknife.OnClick;
import butterknife.OnFocusChange;

import com.alibaba.android.arouter.launcher.ARouter;
import com.solvano.lib.UserInfoManager;
import com.solvano.lib.base.AbsActivity;
import com.solvano.lib.base.AbsFragment;
import com.solvano.lib.base.RetryFragment;
import com.solvano.lib.route.PageNavigator;
import com.solvano.lib.utils.ActivityInjector;
import com.solvano.lib.utils.AppUtils;
import com.solvano.lib.utils.BankIconConfig;
import com.solvano.lib.utils.CommonUtils;
import com.solvano.lib.utils.ConvertUtils.Amount;
import com.solvano.lib.utils.DialogUtils;
import com.solvano.lib.view.AmountFormatTextWatcher;
import com.solvano.lib.view.InterceptTouchLinearlayout;
import com.solvano.lib.view.PwdEditText;
import com.solvano.lib.view.RadioDialog;
import com.solvano.lib.view.SubTextView;
import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.tendcloud.tenddata.TCAgent;
import com.altevia.gfb.R;
import com.altevia.gfb.data.remote.api.ApiProvider2;
import com.altevia.gfb.data.remote.model.resp.RespCashInit;
import com.altevia.gfb.data.remote.model.resp.RespMineInfo;
import com.altevia.gfb.main.login.tradepwd.TradePwdSetAct;
import com.altevia.gfb.main.login.tradepwd.VrifyIdentityAct;
import com.altevia.global.App;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import static com.solvano.lib.utils.ConvertUtils.cast;
import static com.solvano.lib.utils.ConvertUtils.parseCurrency;
import static com.solvano.lib.utils.ConvertUtils.parseRounded;
import static com.solvano.lib.utils.ConvertUtils.toGroupedAmount;
import static com.solvano.lib.utils.ConvertUtils.toSmartAmount;

public class WithdrawCashFragment extends AbsFragment<WithdrawCashContract.WithdrawCashPresenter> implements
        WithdrawCashContract.WithdrawCashView {

    @BindView(R.id.et_amount)
    EditText mEtAmount;
    @BindView(R.id.tv_add)
    TextView mTvAdd;
    @BindView(R.id.tv_subtract)
    TextView mTvSubtract;
    @BindView(R.id.tv_life_loan)
    SubTextView mTvLifeLoan;
    @BindView(R.id.tv_fee)
    SubTextView mTvFee;
    @BindView(R.id.tv_term_and_amount)
    SubTextView mTvTermAndAmount;
    @BindView(R.id.tv_repayment_day)
    SubTextView mRepaymentDay;
    @BindView(R.id.tv_should_also)
    SubTextView mTvShouldAlso;
    @BindView(R.id.rl_show_repayment_info)
    RelativeLayout mRlShowRepaymentInfo;
    @BindView(R.id.sign_contract)
    CheckBox mSignContract;
    @BindView(R.id.btn_submit)
    Button mBtnSubmit;
    @BindView(R.id.tv_tip)
    TextView mTip;

    /**
     * Current withdrawal amount, kept equal to the parsed field text by the watcher; starts at the
     * 1000 minimum.
     */
    private double amount = 1000.0;
    /**
     * Fee rate and minimum fee, both copied from the presenter's cash init data in showCashInfo
     * and used by the watcher to compute the fee.
     */
    private double formalitiesRate;
    private double leastFormality;
    /**
     * Available amount as the server sent it; it is parsed on each use, so it must stay a numeric
     * string.
     */
    private String maxAmount = "0";
    private String cardNo;
    /**
     * Index of the last term picked, passed back to the dialog so it opens on the same choice.
     */
    private int selectedPeriodIndex;

    private AmountFormatTextWatcher amountWatcher;
    private TextView errorTipsView;
    private PwdEditText tradePwdEdit;
    @BindView(R.id.layout_edit)
    InterceptTouchLinearlayout interceptTouchLinearlayout;

    /**
     * Set only when the password-setting page is opened from onRetry, so a later SetPwdEvent
     * re-runs password verification only in that case.
     */
    private boolean pwdSetPending;
    /**
     * Limit of the bound card's bank from BankIconConfig; showRepaymentInfo multiplies it by 10000
     * before comparing.
     */
    private double bankLimit;
    /**
     * True only while the latest repayment figures fit the bank limit; the submit button also
     * needs the contract box checked.
     */
    private boolean canSubmit;

    @Override
    protected WithdrawCashContract.WithdrawCashPresenter createPresenter() {
        return buildPresenter();
    }

    /**
     * isCreditExceed is read back only in showWithdrawState.
     */
    public static WithdrawCashFragment newInstance(boolean isExcess) {
        Bundle args = new Bundle();
        args.putBoolean("isCreditExceed", isExcess);
        WithdrawCashFragment fragment = new WithdrawCashFragment();
        fragment.setArguments(args);
        return fragment;
    }

    protected WithdrawCashContract.WithdrawCashPresenter buildPresenter() {
        return new GetCashPresenter(this, ApiProvider2.getCashApi(), ApiProvider2.getApiService2(), UserInfoManager.getInstance());
    }

    @Override
    protected int layout() {
        return R.layout.fragment_crash_for_bank;
    }

    @Override
    protected void initData() {

        TCAgent.onEvent(getActivityContext(), String.format("渠道：%s - 点击提现", App.channel));

        // Each edit reparses the amount and computes the fee as amount times rate, raised to
        // leastFormality when lower. With rate 0.01 and minimum 60, 5000 gives 50, so 60 is shown
        // and stored in the session. Changing the amount after a term was picked calls onNext,
        // which clears that term and its repayment figures.
        amountWatcher = new AmountFormatTextWatcher(mEtAmount) {
            @Override
            public void afterTextChanged(Editable s) {
                super.afterTextChanged(s);
                amount = parseCurrency(mEtAmount.getText().toString());

                double fee = amount * formalitiesRate;
                Amount amount = toSmartAmount(fee < leastFormality ? leastFormality : fee);
                GetCashPresenter.getSession().everyMonthServiceMoney = amount.value;

                if (!TextUtils.equals(mTvLifeLoan.getSubText(), "请选择")) {
                    onNext();
                }

                mTvFee.setSubText(String.format("%s", amount.text));
            }
        };
        // The watcher enforces the 1000 floor here; the ceiling is set later in showCashInfo, once
        // the available amount is known.
        amountWatcher.setMinAmt(1000.00);
        amountWatcher.setExceedAmountListener(new AmountFormatTextWatcher.OnExceedMaxAmountListener() {
            // When input goes over the limit, the field is reset to the limit rounded down to a
            // hundred, so 5432.10 gives 5432.10 minus 32.10, which is 5400.
            @Override
            public void onExceed(EditText view, double maxAmt) {
                double availableAmount = Double.parseDouble(maxAmount) - Double.parseDouble(maxAmount) % 100.00;
                Amount amount = toGroupedAmount(availableAmount);
                mEtAmount.setText(amount.text);
                mEtAmount.setSelection(mEtAmount.getText().length());
                toast("请不要超过可用额度");
            }
        });
        // Returning true consumes the touch, so with no bound card, or with the activity's
        // low-amount flag false, the form cannot be edited and only a toast is shown. Otherwise a
        // press that starts inside the amount field clears its text so a new amount can be typed.
        interceptTouchLinearlayout.setOnInterceptTouchListener(new InterceptTouchLinearlayout.onInterceptTouchListener() {
            @Override
            public boolean onInterceptTouchEvent(MotionEvent ev) {
                if (cast(getActivityContext(), WithdrawCashActivity.class).getWithdrawDisabled()) {
                    toast("您还没有绑卡喔");
                    return true;
                }

                if (!cast(getActivityContext(), WithdrawCashActivity.class).getLowAmount()) {//available amount is below 1000
                    toast("您的可提现金额少于1000元");
                    return true;
                }

                float x = ev.getX();
                float y = ev.getY();

                if (ev.getAction() == MotionEvent.ACTION_DOWN && x >= mEtAmount.getLeft() && x <= mEtAmount.getRight() && y >= mEtAmount.getTop() && y <= mEtAmount.getBottom()) {
                    mEtAmount.getText().clear();
                }

                return false;
            }
        });
        // Starts with submitting turned off in the presenter; setSubmitEnabled also keeps the
        // amount field editable.
        setSubmitEnabled(false);
    }

    @Override
    protected void dataBind() {
        ((WithdrawCashActivity) getActivityContext()).titleBuilder.setMiddleTitleText("立即提现");

        SpannableString span = new SpannableString(getString(R.string.withdraw_contract));
        // Colors the contract text from its sixth character to the end, leaving the first five
        // characters in the default color.
        span.setSpan(new ForegroundColorSpan(ContextCompat.getColor(getActivityContext(), R.color.font_ff108ee9)), 5, span.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        mSignContract.setText(span);
        // A tap on the checkbox always leaves it checked and opens the contract page in the web
        // module, passing the bank name and card number when cash init data is loaded.
        mSignContract.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                /** 勾选 提现合同 */
                mSignContract.setChecked(true);

                //启动公用web 页面
                Bundle args = new Bundle();
                RespCashInit cashInit = cast(presenter, GetCashPresenter.class).getCashInit();
                if (cashInit != null) {
                    args.putString("cardBank", cashInit.getCardBank());
                    args.putString("cardNo", cashInit.getCardNo());
                }
                Object pageNavigator = ARouter.getInstance().build("/web/helper").navigation();
                // The route may resolve to nothing or to another type, so the contract page opens
                // only for a PageNavigator.
                if (pageNavigator != null && pageNavigator instanceof PageNavigator) {
                    ((PageNavigator) pageNavigator).startWithdrawCashContract(getActivityContext(), args);
                }
            }
        });

        // Setting the text runs the watcher, so the amount and fee start from 1000.
        setAmountText(toSmartAmount(1000.00).text);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered here and unregistered in onDestroy, so SetPwdEvent is received for the whole
        // life of the fragment.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        // Detaches the watcher so later text changes no longer update the amount or the presenter
        // session.
        mEtAmount.removeTextChangedListener(amountWatcher);
    }

    /**
     * 显示银行卡信息以及可提最大金额
     */
    @Override
    public void showCashInfo(RespCashInit cash) {
        String bankName = cash.getBankCode();
        String bankCardStr = cash.getCardNoStr();
        String cardFlag = cash.getCardFlag();
        String cashMaxAmount = cash.getAvailableAmount();
        cardNo = cash.getCardNo();

        CommonUtils.logCaller(WithdrawCashFragment.class, String.format("initView#bankCode %s, bankCardStr %s, cardFlag %s", bankName, bankCardStr, cardFlag));

        /** 显示银行卡信息 */
        WithdrawCashActivity activity = cast(getActivityContext(), WithdrawCashActivity.class);
        // The available amount must parse as a double; the activity gets it both for display and
        // for its low-amount flag, which the touch guard and the term picker read back.
        activity.updateAmount(0, toSmartAmount(Double.parseDouble(cashMaxAmount)).text);
        activity.checkLowAmount(Double.parseDouble(cashMaxAmount));
        activity.updateArrowState(cash.getCardFlag(), cash.getBindCardSource());

        // With no bank code the card area is blanked and bankLimit keeps its previous value.
        if (TextUtils.isEmpty(bankName)) {
            activity.updateBankInfo(0, "", "");
            activity.updateBankLogo(0, 0);
        } else {

            BankIconConfig bank = BankIconConfig.getInstance(activity);
            BankIconConfig.Bank card = bank.getBank(bankName);
            activity.updateBankInfo(0, card.name, bankCardStr);
            activity.updateBankLogo(card.iconRes, card.backgroundNewRes);
            bankLimit = card.amount;
        }

        maxAmount = cashMaxAmount;
        // Sets the watcher ceiling that triggers onExceed.
        amountWatcher.setMaxAmt(Double.parseDouble(maxAmount));

        RespCashInit cashInit = cast(presenter, GetCashPresenter.class).getCashInit();
        if (cashInit != null) {
            formalitiesRate = cashInit.getFormalitiesRate();
            leastFormality = cashInit.getLeastFormality();

            // Prefills the field with the available amount rounded down to a hundred, so 3050.75
            // becomes 3000. The text change then runs the watcher, which sets the amount and fee.
            double availableAmount = Double.parseDouble(maxAmount) - Double.parseDouble(maxAmount) % 100.00;
            Amount amount = toSmartAmount(availableAmount);
            mEtAmount.setText(amount.text);
            mEtAmount.setSelection(mEtAmount.getText().length());
        }
    }

    @OnClick(R.id.tv_tip)
    void showTip() {
        // Each tap on the tip toggles it between shown and gone.
        mTip.setVisibility(mTip.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE);
    }

    @Override
    public void showRepaymentInfo(String totalAmount, String repayDay, String periodAmount) {
        mRlShowRepaymentInfo.setVisibility(View.VISIBLE);
        mSignContract.setVisibility(View.VISIBLE);

        canSubmit = true;
        // The monthly payment is rounded to two decimals and compared with bankLimit times 10000.
        // With a limit of 5, any period amount over 50000 shows a toast and blocks submitting
        // until another card or a longer term is chosen.
        if (parseRounded(periodAmount, 2) > bankLimit * 10000) {
            toast("您的月还款额超过该行限额请换张银行卡重试或选择更长还款期限");

            canSubmit = false;
            mBtnSubmit.setEnabled(false);
        } else {
            mSignContract.setVisibility(View.VISIBLE);
            canSubmit = true;
            mBtnSubmit.setEnabled(true);
        }

        // The header reuses the chosen term text, so it reads as that term followed by the total.
        mTvTermAndAmount.setText(String.format("%s共计", mTvLifeLoan.getSubText()));
        mTvTermAndAmount.setSubText(String.format("%s", toSmartAmount(Double.parseDouble(totalAmount)).text));
        mRepaymentDay.setSubText(String.format("每月%s日", repayDay));
        mTvShouldAlso.setSubText(String.format("%s", periodAmount));
        // Submitting is allowed only when the contract box is checked and the amount fits the bank
        // limit.
        setSubmitButtonEnabled(mSignContract.isChecked() && canSubmit);
    }

    @Override
    public void showWithdrawState(String sltAccountId) {
        // Closes the open popups before swapping in the state page.
        AppUtils.dismissAll();

        // sltAccountId must be a numeric string, otherwise Long.parseLong throws. The isCreditExceed
        // flag from newInstance is passed on to the state page.
        replaceFragment(WithdrawCashStateFragment.newInstance(Long.parseLong(sltAccountId), getArguments().getBoolean("isCreditExceed")), false);
    }

    /** Hide CashContent View */
    @Override
    public void hideContentView() {
        View view = getView();
        // Hides the activity's bank layout along with this fragment's view; the root view can be
        // null when the view is not created, so only a present view is hidden.
        cast(getActivityContext(), WithdrawCashActivity.class).setBankLayoutVisible(false);
        CommonUtils.logCaller(WithdrawCashFragment.class, String.format("hideContentView# getView == null %s", getView() == null));
        if (view != null) {
            view.setVisibility(View.GONE);
        }
    }

    @Override
    public void showContentView() {
        /** Show CashContent View */
        View view = getView();
        // Mirror of hideContentView: shows the activity's bank layout and, when present, the
        // fragment view.
        cast(getActivityContext(), WithdrawCashActivity.class).setBankLayoutVisible(true);
        CommonUtils.logCaller(WithdrawCashFragment.class, String.format("showContentView# getView == null %s", getView() == null));
        if (view != null) {
            view.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void showMessage(String msg) {
        //展示提现结果
        Intent intent = new Intent();
        intent.putExtra("errorMsg", msg);
        // Returns RESULT_OK with the message under errorMsg to the caller, shows it as a toast and
        // closes the page with a fade.
        getActivityContext().setResult(Activity.RESULT_OK, intent);
        ActivityInjector.showToast(msg, Toast.LENGTH_SHORT);
        getActivityContext().finish();
        getActivityContext().overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
    }

    @Override
    public void onBack() {
        // Opens the trade password popup showing the current amount. A finished entry is sent to
        // the presenter, and a tap on the popup's other button starts identity verification.
        AppUtils.showTradePwdPopup(getActivityContext(), getView(), amount, new PwdEditText.OnInputFinishListener() {
            @Override
            public void onInputFinish(String password) {
                cast(presenter, GetCashPresenter.class).updateTradePwd(password);
            }
        }, new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                goToVerifyIdentity();
            }
        });
    }

    @Override
    public void showPwdError(String errorMsg) {
        // Looks up the popup's error label and password field on the first call and keeps them for
        // later calls. Each call empties the password field and shows the new error.
        PopupWindow window = AppUtils.getPopupWindow();
        if (window != null) {
            if (errorTipsView == null) {
                View contentView = window.getContentView();
                if (contentView != null) {
                    errorTipsView = (TextView) contentView.findViewById(R.id.tv_error_tips);
                    tradePwdEdit = (PwdEditText) contentView.findViewById(R.id.trade_edit);
                    // Emptied first: a new input type sets the text again, which would send the
                    // wrong password a second time.
                    tradePwdEdit.getText().clear();
                    tradePwdEdit.setInputType(InputType.TYPE_NUMBER_VARIATION_PASSWORD);
                }
            }

            tradePwdEdit.getText().clear();
            errorTipsView.setText(errorMsg);
        }
    }

    /**
     * Only the flag reaches the presenter; the amount field is made editable whatever the flag is.
     */
    public void setSubmitEnabled(boolean enabled) {
        mEtAmount.setEnabled(true);

        presenter.setSubmitEnabled(enabled);
    }

    @Override
    public void showDialog(String msg) {
        // Closes any open popup before the confirm popup, whose button leads to identity
        // verification.
        AppUtils.dismissAll();

        AppUtils.showConfirmPopup(getActivityContext(), getView(), msg, new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                goToVerifyIdentity();
            }
        });
    }

    @Override
    public void showRetryView(RetryFragment.RetryListener retryListener) {
        disLoading();

        // The retry flag makes sure the retry view is attached only once over the approve_host
        // container.
        if (!isRetryShowed()) {
            cast(getActivityContext(), AbsActivity.class).attachRetryView(getFragmentManager(), R.id.approve_host, retryListener);
            setRetryShowed(true);
        }
    }

    @Override
    public void closeRetry() {
        // The retry view is taken off with an immediate pop of the fragment back stack, and only
        // when this fragment attached it.
        if (isRetryShowed()) {
            getFragmentManager().popBackStackImmediate();
            setRetryShowed(false);
        }
    }

    /**
     * 获取银行卡号
     */
    public String getCardNo() {
        return cardNo;
    }

    private void goToVerifyIdentity() {
        // Leaving for identity verification clears the pending flag, so a later SetPwdEvent does
        // not re-run password verification.
        pwdSetPending = false;

        RespMineInfo mineInfo = new RespMineInfo();
        RespCashInit cashInit = cast(presenter, GetCashPresenter.class).getCashInit();

        // Identity verification needs the real name and masked card number from cash init; without
        // that data nothing is started.
        if (cashInit != null) {
            mineInfo.setRealName(cashInit.getRealName());
            mineInfo.setCardNoStr(cashInit.getCardNoStr());

            startActivity(VrifyIdentityAct.buildIntent(getActivityContext(), mineInfo));
        }
    }

    @Override
    public void onRetry() {
        // Marks that the password-setting page was opened from here, so its SetPwdEvent re-runs
        // verification.
        pwdSetPending = true;

        startActivity(TradePwdSetAct.buildIntent(getActivityContext(), null, 1, amount));
        getActivityContext().overridePendingTransition(R.anim.keyboard_show, 0);
    }


    @Override
    public void onNext() {
        // Clears the presenter's session and puts the term, fee and repayment area back to their
        // empty state. The fee shows leastFormality, and submitting and the contract box stay
        // hidden until a new term brings repayment figures.
        GetCashPresenter presenter = cast(this.presenter, GetCashPresenter.class);
        presenter.clearSession();

        mTvLifeLoan.setSubText("请选择");
        mTvLifeLoan.setSubTextColor(ContextCompat.getColor(getActivityContext(), R.color.font_ffc5c5c5));
        mTvFee.setSubText(String.format("%s", toSmartAmount(leastFormality).text));
        mRlShowRepaymentInfo.setVisibility(View.INVISIBLE);

        mBtnSubmit.setEnabled(false);
        mSignContract.setVisibility(View.INVISIBLE);
    }

    @Subscribe
    public void onReceiveSetTrancePwdEvent(TradePwdSetAct.SetPwdEvent event) {
        toast(event.message);

        // Every event shows its message, but only a password set from onRetry makes the presenter
        // check the password again; the false argument there differs from submit.
        if (pwdSetPending) {
            GetCashPresenter presenter = cast(this.presenter, GetCashPresenter.class);
            presenter.verifyTradePwdSet(false);
        }
    }

    @OnFocusChange(R.id.et_amount)
    void onAmountEditFocusChange(View v, boolean hasFocus) {
        if (!hasFocus) {
            // On losing focus, an empty field or an amount under 1000 is set back to 1000. A
            // multiple of 100 is only reformatted.
            if (TextUtils.isEmpty(mEtAmount.getText().toString()) || amount < 1000.00) {
                setAmountText(toSmartAmount(1000.00).text);
                return;
            }
            if (amount % 100 == 0) {
                setAmountText(toSmartAmount(amount).text);
            } else {
                toast("请输入100的整数倍");
                // Each text set here runs the watcher, which parses the field again, so the amount
                // stays equal to what is shown.
                String value = String.valueOf((int) amount);

                // The int cast drops any decimals, so cutting the last two characters drops the
                // tens and units, and appending "00" rounds down to the hundred: 1250.25 gives
                // "1250", then "12", then 1200.
                amount = Double.parseDouble(String.format("%s00", value.substring(0, value.length() - 2)));

                setAmountText(toSmartAmount(amount).text);
            }
        }
    }

    @OnClick(R.id.tv_add)
    void addAmount(View view) {
        // Below the minimum, the plus button only resets the field to 1000.
        if (amount < 1000.00) {
            setAmountText(toSmartAmount(1000.00).text);
            return;
        } else {
            if (amount % 100 != 0) {
                toast("请输入100的整数倍");
                String value = String.valueOf((int) amount);
                // Same round-down as on focus loss: 1380.5 becomes "1380", then "13", then 1300,
                // before the step of 100 is applied.
                amount = Double.parseDouble(String.format("%s00", value.substring(0, value.length() - 2)));
            }
            // Adds 100 only while the amount is under the available amount. With a limit of 5000,
            // 4900 becomes 5000 and a further tap does nothing.
            if (amount < Double.parseDouble(maxAmount)) {
                amount += 100.00;
                setAmountText(toSmartAmount(amount).text);
            }
        }
    }

    @OnClick(R.id.tv_subtract)
    void subtract(View view) {
        // Below the minimum, the minus button only resets the field to 1000.
        if (amount < 1000.00) {
            setAmountText(toSmartAmount(1000.00).text);
            return;
        } else {
            if (amount % 100 != 0) {
                toast("请输入100的整数倍");
                String value = String.valueOf((int) amount);
                // Rounds down to the hundred before stepping: 1090.5 becomes "10", then 1000. The
                // lower bound check below then blocks the step.
                amount = Double.parseDouble(String.format("%s00", value.substring(0, value.length() - 2)));
            }
            // Steps down by 100 but never below 1000: 1100 becomes 1000, and at 1000 nothing
            // happens.
            if (amount > 1000.00) {
                amount -= 100.00;
                setAmountText(toSmartAmount(amount).text);
            }
        }
    }

    @OnClick(R.id.tv_life_loan)
    void selectGracePeriod(final View view) {
        // The term picker opens only with a bound card, the activity's low-amount flag true, and
        // an amount of at least 1000 that is a multiple of 100. Each failed check shows a toast,
        // and the amount cases correct the field instead.
        if (cast(getActivityContext(), WithdrawCashActivity.class).getWithdrawDisabled()) {//the user is not bound card
            toast("您还没有绑卡喔");
        } else if (!cast(getActivityContext(), WithdrawCashActivity.class).getLowAmount()) {
            toast("您的可提现金额少于1000元");
        } else if (amount < 1000) {
            toast("最低借款额为1000元哦!");
            setAmountText(toSmartAmount(1000.00).text);
        } else if (amount % 100 != 0) {
            toast("请输入100的整数倍");
            String value = String.valueOf((int) amount);
            // Rounds down to the hundred through the field text alone; the watcher updates the
            // amount from it, so 1250 becomes 1200.
            setAmountText(toSmartAmount(Double.parseDouble(value.substring(0, value.length() - 2) + "00")).text);
        } else {
            hideSoftInput();

            DialogUtils.showSingleChoice(getActivityContext(), getResources().getStringArray(R.array.grace_period), selectedPeriodIndex, new RadioDialog.OnItemSelecedListener() {
                @Override
                public void onItemSelected(int which, String value) {
                    selectedPeriodIndex = which;
                    // The label and the request are updated only when the tapped view's text
                    // differs from the chosen value. canSubmit stays false until showRepaymentInfo
                    // answers for the new term.
                    if (!TextUtils.equals(cast(view, TextView.class).getText().toString(), value)) {
                        mTvLifeLoan.setSubText(value);
                        mTvLifeLoan.setSubTextColor(ContextCompat.getColor(getActivityContext(), R.color.font_ff303030));

                        canSubmit = false;
                        // The amount is sent as the string form of the double, so 1500 goes as
                        // "1500.0", with the digits of the chosen term.
                        cast(presenter, GetCashPresenter.class).requestRepaymentInfo(getAmountValue(), getTermDigits());
                    }
                }
            });

        }
    }

    @OnCheckedChanged(R.id.sign_contract)
    void checkedContract(CompoundButton button, boolean checked) {
        // Checking the box enables submit only if the latest repayment figures passed the
        // bank-limit check.
        setSubmitButtonEnabled(checked && canSubmit);
    }

    /**
     * Digit String
     */
    private String getTermDigits() {
        // Keeps only the digits of the chosen term label, so a label such as "12 months" gives
        // "12".
        return mTvLifeLoan.getSubText().toString().replaceAll("[^0-9]", "");
    }

    String getAmountText() {
        // Strips grouping commas from the amount string; String.valueOf on a double gives a form
        // such as "1500.0".
        return getAmountValue().replace(",", "");
    }

    @OnClick(R.id.btn_submit)
    void submit() {
        // Submit does not send the withdrawal directly; the presenter first checks that a trade
        // password is set, passing true, while the event path passes false.
        cast(presenter, GetCashPresenter.class).verifyTradePwdSet(true);
    }

    private void setSubmitButtonEnabled(boolean enabled) {
        mBtnSubmit.setEnabled(enabled);
    }

    private void setAmountText(String amount) {
        // Goes through setText, so the watcher recomputes the amount and fee.
        mEtAmount.setText(amount);
    }

    private String getAmountValue() {
        return String.valueOf(amount);
    }
}
