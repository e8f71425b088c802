/*
 * Screen where the user enters an identity code and an image verification code to request a
 * report. initData registers an input watcher on both fields and asks the presenter for CI info.
 * The presenter's showLoading and showVerifyCode callbacks flip the watcher's agree flag and swap
 * the code image. submit hands both texts to CIReportPresenterImpl, and the outcome callbacks
 * replace this fragment with a status, login or info-auth screen.
 */
package com.altevia.gfb.main.etakeout.ci.report;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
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
import com.tendcloud.tenddata.TCAgent;
import com.altevia.gfb.R;
import com.altevia.gfb.data.remote.api.ApiProvider2;
import com.altevia.gfb.main.etakeout.ci.CIVerifyContract;
import com.altevia.gfb.main.etakeout.ci.cistatus.CIAuthStatusFragment;
import com.altevia.gfb.main.etakeout.ci.login.CILoginFragment;
import com.altevia.gfb.main.etakeout.infoauth.InfoAuthFragment;
import com.altevia.global.App;

public class GetCIReportFragment extends AbsFragment<CIVerifyContract.CIVerifyPresenter> implements CIVerifyContract.CIReportView {

    @BindView(R.id.tv_tips)
    TextView mTvTips;
    @BindView(R.id.gfb_et_info_code)
    GFBEditText mGfbEtInfoCode;
    @BindView(R.id.gfb_et_verify_code)
    GFBEditText mGfbEtVerifyCode;
    @BindView(R.id.btn_submit)
    TextView mTvSubButton;
    private InputNotNullWatcher inputWatcher;
    /**
     * Keeps the latest image from showVerifyCode so onDestroyView can recycle it.
     */
    private Bitmap verifyBitmap;

    @Override
    protected CIVerifyContract.CIVerifyPresenter createPresenter() {
        // buildPresenter is protected, so a subclass can supply another presenter, but submit
        // still casts it to CIReportPresenterImpl.
        return buildPresenter();
    }

    /**
     * dataBind reads getArguments() without a null check, so instances must come from this
     * factory; a null or empty message shows no toast.
     */
    public static GetCIReportFragment newInstance(String message) {
        Bundle bundle = new Bundle();
        bundle.putString("message", message);
        GetCIReportFragment getCIReportFragment = new GetCIReportFragment();
        getCIReportFragment.setArguments(bundle);
        return getCIReportFragment;
    }

    protected CIVerifyContract.CIVerifyPresenter buildPresenter() {
        return new CIReportPresenterImpl(this, ApiProvider2.getApiService(), UserInfoManager.getInstance());
    }

    @Override
    protected int layout() {
        return R.layout.fragment_get_ci_report;
    }

    @OnClick(R.id.btn_submit)
    void submit() {

        // Analytics event tagged with the build's channel value.
        TCAgent.onEvent(getActivityContext(), String.format("渠道：%s - 点击决策", App.channel));
        // The raw field texts are sent untrimmed.
        ConvertUtils.cast(presenter, CIReportPresenterImpl.class)
                .submitReport(mGfbEtInfoCode.getEtText().getText().toString(),
                        mGfbEtVerifyCode.getEtText().getText().toString());
    }

    @OnClick(R.id.tv_tips)
    void reapply() {

        replaceFragment(CILoginFragment.newInstanceWithReport("repeat"), false);
    }

    @Override
    protected void initData() {
        // The watcher drives the submit button from both fields and from the agree flag that
        // showLoading and showVerifyCode toggle.
        inputWatcher = new InputNotNullWatcher(mTvSubButton);
        inputWatcher.watchEdit(mGfbEtInfoCode.getEtText());
        inputWatcher.watchEdit(mGfbEtVerifyCode.getEtText());
        // First load; tapping the code image repeats it to fetch a new image.
        presenter.loadCIInfo();
        mGfbEtVerifyCode.getVerifyCodeImageView().setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View view) {
                VdsAgent.onClick(this, view);
                mGfbEtVerifyCode.showLoading();
                presenter.loadCIInfo();
            }
        });
    }

    @Override
    protected void dataBind() {
        // Non-empty message passed to newInstance is toasted once per view bind.
        String msg = getArguments().getString("message");
        if (!TextUtils.isEmpty(msg)) {
            toast(msg);
        }
        // The tips text is parsed as HTML; tapping it triggers reapply.
        mTvTips.setText(Html.fromHtml(getString(R.string.get_ci_tips)));
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Detaches the listeners added in initData and recycles the last code image.
        inputWatcher.removeTextChangedListener();
        BitmapUtils.recycleBitmap(verifyBitmap);
    }

    @Override
    public void showLoading() {
        // Clearing the agree flag keeps submit off until showVerifyCode sets it again, so a submit
        // needs a displayed image.
        inputWatcher.setAgree(false);
        inputWatcher.notifyFlagChanged();
        mGfbEtVerifyCode.showLoading();
    }

    @Override
    public void hideLoading() {

    }

    @Override
    public void showError() {
        mGfbEtVerifyCode.setHasRightButton(true);
    }

    @Override
    public void showReportUrl(String status) {
        // Only "fail" picks the failed screen; "wait" or any other value goes to in-review.
        if (TextUtils.equals("fail", status)) {
            replaceFragment(CIAuthStatusFragment.applyFailedInstance(), false);
        } else {
            replaceFragment(CIAuthStatusFragment.inReviewInstance(), false);
        }
    }

    @Override
    public void showReport(String result) {

        // result is ignored; the target screen is fixed.
        replaceFragment(InfoAuthFragment.newInstance("noauth"), false);
    }

    @Override
    public void showVerifyCode(String activeCode, Bitmap bitmap) {
        inputWatcher.setAgree(true);
        inputWatcher.notifyFlagChanged();
        // Replaces the held reference so onDestroyView recycles this image.
        verifyBitmap = bitmap;
        mGfbEtVerifyCode.setVerifyCodeBitmap(verifyBitmap);
    }

    @Override
    public void showMessage(String msg) {

        // msg is ignored; every call leads to the in-review status screen.
        replaceFragment(CIAuthStatusFragment.inReviewInstance(), false);
    }
}
