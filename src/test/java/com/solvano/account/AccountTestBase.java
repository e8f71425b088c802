package com.solvano.account;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.altevia.gfb.testsupport.ServerTestBase;
import com.solvano.lib.UserInfoManager;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;

/**
 * The account screens against the replacement server: users set up through /admin, SMS codes read
 * as the phone would show them (/admin/sms), screens opened from the intents the app starts.
 */
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public abstract class AccountTestBase extends ServerTestBase {
    private static int mobiles;

    /** A mobile no test used before: the app's SMS resend timers live as long as the process. */
    protected static String newMobile() {
        return String.format("1370013%04d", ++mobiles);
    }

    protected void addUser(String mobile, String password) throws IOException {
        admin("admin/user", "{\"mobile\":\"" + mobile + "\",\"password\":\"" + password + "\"}");
    }

    /** A session of the user on this device, saved as the app saves it after login. */
    protected void signIn(String mobile, String password) throws IOException {
        String login = admin("appwebv2/data/ws/rest/operation/login", "{\"username\":\"" + mobile + "\",\"password\":\"" + password + "\",\"deviceId\":\"device-1\"}");
        UserInfoManager.getInstance().setToken(login.replaceAll(".*\"token\":\"(\\w+)\".*", "$1"));
        UserInfoManager.getInstance().setPhone(mobile);
    }

    /** The last code the server sent to the mobile for the type. */
    protected String smsCode(String mobile, String type) throws IOException {
        return admin("admin/sms", "{\"mobile\":\"" + mobile + "\",\"smsType\":\"" + type + "\"}").replaceAll(".*\"code\":\"(\\d+)\".*", "$1");
    }

    protected void advanceServerClock(long ms) throws IOException {
        admin("admin/clock", "{\"advanceMs\":" + ms + "}");
    }

    /** Waits for the next activity the app starts. */
    protected static Intent nextScreen() throws InterruptedException {
        Intent[] next = new Intent[1];
        waitUntil(() -> next[0] != null || (next[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null);
        return next[0];
    }

    /** Waits for the app to start an activity of the type, passing over others it starts. */
    protected static Intent nextScreen(Class<? extends Activity> type) throws InterruptedException {
        Intent[] found = new Intent[1];
        waitUntil(() -> {
            for (Intent next; found[0] == null && (next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null; ) {
                found[0] = type.getName().equals(next.getComponent().getClassName()) ? next : null;
            }
            return found[0] != null;
        });
        return found[0];
    }

    /** Opens the activity the intent names, as the system would. */
    protected static <T extends Activity> T open(Intent intent) throws ClassNotFoundException {
        @SuppressWarnings("unchecked")
        Class<T> type = (Class<T>) Class.forName(intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    protected static void type(View field, String text) {
        ((TextView) field).setText(text);
    }

    protected static void click(View view) {
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    protected static void waitForToast(String text) throws InterruptedException {
        waitUntil(() -> text.equals(ShadowToast.getTextOfLatestToast()));
    }
}
