/*
 * Second and final form of the flow: it collects login name, password, confirmation, phone and SMS
 * code, then submits them with a CI token. The token arrives through the arguments, is replaced
 * whenever an SMS request succeeds via showStatus, and is sent with registerCI. On success,
 * showMessage tells the activity to tick the account step and swaps the form for a success panel
 * inflated from a stub; that panel's button closes the activity.
 */
package com.altevia.gfb.main.etakeout.ci.register;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.solvano.lib.UserInfoManager;
import com.solvano.lib.base.AbsFragment;
import com.solvano.lib.utils.ConvertUtils;
import com.solvano.lib.utils.ScreenUtils;
import com.solvano.lib.utils.Validator;
import com.solvano.lib.view.GFBEditText;
import com.solvano.lib.view.InputNotNullWatcher;
import com.altevia.gfb.R;
import com.altevia.gfb.data.remote.api.ApiProvider2;
import com.altevia.gfb.data.remote.model.req.ReqRegisterCI;
import com.altevia.gfb.main.etakeout.ci.CIVerifyContract;

import org.greenrobot.eventbus.EventBus;

public class ReplenishRegisterInfoFragment extends AbsFragment<CIVerifyContract.CIVerifyPresenter> implements CIVerifyContract.CIStatusView {

    @BindView(R.id.gfb_et_username)
    GFBEditText mGfbUsername;
    @BindView(R.id.gfb_et_password)
    GFBEditText mGfbPassword;
    @BindView(R.id.gfb_et_confirm_password)
    GFBEditText mGfbConfirmPassword;
    @BindView(R.id.gfb_et_phone)
    GFBEditText mGfbPhoneNum;
    @BindView(R.id.gfb_et_sms_code)
    GFBEditText mGfbSmsCode;
    @BindView(R.id.btn_submit)
    TextView mTvRegister;
    @BindView(R.id.vs_success_layout)
    ViewStub mVsSuccessLayout;
    @BindView(R.id.ll_input_layout)
    LinearLayout mLlInputLayout;

    private RelativeLayout successLayout;
    private InputNotNullWatcher inputWatcher;
    /**
     * Token for the current CI session. It starts from the arguments and is overwritten by each
     * SMS reply, so the final submit uses the latest one.
     */
    private String ciToken;

    @Override
    protected CIVerifyContract.CIVerifyPresenter createPresenter() {
        return createCIPresenter();
    }

    public static ReplenishRegisterInfoFragment newInstance(String ciToken) {
        Bundle args = new Bundle();
        args.putString("ciToken", ciToken);
        ReplenishRegisterInfoFragment fragment = new ReplenishRegisterInfoFragment();
        fragment.setArguments(args);
        return fragment;
    }

    protected CIVerifyContract.CIVerifyPresenter createCIPresenter() {
        return new RegisterCIPresenterImpl(this, ApiProvider2.getApiService(), UserInfoManager.getInstance());
    }

    @Override
    protected int layout() {
        return R.layout.fragment_register_replenish;
    }

