package com.altevia.gfb.testsupport;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;

import com.solvano.account.R;
import com.solvano.account.login.LoginActivity;
import com.solvano.lib.UserInfoManager;

import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import static org.robolectric.Shadows.shadowOf;

/**
 * A customer registered on the replacement server and signed in through the app's own login
 * screen, so the app holds what a real login stores (UserInfoManager: token, phone, ids).
 */
public abstract class SignedInTestBase extends ServerTestBase {
    protected static final String MOBILE = "13800138000";
    protected static final String PASSWORD = "abc12345";
    protected static final String REAL_NAME = "张三丰";
    protected static final String IDENTITY_NO = "110101199003071233";

    /**
     * Each test starts signed out (the app keeps its session in memory too, across tests), and
     * with taps taken: ButterKnife ignores taps until a runnable it posts after one has run, which
     * a test ending at once (or a view never attached) would leave undone for the next tests.
     */
    @Before
    public void signedOutAndTapsTaken() throws Exception {
        UserInfoManager.getInstance().clearUserData();
        java.lang.reflect.Field enabled = Class.forName("butterknife.internal.DebouncingOnClickListener").getDeclaredField("enabled");
        enabled.setAccessible(true);
        enabled.setBoolean(null, true);
    }

    /** Registers the default customer with the extra fields given (JSON members) and signs in. */
    protected void signIn(String extraFields) throws Exception {
        admin("/admin/user", "{\"mobile\":\"" + MOBILE + "\",\"password\":\"" + PASSWORD + "\",\"realName\":\""
                + REAL_NAME + "\",\"identityNo\":\"" + IDENTITY_NO + "\"" + (extraFields.isEmpty() ? "" : "," + extraFields) + "}");
        Activity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        click(login.findViewById(R.id.tv_switch_login_type));
        ((EditText) login.findViewById(R.id.et_phone)).setText(MOBILE);
        ((EditText) login.findViewById(R.id.et_password)).setText(PASSWORD);
        click(login.findViewById(R.id.btn_login));
        waitUntil(() -> UserInfoManager.getInstance().isLoggedIn());
        login.finish();
        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
    }

    /**
     * Taps a view as a person does, then lets the main looper run: ButterKnife's click listeners
     * ignore a second tap until the looper has run after the first.
     */
    protected static void click(View view) {
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Starts the activity the app asked for last (an Intent it started), as Android would. */
    protected static <T extends Activity> T startNext(Class<T> type) {
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        if (next == null || next.getComponent() == null || !next.getComponent().getClassName().equals(type.getName())) {
            throw new AssertionError("expected " + type.getName() + " to be started, got " + next);
        }
        ActivityController<T> controller = Robolectric.buildActivity(type, next);
        return controller.setup().get();
    }
}
