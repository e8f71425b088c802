package com.altevia.gfb.testsupport;

import com.alibaba.android.arouter.launcher.ARouter;

import com.solvano.lib.UserInfoManager;

import org.junit.After;

import java.lang.ref.WeakReference;
import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Each test gets the app as Robolectric starts it from the manifest. ARouter keeps its state in
 * statics that outlive one test, so it is reset after each (destroy works in debug mode only), and
 * so are LeakCanary, UpdateManager, PrefsHelper, UserInfoManager, the current screen and the
 * one-key login guard.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {
    @After
    public void resetProcessState() throws Exception {
        ARouter.openDebug();
        ARouter.getInstance().destroy();
        // LeakCanary allows one install per process; each test's App installs it again.
        setStatic("com.squareup.leakcanary.internal.LeakCanaryInternals", "installedRefWatcher", null);
        // UpdateManager hooks the first App's activity lifecycle only, PrefsHelper keeps the first
        // App's preferences: each test's App sets them up again.
        setStatic("com.solvano.lib.utils.UpdateManager", "instance", null);
        setStatic("com.solvano.lib.utils.prefs.PrefsHelper", "instance", null);
        // A one-key login left unanswered by the end of a test would hold off the next test's.
        setStatic("com.altevia.gfb.main.sdk.onekeylogin.OneKeyLoginHandler", "loginInProgress", false);
        setStatic("com.altevia.gfb.main.sdk.onekeylogin.OneKeyLoginHandler", "lastClickTime", 0L);
        // A request that fails after its test (its server stopped) toasts on the current screen:
        // not on this test's.
        setStatic("com.solvano.lib.utils.ActivityInjector", "current", new WeakReference<>(null));
        // The signed-in user's details are kept in memory too.
        UserInfoManager user = UserInfoManager.getInstance();
        Constructor<UserInfoManager> fresh = UserInfoManager.class.getDeclaredConstructor();
        fresh.setAccessible(true);
        UserInfoManager blank = fresh.newInstance();
        for (Field field : UserInfoManager.class.getDeclaredFields()) {
            if (!Modifier.isStatic(field.getModifiers())) {
                field.setAccessible(true);
                field.set(user, field.get(blank));
            }
        }
    }

    private static void setStatic(String className, String name, Object value) throws Exception {
        Field field = Class.forName(className).getDeclaredField(name);
        field.setAccessible(true);
        field.set(null, value);
    }
}
