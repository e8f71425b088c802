/*
 * Screen at route /account/unBundleDevice that asks the user to re-enter the id card number and/or
 * the last four bank card digits passed in its Intent before a device unbinding starts. dataBind
 * injects the extras and shows only the inputs whose expected value is non-empty. submit runs
 * validateInput, and on a match it either opens an SMS code dialog of type "resetDevice" for
 * logged-in users or adds UnBundleDeviceSubmitFragment directly for others.
 */
package com.solvano.account.unbundledevice;

import android.content.Context;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentManager;
import android.text.InputFilter;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import butterknife.BindView;
import butterknife.OnClick;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.solvano.account.smsverify.VerifySmsCodeDialog;
import com.solvano.lib.UserInfoManager;
import com.solvano.lib.base.AbsActivity;
import com.solvano.lib.view.GFBEditText;
import com.solvano.lib.view.InputNotNullWatcher;
import com.solvano.lib.view.TitleBuilder;
import com.growingio.android.sdk.agent.VdsAgent;
import com.altevia.gfb.R;

@Route(path = "/account/unBundleDevice")
public class UnBundleDeviceActivity extends AbsActivity {

    @BindView(R.id.et_input_id_card)
    EditText mEtIdCard;
    @BindView(R.id.et_input_bank_card)
    EditText mEtBankCard;
    @BindView(R.id.btn_submit)
    Button mBtnSubmit;

    /**
     * Filled from Intent extras by ARouter injection in dataBind; an empty value keeps the
     * matching input hidden.
     */
    String mobile;
    String idCard;
    String bankCard;

    /**
     * Created in dataBind with the submit button and the shown inputs; onDestroy detaches its
     * listeners.
     */
    private InputNotNullWatcher inputWatcher;

    /**
     * Routes to this activity with the three values as string extras, which the injector reads
     * back under the same keys.
     */
    public static void start(Context context, String mobile, String idCard, String bankCard) {
        ARouter.getInstance()
                .build("/account/unBundleDevice")
                .withString("mobile", mobile)
                .withString("idCard", idCard)
                .withString("bankCard", bankCard)
                .navigation(context);
    }

    @Override
    protected int layout() {
        return com.solvano.account.R.layout.account_activity_unbundle_device;
    }

