/*
 * Turns a map of payment parameters into a WeChat PayReq and hands it to the WeChat app through
 * the open SDK. If the app is missing, it shows a toast instead. init must run before setParams,
 * because setParams uses the IWXAPI that init creates and registers.
 */
package com.altevia.gfb.main.c;

import android.content.Context;

import com.solvano.lib.route.ParameterSink;
import com.solvano.lib.utils.ActivityInjector;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.util.Map;

public class WeChatPay implements ParameterSink {

    private IWXAPI api;

    @Override
    public void setParams(Map<String, String> param) {
        // Each PayReq field is copied from the map key of the same name, so a missing key leaves
        // that field null.
        if (api.isWXAppInstalled()) {
            PayReq req = new PayReq();
            req.appId = param.get("appId");
            req.partnerId = param.get("partnerId");
            req.prepayId = param.get("prepayId");
            req.packageValue = param.get("packageValue");
            req.nonceStr = param.get("nonceStr");
            req.timeStamp = param.get("timeStamp");
            req.sign = param.get("sign");
            api.sendReq(req);
        } else {
            ActivityInjector.showToast("目前您的微信版本过低或未安装微信，请选择其它支付方式",
                    1, 0L);
        }
    }

    @Override
    public void init(Context context) {
        // The null check makes repeated init calls keep the first API instance and its
        // registration.
        if (null == api) {
            api = WXAPIFactory.createWXAPI(context, "YOUR_WECHAT_APP_ID");
            api.registerApp("YOUR_WECHAT_APP_ID");
        }
    }

}
