/*
 * Runs a one-key login through the Shanyan SDK and routes the user to the next page based on the
 * outcome. authenticate rejects double taps, registers a status listener, builds the auth page
 * theme with an extra "other login methods" text view, and opens the page. Status 1000 sends the
 * SDK's result JSON to requestOneKeyLogin, which posts it to the server and, on success, routes to
 * /main/loginagreement; status 1011 only returns home when asked, and every other status or server
 * failure falls back to /account/login. An optional AuthCallback can claim any outcome by
 * returning true, which skips the default routing.
 */
package com.altevia.gfb.main.sdk.onekeylogin;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.android.arouter.facade.Postcard;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.solvano.lib.AppManager;
import com.solvano.lib.base.GFBResponse;
import com.solvano.lib.config.ApiConfig;
import com.solvano.lib.service.auth.AuthService;
import com.solvano.lib.utils.ActivityInjector;
import com.solvano.lib.utils.CommonUtils;
import com.solvano.lib.utils.DeviceIdHelper;
import com.solvano.lib.utils.ExtraParser;
import com.chuanglan.shanyan_sdk.OneKeyLoginManager;
import com.chuanglan.shanyan_sdk.listener.OneKeyLoginListener;
import com.chuanglan.shanyan_sdk.listener.ShanYanCustomInterface;
import com.chuanglan.shanyan_sdk.tool.ShanYanUIConfig;
import com.market.channel.util.AppMarket;
import com.altevia.gfb.data.remote.api.ApiProvider2;
import com.altevia.gfb.data.remote.model.resp.RespOneKeyLoginResult;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

@Route(path = "/main/onekeylogin")
public class OneKeyLoginHandler implements AuthService {

    /**
     * Static, so one flag is shared by every handler instance. It is set when a login starts and
     * cleared when the SDK reports a status or the custom text view is tapped; while it is set,
     * new authenticate calls return early.
     */
    private static boolean loginInProgress = false;
    /**
     * Millisecond time of the last rejected call. It starts at 0 and is written only when a call
     * is rejected, not when a login starts.
     */
    private static long lastClickTime;

    @Override
    public void init(Context context) {

    }

