/*
 * Wraps placing a phone call and composing an SMS in a runtime permission request. Each method
 * sets one permission and a callback on the shared PermissionRequest, then request(context) either
 * fires onAllowed at once or hands off to a permission fragment. Because the request object is a
 * single shared instance, each call replaces whatever permissions and callback were set before.
 */
package com.solvano.lib.permission;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.solvano.lib.permission.callback.PermissionCallbackAdapter;
import com.solvano.lib.utils.ToastUtils2;

import java.util.List;

public class CallAndSmsHelper {
    /**
     * 拨打电话
     */
    public static void callPhone(final Context context, final String phone) {
        PermissionRequest.getInstance().setPermissions(Manifest.permission.CALL_PHONE)
                .setCallback(new PermissionCallbackAdapter() {
                    @Override
                    public void onAllowed() {
                        // ACTION_CALL places the call directly instead of opening the dialer,
                        // which is why CALL_PHONE has to be granted first.
                        Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + phone));
                        context.startActivity(intent);
                    }

                    @Override
                    public void refused(List<String> refuses) {
                        super.refused(refuses);
                        ToastUtils2.showLongToast("您需要在设置-应用程序-示例应用开启拨打电话权限");
                    }
                }).request(context);
    }

    /**
     * 发短信
     */
    public static void sendSms(final Context context, final String phone, final String body) {
        PermissionRequest.getInstance().setPermissions(Manifest.permission.SEND_SMS)
                .setCallback(new PermissionCallbackAdapter() {
                    @Override
                    public void onAllowed() {
                        // The smsto: URI and the sms_body extra fill in the recipient and the text
                        // in the messaging app.
                        Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.parse("smsto:" + phone));
                        intent.putExtra("sms_body", body);
                        context.startActivity(intent);
                    }
                }).request(context);
    }
}
