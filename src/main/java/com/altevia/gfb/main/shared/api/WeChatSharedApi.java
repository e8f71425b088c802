/*
 * Sends WeChat share and mini program launch requests through the WeChat open SDK. Public methods
 * carrying SharedAction are the entry points AnnotatedMethodRouter finds by scene and channel.
 * Each takes a Context and SharedParams and hands off to a private builder for text, web page or
 * image, whose flag chooses the timeline or the chat session. Every path first calls initWXApi, so
 * one IWXAPI, created on first use with the application context and registered, serves all
 * requests, and each request returns the SDK's sendReq result.
 */
package com.altevia.gfb.main.shared.api;

import android.content.Context;
import android.graphics.Bitmap;
import android.support.annotation.WorkerThread;

import com.solvano.lib.route.MiniAppLauncher;
import com.solvano.lib.utils.BitmapUtils;
import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXImageObject;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXTextObject;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.altevia.gfb.main.shared.SharedParams;
import com.altevia.gfb.main.shared.ShareTarget;
import com.altevia.gfb.main.shared.annotation.SharedAction;
import com.altevia.global.App;

public class WeChatSharedApi implements MiniAppLauncher, ShareTarget {

    private IWXAPI mWXApi;

    public WeChatSharedApi() {
        initWXApi(App.getInstance());
    }


    //分享文本
    private boolean sharedText(Context context, SharedParams sharedParams, boolean timeLine) {
        initWXApi(context);
        WXTextObject wxTextObject = new WXTextObject();
        // The shared text itself comes from extraInfo; the content only fills the description.
        wxTextObject.text = sharedParams.getExtraInfo();

        WXMediaMessage mediaMessage = new WXMediaMessage();
        mediaMessage.mediaObject = wxTextObject;
        mediaMessage.description = sharedParams.getContent();
        // The thumbnail is scaled to 100 by 100 before use, unlike sharedUrl, which passes it as
        // given.
        mediaMessage.setThumbImage(BitmapUtils.scaleBitmap(sharedParams.getThumbnail(), 100, 100));

        SendMessageToWX.Req req = new SendMessageToWX.Req();
        req.transaction = buildTransaction("text");
        req.message = mediaMessage;
        req.scene = timeLine ? SendMessageToWX.Req.WXSceneTimeline : SendMessageToWX.Req.WXSceneSession;
        return mWXApi.sendReq(req);
    }

    //分享网页 (timeLine 为true则分享到朋友圈)
    private boolean sharedUrl(Context context, SharedParams sharedParams, boolean timeLine) {
        initWXApi(context);
        WXWebpageObject wxWebPageObject = new WXWebpageObject();
        wxWebPageObject.webpageUrl = sharedParams.getLink();

        WXMediaMessage mediaMessage = new WXMediaMessage();
        mediaMessage.mediaObject = wxWebPageObject;
        mediaMessage.title = sharedParams.getTitle();
        mediaMessage.description = sharedParams.getContent();
        mediaMessage.setThumbImage(sharedParams.getThumbnail());

        SendMessageToWX.Req req = new SendMessageToWX.Req();
        req.transaction = buildTransaction("webpage");
        req.message = mediaMessage;
        req.scene = timeLine ? SendMessageToWX.Req.WXSceneTimeline : SendMessageToWX.Req.WXSceneSession;
        return mWXApi.sendReq(req);
    }

