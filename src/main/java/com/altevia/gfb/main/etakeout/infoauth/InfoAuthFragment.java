/*
 * Manages the personal information step: it loads saved info, lets the user pick profession,
 * education and marital status from radio dialogs, shows the phone and Zm authorization states,
 * and submits the data after a confirmation dialog. The submit button is governed by an
 * InputNotNullWatcher that checks the phone status and whether each picker shows its text in the
 * selected color. Phone and Zm authorization come back through onActivityResult with request codes
 * 78 and 399, which reload the info or mark the Zm item done. Once the approval is saved, the host
 * ETakeActivity moves to the bank or credit login step, or to its proxy fragment.
 */
package com.altevia.gfb.main.etakeout.infoauth;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.alibaba.android.arouter.launcher.ARouter;
import com.solvano.lib.UserInfoManager;
import com.solvano.lib.base.AbsFragment;
import com.solvano.lib.utils.ConvertUtils;
import com.solvano.lib.utils.DialogUtils;
import com.solvano.lib.utils.DictionaryUtils;
import com.solvano.lib.view.InputNotNullWatcher;
import com.solvano.lib.view.RadioDialog;
import com.solvano.lib.view.SelectableItemView;
import com.solvano.lib.view.SubTextView;
import com.altevia.gfb.R;
import com.altevia.gfb.data.remote.model.req.ReqSaveInfoAuth;
import com.altevia.gfb.data.remote.model.resp.RespIdentityCard;
import com.altevia.gfb.data.remote.model.resp.RespInfoAuth;
import com.altevia.gfb.data.remote.model.resp.RespSaveIdentityApprove;
import com.altevia.gfb.main.etakeout.ETakeActivity;
import com.altevia.gfb.main.etakeout.bankauth.BankAuthFragment;
import com.altevia.gfb.main.etakeout.ci.login.CILoginFragment;

import me.yokeyword.fragmentation.SupportFragment;

public class InfoAuthFragment extends AbsFragment<InfoAuthContract.InfoAuthPresenter> implements InfoAuthContract.InfoAuthView{
    @BindView(R.id.tv_of_profession)
    SelectableItemView mTvOfProfession;
    @BindView(R.id.tv_life_loan)
    SubTextView mEduLevel;
    @BindView(R.id.tv_marry_state)
    SubTextView tvMarryState;
    @BindView(R.id.tv_zm_auth)
    SelectableItemView mTvZmAuth;
    @BindView(R.id.tv_phone_auth)
    SubTextView mTvPhoneStatus;
    @BindView(R.id.btn_login)
    Button mBtnSubmit;
    @BindView(R.id.ll_root)
    LinearLayout mRootLayout;
    /**
     * Fields are prefilled from the server only on the first showInfoAuth, so a reload after phone
     * authorization does not overwrite choices the user has made since.
     */
    private boolean firstLoad = true;

    private InputNotNullWatcher inputWatcher;
    /**
     * Last flag passed to updatePhoneStatus; the phone validator passes only for "auth" or "wait".
     */
    private String mobileAuthStatus;

    @Override
    protected InfoAuthContract.InfoAuthPresenter createPresenter() {
        return buildPresenter();
    }

    /**
     * The flag is stored in the arguments and read back in dataBind to set the initial phone
     * status.
     */
    public static InfoAuthFragment newInstance(String mobileAuthFlag) {
        InfoAuthFragment fragment = new InfoAuthFragment();
        Bundle bundle = new Bundle();
        bundle.putString("mobileAuthFlag", mobileAuthFlag);
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * Protected, so a subclass can return a different presenter implementation.
     */
    protected InfoAuthContract.InfoAuthPresenter buildPresenter() {
        return new InfoAuthPresenterImpl(this);
    }

    @Override
    protected int layout() {
        return R.layout.fragment_info_auth;
    }

    @Override
    protected void initData() {
        // Pushes the submit button to the bottom when the content is shorter than the scroll view
        mRootLayout.post(new Runnable() {
            @Override
            public void run() {
                if(getActivity() instanceof ETakeActivity){
                    ScrollView scrollView = ((ETakeActivity) getActivity()).getScrollView();
                    int svH = scrollView.getHeight();
                    int rH = scrollView.getChildAt(0).getHeight();
                    // Only a positive gap is applied. Example: scroll view 1200 px high and
                    // content 900 px gives the button a 300 px top margin, while content taller
                    // than the view leaves the margin untouched.
                    if ((svH - rH) > 0) {
                        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) mBtnSubmit.getLayoutParams();
                        layoutParams.topMargin = svH - rH;
                        mBtnSubmit.setLayoutParams(layoutParams);
                    }
                }
            }
        });

        // Loading starts right away; the margin adjustment runs later, once layout has measured
        // the views.
        presenter.loadInfoAuth();
    }

