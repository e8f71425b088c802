package com.solvano.weex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.ViewGroup;
import android.widget.TextView;

import com.altevia.gfb.testsupport.ServerTestBase;
import com.solvano.weex.data.Resp.RespWxCheckResult;
import com.solvano.weex.service.WeexJsUpdateService;
import com.solvano.weex.service.WeexResCache;

import org.junit.After;
import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.List;

/**
 * Weex lines published on the replacement server, the device on Wi-Fi, and the screens the app
 * opens, closed after each test (an open page keeps its line registered in WeexResCache).
 */
abstract class WeexTestBase extends ServerTestBase {
    protected final Application app = RuntimeEnvironment.getApplication();
    private final List<ActivityController<?>> screens = new ArrayList<>();

    @Before
    public void onWifi() {
        network(ConnectivityManager.TYPE_WIFI, "WIFI");
    }

    @After
    public void closeScreens() {
        for (int i = screens.size() - 1; i >= 0; i--) {
            if (!screens.get(i).get().isDestroyed()) {
                screens.get(i).pause().stop().destroy();
            }
        }
    }

    /** The active network as a device reports it (Robolectric's default one has no type name). */
    static void network(int type, String typeName) {
        NetworkInfo info = ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, type, 0, true, NetworkInfo.State.CONNECTED);
        ReflectionHelpers.setField(info, "mTypeName", typeName);
        shadowOf(RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(info);
    }

    /** Publishes the line's next version made of these files (name, content, name, content...). */
    protected void publish(String lineId, boolean compel, String... files) throws Exception {
        StringBuilder names = new StringBuilder();
        for (int i = 0; i < files.length; i += 2) {
            admin("admin/file?name=" + files[i], files[i + 1]);
            names.append(i > 0 ? "," : "").append('"').append(files[i]).append('"');
        }
        admin("admin/weex", "{\"lineId\":\"" + lineId + "\",\"compel\":" + compel + ",\"files\":[" + names + "]}");
    }

    /** Runs the update service the app started (WeexJsUpdateStarter, when it came to the front). */
    protected WeexJsUpdateService runStartedUpdateService() {
        Intent service = shadowOf(app).getNextStartedService();
        while (service != null && !WeexJsUpdateService.class.getName().equals(service.getComponent().getClassName())) {
            service = shadowOf(app).getNextStartedService();
        }
        assertNotNull("update service not started", service);
        return Robolectric.buildService(WeexJsUpdateService.class, service).create().startCommand(0, 1).get();
    }

    protected static int localVersion(String lineId) {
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

    /** Opens the screen the app started last, which must be of this type. */
    protected <T extends Activity> T open(Class<T> type) {
        return openScreen(type).get();
    }

    protected <T extends Activity> ActivityController<T> openScreen(Class<T> type) {
        Intent intent = shadowOf(app).getNextStartedActivity();
        assertNotNull("no screen started", intent);
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return show(Robolectric.buildActivity(type, intent).setup());
    }

    /** A screen closed after the test. */
    protected <T extends Activity> ActivityController<T> show(ActivityController<T> controller) {
        screens.add(controller);
        return controller;
    }

    /** What the Weex renderer shows in the container: its page names the bundle it rendered. */
    protected static String page(ViewGroup container) {
        return container.getChildCount() == 1 && container.getChildAt(0) instanceof TextView
                ? ((TextView) container.getChildAt(0)).getText().toString() : null;
    }
}
