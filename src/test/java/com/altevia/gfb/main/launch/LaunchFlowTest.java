/*
 * Runs the launch screen under Robolectric and checks what lies between it and the home screen.
 * When notifications are off, an alert asks for them: its positive button opens this app's
 * notification settings, and a resume with notifications on continues to MainActivity. Its
 * negative button finishes the launch, and nothing starts afterwards. With the CommonValue
 * preferences cleared, the launch opens the four-page guide, whose last page clears the
 * first-launch state and goes home. Each test starts as a guest with the guide already marked.
 */
package com.altevia.gfb.main.launch;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.provider.Settings;
import android.support.v4.view.ViewPager;

import com.altevia.gfb.R;
import com.altevia.gfb.main.home.MainActivity;
import com.altevia.gfb.testsupport.ServerTestBase;
import com.altevia.gfb.testsupport.SignIn;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

import java.time.Duration;

/** The launch screen's way to the home screen: notification gate, first-run guide. */
public class LaunchFlowTest extends ServerTestBase {
    private Application app;

    @Before
    public void guestWhoHasSeenTheGuide() {
        app = RuntimeEnvironment.getApplication();
        SignIn.asGuest();
        // With this mark the launch skips the guide; the guide test undoes it by clearing the
        // preferences.
        GuideHelper.markFirstLaunch();
    }

    /** Runs the main looper until the app starts its next screen; returns its intent. */
    private Intent nextScreen() throws InterruptedException {
        Intent[] next = new Intent[1];
        // getNextStartedActivity removes what it returns, so the array keeps the intent once a
        // poll finds it.
        waitUntil(() -> next[0] != null || (next[0] = shadowOf(app).getNextStartedActivity()) != null);
        return next[0];
    }

    @Test
    public void notificationsOffAskForSettingsAndTheFlowGoesOnOnceTheyAreOn() throws Exception {
        NotificationManager notifications = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        // Disabled before setup, so the launch shows its alert during startup.
        shadowOf(notifications).setNotificationsEnabled(false);
        ActivityController<LaunchActivityCompat> launch = Robolectric.buildActivity(LaunchActivityCompat.class).setup();

        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(dialog.isShowing());
        assertEquals("请在“通知”中打开通知权限", shadowOf(dialog).getMessage().toString());
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // Runs anything the click posted before the started-activity queue is read.
        shadowOf(Looper.getMainLooper()).idle();
        Intent settings = shadowOf(app).getNextStartedActivity();
        assertEquals(Settings.ACTION_APP_NOTIFICATION_SETTINGS, settings.getAction());
        // The settings intent names this package, so the page opens for this app.
        assertEquals(app.getPackageName(), settings.getStringExtra(Settings.EXTRA_APP_PACKAGE));

        // Back from the settings with notifications on: the launch goes on to the home screen.
        shadowOf(notifications).setNotificationsEnabled(true);
        // Pause then resume acts as the return from settings; on resume the launch checks
        // notifications again and now moves on.
        launch.pause().resume();
        assertEquals(MainActivity.class.getName(), nextScreen().getComponent().getClassName());
    }

    @Test
    public void cancellingTheNotificationDialogClosesTheApp() {
        NotificationManager notifications = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        shadowOf(notifications).setNotificationsEnabled(false);
        LaunchActivityCompat launch = Robolectric.buildActivity(LaunchActivityCompat.class).setup().get();

        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Cancel finishes the launch activity.
        assertTrue(launch.isFinishing());
        // Ten seconds of main-looper time let any delayed start run; none may happen, so the app
        // stays closed.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
        assertNull(shadowOf(app).getNextStartedActivity());
    }

    @Test
    public void firstLaunchShowsTheGuideWhoseLastPageLeadsHomeOnce() throws Exception {
        // Clearing CommonValue undoes the guide mark from setup; commit() writes synchronously, so
        // the launch reads the cleared values.
        app.getSharedPreferences("CommonValue", Context.MODE_PRIVATE).edit().clear().commit();
        Robolectric.buildActivity(LaunchActivityCompat.class).setup();
        Intent guide = nextScreen();
        assertEquals(IntroduceActivity.class.getName(), guide.getComponent().getClassName());

        // The guide is built from the very intent the launch started.
        IntroduceActivity intro = Robolectric.buildActivity(IntroduceActivity.class, guide).setup().get();
        ViewPager pager = intro.findViewById(R.id.intr_viewpager);
        assertEquals(4, pager.getAdapter().getCount());
        assertTrue(GuideHelper.isFirstLaunch());
        // Jumps without animation to index 3, the last of the four pages.
        pager.setCurrentItem(3, false);
        shadowOf(Looper.getMainLooper()).idle();
        // Only the last page answers a tap; the pages beside it are laid out too.
        for (int i = 0; i < pager.getChildCount(); i++) {
            // Clicking only the children that have listeners avoids depending on which child index
            // holds the last page.
            if (pager.getChildAt(i).hasOnClickListeners()) {
                pager.getChildAt(i).performClick();
            }
        }

        // The tap clears the first-launch state, starts home and finishes the guide.
        assertFalse(GuideHelper.isFirstLaunch());
        assertEquals(MainActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        assertTrue(intro.isFinishing());
    }
}