    @Override
    protected void dataBind() {
        // The watcher is given the submit button and sets its state from the validators registered
        // below; the completion handler itself does nothing.
        inputWatcher = new InputNotNullWatcher(mBtnSubmit, new InputNotNullWatcher.ValidateResultHandler() {
            @Override
            public void inputComplete(boolean isComplete) {

            }
        });
        // The phone item is valid once authorization is done or pending, whatever text it shows.
        inputWatcher.watchEdit(mTvPhoneStatus, new InputNotNullWatcher.OnValidator() {
            @Override
            public boolean onValidate(TextView editText) {
                return TextUtils.equals(mobileAuthStatus, "auth")
                    || TextUtils.equals(mobileAuthStatus, "wait");
            }
        });

        inputWatcher.watchEdit(mEduLevel, new ColorValidator(mEduLevel));
        inputWatcher.watchEdit(tvMarryState, new ColorValidator(tvMarryState));
        inputWatcher.watchEdit(mTvOfProfession, new ColorValidator(mTvOfProfession));

        // Reads the flag placed by newInstance, then re-runs all validators so the button matches
        // the initial state.
        String mobileAuthFlag = getArguments().getString("mobileAuthFlag");
        updatePhoneStatus(mobileAuthFlag);
        inputWatcher.notifyFlagChanged();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 78 comes from phoneAuth; the info is reloaded whatever the result code, so
        // a cancelled authorization still refreshes the phone status.
        if (requestCode == 78) {
            presenter.loadInfoAuth();
        }
        // Code 399 comes from openZmAuth and counts only when the browser returns RESULT_OK.
        if (requestCode == 399
            && resultCode == Activity.RESULT_OK) {
            showZmAuthorized();
        }

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        inputWatcher.removeTextChangedListener();
    }

