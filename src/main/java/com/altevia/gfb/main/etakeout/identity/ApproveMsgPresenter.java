/*
 * Turns the identity approval screen's requests into identity service calls and hands the results
 * back to the view. Picture downloads run one after another on a lazily created background
 * HandlerThread using blocking calls, while recognition and approval saving are enqueued
 * asynchronously and the liveness check blocks the calling thread. Every call is registered with
 * putCall, and destroy drops queued downloads and stops the thread.
 */
package com.altevia.gfb.main.etakeout.identity;

import android.os.Handler;
import android.os.HandlerThread;
import android.text.TextUtils;
import android.util.Base64;

import com.solvano.lib.UserInfoManager;
import com.solvano.lib.base.AsyncResultCallback;
import com.solvano.lib.base.BasePresenter;
import com.solvano.lib.base.GFBResponse;
import com.solvano.lib.base.ResultCallback;
import com.solvano.lib.executor.MainThreadPoster;
import com.solvano.lib.utils.BitmapUtils;
import com.tendcloud.tenddata.TCAgent;
import com.altevia.gfb.data.remote.api.ApiProvider2;
import com.altevia.gfb.data.remote.api.IdentityService;
import com.altevia.gfb.data.remote.model.req.ReqBioAssay;
import com.altevia.gfb.data.remote.model.req.ReqDownload;
import com.altevia.gfb.data.remote.model.req.ReqRecognize;
import com.altevia.gfb.data.remote.model.req.ReqSaveIdentityApprove;
import com.altevia.gfb.data.remote.model.resp.RespBioAssay;
import com.altevia.gfb.data.remote.model.resp.RespDownload;
import com.altevia.gfb.data.remote.model.resp.RespIdentityCard;
import com.altevia.gfb.data.remote.model.resp.RespRecognize;
import com.altevia.gfb.data.remote.model.resp.RespSaveIdentityApprove;
import com.altevia.gfb.main.etakeout.ETakeActivity;
import com.altevia.global.App;

import java.io.IOException;

import retrofit2.Call;
import retrofit2.Response;

public class ApproveMsgPresenter extends BasePresenter<ApproveMsgContract.View> implements ApproveMsgContract.Presenter{

    /**
     * Injected service used for download and recognize; save and liveness go through ApiProvider2
     * instead.
     */
    private IdentityService identityApi;
    /**
     * Created on the first loadIdentityPics and quit in destroy; workHandler posts to its looper,
     * so queued downloads run serially.
     */
    private HandlerThread workThread;
    private Handler workHandler;

    public ApproveMsgPresenter(ApproveMsgContract.View view, IdentityService identityApi) {
        super(view);
        this.identityApi = identityApi;
    }

    @Override
    public void loadIdentityPics() {
        // Later calls reuse the running thread; a call after destroy builds a new one because
        // destroy sets workThread to null.
        if (workThread == null) {
            workThread = new HandlerThread("downloadIdentityPic");
            workThread.start();
            workHandler = new Handler(workThread.getLooper());
        }

        // The cast requires the view to be hosted in ETakeActivity, whose identityCard must
        // already be loaded.
        ETakeActivity etakeActivity = (ETakeActivity) baseView.getActivityContext();
        RespIdentityCard.CustomerBean bean = etakeActivity.identityCard.getCustomer();

        // Each non-empty customer field selects a picture to fetch: the expiry date for the back
        // side, the identity number for the front and the identity person for the face pair,
        // queued in that order.
        if (!TextUtils.isEmpty(bean.getIdentityExpires())) {
            downloadPicAsync("back");
        }
        if (!TextUtils.isEmpty(bean.getIdentityNo())) {
            downloadPicAsync("front");
        }
        if (!TextUtils.isEmpty(bean.getIdentityPerson())) {
            downloadPicAsync("facepair_0");
        }
    }

    // Runs synchronously on the work thread; the call is registered afterwards through the poster.
    private void downloadPic(final String imgType) {
        ReqDownload req = new ReqDownload();
        req.setImgType(imgType);
        req.setCustomerId(UserInfoManager.getInstance().getUserId());
        req.setToken(UserInfoManager.getInstance().getToken());

        final Call<GFBResponse<RespDownload>> call = identityApi.download(req);
        AsyncResultCallback<RespDownload> callback = new AsyncResultCallback<RespDownload>(baseView, false) {
            @Override
            protected void onSuccess(GFBResponse<RespDownload> response) {
                baseView.showPicture(imgType, response);
            }

            // onDownloadFinished runs after the base handling for every HTTP response, successful
            // or not; an IOException goes to onFailure instead and skips it.
            @Override
            public void onResponse(Call<GFBResponse<RespDownload>> call, Response<GFBResponse<RespDownload>> response) {
                super.onResponse(call, response);
                baseView.onDownloadFinished(imgType);
            }

            @Override
            protected void onError(GFBResponse<RespDownload> response) {

            }
        };
        try {
            // execute blocks the work thread until the response arrives, and the callback's
            // methods are then invoked directly on that same thread.
            Response<GFBResponse<RespDownload>> response = call.execute();
            callback.onResponse(call, response);
        } catch (IOException e) {
            callback.onFailure(call, e);
        }

        // The call is registered on the main thread only after it has already completed.
        MainThreadPoster.getInstance().post(() -> putCall(call));
    }

