/*
 * Drives a form where the user picks debit or credit mode, chooses a bank, and enters a card
 * number and mobile number to verify a bank card. On setup it shows the masked name and ID number
 * from the session and sets up an input watcher for the submit button over the bank, card and
 * mobile fields. It then asks the presenter for prefill data, which comes back through
 * showBankAuthInfo. Choosing a bank goes through a separate activity started for a result, and the
 * mode toggle switches the offered bank list and card filter and clears earlier entries.
 * Submitting builds a request from the fields and user session, and the presenter's outcome either
 * opens the in-review status screen or hands control to the host activity.
 */
package com.altevia.gfb.main.etakeout.bankauth;

import android.content.Intent;
import android.graphics.BitmapFactory;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.text.InputFilter;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.solvano.lib.base.AbsFragment;
import com.solvano.lib.UserInfoManager;
import com.solvano.lib.utils.BankIconConfig;
import com.solvano.lib.utils.ConvertUtils;
import com.solvano.lib.utils.Validator;
import com.solvano.lib.view.GFBEditText;
import com.solvano.lib.view.InputNotNullWatcher;
import com.solvano.lib.view.SelectableItemView;
import com.solvano.lib.view.edit.LabelEditText;
import com.altevia.gfb.R;
import com.altevia.gfb.data.remote.model.req.ReqBankAuthInfo;
import com.altevia.gfb.data.remote.model.resp.RespInitBankAuthInfo;
import com.altevia.gfb.data.remote.model.resp.RespSaveIdentityApprove;
import com.altevia.gfb.main.bank.ChooseBankCard;
import com.altevia.gfb.main.etakeout.ETakeActivity;
import com.altevia.gfb.main.etakeout.ci.cistatus.CIAuthStatusFragment;

/**
 * 银行认证
 */

public class BankAuthFragment extends AbsFragment<BankAuthContract.BankAuthPresenter> implements BankAuthContract.BankAuthView {

    @BindView(R.id.tv_user_name)
    SelectableItemView mTvUserName;
    @BindView(R.id.tv_user_identity)
    SelectableItemView mTvUserIdentity;
    @BindView(R.id.et_mobile_no)
    LabelEditText mEtMobileNo;
    @BindView(R.id.btn_login)
    Button mBtnSubmit;
    @BindView(R.id.tv_choose_bank)
    SelectableItemView mTvBank;
    @BindView(R.id.et_bank_card_num)
    LabelEditText mEtBankCardNum;

    /**
     * Watches the bank, card and mobile fields for mBtnSubmit; created in initData and released in
     * onDestroy, so initData must run before any callback that uses it.
     */
    private InputNotNullWatcher inputWatcher;
    /**
     * False means debit mode, the starting state; chooseBankMode flips it, and submitInfo maps it
     * to card type CR for credit or DR for debit.
     */
    private boolean isCreditMode;
    private String debitModeHint;
    private String creditModeHint;
    /**
     * Prefill data from the last load; it stays null until showBankAuthInfo runs, and while null
     * submitInfo sends no bank info id.
     */
    @Nullable
    private RespInitBankAuthInfo bankAuthInfo;
    /**
     * Banks offered in credit mode: 16 codes, the same set as debitBankCodes except that this list
     * has CMBC where that one has PSBOC.
     */
    private static final String[] creditBankCodes = new String[]{"ICBC", "ABC", "CMB", "BOC", "CCB", "COMM", "CEB",
            "CIB", "SPDB", "PAB", "SHBANK", "BJBANK", "HXBANK", "CITIC", "CMBC", "CGB"};
    private static final String[] debitBankCodes = new String[]{"ICBC", "ABC", "BOC", "CCB", "COMM", "CEB",
            "CIB", "SPDB", "PAB", "SHBANK", "BJBANK", "HXBANK", "CITIC", "CGB", "PSBOC", "CMB"};

    @Override
    protected BankAuthContract.BankAuthPresenter createPresenter() {
        return createBankAuthPresenter();
    }

    /**
     * Overriding this swaps the presenter without changing createPresenter.
     */
    protected BankAuthContract.BankAuthPresenter createBankAuthPresenter() {
        return new BankAuthPresenterImpl(this);
    }

