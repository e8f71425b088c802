/*
 * Shows the "can withdraw" wallet state. A main button takes its label and enabled state from
 * coreInfo.page, and optional billing-day tips and a limit validity date are shown below it.
 * coreInfo travels as a Gson JSON string under the "coreInfo" argument. It is injected in
 * onCreate, parsed again in initData, and replaced by onNewBundle, which then redraws. Tapping the
 * button opens the ETakeProxy flow for a logged-in user and starts one-key login otherwise.
 */
package com.altevia.gfb.main.wallet.status;

import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.alibaba.android.arouter.facade.Postcard;
import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.solvano.lib.base.AbsFragment;
import com.solvano.lib.UserInfoManager;
import com.solvano.lib.service.auth.AuthService;
import com.solvano.lib.utils.ExtraParser;
import com.google.gson.Gson;
import com.altevia.gfb.R;
import com.altevia.gfb.main.etakeout.ETakeProxyFragment;
import com.altevia.gfb.main.home.entity.InitCoreInfo;

@Route(path = "/wallet/status/canWithdrawCash")
public class CanWithdrawCashFragment extends AbsFragment {

    @Autowired
    InitCoreInfo coreInfo;

    @BindView(R.id.btn)
    Button mBtn;
    @BindView(R.id.tv_limit_validity_date)
    TextView mTvLimitValidityDate;
    @BindView(R.id.tv_limit_tips)
    TextView mTvLimitTips;

    /**
     * Builds the fragment through its ARouter route rather than a constructor. When coreInfo is
     * null, no arguments bundle is attached at all.
     */
    public static CanWithdrawCashFragment newInstance(InitCoreInfo coreInfo) {
        Postcard postcard = ARouter.getInstance().build("/wallet/status/canWithdrawCash");
        if (coreInfo != null) {
            Bundle extras = new Bundle();
            Gson gson = ExtraParser.getGson();
            // Serialized with ExtraParser's Gson, the same source initData and onNewBundle use to
            // parse it back, so both sides share one naming and format setup.
            extras.putString("coreInfo", gson.toJson(coreInfo));
            postcard.with(extras);
        }
        return (CanWithdrawCashFragment) postcard.navigation();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Runs the Autowired injector. initData also parses the same argument with Gson, so
        // coreInfo gets a value even where no SerializationService is registered.
        ARouter.getInstance().inject(this);
    }

    @Override
    protected int layout() {
        return R.layout.layout_wallet_can_withdrawcash;
    }

    @Override
    protected void initData() {
        String json = getArguments().getString("coreInfo");
        Gson gson = ExtraParser.getGson();
        coreInfo = gson.fromJson(json, InitCoreInfo.class);
    }

    /**
     * Replaces coreInfo from the incoming bundle and redraws at once. The bundle must carry
     * "coreInfo" in the same JSON form that newInstance writes.
     */
    @Override public void onNewBundle(Bundle bundle) {
        super.onNewBundle(bundle);
        String json = bundle.getString("coreInfo");
        Gson gson = ExtraParser.getGson();
        coreInfo = gson.fromJson(json, InitCoreInfo.class);
        dataBind();
    }

    @Override
    protected void dataBind() {
        // Reset first because the "302" case disables the button and the same fragment can be
        // redrawn later with another page.
        mBtn.setEnabled(true);
        updateLimitViews();
        // Pages not listed keep the button's previous label, and so does "308" unless auditStatus
        // is 3. For example, a redraw with "301" followed by "308" with auditStatus 2 leaves the
        // label reading "重新申请".
        switch (coreInfo.page) {
            case "3":
            case "7":
                mBtn.setText("立即提现");
                break;
            case "2":
                mBtn.setText("我要额度");
                break;
            case "308":
                if (coreInfo.auditStatus == 3){
                    mBtn.setText("重新签名");
                }

                break;
            case "301":
                mBtn.setText("重新申请");
                break;
            case "302":
                mBtn.setText("激活中...");
                mBtn.setEnabled(false);
                break;
            case "303":
                mBtn.setText("立即激活");
                break;
        }
    }

    /**
     * Both branches ignore coreInfo. Only the login state decides where the tap goes.
     */
    @OnClick(R.id.btn) void clickBtn() {
        if (UserInfoManager.getInstance().isLoggedIn()) {
            ETakeProxyFragment.launchProxyFromFragment(this);
        } else {
            // The onekeylogin route resolves to a provider object. Authentication starts only if
            // that object implements AuthService; otherwise the tap does nothing.
            Object service = ARouter.getInstance().build("/main/onekeylogin").navigation();
            if (service != null && service instanceof AuthService) {
                ((AuthService) service).authenticate(getActivityContext(), null, null, null);
            }
        }
    }

    private void updateLimitViews() {
        // Both days must be a real value, neither null nor the literal text "null", before the
        // tips are formatted. If either one fails, the whole tips line is hidden.
        if (coreInfo.billDay != null && !TextUtils.equals(coreInfo.billDay, "null")
                && coreInfo.repayDay != null && !TextUtils.equals(coreInfo.repayDay, "null")) {
            mTvLimitTips.setVisibility(View.VISIBLE);
            String tplTips = getString(R.string.fragment_wallet_yet_withdraw_cash_tips);
            mTvLimitTips.setText(Html.fromHtml(String.format(tplTips, coreInfo.billDay, coreInfo.repayDay)));
        } else {
            mTvLimitTips.setVisibility(View.GONE);
        }
        String expiredDate = coreInfo.expireDate;
        // the validity date is only shown while none of the limit has been used
        boolean shouldGone = coreInfo.totalAmount.value > coreInfo.availableAmount.value;
        if (TextUtils.isEmpty(expiredDate) || shouldGone) {
            mTvLimitValidityDate.setVisibility(View.GONE);
        } else {
            mTvLimitValidityDate.setVisibility(View.VISIBLE);
            String template = getString(R.string.fragment_wallet_can_withdraw_cash_limit_validity_date);
            // Each non-digit character becomes one slash, so a separator such as '-' turns into
            // '/'. Two adjacent non-digits yield two slashes.
            expiredDate = expiredDate.replaceAll("[^0-9]", "/");
            mTvLimitValidityDate.setText(Html.fromHtml(String.format(template, expiredDate)));
        }
    }
}