    /**
     * The five inputs are registered with the watcher built on the submit button. The icon tags
     * set below are what TipPopupListener reads to decide which field title to anchor to.
     */
    @Override
    protected void initData() {

        ciToken = getArguments().getString("ciToken");
        inputWatcher = new InputNotNullWatcher(mTvRegister);
        inputWatcher.watchEdit(mGfbUsername.getEtText());
        inputWatcher.watchEdit(mGfbPassword.getEtText());
        inputWatcher.watchEdit(mGfbConfirmPassword.getEtText());
        inputWatcher.watchEdit(mGfbPhoneNum.getEtText());
        inputWatcher.watchEdit(mGfbSmsCode.getEtText());
        mGfbSmsCode.setRightButtonClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Sends the phone text as typed together with the current token. The countdown
                // starts only when showStatus receives a successful reply.
                ConvertUtils.cast(presenter, CIVerifyContract.CIRegisterPresenter.class).verifyCI(mGfbPhoneNum.getEtText().getText().toString(), ciToken);
            }
        });
        mGfbUsername.getIvRightIcon().setTag("Username");
        mGfbPassword.getIvRightIcon().setTag("Password");
        mGfbUsername.getIvRightIcon().setOnClickListener(new TipPopupListener(getString(R.string.register_ci_username_tips)));
        mGfbPassword.getIvRightIcon().setOnClickListener(new TipPopupListener(getString(R.string.register_ci_password_tips)));

    }

    @Override
    public void destroyView() {
        super.destroyView();
        inputWatcher.removeTextChangedListener();
    }

    @Override
    protected void dataBind() {

    }

    @OnClick(R.id.btn_submit)
    void next() {

        String username = mGfbUsername.getEtText().getText().toString();
        String password = mGfbPassword.getEtText().getText().toString();
        String confirmPassword = mGfbConfirmPassword.getEtText().getText().toString();
        // Checks run in a fixed order: login name, then password format, then the match. Only the
        // first failing check is toasted, and nothing is sent unless all three pass. For example,
        // a valid name with two well-formed but different passwords gets only the mismatch toast.
        if (Validator.isAlphanumeric(username)) {
            if (Validator.isValidPassword(password)) {
                if (TextUtils.equals(password, confirmPassword)) {

                    // The GFB token comes from the shared UserInfoManager, while ciToken is this
                    // fragment's latest copy.
                    ReqRegisterCI req = new ReqRegisterCI();
                    req.setMobileTel(mGfbPhoneNum.getEtText().getText().toString());
                    req.setGfbToken(UserInfoManager.getInstance().getToken());
                    req.setUsername(mGfbUsername.getEtText().getText().toString());
                    req.setPassword(mGfbPassword.getEtText().getText().toString());
                    req.setConfirmPassword(mGfbConfirmPassword.getEtText().getText().toString());
                    req.setSmsCode(mGfbSmsCode.getEtText().getText().toString());
                    req.setCiToken(ciToken);
                    ConvertUtils.cast(presenter, CIVerifyContract.CIRegisterPresenter.class).registerCI(req);

                } else toast("两次密码输入不一致");
            } else toast("密码格式不正确");
        } else toast("登录名格式不正确");
    }

    /**
     * Click handler for one info icon. It builds its popup on the first click and reuses it
     * afterwards, showing the given tip text beside the matching field title.
     */
    private class TipPopupListener implements View.OnClickListener {
        private PopupWindow popupWindow;
        private final String tipText;

        public TipPopupListener(String text) {
            tipText = text;
        }

        @Override
        public void onClick(View v) {
            // The tag set in initData picks the anchor: "Username" uses the login-name title, and
            // any other tag uses the password title.
            String tag = (String) v.getTag();
            int[] location = new int[2];
            if (popupWindow == null) {
                TextView textView = (TextView) LayoutInflater.from(getActivityContext()).inflate(R.layout.layout_register_ci_tips, null);
                textView.setText(tipText);
                popupWindow = new PopupWindow(textView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                // Focusable plus outside-touchable, together with the background set below, lets a
                // touch outside the popup dismiss it.
                popupWindow.setFocusable(true);
                popupWindow.setOutsideTouchable(true);
                popupWindow.setAnimationStyle(android.R.style.Animation_Dialog);
                popupWindow.setBackgroundDrawable(new ColorDrawable(Color.parseColor("#f1f1f1")));
            }
            View editTitleView;
            if (TextUtils.equals("Username", tag)) {
                editTitleView = mGfbUsername.getTvEditTitle();
            } else {
                editTitleView = mGfbPassword.getTvEditTitle();
            }
            editTitleView.getLocationOnScreen(location);
            // Example: a title at screen x 300 with width 200, where 80dp equals 160 px, gives a
            // popup x of 340 at the title's y.
            View rootView = getView();
            // Align the popup's left edge 80 units before the right end of the field title
            popupWindow.showAtLocation(rootView, Gravity.NO_GRAVITY, location[0] + editTitleView.getWidth() - ScreenUtils.dp2px(80), location[1]);
        }
    }

    @Override
    public void showLoading() {

    }

    @Override
    public void hideLoading() {

    }

    @Override
    public void showMessage(String data) {
        // Tells RegisterCIActivity to tick the account step and hide its tips before the view is
        // swapped.
        EventBus.getDefault().post(R.id.cb_caeate_account);
        /*提示跳转成功*/
        if (mVsSuccessLayout != null) {
            mVsSuccessLayout.inflate();
            mVsSuccessLayout = null;
            successLayout = (RelativeLayout) getView().findViewById(R.id.rl_success);
            // The success panel has its own btn_submit. Searching from successLayout finds that
            // one rather than the form's submit button, which has the same id.
            successLayout.findViewById(R.id.btn_submit).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    getActivityContext().finish();
                }
            });
        } else {
            successLayout.setVisibility(View.VISIBLE);
        }
        // The input form is hidden in both branches, so only the success panel remains visible.
        mLlInputLayout.setVisibility(View.GONE);

    }

    @Override
    public void showStatus(String data) {
        // Later SMS requests and the final submit use this token.
        this.ciToken = data;
        mGfbSmsCode.startCountDown();
    }

    @Override
    public void showVerifyCode(String verifyCodeId, Bitmap verifyBitmap) {

    }

    @Override
    public void showError() {

    }
}