    public static BankAuthFragment newInstance() {
        return new BankAuthFragment();
    }

    @Override
    protected int layout() {
        return R.layout.fragment_bank_auth;
    }

    @Override
    protected void initData() {

        debitModeHint = getString(R.string.change_bank_mode_hint1);
        creditModeHint = getString(R.string.change_bank_mode_hint2);
        inputWatcher = new InputNotNullWatcher(mBtnSubmit);
        // The bank row is not typed into, so its validator counts it as filled only when its
        // subtext has the dark color set on a real choice; the grey placeholder color set in
        // chooseBankMode fails this check.
        inputWatcher.watchEdit(mTvBank, new InputNotNullWatcher.OnValidator() {
            @Override
            public boolean onValidate(TextView v) {
                return mTvBank.getSubTextColor() == ContextCompat.getColor(
                        getActivityContext(), R.color.font_ff303030);
            }
        });
        inputWatcher.watchEdit(mEtBankCardNum);
        inputWatcher.watchEdit(mEtMobileNo);
        // Debit is the starting mode, so the card filter starts with 19 as its second argument,
        // matching the debit branch in chooseBankMode.
        mEtBankCardNum.setFilters(new InputFilter[]{new GFBEditText.SeparatorFilter(4, 19, ' ')});
        mEtMobileNo.setFilters(new InputFilter[]{new GFBEditText.MobileFormatFilter(11)});
        // The masked name and ID are shown from the session at once and set again in
        // showBankAuthInfo.
        mTvUserName.setSubText(ConvertUtils.maskName(UserInfoManager.getInstance().getRealName()));
        mTvUserIdentity.setSubText(ConvertUtils.maskIdCard(UserInfoManager.getInstance().getIdCardNum()));
        // Must come after the watcher setup, because the response lands in showBankAuthInfo, which
        // may fill the watched fields.
        presenter.loadBankAuthInfo();
    }

