/*
 * Exercises the settings screen's title-bar overflow menu. openMenu clicks the right title button
 * and returns the latest shown popup, which must be a MessageOverflow registered on the default
 * EventBus while open. The test taps each entry in turn, reopening the menu each time. It checks
 * that feedback starts the feedback screen, help starts a link with path /web and its title as a
 * query parameter, and the phone entry opens the hotline popup whose call button starts a call
 * intent.
 */
package com.solvano.lib.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.PopupWindow;

import com.altevia.gfb.R;
import com.altevia.gfb.main.feedback.FeedbackActivity;
import com.altevia.gfb.main.mine.SettingActivity;
import com.altevia.gfb.testsupport.AppTestBase;
import com.altevia.gfb.testsupport.ScreenText;

import org.greenrobot.eventbus.EventBus;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/** The title bar's overflow menu (TitleBuilder.withHeadMsg) on the settings screen. */
public class MessageOverflowTest extends AppTestBase {

    @Test
    public void menuOpensAndEachEntryDoesWhatItSays() {
        Application app = RuntimeEnvironment.getApplication();
        SettingActivity settings = Robolectric.buildActivity(SettingActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();

        PopupWindow menu = openMenu(settings);
        assertTrue(menu instanceof MessageOverflow);
        assertTrue(EventBus.getDefault().isRegistered(menu));
        View entries = menu.getContentView();
        assertNotNull(ScreenText.find(entries, "我的消息"));
        ScreenText.tap(entries, "意见反馈");
        // Choosing an entry dismisses the menu and unregisters it from EventBus, so a closed menu
        // no longer receives events.
        assertFalse(menu.isShowing());
        assertFalse(EventBus.getDefault().isRegistered(menu));
        assertEquals(FeedbackActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());

        // The previous tap closed the menu, so it must be opened again before each entry.
        ScreenText.tap(openMenu(settings).getContentView(), "帮助中心");
        Intent help = shadowOf(app).getNextStartedActivity();
        assertEquals("/web", help.getData().getPath());
        assertEquals("帮助中心", help.getData().getQueryParameter("title"));

        // Granted beforehand so the call starts at once, with no permission request in between.
        shadowOf(app).grantPermissions(Manifest.permission.CALL_PHONE);
        ScreenText.tap(openMenu(settings).getContentView(), "电话客服");
        PopupWindow hotline = shadowOf(app).getLatestPopupWindow();
        assertNotNull(ScreenText.find(hotline.getContentView(), "400-000-0000"));
        ScreenText.tap(hotline.getContentView(), "呼叫");
        Intent call = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_CALL, call.getAction());
        assertEquals("tel:400-000-0000", call.getDataString());
    }

    /**
     * Clicks the title's right button, idles so the popup is shown, and asserts that it is showing
     * before returning it.
     */
    private static PopupWindow openMenu(SettingActivity settings) {
        settings.findViewById(R.id.title_right).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        PopupWindow menu = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(menu.isShowing());
        return menu;
    }
}