    @Override
    public void authenticate(final Context context, final Map<String, Object> params, final Integer requestCode, final AuthService.AuthCallback callback) {
        //一键登录
        long curTime = System.currentTimeMillis();
        // Because rejected taps refresh the timestamp, a burst of taps keeps being rejected. For
        // example, a rejected tap at 5000 ms sets lastClickTime to 5000, so a tap at 5800 is also
        // rejected, while a tap at 6100 goes through if no login is in progress.
        if (curTime - lastClickTime < 1000 || loginInProgress) {
            lastClickTime = curTime;
            return;
        }
        // Set before the SDK is called, so a second authenticate made while the auth page is up
        // returns at the check above.
        loginInProgress = true;

        /**
         * 闪验SDK 一键登录
         */
        OneKeyLoginManager.getInstance().setOneKeyLoginListener(3, new OneKeyLoginListener() {
            // Called with the SDK's status code and its result string; for code 1000, that string
            // is the JSON that requestOneKeyLogin parses.
            @Override
            public void getOneKeyLoginStatus(int code, String result) {
                CommonUtils.logCaller(OneKeyLoginHandler.class, code + " " + result);
                // Cleared before branching, so every reported status allows a new login to start.
                loginInProgress = false;
                // A true return from callback.handleCode means the callback consumed the result,
                // so no server request is made; with no callback, the request always goes out.
                if (code == 1000) {

                    if (callback == null) {
                        requestOneKeyLogin(context, params, requestCode, result);
                    } else if (!callback.handleCode(code, result)) {
                        requestOneKeyLogin(context, params, requestCode, result);
                    }
                } else if (code == 1011) {

                    if (callback == null) {
                        // Only the presence of the finishAll key matters; its value is ignored.
                        boolean finishAll = params != null && params.containsKey("finishAll");
                        if (finishAll) {
                            AppManager.getInstance().finishCurrentActivity();
                            ARouter.getInstance().build("/main/home").navigation();
                        }
                    } else if (!callback.handleError(code, result)) {
                        boolean finishAll = params != null && params.containsKey("finishAll");
                        if (finishAll) {
                            AppManager.getInstance().finishCurrentActivity();
                            ARouter.getInstance().build("/main/home").navigation();
                        }
                    }
                } else {
                    // Any other status goes to the account login page unless
                    // callback.shouldStart() returns true.
                    if (callback == null) {
                        gotoAccountLogin(context, params, requestCode);
                    } else if (!callback.shouldStart()) {
                        gotoAccountLogin(context, params, requestCode);
                    }
                }

            }
        });
        // The click callback below has its own Context parameter named context, which shadows this
        // one; this alias lets it navigate from the caller's context instead.
        final Context callerContext = context;
        ShanYanCustomInterface clickListener = new ShanYanCustomInterface() {
            @Override
            public void onClick(Context context, View view) {
                // Tapping the custom view leaves the one-key flow, so the in-progress flag is
                // released here; the SDK listener may not report a status for this path.
                loginInProgress = false;
                if (callback == null) {
                    gotoAccountLogin(callerContext, params, requestCode);
                } else if (!callback.shouldStart()) {
                    gotoAccountLogin(callerContext, params, requestCode);
                }
            }
        };
        //自定义view
        TextView customerView = new TextView(context);
        customerView.setText("使用其他方式登录");
        customerView.setTextColor(Color.parseColor("#7E7E7E"));
        customerView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
        RelativeLayout.LayoutParams relativeLayoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // Placed 280 dp below the top of the custom area and centred horizontally.
        relativeLayoutParams.setMargins(0, CommonUtils.dpToPx(context, 280), 0, 0);
        relativeLayoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
        customerView.setLayoutParams(relativeLayoutParams);
        // Both privacy links are built from ApiConfig's web base URL plus a hash-fragment route.
        // The custom text view is attached together with the click listener above.
        ShanYanUIConfig configBuild = new ShanYanUIConfig
                .Builder()
                .setNavText("登录")
                .setNavColor(Color.parseColor("#303030"))
                .setNavReturnImgPath("onekey_return")
                .setLogBtnImgPath("onekey_button")
                .setLogoImgPath("onekey_logo")
                .setAppPrivacyOne("乐享通用户注册协议", ApiConfig.getWebBaseUrl()+"#/registerProtocal")
                .setAppPrivacyTwo("乐享通隐私政策", ApiConfig.getWebBaseUrl()+"#/privacyPolicy")
                .addCustomView(customerView,true,false,clickListener)
                .build();
        OneKeyLoginManager.getInstance().setAuthThemeConfig(configBuild);
        OneKeyLoginManager.getInstance().openLoginAuth(false);

    }


