/*
 * Starts the Moxie SDK's taobao authorization task from a caller's activity and hands each
 * callback payload back as a JSON string. launch builds the MxParam from the params map, using
 * mobile as the user id and apiKey as the API key, and titles the screen with a fixed label. init
 * does nothing.
 */
package com.altevia.gfb.main.sdk;

import android.app.Activity;
import android.content.Context;

import com.solvano.lib.service.ActivityLauncher;
import com.solvano.lib.service.StringCallback;
import com.solvano.lib.utils.ExtraParser;
import com.moxie.client.exception.MoxieException;
import com.moxie.client.manager.MoxieCallBack;
import com.moxie.client.manager.MoxieCallBackData;
import com.moxie.client.manager.MoxieContext;
import com.moxie.client.manager.MoxieSDK;
import com.moxie.client.model.MxParam;
import com.moxie.client.model.TitleParams;

import java.util.Map;

public class TaobaoAuthSdk implements ActivityLauncher {

    @Override
    public void init(Context context) {

    }

    @Override
    public void launch(Activity activity, Map<String, String> params, final StringCallback callback) {
        TitleParams titleParams = new TitleParams.Builder().title("淘宝认证").build();
        // Map.get returns null for a missing key, and that null is passed on to MxParam unchanged.
        String mobile = params.get("mobile");
        String api = params.get("apiKey");
        MxParam mxParam = new MxParam();
        mxParam.setTitleParams(titleParams);
        mxParam.setTaskType("taobao");
        mxParam.setUserId(mobile);
        mxParam.setApiKey(api);

        MoxieSDK.getInstance().start(activity, mxParam, new MoxieCallBack() {
            @Override
            public void onError(MoxieContext context, MoxieException e) {

            }

            @Override
            public boolean callback(MoxieContext context, MoxieCallBackData backData) {
                // A null payload or a null caller callback skips the JSON step, but the super
                // callback's return value is still returned.
                if (null != backData) {
                    if (null != callback) {
                        callback.onResult(ExtraParser.getGson().toJson(backData));
                    }
                }
                return super.callback(context, backData);
            }

            @Override
            public void onStatusChange(MoxieContext context, MoxieCallBackData backData) {

            }
        });
    }

}
