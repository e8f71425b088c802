/*
 * Collects bank card details for union card verification, requests an SMS code, submits the form
 * and confirms through an auth-code dialog. dataBind must lay out the card fields before
 * bindWatchers, so only visible inputs are watched for the submit button. The presenter answers
 * through showAuthCodeDialog, showUnionVerify, onSmsCodeSent and onSubmitSuccess. onSubmitSuccess
 * closes the dialog and, once the popup is acknowledged, finishes the activity with RESULT_OK.
 */
package com.altevia.gfb.main.etakeout.ci.bankauth;

import android.app.Activity;
import android.app.Dialog;
import android.app.TimePickerDialog;
import android.os.Bundle;
import android.text.Html;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.PopupMenu;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnCheckedChanged;
import butterknife.OnClick;

import com.alibaba.android.arouter.launcher.ARouter;
import com.solvano.lib.UserInfoManager;
import com.solvano.lib.base.AbsFragment;
import com.solvano.lib.route.PageNavigator;
import com.solvano.lib.utils.AppUtils;
import com.solvano.lib.utils.BitmapUtils;
import com.solvano.lib.utils.ConvertUtils;
import com.solvano.lib.view.GFBEditText;
import com.solvano.lib.view.InputNotNullWatcher;
import com.solvano.lib.view.TitleBuilder;
import com.solvano.lib.view.WithClickTextCheckBox;
import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.tendcloud.tenddata.TCAgent;
import com.altevia.gfb.R;
import com.altevia.gfb.data.remote.api.ApiProvider2;
import com.altevia.gfb.data.remote.model.req.ReqSubmitBankInfo;
import com.altevia.global.App;

public class BankCardAuthFragment extends AbsFragment<BankAuthContract.BankAuthPresenter> implements BankCardAuthContract.BankCardAuthView {

    @BindView(R.id.ll_input_layout)
    LinearLayout mLlInputLayout;
    @BindView(R.id.gfb_et_id_card_num)
    GFBEditText mGfbEtIdCardNum;
    @BindView(R.id.gfb_et_id_card_name)
    GFBEditText mGfbEtIdCardName;
    @BindView(R.id.gfb_et_bank_card_num)
    GFBEditText mGfbEtBankCardNum;
    @BindView(R.id.gfb_et_cvn2)
    GFBEditText mGfbEtCvn2;
    @BindView(R.id.gfb_et_expire)
    GFBEditText mGfbEtExpire;
    @BindView(R.id.gfb_et_phone_num)
    GFBEditText mGfbEtPhoneNum;
    @BindView(R.id.gfb_et_verify_code)
    GFBEditText mGfbEtVerifyCode;
    @BindView(R.id.cb_agreement)
    WithClickTextCheckBox mCbAgreement;
    @BindView(R.id.btn_submit)
    TextView mTvSubmit;
    @BindView(R.id.sv_scroll)
    ScrollView mSvScroll;

    /**
     * Encoded image used only when the auth-code dialog is first built.
     */
    private String ciVerifyCodeBase64;

    /**
     * Built lazily on the first showAuthCodeDialog and reused afterwards, so its auth code is the
     * one passed on that first call.
     */
    private UnionAuthCodeDialog authCodeDialog;
    private String unionToken;
    /**
     * Starts from the arguments, is replaced by each showUnionVerify call, and is sent with the
     * auth code.
     */
    private String ciToken;

    /**
     * In credit card mode the shared field takes the card's back digits and the expiry field is
     * shown; in debit mode it takes the card password and expiry is hidden.
     */
    private boolean isCreditCard;

    private Bundle arguments;

    /**
     * Created in bindWatchers; onDestroyView removes its listeners.
     */
    private InputNotNullWatcher inputWatcher;

