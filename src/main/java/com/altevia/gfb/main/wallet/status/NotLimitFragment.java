/*
 * Shows the "no limit yet" wallet state with a single button. That button opens the ETakeProxy
 * flow for a logged-in user and starts one-key login otherwise. coreInfo is carried as Gson JSON
 * under the "coreInfo" argument, injected in onCreate, parsed in initData and replaced by
 * onNewBundle, but nothing on screen reads it.
 */
package com.altevia.gfb.main.wallet.status;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.widget.Button;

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

@Route(path = "/wallet/status/notLimit")
public class NotLimitFragment extends AbsFragment {

    @Autowired
    InitCoreInfo coreInfo;

    @BindView(R.id.btn)
    Button mBtn;

    /**
     * A null coreInfo is allowed, and then no arguments bundle is attached to the route.
     */
    public static NotLimitFragment newInstance(@Nullable InitCoreInfo coreInfo) {
        Postcard postcard = ARouter.getInstance().build("/wallet/status/notLimit");
        if (coreInfo != null) {
            Bundle extras = new Bundle();
            Gson gson = ExtraParser.getGson();
            extras.putString("coreInfo", gson.toJson(coreInfo));
            postcard.with(extras);
        }
        return (NotLimitFragment) postcard.navigation();
    }

    @Override public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ARouter.getInstance().inject(this);
    }

    @Override public void onNewBundle(Bundle bundle) {
        super.onNewBundle(bundle);
        String json = bundle.getString("coreInfo");
        Gson gson = ExtraParser.getGson();
        coreInfo = gson.fromJson(json, InitCoreInfo.class);
        dataBind();
    }

    @Override
    protected int layout() {
        return R.layout.layout_wallet_not_limit;
    }

    @Override
    protected void initData() {
        String json = getArguments().getString("coreInfo");
        Gson gson = ExtraParser.getGson();
        coreInfo = gson.fromJson(json, InitCoreInfo.class);
    }

    /**
     * Draws nothing, so the redraw in onNewBundle changes no view. Only the stored coreInfo is
     * updated.
     */
    @Override
    protected void dataBind() {
    }

    @OnClick(R.id.btn) void clickBtn() {
        if (UserInfoManager.getInstance().isLoggedIn()) {
            ETakeProxyFragment.launchProxyFromFragment(this);
        } else {
            // Authentication starts only when the onekeylogin route resolves to an AuthService.
            // Any other result makes the tap a no-op.
            Object service = ARouter.getInstance().build("/main/onekeylogin").navigation();
            if (service != null && service instanceof AuthService) {
                ((AuthService) service).authenticate(getActivityContext(), null, null, null);
            }
        }
    }
}
