/*
 * Covers after-sale services for an order already received. One test files a return entirely
 * through the screens: order details, the after-sale form, a reason from a dialog, a picture
 * handed back as if from the gallery, then submit. The other files the return through the shop
 * API, then enters the courier of the goods sent back on the progress screen. Both rely on the
 * order prepared by receivedOrder and on the tab index given to details to find it in 我的订单.
 */
package com.solvano.shopping.orders;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.alibaba.android.arouter.launcher.ARouter;
import com.solvano.lib.UserInfoManager;
import com.solvano.shopping.R;
import com.solvano.shopping.ShopTestBase;
import com.solvano.shopping.data.req.ReqAfterSaleReturn;
import com.solvano.shopping.orders.entity.OrderDetailsActivity;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Collections;

/** After-sale services of received orders: filing a return, then sending the goods back. */
@Config(qualifiers = "w360dp-h1600dp")
public class AfterSaleTest extends ShopTestBase {

    /** The details of the customer's order of 保湿面霜, opened from a tab of 我的订单. */
    private OrderDetailsActivity details(int tab) throws Exception {
        // The tab index is passed as orderType; these tests use 0 for the received order and 4
        // once a return has been filed.
        ARouter.getInstance().build("/shopping/myOrders").withInt("orderType", tab).navigation(RuntimeEnvironment.getApplication());
        final MyOrderActivity orders = next(MyOrderActivity.class);
        waitUntil(() -> shows(orders, "保湿面霜"));
        clickText(orders, "保湿面霜");
        return next(OrderDetailsActivity.class);
    }

    @Test
    public void returnOfReceivedGoodsIsFiled() throws Exception {
        login(10000);
        receivedOrder();
        // Storage permissions are granted before the form opens, for the gallery pick further
        // down.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);
        final OrderDetailsActivity details = details(0);
        waitUntil(() -> shows(details, "售后服务"));
        clickText(details, "售后服务");
        final AfterSaleAct afterSale = next(AfterSaleAct.class);
        tap(afterSale, R.id.option_sale_shop);
        waitUntil(() -> shows(afterSale, "退货原因") && shows(afterSale, "¥129.00"));
        tap(afterSale, R.id.stv_after_sale_reason);
        waitUntil(() -> shows(dialog(), "请选择退货原因"));
        // The reason dialog is confirmed as it opens, without choosing a row.
        tap(dialog().findViewById(R.id.btn_confirm));
        // A picture of the goods, picked from the gallery.
        tap(((ViewGroup) afterSale.findViewById(R.id.ll_add_image_parent)).getChildAt(0));
        waitUntil(() -> shows(dialog(), "从手机相册选择"));
        clickText(dialog(), "从手机相册选择");
        File picture = new File(RuntimeEnvironment.getApplication().getCacheDir(), "goods.png");
        try (FileOutputStream out = new FileOutputStream(picture)) {
            // A real 40×40 PNG is written to the cache directory, so the Uri handed back below
            // points to a readable image file.
            Bitmap.createBitmap(40, 40, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        ShadowActivity screen = shadowOf(afterSale);
        // The gallery request may not have started when the dialog closes, so the test waits for
        // it. receiveResult then answers that request with RESULT_OK and the file's Uri, as the
        // gallery would.
        waitUntil(() -> screen.peekNextStartedActivityForResult() != null);
        screen.receiveResult(screen.getNextStartedActivityForResult().intent, Activity.RESULT_OK,
                new Intent().setData(Uri.fromFile(picture)));
        // Waiting for submit to become enabled keeps the tap from landing on a disabled button.
        waitUntil(() -> afterSale.findViewById(R.id.btn_commit).isEnabled());
        tap(afterSale, R.id.btn_commit);
        waitUntil(() -> shows(dialog(), "提交成功"));
        clickText(dialog(), "我知道了");
        final MyOrderActivity service = next(MyOrderActivity.class);
        waitUntil(() -> shows(service, "售后服务中"));
    }

    @Test
    public void courierOfReturnedGoodsIsSubmitted() throws Exception {
        login(10000);
        String orderId = receivedOrder();
        ReqAfterSaleReturn req = new ReqAfterSaleReturn();
        req.setUserId(UserInfoManager.getInstance().getUid());
        req.setOrderId(orderId);
        // One 保湿面霜 (SKU 120101, count "1") is returned at ¥129.0 with the operate and reason codes
        // as given.
        req.setOperate("0");
        req.setReason("RR00");
        req.setReturnPrice("129.0");
        req.setReturngoodsInfo(Collections.singletonList(new ReqAfterSaleReturn.ReturngoodsInfoBean("120101", "1")));
        shopApi().aftersaleReturn(req).execute();
        final OrderDetailsActivity details = details(4);
        waitUntil(() -> shows(details, "售后进度"));
        clickText(details, "售后进度");
        final AfterSaleDetailsAct progress = next(AfterSaleDetailsAct.class);
        waitUntil(() -> shows(progress, "提交退货物流单号") && shows(progress, "北京市朝阳区商城售后中心"));
        // The courier form of the step: company, number, submit.
        View step = texts(progress.getWindow().getDecorView(), "提交退货物流单号").get(0);
        // The courier form is found by position: the fifth child of the step title's parent holds
        // the company field, the number field and the submit button at indices 0, 1 and 2. A
        // change to that layout breaks this lookup.
        ViewGroup form = (ViewGroup) ((ViewGroup) step.getParent()).getChildAt(4);
        ((EditText) form.getChildAt(0)).setText("顺丰速运");
        ((EditText) form.getChildAt(1)).setText("SF2002");
        tap(form.getChildAt(2));
        waitUntil(() -> shows(dialog(), "确认提交后不可修改"));
        clickText(dialog(), "确认");
        // After submitting, the form is expected to lock: its button is gone and the company field
        // is disabled.
        waitUntil(() -> "物流信息提交成功".equals(toast()) && form.getChildAt(2).getVisibility() == View.GONE
                && !form.getChildAt(0).isEnabled());
    }
}
