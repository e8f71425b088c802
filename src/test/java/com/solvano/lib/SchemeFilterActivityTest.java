/*
 * Checks that a view intent with the app's scheme link resolves to SchemeFilterActivity, which
 * then starts the matching page for a result. The started page gets the link's query parameters
 * and the incoming intent's own extras. The web-link test also sends a result back through the
 * Robolectric shadow and expects the filter to pass RESULT_OK on and finish. The goods-link test
 * checks only the started page and its extras.
 */
package com.solvano.lib;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;

import com.altevia.gfb.testsupport.AppTestBase;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;

/**
 * Links of the app's own scheme and host: "/web" opens the browser, "/goods" the goods page, each
 * with the link's parameters.
 */
public class SchemeFilterActivityTest extends AppTestBase {

    @Test
    public void webLinkOpensTheBrowserAndHandsItsResultBack() {
        Application app = RuntimeEnvironment.getApplication();
        Intent view = new Intent(Intent.ACTION_VIEW,
                Uri.parse("ajqh://cn.apass.ajqh/web?url=https%3A%2F%2Fh5.example%2Fhelp&title=%E5%B8%AE%E5%8A%A9"))
                .addCategory(Intent.CATEGORY_BROWSABLE).putExtra("from", "push");
        // Adding CATEGORY_BROWSABLE and using MATCH_DEFAULT_ONLY resolves the link the way a
        // browser would, so this fails if the manifest's intent filter stops matching this scheme
        // and host.
        ResolveInfo target = app.getPackageManager().resolveActivity(view, PackageManager.MATCH_DEFAULT_ONLY);
        assertEquals(SchemeFilterActivity.class.getName(), target.activityInfo.name);

        // setup() runs create, start and resume, so the forwarding has already happened and the
        // started intent is queued when this returns.
        ActivityController<SchemeFilterActivity> controller = Robolectric.buildActivity(SchemeFilterActivity.class, view).setup();
        ShadowActivity.IntentForResult page = shadowOf(controller.get()).getNextStartedActivityForResult();
        assertEquals("com.solvano.web.WebAppActivity", page.intent.getComponent().getClassName());
        // The filter starts the page with request code 399, and receiveResult below finds that
        // pending request by the same intent.
        assertEquals(399, page.requestCode);
        // The url and title are percent-encoded in the link, so these checks show they are decoded
        // before being copied as extras.
        assertEquals("https://h5.example/help", page.intent.getStringExtra("url"));
        assertEquals("帮助", page.intent.getStringExtra("title"));
        // "from" is not in the link but is an extra of the view intent, so the filter forwards the
        // incoming extras as well as the query.
        assertEquals("push", page.intent.getStringExtra("from"));

        // receiveResult matches the pending request by its intent and delivers the answer to the
        // filter's onActivityResult, which is expected to set the same code and finish.
        shadowOf(controller.get()).receiveResult(page.intent, Activity.RESULT_OK, new Intent().putExtra("done", true));
        assertTrue(controller.get().isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(controller.get()).getResultCode());
    }

    @Test
    public void goodsLinkOpensTheGoodsPage() {
        // No BROWSABLE category and no resolve check here: the activity is built directly from the
        // intent.
        Intent view = new Intent(Intent.ACTION_VIEW, Uri.parse("ajqh://cn.apass.ajqh/goods?id=1024&source=share"));
        SchemeFilterActivity filter = Robolectric.buildActivity(SchemeFilterActivity.class, view).setup().get();
        ShadowActivity.IntentForResult page = shadowOf(filter).getNextStartedActivityForResult();
        assertEquals("com.solvano.shopping.goods.details.GoodsDetailsActivityJd", page.intent.getComponent().getClassName());
        assertEquals("1024", page.intent.getStringExtra("id"));
        assertEquals("share", page.intent.getStringExtra("source"));
    }
}