    /**
     * fillInNumber prefills the card number field; the other strings are kept for the SMS request,
     * the dialog image and verification.
     */
    public static BankCardAuthFragment newInstance(boolean isCreditCard, String fillInNumber,
                                                   String unionToken,
                                                   String ciVerifyCodeBase64,
                                                   String ciToken) {
        Bundle b = new Bundle();
        b.putBoolean("isCreditCard", isCreditCard);
        b.putString("bankCardNum", fillInNumber);
        b.putString("ciToken", ciToken);
        b.putString("unionToken", unionToken);
        b.putString("ciVerifyCodeBase64", ciVerifyCodeBase64);
        BankCardAuthFragment fragment = new BankCardAuthFragment();
        fragment.setArguments(b);
        return fragment;
    }

    @Override
    protected BankAuthContract.BankAuthPresenter createPresenter() {
        return buildPresenter();
    }

    /**
     * The returned presenter must be a BankAuthPresenterImpl, because the SMS, submit and
     * auth-code steps cast to that class; createPresenter also returns it as a BankAuthPresenter.
     */
    protected BankCardAuthContract.BankCardAuthPresenter buildPresenter() {
        return new BankAuthPresenterImpl(this, ApiProvider2.getApiService(), UserInfoManager.getInstance());
    }

    @Override
    protected void initTitleBar() {

        new TitleBuilder(getView())
                .setMiddleTitleText("验证银行卡")
                .setLeftIcon(R.mipmap.back)
                .setRightIcon(R.mipmap.service_help)
                .setLeftIconListener(new View.OnClickListener() {
                    @Override
                    @Instrumented
                    public void onClick(View view) {
                        VdsAgent.onClick(this, view);
                        getActivityContext().onBackPressed();
                    }
                });
    }

    @Override
    protected int layout() {
        return R.layout.fragment_credit_card_auth;
    }

    /**
     * dataBind and the submit steps read these fields, so this must run before them.
     */
    @Override
    protected void initData() {
        arguments = getArguments();
        unionToken = arguments.getString("unionToken");
        ciToken = arguments.getString("ciToken");
        ciVerifyCodeBase64 = arguments.getString("ciVerifyCodeBase64");
    }

