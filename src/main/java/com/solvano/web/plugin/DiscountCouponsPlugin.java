/*
 * Serves a coupon page under the plugin name discountCoupon. getDiscountCoupons returns the coupon
 * JSON that came in the launching intent's extras. setDiscountCouponsDescAlert puts the right
 * title-bar text "使用说明" in place, and tapping it opens a confirm dialog showing the title and
 * message the page sent.
 */
package com.solvano.web.plugin;

import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Parcelable;
import android.view.Gravity;
import android.view.View;
import android.webkit.JavascriptInterface;

import com.solvano.lib.executor.MainThreadPoster;
import com.solvano.lib.utils.DialogUtils;
import com.solvano.lib.utils.ExtraParser;
import com.solvano.web.annotation.PluginName;

/**
 * 点打卡券android回调
 *
 */
@PluginName("discountCoupon")
public class DiscountCouponsPlugin extends Plugin {

    @JavascriptInterface
    public String getDiscountCoupons() {

        // "{}" is returned when the intent has no extras at all.
        String resultJson = "{}";

        Bundle bundle = webContext.getIntent().getExtras();
        if (bundle != null) {
            // Bundle.getString with a default also returns "{}" when the key is absent or maps to
            // null.
            resultJson = bundle.getString("discountCoupons", resultJson);

        }
        return resultJson;
    }

    @JavascriptInterface
    public void setDiscountCouponsDescAlert(final String json) {

        // Both values are read from the JSON on the bridge thread, before the UI work is posted,
        // and are captured as finals for the click listener.
        final String alertTitle = ExtraParser.getJsonValue(json, "title");
        final String message = ExtraParser.getJsonValue(json, "message");

        MainThreadPoster.getInstance().post(new Runnable() {
            @Override
            public void run() {
                webContext
                        .getTitleBuilder()
                        .setRightText("使用说明")
                        .setRightIconListener(
                                new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {

                                        // title,message
                                        DialogUtils
                                                .showConfirmDialog(webContext,
                                                        alertTitle,
                                                        message,
                                                        "确定",
                                                        new DialogInterface.OnClickListener() {
                                                            @Override
                                                            public void onClick(DialogInterface dialog, int which) {
                                                                dialog.dismiss();
                                                            }
                                                        })
                                                .getMessageView()
                                                .setGravity(Gravity.START);
                                    }
                                });
            }
        });

    }
}
