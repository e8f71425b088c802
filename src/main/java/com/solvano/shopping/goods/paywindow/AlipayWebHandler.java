/*
 * Runs an Alipay payment on a background thread and, when the SDK returns, opens the orders screen
 * on the UI thread with an orderType flag chosen from the result status. It also owns a WebView
 * whose URL loads are intercepted and turned into ACTION_VIEW intents, reporting to whichever
 * callbacks are set whether an installed activity can handle each one. Instances come either from
 * the router, in which case init(Context) must run before startForResult, or from the two-argument
 * constructor. In both cases the context must be an Activity for the payment to start.
 */
package com.solvano.shopping.goods.paywindow;

import com.alibaba.android.arouter.facade.annotation.Route;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.util.Log;
import android.webkit.CookieManager;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.alibaba.android.arouter.launcher.ARouter;
import com.alipay.sdk.app.PayTask;
import com.solvano.lib.executor.TaskExecutor;
import com.solvano.lib.route.ResultLauncher;
import com.solvano.lib.view.AppWebView;

import java.util.Map;

/**
 * Registered with ARouter under this path; the router uses the no-argument constructor, so context
 * and the WebView stay null until init(Context) is called.
 */
@Route(path = "/shopping/aliPay")
public class AlipayWebHandler implements ResultLauncher {
    /**
     * Used to build the WebView and resolve intents, and cast to Activity to create the PayTask
     * and post back to the UI thread; reset() clears it.
     */
    private Context context;
    private AppWebView webView;

    /**
     * Set only by the two-argument constructor; invoked for every intercepted URL when non-null.
     */
    private UrlResolveCallback urlCallback;
    private ActivityResultCallback resultCallback;

    @Override
    public void startForResult(String request, ActivityResultCallback callback) {
        // The callback is only reached from the WebView's URL interception; the payment outcome is
        // reported by navigating to the orders screen instead.
        resultCallback = callback;
        startPay(request, "");
    }

    @Override
    public void reset() {
        // Guarded because the no-argument constructor leaves webView null until init runs; context
        // is cleared only when a WebView existed.
        if (webView != null) {
            webView.destroy();
            context = null;
        }
    }

    @Override
    public void init(Context context) {
        this.context = context;
        initWebView();
    }

    /**
     * Builds the WebView immediately, so context must already be non-null here.
     */
    public AlipayWebHandler(Context context, UrlResolveCallback callback) {
        this.context = context;
        this.urlCallback = callback;
        initWebView();
    }

    public AlipayWebHandler() {

    }

    private void initWebView() {
        webView = new AppWebView(context);
        // CookieManager is a process-wide singleton, so this enables cookies for every WebView in
        // the app.
        CookieManager.getInstance().setAcceptCookie(true);
        webView.setWebViewClient(new WebViewClient() {
            // Every navigation is intercepted: the URL becomes an ACTION_VIEW intent,
            // resolveActivity reports whether any installed app handles it, and both callbacks get
            // that flag plus the intent; returning true stops the WebView from loading the URL
            // itself.
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                Log.d("银联支付回调", " ================== url : " + url);
                Uri uri = Uri.parse(url);
                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.setData(uri);
                // resolveActivity returns null when nothing matches, so a scheme no installed app
                // registers gives resolved = false.
                ResolveInfo info = context.getPackageManager()
                        .resolveActivity(intent, 0);
                if (urlCallback != null) urlCallback.onResolved(info != null, intent);
                if (resultCallback != null) resultCallback.onResult(info != null, intent);
                return true;
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
            }
        });
    }

    public void startPay(final String orderInfo, String gateWay) {
        Runnable payRunnable = new Runnable() {

            @Override
            public void run() {
                // payV2 blocks this worker thread until the user finishes or leaves the Alipay
                // flow; true asks the SDK to show its own loading indicator.
                PayTask alipay = new PayTask((Activity) context);
                Map<String, String> result = alipay.payV2(orderInfo, true);
                Log.d("支付宝支付结果：", result.toString());

                // Three listed status codes lead to orderType 2; any other value leads to
                // orderType 1.
                String resultStatus = result.get("resultStatus");
                if (resultStatus.equals("9000") || resultStatus.equals("8000") || resultStatus.equals("6004")) {
                    // Both branches post navigation with runOnUiThread because this code runs on
                    // the executor thread, not the main thread.
                    Log.d("支付宝支付成功：", "======================================= success");
                    ((Activity) context).runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            ARouter.getInstance().build("/shopping/myOrders")
                                    .withInt("orderType", 2)
                                    .navigation(context);
                        }
                    });
                } else {
                    Log.d("支付宝支付失败：", "======================================= failed");
                    ((Activity) context).runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            ARouter.getInstance().build("/shopping/myOrders")
                                    .withInt("orderType", 1)
                                    .navigation(context);
                        }
                    });
                }
            }
        };
        // 在后台线程发起支付
        TaskExecutor.getInstance().execute(payRunnable);
    }

    /**
     * Lets the caller decide whether to start the intercepted intent, knowing whether any activity
     * resolves it.
     */
    public interface UrlResolveCallback {
        void onResolved(boolean resolved, Intent intent);
    }
}
