package com.altevia.global;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.os.Process;

import com.altevia.gfb.testsupport.AppTestBase;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowProcess;

public class CrashHandlerTest extends AppTestBase {
    private App app;

    @Before
    public void installOverPlatformHandler() {
        app = (App) RuntimeEnvironment.getApplication();
        ShadowProcess.clearKilledProcesses();
        // On a device the runtime's own handler is in place before App starts; the host here has
        // none, so one is set as the device would have it, and CrashHandler installs over it.
        Thread.setDefaultUncaughtExceptionHandler((t, e) -> { });
        CrashHandler.getInstance().init(app);
    }

    @Test
    public void crashOnMainThreadRestartsLaunchScreenWithTheException() {
        IllegalStateException crash = new IllegalStateException("boom");
        Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Looper.getMainLooper().getThread(), crash);

        Intent restart = shadowOf(app).getNextStartedActivity();
        assertNotNull(restart);
        assertEquals("com.altevia.gfb.main.launch.LaunchActivityCompat", restart.getComponent().getClassName());
        assertTrue(restart.getBooleanExtra("isRestartApp", false));
        assertSame(crash, restart.getSerializableExtra("exception"));
        assertTrue(ShadowProcess.wasKilled(Process.myPid()));
    }

    @Test
    public void withoutPreviousHandlerTheProcessDiesWithoutRestart() {
        Thread.setDefaultUncaughtExceptionHandler(null);
        CrashHandler.getInstance().init(app);
        CrashHandler.getInstance().uncaughtException(Thread.currentThread(), new RuntimeException());

        assertNull(shadowOf(app).getNextStartedActivity());
        assertTrue(ShadowProcess.wasKilled(Process.myPid()));
        assertFalse(app.getFilesDir() == null);
    }
}
