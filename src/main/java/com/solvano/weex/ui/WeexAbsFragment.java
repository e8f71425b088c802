/*
 * Runs a Weex page inside a fragment, creating the render instance against the host activity and
 * forwarding the fragment's lifecycle events to it. onCreate builds the instance before the base
 * fragment's own creation, and the resume, pause, stop and destroy callbacks forward to it only
 * while it exists. A subclass must call setContainer before renderPage, because the rendered root
 * view is later placed there by onViewCreated. An optional local broadcast receiver carries the
 * debug reload and refresh actions and is released by unregisterBroadcastReceiver.
 */
package com.solvano.weex.ui;

import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.view.View;
import android.view.ViewGroup;

import com.solvano.lib.base.AbsFragment;
import com.solvano.lib.base.LifecyclePresenter;
import com.solvano.weex.debug.WeexBroadcastReceiver;
import com.taobao.weex.IWXRenderListener;
import com.taobao.weex.WXSDKInstance;
import com.taobao.weex.common.WXRenderStrategy;

import java.util.HashMap;
import java.util.Map;

/**
 * Fragment类型的weex，单独使用的时候继承该类，当作fragment一起集成管理的时候可持有instance，在对应的生命周期里面调用
 *
 */
public class WeexAbsFragment<Presenter extends LifecyclePresenter> extends AbsFragment<Presenter> implements IWXRenderListener {

    /**
     * Non-null only between registerBroadcastReceiver and unregisterBroadcastReceiver.
     */
    protected WeexBroadcastReceiver receiver;
    /**
     * Target for the rendered view; renderPage throws while it is null.
     */
    protected ViewGroup container;
    /**
     * Null after destroyWeex, so every forwarding call checks it first.
     */
    protected WXSDKInstance weex;

    @Override
    protected int layout() {
        return 0;
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void dataBind() {

    }

    @Override
    public void onCreate(Bundle bundle) {
        // Building the instance ahead of super.onCreate guarantees it exists before the base
        // fragment does its own setup.
        initWeex();
        weex.onActivityCreate();
        super.onCreate(bundle);
    }

    @Override
    public void onResume() {
        // The fragment's own lifecycle is forwarded through the instance's activity-named hooks.
        super.onResume();
        if (weex != null) {
            weex.onActivityResume();
        }

    }

    @Override
    public void onPause() {
        super.onPause();
        if (weex != null) {
            weex.onActivityPause();
        }

    }

    @Override
    public void onStop() {
        super.onStop();
        if (weex != null) {
            weex.onActivityStop();
        }

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (weex != null) {
            weex.onActivityDestroy();
        }
    }

    @Override
    public void onViewCreated(WXSDKInstance instance, View view) {
        if (container != null) {
            // Removing old children first means a refresh swaps the page view instead of adding a
            // second one.
            container.removeAllViews();
            container.addView(view);
        }
    }

    @Override
    public void onRenderSuccess(WXSDKInstance instance, int width, int height) {

    }

    @Override
    public void onRefreshSuccess(WXSDKInstance instance, int width, int height) {

    }

    @Override
    public void onException(WXSDKInstance instance, String errCode, String msg) {

    }

    protected final void setContainer(ViewGroup container) {
        this.container = container;
    }

    protected void initWeex() {
        // Any previous instance is destroyed first, so repeated calls leave only one live
        // instance.
        destroyWeex();

        // The host activity is the context, so this must run while the fragment is attached.
        weex = new WXSDKInstance(getActivity());
        weex.registerRenderListener(this);
    }

    protected void destroyWeex() {
        if (weex != null) {
            // Detaching the listener before destroy stops late callbacks from the old instance
            // reaching this fragment.
            weex.registerRenderListener(null);
            weex.destroy();
            weex = null;
        }
    }

    protected void renderPage(String bundleUrl, String jsonInitData, Map<String, Object> params) {
        if (container == null) {
            throw new NullPointerException("Can't render page, container is null");
        }

        // A missing map is replaced with an empty one; a caller's map gains the bundleUrl entry in
        // place.
        if (params == null) {
            params = new HashMap<>();
        }
        params.put("bundleUrl", bundleUrl);
        // Rendering is asynchronous; the view comes back through onViewCreated.
        weex.renderByUrl(getPageName(), bundleUrl, params, jsonInitData, WXRenderStrategy.APPEND_ASYNC);
    }

    public String getPageName() {
        return "WeexAbsFragment";
    }

    /**
     * 开启Fragment级别的接收广播，数据通道，例如debug调试使用
     */
    public void registerBroadcastReceiver(WeexBroadcastReceiver receiver, IntentFilter filter) {
        // A null receiver argument yields a new default receiver, so the field is always set after
        // this call.
        this.receiver = receiver == null ? new WeexBroadcastReceiver() : receiver;
        if (filter == null) {
            filter = new IntentFilter();
        }

        // The two debug actions are always added, even to a filter the caller supplied.
        filter.addAction("DEBUG_INSTANCE_REFRESH");
        filter.addAction("js_framework_reload");
        LocalBroadcastManager.getInstance(getApplicationContext()).registerReceiver(this.receiver, filter);
    }


    /*取消广播注册*/
    public void unregisterBroadcastReceiver() {
        if (receiver != null) {
            // Clearing the listeners before unregistering drops their references to this fragment;
            // the null field makes later calls no-ops.
            receiver.setFrameworkReloadListener(null);
            receiver.setInstanceRefreshListener(null);
            LocalBroadcastManager.getInstance(getApplicationContext()).unregisterReceiver(receiver);
            receiver = null;
        }
    }
}