    /**
     * 请求服务器，通过闪银token获取账号
     */
    private void requestOneKeyLogin(final Context context, final Map<String, Object> params, final Integer requestCode, String result) {
        // If any of the eight keys is missing from result, getString throws. The catch only prints
        // the stack trace, so no request is sent, no page is opened, and finishAuthActivity is not
        // called.
        try {
            JSONObject jsonObject = new JSONObject(result);
            String targetAgent = "360";
            String appAgent = AppMarket.getAppMarket(AppManager.getInstance().getApplication(), targetAgent);
            DeviceIdHelper deviceIdHelper = new DeviceIdHelper(AppManager.getInstance().getApplication());
            String deviceId = deviceIdHelper.getDeviceId().toString();
            Map<String, String> map = new HashMap<>();
            // The eight SDK fields are forwarded unchanged under the same keys; agent, appAgent
            // and deviceId are added by the client.
            map.put("appId", jsonObject.getString("appId"));
            map.put("accessToken", jsonObject.getString("accessToken"));
            map.put("telecom", jsonObject.getString("telecom"));
            map.put("timestamp", jsonObject.getString("timestamp"));
            map.put("randoms", jsonObject.getString("randoms"));
            map.put("device", jsonObject.getString("device"));
            map.put("version", jsonObject.getString("version"));
            map.put("sign", jsonObject.getString("sign"));
            map.put("agent", "android");
            map.put("appAgent", appAgent);
            map.put("deviceId", deviceId);
            // The call is asynchronous; on Android, Retrofit delivers onResponse and onFailure on
            // the main thread, which the toasts and navigation below need.
            ApiProvider2.getMainApi().oneKeyLogin(map).enqueue(new Callback<GFBResponse<RespOneKeyLoginResult>>() {
                @Override
                public void onResponse(Call<GFBResponse<RespOneKeyLoginResult>> call, Response<GFBResponse<RespOneKeyLoginResult>> response) {
                    GFBResponse<RespOneKeyLoginResult> body = response.body();
                    // Only HTTP 200 with a parsed body proceeds. Any other code, including other
                    // 2xx codes such as 201, is treated as a failure.
                    if (response.code() != 200 || body == null) {
                        ActivityInjector.showToast("登录失败，请尝试其他登录方式", Toast.LENGTH_LONG);
                        gotoAccountLogin(context, params, requestCode);
                        return;
                    }
                    // TextUtils.equals tolerates null, so a null status falls into the failure
                    // branch like any value other than "1".
                    if (TextUtils.equals(body.getStatus(), "1")) {
                        RespOneKeyLoginResult respOneKeyLoginResult = body.getData();
                        // When the caller passed a map, that same map is changed and keeps the
                        // OnekeyLoginSuccess entry afterwards; a new map is created only when
                        // params is null.
                        Map<String, Object> loginParams = params;
                        if (null == loginParams) {
                            loginParams = new HashMap<>();
                        }
                        // Stored as a JSON string because navigate forwards only String, Boolean
                        // and Integer values as extras.
                        loginParams.put("OnekeyLoginSuccess", ExtraParser.getGson().toJson(respOneKeyLoginResult));
                        // The next page is routed first, and only then is the SDK auth page
                        // closed.
                        navigate("/main/loginagreement", context, loginParams, requestCode);
                        OneKeyLoginManager.getInstance().finishAuthActivity();
                    } else {
                        ActivityInjector.showToast("登录失败，请尝试其他登录方式", Toast.LENGTH_LONG);
                        gotoAccountLogin(context, params, requestCode);
                    }

                }

                @Override
                public void onFailure(Call<GFBResponse<RespOneKeyLoginResult>> call, Throwable t) {
                    ActivityInjector.showToast("登录失败，请尝试其他登录方式", Toast.LENGTH_LONG);
                    gotoAccountLogin(context, params, requestCode);

                }
            });
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Shared fallback for the failure paths: it routes to /account/login with the caller's params
     * and requestCode, then closes the SDK auth page.
     */
    private void gotoAccountLogin(Context context, Map<String, Object> params, Integer requestCode) {
        navigate("/account/login", context, params, requestCode);
        OneKeyLoginManager.getInstance().finishAuthActivity();
    }


    /**
     * Turns params into ARouter extras and launches routerPath, choosing the launch form from the
     * type of context and from requestCode.
     */
    private void navigate(String routerPath, Context context, Map<String, Object> params, Integer requestCode) {
        Postcard postcard = ARouter.getInstance().build(routerPath);
        // A null or empty map adds no extras and no flags.
        if (params != null && params.size() > 0) {
            if (params.containsKey("flags")) {
                // The value under flags must be an Integer, or the unboxing cast throws. The loop
                // below also forwards it as an ordinary int extra.
                postcard.withFlags((int) params.get("flags"));
            }
            Set<Map.Entry<String, Object>> entries = params.entrySet();
            for (Map.Entry<String, Object> entry : entries) {
                String key = entry.getKey();
                Object val = entry.getValue();
                // Only String, Boolean and Integer values are forwarded; other types are dropped.
                // For example, {"from":"mine","count":3L} forwards only "from".
                if (val instanceof String) {
                    postcard.withString(key, (String) val);
                } else if (val instanceof Boolean) {
                    postcard.withBoolean(key, (Boolean) val);
                } else if (val instanceof Integer) {
                    postcard.withInt(key, (Integer) val);
                }
            }
        }

        // Finishes the current activity and launches home without a context before the target
        // route is launched, so the target opens after home.
        boolean finishAll = params != null && params.containsKey("finishAll");
        if (finishAll) {
            AppManager.getInstance().finishCurrentActivity();
            ARouter.getInstance().build("/main/home").navigation();
        }

        if (context != null) {
            if (context instanceof Activity) {
                // requestCode applies only when the context is an Activity; with a non-Activity
                // context, it is ignored.
                if (requestCode == null) {
                    postcard.navigation((Activity) context);
                } else {
                    postcard.navigation((Activity) context, requestCode);
                }
            } else {
                postcard.navigation(context);
            }
        } else {
            // With no context, ARouter launches using its own context.
            postcard.navigation();
        }
    }
}
