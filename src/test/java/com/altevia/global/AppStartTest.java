/*
 * Checks what App sets up when Robolectric starts it from the manifest, without any server. The
 * first test covers the App singleton, the default channel, CrashHandler as the default
 * uncaught-exception handler, ARouter reaching its own interceptor service, and
 * IntroductionDialog's factory. The second destroys an activity while still holding it and waits
 * for LeakCanary's notification.
 */
package com.altevia.global;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.os.Looper;

import com.alibaba.android.arouter.facade.service.InterceptorService;
import com.alibaba.android.arouter.launcher.ARouter;
import com.altevia.gfb.testsupport.AppTestBase;
import com.solvano.lib.view.IntroductionDialog;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;

/**
 * AppTestBase resets ARouter and LeakCanary statics after each test, so each test's App installs
 * them afresh.
 */
public class AppStartTest extends AppTestBase {

    @Test
    public void startUpCompletesWithRouterAndDefaultChannel() {
        App app = (App) RuntimeEnvironment.getApplication();
        assertSame(app, App.getInstance());
        assertEquals("official", App.channel);
        assertSame(CrashHandler.getInstance(), Thread.getDefaultUncaughtExceptionHandler());
        // ARouter.init found arouter-api's own services and the app's route tables.
        assertTrue(ARouter.getInstance().build("/arouter/service/interceptor").navigation() instanceof InterceptorService);
        // The text given is stored as the fragment argument "introduction".
        IntroductionDialog dialog = IntroductionDialog.newFragment("Title", "Text");
        assertNotNull(dialog);
        assertEquals("Text", dialog.getArguments().getString("introduction"));
    }

    /** LeakCanary, installed at start-up, reports an activity kept after its end: its heap dump first asks for storage. */
    @Test
    public void leakedActivityIsReportedByLeakCanary() throws Exception {
        App app = (App) RuntimeEnvironment.getApplication();
        // The controller stays referenced after destroy, so the ended activity remains reachable;
        // this is the leak LeakCanary should report.
        ActivityController<Activity> ended = Robolectric.buildActivity(Activity.class).setup().destroy();
        NotificationManager notifications = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        // Up to 100 rounds of one second of looper time, which leaves time for LeakCanary's
        // delayed check; the loop stops at the first notification.
        for (int i = 0; i < 100 && shadowOf(notifications).size() == 0; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
            Thread.sleep(20);
        }
        // Using ended after the wait keeps the activity reachable through it, so it cannot be
        // collected before LeakCanary looks.
        assertNotNull(ended.get());
        // Only the first notification's title is checked.
        assertEquals("Leak detected, need permission",
                shadowOf(notifications).getAllNotifications().get(0).extras.getString(Notification.EXTRA_TITLE));
    }
}