    //分享图片
    private boolean sharedImage(Context context, SharedParams sharedParams, boolean timeLine) {
        initWXApi(context);
        // The preview image is both the shared image and the thumbnail source, so it must be
        // non-null with a nonzero width.
        WXImageObject wxImageObject = new WXImageObject(sharedParams.getPreviewImage());

        WXMediaMessage mediaMessage = new WXMediaMessage();
        mediaMessage.mediaObject = wxImageObject;
        // The thumbnail is 150 pixels wide with the height kept in proportion: a 1200 by 800
        // preview gives 150 by 800*150/1200 = 100, and integer division truncates any fraction.
        mediaMessage.thumbData = BitmapUtils.bitmapToPngBytes(Bitmap.createScaledBitmap(sharedParams.getPreviewImage(),
                150, sharedParams.getPreviewImage().getHeight() * 150 / sharedParams.getPreviewImage().getWidth(), true), true);

        SendMessageToWX.Req req = new SendMessageToWX.Req();
        req.transaction = buildTransaction("img");
        req.message = mediaMessage;
        req.scene = timeLine ? SendMessageToWX.Req.WXSceneTimeline : SendMessageToWX.Req.WXSceneSession;
        return mWXApi.sendReq(req);
    }

    @SharedAction(scene = "sharedMiniApp", channel = "小程序")
    public boolean launchMiniApp(Context context, SharedParams sharedParams) {
        initWXApi(context);
        WXLaunchMiniProgram.Req req = new WXLaunchMiniProgram.Req();
        // miniprogramType takes the int scene passed in, for example by the MiniAppLauncher
        // overload below, and path takes the id stored by setMiniProgramId.
        req.miniprogramType = sharedParams.getScene();
        req.path = sharedParams.getMiniProgramId();
        req.userName = "YOUR_MINI_PROGRAM_ID";
        return mWXApi.sendReq(req);
    }

    /**
     * These channel strings must equal the ones the router is asked for exactly, since
     * TextUtils.equals compares them character by character.
     */
    @SharedAction(scene = "sharedWeb", channel = "微信")
    @WorkerThread
    public boolean sharedUrlToSession(Context context, SharedParams sharedParams) {
        return sharedUrl(context, sharedParams, false);
    }

    @SharedAction(scene = "sharedWeb", channel = "朋友圈")
    @WorkerThread
    public boolean sharedUrlToTimeline(Context context, SharedParams sharedParams) {
        return sharedUrl(context, sharedParams, true);
    }

    @SharedAction(scene = "sharedText", channel = "微信")
    @WorkerThread
    public boolean sharedTextToSession(Context context, SharedParams sharedParams) {
        return sharedText(context, sharedParams, false);
    }

    @SharedAction(scene = "sharedText", channel = "朋友圈")
    @WorkerThread
    public boolean sharedTextToTimeline(Context context, SharedParams sharedParams) {
        return sharedText(context, sharedParams, true);
    }

    @SharedAction(scene = "sharedImage", channel = "微信")
    @WorkerThread
    public boolean sharedImageToSession(Context context, SharedParams sharedParams) {
        return sharedImage(context, sharedParams, false);
    }


    public IWXAPI getApi() {
        return mWXApi;
    }

    private void initWXApi(Context context) {
        // The instance is created only once; later calls with another context reuse it, and it
        // keeps the application context rather than the one passed in.
        if (mWXApi == null) {
            mWXApi = WXAPIFactory.createWXAPI(context.getApplicationContext(), "YOUR_WECHAT_APP_ID");
            mWXApi.registerApp("YOUR_WECHAT_APP_ID");
        }
    }


    private String buildTransaction(final String type) {
        // Gives each request a distinct tag, such as "webpage" followed by the current time in
        // milliseconds; a null type gives the time alone.
        return type == null ? String.valueOf(System.currentTimeMillis()) : type + System.currentTimeMillis();
    }


    @Override
    public void launchMiniApp(Context context, String miniId, int scene) {
        SharedParams sharedParams = new SharedParams();
        sharedParams.setMiniProgramId(miniId);
        sharedParams.setScene(scene);
        // The boolean result of the annotated method is discarded here.
        launchMiniApp(context, sharedParams);
    }

    @Override
    public void init(Context context) {
        // Because the constructor already calls initWXApi with App, this call leaves an existing
        // instance unchanged.
        initWXApi(context);
    }
}
