/*
 * Retrofit callback that turns a GFBResponse into view updates: loading indicator, refresh
 * completion, toasts and login redirects. The constructor starts loading. onResponse copies the
 * server time and duration headers into the body and branches on its status. Subclasses override
 * onSuccess, onError or onLoginRequired to handle each outcome.
 */
package com.solvano.lib.base;

import android.content.Context;
import android.text.TextUtils;

import com.solvano.lib.utils.ActivityUtils;
import com.solvano.lib.utils.ToastUtils2;

import java.util.Date;

import okhttp3.Headers;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ResultCallback<Data> implements Callback<GFBResponse<Data>> {

    private boolean showLoading;
    private BaseView view;

    public ResultCallback(BaseView view) {
        this(view, true);
    }

    public ResultCallback(BaseView view, boolean showLoading) {
        this.view = view;
        this.showLoading = showLoading;
        // startLoading is overridable and runs from the constructor, before any subclass fields
        // are set.
        startLoading();
    }

    protected void startLoading() {
        if (showLoading && view != null && ActivityUtils.isActivityValid(view.getActivityContext())) {
            view.loading();
        }
    }

    @Override
    public void onResponse(Call<GFBResponse<Data>> call, Response<GFBResponse<Data>> response) {
        // With a null or destroyed view the response is dropped entirely, so onSuccess is never
        // reached without a live view.
        if (view == null || view.isViewDestroyed()) {
            return;
        }
        if (showLoading && view != null) {
            view.disLoading();
        }
        view.refreshComplete();
        GFBResponse<Data> result = response.body();
        if (result != null) {
            Headers headers = response.headers();
            String dateHeader = headers.get("Date");
            String tookMsHeader = headers.get("tookMs");
            // The Date header is parsed with the Date(String) constructor into server epoch
            // milliseconds, when the server sent one.
            if (dateHeader != null) {
                Date serverDate = new Date(dateHeader);
                result.setServerTime(serverDate.getTime());
            }
            // Only plain digit strings are parsed, e.g. "120" sets 120 ms while "-5" or "12.5" are
            // skipped. A digit string too long for a long still throws NumberFormatException.
            if (!TextUtils.isEmpty(tookMsHeader) && TextUtils.isDigitsOnly(tookMsHeader)) {
                long tookMs = Long.parseLong(tookMsHeader);
                result.setTookMs(tookMs);
            }
            // Status "1" is success and "-1" needs login. "0" and any other value go to onError,
            // and a null status makes the switch throw NullPointerException.
            switch (result.getStatus()) {
                case "1":
                    onSuccess(result);
                    break;
                case "-1":
                    onLoginRequired(result);
                    break;
                case "0":
                default:
                    onError(result);
                    break;

            }
        } else {
            showMessage("");
        }
    }

    @Override
    public void onFailure(Call<GFBResponse<Data>> call, Throwable t) {
        if (view != null) {
            view.refreshComplete();
            if (showLoading) {
                view.disLoading();
            }
        }
        // Cancelled calls, such as those cancelled by BasePresenter.cancelTask, end without a
        // message. Unlike onResponse, this path does not check isViewDestroyed.
        if (!call.isCanceled()) {
            showMessage("");
        }
    }

    protected void showMessage(String message) {
        if (view != null) {
            if (TextUtils.isEmpty(message)) {
                ToastUtils2.showLoading((Context) null);
            } else {
                // Here a message is suppressed only when it contains both phrases, whereas onError
                // suppresses it when it contains either.
                if (message.contains("请求过快") && message.contains("抱歉")) {
                    return;
                } else {
                    view.toast(message);
                }
            }
        }
    }

    protected void onSuccess(GFBResponse<Data> result) {
        //default empty
    }

    protected void onError(GFBResponse<Data> result) {
        if (view != null) {
            String message = result.getMsg();
            if (!TextUtils.isEmpty(message)) {
                if (message.contains("请求过快") || message.contains("抱歉")) {
                    return;
                } else {
                    view.toast(message);
                }
            }

        }
    }

    protected void onLoginRequired(GFBResponse<Data> result) {
        if (view != null) {
            view.launchLogin(result.getMsg());
        }
    }
}
