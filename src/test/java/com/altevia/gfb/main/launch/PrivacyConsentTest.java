/*
 * Checks the privacy-agreement step that the launch runs for a signed-in customer. The launch asks
 * the server whether the customer has agreed; if not, it shows PrivacyPolicyDialog and starts
 * nothing. Agreeing records the agreement and goes home still signed in. Declining keeps the
 * dialog, and the server still reports no agreement. A prior agreement skips the dialog, and a
 * fresh server that does not know the customer makes the launch sign out and still go home.
 */
package com.altevia.gfb.main.launch;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.support.v4.app.Fragment;

import com.altevia.gfb.R;
import com.altevia.gfb.main.home.MainActivity;
import com.altevia.gfb.testsupport.ServerTestBase;
import com.altevia.gfb.testsupport.SignIn;
import com.solvano.lib.UserInfoManager;
import com.solvano.lib.config.EnvConfig;

import gfbserver.GfbServer;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/** A signed-in customer must have agreed to the privacy policy before the launch goes on. */
public class PrivacyConsentTest extends ServerTestBase {
    private Application app;

    @Before
    public void signedInCustomerWhoHasSeenTheGuide() throws Exception {
        app = RuntimeEnvironment.getApplication();
        SignIn.asGuest();
        GuideHelper.markFirstLaunch();
        // Signs in the same mobile that the agreement query and save below name.
        SignIn.registerAndLogin(this, "13800000001", "");
    }

    private Intent nextScreen() throws InterruptedException {
        Intent[] next = new Intent[1];
        waitUntil(() -> next[0] != null || (next[0] = shadowOf(app).getNextStartedActivity()) != null);
        return next[0];
    }

    private String agreed() throws Exception {
        // Queries the server's agreement record for this mobile; the tests look for
        // havePrivacyAgree 1 or 0 in the reply.
        return admin("appwebv2/data/ws/rest/agreement/query/privacy/agreement", "{\"mobile\":\"13800000001\"}");
    }

    @Test
    public void customerWhoHasNotAgreedAgreesInTheDialogAndGoesHome() throws Exception {
        LaunchActivityCompat launch = Robolectric.buildActivity(LaunchActivityCompat.class).setup().get();
        Fragment[] dialog = new Fragment[1];
        // The dialog is looked up by its tag and polled for, since it may appear only after setup
        // returns.
        waitUntil(() -> (dialog[0] = launch.getSupportFragmentManager().findFragmentByTag("PrivacyPolicyDialog")) != null);
        assertTrue(dialog[0] instanceof PrivacyPolicyDialog);
        // While the dialog is up the launch has started nothing.
        assertNull(shadowOf(app).getNextStartedActivity());

        // The button is found in the dialog fragment's own view.
        dialog[0].getView().findViewById(R.id.positive).performClick();
        assertEquals(MainActivity.class.getName(), nextScreen().getComponent().getClassName());
        assertTrue(agreed().contains("\"havePrivacyAgree\":\"1\""));
        assertTrue(UserInfoManager.getInstance().isLoggedIn());
    }

    @Test
    public void customerWhoHasAgreedGoesStraightOn() throws Exception {
        // Saves the agreement on the server before the launch starts.
        admin("appwebv2/data/ws/rest/agreement/save/privacy/agreement", "{\"mobile\":\"13800000001\",\"agreeDesc\":\"privacyxieyi\"}");
        LaunchActivityCompat launch = Robolectric.buildActivity(LaunchActivityCompat.class).setup().get();

        assertEquals(MainActivity.class.getName(), nextScreen().getComponent().getClassName());
        // No dialog was ever added.
        assertNull(launch.getSupportFragmentManager().findFragmentByTag("PrivacyPolicyDialog"));
    }

    @Test
    public void decliningKeepsTheDialogAndLeadsNowhere() throws Exception {
        LaunchActivityCompat launch = Robolectric.buildActivity(LaunchActivityCompat.class).setup().get();
        Fragment[] dialog = new Fragment[1];
        waitUntil(() -> (dialog[0] = launch.getSupportFragmentManager().findFragmentByTag("PrivacyPolicyDialog")) != null);

        // "不同意" only tells the customer he must agree; the dialog stays and nothing opens.
        dialog[0].getView().findViewById(R.id.negation).performClick();
        assertTrue(dialog[0].isAdded());
        assertNull(shadowOf(app).getNextStartedActivity());
        // Declining leaves the server's flag at 0.
        assertTrue(agreed().contains("\"havePrivacyAgree\":\"0\""));
    }

    @Test
    public void customerTheServerNoLongerKnowsIsSignedOutAndGoesHome() throws Exception {
        // The customer's record is gone from the server (it answers an error): the app signs out.
        server.stop();
        server = new GfbServer();
        server.start(0);
        // EnvConfig is pointed at the new server's root URL, so the app talks to a server without
        // the account.
        EnvConfig.select(app, EnvConfig.LOCAL, server.getRootUrl());
        Robolectric.buildActivity(LaunchActivityCompat.class).setup();

        assertEquals(MainActivity.class.getName(), nextScreen().getComponent().getClassName());
        // The sign-in is cleared, yet the launch still reaches the home screen.
        assertFalse(UserInfoManager.getInstance().isLoggedIn());
    }
}
