/*
 * Bridges page JavaScript to native screens and data under the plugin name Android: each
 * @JavascriptInterface method is called from the WebView's own background thread, so most of them
 * hand their work to the UI thread through runOnUiThread or MainThreadPoster before touching views
 * or starting screens. Screens are reached through ARouter paths, and several methods report back
 * by posting a MessageEvent on EventBus and then finishing the activity. The page address is
 * recorded in onWebPageStart and checked before getWithdrawCashInfo hands out its token. Camera
 * and signature screens are launched for a result, and onActivityResult turns that result into a
 * JavaScript call back into the page.
 */
package com.solvano.web.plugin;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;

import com.alibaba.android.arouter.facade.Postcard;
import com.alibaba.android.arouter.launcher.ARouter;
import com.solvano.lib.MessageEvent;
import com.solvano.lib.UserInfoManager;
import com.solvano.lib.permission.PermissionRequest;
import com.solvano.lib.permission.callback.PermissionCallbackAdapter;
import com.solvano.lib.route.PageNavigator;
import com.solvano.lib.route.Refreshable;
import com.solvano.lib.route.TokenProvider;
import com.solvano.lib.service.auth.AuthService;
import com.solvano.lib.executor.MainThreadPoster;
import com.solvano.lib.utils.AppUtils;
import com.solvano.lib.utils.BitmapUtils;
import com.solvano.lib.utils.CommonUtils;
import com.solvano.lib.utils.DictionaryUtils;
import com.solvano.lib.utils.ExtraParser;
import com.solvano.lib.utils.NetworkUtils;
import com.solvano.lib.utils.ToastUtils2;
import com.solvano.lib.view.AppWebView;
import com.solvano.web.annotation.PluginName;
import com.solvano.web.manager.WebApp;
import com.solvano.web.manager.WebAppLoader;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * js回调native 通用接口
 *
 */
@PluginName("Android")
public class CommonPlugin extends Plugin {

    /**
     * The action strings are compared with TextUtils.equals, so a null action matches none of them
     * and does nothing.
     */
    public static final String ACTION_HOME = "home";

    public static final String ACTION_LOGIN = "login";
    public static final String ACTION_OPEN = "open";
    public static final String ACTION_CLOSE = "close";

    /**
     * The request code for the signature screen. onActivityResult tests it first and returns, so a
     * signature result never reaches the photo branch.
     */
    public static final int REQUEST_SIGN = 100;

    /** The address of the page shown now, set when its load starts. */
    private volatile String pageUrl;

