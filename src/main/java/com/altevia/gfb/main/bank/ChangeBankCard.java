/*
 * Form for changing the account's bank card, or for binding a card in the cash flow when
 * "fromCash" is true; a signed contract is required before submitting. initData sets input
 * filters, registers for EventBus, reads the signing state from "cardInfo" and the account from
 * "info" or a "params" map, then prefills masked identity fields. Choosing a bank goes through
 * presenter.loadBankList, showBankList and ChooseBankCard. The contract link opens a web page
 * through ARouter, and the signed result comes back as a RespSignInfo event that stores signId and
 * signDate and checks the box. The text watchers keep the box and submit button in step with
 * edits, and submit sends either a change or a bind request, posts BindCardResult and finishes.
 */
package com.altevia.gfb.main.bank;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ScrollView;

import butterknife.BindView;
import butterknife.OnClick;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.solvano.lib.UserInfoManager;
import com.solvano.lib.base.AbsActivity;
import com.solvano.lib.base.BaseActivity;
import com.solvano.lib.base.GFBResponse;
import com.solvano.lib.base.LifecyclePresenter;
import com.solvano.lib.base.ResultCallback;
import com.solvano.lib.entity.BindCardResult;
import com.solvano.lib.route.PageNavigator;
import com.solvano.lib.utils.BankIconConfig;
import com.solvano.lib.utils.CommonUtils;
import com.solvano.lib.utils.ConvertUtils;
import com.solvano.lib.utils.ToastUtils2;
import com.solvano.lib.view.GFBEditText;
import com.solvano.lib.view.TitleBuilder;
import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.altevia.gfb.R;
import com.altevia.gfb.data.remote.api.ApiProvider2;
import com.altevia.gfb.data.remote.api.MainApi;
import com.altevia.gfb.data.remote.model.req.ReqChangeBankCard;
import com.altevia.gfb.data.remote.model.resp.RespBindCard;
import com.altevia.gfb.data.remote.model.resp.RespChangeBankCard;
import com.altevia.gfb.data.remote.model.resp.RespMineInfo;
import com.altevia.gfb.data.remote.model.resp.RespSignInfo;
import com.altevia.gfb.data.remote.model.resp.ResqCardInfo;
import com.altevia.gfb.main.etakeout.getcash.BankListContract;
import com.altevia.gfb.main.etakeout.getcash.BankListPresenterImpl;

import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 更换银行卡页面
 */
@Route(path = "/main/bankcard")
public class ChangeBankCard extends AbsActivity<BankListContract.BankListPresenter> implements TextWatcher, BankListContract.BankListView {

    private TitleBuilder titleBuilder;

    @BindView(R.id.et_mobile_no)
    EditText mEtMobile;
    @BindView(R.id.sv_scroll)
    ScrollView mSvScrollHelper;
    @BindView(R.id.user_name)
    EditText userName;
    /**
     * 银行名称
     */
    @BindView(R.id.bank_name)
    EditText bankName;
    /**
     * 银行卡号
     */
    @BindView(R.id.bank_card)
    EditText bankCard;
    /**
     * 身份证号
     */
    @BindView(R.id.user_identity)
    EditText userIdentity;
    /**
     * 下一步按钮
     */
    @BindView(R.id.btn_login)
    Button btnLogin;

    @BindView(R.id.iv_check_box)
    CheckBox ivCheckBox;

    @BindView(R.id.viewclick)
    View viewclick;

    /**
     * Account being edited. Submit compares its card number to block rebinding the same card, and
     * a successful change updates it and returns it to BankCardListActivity.
     */
    private RespMineInfo mineInfo;
    /**
     * Card digits, without spaces, captured when the contract was signed; afterTextChanged
     * compares the field against it. It starts empty, so a box that was pre-checked from cardInfo
     * unchecks on the first edit while the card field holds any digits.
     */
    private String originalCardNo = "";
    private String signedBankName = "";
    /**
     * Bank code chosen in ChooseBankCard; it is sent in both requests and in BindCardResult, and
     * stays null until a bank is picked.
     */
    private String newBankCode;
    /**
     * Starts at 200 when no cardInfo arrives. A value of 0 blocks bank choice and contract signing
     * with a toast, and a value of 1 restores an earlier signature so the user can submit without
     * signing again.
     */
    private int signAuditStatus = 200;
    private String signId;
    private String signDate;
    private String capital;
    private boolean fromCash;
    private String sltAccountId;// 补签引导流程换卡

