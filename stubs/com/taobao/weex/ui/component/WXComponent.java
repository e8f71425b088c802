// Stand-in for the Weex SDK's WXComponent (Weex is not served by any registry): a native view of a
// page's node. As in Weex, onCreate runs in the constructor; the host view is made by
// initComponentHostView when first asked for (this stand-in has no renderer to lay it out).
package com.taobao.weex.ui.component;

import android.content.Context;
import android.support.annotation.NonNull;
import android.view.View;

import com.taobao.weex.WXSDKInstance;
import com.taobao.weex.dom.WXDomObject;

public abstract class WXComponent<T extends View> {
    private final WXSDKInstance instance;
    private final WXDomObject domObject;
    private T hostView;

    public WXComponent(WXSDKInstance instance, WXDomObject dom, WXVContainer parent) {
        this.instance = instance;
        this.domObject = dom;
        onCreate();
    }

    protected void onCreate() {
    }

    protected T initComponentHostView(@NonNull Context context) {
        return null;
    }

    public T getHostView() {
        if (hostView == null) {
            hostView = initComponentHostView(getContext());
        }
        return hostView;
    }

    public WXSDKInstance getInstance() {
        return instance;
    }

    public Context getContext() {
        return instance.getContext();
    }

    public String getInstanceId() {
        return instance.getInstanceId();
    }

    public WXDomObject getDomObject() {
        return domObject;
    }

    /** Sets an attribute the component handles itself; returns false for one it does not. */
    protected boolean setProperty(String key, Object param) {
        return false;
    }

    protected void onFinishLayout() {
    }

    public void destroy() {
        hostView = null;
    }
}