    @Override
    protected void dataBind() {

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 13 matches the request code used in chooseBank, and only result code 1 counts as a pick;
        // any other result leaves the bank row as it was.
        if (13 == requestCode && 1 == resultCode) {
            // The dark color makes the watcher's bank validator pass; notifyFlagChanged below then
            // prompts the watcher to re-check the submit button.
            mTvBank.setSubTextColor(ContextCompat.getColor(getActivityContext(), R.color.font_ff303030));
            String bankName = data.getStringExtra("name");
            // The returned name is looked up in BankIconConfig and that bank's configured name is
            // shown, which is the name submitInfo later passes to findBankCode.
            final BankIconConfig.Bank bank = BankIconConfig.getInstance(getActivityContext()).getBank(bankName);
            mTvBank.setSubText(bank.name);
            inputWatcher.notifyFlagChanged();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        hideSoftInput();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Releases the watcher's listeners set up in initData.
        inputWatcher.removeTextChangedListener();
    }

    @OnClick(R.id.tv_choose_bank)
    void chooseBank() {
        // Passes the bank list for the current mode, so switching mode changes which banks can be
        // picked.
        Intent i = ChooseBankCard.createIntent(getActivityContext(), isCreditMode ? creditBankCodes : debitBankCodes, false);
        startActivityForResult(i, 13);
    }

    @OnClick(R.id.tv_choose_bank_mode)
    void chooseBankMode(View view) {
        // Each tap flips the mode, and the tapped view shows the hint for the new mode, e.g. going
        // from debit to credit it shows creditModeHint.
        isCreditMode = !isCreditMode;
        ConvertUtils.cast(view, TextView.class).setText(isCreditMode ? creditModeHint : debitModeHint);

        mEtBankCardNum.setLabel(isCreditMode ? "信用卡卡号" : "借记卡卡号",
                BitmapFactory.decodeResource(getResources(), R.mipmap.warning));
        mEtBankCardNum.setHint(isCreditMode ? "请输入本人信用卡卡号" : "请输入本人借记卡卡号");
        // Credit mode uses 16 as the filter's second argument and debit mode 19; the old number is
        // cleared because it was entered for the other kind of card.
        mEtBankCardNum.setFilters(new InputFilter[]{
                isCreditMode
                        ? new GFBEditText.SeparatorFilter(4, 16, ' ')
                        : new GFBEditText.SeparatorFilter(4, 19, ' ')
        });
        mEtBankCardNum.getText().clear();

        // Resets the bank row to the grey placeholder, which fails the watcher's color check,
        // since the chosen bank may not be in the other mode's list.
        mTvBank.setSubTextColor(ContextCompat.getColor(getActivityContext(), R.color.font_ffc5c5c5));
        mTvBank.setSubText("请选择");
    }

    @OnClick(R.id.btn_login)
    void submitInfo() {
        // Spaces are stripped before validating and sending, so 138 0000 0000 is checked as
        // 13800000000.
        String phone = mEtMobileNo.getText().toString().replace(" ", "");
        if (!Validator.isMobileNumber(phone)) {
            toast("请输入正确的手机号");
            return;
        }

        ReqBankAuthInfo reqBankAuthInfo = new ReqBankAuthInfo();
        //初始化构建请求参数
        reqBankAuthInfo.setCustomerId(UserInfoManager.getInstance().getUserId());
        reqBankAuthInfo.setToken(UserInfoManager.getInstance().getToken());
        reqBankAuthInfo.setMobile(phone);
        reqBankAuthInfo.setCardType(isCreditMode ? "CR" : "DR");
        // The bank is sent as its displayed name, and its code is looked up from that same name
        // below.
        reqBankAuthInfo.setCardBank(mTvBank.getSubText());
        // The bank info id is set only once a load has returned; before that it is left unset.
        if (bankAuthInfo != null) {
            reqBankAuthInfo.setBankInfoId(bankAuthInfo.getCustomer().getBankInfoId());
        }
        // Spaces are removed here too, e.g. 1234 5678 9012 3456 is sent as 1234567890123456.
        reqBankAuthInfo.setCardNo(mEtBankCardNum.getText().toString().replace(" ", ""));
        reqBankAuthInfo.setBankCode(BankIconConfig.getInstance(getActivityContext()).findBankCode(mTvBank.getSubText()));
        presenter.submitBankAuthInfo(reqBankAuthInfo);
    }

    @Override
    public void showBankAuthInfo(RespInitBankAuthInfo info) {
        // Kept so that submitInfo can send the bank info id.
        this.bankAuthInfo = info;
        final RespInitBankAuthInfo.CustomerBean customer = info.getCustomer();
        setViewText(mTvUserName, ConvertUtils.maskName(UserInfoManager.getInstance().getRealName()));
        setViewText(mTvUserIdentity, ConvertUtils.maskIdCard(UserInfoManager.getInstance().getIdCardNum()));
        // setViewText skips empty values, so missing prefill data leaves the field's current
        // content in place.
        setViewText(mEtBankCardNum, customer.getCardNo());
        // The row is marked as chosen only when a card bank is on record; the name shown comes
        // from the bank code, not from the stored card bank text.
        if (!TextUtils.isEmpty(customer.getCardBank())) {
            mTvBank.setSubTextColor(ContextCompat.getColor(getActivityContext(), R.color.font_ff303030));
            mTvBank.setSubText(BankIconConfig.getInstance(getActivityContext())
                    .getBank(customer.getBankCode()).name);
        }
    }

    /**
     * Does nothing for null or empty text; SelectableItemView rows take the text as subtext, and
     * other views take it as their main text.
     */
    private void setViewText(TextView view, String text) {
        if (TextUtils.isEmpty(text)) return;
        if (view instanceof SelectableItemView) {
            ConvertUtils.cast(view, SelectableItemView.class).setSubText(text);
        } else {
            view.setText(text);
        }
    }

    @Override
    public void onApproveSaved(RespSaveIdentityApprove approve) {
        // Replaces this screen with the in-review status screen.
        replaceFragment(CIAuthStatusFragment.inReviewInstance(), false);
    }

    @Override
    public void onCreditChanged() {
        // Assumes the hosting activity is an ETakeActivity and has it show its proxy screen.
        ConvertUtils.cast(getActivityContext(), ETakeActivity.class).showProxyFragment();
    }
}
