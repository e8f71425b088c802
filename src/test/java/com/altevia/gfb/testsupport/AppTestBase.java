package com.altevia.gfb.testsupport;

import com.alibaba.android.arouter.launcher.ARouter;

import org.junit.After;

import java.lang.reflect.Field;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Each test gets the app as Robolectric starts it from the manifest. ARouter keeps its state in
 * statics that outlive one test, so it is reset after each (destroy works in debug mode only), and
 * so is LeakCanary.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {
    @After
    public void resetProcessState() throws Exception {
        ARouter.openDebug();
        ARouter.getInstance().destroy();
        // LeakCanary allows one install per process; each test's App installs it again.
        Field refWatcher = Class.forName("com.squareup.leakcanary.internal.LeakCanaryInternals")
                .getDeclaredField("installedRefWatcher");
        refWatcher.setAccessible(true);
        refWatcher.set(null, null);
    }
}
