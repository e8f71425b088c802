/*
 * Generic Weex page container that reads url, jsId and params from its intent, builds the render
 * options with user details, and loads the bundle either from a debug URL or through the
 * presenter. The presenter's results come back through onOnlineBundle, onLocalBundle and
 * onRenderError, which render on the Weex bridge thread or close the page. Lifecycle changes, back
 * presses, activity results and EventBus notifications are turned into global events for the JS
 * page. In debug mode a floating button opens a debug dialog, and broadcast listeners rebuild the
 * instance and reload the bundle.
 */
package com.solvano.weex.ui;

import android.content.Intent;
import android.os.Build;
import android.support.v4.view.ViewCompat;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.solvano.lib.UserInfoManager;
import com.solvano.lib.config.ApiConfig;
import com.solvano.lib.base.LifecyclePresenter;
import com.solvano.lib.base.RetryFragment;
import com.solvano.lib.entity.WebNotifyWeex;
import com.solvano.lib.utils.CommonUtils;
import com.solvano.lib.utils.ExtraParser;
import com.solvano.lib.utils.ScreenUtils2;
import com.solvano.lib.view.FloatButton;
import com.solvano.lib.view.TitleBuilder;
import com.solvano.weex.R;
import com.solvano.weex.commons.WeexStatistics;
import com.solvano.weex.data.RenderError;
import com.solvano.weex.debug.FrameworkReloadListener;
import com.solvano.weex.debug.InstanceRefreshListener;
import com.solvano.weex.debug.WeexDebugDialog;
import com.solvano.weex.service.WeexResCache;
import com.google.gson.reflect.TypeToken;
import com.taobao.weex.WXRenderErrorCode;
import com.taobao.weex.WXSDKInstance;
import com.taobao.weex.bridge.WXBridgeManager;
import com.taobao.weex.common.WXRenderStrategy;

import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import static android.view.WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN;
import static android.view.WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE;
import static android.view.WindowManager.LayoutParams.SOFT_INPUT_ADJUST_UNSPECIFIED;
import static android.view.WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN;
import static android.view.WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE;
import static android.view.WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN;
import static android.view.WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE;

/**
 * 通用weex容器
 */
@Route(path = "/weex/common")
public class WeexCommonActivity extends WeexAbsActivity implements WeexContract.View {

    /**
     * Created in initTitleBar; the methods that use it check for null first.
     */
    protected TitleBuilder titleBuilder;
    protected FrameLayout contentLayout;
    /**
     * Render options: the key localData holds the intent params plus user fields, and bundleUrl is
     * added when a page is rendered.
     */
    protected Map<String, Object> localData;
    //业务指定的js_linkid
    protected String jsId;
    /**
     * Sent as the route param, and also used as the name of the global event fired after a
     * successful render.
     */
    protected String url;
    //根布局
    protected View rootView;

    //控制是否由js层执行backPressed
    private boolean backIntercepted;
    /**
     * Taken from the params key windowSoftInputMode and applied on every resume.
     */
    private String softInputMode;
    /**
     * Text for the debug dialog; stays null outside debug mode or before any load.
     */
    private String debugInfo;
    private WeexDebugDialog debugHelper;
    /**
     * Makes viewWillAppear fire only on resumes after the first one.
     */
    private boolean firstResume = true;
    //viewWillAppear的params
    private Map<String, Object> resumeParams = new HashMap<>();
    /**
     * Holds the same route and jsId entries as resumeParams and is sent with viewWillDisappear.
     */
    private Map<String, Object> stopParams = new HashMap<>();

    @Override
    protected LifecyclePresenter createPresenter() {
        return createWeexPresenter();
    }

