package com.solvano.weex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.net.ConnectivityManager;

import com.altevia.gfb.main.launch.LaunchActivityCompat;
import com.google.gson.Gson;
import com.solvano.weex.data.Resp.RespWxCheckResult;
import com.solvano.weex.service.WeexJsUpdateService;
import com.solvano.weex.service.WeexResCache;

import com.alibaba.android.arouter.launcher.ARouter;
import com.solvano.weex.ui.WeexCommonActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.io.File;
import java.nio.file.Files;
import java.util.Collections;

/**
 * J23: the app's start runs the Weex bundle update (App > /weex/init > WeexJsUpdateStarter >
 * WeexJsUpdateService > WeexUpdater) against the server's published lines: a new line is fetched
 * whole, a newer version of it as a bsdiff patch merged into the cached bundle.
 */
public class WeexUpdateTest extends WeexTestBase {
    private ActivityController<LaunchActivityCompat> launch;

    @Test
    public void appStartFetchesNewLineThenPatchesItToTheNextVersion() throws Exception {
        publish("wallet", false, "wallet.weex.js", "// wallet v1\n", "logo.png", "PNG");
        startApp();
        File v1 = WeexResCache.getHybridFile(app, "wallet_1");
        waitUntil(() -> localVersion("wallet") == 1);
        assertEquals("// wallet v1\nPNG", read(v1));

        publish("wallet", false, "wallet.weex.js", "// wallet v2, longer\n", "logo.png", "PNG");
        startApp();
        waitUntil(() -> localVersion("wallet") == 2);
        assertEquals("// wallet v2, longer\nPNG", read(WeexResCache.getHybridFile(app, "wallet_2")));
        assertFalse(v1.exists());
    }

    /** On mobile data only a compulsory version, or one more than a version ahead, is fetched. */
    @Test
    public void onMobileDataOnlyCompulsoryVersionsAreFetched() throws Exception {
        network(ConnectivityManager.TYPE_MOBILE, "MOBILE");
        publish("vip", false, "vip.weex.js", "// vip\n");
        publish("wallet", true, "wallet.weex.js", "// wallet\n");
        startApp();
        waitUntil(() -> localVersion("wallet") == 1);
        assertEquals(-1, localVersion("vip"));
        assertFalse(WeexResCache.getHybridFile(app, "vip_1").exists());
    }

    /** On mobile data with no version worth fetching, the update still ends: its service stops. */
    @Test
    public void onMobileDataWithNothingToFetchTheUpdateServiceStops() throws Exception {
        network(ConnectivityManager.TYPE_MOBILE, "MOBILE");
        publish("vip", false, "vip.weex.js", "// vip\n");
        WeexJsUpdateService service = startApp();
        waitUntil(() -> shadowOf(service).isStoppedBySelf());
    }

    /** A cached line the server cannot patch (404) is dropped, also when a later line installs whole. */
    @Test
    public void lineWhosePatchIsNotFoundStaysOutOfTheLocalList() throws Exception {
        WeexResCache.getHybridFile(app, "vip_0").createNewFile();  // empty: the md5 below
        WeexResCache.saveLocalList(Collections.singletonList(new Gson().fromJson(
                "{\"lineId\":\"vip\",\"bsdiffVer\":0,\"md5_merge\":\"d41d8cd98f00b204e9800998ecf8427e\"}", RespWxCheckResult.class)));
        publish("vip", false, "vip.weex.js", "// vip\n");
        publish("card", false, "card.weex.js", "// card\n");  // the server lists it after vip
        startApp();
        waitUntil(() -> localVersion("card") == 1);
        assertEquals(-1, localVersion("vip"));
    }

    /** A line whose page is open keeps its bundle: the patch waits until the page is closed. */
    @Test
    public void patchOfALineInUseWaitsUntilItsPageIsClosed() throws Exception {
        publish("wallet", false, "wallet.weex.js", "// wallet v1\n");
        startApp();
        waitUntil(() -> localVersion("wallet") == 1);
        ARouter.getInstance().build("/weex/common").withString("url", "router_wallet").withString("jsId", "wallet").navigation();
        ActivityController<WeexCommonActivity> page = openScreen(WeexCommonActivity.class);
        waitUntil(() -> "file://wallet.weex.js".equals(page(WeexPageTest.container(page.get()))));

        publish("wallet", false, "wallet.weex.js", "// wallet v2\n");
        page.pause().stop();
        startApp();
        waitUntil(() -> WeexResCache.getPatchList() != null && !WeexResCache.getPatchList().isEmpty());
        assertEquals(1, localVersion("wallet"));

        page.destroy();
        startApp();
        waitUntil(() -> localVersion("wallet") == 2);
        assertEquals("// wallet v2\n", read(WeexResCache.getHybridFile(app, "wallet_2")));
    }

    /** The app comes to the front (its launch screen starts), and the update it starts runs. */
    private WeexJsUpdateService startApp() {
        if (launch == null) {
            launch = Robolectric.buildActivity(LaunchActivityCompat.class).setup();
        } else {
            launch.pause().stop().restart().resume();  // back to the front
        }
        return runStartedUpdateService();
    }

    private static String read(File file) throws Exception {
        return new String(Files.readAllBytes(file.toPath()), "UTF-8");
    }
}
