/*
 * Shows the refusal state as a single tip line built from a string template and a day count taken
 * from coreInfo. coreInfo arrives as Gson JSON under the "coreInfo" argument. It is injected in
 * onCreate, parsed again in initData, and replaced by onNewBundle, which redraws right away.
 * newInstance builds the fragment through its ARouter route and attaches the bundle only for a
 * non-null coreInfo.
 */
package com.altevia.gfb.main.wallet.status;

import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.widget.TextView;

import butterknife.BindView;

import com.alibaba.android.arouter.facade.Postcard;
import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.solvano.lib.base.AbsFragment;
import com.solvano.lib.utils.ExtraParser;
import com.google.gson.Gson;
import com.altevia.gfb.R;
import com.altevia.gfb.main.home.entity.InitCoreInfo;

@Route(path = "/wallet/status/electricRefuse")
public class ElectricRefuseFragment extends AbsFragment {

    @Autowired
    InitCoreInfo coreInfo;

    @BindView(R.id.tv_tips)
    TextView mTvTips;

    public static ElectricRefuseFragment newInstance(InitCoreInfo coreInfo) {
        Postcard postcard = ARouter.getInstance().build("/wallet/status/electricRefuse");
        if (coreInfo != null) {
            Bundle extras = new Bundle();
            Gson gson = ExtraParser.getGson();
            extras.putString("coreInfo", gson.toJson(coreInfo));
            postcard.with(extras);
        }
        return (ElectricRefuseFragment) postcard.navigation();
    }

    @Override public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ARouter.getInstance().inject(this);
    }

    @Override
    protected int layout() {
        return R.layout.layout_wallet_electric_refuse;
    }

    @Override
    protected void initData() {
        String json = getArguments().getString("coreInfo");
        Gson gson = ExtraParser.getGson();
        coreInfo = gson.fromJson(json, InitCoreInfo.class);
    }

    @Override
    protected void dataBind() {
        String template = getString(R.string.fragment_wallet_refuse_tips);
        // Page "301" takes creditRejRemainDate and every other page takes lockDays. String.valueOf
        // turns either into text, so a lockDays of 30 fills the template as "30".
        String lockDay = String.valueOf(TextUtils.equals(coreInfo.page, "301") ? coreInfo.creditRejRemainDate : coreInfo.lockDays);
        // Html.fromHtml lets the template carry markup around the inserted count.
        mTvTips.setText(Html.fromHtml(String.format(template, lockDay)));
    }

    /**
     * The new bundle must hold "coreInfo" in the JSON form that newInstance writes, since the
     * redraw reads coreInfo.page and the day fields directly.
     */
    @Override public void onNewBundle(Bundle bundle) {
        super.onNewBundle(bundle);
        String json = bundle.getString("coreInfo");
        Gson gson = ExtraParser.getGson();
        coreInfo = gson.fromJson(json, InitCoreInfo.class);
        dataBind();
    }
}