    @Override
    protected void initTitleBar() {
        // The back icon follows the same rule as onBackPressedSupport: when interception is on,
        // the JS page receives WXback instead of the activity finishing.
        titleBuilder = new TitleBuilder(this)
                .withBackIcon()
                .setLeftIconListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (backIntercepted) {
                            weex.fireGlobalEventCallback("WXback", (Map) null);
                        } else {
                            finish();
                        }
                    }
                });
        titleBuilder.getTitleView().setVisibility(View.GONE);
    }

    protected WeexContract.Presenter createWeexPresenter() {
        // Default presenter; subclasses can return another one by overriding this method.
        return new WeexUpdatePresenter(this);
    }

    @Override
    protected int layout() {
        return R.layout.weex_activity_common;
    }

    @Override
    protected void initData() {
        // Pairs with the unregister call in onDestroy; while registered, onReceiveWebNotifyWeex
        // receives notifications.
        EventBus.getDefault().register(this);
        url = getIntent().getStringExtra("url");
        jsId = getIntent().getStringExtra("jsId");
        rootView = findViewById(R.id.ll_wxcparent);

        // Keys are added only for non-empty values, so the JS page sees a missing key rather than
        // an empty one.
        if (!TextUtils.isEmpty(url)) {
            resumeParams.put("route", url);
            stopParams.put("route", url);
        }

        if (!TextUtils.isEmpty(jsId)) {
            resumeParams.put("jsId", jsId);
            stopParams.put("jsId", jsId);
        }

        setLoadingAndErrorContainer(getSupportFragmentManager(), R.id.fl_weex_container);

        // This also sets the render container, which renderPage requires before any bundle is
        // loaded.
        initDebugTools();
    }

    @Override
    protected void dataBind() {
        // The local variable shadows the field, and a missing extra becomes an empty map.
        Map<String, Object> localData = (Map<String, Object>) getIntent().getSerializableExtra("params");
        if (localData == null) {
            localData = new HashMap<>();
        }

        if (localData.containsKey("windowSoftInputMode")) {
            softInputMode = (String) localData.get("windowSoftInputMode");
        }

        //提供常用业务信息传参
        localData.put("mobile", UserInfoManager.getInstance().getPhone());
        // User fields overwrite any intent params with the same names.
        localData.put("token", UserInfoManager.getInstance().getToken());
        localData.put("customerId", UserInfoManager.getInstance().getUserId());
        String title = (String) localData.get("title");
        if (!TextUtils.isEmpty(title)) {
            setTitle(title, true);
        }

        // The intent params are nested under the key localData rather than merged into the
        // top-level options.
        if (this.localData == null) {
            this.localData = new HashMap<>();
        }
        this.localData.put("localData", localData);
        loadBundle();
    }

    private void loadBundle() {
        // With a debug URL enabled, the presenter is bypassed. weexVer is removed because this
        // bundle has no version, and rendering is posted to the Weex bridge thread. The loading
        // shown here is dismissed by onRenderSuccess, onException or onRenderError.
        if (debugHelper != null && debugHelper.isConnUrlEnabled()) {
            loading();
            WXBridgeManager.getInstance().post(new Runnable() {
                @Override
                public void run() {
                    ((Map) localData.get("localData")).remove("weexVer");
                    WeexResCache.unregisterContext(WeexCommonActivity.this);
                    updateDebugInfo(null, "debug url");
                    renderPage(debugHelper.getUrl(), null, localData);
                }
            });
        } else {
            ((WeexContract.Presenter) presenter).loadWeex(jsId);
        }
    }


    private void initDebugTools() {
        contentLayout = (FrameLayout) findViewById(R.id.fl_weex_container);
        // The same frame layout serves as the Weex container for onViewCreated.
        setContainer(contentLayout);

        // The receiver field is null on the first call, so registerBroadcastReceiver creates one and
        // assigns it before the listeners are set below.
        if (ApiConfig.isDebugMode()) {
            //接收debug模式广播
            registerBroadcastReceiver(receiver, null);
            //js_FRAMEWORK_RELOAD通知
            receiver.setFrameworkReloadListener(new FrameworkReloadListener() {
                @Override
                public void onReload() {
                    // initWeex destroys the old instance first, and onViewCreated then replaces
                    // the old page view with the reloaded one.
                    initWeex();
                    loadBundle();
                }
            });

            receiver.setInstanceRefreshListener(new InstanceRefreshListener() {
                @Override
                public void onRefresh() {
                    initWeex();
                    loadBundle();
                }
            });

            debugHelper = new WeexDebugDialog(getActivityContext(), jsId);
            FrameLayout contentView = (FrameLayout) getActivityContext().findViewById(android.R.id.content);
            FloatButton button = new FloatButton(this);
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            // Places the button 200 pixels left of index 0 of getScreenSize; for a value of 1080
            // the left margin is 880.
            params.leftMargin = ScreenUtils2.getScreenSize(this, false)[0] - 200;
            // A top margin equal to the status bar height keeps the button below the status bar.
            params.topMargin = ScreenUtils2.getStatusBarHeight(getActivityContext());
            ViewCompat.setBackground(button, getResources().getDrawable(R.drawable.shape_debug));
            button.setTextColor(0xffffffff);
            button.setText("weex");
            button.setTextSize(15);
            button.setLayoutParams(params);
            // setElevation exists only from API 21, so older devices skip it.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                button.setElevation(10f);
            }
            button.setPadding(CommonUtils.dpToPx(this, 12),
                    CommonUtils.dpToPx(this, 3),
                    CommonUtils.dpToPx(this, 12),
                    CommonUtils.dpToPx(this, 3));
            contentView.addView(button);
            button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Shows whatever the last load recorded, or null before any load.
                    debugHelper.show(debugInfo);
                }
            });
        }
    }

    //post线程执行
    private void updateDebugInfo(String version, String des) {
        // For example, jsId home, version 1.2 and des local produce "home\nver:1.2\nload local";
        // the debug URL path passes a null version, giving "ver:null".
        if (ApiConfig.isDebugMode()) {
            debugInfo = jsId + "\nver:" + version + "\nload " + des;
        }
    }

    @Override
    public void onRenderSuccess(WXSDKInstance instance, int width, int height) {
        // The parent callback is replaced rather than extended. The page gets an event named after
        // its url, and the render time is reported with the presenter's version, load type and
        // load time.
        disLoading();
        //触发url对应的js回调
        if (!TextUtils.isEmpty(url)) {
            instance.fireGlobalEventCallback(url, (Map) null);
        }

        WeexStatistics.reportRenderingTime(this, jsId, ((WeexContract.Presenter) presenter).getVersion(), ((WeexContract.Presenter) presenter).getLoadType(),
                String.valueOf(((WeexContract.Presenter) presenter).getLoadTime()));
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The first resume directly follows creation, so only later returns to the page produce
        // viewWillAppear.
        if (!firstResume) {
            weex.fireGlobalEventCallback("viewWillAppear", resumeParams);
        }
        firstResume = false;
        // Reapplied on each resume, so the mode holds after the activity returns to the
        // foreground.
        if (!TextUtils.isEmpty(softInputMode)) {
            getWindow().setSoftInputMode(parseSoftInputMode(softInputMode));
        }
    }

    private int parseSoftInputMode(String softInput) {
        // Unknown strings fall through and return 0, the same value as adjustUnspecified. Each
        // string maps to a single flag, so a state and an adjust value cannot be combined.
        int softParam = 0;
        switch (softInput) {
            case "adjustUnspecified"://不明确是adjustpan还是adjustresize
                softParam = SOFT_INPUT_ADJUST_UNSPECIFIED;
                break;
            case "stateHidden"://软键盘默认是隐藏的
                softParam = SOFT_INPUT_STATE_HIDDEN;
                break;
            case "stateAlwaysHidden"://进入窗口时，软键盘被隐藏
                softParam = SOFT_INPUT_STATE_ALWAYS_HIDDEN;
                break;
            case "stateVisible"://软键盘默认是可见的
                softParam = SOFT_INPUT_STATE_VISIBLE;
                break;
            case "stateAlwaysVisible"://进入窗口时，软键盘被显示
                softParam = SOFT_INPUT_STATE_ALWAYS_VISIBLE;
                break;
            case "adjustResize"://活动主窗口总是调整大小
                softParam = SOFT_INPUT_ADJUST_RESIZE;
                break;
            case "adjustPan"://扯出窗口不能包含编辑文字的显示时，活动的主窗口不应该调整大小
                softParam = SOFT_INPUT_ADJUST_PAN;
                break;
        }
        return softParam;
    }


    @Override
    public void onException(WXSDKInstance instance, String errCode, String msg) {
        super.onException(instance, errCode, msg);
        disLoading();
        CommonUtils.logCaller(WeexCommonActivity.class, errCode+"---"+msg);
        // Only a failed network bundle download shows the retry view; any other error is just
        // logged with loading dismissed. Retry reruns loadBundle on the current instance.
        if (TextUtils.equals(errCode, WXRenderErrorCode.DegradPassivityCode.WX_DEGRAD_ERR_NETWORK_BUNDLE_DOWNLOAD_FAILED.getDegradErrorCode())) {
            //非本地js找不到，服务器下载js失败,弹出errorview
            showRetryView(new RetryFragment.RetryListener() {
                @Override
                public void onRetry() {
                    loadBundle();
                }
            });
        }

    }

    /**
     * 调用方自行控制back键是否激活js回调
     */
    public void setBackIntercepted(boolean intercepted) {
        backIntercepted = intercepted;
    }

    @Override
    public void onBackPressedSupport() {
        // When interception is on, the JS page decides what back does; otherwise the normal back
        // handling runs.
        if (backIntercepted) {
            weex.fireGlobalEventCallback("WXback", (Map) null);
        } else {
            super.onBackPressedSupport();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (weex != null) {
            // Forwarded first so Weex components waiting for a result also receive it.
            weex.onActivityResult(requestCode, resultCode, data);
        }

        // Results for request 1000 may name a JS event in event, with optional JSON attributes in
        // json. Without json the event is fired with null attributes.
        if (requestCode == 1000 && resultCode == RESULT_OK && data != null) {
            String wxEvent = data.getStringExtra("event");
            if (!TextUtils.isEmpty(wxEvent)) {
                String json = data.getStringExtra("json");
                Map<String, Object> attr = null;
                if (!TextUtils.isEmpty(json)) {
                    Type typeOfObjectsMap = new TypeToken<Map<String, Object>>() {
                    }.getType();
                    attr = ExtraParser.getGson().fromJson(json, typeOfObjectsMap);
                }
                weex.fireGlobalEventCallback(wxEvent, attr);
            }
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Fired on every stop as the counterpart of viewWillAppear.
        weex.fireGlobalEventCallback("viewWillDisappear", stopParams);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        // Does nothing when no receiver was registered, which is the case outside debug mode.
        unregisterBroadcastReceiver();
        if (titleBuilder != null) {
            titleBuilder.unregisterMessageReceiver();
        }
        // A context is registered with the resource cache only for jsId-based local bundles, so it
        // is released only when jsId is present.
        if (!TextUtils.isEmpty(jsId)) {
            WeexResCache.unregisterContext(this);
        }
    }

    /**
     * 设置标题
     */
    public void setTitle(String title, boolean showHeadMsg) {
        // Calls before the title bar exists are ignored; a null or empty title becomes an empty
        // string.
        if (titleBuilder != null) {
            titleBuilder.setMiddleTitleText(TextUtils.isEmpty(title) ? "" : title);
            if (showHeadMsg) {
                titleBuilder.withHeadMsg();
            } else {
                titleBuilder.setRightIcon(0);
            }
        }
    }


    @Override
    public void onOnlineBundle(final String bundleUrl, final String version) {
        // Runs on the bridge thread. The version is recorded as weexVer for the page, and the
        // context is removed from the resource cache before rendering from the URL.
        WXBridgeManager.getInstance().post(new Runnable() {
            @Override
            public void run() {
                ((Map) localData.get("localData")).put("weexVer", version);
                WeexResCache.unregisterContext(WeexCommonActivity.this);
                updateDebugInfo(version, "online");
                renderPage(bundleUrl, null, localData);
            }
        });
    }

    @Override
    public void onLocalBundle(final String bundleSource, final String version) {
        WXBridgeManager.getInstance().post(new Runnable() {
            @Override
            public void run() {
                loadLocalBundle(bundleSource, version);
            }
        });
    }

    private void loadLocalBundle(String bundleName, String version) {
        String jsUrl = String.format("file://%s.weex.js", jsId);
        ((Map) localData.get("localData")).put("weexVer", version);
        localData.put("bundleUrl", jsUrl);
        // Registration pairs with the unregister calls in the online and debug paths and in
        // onDestroy.
        WeexResCache.registerContext(this, jsId);
        updateDebugInfo(version, "local");
        weex.setBundleUrl(jsUrl);
        weex.render(getPageName(), bundleName, localData, null, WXRenderStrategy.APPEND_ASYNC);
    }

    @Override
    public void onRenderError(final RenderError error) {
        // Moved to the UI thread before dismissing loading and showing a toast. Any render error
        // reported here is counted and then closes the page.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                disLoading();
                toast(String.format(getString(R.string.weex_error_tip), String.valueOf(error.getErrorCode())));
                WeexStatistics.reportError(getActivityContext(), error.getBusinessId(),
                        error.getBusinessVer(), String.valueOf(error.getErrorCode()), error.getErrorCause());
                finish();
            }

        });
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onReceiveWebNotifyWeex(WebNotifyWeex notify) {
        // Delivered on the main thread, then forwarded to the page through fireEvent.
        fireEvent(notify.getEventName(), notify.getData());
    }

    /**
     * 派发事件给js层
     */
    public void fireEvent(String eventName, String data) {
        // Does nothing without an instance. Non-empty data is wrapped as a result entry, while
        // empty data fires the event with null parameters.
        if (weex != null) {
            if (!TextUtils.isEmpty(data)) {
                Map<String, Object> params = new HashMap<>();
                params.put("result", data);
                weex.fireGlobalEventCallback(eventName, params);
            } else {
                weex.fireGlobalEventCallback(eventName, (Map) null);
            }
        }
    }

}
