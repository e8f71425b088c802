/*
 * First step of the flow: it shows the user's name and ID number masked, asks for a captcha, and
 * starts registration. initData calls loadCIInfo. showLoading keeps submit disabled while the code
 * field shows loading, and showVerifyCode re-enables it and displays the image. Submitting sends
 * the unmasked identity from UserInfoManager with the typed code. On success, showMessage ticks
 * the replenish step and replaces this fragment with ReplenishRegisterInfoFragment, carrying the
 * returned token.
 */
package com.altevia.gfb.main.etakeout.ci.register;

import android.graphics.Bitmap;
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
import com.altevia.gfb.R;
import com.altevia.gfb.data.remote.api.ApiProvider2;
import com.altevia.gfb.main.etakeout.ci.CIVerifyContract;

import org.greenrobot.eventbus.EventBus;

/*
 * 开通征信查询第一步
 * */

public class StartRegisterFragment extends AbsFragment<CIVerifyContract.CIVerifyPresenter> implements CIVerifyContract.CIStatusView {

    @BindView(R.id.gfb_et_real_name)
    GFBEditText mGfbRealName;
    @BindView(R.id.gfb_et_id_card_num)
    GFBEditText mGfbIdCardNum;
    @BindView(R.id.gfb_et_verify_code)
    GFBEditText mGfbVerifyCode;

    @BindView(R.id.btn_submit)
    TextView mTvMext;
    /**
     * Kept so that onDestroyView can recycle the last captcha image.
     */
    private Bitmap verifyBitmap;
    private InputNotNullWatcher inputWatcher;

    @Override
    protected CIVerifyContract.CIVerifyPresenter createPresenter() {
        return createCIPresenter();
    }

    public static StartRegisterFragment newInstance() {
        return new StartRegisterFragment();
    }

    protected CIVerifyContract.CIVerifyPresenter createCIPresenter() {
        return new RegisterCIPresenterImpl(this, ApiProvider2.getApiService(), UserInfoManager.getInstance());
    }

    @Override
    protected int layout() {
        return R.layout.fragment_register_first_step;
    }

    @Override
    protected void initData() {
        inputWatcher = new InputNotNullWatcher(mTvMext);
        inputWatcher.watchEdit(mGfbIdCardNum.getEtText());
        inputWatcher.watchEdit(mGfbRealName.getEtText());
        inputWatcher.watchEdit(mGfbVerifyCode.getEtText());
        presenter.loadCIInfo();
    }

    @Override
    protected void dataBind() {
        // Only masked values are displayed. next reads the real values from UserInfoManager, so
        // this field text is never sent.
        mGfbRealName.setEditTextContent(ConvertUtils.maskName(UserInfoManager.getInstance().getRealName()));
        mGfbIdCardNum.setEditTextContent(ConvertUtils.maskBankCard(UserInfoManager.getInstance().getIdCardNum()));
        // Both the field's right button and a tap on the captcha image call loadCIInfo to refresh
        // the CI info.
        View.OnClickListener listener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                presenter.loadCIInfo();
            }
        };
        mGfbVerifyCode.setRightButtonClickListener(listener);
        mGfbVerifyCode.getVerifyCodeImageView().setOnClickListener(listener);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        inputWatcher.removeTextChangedListener();
        BitmapUtils.recycleBitmap(verifyBitmap);
    }

    @OnClick(R.id.btn_submit)
    void next() {
        // The cast relies on the presenter being a RegisterCIPresenterImpl, which
        // createCIPresenter returns.
        ConvertUtils.cast(presenter, RegisterCIPresenterImpl.class).startRegister(UserInfoManager.getInstance().getIdCardNum(),UserInfoManager.getInstance().getRealName(),mGfbVerifyCode.getEtText().getText().toString());
    }

    @Override
    public void showLoading() {
        // Clearing the watcher flag and notifying it keeps submit disabled while the code field
        // shows loading, even when all fields are filled.
        inputWatcher.setAgree(false);
        inputWatcher.notifyFlagChanged();
        mGfbVerifyCode.showLoading();
    }

    @Override
    public void hideLoading() {

    }

    @Override
    public void showMessage(String data) {
        EventBus.getDefault().post(R.id.cb_replenish);
        // The token passed in is the one returned in the startRegister reply.
        replaceFragment(ReplenishRegisterInfoFragment.newInstance(data), false);
    }

    @Override
    public void showStatus(String data) {

    }

    @Override
    public void showVerifyCode(String verifyCodeId, Bitmap verifyBitmap) {
        // Setting the flag back lets the watcher enable submit again based on the three watched
        // fields.
        inputWatcher.setAgree(true);
        inputWatcher.notifyFlagChanged();
        this.verifyBitmap = verifyBitmap;
        mGfbVerifyCode.setVerifyCodeBitmap(this.verifyBitmap);
    }


    @Override
    public void showError() {
        // Shows the field's right button again, and that button calls loadCIInfo, so the user can
        // retry loading the code.
        mGfbVerifyCode.setHasRightButton(true);
    }

}