    @Override
    protected void dataBind() {
        initCardFields();
        bindWatchers();

        mCbAgreement.setText(Html.fromHtml(getString(R.string.bank_card_auth_agree)));
        // Tapping the agreement text resolves the "/web/helper" route and opens the agreement page
        // only if the route yields a PageNavigator.
        mCbAgreement.setOnTextClickListener(new WithClickTextCheckBox.OnTextClickListener() {
            @Override
            public void onTextClick(View view) {
                Object navigation = ARouter.getInstance().build("/web/helper").navigation();
                if (navigation != null && navigation instanceof PageNavigator) {
                    ((PageNavigator)navigation).startUnionAgreeverify(getActivityContext(), null);
                }
            }
        });

        // setFilters replaces any existing filters on these inputs with a single separator filter.
        mGfbEtBankCardNum.getEtText().setFilters(new InputFilter[]{
                new GFBEditText.SeparatorFilter(4, 20, ' ')
        });

        mGfbEtIdCardNum.getEtText().setFilters(new InputFilter[]{
                new GFBEditText.SeparatorFilter(6, 20, ' ')
        });

        // Prefills the card number from the arguments, and the ID number and name from the stored
        // user info.
        mGfbEtBankCardNum.setEditTextContent(arguments.getString("bankCardNum"));
        mGfbEtIdCardNum.setEditTextContent(UserInfoManager.getInstance().getIdCardNum());
        mGfbEtIdCardName.setEditTextContent(UserInfoManager.getInstance().getRealName());

        mGfbEtVerifyCode.setRightButtonClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                requestSmsCode();
            }
        });
    }

    @OnClick(R.id.btn_submit)
    void submit() {
        doSubmit();
    }

    /**
     * Passes the agreement state to the watcher and notifies it, since a checkbox change fires no
     * text-change event on the watched inputs.
     */
    @OnCheckedChanged(R.id.cb_agreement)
    void onProtocalChecked(boolean isChecked) {
        inputWatcher.setAgree(isChecked);
        inputWatcher.notifyFlagChanged();
    }

    /**
     * Stores the new token and, if the dialog already exists, refreshes its image; before the
     * dialog is built, only the token changes.
     */
    @Override
    public void showUnionVerify(String ciToken, String authCodeBase64) {
        this.ciToken = ciToken;
        if (authCodeDialog != null) {
            authCodeDialog.updateVerifyCodeBitmap(BitmapUtils.decodeBase64(authCodeBase64));
        }
    }

    @Override
    public void showAuthCodeDialog(String authCode) {
        if (authCodeDialog == null) {
            authCodeDialog = new UnionAuthCodeDialog(getActivityContext())
                    .setAuthCode(authCode)
                    .setVerifyBitmap(BitmapUtils.decodeBase64(ciVerifyCodeBase64))
                    .setVerifyImageClickListener(
                            new UnionAuthCodeDialog.AuthCodeClickListener() {
                                @Override
                                public void onClick(View view, GFBEditText gfbEtCiVerify, Dialog dialog) { }
                            })
                    .setNegativeClickListener(
                            new UnionAuthCodeDialog.AuthCodeClickListener() {
                                @Override
                                public void onClick(View view, GFBEditText gfbEtCiVerify, Dialog dialog) {
                                    // The dialog is expected to put an AuthCodeResult in the
                                    // clicked view's tag; it carries both codes sent for
                                    // verification.
                                    UnionAuthCodeDialog.AuthCodeResult result =
                                            (UnionAuthCodeDialog.AuthCodeResult) view.getTag();
                                    submitAuthCode(result);
                                }
                            });
            authCodeDialog.setCanceledOnTouchOutside(false);
        }
        UnionAuthCodeDialog dialog = authCodeDialog;
        dialog.show();
        // Reports the show to VdsAgent through the first of its dialog, toast, time-picker or
        // popup handlers whose class check matches; once one matches, the handled flag stops the
        // later checks.
        boolean handled = false;
        if (VdsAgent.isRightClass("com/altevia/gfb/main/etakeout/ci/bankauth/UnionAuthCodeDialog", "show", "()V",
                "android/app/Dialog")) {
            VdsAgent.showDialog((Dialog) dialog);
            handled = true;
        }
        if (!handled && VdsAgent.isRightClass("com/altevia/gfb/main/etakeout/ci/bankauth/UnionAuthCodeDialog", "show",
                "()V", "android/widget/Toast")) {
            VdsAgent.showToast((Toast) (Object) dialog);
            handled = true;
        }
        if (!handled && VdsAgent.isRightClass("com/altevia/gfb/main/etakeout/ci/bankauth/UnionAuthCodeDialog", "show",
                "()V", "android/app/TimePickerDialog")) {
            VdsAgent.showDialog((TimePickerDialog) (Object) dialog);
            handled = true;
        }
        if (!handled && VdsAgent.isRightClass("com/altevia/gfb/main/etakeout/ci/bankauth/UnionAuthCodeDialog", "show",
                "()V", "android/widget/PopupMenu")) {
            VdsAgent.showPopupMenu((PopupMenu) (Object) dialog);
        }
    }

    @Override
    public void onSmsCodeSent() {
        // Starts the code field's countdown only once the presenter confirms sending.
        mGfbEtVerifyCode.startCountDown();
    }

    @Override
    public void onSubmitSuccess() {
        authCodeDialog.dismiss();
        String content = "您的申请已提交，申请结果将在24小时发送至您的手机，请耐心等待";
        AppUtils.showSimplePopup(getActivityContext(), content, "我知道了", new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View view) {
                VdsAgent.onClick(this, view);
                TCAgent.onEvent(getActivityContext(), String.format("渠道：%s - 获取证信(银行卡认证已提交)", App.channel));
                // Returns RESULT_OK to the caller; the activity closes only after the popup button
                // is tapped.
                getActivityContext().setResult(Activity.RESULT_OK);
                getActivityContext().finish();
            }
        });
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Detaches the watcher from the input fields when the views are destroyed.
        inputWatcher.removeTextChangedListener();
    }

    private void initCardFields() {
        isCreditCard = arguments.getBoolean("isCreditCard");
        mGfbEtCvn2.setEditTitle(isCreditCard ? "卡背面末三位" : "银行卡密码");
        // Debit cards take a password in the same field, so its input is masked; credit card mode
        // keeps the layout's input type.
        if (!isCreditCard) {
            mGfbEtCvn2.getEtText().setInputType(InputType.TYPE_CLASS_TEXT
                    | InputType.TYPE_TEXT_VARIATION_PASSWORD);
        }
        mGfbEtCvn2.setEditTextHint(isCreditCard ? "请输入银行卡背面末三位数" : "请输入该银行卡密码");
        mGfbEtExpire.setVisibility(isCreditCard ? View.VISIBLE : View.GONE);
    }

    /**
     * Needs a non-empty phone number; otherwise it shows a toast and sends nothing. The union
     * token from the arguments goes with the request.
     */
    private void requestSmsCode() {
        String phoneNumum = mGfbEtPhoneNum.getEtText().getText().toString();
        if (TextUtils.isEmpty(phoneNumum)) {
            toast("请先填写手机号");
            return;
        }
        ConvertUtils.cast(presenter, BankAuthPresenterImpl.class)
                .requestUnionVerifyCode(phoneNumum, unionToken);
    }

    private void doSubmit() {
        ReqSubmitBankInfo reqSubmitBankInfo = new ReqSubmitBankInfo();
        reqSubmitBankInfo.setGfbToken(UserInfoManager.getInstance().getToken());
        reqSubmitBankInfo.setMobile(UserInfoManager.getInstance().getPhone());
        reqSubmitBankInfo.setUnionToken(unionToken);
        reqSubmitBankInfo.setCreditcardNo(mGfbEtBankCardNum.getText().toString());
        reqSubmitBankInfo.setCustomerId(UserInfoManager.getInstance().getUserId());
        // The shared field's text goes to cvn2 for credit cards and to password for debit cards,
        // and the other stays null; expiry is sent only for credit cards.
        reqSubmitBankInfo.setCvn2(isCreditCard ? mGfbEtCvn2.getEtText().getText().toString() : null);
        reqSubmitBankInfo.setPassword(isCreditCard ? null : mGfbEtCvn2.getEtText().getText().toString());
        reqSubmitBankInfo.setExpire(isCreditCard ? mGfbEtExpire.getEtText().getText().toString() : null);
        reqSubmitBankInfo.setSmsCode(mGfbEtVerifyCode.getEtText().getText().toString());
        reqSubmitBankInfo.setCredentialType("01");
        // Only the ID number is trimmed; the card number is sent as read from its field.
        reqSubmitBankInfo.setCredential(mGfbEtIdCardNum.getText().toString().trim());
        reqSubmitBankInfo.setName(mGfbEtIdCardName.getEtText().getText().toString());

        ConvertUtils.cast(presenter, BankAuthPresenterImpl.class)
                .submitBankInfo(reqSubmitBankInfo);
    }

    /**
     * Sends the current ciToken, possibly updated by showUnionVerify, with both codes from the
     * dialog.
     */
    private void submitAuthCode(UnionAuthCodeDialog.AuthCodeResult result) {
        ConvertUtils.cast(presenter, BankAuthPresenterImpl.class)
                .verifyAuthInfo(ciToken, result.verifyCode, result.authCode);
    }

    /**
     * Every child of the input layout must be a GFBEditText, or the cast fails; hidden fields,
     * such as expiry in debit mode, are not watched.
     */
    private void bindWatchers() {
        inputWatcher = new InputNotNullWatcher(mTvSubmit);
        int childCount = mLlInputLayout.getChildCount();
        for (int i = 0; i < childCount; i++) {
            GFBEditText gfbEt = (GFBEditText) mLlInputLayout.getChildAt(i);
            if (gfbEt.getVisibility() == View.VISIBLE) {
                inputWatcher.watchEdit(gfbEt.getEtText());
            }
        }
    }
}
