package com.solvano.weex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.widget.FrameLayout;

import com.alibaba.android.arouter.launcher.ARouter;
import com.altevia.gfb.main.launch.LaunchActivityCompat;
import com.solvano.lib.base.RetryFragment;
import com.solvano.weex.ui.WeexCommonActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

/**
 * J24: the generic Weex page "/weex/common" (url = the page's route, jsId = its line) picks the
 * line's bundle, cached or online, and renders it; what it does when the line or the server is
 * missing.
 */
public class WeexPageTest extends WeexTestBase {

    @Test
    public void commonPageRendersTheLinesBundleFromTheServer() throws Exception {
        // as the title bar's message entry opens the notification center
        ARouter.getInstance().build("/weex/common").withString("url", "router_notificationCenter").withString("jsId", "home").navigation();
        WeexCommonActivity page = open(WeexCommonActivity.class);
        waitUntil(() -> page(container(page)) != null);
        assertEquals(server.getRootUrl() + "weex/home/1/home.weex.js", page(container(page)));
    }

    /** A cached bundle is rendered from its file unless the server has a newer compulsory one. */
    @Test
    public void cachedBundleServesUnlessANewerCompulsoryVersionIsOnline() throws Exception {
        publish("wallet", false, "wallet.weex.js", "// wallet v1\n");
        publish("vip", false, "vip.weex.js", "// vip v1\n");
        Robolectric.buildActivity(LaunchActivityCompat.class).setup();
        runStartedUpdateService();
        waitUntil(() -> localVersion("wallet") == 1 && localVersion("vip") == 1);
        publish("wallet", false, "wallet.weex.js", "// wallet v2\n");
        publish("vip", true, "vip.weex.js", "// vip v2\n");

        ARouter.getInstance().build("/weex/common").withString("url", "router_wallet").withString("jsId", "wallet").navigation();
        WeexCommonActivity wallet = open(WeexCommonActivity.class);
        waitUntil(() -> page(container(wallet)) != null);
        assertEquals("file://wallet.weex.js", page(container(wallet)));

        ARouter.getInstance().build("/weex/common").withString("url", "router_vip").withString("jsId", "vip").navigation();
        WeexCommonActivity vip = open(WeexCommonActivity.class);
        waitUntil(() -> page(container(vip)) != null);
        assertEquals(server.getRootUrl() + "weex/vip/2/vip.weex.js", page(container(vip)));
    }

    @Test
    public void lineTheServerDoesNotHaveShowsTheErrorAndCloses() throws Exception {
        publish("home", false, "home.weex.js", "// home\n");
        ARouter.getInstance().build("/weex/common").withString("url", "router_x").withString("jsId", "nope").navigation();
        WeexCommonActivity page = open(WeexCommonActivity.class);
        waitUntil(page::isFinishing);
        assertEquals("页面加载失败（5000）", ShadowToast.getTextOfLatestToast());
    }

    /** Server out of reach with nothing cached: the page offers a retry, which renders once it is back. */
    @Test
    public void unreachableServerOffersRetry() throws Exception {
        publish("home", false, "home.weex.js", "// home\n");
        int port = server.getPort();
        server.stop();
        ARouter.getInstance().build("/weex/common").withString("url", "router_home").withString("jsId", "home").navigation();
        WeexCommonActivity page = open(WeexCommonActivity.class);
        waitUntil(() -> page.getSupportFragmentManager().findFragmentByTag(RetryFragment.class.getName()) != null);

        server.start(port);
        RetryFragment retry = (RetryFragment) page.getSupportFragmentManager().findFragmentByTag(RetryFragment.class.getName());
        assertNotNull(retry.getView());
        assertTrue(retry.getView().findViewById(com.solvano.lib.R.id.btn_retry).performClick());
        waitUntil(() -> page(container(page)) != null);
    }

    static FrameLayout container(WeexCommonActivity page) {
        return page.findViewById(R.id.fl_weex_container);
    }
}
