/*
 * Shows the user's stored mobile number masked and collects its service password, then passes that
 * password, with the ID card number and real name from UserInfoManager, to the presenter to start
 * carrier real-name verification. initData sets up the inputs and submit-button watching, and
 * dataBind fills the phone field and wires the eye toggle. The presenter calls back into this view
 * to show the SMS-code dialog, dismiss it, or report success. On success the host ETakeActivity
 * moves to step 3 and this fragment is replaced by CILoginFragment.
 */
package com.altevia.gfb.main.etakeout.phoneauth;

import android.content.DialogInterface;
import android.content.Intent;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextUtils;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.solvano.lib.UserInfoManager;
import com.solvano.lib.base.AbsFragment;
import com.solvano.lib.utils.ConvertUtils;
import com.solvano.lib.view.InputNotNullWatcher;
import com.tendcloud.tenddata.TCAgent;
import com.altevia.gfb.R;
import com.altevia.gfb.data.remote.api.ApiProvider2;
import com.altevia.gfb.main.etakeout.ETakeActivity;
import com.altevia.gfb.main.etakeout.VerifyCodeDialog;
import com.altevia.gfb.main.etakeout.ci.login.CILoginFragment;
import com.altevia.global.App;

public class PhoneAuthFragment extends AbsFragment<PhoneAuthContract.Presenter> implements PhoneAuthContract.View {

    @BindView(R.id.gfb_et_phone)
    EditText mGfbEtPhone;
    @BindView(R.id.gfb_et_pwd)
    EditText mGfbEtPwd;
    @BindView(R.id.btn_submit)
    TextView mTvSubmit;
    @BindView(R.id.iv_eye)
    ImageView mPasswordEye;
    @BindView(R.id.iv_clear)
    ImageView mClear;

    /**
     * Raw number read in dataBind; the field only ever shows its masked form.
     */
    private String phone;
    /**
     * Built on the first showVerifyCodeDialog call and reused afterwards, so null means no SMS
     * code has been requested yet.
     */
    private VerifyCodeDialog verifyCodeDialog;
    /**
     * Starts false to match the password transformation set in initData; the eye icon flips it.
     */
    private boolean passwordVisible;
    /**
     * Kept so onDestroyView can detach the watcher's text listeners.
     */
    private InputNotNullWatcher inputWatcher;

    @Override
    protected PhoneAuthContract.Presenter createPresenter() {
        return createPhoneAuthPresenter();
    }

    /**
     * Overridable hook that wires the view to the auth service and the shared user info.
     */
    protected PhoneAuthContract.Presenter createPhoneAuthPresenter() {
        return new PhoneAuthPresenter(this, ApiProvider2.getAuthService(), UserInfoManager.getInstance());
    }

    @ Override
    protected int layout() {
        return R.layout.fragment_phone_auth;
    }

    @Override
    protected void initData() {
        // The password is at most 8 characters, uses a numeric keypad and is masked by default.
        mGfbEtPwd.setFilters(new InputFilter[]{new InputFilter.LengthFilter(8)});
        mGfbEtPwd.setInputType(InputType.TYPE_CLASS_NUMBER);
        mGfbEtPwd.setTransformationMethod(PasswordTransformationMethod.getInstance());

        // TYPE_NULL brings up no soft keyboard for the phone field, which dataBind fills from
        // stored user info.
        mGfbEtPhone.setInputType(InputType.TYPE_NULL);

        inputWatcher = new InputNotNullWatcher(mTvSubmit);
        inputWatcher.watchEdit(mGfbEtPhone);
        // For the password, this validator both toggles the clear icon and reports validity. For
        // example, typing one digit gives length 1, so the icon becomes visible and the method
        // returns true.
        inputWatcher.watchEdit(mGfbEtPwd, new InputNotNullWatcher.OnValidator() {
            @Override
            public boolean onValidate(TextView editText) {
                int length = editText.getText().length();
                mClear.setVisibility(length > 0 ? View.VISIBLE : View.INVISIBLE);
                return length > 0;
            }
        });
    }

