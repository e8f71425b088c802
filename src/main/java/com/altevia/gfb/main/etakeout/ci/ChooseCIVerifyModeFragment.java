/*
 * Lets the user pick bank card or question-based credit verification; both paths run through a
 * presenter and the ciToken argument set in newInstance. A bank card click asks the presenter for
 * an auth page. showUnionVerify then opens the card-auth host activity with request code 6, and a
 * RESULT_OK reply swaps in the in-review status screen. A question click asks the presenter for
 * questions, which openQuestionAuth hands to the question activity. Other callbacks replace this
 * fragment with the report or failure screen.
 */
package com.altevia.gfb.main.etakeout.ci;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import butterknife.BindView;
import butterknife.OnClick;

import com.solvano.lib.UserInfoManager;
import com.solvano.lib.base.AbsFragment;
import com.solvano.lib.utils.ConvertUtils;
import com.altevia.gfb.R;
import com.altevia.gfb.data.remote.api.ApiProvider2;
import com.altevia.gfb.data.remote.model.resp.RespIdentityCard;
import com.altevia.gfb.data.remote.model.resp.RespQuestion;
import com.altevia.gfb.main.etakeout.ETakeActivity;
import com.altevia.gfb.main.etakeout.OptionsItemView;
import com.altevia.gfb.main.etakeout.ci.bankauth.BankAuthBasePresenter;
import com.altevia.gfb.main.etakeout.ci.bankauth.BankAuthContract;
import com.altevia.gfb.main.etakeout.ci.bankauth.BankCardAuthHostActivity;
import com.altevia.gfb.main.etakeout.ci.ciquestion.QuestionForCreditAct;
import com.altevia.gfb.main.etakeout.ci.cistatus.CIAuthStatusFragment;
import com.altevia.gfb.main.etakeout.ci.login.CILoginFragment;
import com.altevia.gfb.main.etakeout.ci.report.GetCIReportFragment;

/**
 * 用于显示两种征信认证的方式
 */
public class ChooseCIVerifyModeFragment extends AbsFragment<BankAuthContract.BankAuthPresenter> implements BankAuthContract.BankAuthResultView {

    @BindView(R.id.tiv_bank_card_auth)
    OptionsItemView mOivBankCardAuth;

    /**
     * Use this factory: every click and callback reads "ciToken" from the arguments bundle it
     * sets.
     */
    public static ChooseCIVerifyModeFragment newInstance(String ciToken) {
        Bundle b = new Bundle();
        b.putString("ciToken", ciToken);
        ChooseCIVerifyModeFragment fragment = new ChooseCIVerifyModeFragment();
        fragment.setArguments(b);
        return fragment;
    }

    @Override
    protected BankAuthContract.BankAuthPresenter createPresenter() {
        return buildPresenter();
    }

    @Override
    protected int layout() {
        return R.layout.fragment_choose_ci_verify_mode;
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void dataBind() {

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 6 matches the card-auth launch in showUnionVerify; any other result code
        // leaves this screen in place.
        if (requestCode == 6) {
            if (resultCode == Activity.RESULT_OK) {
                replaceFragment(CIAuthStatusFragment.inReviewInstance(), false);
            }
        } else {
            // For any other request code, result 1 reopens the existing login fragment with
            // request code 2 and result 2 opens the in-review status screen; other results are
            // ignored.
            if (resultCode == 1) {
                CILoginFragment loginFragment = (CILoginFragment) findFragment(CILoginFragment.class);
                start(loginFragment, 2);
            } else if (resultCode == 2) {
                start(CIAuthStatusFragment.inReviewInstance());
            }
        }
    }

    protected BankAuthContract.BankAuthPresenter buildPresenter() {
        return new BankAuthBasePresenter(this, ApiProvider2.getApiService(), UserInfoManager.getInstance());
    }

    @OnClick(R.id.tiv_bank_card_auth)
    void toBankCardAuth() {
        // An override of buildPresenter must still return a BankAuthBasePresenter, because
        // toQuestionAuth casts to that class.
        presenter.requestAuthPage(getArguments().getString("ciToken"));
    }

    @OnClick(R.id.tiv_question_auth)
    void toQuestionAuth() {
        ConvertUtils.cast(presenter, BankAuthBasePresenter.class)
                .queryQuestion(getArguments().getString("ciToken"));
    }

    // 实现不同征信认证方式所需要使用的接口

    @Override
    public void showUnionVerify(String unionToken, String verifyCodeBase64) {
        Bundle b = getArguments();
        startActivityForResult(BankCardAuthHostActivity.newIntent(getActivityContext(), unionToken,
                verifyCodeBase64, b.getString("ciToken")), 6);
    }

    public void openQuestionAuth(RespQuestion respQuestion) {
        QuestionForCreditAct.start(this, getArguments().getString("ciToken"), respQuestion);
    }

    public void openCIReport() {
        // Expects the host activity to be an ETakeActivity; when its identity card data is
        // present, the customer status is set to "02" before the report screen opens with no
        // message.
        RespIdentityCard ciData = ConvertUtils.cast(getActivity(), ETakeActivity.class).identityCard;
        if (ciData != null) {
            ciData.getCustomer().setStatus("02");
        }
        replaceFragment(GetCIReportFragment.newInstance(null), false);
    }

    @Override
    public void showMessage(String msg) {
        // Routes the presenter's message to the report screen as its argument; openCIReport opens
        // the same screen with null.
        replaceFragment(GetCIReportFragment.newInstance(msg), false);
    }

    @Override
    public void showNoCreditInfo() {
        replaceFragment(CIAuthStatusFragment.applyFailedInstance(), false);
    }
}
