/*
 * Receives WeChat SDK callbacks. onCreate and onNewIntent look up the share target registered
 * under the key "微信" in SharedSceneManager and pass the current intent to its API's handleIntent,
 * which calls back onReq or onResp on this activity. onResp logs the response, posts a WxHolder
 * with the response errCode on the default EventBus, then finishes the activity. If the lookup
 * returns null, nothing is dispatched, and exceptions thrown by handleIntent are only printed.
 */
package com.altevia.ajqh.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;

import com.solvano.lib.utils.CommonUtils;
import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.altevia.gfb.main.shared.SharedSceneManager;
import com.altevia.gfb.main.shared.api.WeChatSharedApi;

import org.greenrobot.eventbus.EventBus;

public class WXEntryActivity extends Activity implements IWXAPIEventHandler
{

    private int requestType;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The target under this key must be a WeChatSharedApi. The cast sits outside the try
        // block, so a target of another type throws in onCreate instead of being caught below.
        WeChatSharedApi weChatSharedApi = (WeChatSharedApi) SharedSceneManager.getInstance().findTarget("微信");
        if (weChatSharedApi != null) {
            try {
                weChatSharedApi.getApi().handleIntent(getIntent(), this);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    @Instrumented
    protected void onNewIntent(Intent intent)
    {
        VdsAgent.onNewIntent(this, intent);
        super.onNewIntent(intent);
        // setIntent has to come first. It makes getIntent() on the following lines return the new
        // intent; without it, handleIntent would process the intent that first started this
        // activity again.
        setIntent(intent);
        WeChatSharedApi weChatSharedApi = (WeChatSharedApi) SharedSceneManager.getInstance().findTarget("微信");
        if (weChatSharedApi != null) {
            try {
                weChatSharedApi.getApi().handleIntent(getIntent(), this);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onReq(BaseReq baseReq) {
        requestType = baseReq.getType();
        CommonUtils.logCaller(WXEntryActivity.class, String.format("weChat req transaction %s, type %s", baseReq.transaction, baseReq.getType()));
    }

    @Override
    public void onResp(BaseResp baseResp) {
        CommonUtils.logCaller(WXEntryActivity.class, String.format("weChat resp errorCode %s, errorMessage %s transcation %s errorStr %s", baseResp.errCode, baseResp.errStr, baseResp.transaction, baseResp.errStr));
        // response to launching a mini program
        if (baseResp.getType() == ConstantsAPI.COMMAND_LAUNCH_WX_MINIPROGRAM) {
            // This cast depends on the COMMAND_LAUNCH_WX_MINIPROGRAM check above. Other response types would throw here.
            WXLaunchMiniProgram.Resp launchMiniProgramResp = (WXLaunchMiniProgram.Resp) baseResp;
            String extraData =launchMiniProgramResp.extMsg;
            CommonUtils.logCaller(WXEntryActivity.class, String.format("mini app extra data %s", extraData));
        }
        // Lets the share screens know the result: errCode 0 means shared.
        WxHolder holder = new WxHolder();
        holder.value = baseResp.errCode;
        // Each response creates a new holder. Subscribers registered on the default bus for
        // WxHolder get it, including for cancel or error codes.
        EventBus.getDefault().post(holder);
        // The activity closes only after the result is posted. onReq does not finish it.
        finish();
    }
}