    @Override
    protected void dataBind() {
        phone = UserInfoManager.getInstance().getPhone();
        mGfbEtPhone.setText(ConvertUtils.maskPhone(phone));

        mPasswordEye.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Changing the transformation method can move the cursor, so the last step puts it
                // back at the end of the text.
                passwordVisible = !passwordVisible;
                mPasswordEye.setImageResource(passwordVisible ? R.mipmap.eye_on : R.mipmap.eye_off);
                mGfbEtPwd.setTransformationMethod(passwordVisible ? HideReturnsTransformationMethod.getInstance()
                                                                  : PasswordTransformationMethod.getInstance());
                mGfbEtPwd.setSelection(mGfbEtPwd.getText().length());
            }
        });
    }

    @OnClick(R.id.btn_submit)
    void onSubmitClick(View view) {
        // The fragment must be created with arguments, since getArguments() is dereferenced here;
        // if the key is missing, repeatFlag is passed as null. Only the password comes from the
        // screen.
        presenter.startPhoneAuth(getArguments().getString("repeatFlag"),
                                 UserInfoManager.getInstance().getIdCardNum(),
                                 UserInfoManager.getInstance().getRealName(),
                                 mGfbEtPwd.getText().toString());
    }

    @OnClick(R.id.tv_forget_pwd)
    void onForgetPwdClick(View view) {
        startActivity(new Intent(getActivityContext(), FindPhoneServicePasswordActivity.class));
    }

    @OnClick(R.id.iv_clear)
    void clearText() {
        // Emptying the text runs the validator, which hides the clear icon again.
        mGfbEtPwd.setText("");
    }

    @Override
    public void showVerifyCodeDialog() {
        // The first call builds the dialog. Any later call reuses it and first shows the
        // wrong-code toast, so a repeat request counts as a rejected code.
        if (verifyCodeDialog == null) {
            verifyCodeDialog = new VerifyCodeDialog.VerifyCodeDialogBuilder(getActivityContext())
                    .setTitle("为确保本人操作 请进行手机实名")
                    .setContentHtml(String.format("请输入发送至<font color='#E2262A'>%s</font>的短信动态码(此处为营业厅要求，请谅解)",
                                                  ConvertUtils.maskPhone(UserInfoManager.getInstance().getPhone())))
                    .setPositiveListener(new DialogInterface.OnClickListener() {
                        // An empty code only shows a toast and leaves the dialog open. Otherwise
                        // the code goes to the presenter and the keyboard is hidden, while the
                        // dialog stays up until dismissVerifyCodeDialog.
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            VerifyCodeDialog verifyCodeDialog = (VerifyCodeDialog) dialog;
                            if (TextUtils.isEmpty(verifyCodeDialog.getInputText())) {
                                toast("验证码不能为空");
                            } else {
                                presenter
                                        .submitCaptcha(verifyCodeDialog.getInputText());
                                hideSoftInput();
                            }
                        }
                    })
                    .setRightButtonListener(new View.OnClickListener() {
                        // Polls with a null captcha, so the presenter leaves the stored collect
                        // request unchanged.
                        @Override
                        public void onClick(View v) {
                            presenter.pollCollectResult(null);
                        }
                    })
                    .build();
            // The user cannot close the dialog by pressing back or touching outside it.
            verifyCodeDialog.setCanceledOnTouchOutside(false);
            verifyCodeDialog.setCancelable(false);
        } else {
            toast("输入动态码错误");
        }

        verifyCodeDialog.show();
    }

    @Override
    public void onAuthSuccess() {
        // Logs an analytics event tagged with App.channel before moving on. The cast assumes the
        // host activity is an ETakeActivity.
        TCAgent.onEvent(getActivityContext(), String.format("渠道：%s - 手机实名认证成功", App.channel));
        ConvertUtils.cast(getActivityContext(), ETakeActivity.class).updateStepTitle(3);
        replaceFragment(CILoginFragment.newInstance(), false);
    }

    @Override
    public void dismissVerifyCodeDialog() {
        // The presenter may ask for a dismiss before the dialog exists, for example on a
        // password-error response, so the null check is needed.
        if (verifyCodeDialog != null) {
            verifyCodeDialog.dismiss();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Detaches the watcher so it no longer holds the destroyed views.
        inputWatcher.removeTextChangedListener();
    }
}
