/*
 * Collects a username, password and image verification code for a credit-information login and
 * passes them to a CILoginPresenter. A code is requested through the presenter's loadCIInfo, which
 * answers through showLoading, showVerifyCode or showError. An InputNotNullWatcher over the three
 * inputs is built on the submit view; its flag is lowered while a code loads and raised once an
 * image arrives. A successful login reaches showMessage, which opens ChooseCIVerifyModeFragment
 * with the returned text. An optional "report" argument goes out with each submission as its
 * operate value.
 */
package com.altevia.gfb.main.etakeout.ci.login;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.solvano.lib.UserInfoManager;
import com.solvano.lib.base.AbsFragment;
import com.solvano.lib.utils.BitmapUtils;
import com.solvano.lib.utils.ConvertUtils;
import com.solvano.lib.view.GFBEditText;
import com.solvano.lib.view.InputNotNullWatcher;
import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.altevia.gfb.R;
import com.altevia.gfb.data.remote.api.ApiProvider2;
import com.altevia.gfb.main.etakeout.ci.CIVerifyContract;
import com.altevia.gfb.main.etakeout.ci.ChooseCIVerifyModeFragment;
import com.altevia.gfb.main.etakeout.ci.register.RegisterCIActivity;

public class CILoginFragment extends AbsFragment<CIVerifyContract.CIVerifyPresenter> implements CIVerifyContract.CIEmptyView {
    @BindView(R.id.gfb_et_ci_pwd)
    GFBEditText mGfbEtCiPassword;
    @BindView(R.id.gfb_et_verify_code)
    GFBEditText mGfbEtCiVerifyCode;
    @BindView(R.id.gfb_et_username)
    GFBEditText mGfbEtCiName;
    @BindView(R.id.tv_tips)
    TextView mTvTips;
    @BindView(R.id.btn_submit)
    TextView mTvSubmit;

    private InputNotNullWatcher inputWatcher;
    /**
     * Holds the latest verification-code image so that onDestroyView can recycle it.
     */
    private Bitmap verifyBitmap;

    @Override
    protected CIVerifyContract.CIVerifyPresenter createPresenter() {
        return createLoginPresenter();
    }

    public static CILoginFragment newInstance() {
        return new CILoginFragment();
    }

    /**
     * The URL is stored under "report" and read back in submit. newInstance leaves the arguments
     * null, which submit turns into a null operate value.
     */
    public static CILoginFragment newInstanceWithReport(String url) {
        Bundle bundle = new Bundle();
        bundle.putString("report", url);
        CILoginFragment loginFragment = new CILoginFragment();
        loginFragment.setArguments(bundle);
        return loginFragment;
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Each time the fragment becomes visible again, the inputs are cleared and a new code is
        // requested, so old entries and the old code image are replaced.
        if (!hidden) {
            mGfbEtCiName.getEtText().getText().clear();
            mGfbEtCiPassword.getEtText().getText().clear();
            mGfbEtCiVerifyCode.getEtText().getText().clear();
            presenter.loadCIInfo();
        }
    }

    @Override
    protected int layout() {
        return R.layout.fragment_credit_investigation;
    }

    @Override
    protected void initData() {
        // The watcher is built on the submit view and follows all three inputs; its listeners are
        // removed in onDestroyView.
        inputWatcher = new InputNotNullWatcher(mTvSubmit);
        inputWatcher.watchEdit(mGfbEtCiName.getEtText());
        inputWatcher.watchEdit(mGfbEtCiPassword.getEtText());
        inputWatcher.watchEdit(mGfbEtCiVerifyCode.getEtText());
        // The first code request comes only after the watcher exists, because showLoading and
        // showVerifyCode both use it.
        presenter.loadCIInfo();
    }

    protected CIVerifyContract.CIBankPresenter createLoginPresenter() {
        return new CILoginPresenter(this, ApiProvider2.getApiService(), UserInfoManager.getInstance());
    }

    @Override
    protected void dataBind() {
        mTvTips.setText(Html.fromHtml(getString(R.string.query_ci_tips)));
        // The code field's right button and its image both request a new code through this one
        // listener; VdsAgent.onClick receives the listener and view first.
        View.OnClickListener l = new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                presenter.loadCIInfo();
            }
        };
        mGfbEtCiVerifyCode.setRightButtonClickListener(l);
        mGfbEtCiVerifyCode.getVerifyCodeImageView().setOnClickListener(l);
    }

    @OnClick(R.id.btn_submit)
    void submit() {
        // createLoginPresenter is declared to return a CIBankPresenter, so this cast holds for the
        // presenter it builds.
        CIVerifyContract.CIBankPresenter presenter = ConvertUtils.cast(this.presenter, CIVerifyContract.CIBankPresenter.class);
        Bundle args = getArguments();
        presenter.submitBankCard(mGfbEtCiName.getEtText().getText().toString(),
                mGfbEtCiPassword.getEtText().getText().toString(),
                mGfbEtCiVerifyCode.getEtText().getText().toString(),
                args == null ? null : args.getString("report"));
    }

    @OnClick(R.id.tv_tips)
    void toRegisterCI() {
        startActivity(RegisterCIActivity.createIntent(getActivityContext()));
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        inputWatcher.removeTextChangedListener();
        BitmapUtils.recycleBitmap(verifyBitmap);
    }

    @Override
    public void showLoading() {
        // Paired with showVerifyCode: the watcher's flag is false while a code loads and true once
        // an image arrives.
        inputWatcher.setAgree(false);
        inputWatcher.notifyFlagChanged();
        mGfbEtCiVerifyCode.showLoading();
    }

    @Override
    public void hideLoading() {

    }

    @Override
    public void showError() {
        // Turns on the code field's right button, whose listener from dataBind requests a new
        // code.
        mGfbEtCiVerifyCode.setHasRightButton(true);
    }

    @Override
    public void showVerifyCode(String url, Bitmap bitmap) {
        inputWatcher.setAgree(true);
        inputWatcher.notifyFlagChanged();
        verifyBitmap = bitmap;
        mGfbEtCiVerifyCode.setVerifyCodeBitmap(verifyBitmap);
    }

    @Override
    public void showMessage(String message) {
        // Pushes the next step onto the fragment stack with the message text, which
        // CILoginPresenter fills with the returned token value.
        start(ChooseCIVerifyModeFragment.newInstance(message));
    }
}
