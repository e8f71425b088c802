package com.solvano.weex;

import static org.junit.Assert.assertEquals;

import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;

import com.alibaba.android.arouter.launcher.ARouter;
import com.altevia.gfb.main.home.MainActivity;
import com.solvano.weex.ui.WeexBannerActivity;
import com.solvano.weex.ui.WeexCommissionStageActivity;
import com.solvano.weex.ui.WeexCommonFragment;
import com.solvano.weex.ui.WeexDialogActivity;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.HashMap;

/**
 * J25-J28: the app's other Weex screens, each opened as its caller does, render their line's
 * bundle: the home tab (MainActivity's "/weex/commonFragment"), commission staging
 * ("/weex/commission", WalletFragment), the banner image page ("/weex/banner", BannerConverter)
 * and the transparent overlay ("/weex/dialog", WebAppActivity).
 */
public class WeexScreensTest extends WeexTestBase {

    @Before
    public void publishLines() throws Exception {
        publish("home", false, "home.weex.js", "// home\n");
        publish("commission", false, "commission.weex.js", "// commission\n");
    }

    @Test
    public void homeTabRendersTheHomeLine() throws Exception {
        MainActivity main = show(Robolectric.buildActivity(MainActivity.class).setup()).get();
        WeexCommonFragment tab = null;
        for (Fragment fragment : main.getSupportFragmentManager().getFragments()) {
            if (fragment instanceof WeexCommonFragment && fragment.isVisible()) {
                tab = (WeexCommonFragment) fragment;
            }
        }
        ViewGroup container = tab.getView().findViewById(R.id.fl_weex_container);
        waitUntil(() -> page(container) != null);
        assertEquals(server.getRootUrl() + "weex/home/1/home.weex.js", page(container));
    }

    @Test
    public void commissionStagingRendersTheCommissionLine() throws Exception {
        ARouter.getInstance().build("/weex/commission").withString("url", "router_comStage")
                .withString("jsId", "commission").navigation();
        WeexCommissionStageActivity page = open(WeexCommissionStageActivity.class);
        waitUntil(() -> page(WeexPageTest.container(page)) != null);
        assertEquals(server.getRootUrl() + "weex/commission/1/commission.weex.js", page(WeexPageTest.container(page)));
    }

    @Test
    public void bannerImageOpensInTheCommissionLinesBannerPage() throws Exception {
        ARouter.getInstance().build("/weex/banner").withString("url", "banner.jpg")
                .withString("jsId", "commission").navigation();
        WeexBannerActivity page = open(WeexBannerActivity.class);
        waitUntil(() -> page(WeexPageTest.container(page)) != null);
        assertEquals(server.getRootUrl() + "weex/commission/1/commission.weex.js", page(WeexPageTest.container(page)));
    }

    @Test
    public void overlayRendersWithoutTitleBar() throws Exception {
        HashMap<String, String> params = new HashMap<>();
        params.put("bgColor", "#00000000");
        ARouter.getInstance().build("/weex/dialog").withString("url", "router_webintercept").withString("jsId", "home")
                .withSerializable("params", params).navigation();
        WeexDialogActivity page = open(WeexDialogActivity.class);
        waitUntil(() -> page(WeexPageTest.container(page)) != null);
        assertEquals(server.getRootUrl() + "weex/home/1/home.weex.js", page(WeexPageTest.container(page)));
        assertEquals(View.GONE, page.findViewById(R.id.title_bar).getVisibility());
    }
}
