/*
 * Gives every plugin a default for each IPlugin call. It keeps the WebAppActivity in webContext
 * between setContext and removeContext. Each lifecycle and web callback only logs the subclass's
 * simple name with the event. onBackPressed and onInterceptorUrl return false. Subclasses override
 * only what they use and call super to keep the log line.
 */
package com.solvano.web.plugin;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.annotation.NonNull;
import android.webkit.WebView;

import com.solvano.lib.utils.CommonUtils;
import com.solvano.web.WebAppActivity;

/**
 * 插件基类
 * 子类中供js调用的方法，必须加 @JavascriptInterface
 *
 */
public class Plugin implements IPlugin<WebAppActivity> {

    /**
     * Null before setContext and after removeContext. Runnables that subclasses post dereference
     * it when they run, not when they are posted.
     */
    protected WebAppActivity webContext;

    /**
     * Bound to the main looper when the plugin is constructed, so work posted to it runs on the UI
     * thread.
     */
    protected Handler mainHandler = new Handler(Looper.getMainLooper());

    @Override
    public void setContext(WebAppActivity context) {
        this.webContext = context;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // getClass() gives the runtime subclass, so CommonPlugin logs "CommonPlugin -> onCreate"
        // rather than the base class name.
        CommonUtils.logCaller(Plugin.class, String.format("%s -> onCreate", getClass().getSimpleName()));
    }

    @Override
    public void onStart() {
        CommonUtils.logCaller(Plugin.class, String.format("%s -> onStart", getClass().getSimpleName()));
    }

    @Override
    public void onResume() {
        CommonUtils.logCaller(Plugin.class, String.format("%s -> onResume", getClass().getSimpleName()));
    }

    @Override
    public void onStop() {
        CommonUtils.logCaller(Plugin.class, String.format("%s -> onStop", getClass().getSimpleName()));
    }

    @Override
    public void onDestroy() {
        CommonUtils.logCaller(Plugin.class, String.format("%s -> onDestroy", getClass().getSimpleName()));
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        CommonUtils.logCaller(Plugin.class, String.format("%s -> onSaveInstanceState", getClass().getSimpleName()));
    }

    @Override
    public void onRestoreInstanceState(Bundle savedInstanceState) {
        CommonUtils.logCaller(Plugin.class, String.format("%s -> onRestoreInstanceState", getClass().getSimpleName()));
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        CommonUtils.logCaller(Plugin.class, String.format("%s -> onActivityResult", getClass().getSimpleName()));
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        CommonUtils.logCaller(Plugin.class, String.format("%s -> onRequestPermissionsResult", getClass().getSimpleName()));
    }

    @Override
    public void onWebPageStart(WebView view, String url, Bitmap favicon) {
        CommonUtils.logCaller(Plugin.class, String.format("%s -> onWebPageStart", getClass().getSimpleName()));
    }

    @Override
    public void removeContext() {
        // After this, subclass code that reaches webContext gets null.
        this.webContext = null;
    }

    @Override
    public boolean onBackPressed() {
        CommonUtils.logCaller(Plugin.class, String.format("%s -> onBackPressed", getClass().getSimpleName()));
        // Returns false unless a subclass overrides it.
        return false;
    }

    @Override
    public void onReceivedWebTitle(WebView view, String title) {
        // Unlike the other callbacks, this log line includes the received title.
        CommonUtils.logCaller(Plugin.class, String.format("%s -> onReceivedWebTitle %s", getClass().getSimpleName(), title));
    }

    @Override
    public boolean onInterceptorUrl(WebView v, String url) {
        // Returns false without logging, unless a subclass overrides it.
        return false;
    }

    private Bundle mArguments;
}