    @Override
    protected BankListContract.BankListPresenter createPresenter() {
        return newPresenter();
    }

    /**
     * 去换卡页面的intent
     *
     * @param from         context
     * @param resqMineInfo user's basic information
     * @param capital      capital
     * @return 换卡页面的intent
     */
    public static Intent buildCapitalIntent(Context from, RespMineInfo resqMineInfo,
                                            String capital, boolean fromCash) {
        // Entry for the cash flow: "fromCash" sets the bind title and pre-checks the box, and
        // "capital" is forwarded to the contract page.
        return new Intent(from, ChangeBankCard.class)
                .putExtra("info", resqMineInfo)
                .putExtra("fromCash", fromCash)
                .putExtra("capital", capital);
    }

    /**
     * 去换卡页面的intent
     *
     * @param from         context
     * @param resqMineInfo user's basic information
     * @param cardInfo     card information
     * @return 换卡页面的intent
     */
    public static Intent buildCardInfoIntent(Context from, RespMineInfo resqMineInfo, ResqCardInfo cardInfo) {
        // Entry from BankCardListActivity; without "fromCash" the screen runs the change flow and
        // signing state comes from cardInfo.
        return new Intent(from, ChangeBankCard.class)
                .putExtra("info", resqMineInfo)
                .putExtra("cardInfo", cardInfo);
    }

    protected BankListContract.BankListPresenter newPresenter() {
        return new BankListPresenterImpl(this, ApiProvider2.getCashApi());
    }

    @Override
    protected int layout() {
        return R.layout.activity_change_bank_cark;
    }

