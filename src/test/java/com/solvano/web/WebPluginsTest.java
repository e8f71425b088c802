/*
 * Tests the web page's plugins by calling their Java methods directly, as the page's script would,
 * and then checking what the screen shows or starts. Each test opens a WebAppActivity the way the
 * app does. Some go through a "/web/helper" navigator start method, whose link starts
 * SchemeFilterActivity, which then starts the page. Others use the "/web/browser" route with url,
 * title and pluginTag. Before views are checked, the main looper is idled so that posted work has
 * run. location() plays the page's answer to the app's window.location.href poll, so the
 * URL-driven intercepts can be stepped through without running any script.
 */
package com.solvano.web;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Looper;
import android.util.Base64;
import android.view.View;

import com.alibaba.android.arouter.launcher.ARouter;
import com.altevia.gfb.main.shared.SharedListDialogFragment;
import com.solvano.lib.route.PageNavigator;
import com.solvano.lib.view.CommonDialog;
import com.solvano.lib.SchemeFilterActivity;
import com.solvano.web.dialog.AmountDialog;
import com.solvano.web.dialog.WithdrawTipsDialog;
import com.solvano.web.plugin.DiscountCouponsPlugin;
import com.solvano.web.plugin.SharedPlugin;
import com.solvano.weex.ui.WeexCommonActivity;
import com.solvano.weex.ui.WeexDialogActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import java.io.ByteArrayOutputStream;

/**
 * J19-J22: the page plugins "shared", "discountCoupon" and "zmAuthCapturePlugin", and the
 * loan-product pages' intercepts, each on a page opened as the app opens it.
 */
public class WebPluginsTest extends WebTestBase {

    /** J19: the page offers a share icon; tapping it opens the share sheet for the page's link. */
    @Test
    public void sharedShowsShareIconThatOpensTheShareSheet() {
        // This activity only serves as the caller the navigator starts from. The contract page
        // goes out as a link, so SchemeFilterActivity has to be opened before the WebAppActivity
        // it starts in turn.
        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        ((PageNavigator) ARouter.getInstance().build("/web/helper").navigation()).startSharedContract(caller, null);
        open(SchemeFilterActivity.class);
        WebAppActivity page = open(WebAppActivity.class);
        SharedPlugin shared = (SharedPlugin) web(page).getJavascriptInterface("shared");

        // showShare takes a single JSON string. shareIcon carries a real PNG from pngBase64, while
        // iconBase64 and iconUrl are left empty, and webUrl is the invite page on the test server.
        shared.showShare("{\"shareIcon\":\"" + pngBase64() + "\",\"title\":\"邀请好友\",\"subTitle\":\"一起来\","
                + "\"iconBase64\":\"\",\"iconUrl\":\"\",\"webUrl\":\"" + server.getRootUrl() + "h5/#/invite\"}");
        // Idling here lets the share icon be set on title_right before its visibility is asserted.
        shadowOf(Looper.getMainLooper()).idle();
        View icon = page.findViewById(R.id.title_right);
        assertEquals(View.VISIBLE, icon.getVisibility());
        icon.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The share sheet is looked up by its class name as the fragment tag, after a second idle
        // lets the fragment transaction commit.
        assertNotNull(page.getSupportFragmentManager().findFragmentByTag(SharedListDialogFragment.class.getName()));
    }

    /** J20: the coupons page gets the coupons it was opened with and shows their usage notes. */
    @Test
    public void discountCouponGivesTheCouponsAndShowsTheirNotes() {
        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        Bundle extras = new Bundle();
        // The coupons travel as a JSON string inside a nested "extras" bundle, and
        // getDiscountCoupons must hand back exactly that string.
        extras.putString("discountCoupons", "[{\"id\":\"c1\",\"amount\":5}]");
        Bundle bundle = new Bundle();
        bundle.putBundle("extras", extras);
        // as the order page opens its coupons
        ((PageNavigator) ARouter.getInstance().build("/web/helper").navigation()).startShowDiscountCoupons(caller, bundle);
        open(SchemeFilterActivity.class);
        WebAppActivity page = open(WebAppActivity.class);
        DiscountCouponsPlugin coupons = (DiscountCouponsPlugin) web(page).getJavascriptInterface("discountCoupon");

        assertEquals("[{\"id\":\"c1\",\"amount\":5}]", coupons.getDiscountCoupons());
        // The notes JSON prepares the title bar's right text. Clicking that text opens a
        // CommonDialog whose message is the JSON's "message" field.
        coupons.setDiscountCouponsDescAlert("{\"title\":\"使用说明\",\"message\":\"满100可用\"}");
        shadowOf(Looper.getMainLooper()).idle();
        page.findViewById(R.id.title_right_textview).performClick();
        CommonDialog notes = (CommonDialog) ShadowDialog.getLatestDialog();
        assertEquals("满100可用", notes.getMessageView().getText().toString());
    }

