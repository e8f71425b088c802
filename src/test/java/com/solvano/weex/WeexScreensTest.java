/*
 * Checks that each Weex screen other than the generic page renders its line's bundle. Each test
 * navigates to the screen's route as its caller does, then opens the started screen through
 * WeexTestBase, which records it for closing. It then waits until page() finds the single TextView
 * the renderer puts in the container. That text is the rendered bundle's address, formed as root +
 * "weex/" + line + "/" + version + "/" + file. The home and fydvip lines are expected at version 1
 * from the server's start. The commission line is published before each test.
 */
package com.solvano.weex;

import static org.junit.Assert.assertEquals;

import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;

import com.alibaba.android.arouter.launcher.ARouter;
import com.altevia.gfb.main.home.MainActivity;
import com.altevia.gfb.testsupport.SignIn;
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

    /** The home tabs' lines ("home", "fydvip") the server starts with; the commission line published. */
    @Before
    public void publishLines() throws Exception {
        // Publishing "commission" once, without compel, gives it version 1. The commission and
        // banner tests expect exactly that version.
        publish("commission", false, "commission.weex.js", "// commission\n");
    }

    /** The Weex container of the home screen's tab shown now. */
    private static ViewGroup shownTab(MainActivity main) {
        // Scans all fragments of the home screen. If several are visible, the last visible
        // WeexCommonFragment in the list is the one used.
        WeexCommonFragment tab = null;
        for (Fragment fragment : main.getSupportFragmentManager().getFragments()) {
            if (fragment instanceof WeexCommonFragment && fragment.isVisible()) {
                tab = (WeexCommonFragment) fragment;
            }
        }
        return tab.getView().findViewById(R.id.fl_weex_container);
    }

    @Test
    public void homeTabsRenderTheLinesTheServerStartsWith() throws Exception {
        // Signs a user in through the shared support before MainActivity is built, as the home
        // screen is shown to a signed-in user here.
        SignIn.registerAndLogin(this, "13800000008", "");
        // Building MainActivity directly starts no intent, so show() is what records it for
        // closing after the test.
        MainActivity main = show(Robolectric.buildActivity(MainActivity.class).setup()).get();
        ViewGroup home = shownTab(main);
        // Rendering finishes asynchronously, so the test polls until the shown tab's container
        // holds a page.
        waitUntil(() -> page(home) != null);
        assertEquals(server.getRootUrl() + "weex/home/1/home.weex.js", page(home));

        main.findViewById(com.altevia.gfb.R.id.tab_shopcart).performClick();
        // Clicking tab_shopcart switches tabs. The condition calls shownTab again on each poll
        // because the visible fragment changes, and it waits for the fydvip line's version 1
        // bundle.
        waitUntil(() -> (server.getRootUrl() + "weex/fydvip/1/fydvip.weex.js").equals(page(shownTab(main))));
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
        // The route's url is an image name, yet the expected page is the commission line's bundle.
        // It is jsId that picks which line renders.
        ARouter.getInstance().build("/weex/banner").withString("url", "banner.jpg")
                .withString("jsId", "commission").navigation();
        WeexBannerActivity page = open(WeexBannerActivity.class);
        waitUntil(() -> page(WeexPageTest.container(page)) != null);
        assertEquals(server.getRootUrl() + "weex/commission/1/commission.weex.js", page(WeexPageTest.container(page)));
    }

    @Test
    public void overlayRendersWithoutTitleBar() throws Exception {
        HashMap<String, String> params = new HashMap<>();
        // "#00000000" is a color with zero alpha, so the overlay's background is fully
        // transparent.
        params.put("bgColor", "#00000000");
        ARouter.getInstance().build("/weex/dialog").withString("url", "router_webintercept").withString("jsId", "home")
                .withSerializable("params", params).navigation();
        WeexDialogActivity page = open(WeexDialogActivity.class);
        waitUntil(() -> page(WeexPageTest.container(page)) != null);
        assertEquals(server.getRootUrl() + "weex/home/1/home.weex.js", page(WeexPageTest.container(page)));
        // Beyond rendering the home bundle, the overlay must hide its title bar.
        assertEquals(View.GONE, page.findViewById(R.id.title_bar).getVisibility());
    }
}
