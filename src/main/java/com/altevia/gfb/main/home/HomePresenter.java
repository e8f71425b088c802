/*
 * Drives the home screen: it looks up unread-message progress in the background, loads home-page
 * credit info, and gates product links on status. `loadInitData` resolves the "/message/init"
 * route and reads its progress on a `TaskExecutor` thread, then hands the result to the main
 * thread, where it becomes a sticky `HaveMessageEvent`. `loadData` fetches home-page info for a
 * logged-in user only while `customerId` is empty. It copies identity fields into
 * `UserInfoManager` and passes a mapped copy to the view. `openProduct` queries product status
 * before choosing a web or VIP page. `reportAdvertClick` sends a click record and ignores the
 * reply.
 */
package com.altevia.gfb.main.home;

import android.text.TextUtils;

import com.alibaba.android.arouter.launcher.ARouter;
import com.solvano.lib.UserInfoManager;
import com.solvano.lib.executor.MainThreadPoster;
import com.solvano.lib.executor.TaskExecutor;
import com.solvano.lib.base.BasePresenter;
import com.solvano.lib.base.GFBResponse;
import com.solvano.lib.base.ResultCallback;
import com.solvano.lib.route.ProgressTracker;
import com.solvano.lib.view.HaveMessageEvent;
import com.altevia.gfb.data.remote.api.ApiProvider2;
import com.altevia.gfb.data.remote.api.MainApi;
import com.altevia.gfb.data.remote.model.req.ReqCommon;
import com.altevia.gfb.data.remote.model.req.ReqProductStatus;
import com.altevia.gfb.data.remote.model.resp.RespHomePageInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class HomePresenter extends BasePresenter<HomeContract.HomeView> implements HomeContract.HomePresenter {

    /**
     * Set only by a successful `loadData` response. While it is null or empty every `loadData`
     * call fetches again; once it holds a value, later calls send nothing.
     */
    private String customerId;
    private final MainApi apiService = ApiProvider2.getMainApi();

    public HomePresenter(HomeContract.HomeView view) {
        super(view);
    }

    @Override
    public void loadInitData() {
        // Created fresh on each call, and at most one entry is added to it per call, so the posted
        // event's flag equals progress > 0 for that call.
        final List<Boolean> hasMessage = new ArrayList<>(2);
        if (UserInfoManager.getInstance().isLoggedIn()) {
            // Anything the route returns that is not a `ProgressTracker` (including null) skips
            // the message check, but `initMessageCenter` below still runs.
            Object communicate = ARouter.getInstance().build("/message/init").navigation();
            if (communicate instanceof ProgressTracker) {
                final ProgressTracker messageTracker = (ProgressTracker) communicate;
                // `getProgress` runs off the main thread; a result of -1 posts nothing, and any
                // other value is posted to the main thread for the event.
                TaskExecutor.getInstance().execute(() -> {
                    int progress = messageTracker.getProgress();
                    if (progress != -1) {
                        MainThreadPoster.getInstance().post(() -> postHaveMessageEvent(hasMessage, progress));
                    }
                });
            }
        }
        // Runs right away for logged-in and logged-out users alike, without waiting for the
        // background progress read.
        baseView.initMessageCenter();
    }

    @Override
    public void loadData(boolean showLoading) {
        // Both login and an empty `customerId` are required. For example, a second call after a
        // successful load with `customerId` set returns at once with no request.
        if (UserInfoManager.getInstance().isLoggedIn() && TextUtils.isEmpty(customerId)) {
            Call<GFBResponse<RespHomePageInfo>> call =  apiService.getHomePageInfo(new ReqCommon(UserInfoManager.getInstance().getToken(), UserInfoManager.getInstance().getPhone()));
            call.enqueue(new ResultCallback<RespHomePageInfo>(baseView, showLoading) {
                @Override
                protected void onSuccess(GFBResponse<RespHomePageInfo> response) {
                    RespHomePageInfo info = response.getData();
                    if (info != null) {
                        customerId = info.getCustomerId();

                        UserInfoManager.getInstance().setUserId(info.getCustomerId()+"");
                        UserInfoManager.getInstance().setUid(info.getUserId());
                        UserInfoManager.getInstance().setIdCardNum(info.getIdentityNo());
                        // A missing or empty real name leaves the name already held by
                        // `UserInfoManager` unchanged instead of clearing it.
                        if(!TextUtils.isEmpty(info.getRealName())){
                            UserInfoManager.getInstance().setRealName(info.getRealName());
                        }
                        baseView.setCoreInfo(info.map());
                    }
                }

                // Both failure paths ask the view to refresh the wallet, so it is not left waiting
                // after an error reply or a shown message.
                @Override
                protected void onError(GFBResponse<RespHomePageInfo> response) {
                    baseView.notifyWalletRefresh();
                }

                @Override
                protected void showMessage(String message) {
                    // Calls the base display first and then adds the wallet refresh.
                    super.showMessage(message);
                    baseView.notifyWalletRefresh();
                }
            });
            // Hands the call to the base presenter; this is the only request in this class passed
            // to `putCall`.
            putCall(call);
        }
    }

    @Override
    public void reportAdvertClick(String productId, String source) {
        Map<String, String> map = new HashMap<>();
        map.put("productId", productId);
        map.put("customerId", UserInfoManager.getInstance().getUserId());
        // A null or empty source is recorded as "ADVERT".
        map.put("source", TextUtils.isEmpty(source) ? "ADVERT" : source);
        ApiProvider2.getMainApi()
                .saveReverseEvent(map)
                .enqueue(new Callback<GFBResponse<Void>>() {
                    @Override
                    public void onResponse(Call<GFBResponse<Void>> call, Response<GFBResponse<Void>> response) {
                    }

                    @Override
                    public void onFailure(Call<GFBResponse<Void>> call, Throwable throwable) {
                    }
                });
    }

    @Override
    public void openProduct(String linkUrl, String linkTitle, String productId, String source) {
        Map<String, String> map = new HashMap<>();
        map.put("productId", productId);
        map.put("mobile", UserInfoManager.getInstance().getPhone());
        map.put("x-auth-token", UserInfoManager.getInstance().getToken());
        ApiProvider2.getMainApi()
                .queryProductStatus(map)
                .enqueue(new ResultCallback<ReqProductStatus>(baseView) {
                    @Override
                    protected void onSuccess(GFBResponse<ReqProductStatus> response) {
                        ReqProductStatus status = response.getData();
                        // Nothing opens unless `applyStatus` is "1". For a VIP product
                        // (`isVipProduct` "1"), `isVip` "1" opens the web page and any other value
                        // opens the VIP page; a non-VIP product always opens the web page. A null
                        // body or any other `applyStatus` does nothing.
                        if (status != null && TextUtils.equals(status.getApplyStatus(), "1")) {
                            if (TextUtils.equals(status.getIsVipProduct(), "1")) {
                                if (TextUtils.equals(status.getIsVip(), "1")) {
                                    baseView.openWebPage(linkUrl, linkTitle, productId, source);
                                } else {
                                    baseView.openVipPage(linkUrl, linkTitle, productId, source);
                                }
                            } else {
                                baseView.openWebPage(linkUrl, linkTitle, productId, source);
                            }
                        }
                    }
                });
    }

    private void postHaveMessageEvent(List<Boolean> hasMessage, int progress) {
        hasMessage.add(progress > 0);
        // Posted sticky, so subscribers that register after this point still receive the latest
        // message state.
        EventBus.getDefault().postSticky(new HaveMessageEvent(false, null, hasMessage.contains(true)));
    }

}
