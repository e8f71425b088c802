/*
 * Sends the two commission requests through the CashApi obtained from ApiProvider2. Each request
 * is a map holding the user's phone and auth token. submitScene adds the scanned scene code and OS
 * type for a sweep payment, and loadStageInfo queries the loan's stage info. Successful replies go
 * straight to the view: the scene reply as a message, the stage info as data.
 */
package com.altevia.gfb.main.commission;

import android.text.TextUtils;

import com.solvano.lib.UserInfoManager;
import com.solvano.lib.base.BasePresenter;
import com.solvano.lib.base.GFBResponse;
import com.solvano.lib.base.ResultCallback;
import com.solvano.lib.entity.ScanReset;
import com.solvano.lib.utils.ActivityInjector;
import com.altevia.gfb.data.remote.api.ApiProvider2;
import com.altevia.gfb.data.remote.api.CashApi;
import com.altevia.gfb.data.remote.model.resp.RespStageInfo;

import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

/**
 * Every failure path in this presenter posts ScanReset through EventBus and then destroys
 * the view, so the screen never stays open after a failed call.
 */
public class StagingPresenter extends BasePresenter<StagingContract.StagingView> implements StagingContract.StagingPresenterContract {

    /**
     * Fetched once in the constructor, so one presenter uses the same CashApi instance for all of
     * its calls.
     */
    private final CashApi service;

    public StagingPresenter(StagingContract.StagingView v) {
        super(v);
        service = ApiProvider2.getCashApi();
    }

    @Override
    public void submitScene(String message) {
        Map<String, String> params = new HashMap<>();
        params.put("mobile", UserInfoManager.getInstance().getPhone());
        params.put("sceneCode", message);
        params.put("appOsType", "android");
        // The auth token travels as an ordinary map entry keyed "x-auth-token", alongside the
        // other parameters.
        params.put("x-auth-token", UserInfoManager.getInstance().getToken());
        service.sweepPayment(params).enqueue(new ResultCallback<String>(baseView) {
            @Override
            protected void onSuccess(GFBResponse<String> response) {
                // ScanHandlerFragment hands this data to its pay service as the launch argument.
                baseView.showMessage(response.getData());
            }

            @Override
            protected void onError(GFBResponse<String> response) {
                // The server message is toasted only when it is non-empty; a null or empty message
                // still resets scanning and removes the view.
                if (!TextUtils.isEmpty(response.getMsg())) {
                    ActivityInjector.showToast(response.getMsg(), 0);
                }
                EventBus.getDefault().post(new ScanReset());
                baseView.destroyView();
            }

            @Override
            protected void showMessage(String message) {
                // The incoming message is ignored, and a fixed prompt to check the network and
                // scan again is shown instead.
                ActivityInjector.showToast("请检查网络后重新扫描", 0);
                EventBus.getDefault().post(new ScanReset());
                baseView.destroyView();
            }
        });
    }

    @Override
    public void loadStageInfo() {
        Map<String, String> params = new HashMap<>();
        params.put("mobile", UserInfoManager.getInstance().getPhone());
        params.put("x-auth-token", UserInfoManager.getInstance().getToken());
        service.queryLoanInfo(params).enqueue(new ResultCallback<RespStageInfo>(baseView) {
            @Override
            protected void onSuccess(GFBResponse<RespStageInfo> response) {
                // Null data is passed on as is; ScanHandlerFragment treats null as a failure and
                // destroys itself.
                baseView.showStageInfo(response.getData());
            }

            @Override
            protected void onError(GFBResponse<RespStageInfo> response) {
                if (!TextUtils.isEmpty(response.getMsg())) {
                    ActivityInjector.showToast(response.getMsg(), 0);
                }
                EventBus.getDefault().post(new ScanReset());
                baseView.destroyView();
            }
            @Override
            protected void showMessage(String message) {
                // Unlike submitScene, this path lets the base callback handle the message before
                // resetting and destroying.
                super.showMessage(message);
                EventBus.getDefault().post(new ScanReset());
                baseView.destroyView();
            }
        });
    }
}