    private void downloadPicAsync(final String imgType) {
        workHandler.post(new Runnable() {
            @Override
            public void run() {
                downloadPic(imgType);
            }
        });
    }


    /**
     * Reads the file at imgPath and sends it Base64-encoded; the same path is passed back to
     * onRecognized together with the parsed data.
     */
    @Override
    public void recognizeImage(final String imgType, final String imgPath) {
        ReqRecognize req = new ReqRecognize();
        req.setToken(UserInfoManager.getInstance().getToken());
        req.setMobile(UserInfoManager.getInstance().getPhone());
        req.setCustomerId(UserInfoManager.getInstance().getUserId());
        req.setType(imgType);
        req.setImgFile(BitmapUtils.encodeFileToBase64(imgPath));

        Call<GFBResponse<RespRecognize>> call = identityApi.recognize(req);
        call.enqueue(new ResultCallback<RespRecognize>(baseView) {
            @Override
            protected void onSuccess(GFBResponse<RespRecognize> response) {
                // Base success handling runs first, then the view receives the type, result and
                // path.
                super.onSuccess(response);
                baseView.onRecognized(imgType, response.getData(), imgPath);
            }
        });
        putCall(call);
    }

    @Override
    public void saveIdentityApprove(String realName, String name, String expiresTime,
        String identityNo, String creditApplyType) {
        ReqSaveIdentityApprove req = new ReqSaveIdentityApprove();
        req.setMobile(UserInfoManager.getInstance().getPhone());
        req.setToken(UserInfoManager.getInstance().getToken());
        req.setCustomerId(UserInfoManager.getInstance().getUserId());
        req.setIdentityNo(identityNo);
        req.setRealName(realName);
        req.setCreditApplyType(creditApplyType);

        // Only the identity number, real name and apply type go into the request, alongside the
        // session fields.
        Call<GFBResponse<RespSaveIdentityApprove>> call = ApiProvider2.getAuthService().saveBasicInfo(req);
        call.enqueue(new ResultCallback<RespSaveIdentityApprove>(baseView) {
            @Override
            protected void onSuccess(GFBResponse<RespSaveIdentityApprove> response) {
                TCAgent.onEvent(baseView.getActivityContext(), String.format("渠道：%s - 提交身份认证成功", App.channel));
                RespSaveIdentityApprove data = response.getData();
                // A credit change takes priority: the view gets onCreditChanged and onApproveSaved
                // is not called.
                if (data.isCreditChanged()) {
                    baseView.onCreditChanged();
                }else {
                    baseView.onApproveSaved(response.getData());
                }
            }
        });

        putCall(call);
    }

    /**
     * call.execute is a blocking network call, so this must be invoked off the main thread; the
     * callback's onResponse or onFailure then runs directly on that calling thread.
     */
    @Override
    public void checkLiveness(byte[] jpegData) {
        ReqBioAssay req = new ReqBioAssay();
        req.setToken(UserInfoManager.getInstance().getToken());
        req.setCustomerId(UserInfoManager.getInstance().getUserId());
        req.setCompareType("liveness");
        req.setOriginalType("front");
        // NO_WRAP keeps the encoded JPEG on one line with no inserted line breaks.
        req.setComparePicture(Base64.encodeToString(jpegData, Base64.NO_WRAP));

        final Call<GFBResponse<RespBioAssay>> call = ApiProvider2.getAuthService().facepairRecognize(req);
        AsyncResultCallback<RespBioAssay> callback = new AsyncResultCallback<RespBioAssay>(baseView) {
            @Override
            protected void onSuccess(GFBResponse<RespBioAssay> response) {
                RespBioAssay data = response.getData();
                // Both outcomes toast the server's display text; only a positive result passes the
                // face pair string on to the view.
                if (data.isOperationResult()) {
                    baseView.toast(data.getDisplayInfo());
                    baseView.onFacepairReady(data.getFacepairStr());
                }else {
                    baseView.toast(data.getDisplayInfo());
                }
            }
        };
        try {
            Response<GFBResponse<RespBioAssay>> response = call.execute();
            callback.onResponse(call, response);
        } catch (IOException e) {
            callback.onFailure(call, e);
        }
        putCall(call);
    }

    /**
     * Queued download runnables are removed before the looper quits; a download already executing
     * still runs to its end.
     */
    @Override
    public void destroy() {
        super.destroy();
        if (workHandler != null) {
            workHandler.removeCallbacksAndMessages(null);
        }
        if (workThread != null) {
            workThread.quit();
            workThread = null;
        }
    }
}