    @OnClick(R.id.btn_login)
    void submit(View v) {
        // The request is built only when the user confirms, from the sub texts currently shown;
        // education and marital status are converted to codes, while the profession is sent as
        // displayed text.
        DialogUtils.showConfirmDialog(getActivityContext(), "请确认填写信息真实有效，提交之后不可修改，是否确认提交？", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                ReqSaveInfoAuth req = new ReqSaveInfoAuth();
                req.setToken(UserInfoManager.getInstance().getToken());
                req.setMobile(UserInfoManager.getInstance().getPhone());
                req.setCustomerId(UserInfoManager.getInstance().getUserId());
                req.setProfession(mTvOfProfession.getSubText());
                req.setEducationDegree(DictionaryUtils.getEducationCode(mEduLevel.getSubText()));
                req.setMarryStatus(DictionaryUtils.getMaritalCode(tvMarryState.getSubText()));
                presenter.saveInfoAuth(req);
            }
        });
    }

    @OnClick(R.id.tv_phone_auth)
    void phoneAuth() {
        // Request code 78 is matched in onActivityResult to reload the info.
        startActivityForResult(new Intent(getActivityContext(), PhoneAuthActivity.class), 78);
    }

    @OnClick(R.id.tv_life_loan)
    void selectedEdu() {
        DialogUtils.showRadioDialog(getActivityContext(), "请选择教育程度",
                DictionaryUtils.listEducations(), mEduLevel.getSubText(),
                new RadioDialog.OnItemSelecedListener() {
                    @Override
                    public void onItemSelected(int position, String value) {
                        // Setting the sub text in the selected color is what makes ColorValidator
                        // count the item as filled, so notifyFlagChanged can update the button.
                        mEduLevel.setSubText(value, ContextCompat
                            .getColor(getActivityContext(), R.color.font_ff303030));
                        inputWatcher.notifyFlagChanged();
                    }
                });
    }

    @OnClick(R.id.tv_marry_state)
    void marryState() {
        DialogUtils.showRadioDialog(getActivityContext(), "请选择婚姻状况",
                DictionaryUtils.listMaritals(), tvMarryState.getSubText(),
                new RadioDialog.OnItemSelecedListener() {
                    @Override
                    public void onItemSelected(int position, String value) {
                        tvMarryState.setSubText(value,
                            ContextCompat.getColor(getActivityContext(), R.color.font_ff303030));
                        inputWatcher.notifyFlagChanged();
                    }
                });
    }

    @OnClick(R.id.tv_of_profession)
    void chooseProfession(View v) {
        hideSoftInput();
        DialogUtils.showRadioDialog(getActivityContext(), "请选择职业",
                DictionaryUtils.listOccupations(), mTvOfProfession.getSubText(),
                new RadioDialog.OnItemSelecedListener() {
                    @Override
                    public void onItemSelected(int position, String value) {
                        mTvOfProfession.setSubText(value,
                            ContextCompat.getColor(getActivityContext(), R.color.font_ff303030));
                        inputWatcher.notifyFlagChanged();
                    }
                });
    }

    @OnClick(R.id.tv_zm_auth)
    void amAuth() {
        presenter.checkZmAuth();
    }

    @Override
    public void showInfoAuth(RespInfoAuth respPersonal) {
        if (respPersonal != null) {
            // Selections are applied once, while the phone status and validation refresh on every
            // load.
            if (firstLoad) {
                setSubTextIfPresent(mTvOfProfession, respPersonal.getProfession());
                setSubTextIfPresent(mEduLevel, DictionaryUtils.getEducation(respPersonal.getEducationDegree()));
                setSubTextIfPresent(tvMarryState, DictionaryUtils.getMarital(respPersonal.getMarryStatus()));

                // A server value of "1" marks Zm authorization as already done.
                if (TextUtils.equals("1", respPersonal.getIsZmAuth())) {
                    showZmAuthorized();
                }
                firstLoad = false;
            }
            updatePhoneStatus(respPersonal.getMobileAuthFlag());
            inputWatcher.notifyFlagChanged();
        }
    }

    @Override
    public void openZmAuth(String zmAuthLingUrl) {
        ARouter.getInstance().build("/web/browser")
                .withString("url", zmAuthLingUrl)
                .withString("title", "芝麻信用授权")
                .withString("pluginTag","zmAuthCapturePlugin")
                .navigation(getActivityContext(), 399);

    }

    @Override
    public void showZmAuthorized() {
        // Disables the item and removes its right-hand drawable, index 2 in left, top, right,
        // bottom order, keeping the other three.
        mTvZmAuth.setEnabled(false);
        mTvZmAuth.setSubText("已认证");
        mTvZmAuth.setSubTextColor(ContextCompat.getColor(getActivityContext(), R.color.common_green));
        Drawable[] drawables = mTvZmAuth.getCompoundDrawables();
        mTvZmAuth.setCompoundDrawables(drawables[0], drawables[1], null, drawables[3]);
    }

    @Override
    public void onApproveSaved(RespSaveIdentityApprove data) {
        // Advances the host's step title to step 3, then picks the next fragment by credit
        // channel: BankAuthFragment for an organisation credit channel, CILoginFragment otherwise.
        ConvertUtils.cast(getActivityContext(), ETakeActivity.class).updateStepTitle(3);
        SupportFragment fragment;
        boolean isOrgAuth = RespIdentityCard.isOrgCreditInvestigation(UserInfoManager.getInstance().getCreditChannel());
        fragment = isOrgAuth ? BankAuthFragment.newInstance() : CILoginFragment.newInstance();
        replaceFragment(fragment, false);
    }

    @Override
    public void onCreditChanged() {
        // Hands control to the host ETakeActivity's proxy fragment instead of advancing a step.
        ConvertUtils.cast(getActivityContext(), ETakeActivity.class).showProxyFragment();
    }

    /**
     * Empty text leaves the placeholder and its color in place, so that item stays invalid for
     * ColorValidator.
     */
    private void setSubTextIfPresent(SelectableItemView view, String text) {
        if (!TextUtils.isEmpty(text)) {
            view.setSubText(text);
            view.setSubTextColor(ContextCompat
                .getColor(getActivityContext(), R.color.font_ff303030));
        }
    }

    /**
     * Values other than "wait", "noauth" and "auth" only update mobileAuthStatus and leave the
     * item's look unchanged.
     */
    private void updatePhoneStatus(String mobileAuthFlag) {
        mobileAuthStatus = mobileAuthFlag;
        // Pending authorization shows grey text, removes the right arrow and disables the item so
        // it cannot be started again.
        if (TextUtils.equals("wait", mobileAuthStatus)) {
            mTvPhoneStatus.setSubText("认证中", ContextCompat
                .getColor(getActivityContext(), R.color.font_gray_aa));
            Drawable[] drawables = mTvPhoneStatus.getCompoundDrawables();
            mTvPhoneStatus.setCompoundDrawables(drawables[0], drawables[1], null, drawables[3]);
            mTvPhoneStatus.setEnabled(false);
        } else if (TextUtils.equals("noauth", mobileAuthStatus)) {
            mTvPhoneStatus.setSubText("认证手机是获取额度的必要条件", ContextCompat
                .getColor(getActivityContext(), R.color.font_ffc5c5c5));
            mTvPhoneStatus.setEnabled(true);
        } else if (TextUtils.equals("auth", mobileAuthStatus)) {
            mTvPhoneStatus.setSubText("已认证", ContextCompat
                .getColor(getActivityContext(), R.color.common_green));
            mTvPhoneStatus.setEnabled(false);
            Drawable[] drawables = mTvPhoneStatus.getCompoundDrawables();
            mTvPhoneStatus.setCompoundDrawables(drawables[0], drawables[1], null, drawables[3]);
            mTvPhoneStatus.setEnabled(false);
        }
    }

    // An item counts as filled once its sub text is shown in the selected color.
    private class ColorValidator implements InputNotNullWatcher.OnValidator {

        private SelectableItemView itemView;

        ColorValidator(SelectableItemView itemView) {
            this.itemView = itemView;
        }

        /**
         * The text passed in is ignored; validity depends only on whether the item's sub text
         * color equals font_ff303030, the color each picker sets after a choice.
         */
        @Override
        public boolean onValidate(TextView editText) {
            int itemTextColor = ContextCompat
                .getColor(editText.getContext(), R.color.font_ff303030);
            return itemView.getSubTextColor() == itemTextColor;
        }
    }
}
