/*
 * Checks the runtime phone permission request raised when the hotline call is chosen from the
 * title menu of VerifyTradePwdAct. The @Before method opens the menu, picks the phone service
 * entry and then the call button. It checks that CALL_PHONE was requested and that a
 * PermissionFragment sits in the content view. Each test then feeds an answer into the activity.
 * Granting starts a call intent and removes the fragment, even after the activity is recreated.
 * Refusing starts nothing and shows a toast.
 */
package com.solvano.lib.permission;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.widget.PopupWindow;

import com.altevia.gfb.R;
import com.altevia.gfb.main.login.tradepwd.VerifyTradePwdAct;
import com.altevia.gfb.testsupport.AppTestBase;
import com.altevia.gfb.testsupport.ScreenText;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

/** The phone permission asked for by the hotline call of the title menu (CallAndSmsHelper). */
public class PermissionRequestTest extends AppTestBase {
    private Application app;
    private ActivityController<VerifyTradePwdAct> screen;
    private VerifyTradePwdAct page;
    /**
     * The captured request; its code and permissions are replayed into onRequestPermissionsResult,
     * since Robolectric does not answer the request by itself.
     */
    private ShadowActivity.PermissionsRequest asked;

    @Before
    public void tapCallOnTheHotline() {
        app = RuntimeEnvironment.getApplication();
        screen = Robolectric.buildActivity(VerifyTradePwdAct.class).setup();
        page = screen.get();
        // Idle after setup and after each tap so posted layout and popup work has run before the
        // next view is looked up.
        shadowOf(Looper.getMainLooper()).idle();
        page.findViewById(R.id.title_right).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The latest popup here is the title menu; tapping its phone entry opens the hotline
        // popup, which then becomes the latest one.
        ScreenText.tap(shadowOf(app).getLatestPopupWindow().getContentView(), "电话客服");
        PopupWindow hotline = shadowOf(app).getLatestPopupWindow();
        ScreenText.tap(hotline.getContentView(), "呼叫");
        shadowOf(Looper.getMainLooper()).idle();
        // The system asks the person.
        assertEquals(PackageManager.ACTION_REQUEST_PERMISSIONS, shadowOf(app).getNextStartedActivity().getAction());
        asked = shadowOf(page).getLastRequestedPermission();
        assertEquals(Manifest.permission.CALL_PHONE, asked.requestedPermissions[0]);
        // The fragment attached to the content view holds the pending request, and the grant test
        // checks it is gone after the answer.
        assertTrue(page.getSupportFragmentManager().findFragmentById(android.R.id.content) instanceof PermissionFragment);
    }

    @Test
    public void grantedRunsTheCall() {
        // The shadow's permission state is set to match the answer being delivered.
        shadowOf(app).grantPermissions(Manifest.permission.CALL_PHONE);
        page.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions,
                new int[]{PackageManager.PERMISSION_GRANTED});

        Intent call = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_CALL, call.getAction());
        assertEquals("tel:400-000-0000", call.getDataString());
        assertFalse(page.getSupportFragmentManager().findFragmentById(android.R.id.content) instanceof PermissionFragment);
    }

    @Test
    public void grantedAfterTheScreenTurnsRunsTheCall() {
        // recreate destroys and rebuilds the activity as on a rotation, so the pending request
        // must survive through the restored PermissionFragment.
        screen.recreate();
        page = screen.get();
        shadowOf(Looper.getMainLooper()).idle();
        // The rebuilt activity makes no request of its own; the answer is delivered with the
        // request code captured before recreate.
        assertNull(shadowOf(page).getLastRequestedPermission());

        // Repeats the grant steps against the rebuilt page, which the field now refers to.
        grantedRunsTheCall();
    }

    @Test
    public void refusedSaysSoAndCallsNobody() {
        shadowOf(app).denyPermissions(Manifest.permission.CALL_PHONE);
        page.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions,
                new int[]{PackageManager.PERMISSION_DENIED});
        shadowOf(Looper.getMainLooper()).idle();

        // Null means no call, nor any other activity, was started after the refusal.
        assertNull(shadowOf(app).getNextStartedActivity());
        assertEquals("您需要在设置-应用程序-示例应用开启拨打电话权限", ShadowToast.getTextOfLatestToast());
    }
}
