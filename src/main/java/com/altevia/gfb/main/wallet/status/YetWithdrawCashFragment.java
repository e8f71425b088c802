/*
 * Shows the state after cash has been withdrawn. It has a tips line with the billing and repayment
 * days, and a line giving a date and an amount. Page "8" switches the date line to the YJ loan
 * fields and sends the order link to commission details instead of the ETakeProxy flow. coreInfo
 * arrives as Gson JSON under the "coreInfo" argument. It is injected in onCreate, parsed in
 * initData, and replaced by onNewBundle, which redraws right away.
 */
package com.altevia.gfb.main.wallet.status;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.Html;
import android.text.TextUtils;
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

import java.text.SimpleDateFormat;

@Route(path = "/wallet/status/yetWithdrawCash")
public class YetWithdrawCashFragment extends AbsFragment {

    @Autowired
    InitCoreInfo coreInfo;

    @BindView(R.id.tv_limit_tips)
    TextView mTvLimitTips;

    @BindView(R.id.tv_limit_validity_date)
    TextView mTvLimitValidityDate;

    /**
     * A null coreInfo is allowed, and then no arguments bundle is attached to the route.
     */
    public static YetWithdrawCashFragment newInstance(@Nullable InitCoreInfo coreInfo) {
        Postcard postcard = ARouter.getInstance().build("/wallet/status/yetWithdrawCash");
        if (coreInfo != null) {
            Bundle extras = new Bundle();
            Gson gson = ExtraParser.getGson();
            extras.putString("coreInfo", gson.toJson(coreInfo));
            postcard.with(extras);
        }
        return (YetWithdrawCashFragment) postcard.navigation();
    }

    @Override public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ARouter.getInstance().inject(this);
    }

    @Override
    public void onNewBundle(Bundle bundle) {
        super.onNewBundle(bundle);
        String json = bundle.getString("coreInfo");
        Gson gson = ExtraParser.getGson();
        coreInfo = gson.fromJson(json, InitCoreInfo.class);
        dataBind();
    }

    @Override
    protected int layout() {
        return R.layout.layout_wallet_yet_withdrawcash;
    }

    @Override
    protected void initData() {
        String json = getArguments().getString("coreInfo");
        Gson gson = ExtraParser.getGson();
        coreInfo = gson.fromJson(json, InitCoreInfo.class);
    }

    /**
     * Login is checked before page, so a logged-out user always gets one-key login, whatever the
     * page.
     */
    @OnClick(R.id.tv_order) void toOrder() {
        if (UserInfoManager.getInstance().isLoggedIn()) {
            if ("8".equals(coreInfo.page)){
                ARouter.getInstance().build("/main/commissiondetails").navigation();
            }else {
                ETakeProxyFragment.launchProxyFromFragment(this);
            }

        } else {
            // Authentication starts only if the resolved provider implements AuthService.
            // Otherwise the tap does nothing.
            Object service = ARouter.getInstance().build("/main/onekeylogin").navigation();
            if (service != null && service instanceof AuthService) {
                ((AuthService) service).authenticate(getActivityContext(), null, null, null);
            }
        }
    }

    @Override
    protected void dataBind() {
        String tplTips = getString(R.string.fragment_wallet_yet_withdraw_cash_tips);
        // Unlike the can-withdraw screen, the tips are always shown without any checks. A null
        // billDay or repayDay is formatted as the text "null".
        mTvLimitTips.setText(Html.fromHtml(String.format(tplTips, coreInfo.billDay, coreInfo.repayDay)));
        if ("8".equals(coreInfo.page)){
            String tplDate = getString(R.string.fragment_wallet_comission_withdraw_cash_date_desc);
            // Pattern gives year.month.day. SimpleDateFormat formats the Long as epoch
            // milliseconds in the device's default time zone, and a trailing space is appended
            // before substitution.
            SimpleDateFormat format = new SimpleDateFormat("yyyy.MM.dd");
            mTvLimitValidityDate.setText(Html.fromHtml(String.format(tplDate, format.format(Long.valueOf(coreInfo.loanDateYJ))+" ", coreInfo.loanAmtYJ.text)));
        }else {
            String tplDate = getString(R.string.fragment_wallet_yet_withdraw_cash_date_desc);
            String loanDate = coreInfo.loanDate;
            if (!TextUtils.isEmpty(loanDate)) {
                // Each non-digit character becomes one dot, so a separator such as '-' turns into
                // '.'. An empty or null loanDate is passed to the template unchanged.
                loanDate = loanDate.replaceAll("[^0-9]", ".");
            }
            mTvLimitValidityDate.setText(Html.fromHtml(String.format(tplDate, loanDate, coreInfo.loanAmount.text)));
        }

    }
}
