/*
 * Shows the registration agreement and privacy policy in a web view and finishes a one-key login
 * once the user has agreed. dataBind parses the login result from the OnekeyLoginSuccess extra. If
 * the result says the policy was already agreed, dataBind stores the credentials and completes at
 * once; otherwise the agree button stores them, reports the agreement to the server and completes
 * whether or not that request succeeds. completeLogin broadcasts LoginSuccessEvent, then routes to
 * home or returns to the caller, depending on the intent extras.
 */
package com.altevia.gfb.main.sdk.onekeylogin;

import android.app.Activity;
import android.text.TextUtils;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import butterknife.BindView;
import butterknife.OnClick;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.solvano.lib.UserInfoManager;
import com.solvano.lib.config.ApiConfig;
import com.solvano.lib.base.AbsActivity;
import com.solvano.lib.base.GFBResponse;
import com.solvano.lib.entity.LoginSuccessEvent;
import com.solvano.lib.utils.ExtraParser;
import com.solvano.lib.utils.InputUtils;
import com.solvano.lib.utils.ToastUtils2;
import com.solvano.lib.view.AppWebView;
import com.solvano.lib.view.TitleBuilder;
import com.altevia.gfb.R;
import com.altevia.gfb.data.remote.api.ApiProvider2;
import com.altevia.gfb.data.remote.model.resp.RespOneKeyLoginResult;

import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

@Route(path = "/main/loginagreement")
public class LoginAgreementActivity extends AbsActivity {

    /**
     * Parsed in dataBind and read by agree, so the agree button relies on dataBind having run.
     */
    private RespOneKeyLoginResult loginResult;
    @BindView(R.id.web_content)
    FrameLayout mWebContent;
    private AppWebView webView;

    @Override
    protected int layout() {
        return R.layout.activity_loginagreement;
    }

    @Override
    protected void initData() {
        new TitleBuilder(this).withBackIcon().setMiddleTitleText("注册协议/隐私政策");
        // Built with the application context and added in code to fill the web_content frame.
        // onDestroy tears it down.
        webView = new AppWebView(getApplicationContext());
        mWebContent.addView(webView, new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        webView.loadUrl(ApiConfig.getWebBaseUrl() + "#/privacyPolicy");
    }

    @Override
    protected void dataBind() {
        String str = getIntent().getStringExtra("OnekeyLoginSuccess");
        loginResult = ExtraParser.getGson().fromJson(str, RespOneKeyLoginResult.class);
        // Only the exact string "1" skips the agree step. Any other value, including null, waits
        // for the button.
        if (TextUtils.equals(loginResult.getHavePrivacyAgree(), "1")) {
            UserInfoManager.getInstance().setToken(loginResult.getToken());
            UserInfoManager.getInstance().setUserId(loginResult.getCustomerId());
            UserInfoManager.getInstance().setPhone(loginResult.getMobile());
            UserInfoManager.getInstance().setUid(loginResult.getUserId());
            completeLogin();
        }
    }

    @OnClick(R.id.btn_agree)
    public void agree() {
        UserInfoManager.getInstance().setToken(loginResult.getToken());
        UserInfoManager.getInstance().setUserId(loginResult.getCustomerId());
        UserInfoManager.getInstance().setPhone(loginResult.getMobile());
        UserInfoManager.getInstance().setUid(loginResult.getUserId());
        //回传到服务器端
        loading();
        // The credentials are stored above before this map is built, so getPhone returns the
        // mobile from loginResult.
        Map<String, String> params = new HashMap<>();
        params.put("mobile", UserInfoManager.getInstance().getPhone());
        params.put("agreeDesc", "privacyxieyi");
        ApiProvider2.getMainApi().savePrivacyAgreement(params).enqueue(new Callback<GFBResponse<Void>>() {

            // Retrofit calls onResponse for any HTTP reply, error statuses included, and onFailure
            // for network errors. Both finish the login, so the agreement upload never blocks it.
            @Override
            public void onResponse(Call<GFBResponse<Void>> call, Response<GFBResponse<Void>> response) {
                disLoading();
                completeLogin();
            }

            @Override
            public void onFailure(Call<GFBResponse<Void>> call, Throwable t) {
                disLoading();
                completeLogin();
            }
        });
    }

    /**
     * Clears the stored photo paths, hides the keyboard and posts LoginSuccessEvent before
     * routing. A non-empty LinkUrl opens home with the link extras. Otherwise RESULT_OK is set,
     * and the activity either opens home or, when goback is true, finishes back to its caller.
     */
    private void completeLogin() {
        UserInfoManager.getInstance().setBackPhotoPath("");
        UserInfoManager.getInstance().setHeadPhotoPath("");
        InputUtils.hideSoftInput(getCurrentFocus());
        EventBus.getDefault().post(new LoginSuccessEvent());

        String linkUrl = getIntent().getStringExtra("LinkUrl");
        String linkTitle = getIntent().getStringExtra("LinkTitle");
        String productID = getIntent().getStringExtra("productId");
        String source = getIntent().getStringExtra("source");
        if (!TextUtils.isEmpty(linkUrl)) {
            ARouter.getInstance().build("/main/home")
                    .withString("LinkUrl", linkUrl)
                    .withString("LinkTitle", linkTitle)
                    .withString("productId", productID)
                    .withString("source", source)
                    .navigation();
        } else {
            setResult(Activity.RESULT_OK);
            boolean goback = getIntent().getBooleanExtra("goback", false);
            if (!goback) {
                ARouter.getInstance().build("/main/home").navigation(this);
            } else finish();
        }
    }

    @OnClick(R.id.btn_cancel)
    public void cancel() {
        // Declining only shows a toast. The activity stays open until the user agrees or leaves.
        ToastUtils2.showLongToast("您需同意用户隐私政策才可享受示例应用的相关服务");
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The web view is detached from its container before destroy is called, and the container
        // field is cleared last.
        webView.removeAllViews();
        webView.clearCache(true);
        webView.clearHistory();
        mWebContent.removeAllViews();
        webView.destroy();
        mWebContent = null;
    }
}