    @Override
    protected void initTitleBar() {
        new TitleBuilder(this).setMiddleTitleText(getString(com.solvano.account.R.string.account_unbundle_device_title))
                .withBackIcon();
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void dataBind() {
        // Injection must come before the checks below, which decide from idCard and bankCard which
        // inputs to show.
        ARouter.getInstance().inject(this);

        inputWatcher = new InputNotNullWatcher(mBtnSubmit);
        //原来绑定的是身份证
        if (!TextUtils.isEmpty(idCard)) {
            mEtIdCard.setVisibility(View.VISIBLE);
            // Input is capped at 20 characters and also passed through GFBEditText.IDCardFilter.
            mEtIdCard.setFilters(new InputFilter[]{new InputFilter.LengthFilter(20),
                    new GFBEditText.IDCardFilter()});
            // 1: 身份证输入类型
            inputWatcher.watchEdit(mEtIdCard, 1);
        }
        //原来绑定的是银行卡
        if (!TextUtils.isEmpty(bankCard)) {
            mEtBankCard.setVisibility(View.VISIBLE);
            // 4: 银行卡输入类型
            inputWatcher.watchEdit(mEtBankCard, 4);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        inputWatcher.removeTextChangedListener();
    }

    @OnClick(R.id.btn_submit)
    void submit() {
        if (validateInput()) {
            //登陆了的才验证短信
            if (UserInfoManager.getInstance().isLoggedIn()) {
                // The dialog leads to UnBundleDeviceSubmitFragment through its route, with mobile
                // and the "resetDevice" type.
                VerifySmsCodeDialog resetDialog = VerifySmsCodeDialog.newInstance(mobile, "resetDevice", "/account/unBundleDeviceSubmitFragment", true, null);
                FragmentManager supportFragmentManager = getSupportFragmentManager();
                String name = resetDialog.getClass().getName();
                resetDialog.show(supportFragmentManager, name);
                if (VdsAgent.isRightClass("com/solvano/account/smsverify/VerifySmsCodeDialog", "show",
                        "(Landroid/support/v4/app/FragmentManager;Ljava/lang/String;)V",
                        "android/support/v4/app/DialogFragment")) {
                    VdsAgent.showDialogFragment((DialogFragment) resetDialog, supportFragmentManager, name);
                }
            } else {
                // Without a login no SMS code is collected, so code and type are passed as null.
                UnBundleDeviceSubmitFragment unBundleDeviceSubmitFragment =
                        UnBundleDeviceSubmitFragment.newInstance(null, null, mobile);
                getSupportFragmentManager().beginTransaction()
                        .add(unBundleDeviceSubmitFragment, unBundleDeviceSubmitFragment.getClass().getName())
                        .commit();
            }
        }
    }

    /**
     * Returns true only when every expected value matches; each false result comes with a toast
     * naming the first problem found.
     */
    private boolean validateInput() {
        String inputBankCard;
        String inputIdCard;
        boolean matched = false;
        if (TextUtils.isEmpty(idCard)) {//绑定的是银行卡
            String originString = bankCard;
            // Replaces the field with its last four characters, so later calls compare against the
            // same four. A value ending in 7890 becomes "7890", and on a second call substring(0,
            // 4) returns it unchanged.
            bankCard = bankCard.substring(originString.length() - 4, originString.length());
            inputBankCard = mEtBankCard.getText().toString();
            // Fewer than four characters is a format error; longer input passes this check but can
            // never equal the four stored digits.
            if (TextUtils.isEmpty(inputBankCard) || inputBankCard.length() < 4) {
                toast("银行卡后4位格式有误，请重新输入");
            } else {
                matched = TextUtils.equals(bankCard, inputBankCard);
                if (!matched) {
                    toast("银行卡与原卡信息不匹配，请重新输入");
                }
            }

        } else if (TextUtils.isEmpty(bankCard)) {//绑定的是身份证
            // Spaces are removed first, so "1234 5678" is read as "12345678". At least 18
            // characters are then required, and the comparison with idCard is exact.
            inputIdCard = mEtIdCard.getText().toString().replace(" ", "");
            if (TextUtils.isEmpty(inputIdCard) || inputIdCard.length() < 18) {
                toast("身份证格式有误，请重新输入");
            } else {
                matched = TextUtils.equals(idCard, inputIdCard);
                if (!matched) {
                    toast("身份证信息不匹配，请重新输入");
                }
            }
        } else {
            inputIdCard = mEtIdCard.getText().toString().replace(" ", "");
            inputBankCard = mEtBankCard.getText().toString();

            // The id card is checked first, so a bad id card hides any problem with the bank card
            // input.
            if (TextUtils.isEmpty(inputIdCard) || inputIdCard.length() < 18) {
                toast("身份证格式有误，请重新输入");
            } else if (TextUtils.isEmpty(inputBankCard) || inputBankCard.length() < 4) {
                toast("银行卡后4位格式有误，请重新输入");
            } else {
                String originString = bankCard;
                // Here the truncation happens only after both inputs pass the format checks.
                bankCard = bankCard.substring(originString.length() - 4, originString.length());
                boolean equalsIdCard = TextUtils.equals(idCard, inputIdCard);
                boolean equalsBankCard = TextUtils.equals(bankCard, inputBankCard);
                if (!equalsIdCard) {
                    toast("身份证信息不匹配，请重新输入");
                } else if (!equalsBankCard) {
                    toast("银行卡与原卡信息不匹配，请重新输入");

                } else {
                    matched = true;
                }
            }
        }

        return matched;
    }
}
