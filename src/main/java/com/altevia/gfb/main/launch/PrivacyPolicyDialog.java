/*
 * Shows a web page in a dialog that neither the back key nor an outside tap can close, reachable
 * at the route the launch screen navigates to. With showType 1 it shows the given URL and title,
 * and both buttons dismiss it, the positive one first calling onStart. With any other type it
 * shows the fixed privacy-policy page. There the negative button only shows a toast, and the
 * positive one saves the agreement and reports onStop or onError to the listener, leaving the
 * caller to move on.
 */
package com.altevia.gfb.main.launch;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentActivity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.solvano.lib.UserInfoManager;
import com.solvano.lib.config.ApiConfig;
import com.solvano.lib.base.AbsActivity;
import com.solvano.lib.base.GFBResponse;
import com.solvano.lib.route.StateMonitor;
import com.solvano.lib.utils.ToastUtils2;
import com.solvano.lib.view.AppWebView;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.altevia.gfb.R;
import com.altevia.gfb.data.remote.api.ApiProvider2;

import java.util.HashMap;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

@Route(path = "/main/privacypolicy")
public class PrivacyPolicyDialog extends DialogFragment implements StateMonitor {
    /**
     * 1 selects the caller's URL and title; any other value means privacy-policy mode.
     */
    int showType = 0;
    String webUrl;
    String titleName;
    private AppWebView webView;
    /**
     * Set by the caller through setListener; each use checks for null, so without it outcomes are
     * dropped.
     */
    private StateCallback listener;

    @Override
    @NonNull
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // Arguments are injected, and the style is set before super.onCreateDialog, because
        // DialogFragment applies the style when it builds the dialog.
        ARouter.getInstance().inject(this);
        setStyle(STYLE_NO_TITLE, R.style.Dialog);
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        dialog.setCanceledOnTouchOutside(false);
        dialog.setCancelable(false);
        dialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                if (KeyEvent.KEYCODE_BACK == keyCode) {
                    return true;//拦截返回键，不然对话框会被关闭
                } else {
                    return false;//默认返回 false 不处理该事件
                }
            }
        });
        Window window = dialog.getWindow();
        if (window != null) {
            // Transparent window background, so the default dialog background does not show around
            // the inflated layout.
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
        return dialog;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.dialog_privacy_policy, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        FrameLayout flWebContainer = view.findViewById(R.id.fl_web_container);
        TextView textView = view.findViewById(R.id.tv_pp_title);
        // Built in code with the application context rather than the activity, added into the
        // container, and removed and destroyed in onDestroyView.
        webView = new AppWebView(getContext().getApplicationContext());
        Bundle bundle = getArguments();
        // The arguments are read again here, so they win over the injected values; a missing
        // showType falls back to 0.
        if (bundle != null) {
            showType = bundle.getInt("showType", 0);
            webUrl = bundle.getString("webUrl");
            titleName = bundle.getString("titleName");
        }
        // showType 1 loads the caller's URL and title; otherwise the fixed privacy-policy address
        // under the web base URL is loaded with a fixed title, whatever webUrl and titleName hold.
        if (showType == 1) {
            webView.loadUrl(webUrl);
            textView.setText(titleName);
        } else {
            webView.loadUrl(ApiConfig.getWebBaseUrl() + "#/privacyPolicy");
            textView.setText("阅读并同意用户隐私政策");
        }
        flWebContainer.addView(webView);
        View negation = view.findViewById(R.id.negation);
        View positive = view.findViewById(R.id.positive);
        negation.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (showType == 1) {
                    dismiss();
                } else {
                    ToastUtils2.showLongToast("您需同意用户隐私政策才可享受星辰易贷的相关服务");
                }
            }
        });
        positive.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (showType == 1) {
                    if (listener != null) {
                        listener.onStart();
                    }
                    dismiss();
                } else {
                    // In privacy mode the dialog stays open; closing it is left to the caller
                    // reacting to the listener, as the launch screen does by finishing itself.
                    submitAgreement();
                }
            }
        });
    }

    @Override
    public void onDestroyView() {
        // The WebView is detached from its container before destroy, and the field is cleared so a
        // recreated view builds a fresh one.
        if (webView != null) {
            ViewGroup parent = (ViewGroup) webView.getParent();
            if (parent != null) {
                parent.removeView(webView);
            }
            webView.destroy();
            webView = null;
        }
        super.onDestroyView();
    }

    private void submitAgreement() {
        // The activity is captured before the request, so the callbacks reach the same host even
        // if the fragment is detached by then.
        FragmentActivity activity = getActivity();
        if (activity instanceof AbsActivity) {
            ((AbsActivity) activity).loading();
        }
        Map<String, String> params = new HashMap<>();
        params.put("mobile", UserInfoManager.getInstance().getPhone());
        // Sent with the stored phone number and a fixed agreeDesc value.
        params.put("agreeDesc", "privacyxieyi");
        Call<GFBResponse<Void>> call = ApiProvider2.getMainApi().savePrivacyAgreement(params);
        call.enqueue(new Callback<GFBResponse<Void>>() {
            @Override
            public void onResponse(Call<GFBResponse<Void>> call, Response<GFBResponse<Void>> response) {
                if (activity instanceof AbsActivity) {
                    ((AbsActivity) activity).disLoading();
                }
                if (listener != null) {
                    listener.onStop();
                }
            }

            @Override
            public void onFailure(Call<GFBResponse<Void>> call, Throwable t) {
                if (activity instanceof AbsActivity) {
                    ((AbsActivity) activity).disLoading();
                }
                if (listener != null) {
                    listener.onError();
                }
            }
        });
    }

    @Override
    public void init(Context context) {

    }

    @Override
    public void setListener(StateCallback listener) {
        this.listener = listener;
    }
}