    @Override
    protected void initData() {

        // The card field holds space separators from this filter, which is why every read of the
        // number below strips spaces.
        bankCard.setFilters(new InputFilter[]{new GFBEditText.SeparatorFilter(4, 19, ' ')});
        mEtMobile.setFilters(new InputFilter[]{new GFBEditText.MobileFormatFilter(11)});
        // Needed for signatureResult to receive the signing event; it is unregistered in
        // onDestroy.
        EventBus.getDefault().register(this);

        ResqCardInfo cardInfo = getIntent().getParcelableExtra("cardInfo");

        if (cardInfo != null) {
            signAuditStatus = cardInfo.getSignAuditStatus();
            if (signAuditStatus == 0) {
                // The viewclick overlay catches taps while signing is under review, and its click
                // only shows the review toast.
                viewclick.setVisibility(View.VISIBLE);
            } else if (signAuditStatus == 1) {
                ivCheckBox.setChecked(true);
                btnLogin.setEnabled(true);
                signId = cardInfo.getSignId();
                signDate = cardInfo.getSignDate();
            }
        }

        // One watcher serves the bank, card and mobile fields, so any edit re-runs the
        // submit-button check in afterTextChanged.
        bankName.addTextChangedListener(this);
        bankCard.addTextChangedListener(this);
        mEtMobile.addTextChangedListener(this);
        // Added after the shared watcher, so both see each edit; it clears the whole mobile field
        // on its first deletion.
        mEtMobile.addTextChangedListener(new MobileClearWatcher());

        mineInfo = (RespMineInfo) getIntent().getSerializableExtra("info");
        capital = getIntent().getStringExtra("capital");
        sltAccountId = getIntent().getStringExtra("sltAccountId");

        @SuppressWarnings("unchecked")
        HashMap<String, String> map = (HashMap<String, String>) getIntent().getSerializableExtra("params");

        // A "params" extra replaces any "info" account with one built from UserInfoManager, taking
        // the card number and capital from the map.
        if (map != null) {
            mineInfo = new RespMineInfo();
            if (!TextUtils.isEmpty(UserInfoManager.getInstance().getIdCardNum())) {
                mineInfo.setIdentityNoStr(ConvertUtils.maskLast4(UserInfoManager.getInstance().getIdCardNum()));
            }
            mineInfo.setIdentityNo(UserInfoManager.getInstance().getIdCardNum());
            mineInfo.setMobile(UserInfoManager.getInstance().getPhone());
            mineInfo.setMobileStr(ConvertUtils.maskPhone(mineInfo.getMobile()));
            mineInfo.setRealName(UserInfoManager.getInstance().getRealName());

            mineInfo.setCardNo(map.get("cardNo"));
            capital = map.get("capital");
        }

        if (mineInfo != null) {
            // A real name plus a masked identity number means identity is known, so masked values
            // are shown; otherwise the name and identity fields are enabled for entry.
            if (!TextUtils.isEmpty(mineInfo.getRealName()) && !TextUtils.isEmpty(mineInfo.getIdentityNoStr())) {
                userName.setText(ConvertUtils.maskMiddle(mineInfo.getRealName()));
                mEtMobile.setText(mineInfo.getMobileStr());
                userIdentity.setText(ConvertUtils.maskBankCard(mineInfo.getIdentityNo()));
            } else {
                userIdentity.setEnabled(true);
                userName.setEnabled(true);
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        titleBuilder.unregisterMessageReceiver();
    }

    @Override
    protected void dataBind() {

    }

    @Override
    protected void initTitleBar() {
        // The flag read here also drives afterTextChanged, the contract branch in onClick and the
        // bind or change choice on submit.
        fromCash = getIntent().getBooleanExtra("fromCash", false);
        titleBuilder = new TitleBuilder(this)
                .setMiddleTitleText(fromCash ? "绑定银行卡" : "更换银行卡")
                .withBackIcon()
                .withHeadMsg();
        if (fromCash) {
            ivCheckBox.setChecked(true);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (data == null) {
            return;
        }
        if (resultCode == 1) {
            // ChooseBankCard returns the selected bank code under "name", and the bank name field
            // shows the matching display name.
            newBankCode = data.getStringExtra("name");
            BankIconConfig bankIconConfig = BankIconConfig.getInstance(this);
            bankName.setText(bankIconConfig.getBank(newBankCode).name);
            //如果不是从现金请求Activity跳过来的, 不论是否修改了银行卡号, 只要修改了银行卡的名称, 都要重新签约
            if (!fromCash) {
                ivCheckBox.setChecked(false);
                btnLogin.setEnabled(false);
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void signatureResult(RespSignInfo sign) {
        // Runs on the main thread; it records the bank name and stripped card digits at signing
        // time so later edits can be compared, and hides the review overlay.
        ivCheckBox.setChecked(true);
        btnLogin.setEnabled(true);
        viewclick.setVisibility(View.GONE);
        signedBankName = bankName.getText().toString();
        originalCardNo = bankCard.getText().toString().replace(" ", "");
        signId = sign.getId();

		signDate = sign.getDate();

    }

    @OnClick({R.id.choose_bank, R.id.click_contract, R.id.btn_login, R.id.viewclick})
    @Instrumented
    public void onClick(View v) {
        VdsAgent.onClick(this, v);
        switch (v.getId()) {
            case R.id.choose_bank:
                if (signAuditStatus == 0) {
                    toast("签字审核中，暂不支持重新签署。");
                } else {
                    presenter.loadBankList();
                }
                break;
            // A card typed as "6222 0212 3456" strips to 12 digits and passes the check; 11
            // digits, or an empty bank name, shows the prompt instead.
            case R.id.click_contract:
                // The length check counts only the digits, with the separator spaces removed.
                if ((CommonUtils.isAnyEmpty(bankName)) || (bankCard.getText().toString().replace(" ", "").length() < 12)) {
                    ToastUtils2.showToast("请您先完成银行卡绑定");
                    return;
                }
                if (fromCash) {
                    // The cash flow sends uid and capital, while the change flow sends customerId,
                    // the checkbox state as "1" or "0" and "isNewApp". Both resolve the same
                    // "/web/helper" route, and nothing opens if it does not yield a PageNavigator.
                    Bundle bundle = new Bundle();
                    bundle.putString("userId", UserInfoManager.getInstance().getUid());
                    bundle.putString("capital", capital);
                    bundle.putString("token", UserInfoManager.getInstance().getToken());
                    bundle.putString("cardBank", bankName.getText().toString());
                    bundle.putString("cardNo", bankCard.getText().toString().replace(" ", ""));
                    bundle.putString("cardReseRveMobile", mEtMobile.getText().toString().replace(" ", ""));
                    Object navigatorObj = ARouter.getInstance().build("/web/helper").navigation();
                    if (navigatorObj != null && navigatorObj instanceof PageNavigator) {
                        ((PageNavigator) navigatorObj).startBankCardBindingContract(getActivityContext(), bundle);
                    }
                } else {
                    if (signAuditStatus == 0) {
                        toast("签字审核中，暂不支持重新签署。");
                    } else {
                        Bundle bundle = new Bundle();
						bundle.putString("mobile", UserInfoManager.getInstance().getPhone());
						bundle.putString("xAuthToken", UserInfoManager.getInstance().getToken());
						bundle.putString("customerId", UserInfoManager.getInstance().getUserId());

                        bundle.putString("cardBank", bankName.getText().toString());
                        bundle.putString("cardNo", bankCard.getText().toString().replace(" ", ""));
                        bundle.putString("changeCardFlag", ivCheckBox.isChecked() ? "1" : "0");
                        bundle.putString("isNewApp", "1");
                        bundle.putString("cardReseRveMobile", mEtMobile.getText().toString().replace(" ", ""));
                        Object navigatorObj = ARouter.getInstance().build("/web/helper").navigation();
                        if (navigatorObj != null && navigatorObj instanceof PageNavigator) {
							((PageNavigator) navigatorObj).startReplaceBankCardContract(getActivityContext(), bundle);
						}
                    }
                }
                break;
            case R.id.btn_login:
                // Only a leading "1" is checked here; the masked prefill also starts with its real
                // first digit.
                if (!mEtMobile.getText().toString().startsWith("1")) {
                    toast("请输入正确的手机号");
                    return;
                }
                // Compares the stripped input with the account's stored card number; a match stops
                // submission, and mineInfo must be non-null here.
                if (TextUtils.equals(mineInfo.getCardNo(), bankCard.getText().toString().replace(" ", ""))) {
                    toast("无法重复绑定同一张银行卡");
                } else {
                    if (fromCash) {
                        submitBindCard();
                    } else {
                        submitBankCardChange();
                    }
                }
                break;
            case R.id.viewclick:
                if (signAuditStatus == 0) {
                    toast("签字审核中，暂不支持重新签署。");
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // Moves the caret to the end of the card field whenever any watched field changes while
        // the card field has focus.
        if (bankCard.isFocused()) {
            bankCard.setSelection(bankCard.getText().toString().length());
        }
    }

    @Override
    public void afterTextChanged(Editable s) {
        // 从现金中跳转过来的页面, 不需要做是否签约的判断
        if (ivCheckBox.isChecked() && !fromCash) {
            // The box stays checked only while the stripped card equals the signed one. Once
            // unchecked, typing the signed number again does not re-check it, because this branch
            // runs only while checked.
            boolean sameCardNo = originalCardNo.equals(bankCard.getText().toString().replace(" ", ""));
            ivCheckBox.setChecked(sameCardNo);
        }
        // Submit needs the bank, card and mobile fields non-empty and the box checked.
        btnLogin.setEnabled(!CommonUtils.isAnyEmpty(bankName, bankCard, mEtMobile) && ivCheckBox.isChecked());
    }

    /**
     * One-shot watcher: the mobile field starts with a masked number, so the first deletion wipes
     * it for fresh entry.
     */
    private class MobileClearWatcher implements TextWatcher {

        private int lengthBefore;
        private int lengthAfter;
        private boolean cleared;

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            lengthBefore = (s != null) ? s.length() : 0;
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            lengthAfter = (s != null) ? s.length() : 0;
            // A prefilled "138****5678" (11 chars) shortened to 10 clears the field and disables
            // submit, and this happens only once.
            if (lengthBefore > lengthAfter && !cleared) {
                mEtMobile.getText().clear();
                cleared = true;

                btnLogin.setEnabled(false);

                // Removing itself stops later deletions from clearing the field; the cleared flag
                // also guards the rest of the current pass.
                mEtMobile.removeTextChangedListener(this);
            }
        }
    }

    /**
     * 我的页面换卡
     */
    private void submitBankCardChange() {
        MainApi mainApi = ApiProvider2.getMainApi();

        final ReqChangeBankCard request = new ReqChangeBankCard();
        request.setAuthAccountName(mineInfo.getRealName());
        // A masked prefill is replaced with the login phone before it is sent as the reserved
        // mobile.
        request.setCardReseRveMobile(getReservedMobile());
        request.setAccreditAgreeId(signId);
        request.setAccreditAgreeTime(signDate);
        request.setNewBankCode(newBankCode);
        request.setNewCardBank(bankName.getText().toString());
        request.setNewCardNo(bankCard.getText().toString().replace(" ", ""));
        request.setToken(UserInfoManager.getInstance().getToken());
        request.setCustomerId(UserInfoManager.getInstance().getUserId());
        request.setMobile(UserInfoManager.getInstance().getPhone());
        if (!TextUtils.isEmpty(sltAccountId)) {
            request.setSltAccountId(sltAccountId);
        }

        mainApi.changeBankCard(request).enqueue(new ResultCallback<RespChangeBankCard>(ChangeBankCard.this) {
            @Override
            protected void onSuccess(GFBResponse<RespChangeBankCard> response) {
                mineInfo.setBankCode(newBankCode);
                mineInfo.setCardNo(request.getNewCardNo());
                // Keeps the last four digits for display; for "6222021234567890" cardNoStr becomes
                // "7890".
                mineInfo.setCardNoStr(request.getNewCardNo().substring(request.getNewCardNo().length() - 4));
                EventBus.getDefault().post(new BindCardResult(bankName.getText().toString(
                ), bankCard.getText().toString().replace(
                        " ", ""), newBankCode));
                // Result code 1 with "info" is what BankCardListActivity.onActivityResult waits
                // for to rebind and show the success toast.
                BaseActivity.finishWithResult(ChangeBankCard.this, "info", mineInfo, BankCardListActivity.class,
                        1);
            }

            @Override
            protected void onError(GFBResponse<RespChangeBankCard> response) {
                ToastUtils2.showResultToast(ChangeBankCard.this, false, "换卡失败");
            }
        });
    }

    /**
     * 现金绑卡
     */
    private void submitBindCard() {
        // Bind request for the cash flow; on success it returns RESULT_OK with the masked number
        // from the response, the stripped digits and the bank code, and posts BindCardResult
        // before finishing.
        final Map<String, String> map = new HashMap<>();

        map.put("x-auth-token", UserInfoManager.getInstance().getToken());
        map.put("mobile", UserInfoManager.getInstance().getPhone());
        map.put("cardReseRveMobile", getReservedMobile());
        map.put("payCardNo", bankCard.getText().toString().replace(" ", ""));
        map.put("payCardBank", bankName.getText().toString());
        map.put("payBankCode", newBankCode);
        ApiProvider2.getCashApi().bindCard(map).enqueue(new ResultCallback<RespBindCard>(this) {
            @Override
            protected void onSuccess(GFBResponse<RespBindCard> response) {
                super.onSuccess(response);
                Intent intent = new Intent();
                intent.putExtra("cardNo", response.getData().getCardNoStr());
                intent.putExtra("BankCard", bankCard.getText().toString().replace(" ", ""));
                intent.putExtra("bankCode", newBankCode);
                setResult(Activity.RESULT_OK, intent);
                EventBus.getDefault().post(new BindCardResult(bankName.getText().toString(),
                        bankCard.getText().toString().replace(
                                " ", ""), newBankCode));
                finish();
            }

            @Override
            protected void onError(GFBResponse<RespBindCard> response) {
                ToastUtils2.showResultToast(ChangeBankCard.this, false, "绑卡失败");
            }
        });
    }

    @Override
    public void showBankList(String[] bankCodeList) {
        // Presenter callback after loadBankList; request code 1 brings the pick back through
        // onActivityResult.
        startActivityForResult(ChooseBankCard.createIntent(getActivityContext(), bankCodeList, true), 1);
    }

	/**
	 * 手机号含 * 掩码时使用登录手机号
	 */
	private String getReservedMobile(){
		String mobile = mEtMobile.getText().toString();
		// A "*" means the field still holds the masked prefill, so the login phone is used;
		// otherwise "138 1234 5678" becomes "13812345678".
		if (!TextUtils.isEmpty(mobile) && mobile.contains("*")){
			mobile = UserInfoManager.getInstance().getPhone();
		} else {
			mobile = mEtMobile.getText().toString().replace(" ", "");
		}
		return mobile;
	}
}
