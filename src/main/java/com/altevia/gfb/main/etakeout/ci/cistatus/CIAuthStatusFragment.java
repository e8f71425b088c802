/*
 * Shows one credit-check outcome screen: a tip text, an image, a state line and a single button
 * whose label decides what a tap does. The static factories pack this content into the fragment's
 * argument Bundle. initData reads that Bundle into arguments, and dataBind renders it.
 * applyArguments lets a caller swap in a new Bundle and redraw in place. A tap on the refresh
 * label either has the CIAuthStatusPresenter submit a special report or opens the proxy fragment,
 * while a tap on the apply-again label sends a re-credit request and opens the proxy fragment once
 * it succeeds.
 */
package com.altevia.gfb.main.etakeout.ci.cistatus;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.annotation.DrawableRes;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.solvano.lib.UserInfoManager;
import com.solvano.lib.base.AbsFragment;
import com.solvano.lib.base.GFBResponse;
import com.solvano.lib.base.ResultCallback;
import com.solvano.lib.utils.ConvertUtils;
import com.altevia.gfb.R;
import com.altevia.gfb.data.remote.api.ApiProvider2;
import com.altevia.gfb.data.remote.model.req.ReqLimit;
import com.altevia.gfb.data.remote.model.resp.RespIdentityCard;
import com.altevia.gfb.data.remote.model.resp.RespLimit;
import com.altevia.gfb.main.etakeout.ETakeActivity;
import com.altevia.gfb.main.etakeout.ETakeProxyFragment;
import com.altevia.gfb.main.etakeout.ci.CIVerifyContract;

import retrofit2.Call;

public class CIAuthStatusFragment extends AbsFragment<CIVerifyContract.CIVerifyPresenter> implements CIVerifyContract.CIReportView {

    @BindView(R.id.tv_tips)
    TextView mTvTips;
    @BindView(R.id.iv_tips_img)
    ImageView mIvTipsImg;
    @BindView(R.id.btn)
    Button mBtn;
    @BindView(R.id.tv_state_desc)
    TextView mTvStateDesc;
    /**
     * Bundle that dataBind reads. It is set from getArguments in initData or replaced by
     * applyArguments, and it must be non-null before dataBind runs.
     */
    private Bundle arguments;

    @Override
    protected CIVerifyContract.CIVerifyPresenter createPresenter() {
        // Delegates to buildPresenter, which is protected, so a subclass can supply another
        // presenter.
        return buildPresenter();
    }

