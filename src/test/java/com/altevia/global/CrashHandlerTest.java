/*
 * Tests CrashHandler's two outcomes. Before each test it clears Robolectric's record of killed
 * processes and sets a do-nothing default handler, and init then installs CrashHandler over it.
 * With that previous handler present, a crash on the main thread starts LaunchActivityCompat with
 * a restart flag and the exception, and kills the process; the relaunched screen writes one report
 * file. With no previous handler, the process is killed and nothing is restarted.
 */
package com.altevia.global;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.os.Process;

import com.altevia.gfb.main.launch.LaunchActivityCompat;
import com.altevia.gfb.testsupport.AppTestBase;

import java.io.File;
import java.nio.file.Files;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowProcess;

public class CrashHandlerTest extends AppTestBase {
    private App app;

    @Before
    public void installOverPlatformHandler() {
        app = (App) RuntimeEnvironment.getApplication();
        // Without this, wasKilled could see a kill recorded by an earlier test.
        ShadowProcess.clearKilledProcesses();
        // On a device the runtime's own handler is in place before App starts; the host here has
        // none, so one is set as the device would have it, and CrashHandler installs over it.
        Thread.setDefaultUncaughtExceptionHandler((t, e) -> { });
        CrashHandler.getInstance().init(app);
    }

    @Test
    public void crashOnMainThreadRestartsLaunchScreenWhichSavesTheReport() throws Exception {
        IllegalStateException crash = new IllegalStateException("boom");
        // After init, the default handler is CrashHandler; the crash is reported as coming from
        // the main looper's thread.
        Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Looper.getMainLooper().getThread(), crash);

        Intent restart = shadowOf(app).getNextStartedActivity();
        assertNotNull(restart);
        assertEquals("com.altevia.gfb.main.launch.LaunchActivityCompat", restart.getComponent().getClassName());
        assertTrue(restart.getBooleanExtra("isRestartApp", false));
        // assertSame requires the very exception object thrown, not merely an equal one.
        assertSame(crash, restart.getSerializableExtra("exception"));
        assertTrue(ShadowProcess.wasKilled(Process.myPid()));

        // The relaunched launch screen saves the report of the crash it was handed.
        Robolectric.buildActivity(LaunchActivityCompat.class, restart).setup();
        // The report directory is "crash" under the external cache when one exists, else under the
        // files directory.
        File dir = new File(app.getExternalCacheDir() != null ? app.getExternalCacheDir() : app.getFilesDir(), "crash");
        String report = null;
        // The loop only sleeps and never runs the looper, so it waits on work done off the main
        // thread, up to about 2 s.
        for (int i = 0; i < 100 && report == null; i++) {
            Thread.sleep(20);
            File[] files = dir.listFiles();
            // Waits for exactly one non-empty file, so a file created but not yet written keeps
            // the loop going.
            if (files != null && files.length == 1 && files[0].length() > 0) {
                report = new String(Files.readAllBytes(files[0].toPath()), "UTF-8");
            }
        }
        assertNotNull(report);
        assertTrue(report.contains("java.lang.IllegalStateException: boom"));
        // The report must carry the app's versionName, expected here as 2.1.0.
        assertTrue(report.contains("versionName=2.1.0"));
    }

    @Test
    public void withoutPreviousHandlerTheProcessDiesWithoutRestart() {
        // Clears the previous handler, and init runs again so CrashHandler records none.
        Thread.setDefaultUncaughtExceptionHandler(null);
        CrashHandler.getInstance().init(app);
        // Called on CrashHandler directly, from the test thread.
        CrashHandler.getInstance().uncaughtException(Thread.currentThread(), new RuntimeException());

        // No restart intent is started in this case.
        assertNull(shadowOf(app).getNextStartedActivity());
        assertTrue(ShadowProcess.wasKilled(Process.myPid()));
    }
}
