/*
 * WebView preset for app pages. Both constructors run initWebView, which removes the
 * searchBoxJavaBridge_ interface, enables JavaScript and DOM storage, prefers cached content, and
 * turns off zoom, scrollbars and app cache. It also installs a client that adds an http-type entry
 * to each intercepted request's headers. destroy removes the same interface again before tearing
 * down.
 */
package com.solvano.lib.view;

import android.content.Context;
import android.os.Build;
import android.support.annotation.Nullable;
import android.support.annotation.RequiresApi;
import android.util.AttributeSet;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import java.util.Map;

public class AppWebView extends WebView {

    public AppWebView(Context context) {
        super(context);
        initWebView();
    }

    public AppWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initWebView();
    }

    private void initWebView() {
        removeJavascriptInterface("searchBoxJavaBridge_");
        WebSettings settings = getSettings();
        settings.setJavaScriptCanOpenWindowsAutomatically(true);  //允许弹出新窗口
        settings.setJavaScriptEnabled(true);
        settings.setSupportZoom(false);  //不支持缩放
        settings.setBuiltInZoomControls(false);
        settings.setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);  //优先使用缓存
        settings.setUseWideViewPort(true);  //将图片调整到适合webview的大小
        settings.setLoadWithOverviewMode(true);  //缩放至屏幕的大小
        settings.setRenderPriority(WebSettings.RenderPriority.HIGH);  //提高渲染的优先级
        settings.setAppCacheEnabled(false); //关闭应用缓存
        settings.setDefaultTextEncodingName("utf-8");
        //开启DOM storage API功能,开启后可以保存网页大量的local数据、全局变量等
        settings.setDomStorageEnabled(true);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // On API 21 and above, pages loaded over HTTPS may not pull HTTP sub-resources.
            settings.setMixedContentMode(WebSettings.MIXED_CONTENT_NEVER_ALLOW);
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            // This static switch applies to every WebView in the process, not only this one.
            setWebContentsDebuggingEnabled(false);
        }
        setVerticalScrollBarEnabled(false);
        setHorizontalScrollBarEnabled(false);
        requestFocusFromTouch();
        setWebViewClient(new WebViewClient() {
            // This overload is only called on API 21 and above, where requests arrive as
            // WebResourceRequest.
            @Nullable
            @Override
            @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
            public WebResourceResponse shouldInterceptRequest(WebView view, WebResourceRequest request) {
                // The entry is put into the map the request returns. Returning super's result,
                // null in the base client, lets the WebView fetch the resource itself.
                Map<String, String> mapHeaders = request.getRequestHeaders();
                mapHeaders.put("http-type", "ajqh");
                return super.shouldInterceptRequest(view, request);
            }
        });
    }

    @Override
    public void destroy() {
        removeJavascriptInterface("searchBoxJavaBridge_");
        super.destroy();
    }
}
