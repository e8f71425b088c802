/*
 * Drives the gesture-password screens against the replacement server for a user whose account and
 * session the @Before step creates. Each test draws patterns through draw, which turns dot numbers
 * into touch events on the pad. It then checks the screen's tip texts, how the activity finishes
 * or which screen it starts, and the gesture held in the server's user record. Tests that verify
 * or unlock write the stored gesture straight into that record first, so only the screen under
 * test is driven through the UI.
 */
package com.solvano.account.gesturepwd;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.view.MotionEvent;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.altevia.gfb.main.home.MainActivity;
import com.solvano.account.AccountTestBase;
import com.solvano.account.R;
import com.solvano.account.login.LoginActivity;
import com.solvano.lib.UserInfoManager;
import com.solvano.lib.view.gestureView.LockPatternView;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** J8 gesture login, J9 setting a gesture, J10 changing or closing it. */
public class GesturePasswordTest extends AccountTestBase {
    private String mobile;

    @Before
    public void signedInUser() throws Exception {
        // A fresh number for each test, so that resend timers left by earlier tests cannot block
        // the codes this user needs.
        mobile = newMobile();
        addUser(mobile, "abc123");
        signIn(mobile, "abc123");
    }

    /** Drags a finger over the pad's dots, numbered 1 to 9 row by row as the saved password. */
    private static void draw(Activity screen, int... dots) {
        // Points are computed inside the padding and centred on a square grid, so the pad is
        // assumed to lay out three by three square cells.
        LockPatternView pad = screen.findViewById(R.id.lpv_lock_pattern);
        float width = pad.getWidth() - pad.getPaddingLeft() - pad.getPaddingRight();
        float height = pad.getHeight() - pad.getPaddingTop() - pad.getPaddingBottom();
        // The grid uses the shorter side. For a 600 by 800 content area the cell is 200 and the
        // grid is centred vertically: left is the left padding and top is the top padding plus
        // 100.
        float cell = Math.min(width, height) / 3;
        float left = pad.getPaddingLeft() + (width - 3 * cell) / 2;
        float top = pad.getPaddingTop() + (height - 3 * cell) / 2;
        // All events share one down time, so the drag takes no simulated time and only the
        // positions matter.
        long down = SystemClock.uptimeMillis();
        for (int i = 0; i < dots.length; i++) {
            // Column is (dot - 1) % 3 and row is (dot - 1) / 3. With cell 200, dot 6 gives column
            // 2 and row 1, so x = left + 500 and y = top + 300.
            float x = left + cell * ((dots[i] - 1) % 3) + cell / 2;
            float y = top + cell * ((dots[i] - 1) / 3) + cell / 2;
            // The first dot presses down and each later dot moves there, so the pad sees one
            // continuous stroke through the dots in the given order.
            int action = i == 0 ? MotionEvent.ACTION_DOWN : MotionEvent.ACTION_MOVE;
            pad.dispatchTouchEvent(MotionEvent.obtain(down, down, action, x, y, 0));
            // The finger lifts on the last dot, which is where the pad ends the pattern. A single
            // dot gets both the DOWN and the UP.
            if (i == dots.length - 1) {
                pad.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_UP, x, y, 0));
            }
        }
    }

    private String savedGesture() {
        // Reads the gesture from the server store, not from the app, so the assertions show what
        // actually reached the server.
        return server.getStore().findUser(mobile).gesturePassword;
    }

    private static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    @Test
    public void gestureDrawnTwiceAlikeIsSaved() throws Exception {
        // The flag extra 5 is put in here and must come back unchanged in the result intent.
        GestureSetActivity set = Robolectric.buildActivity(GestureSetActivity.class, new Intent().putExtra("flag", 5)).setup().get();
        draw(set, 1, 2, 3, 6, 9);
        // After the first drawing the screen asks for the same pattern a second time.
        assertEquals("请再次绘制手势密码图案", text(set, R.id.text_reset));
        draw(set, 1, 2, 3, 6, 9);

        waitUntil(set::isFinishing);
        // The gesture set screen finishes with result code 1, not with Activity.RESULT_OK.
        assertEquals(1, shadowOf(set).getResultCode());
        assertEquals(5, shadowOf(set).getResultIntent().getIntExtra("flag", 0));
        assertEquals("12369", savedGesture());
    }

    @Test
    public void gestureOfFewerThanFourDotsOrNotRepeatedAlikeIsDrawnAgain() throws Exception {
        GestureSetActivity set = Robolectric.buildActivity(GestureSetActivity.class).setup().get();
        // A three-dot pattern is rejected at once, and the reset prompt goes back to the
        // first-drawing text.
        draw(set, 1, 2, 3);
        assertEquals("最少链接4个点, 请重新输入", text(set, R.id.text_tip));
        assertEquals("请绘制手势密码图案", text(set, R.id.text_reset));
        draw(set, 1, 2, 3, 6, 9);
        // A second drawing that differs from the first throws away the first, so the next two
        // drawings must match each other.
        draw(set, 1, 4, 7, 8, 9);
        assertEquals("与上一次绘制不一致，请重新绘制", text(set, R.id.text_tip));
        assertEquals("请绘制手势密码图案", text(set, R.id.text_reset));

        draw(set, 1, 4, 7, 8, 9);
        draw(set, 1, 4, 7, 8, 9);
        waitUntil(set::isFinishing);
        assertEquals("14789", savedGesture());
    }

    @Test
    public void rightGestureLeadsToSettingANewOne() throws Exception {
        // The stored gesture is set directly on the server so that the verify screen has something
        // to check against.
        server.getStore().findUser(mobile).gesturePassword = "12369";
        GestureVerifyAcitivity change = Robolectric.buildActivity(GestureVerifyAcitivity.class).setup().get();
        draw(change, 1, 2, 3, 6, 9);

        // A right gesture starts the set screen and finishes the verify screen, so the user
        // replaces the gesture instead of keeping it.
        Intent next = nextScreen();
        assertEquals(GestureSetActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(change.isFinishing());
    }

    @Test
    public void gestureIsClosedOnceDrawnRight() throws Exception {
        server.getStore().findUser(mobile).gesturePassword = "12369";
        // With isVerify false the verify screen closes the gesture rather than changing it.
        GestureVerifyAcitivity close = Robolectric.buildActivity(GestureVerifyAcitivity.class, new Intent().putExtra("isVerify", false)).setup().get();
        draw(close, 1, 4, 7, 8, 9);
        // A wrong drawing leaves the screen open and shows the tip with 2 tries left.
        waitUntil(() -> text(close, R.id.text_tip).equals("密码错误，您还有2次机会尝试"));
        assertFalse(close.isFinishing());

        draw(close, 1, 2, 3, 6, 9);
        waitUntil(close::isFinishing);
        assertEquals(1, shadowOf(close).getResultCode());
        // Closing clears the gesture on the server, and the result code is 1 as on the set screen.
        assertNull(savedGesture());
    }

    @Test
    public void rightGestureUnlocksToHome() throws Exception {
        server.getStore().findUser(mobile).gesturePassword = "12369";
        GestureLoginAcitivity unlock = Robolectric.buildActivity(GestureLoginAcitivity.class).setup().get();
        draw(unlock, 1, 2, 3, 6, 9);

        assertEquals(MainActivity.class.getName(), nextScreen().getComponent().getClassName());
        assertTrue(unlock.isFinishing());
    }

    @Test
    public void threeWrongGesturesOfferLoginByPassword() throws Exception {
        server.getStore().findUser(mobile).gesturePassword = "12369";
        // Kept so the test can check at the end that password login issued a new token.
        String oldToken = UserInfoManager.getInstance().getToken();
        GestureLoginAcitivity unlock = Robolectric.buildActivity(GestureLoginAcitivity.class).setup().get();
        for (int attempt = 1; attempt <= 3; attempt++) {
            draw(unlock, 1, 4, 7, 8, 9);
            // Attempts 1 and 2 show 2 and then 1 tries left. The third attempt clears the tip, and
            // the choice popup appears instead.
            String tip = attempt < 3 ? "密码错误，您还有" + (3 - attempt) + "次机会尝试" : "";
            waitUntil(() -> text(unlock, R.id.text_tip).equals(tip));
        }
        PopupWindow choice = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertEquals("您已超过手势密码输入次数是否需要找回密码?", ((TextView) choice.getContentView().findViewById(com.solvano.lib.R.id.choose_content)).getText().toString());
        // The choice popup's negation button leads to a second popup that takes the login
        // password.
        click(choice.getContentView().findViewById(com.solvano.lib.R.id.negation));

        View passwordLogin = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        type(passwordLogin.findViewById(R.id.et_login_password), "abc123");
        click(passwordLogin.findViewById(R.id.btn_login));
        assertEquals(MainActivity.class.getName(), nextScreen().getComponent().getClassName());
        assertTrue(unlock.isFinishing());
        assertNotEquals(oldToken, UserInfoManager.getInstance().getToken());
    }

    @Test
    public void forgottenGestureIsClearedByLoggingInAgain() throws Exception {
        server.getStore().findUser(mobile).gesturePassword = "12369";
        GestureLoginAcitivity unlock = Robolectric.buildActivity(GestureLoginAcitivity.class).setup().get();
        // The forget link opens a dialog, and its positive button moves on to the login screen.
        click(unlock.findViewById(R.id.gesture_forget));
        click(ShadowDialog.getLatestDialog().findViewById(com.solvano.lib.R.id.positive));

        LoginActivity login = open(nextScreen());
        // The login screen opens with the phone field disabled, so the user cannot log in as a
        // different mobile.
        assertFalse(login.findViewById(R.id.et_phone).isEnabled());
        click(login.findViewById(R.id.tv_switch_login_type));
        type(login.findViewById(R.id.et_password), "abc123");
        click(login.findViewById(R.id.btn_login));
        Fragment[] policy = new Fragment[1];
        // The privacy dialog is added asynchronously after login, so the test polls for its
        // fragment before tapping agree.
        waitUntil(() -> (policy[0] = login.getSupportFragmentManager().findFragmentByTag("PrivacyPolicyDialog")) != null);
        click(policy[0].getView().findViewById(R.id.positive));

        Intent home = nextScreen();
        assertEquals(MainActivity.class.getName(), home.getComponent().getClassName());
        // Home opens with flag 4 on this path, and the server no longer holds a gesture for the
        // user.
        assertEquals(4, home.getIntExtra("flag", 0));
        assertTrue(login.isFinishing());
        assertNull(savedGesture());
    }
}
