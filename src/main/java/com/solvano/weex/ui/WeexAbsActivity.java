/*
 * Hosts one Weex render instance inside an activity and ties it to the activity lifecycle.
 * onCreate builds the instance before the base class runs, and each later lifecycle callback
 * forwards to it when it exists. onViewCreated places the rendered root view into the container
 * that a subclass supplies through setContainer, and renderPage needs both that container and a
 * live instance. A local broadcast receiver can be attached for the debug reload and refresh
 * actions, and unregisterBroadcastReceiver releases it.
 */
package com.solvano.weex.ui;

import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.view.View;
import android.view.ViewGroup;

import com.solvano.lib.base.AbsActivity;
import com.solvano.lib.base.LifecyclePresenter;
import com.solvano.weex.debug.WeexBroadcastReceiver;
import com.taobao.weex.IWXRenderListener;
import com.taobao.weex.WXSDKInstance;
import com.taobao.weex.common.WXRenderStrategy;

import java.util.HashMap;
import java.util.Map;

/**
 * Weex活动抽象类
 */
public class WeexAbsActivity<Presenter extends LifecyclePresenter> extends AbsActivity<Presenter> implements IWXRenderListener {

    /**
     * Set by registerBroadcastReceiver and cleared by unregisterBroadcastReceiver; null while
     * nothing is registered.
     */
    protected WeexBroadcastReceiver receiver;
    /**
     * Receives the rendered root view; renderPage refuses to run while it is null.
     */
    protected ViewGroup container;
    /**
     * Replaced by initWeex and set to null by destroyWeex, which is why the lifecycle forwarding
     * checks it before each use.
     */
    protected WXSDKInstance weex;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The instance is created before super.onCreate, so it already exists for anything the
        // base class runs during creation.
        initWeex();
        weex.onActivityCreate();
        super.onCreate(savedInstanceState);
    }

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

    protected final void setContainer(ViewGroup container) {
        this.container = container;
    }

    protected void initWeex() {
        // Destroying any existing instance first means a second call swaps in a fresh instance
        // instead of leaving the old one alive.
        destroyWeex();

        weex = new WXSDKInstance(this);
        weex.registerRenderListener(this);
    }

    protected void destroyWeex() {
        if (weex != null) {
            // The listener is cleared before destroy so the old instance sends no further
            // callbacks to this activity.
            weex.registerRenderListener(null);
            weex.destroy();
            weex = null;
        }
    }

    @Override
    public void onViewCreated(WXSDKInstance instance, View view) {
        if (container != null) {
            // Clearing first makes a re-render replace the previous page view instead of stacking
            // on it; with no container the view is simply not shown.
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

    @Override
    protected void onResume() {
        super.onResume();
        if (weex != null) {
            weex.onActivityResume();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (weex != null) {
            weex.onActivityPause();
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        if (weex != null) {
            weex.onActivityStop();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (weex != null) {
            weex.onActivityDestroy();
        }
    }

    protected void renderPage(String bundleUrl, String jsonInitData, Map<String, Object> params) {
        if (container == null) {
            throw new NullPointerException("Can't render page, container is null");
        }

        // Callers may pass no map; a supplied map is modified in place because bundleUrl is
        // written into it.
        if (params == null) {
            params = new HashMap<>();
        }
        params.put("bundleUrl", bundleUrl);
        // The page view is not returned here; it arrives later through onViewCreated.
        weex.renderByUrl(getPageName(), bundleUrl, params, jsonInitData, WXRenderStrategy.APPEND_ASYNC);
    }

    public String getPageName() {
        return "AbsWeexActivity";
    }

    /**
     * 开启activity级别的接收广播，数据通道，例如debug调试使用
     */
    public void registerBroadcastReceiver(WeexBroadcastReceiver receiver, IntentFilter filter) {
        // A null argument is replaced by a default receiver, so the field is non-null once this
        // returns.
        this.receiver = receiver == null ? new WeexBroadcastReceiver() : receiver;
        if (filter == null) {
            filter = new IntentFilter();
        }

        // Both debug actions are added to whatever filter is given, widening a caller's filter
        // rather than replacing it.
        filter.addAction("DEBUG_INSTANCE_REFRESH");
        filter.addAction("js_framework_reload");
        LocalBroadcastManager.getInstance(getApplicationContext()).registerReceiver(this.receiver, filter);
    }


    /*取消广播注册*/
    public void unregisterBroadcastReceiver() {
        if (receiver != null) {
            // Listeners are cleared before unregistering so the receiver no longer calls back into
            // this activity; nulling the field makes repeated calls do nothing.
            receiver.setFrameworkReloadListener(null);
            receiver.setInstanceRefreshListener(null);
            LocalBroadcastManager.getInstance(getApplicationContext()).unregisterReceiver(receiver);
            receiver = null;
        }
    }
}