    /**
     * Only "home" and "login" have an effect. Any other action, null included, still posts a
     * runnable that does nothing.
     */
    @JavascriptInterface
    public void gotoPage(final String action) {

        webContext.runOnUiThread(new Runnable() {
            @Override
            public void run() {

                if (TextUtils.equals(action, ACTION_HOME)) {

                    ARouter.getInstance().build("/main/home").navigation(webContext.getActivityContext());

                } else if (TextUtils.equals(action, ACTION_LOGIN)) {

                    // 清除所有用户/订单状态
                    UserInfoManager.getInstance().clearUserData();

                    // 清空ContentView
                    Object contentManager = ARouter.getInstance().build("/reserved/manager").navigation();
                    // Runs after clearUserData, so the reserved content manager refreshes against
                    // user data that is already cleared. It refreshes only when the route resolves
                    // to a Refreshable.
                    if (contentManager != null && contentManager instanceof Refreshable) {
                        ((Refreshable) contentManager).refresh();
                    }

                    // go to login
                    Object authService = ARouter.getInstance().build("/main/onekeylogin").navigation();
                    if (authService != null && authService instanceof AuthService) {
                        // The map asks the auth service for a clear-top launch with finishAll set.
                        // Both callbacks passed are null, so nothing here reacts to the login
                        // outcome.
                        Map<String, Object> flags = new HashMap<>();
                        flags.put("flags", Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        flags.put("finishAll", true);
                        ((AuthService) authService).authenticate(webContext, flags, null, null);
                    }
                }
            }
        });
    }

    @JavascriptInterface
    public void gotoPage(final String action, final String url) {

        // Checked on the calling bridge thread before anything is posted. An empty url, or any
        // action other than "open", is dropped silently.
        if (!TextUtils.isEmpty(url) && TextUtils.equals(action, ACTION_OPEN)) {

            webContext.runOnUiThread(new Runnable() {
                @Override
                public void run() {

                    // The browser screen gets a single-space title and the plugin tag "appModel"
                    // along with the url.
                    ARouter.getInstance().build("/web/browser").withString("url", url).withString("title", " ").withString("pluginTag", "appModel").navigation(webContext.getActivityContext());
                }
            });
        }
    }

    @JavascriptInterface
    public void action(final String action) {

        // Only "close" finishes the activity. Every other action is ignored.
        if (TextUtils.equals(action, ACTION_CLOSE)) {

            webContext.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    webContext.finish();
                }
            });
        }
    }

    /**
     * 设置title右边icon的是否显示
     *
     * @param params
     */
    @JavascriptInterface
    public void setTitleRightIconVisibility(final String params) {
        MainThreadPoster.getInstance().post(new Runnable() {
            @Override
            public void run() {
                JSONObject jsonObject;
                try {
                    // Expects JSON such as {"visibility":false}, which maps to GONE rather than
                    // INVISIBLE. A missing key or malformed text throws a JSONException, which is
                    // caught, so the icon stays as it was.
                    jsonObject = new JSONObject(params);
                    boolean visibility = jsonObject.getBoolean("visibility");
                    int isVisibility = visibility ? View.VISIBLE : View.GONE;
                    webContext.getTitleBuilder().setRightIconVisibility(isVisibility);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    @Override
    public void onWebPageStart(WebView view, String url, Bitmap favicon) {
        super.onWebPageStart(view, url, favicon);
        // Written on the UI thread and read by getWithdrawCashInfo on the bridge thread, which is
        // why the field is volatile.
        pageUrl = url;
    }

    /**
     * Whether the url has the scheme, host and port of one of the web apps' hosts.
     */
    private static boolean isAppPage(String url) {
        // String.valueOf turns a null url into the text "null". That has no host, so it never
        // matches, and a null pageUrl gives false.
        Uri page = Uri.parse(String.valueOf(url));
        for (WebApp app : WebAppLoader.getInstance().getWebApps().values()) {
            Uri own = Uri.parse(String.valueOf(app.getHost()));
            // App hosts with no parseable host are skipped. Ports are compared as parsed, so an
            // explicit port on one side against none (-1) on the other does not match, even for
            // the scheme's default port.
            if (own.getHost() != null && TextUtils.equals(own.getScheme(), page.getScheme())
                    && TextUtils.equals(own.getHost(), page.getHost()) && own.getPort() == page.getPort()) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void onDestroy() {

        // Posted rather than run inline. The base logging in super.onDestroy therefore runs first,
        // and the title-bar receiver is unregistered later on the main thread.
        MainThreadPoster.getInstance().post(new Runnable() {
            @Override
            public void run() {
                webContext.getTitleBuilder().unregisterMessageReceiver();
            }
        });

        super.onDestroy();
    }


    /**
     * 提现-获取请求所需要所有参数
     *
     * @return
     */
    @JavascriptInterface
    public String getWithdrawCashInfo() {
        // The request's token and parameters go only to a page of the app's own web hosts.
        if (!isAppPage(pageUrl)) {
            // Errors come back as JSON text, so the page can parse every reply the same way.
            return "{\"error\":\"page not allowed.\"}";
        }

        Object pageService = ARouter.getInstance().build("/main/withdrawCashInfoGetter").navigation();
        if (null != pageService && pageService instanceof TokenProvider) {
            // Whatever the provider at this route returns is handed to the page unchanged.
            return ((TokenProvider) pageService).getToken(); // 获取参数
        }
        return "{\"error\":\"route path not found.\"}";
    }

    @JavascriptInterface
    public void openCamera(final String kindStr) {
        // Only the allowed case is handled, so a denied permission does nothing here.
        PermissionRequest.getInstance()
                .setPermissions(Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                .setCallback(new PermissionCallbackAdapter() {
                    @Override
                    public void onAllowed() {
                        // The converted kind is used both as the "type" extra and as the request
                        // code. The camera result therefore arrives in onActivityResult with
                        // requestCode equal to kind.
                        int kind = DictionaryUtils.toSideCode(kindStr);
                        ARouter.getInstance().build("/main/camera").
                                withInt("type", kind).navigation(webContext, kind);
                    }
                }).request(webContext);
    }

    @JavascriptInterface
    public void gotoChangeBankCard(final String id, final String date, final String signatureAuditStatus, final String signFailureNum) {
        webContext.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // The event goes out only when both the audit status and the failure count are
                // non-empty. id and date may be empty. The page finishes in either case.
                if (!TextUtils.isEmpty(signatureAuditStatus) && !TextUtils.isEmpty(signFailureNum)) {
                    //判断是信审失败还是人脸失败从而给back传不同的值回去
                    Map<String, String> map = new HashMap<>();
                    map.put("id", id);
                    map.put("date", date);
                    map.put("signatureAuditStatus", signatureAuditStatus);
                    map.put("signFailureNum", signFailureNum);
                    String idJson = ExtraParser.toJson(map);
                    // The four fields are serialized to one JSON string and posted on the default
                    // EventBus for whichever subscriber listens for MessageEvent.
                    EventBus.getDefault().post(new MessageEvent(idJson));
                }
                webContext.finish();
            }
        });
    }

    @JavascriptInterface
    public void gotoEtakeForIdentity(final String content) {

        webContext.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (!TextUtils.isEmpty(content)) {
                    // An empty content posts no event, but the page still finishes.
                    EventBus.getDefault().post(new MessageEvent(content));
                }
                webContext.finish();
            }
        });
    }


    @JavascriptInterface
    public void goBackHome() {
        webContext.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Steps back through the WebView history while it has any, and finishes the
                // activity only from the first page.
                if (webContext.getWebView().canGoBack()) {
                    webContext.getWebView().goBack();
                } else {
                    webContext.finish();
                }
            }
        });
    }

    /**
     * 调用系统发短信e
     *
     * @param phone
     * @param content
     */
    @JavascriptInterface
    public void sendSms(final String phone, final String content) {
        try {
            // The phone text is appended to "smsto:" as given. If starting the SMS screen throws,
            // for example because no activity handles the intent, a toast is shown instead.
            Intent sendIntent = new Intent(Intent.ACTION_SENDTO, Uri.parse("smsto:" + phone));
            sendIntent.putExtra("sms_body", content);
            webContext.startActivity(sendIntent);
        } catch (Exception e) {
            ToastUtils2.showToast("请在权限管理中允许发送短信");
            AppUtils.getPopupWindow().dismiss();
        }
    }

    /**
     * 提示用户网络异常
     */
    @JavascriptInterface
    public int tipCustemrNetError() {
        // Returns 0 when connected and 1 when not, so the page treats 1 as the error case.
        return CommonUtils.isNetworkConnected(webContext.getApplicationContext()) ? 0 : 1;
    }

    /**
     * webView netError设置title
     *
     * @param title
     */
    @JavascriptInterface
    public void setTitle(final String title) {
        webContext.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // A null or empty title hides the whole title bar instead of showing it with an
                // empty caption.
                if (!TextUtils.isEmpty(title)) {
                    webContext.getTitleBuilder().showTitleBar();
                    webContext.getTitleBuilder().setMiddleTitleText(title);
                } else {
                    webContext.getTitleBuilder().hideTitleBar();
                }
            }
        });

    }

    /**
     * 打开签名页面
     */
    @JavascriptInterface
    public void startSignature(final String json) {
        webContext.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try {
                    JSONObject jsonObject = new JSONObject(json);
                    Postcard builder = ARouter.getInstance().build("/main/signature");
                    Iterator<String> keys = jsonObject.keys();
                    // Every key in the page's JSON becomes a string extra. The four user fields
                    // are added afterwards, so they replace any same-named keys the page sent.
                    while (keys.hasNext()) {
                        String next = keys.next();
                        builder.withString(next, jsonObject.getString(next));
                    }
                    builder.withString("mobile", UserInfoManager.getInstance().getPhone());
                    builder.withString("token", UserInfoManager.getInstance().getToken());
                    builder.withString("customerId", UserInfoManager.getInstance().getUserId());
                    builder.withString("userId", UserInfoManager.getInstance().getUid());
                    // Started with REQUEST_SIGN, so the outcome comes back through
                    // onActivityResult as appSignSuc() on RESULT_OK.
                    builder.navigation(webContext, REQUEST_SIGN);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * 打开签名页面，并带上flag标记
     */
    @JavascriptInterface
    public void startSignatureForResult(final String json) {
        webContext.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try {
                    JSONObject jsonObject = new JSONObject(json);
                    Postcard builder = ARouter.getInstance().build("/main/signature");
                    Iterator<String> keys = jsonObject.keys();
                    while (keys.hasNext()) {
                        String next = keys.next();
                        builder.withString(next, jsonObject.getString(next));
                    }
                    builder.withString("mobile", UserInfoManager.getInstance().getPhone());
                    builder.withString("token", UserInfoManager.getInstance().getToken());
                    builder.withString("customerId", UserInfoManager.getInstance().getUserId());
                    builder.withString("userId", UserInfoManager.getInstance().getUid());
                    // Differs from startSignature only by this extra flag of 1.
                    builder.withInt("flag", 1);
                    builder.navigation(webContext, REQUEST_SIGN);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * web页面结束自身
     */
    @JavascriptInterface
    public void finishSelf() {
        webContext.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                webContext.finish();
            }
        });

    }

    /**
     * 展示签名审核，并结束当前页面
     */
    @JavascriptInterface
    public void startSignAutiding(final String signatureType) {
        webContext.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Bundle bundle = new Bundle();
                bundle.putString("signatureType", signatureType);
                bundle.putString("mobile", UserInfoManager.getInstance().getPhone());
                bundle.putString("token", UserInfoManager.getInstance().getToken());
                // The helper page is started only if the route resolves to a PageNavigator. The
                // current page finishes either way.
                Object pageService = ARouter.getInstance().build("/web/helper").navigation();
                if (null != pageService && pageService instanceof PageNavigator) {
                    ((PageNavigator) pageService).startShowSignAutiding(webContext, bundle);
                }
                webContext.finish();
            }
        });

    }

    /**
     * 原生调用js的方式，在androi4.4版本后使用evaluateJavascript， 以前还用loadUrl
     *
     * @param webview
     * @param jscode
     */
    private void execute(AppWebView webview, String jscode) {
        // evaluateJavascript exists from API 19 (KITKAT) on. Older versions run the code by
        // loading it as a "javascript:" URL.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            webview.evaluateJavascript(jscode, null);
        } else {
            jscode = "javascript:" + jscode;
            webview.loadUrl(jscode);
        }
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // For the signature request, only RESULT_OK calls back into the page, and the method
        // returns on any result code.
        if (requestCode == REQUEST_SIGN) {
            if (resultCode == Activity.RESULT_OK) {
                execute(webContext.getWebView(), "appSignSuc()");
            }
            return;
        }

        // Other requests are handled only when data is present, and by result code alone; the
        // request code is not checked. Result code 40002 reads the image path, and if the file
        // exists, Base64-encodes it and passes it to the page's photoProcess function.
        if (data != null) {
            switch (resultCode) {
                case 40002:
                    int type = data.getIntExtra("Type", 0);
                    DictionaryUtils.getSideConstant(type);
                    String path = data.getStringExtra("ImgPath");
                    if (CommonUtils.fileExists(path)) {
                        String photoStr = BitmapUtils.encodeFileToBase64(path);
                        AppWebView webView = webContext.getWebView();
                        webView.loadUrl("javascript:photoProcess('" + photoStr + "')");
                    }
                    break;
            }
        }
    }

}
