package com.solvano.web;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import com.alibaba.android.arouter.launcher.ARouter;
import com.solvano.lib.SchemeFilterActivity;
import com.solvano.lib.route.PageNavigator;
import com.solvano.web.plugin.AppModelPlugin;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;

/**
 * J14, J15: the configured H5 pages ("/web/helper" opens entries of assets web_app.json as app
 * links, ajqh://cn.apass.ajqh/web?...) and app links themselves (SchemeFilterActivity routes /web
 * to the web page and hands its result back).
 */
public class WebLinksTest extends WebTestBase {

    /** J14: the help center opens through the app link as the configured page. */
    @Test
    public void helpCenterOpensAsItsConfiguredPage() {
        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        // as the title bar's menu entry "帮助中心" does
        ((PageNavigator) ARouter.getInstance().build("/web/helper").navigation()).startHelpCenter(caller, null);
        ShadowActivity.IntentForResult started = shadowOf(caller).getNextStartedActivityForResult();
        Intent link = started.intent;
        assertEquals("ajqh://cn.apass.ajqh/web", link.getData().toString().split("\\?")[0]);
        assertEquals(399, started.requestCode);
        Robolectric.buildActivity(SchemeFilterActivity.class, withComponent(link)).setup();
        WebAppActivity page = open(WebAppActivity.class);

        String url = web(page).getLastLoadedUrl();
        assertTrue(url, url.startsWith("http") && url.endsWith("#/helpCenter"));
        assertEquals("帮助中心", title(page));
        assertTrue(web(page).getJavascriptInterface("appModel") instanceof AppModelPlugin);
    }

    /** A configured page opened with parameters gets them in its address. */
    @Test
    public void parametersGoIntoTheConfiguredPagesAddress() {
        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        Bundle bundle = new Bundle();
        bundle.putString("userId", "42");
        // as appModel's startH5Bill opens the orders page
        ((PageNavigator) ARouter.getInstance().build("/web/helper").navigation()).startMyOrder(caller, bundle);
        open(SchemeFilterActivity.class);
        WebAppActivity page = open(WebAppActivity.class);
        assertTrue(web(page).getLastLoadedUrl(), web(page).getLastLoadedUrl().endsWith("#/myOrder?userId=42"));
        assertEquals("我的订单", title(page));
    }

    /** J15: a link from outside opens the web page, whose result goes back through the link screen. */
    @Test
    public void appLinkOpensTheWebPageAndHandsBackItsResult() {
        String target = server.getRootUrl() + "h5/#/activity?id=3";
        Intent link = new Intent(Intent.ACTION_VIEW, Uri.parse("ajqh://cn.apass.ajqh/web?pluginTag=appModel&title=活动&url=" + Uri.encode(target)));
        ActivityController<SchemeFilterActivity> filter = Robolectric.buildActivity(SchemeFilterActivity.class, withComponent(link)).setup();
        ActivityController<WebAppActivity> page = openScreen(WebAppActivity.class);
        assertEquals(target, web(page.get()).getLastLoadedUrl());
        assertEquals("活动", title(page.get()));

        ((AppModelPlugin) web(page.get()).getJavascriptInterface("appModel")).setResult(String.valueOf(Activity.RESULT_OK), "done");
        Intent forward = shadowOf(filter.get()).getNextStartedActivityForResult().intent;
        shadowOf(filter.get()).receiveResult(forward, shadowOf(page.get()).getResultCode(), shadowOf(page.get()).getResultIntent());
        assertTrue(filter.get().isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(filter.get()).getResultCode());
        assertEquals("done", shadowOf(filter.get()).getResultIntent().getStringExtra("result"));
    }

    private Intent withComponent(Intent link) {
        return new Intent(link).setClassName(app, app.getPackageManager().resolveActivity(link, 0).activityInfo.name);
    }
}
