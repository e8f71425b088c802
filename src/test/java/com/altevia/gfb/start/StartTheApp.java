/*
 * Walks through the app's start screen by screen and saves a picture of each. It starts its own
 * server on a free port and points EnvConfig's local environment at it. It then builds the
 * launcher activity from the package's launch intent and loops: settle, save a PNG, wait for the
 * next started activity, and, if none comes, page through any ViewPager and wait again. The walk
 * stops when no screen follows or after eight screens, and the server is stopped in finally even
 * when a step throws.
 */
package com.altevia.gfb.start;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;

import com.altevia.gfb.main.launch.LaunchActivityCompat;
import com.altevia.gfb.testsupport.AppTestBase;
import com.solvano.lib.config.EnvConfig;

import gfbserver.GfbServer;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

/**
 * The app's start (README): App from the manifest, the replacement server on a free port of this
 * machine, then LaunchActivityCompat from the launcher intent, following each screen the app
 * opens by itself and saving a PNG of each under target/screens.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class StartTheApp extends AppTestBase {

    @Test
    public void start() throws Exception {
        GfbServer server = new GfbServer();
        // Port 0 lets the system pick a free port; getRootUrl carries it.
        server.start(0);
        try {
            // Must come before the launch activity is built, so that its first requests go to this
            // server.
            EnvConfig.select(RuntimeEnvironment.getApplication(), EnvConfig.LOCAL, server.getRootUrl());
            Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                    .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
            Activity screen = Robolectric.buildActivity(LaunchActivityCompat.class, launch).setup().get();
            File dir = new File("target/screens");
            dir.mkdirs();
            // The cap of eight ends the walk if screens keep opening one another; the null check
            // guards the first build.
            for (int n = 1; screen != null && n <= 8; n++) {
                settle();
                // %02d pads the step, so the first file is "01-LaunchActivityCompat.png".
                save(screen, new File(dir, String.format("%02d-%s.png", n, screen.getClass().getSimpleName())));
                Intent next = waitForNextScreen();
                // The pager is only tried when nothing opened by itself, and after tapping there
                // is one more wait.
                if (next == null && goThroughPager(screen)) {
                    next = waitForNextScreen();
                }
                if (next == null) {
                    break;
                }
                // asSubclass throws ClassCastException if the named class is not an Activity; the
                // previous screen is left as it is.
                Class<? extends Activity> type = Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class);
                screen = Robolectric.buildActivity(type, next).setup().get();
            }
        } finally {
            server.stop();
        }
    }

    /** Lets network answers and timers run: up to 10 s of the app's clock, in small steps. */
    private static Intent waitForNextScreen() throws InterruptedException {
        // 100 rounds of 100 ms give 10 s of looper time. The 20 ms real sleep in each round lets
        // answers from other threads arrive.
        for (int i = 0; i < 100; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            // getNextStartedActivity removes the intent it returns, so an intent without a
            // component is dropped and the wait goes on.
            if (next != null && next.getComponent() != null) {
                return next;
            }
        }
        return null;
    }

    /** As a person on a paged screen (the first-run guide): swipes to the last page and taps it. */
    private static boolean goThroughPager(Activity screen) {
        ViewPager pager = findPager(screen.getWindow().getDecorView());
        // Returns false for no pager or an empty adapter, and the walk then ends.
        if (pager == null || pager.getAdapter() == null || pager.getAdapter().getCount() == 0) {
            return false;
        }
        // false jumps straight to the last page without a smooth scroll; the idle lets its page
        // views be made.
        pager.setCurrentItem(pager.getAdapter().getCount() - 1, false);
        shadowOf(Looper.getMainLooper()).idle();
        // Every child page view is tapped, since the one showing the last page is not looked up.
        for (int i = 0; i < pager.getChildCount(); i++) {
            pager.getChildAt(i).performClick();
        }
        return true;
    }

    /**
     * Depth-first in child order; the first ViewPager found wins.
     */
    private static ViewPager findPager(View view) {
        if (view instanceof ViewPager) {
            return (ViewPager) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                ViewPager found = findPager(((ViewGroup) view).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** Lets pictures load and frames draw before the screen is saved. */
    private static void settle() throws InterruptedException {
        // 50 rounds give about 800 ms of looper time in 16 ms frames and about one second of real
        // time for loads off the main thread.
        for (int i = 0; i < 50; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
        }
    }

    private static void save(Activity activity, File file) throws Exception {
        View root = activity.getWindow().getDecorView();
        // Math.max keeps each side at least 1, because createBitmap rejects a zero size, which an
        // unlaid-out view reports.
        Bitmap bitmap = Bitmap.createBitmap(Math.max(1, root.getWidth()), Math.max(1, root.getHeight()), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        try (FileOutputStream out = new FileOutputStream(file)) {
            // PNG is lossless, so the quality of 100 is ignored.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("screen: " + file);
    }
}