    /**
     * 创建一个包含征信审核状态信息的Fragment实例
     * @param tips              状态提示信息
     * @param tipsImgResId      状态提示图标
     * @param btnText           按钮上的文字
     * @param days              下次可以申请的天数
     * @param btnEnable         按钮是否可以点击
     * @param isShowBtn         是否显示按钮
     * @return                  CIAuthStatusFragment
     */
    public static CIAuthStatusFragment newInstance(String tips, @DrawableRes int tipsImgResId, String btnText, int days, boolean btnEnable,boolean isShowBtn) {
        // These keys are the same ones dataBind reads, so renaming a key on only one side leaves
        // the screen showing Bundle defaults.
        Bundle args = new Bundle();
        args.putString("tips", tips);
        args.putInt("tipsImgResId", tipsImgResId);
        args.putString("btnText", btnText);
        args.putBoolean("btnEnable", btnEnable);
        args.putBoolean("isShowBtn", isShowBtn);
        // days is stored only when it is positive, so for days 0 dataBind's getInt falls back to 0
        // and keeps btnText as the label, while days 3 makes dataBind format the label with 3 in
        // place of %s.
        if (days > 0) {
            args.putInt("days", days);
        }
        CIAuthStatusFragment fragment = new CIAuthStatusFragment();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * 创建一个表示审核中的页面实例
     * @return  CIAuthStatusFragment
     */
    public static CIAuthStatusFragment inReviewInstance() {
        // Gives the refresh label with a visible, enabled button. onButtonClick matches this exact
        // label to pick the refresh path, and dataBind matches it to pick the waiting state line.
        return newInstance("预计10分钟内完成审核，\n审核通过后将以短信形式通知您,请注意查收。", R.mipmap.in_review, "刷新", 0, true,true);
    }

    /**
     * 创建一个表示授信审核失败的页面实例
     * @return  CIAuthStatusFragment
     */
    public static CIAuthStatusFragment applyFailedInstance() {
        return newInstance("根据您的征信状况，悦享付暂时无法提供额度服务。但您依旧可使用支付宝或银联进行购物，感谢您的使用！", R.mipmap.apply_failure, "再次申请", 0, true,true);
    }

    /**
     * 创建一个表示授信审核失败的页面实例，并且可以根据参数选择是否显示按钮
     * @return  CIAuthStatusFragment
     */
    public static CIAuthStatusFragment applyFailedWithButton(boolean isShowBtn) {
        // Same content as applyFailedInstance, but the caller decides whether the button shows. A
        // hidden button is INVISIBLE, so it still takes up its space in the layout.
        return newInstance("根据您的征信状况，悦享付暂时无法提供额度服务。但您依旧可使用支付宝或银联进行购物，感谢您的使用！", R.mipmap.apply_failure, "再次申请", 0, true,isShowBtn);
    }

    /**
     * 创建一个表示若干天后可以再次申请的页面实例
     * @param days    可以再次申请的天数
     * @return        CIAuthStatusFragment
     */
    public static CIAuthStatusFragment retryAfterDaysInstance(int days) {
        // The button is disabled, so onButtonClick never runs for this screen. The visible label
        // comes from the format in dataBind: days 7 gives the retry text with 7 in place of %s.
        return newInstance("根据您的征信状况，悦享付暂时无法提供额度服务。但您依旧可使用支付宝或银联进行购物，感谢您的使用！", R.mipmap.apply_failure, "可在%s天后进行再次申请", days, false,true);
    }

    public static CIAuthStatusFragment instanceForDays(int days) {
        // Chooses the screen by day count. Zero or a negative count gives the apply-again screen:
        // days 0 leads to applyFailedInstance, and days 5 leads to retryAfterDaysInstance(5).
        if (days <= 0) {
            return applyFailedInstance();
        } else {
            return retryAfterDaysInstance(days);
        }
    }

    protected CIVerifyContract.CIVerifyPresenter buildPresenter() {
        // Connects the presenter to this fragment as its view, to the shared API service and to
        // the user-info singleton.
        return new CIAuthStatusPresenter(this, ApiProvider2.getApiService(), UserInfoManager.getInstance());
    }


    @Override
    protected int layout() {
        return R.layout.fragment_ci_auth_status;
    }

    @Override
    protected void initData() {
        // Captures the factory Bundle once. dataBind reads the field rather than getArguments,
        // which is what lets applyArguments replace the content later.
        arguments = getArguments();
    }

    /**
     * Replaces the shown content with a Bundle built the way newInstance builds one and redraws at
     * once. The views must already be bound, because dataBind writes to them.
     */
    public void applyArguments(Bundle args) {
        arguments = args;
        dataBind();
    }

    @Override
    protected void dataBind() {
        String tips = arguments.getString("tips");
        int tipsImgResId = arguments.getInt("tipsImgResId");
        String btnText = arguments.getString("btnText");
        boolean btnEnable = arguments.getBoolean("btnEnable");
        int days = arguments.getInt("days");
        boolean isShowBtn = arguments.getBoolean("isShowBtn");

        mBtn.setVisibility(isShowBtn ? View.VISIBLE :View.INVISIBLE);
        mTvTips.setText(tips);
        mIvTipsImg.setImageResource(tipsImgResId);
        // The state line depends only on whether the label is exactly the refresh text. Every
        // other label, including the retry and apply-again ones, gets the failure line.
        if("刷新".equals(btnText)){
            mTvStateDesc.setText("您的申请已提交，请耐心等待！");
        }else{
            mTvStateDesc.setText("额度申请失败");
        }
        // A stored positive days value overrides btnText with the formatted retry label.
        mBtn.setText(days > 0 ? String.format("可在%s天后进行再次申请", days) : btnText);
        mBtn.setEnabled(btnEnable);
    }

    @OnClick(R.id.btn)
    void onButtonClick(View view) {
        // Dispatch goes by the button's current text, so the labels set in dataBind also act as
        // the action selector.
        TextView textView = ConvertUtils.cast(view, TextView.class);
        if (TextUtils.equals("刷新", textView.getText().toString())) {
            ETakeActivity activity = ConvertUtils.cast(getActivityContext(), ETakeActivity.class);
            RespIdentityCard identityCard = activity.identityCard;
            // If the host activity holds no identity card, the host is closed and no request is
            // sent.
            if (identityCard == null) {
                getActivityContext().finish();
                return;
            }
            // Customer status "0201" together with mobile auth flag "auth" sends a special report.
            // Any other combination opens the proxy fragment instead.
            final boolean situationA = TextUtils.equals("0201", identityCard.getCustomer().getStatus()) &&
                    TextUtils.equals("auth", identityCard.getCustomer().getMobileAuthFlag());
            if (situationA) {
                requestSpecialAuth();
            } else {
                ETakeProxyFragment.launchProxyFromFragment(this);
            }
        }
        // This check is separate from the refresh branch, but one label can match only one of the
        // two texts, so a tap starts at most one action.
        if (TextUtils.equals("再次申请",textView.getText().toString())) {
            applyLimit();
        }
    }

    private void requestSpecialAuth() {
        // The cast relies on buildPresenter returning a CIAuthStatusPresenter, whose submitReport
        // sets the special token before submitting.
        CIAuthStatusPresenter presenter = ConvertUtils.cast(this.presenter, CIAuthStatusPresenter.class);
        presenter.submitReport("special", "special");
    }

    @Override
    public boolean onBackPressedSupport() {
        // Back closes the whole host activity rather than popping this fragment, and returning
        // true marks the event as handled.
        getActivity().finish();
        return true;
    }

    @Override
    public void showLoading() {

    }

    @Override
    public void hideLoading() {

    }

    @Override
    public void showError() {

    }

    @Override
    public void showVerifyCode(String url, Bitmap bitmap) {
    }

    @Override
    public void showMessage(String message) {
        // Any message passed to this view ends the host activity; the message text itself is never
        // shown.
        getActivityContext().finish();
    }

    @Override
    public void showReportUrl(String url) {

    }

    @Override
    public void showReport(String report) {

    }

    /**
     * Builds a re-credit request from the token, user id and phone held by UserInfoManager and
     * sends it asynchronously.
     */
    public void applyLimit() {
        ReqLimit reqLimit = new ReqLimit();
        reqLimit.setToken(UserInfoManager.getInstance().getToken());
        reqLimit.setCustomerId(UserInfoManager.getInstance().getUserId());
        reqLimit.setMobile(UserInfoManager.getInstance().getPhone());
        Call<GFBResponse<RespLimit>> call = ApiProvider2.getMainApi().recreditLimit(reqLimit);
        call.enqueue(new ResultCallback<RespLimit>(this) {
            @Override
            protected void onSuccess(GFBResponse<RespLimit> data) {
                ETakeProxyFragment.launchProxyFromFragment(CIAuthStatusFragment.this);
            }
        });
    }
}
