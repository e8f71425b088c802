/*
 * Shared helpers for web-page tests. They take the activities the app started, resolve link
 * intents through the manifest, and build them with Robolectric. Every controller is recorded, so
 * that after each test closeScreens pauses, stops and destroys them newest first. web() and
 * title() read a page's state from its shadow WebView and its title bar.
 */
package com.solvano.web;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.widget.TextView;

import com.altevia.gfb.testsupport.ServerTestBase;
import com.solvano.lib.view.AppWebView;

import org.junit.After;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowWebView;

import java.util.ArrayList;
import java.util.List;

/** Screens the app opens, taken from the started intents (links resolved by the manifest). */
abstract class WebTestBase extends ServerTestBase {
    protected final Application app = RuntimeEnvironment.getApplication();
    /**
     * Holds every controller that openScreen built, in opening order.
     */
    private final List<ActivityController<?>> screens = new ArrayList<>();

    @After
    public void closeScreens() {
        // Walks the list backwards so later screens close before their callers. Screens already
        // destroyed are skipped.
        for (int i = screens.size() - 1; i >= 0; i--) {
            if (!screens.get(i).get().isDestroyed()) {
                screens.get(i).pause().stop().destroy();
            }
        }
    }

    /** The next screen the app started; a link is resolved as the system would. */
    protected Intent nextScreen() {
        // Taking the next started intent removes it from the queue, so successive calls move
        // through the started screens in order.
        Intent intent = shadowOf(app).getNextStartedActivity();
        assertNotNull("no screen started", intent);
        // A link started by action and data has no component. It is resolved the way the system
        // would resolve it, so that openScreen can compare class names, and the controller gets an
        // explicit intent.
        if (intent.getComponent() == null) {
            ResolveInfo info = app.getPackageManager().resolveActivity(intent, 0);
            assertNotNull("no screen for " + intent, info);
            intent.setComponent(new ComponentName(info.activityInfo.packageName, info.activityInfo.name));
        }
        return intent;
    }

    /** Opens the next screen the app started, which must be of this type. */
    protected <T extends Activity> ActivityController<T> openScreen(Class<T> type) {
        Intent intent = nextScreen();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        ActivityController<T> controller = Robolectric.buildActivity(type, intent).setup();
        screens.add(controller);
        return controller;
    }

    /**
     * Returns only the activity; its controller is still recorded for closing.
     */
    protected <T extends Activity> T open(Class<T> type) {
        return openScreen(type).get();
    }

    protected static ShadowWebView web(WebAppActivity page) {
        // AppWebView is passed to shadowOf to get the ShadowWebView that records loaded URLs,
        // interfaces and evaluated scripts.
        AppWebView webView = page.getWebView();
        return shadowOf(webView);
    }

    protected static String title(Activity page) {
        return ((TextView) page.findViewById(R.id.title_middle_textview)).getText().toString();
    }
}
