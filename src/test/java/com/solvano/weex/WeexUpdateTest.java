package com.solvano.weex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.altevia.gfb.main.launch.LaunchActivityCompat;
import com.altevia.gfb.testsupport.ServerTestBase;
import com.solvano.weex.data.Resp.RespWxCheckResult;
import com.solvano.weex.service.WeexJsUpdateService;
import com.solvano.weex.service.WeexResCache;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.nio.file.Files;
import java.util.List;

/**
 * J23: the app's start runs the Weex bundle update (App > /weex/init > WeexJsUpdateStarter >
 * WeexJsUpdateService > WeexUpdater) against the server's published lines: a new line is fetched
 * whole, a newer version of it as a bsdiff patch merged into the cached bundle.
 */
public class WeexUpdateTest extends ServerTestBase {
    private final Application app = RuntimeEnvironment.getApplication();
    private ActivityController<LaunchActivityCompat> launch;

    @Test
    public void appStartFetchesNewLineThenPatchesItToTheNextVersion() throws Exception {
        network(ConnectivityManager.TYPE_WIFI, "WIFI");
        publish("home", false, "home.weex.js", "// home v1\n", "logo.png", "PNG");
        startApp();
        File v1 = WeexResCache.getHybridFile(app, "home_1");
        waitUntil(() -> localVersion("home") == 1);
        assertEquals("// home v1\nPNG", read(v1));

        publish("home", false, "home.weex.js", "// home v2, longer\n", "logo.png", "PNG");
        startApp();
        waitUntil(() -> localVersion("home") == 2);
        assertEquals("// home v2, longer\nPNG", read(WeexResCache.getHybridFile(app, "home_2")));
        assertFalse(v1.exists());
    }

    /** On mobile data only a compulsory version, or one more than a version ahead, is fetched. */
    @Test
    public void onMobileDataOnlyCompulsoryVersionsAreFetched() throws Exception {
        network(ConnectivityManager.TYPE_MOBILE, "MOBILE");
        publish("vip", false, "vip.weex.js", "// vip\n");
        publish("home", true, "home.weex.js", "// home\n");
        startApp();
        waitUntil(() -> localVersion("home") == 1);
        assertEquals(-1, localVersion("vip"));
        assertFalse(WeexResCache.getHybridFile(app, "vip_1").exists());
    }

    /** The app comes to the front: the update service it starts runs. */
    private void startApp() {
        if (launch == null) {
            launch = Robolectric.buildActivity(LaunchActivityCompat.class).setup();
        } else {
            launch.pause().stop().start().resume();
        }
        Intent service = shadowOf(app).getNextStartedService();
        while (service != null && !WeexJsUpdateService.class.getName().equals(service.getComponent().getClassName())) {
            service = shadowOf(app).getNextStartedService();
        }
        assertNotNull("update service not started", service);
        Robolectric.buildService(WeexJsUpdateService.class, service).create().startCommand(0, 1);
    }

    /** Publishes the line's next version made of these files (name, content, ...). */
    private void publish(String lineId, boolean compel, String... files) throws Exception {
        StringBuilder names = new StringBuilder();
        for (int i = 0; i < files.length; i += 2) {
            admin("admin/file?name=" + files[i], files[i + 1]);
            names.append(i > 0 ? "," : "").append('"').append(files[i]).append('"');
        }
        admin("admin/weex", "{\"lineId\":\"" + lineId + "\",\"compel\":" + compel + ",\"files\":[" + names + "]}");
    }

    private static int localVersion(String lineId) {
        List<RespWxCheckResult> local = WeexResCache.getLocalList();
        if (local != null) {
            for (RespWxCheckResult r : local) {
                if (lineId.equals(r.getLineId())) {
                    return r.getBsdiffVer();
                }
            }
        }
        return -1;
    }

    private static String read(File file) throws Exception {
        return new String(Files.readAllBytes(file.toPath()), "UTF-8");
    }

    /** The active network as the device reports it (Robolectric's default has no type name). */
    static void network(int type, String typeName) {
        NetworkInfo info = ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, type, 0, true, NetworkInfo.State.CONNECTED);
        ReflectionHelpers.setField(info, "mTypeName", typeName);
        shadowOf(RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(info);
    }
}
