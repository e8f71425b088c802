/*
 * Registers the test on the default EventBus and opens the liveness route as the app does. It
 * builds the started LivenessActivity and checks the single LivenessResultEvent it posts.
 * Unregistering in finally keeps a failed assertion from leaving this object subscribed for later
 * tests.
 */
package com.solvano.liveness;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.alibaba.android.arouter.launcher.ARouter;
import com.altevia.gfb.testsupport.AppTestBase;
import com.solvano.lib.entity.LivenessResultEvent;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

/**
 * J32: the liveness check "/bioassay/liveness", opened as the identity page and the ID-card card
 * open it. The device (MegLive) reports it cannot run here, so the caller gets a failed
 * LivenessResultEvent and the screen closes.
 */
public class LivenessTest extends AppTestBase {
    /**
     * Filled by the subscriber; EventBus delivers on the posting thread by default, so the events
     * are here as soon as setup returns.
     */
    private final List<LivenessResultEvent> results = new ArrayList<>();

    @Subscribe
    public void onLivenessResult(LivenessResultEvent event) {
        results.add(event);
    }

    @Test
    public void checkThatCannotRunReportsFailureToTheCaller() {
        EventBus.getDefault().register(this);
        try {
            // Navigation without a context still records the started intent on the shadow
            // application.
            ARouter.getInstance().build("/bioassay/liveness").navigation();
            Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            assertEquals(LivenessActivity.class.getName(), intent.getComponent().getClassName());
            LivenessActivity screen = Robolectric.buildActivity(LivenessActivity.class, intent).setup().get();

            // Exactly one event: the failure is reported once, during setup.
            assertEquals(1, results.size());
            assertFalse(results.get(0).isSuccess());
            // A failed check carries no picture content.
            assertNull(results.get(0).getPicContent());
            assertTrue(screen.isFinishing());
        } finally {
            EventBus.getDefault().unregister(this);
        }
    }
}
