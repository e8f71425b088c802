/*
 * Renders a Weex page in the fragment. initData builds localData from the params argument plus the
 * user's phone, token and id, then sets the container. dataBind asks WeexUpdatePresenter to load
 * the bundle for jsId. The presenter answers with an online url, local source or an error. The
 * first two are posted to the Weex bridge thread and rendered with localData, and errors are shown
 * on the UI thread. After a successful render, the url argument, if set, is fired as a global
 * event callback.
 */
package com.solvano.weex.ui;

import android.text.TextUtils;
import android.view.ViewGroup;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.solvano.lib.UserInfoManager;
import com.solvano.lib.base.LifecyclePresenter;
import com.solvano.weex.R;
import com.solvano.weex.data.RenderError;
import com.taobao.weex.WXSDKInstance;
import com.taobao.weex.bridge.WXBridgeManager;
import com.taobao.weex.common.WXRenderStrategy;

import java.util.HashMap;
import java.util.Map;

/**
 * 通用weex fragment（首页各tab）：参数url（渲染后触发的js回调）、jsId（业务id）、params（传给页面的localData）
 */
@Route(path = "/weex/commonFragment")
public class WeexCommonFragment extends WeexAbsFragment implements WeexContract.View {

    private Map<String, Object> localData = new HashMap<>();
    private String url;

    @Override
    protected LifecyclePresenter createPresenter() {
        return new WeexUpdatePresenter(this);
    }

    @Override
    protected int layout() {
        return R.layout.weex_fragment_common;
    }

    @Override
    protected void initData() {
        url = getArguments().getString("url");
        // A missing params argument is replaced by an empty map, so the user fields below are sent
        // in every case.
        Map<String, Object> params = (Map<String, Object>) getArguments().getSerializable("params");
        if (params == null) {
            params = new HashMap<>();
        }
        //提供常用业务信息传参
        params.put("mobile", UserInfoManager.getInstance().getPhone());
        params.put("token", UserInfoManager.getInstance().getToken());
        params.put("customerId", UserInfoManager.getInstance().getUserId());
        // The page gets all values nested under the single key localData, not as top-level
        // entries.
        localData.put("localData", params);
        // getView() must not be null here, so initData has to run after the fragment's view
        // exists.
        setContainer((ViewGroup) getView().findViewById(R.id.fl_weex_container));
        setLoadingAndErrorContainer(getChildFragmentManager(), R.id.fl_weex_container);
    }

    @Override
    protected void dataBind() {
        ((WeexContract.Presenter) presenter).loadWeex(getArguments().getString("jsId"));
    }

    @Override
    public void onRenderSuccess(WXSDKInstance instance, int width, int height) {
        disLoading();
        //触发url对应的js回调
        if (!TextUtils.isEmpty(url)) {
            instance.fireGlobalEventCallback(url, null);
        }
    }

    @Override
    public void onException(WXSDKInstance instance, String errCode, String msg) {
        // Unlike onRenderError, this only ends the loading state and shows no message.
        disLoading();
    }

    @Override
    public void onOnlineBundle(final String bundleUrl, String version) {
        // Rendering is posted to the Weex bridge thread instead of running on the calling thread.
        WXBridgeManager.getInstance().post(new Runnable() {
            @Override
            public void run() {
                renderPage(bundleUrl, null, localData);
            }
        });
    }

    @Override
    public void onLocalBundle(final String bundleSource, String version) {
        WXBridgeManager.getInstance().post(new Runnable() {
            @Override
            public void run() {
                // Local source is rendered straight on the instance with APPEND_ASYNC, while
                // online bundles go through renderPage by url.
                weex.render(getPageName(), bundleSource, localData, null, WXRenderStrategy.APPEND_ASYNC);
            }
        });
    }

    @Override
    public void onRenderError(final RenderError error) {
        // runOnUiThread moves the loading change and the toast onto the UI thread; getActivity()
        // must still return the activity when this runs.
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                disLoading();
                // The error code is inserted as text into the weex_error_tip format string.
                toast(String.format(getString(R.string.weex_error_tip), String.valueOf(error.getErrorCode())));
            }
        });
    }
}
