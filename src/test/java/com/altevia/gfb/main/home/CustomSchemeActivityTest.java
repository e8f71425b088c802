/*
 * Checks that links on the app's custom scheme resolve, through the manifest, to
 * CustomSchemeActivity, which forwards to MainActivity, which then starts the page the link names.
 * The before step signs in a freshly registered user. follow walks a link through the first two
 * screens and returns the home intent. nextScreen takes the next started activity from the
 * application shadow, so each call consumes one started screen in order.
 */
package com.altevia.gfb.main.home;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;

import com.altevia.gfb.testsupport.ServerTestBase;
import com.altevia.gfb.testsupport.SignIn;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/** Deep links of the app's h5 and weex hosts: the home screen opens the page the link names. */
public class CustomSchemeActivityTest extends ServerTestBase {
    private Application app;

    /**
     * Before each test a guest session is set up, phone-state permission is granted, and then a
     * user is registered and logged in.
     */
    @Before
    public void signedIn() throws Exception {
        app = RuntimeEnvironment.getApplication();
        SignIn.asGuest();
        shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        SignIn.registerAndLogin(this, "13800000007", "");
    }

    private Intent nextScreen() throws InterruptedException {
        // A one-slot array lets the lambda store the intent it finds; checking next[0] first keeps
        // a later poll from overwriting it.
        Intent[] next = new Intent[1];
        waitUntil(() -> next[0] != null || (next[0] = shadowOf(app).getNextStartedActivity()) != null);
        return next[0];
    }

    /** A browser hands the link to whichever activity the manifest declares for it. */
    private Intent follow(String link) throws InterruptedException {
        Intent view = new Intent(Intent.ACTION_VIEW, Uri.parse(link)).addCategory(Intent.CATEGORY_BROWSABLE);
        // Resolving with BROWSABLE and MATCH_DEFAULT_ONLY checks the manifest's intent filter, not
        // just the class.
        ResolveInfo target = app.getPackageManager().resolveActivity(view, PackageManager.MATCH_DEFAULT_ONLY);
        assertEquals(CustomSchemeActivity.class.getName(), target.activityInfo.name);
        // Setting up CustomSchemeActivity starts MainActivity, and setting that up starts the
        // linked page, which the caller takes next.
        Robolectric.buildActivity(CustomSchemeActivity.class, view).setup();
        Intent home = nextScreen();
        assertEquals(MainActivity.class.getName(), home.getComponent().getClassName());
        Robolectric.buildActivity(MainActivity.class, home).setup();
        return home;
    }

    @Test
    public void h5LinkOpensItsProductPageInTheBrowser() throws Exception {
        Intent home = follow("ajqh://h5?pUrl=https%3A%2F%2Fh5.example%2Fp%3Fid%3D7&pId=P7&pTitle=%E5%88%86%E6%9C%9F");
        // The home intent carries source externalH5 and the product id taken from pId.
        assertEquals("externalH5", home.getStringExtra("source"));
        assertEquals("P7", home.getStringExtra("productId"));

        Intent page = nextScreen();
        assertEquals("com.solvano.web.WebAppActivity", page.getComponent().getClassName());
        assertEquals("https://h5.example/p?id=7", page.getStringExtra("url"));
        assertEquals("分期", page.getStringExtra("title"));
    }

    @Test
    public void weexLinkOpensTheWeexPageItNames() throws Exception {
        Intent home = follow("ajqh://weex?router=router_loanmarket&jsId=home");
        assertEquals("weex://ajqhapp?router=router_loanmarket&jsId=home", home.getStringExtra("LinkUrl"));

        Intent page = nextScreen();
        assertEquals("com.solvano.weex.ui.WeexCommonActivity", page.getComponent().getClassName());
        // router reaches the weex page as its url extra, and jsId keeps its name.
        assertEquals("router_loanmarket", page.getStringExtra("url"));
        assertEquals("home", page.getStringExtra("jsId"));
    }
}
