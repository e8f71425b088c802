package com.solvano.web;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.alibaba.android.arouter.launcher.ARouter;
import com.solvano.lib.UserInfoManager;
import com.solvano.web.plugin.AppModelPlugin;
import com.solvano.web.plugin.CommonPlugin;
import com.solvano.weex.ui.WeexCommonActivity;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.android.controller.ActivityController;

import java.util.HashMap;

/**
 * J13, J17, J18: the in-app web page "/web/browser" (url, title, pluginTag) and the JavaScript
 * interfaces it adds, "Android" (always) and the page's plugin, called here as the page's script
 * would call them (Robolectric's WebView runs no script).
 */
public class WebPageTest extends WebTestBase {

    private WebAppActivity openPage(String url, String title, String pluginTag) {
        // as the home screen opens a product's page
        ARouter.getInstance().build("/web/browser").withString("url", url).withString("title", title)
                .withString("pluginTag", pluginTag).withBoolean("fixedTitle", true).navigation();
        return open(WebAppActivity.class);
    }

    @Test
    public void pageLoadsItsUrlUnderItsTitleWithItsPlugins() {
        String url = server.getRootUrl() + "h5/#/product?id=7";
        WebAppActivity page = openPage(url, "好物推荐", "appModel");
        assertEquals(url, web(page).getLastLoadedUrl());
        assertEquals("好物推荐", title(page));
        assertTrue(web(page).getJavascriptInterface("Android") instanceof CommonPlugin);
        assertTrue(web(page).getJavascriptInterface("appModel") instanceof AppModelPlugin);
    }

    /** A load error shows the retry view in place of the page; retry loads the failed url again. */
    @Test
    public void loadErrorOffersRetryThatReloads() {
        String url = server.getRootUrl() + "h5/#/a";
        WebAppActivity page = openPage(url, "页面", "appModel");
        web(page).getWebViewClient().onReceivedError(page.getWebView(), -2, "net::ERR", url + "?b");
        View retry = page.findViewById(com.solvano.lib.R.id.btn_retry);
        assertEquals(View.GONE, page.getWebView().getVisibility());
        assertEquals(View.VISIBLE, ((View) retry.getParent()).getVisibility());
        retry.performClick();
        assertEquals(url + "?b", web(page).getLastLoadedUrl());
    }

    /** Only web addresses load; anything else shows the retry view. */
    @Test
    public void addressThatIsNotWebShowsRetry() {
        WebAppActivity page = openPage("ftp://host/file", "页面", "appModel");
        assertEquals(null, web(page).getLastLoadedUrl());
        assertEquals(View.VISIBLE, ((View) page.findViewById(com.solvano.lib.R.id.btn_retry).getParent()).getVisibility());
    }

    /** J17: "Android" opens a link in a new page, sets the title and closes the page. */
    @Test
    public void androidInterfaceOpensLinksRetitlesAndCloses() {
        WebAppActivity page = openPage(server.getRootUrl() + "h5/#/a", "页面", "appModel");
        CommonPlugin android = (CommonPlugin) web(page).getJavascriptInterface("Android");

        android.gotoPage("open", server.getRootUrl() + "h5/#/b");
        WebAppActivity next = open(WebAppActivity.class);
        assertEquals(server.getRootUrl() + "h5/#/b", web(next).getLastLoadedUrl());
        assertTrue(web(next).getJavascriptInterface("appModel") instanceof AppModelPlugin);

        android.setTitle("新标题");
        assertEquals("新标题", title(page));
        android.action("close");
        assertTrue(page.isFinishing());
    }

    /** J18: "appModel" gives the signed-in user, opens Weex pages and sets the page's result. */
    @Test
    public void appModelGivesUserOpensWeexAndSetsResult() throws Exception {
        UserInfoManager.getInstance().setToken("t-1");
        UserInfoManager.getInstance().setPhone("13800000001");
        UserInfoManager.getInstance().setUserId("42");
        ActivityController<WebAppActivity> controller;
        ARouter.getInstance().build("/web/browser").withString("url", server.getRootUrl() + "h5/#/a")
                .withString("pluginTag", "appModel").navigation();
        controller = openScreen(WebAppActivity.class);
        AppModelPlugin appModel = (AppModelPlugin) web(controller.get()).getJavascriptInterface("appModel");

        JSONObject user = new JSONObject(appModel.getUserInfo());
        assertEquals("t-1", user.getString("token"));
        assertEquals("13800000001", user.getString("mobile"));
        assertEquals("42", user.getString("customerId"));
        assertEquals(1, appModel.userLoginStatus());

        appModel.openWeex("fydvip", "router_vip", "{\"source\":\"h5\"}");
        Intent weex = nextScreen();
        assertEquals(WeexCommonActivity.class.getName(), weex.getComponent().getClassName());
        assertEquals("router_vip", weex.getStringExtra("url"));
        assertEquals("fydvip", weex.getStringExtra("jsId"));
        assertEquals("h5", ((HashMap<?, ?>) weex.getSerializableExtra("params")).get("source"));

        appModel.setResult(String.valueOf(Activity.RESULT_OK), "{\"paid\":1}");
        assertTrue(controller.get().isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(controller.get()).getResultCode());
        assertEquals("{\"paid\":1}", shadowOf(controller.get()).getResultIntent().getStringExtra("result"));
    }
}
