package com.altevia.gfb.main.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Intent;

import com.altevia.gfb.testsupport.ServerTestBase;
import com.altevia.gfb.testsupport.SignIn;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.util.Map;

/** A link handed to the home screen (the opening ad, a deep link, an H5 product) opens its page. */
public class HomeLinkTest extends ServerTestBase {
    private Application app;

    @Before
    public void guest() {
        app = RuntimeEnvironment.getApplication();
        // Each test starts signed out, and the tests that need a customer sign in on their own.
        SignIn.asGuest();
        // Granted before: the home screen asks for it otherwise, and that request opens first.
        shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE);
    }

    /** The home screen started with a link, as the ad screen starts it; returns the page it opens. */
    private Intent open(String linkUrl) throws InterruptedException {
        return open(linkUrl, null);
    }

    /** The same, from a source (a notification's link: "NOTIFICATION"). */
    private Intent open(String linkUrl, String source) throws InterruptedException {
        // Every link gets the same title and product P100, so the guest test can check that login
        // receives all three extras; source stays null unless a notification is mimicked.
        Intent link = new Intent(app, MainActivity.class).putExtra("LinkUrl", linkUrl)
                .putExtra("LinkTitle", "新人专享").putExtra("productId", "P100").putExtra("source", source);
        // setup() drives the activity through create, start and resume; the page it opens is then
        // read from the application's started-activity queue.
        Robolectric.buildActivity(MainActivity.class, link).setup();
        Intent[] next = new Intent[1];
        // getNextStartedActivity removes the intent it returns, so the one-element array keeps it
        // across polls and the short-circuit stops polling once it is found; a lambda can only
        // capture an effectively final local, hence the array.
        waitUntil(() -> next[0] != null || (next[0] = shadowOf(app).getNextStartedActivity()) != null);
        return next[0];
    }

    @Test
    public void h5LinkOpensTheBrowser() throws Exception {
        SignIn.registerAndLogin(this, "13800000004", "");
        Intent page = open("https://h5.example/product?id=P100");

        assertEquals("com.solvano.web.WebAppActivity", page.getComponent().getClassName());
        assertEquals("https://h5.example/product?id=P100", page.getStringExtra("url"));
        assertEquals("新人专享", page.getStringExtra("title"));
        // The web page is opened with this plugin tag and a fixed title, not one taken from the
        // page.
        assertEquals("appModel", page.getStringExtra("pluginTag"));
        assertTrue(page.getBooleanExtra("fixedTitle", false));
    }

    /** A notification's product opens as the server has it: a members' product opens for members only. */
    @Test
    public void notificationProductOpensForMembersOnly() throws Exception {
        SignIn.registerAndLogin(this, "13800000007", "");
        // Marks P100 as a members' product with applyStatus 1 before the notification link
        // arrives.
        admin("/admin/product", "{\"productId\":\"P100\",\"applyStatus\":\"1\",\"vipProduct\":true}");
        Intent vip = open("https://h5.example/product?id=P100", "NOTIFICATION");
        // A customer without membership is sent to the members' page fydvip instead of the
        // product.
        assertEquals("com.solvano.weex.ui.WeexCommonActivity", vip.getComponent().getClassName());
        assertEquals("fydvip", vip.getStringExtra("jsId"));

        // Membership now ends one day (86,400,000 ms) after the current time, so the second open
        // sees an active member and gets the product's web page.
        admin("/admin/account", "{\"mobile\":\"13800000007\",\"vipExpireAt\":" + (System.currentTimeMillis() + 86400000L) + "}");
        Intent page = open("https://h5.example/product?id=P100", "NOTIFICATION");
        assertEquals("com.solvano.web.WebAppActivity", page.getComponent().getClassName());
        assertEquals("https://h5.example/product?id=P100", page.getStringExtra("url"));
    }

    @Test
    public void weexLinkOpensTheWeexPageItNames() throws Exception {
        SignIn.registerAndLogin(this, "13800000005", "");
        Intent page = open("weex://ajqhapp?router=router_vip&jsId=fydvip&from=ad");

        assertEquals("com.solvano.weex.ui.WeexCommonActivity", page.getComponent().getClassName());
        assertEquals("router_vip", page.getStringExtra("url"));
        assertEquals("fydvip", page.getStringExtra("jsId"));
        // Query parameters other than router and jsId arrive as a serializable map under params,
        // here from=ad.
        assertEquals("ad", ((Map<?, ?>) page.getSerializableExtra("params")).get("from"));
    }

    @Test
    public void guestIsSentToLoginWithTheLinkKept() throws Exception {
        Intent login = open("https://h5.example/product?id=P100");

        assertEquals("com.solvano.account.login.LoginActivity", login.getComponent().getClassName());
        assertEquals("https://h5.example/product?id=P100", login.getStringExtra("LinkUrl"));
        assertEquals("新人专享", login.getStringExtra("LinkTitle"));
        assertEquals("P100", login.getStringExtra("productId"));
    }

    @Test
    public void weexLinkWithoutParametersDoesNotBreakTheHomeScreen() throws Exception {
        SignIn.registerAndLogin(this, "13800000006", "");
        // The query is the bare word null, with no router or jsId; the home screen must still open
        // the page and not fail.
        Intent page = open("weex://ajqhapp?null");

        assertEquals("com.solvano.weex.ui.WeexCommonActivity", page.getComponent().getClassName());
    }
}