    /** J21: the page the credit check opens closes with success once the auth reaches its success link. */
    @Test
    public void zmAuthSuccessLinkClosesThePageWithSuccess() {
        ARouter.getInstance().build("/web/browser").withString("url", server.getRootUrl() + "zm/auth")
                .withString("title", "芝麻信用").withString("pluginTag", "zmAuthCapturePlugin").navigation();
        WebAppActivity page = open(WebAppActivity.class);

        // An address that is not the success link is not taken over and leaves the page open. The
        // success link, even with a query like "?code=1", returns true and finishes the page with
        // RESULT_OK.
        assertFalse(web(page).getWebViewClient().shouldOverrideUrlLoading(page.getWebView(), server.getRootUrl() + "zm/step2"));
        assertFalse(page.isFinishing());
        assertTrue(web(page).getWebViewClient().shouldOverrideUrlLoading(page.getWebView(), server.getRootUrl() + "zm/zmauth/success?code=1"));
        assertTrue(page.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(page).getResultCode());
    }

    /**
     * J22: a loan product's page is watched: at the credit wait it sends to the VIP intercept, at
     * the withdrawal the tips show and closing asks for the amount; back offers other products.
     */
    @Test
    public void loanProductPageIsInterceptedAlongItsSteps() {
        // "products" lists the other loan products as JSON. The back step further down is expected
        // to offer them through the intercept overlay.
        ARouter.getInstance().build("/web/browser").withString("url", "https://core.ddcash.cn/h5/index")
                .withString("title", "豆豆钱").withString("pluginTag", "appModel")
                .withString("products", "[{\"id\":\"p2\",\"productName\":\"其他产品\",\"productUrl\":\"https://other.example/\"}]")
                .navigation();
        WebAppActivity page = open(WebAppActivity.class);

        // Each location() call answers one poll. At creditWait the page starts WeexCommonActivity
        // on the "fydvip" line with the route router_vipIntercept.
        location(page, "https://core.ddcash.cn/h5/creditWait");
        Intent vip = nextScreen();
        assertEquals(WeexCommonActivity.class.getName(), vip.getComponent().getClassName());
        assertEquals("router_vipIntercept", vip.getStringExtra("url"));
        assertEquals("fydvip", vip.getStringExtra("jsId"));

        location(page, "https://core.ddcash.cn/h5/homeWithdraw");
        assertTrue(ShadowDialog.getLatestDialog() instanceof WithdrawTipsDialog);
        // The tips dialog is dismissed so that the next getLatestDialog check sees a dialog shown
        // later, not this one.
        ShadowDialog.getLatestDialog().dismiss();

        // Back does not close the page. It starts the transparent Weex overlay with
        // router_webintercept.
        page.onBackPressed();
        Intent others = nextScreen();
        assertEquals(WeexDialogActivity.class.getName(), others.getComponent().getClassName());
        assertEquals("router_webintercept", others.getStringExtra("url"));

        // The close icon shows AmountDialog instead of finishing, so the page stays open.
        page.findViewById(R.id.iv_web_close).performClick();
        assertTrue(ShadowDialog.getLatestDialog() instanceof AmountDialog);
        assertFalse(page.isFinishing());
    }

    /** The page's script answers the app's poll of window.location.href. */
    private static void location(WebAppActivity page, String href) {
        // Idling runs the app's queued evaluateJavascript call. Robolectric's WebView runs no
        // script, so the test checks that the last script was the location poll. It then feeds the
        // callback a JSON-quoted string, since evaluateJavascript reports string results
        // JSON-encoded.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("window.location.href", web(page).getLastEvaluatedJavascript());
        web(page).getLastEvaluatedJavascriptCallback().onReceiveValue("\"" + href + "\"");
    }

    private static String pngBase64() {
        // Makes a blank 8x8 ARGB bitmap, compresses it to PNG and encodes it with NO_WRAP. Without
        // NO_WRAP, the inserted line breaks would fall inside the JSON string it is spliced into.
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        return Base64.encodeToString(out.toByteArray(), Base64.NO_WRAP);
    }
}
