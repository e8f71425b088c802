/*
 * Drives the withdrawal entry flow. loadHomePage fetches home-page info and then does one of three
 * things: it shows the reauthorize dialog, requests re-credit, or calls loadIdentityCard with the
 * mapped core info. loadIdentityCard stores the customer's details in UserInfoManager and then
 * picks one navigation on the view. When requestRecredit succeeds it calls loadHomePage(null), so
 * the flow can pass through the home-page request again. activateLimit is a separate path that
 * submits credit activation and confirms it in a dialog. Each enqueued call is handed to putCall.
 */
package com.altevia.gfb.main.etakeout;

import android.content.DialogInterface;
import android.text.TextUtils;

import com.solvano.lib.UserInfoManager;
import com.solvano.lib.base.BasePresenter;
import com.solvano.lib.base.GFBResponse;
import com.solvano.lib.base.ResultCallback;
import com.solvano.lib.utils.ConvertUtils;
import com.solvano.lib.utils.DialogUtils;
import com.solvano.lib.utils.ActivityInjector;
import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.altevia.gfb.data.remote.api.ApiProvider2;
import com.altevia.gfb.data.remote.api.MainApi;
import com.altevia.gfb.data.remote.model.req.ReqCommon;
import com.altevia.gfb.data.remote.model.req.ReqLimit;
import com.altevia.gfb.data.remote.model.resp.RespHomePageInfo;
import com.altevia.gfb.data.remote.model.resp.RespIdentityCard;
import com.altevia.gfb.data.remote.model.resp.RespLimit;
import com.altevia.gfb.entities.ActivityRefresh;
import com.altevia.gfb.main.home.entity.InitCoreInfo;
import com.altevia.gfb.main.wallet.WalletFragment;

import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

import retrofit2.Call;

public class ETakePresenterImpl extends BasePresenter<ETakeContract.ETakeView> implements ETakeContract.ETakePresenter {

    /**
     * Set once in the constructor and shared by all four requests below.
     */
    private MainApi api;

    public ETakePresenterImpl(ETakeContract.ETakeView view) {
        super(view);
        api = ApiProvider2.getMainApi();
    }

    /**
     * The source is null when this is re-entered from requestRecredit, so in that case only the
     * page values can lead to the reauthorize dialog.
     */
    @Override
    public void loadHomePage(final String source) {
        ReqCommon reqCommon=new ReqCommon(UserInfoManager.getInstance().getToken(),UserInfoManager.getInstance().getPhone());
        Call<GFBResponse<RespHomePageInfo>> call = api.getHomePageInfo(reqCommon);
        // The loader is cleared by hand in each branch rather than at one point, because some
        // branches go on to a second request before finishing.
        baseView.loading();
        call.enqueue(new ResultCallback<RespHomePageInfo>(baseView, false) {
            @Override
            protected void onSuccess(GFBResponse<RespHomePageInfo> gfbResponse) {
                final RespHomePageInfo respHomePage = gfbResponse.getData();
                if (respHomePage != null) {
                    if (respHomePage.needAuthActive()) {
                        //需要签协议或者激活
                        baseView.disLoading();
                        // Payment-push entry, or page "3" or "7", skips the identity request and
                        // hands off to showReauthorizeDialog.
                        if (TextUtils.equals(source, "payPush") || TextUtils.equals(respHomePage.getPage(), "3") || TextUtils.equals(respHomePage.getPage(), "7")) {
							baseView.showReauthorizeDialog();
						}else {
							loadIdentityCard(respHomePage.map());
						}
                    } else {
                    	// A page of "301" with a remaining date of 0 triggers re-credit. For
                    	// example, "301" with 5 days remaining goes to loadIdentityCard instead.
                    	if("301".equals(respHomePage.getPage())&&respHomePage.getCreditRejRemainDate()==0){
                    		requestRecredit();
                    	}else{
                    		loadIdentityCard(respHomePage.map());
                    	}
                    }
                }else{
                    // Empty response data ends the flow by closing the view.
                    baseView.disLoading();
                    baseView.destroyView();
                }
            }

            @Override
            protected void onError(GFBResponse<RespHomePageInfo> response) {
                // Both failure paths keep the callback's default handling from super, then hide
                // the loader and close the view.
                super.onError(response);
                baseView.disLoading();
                baseView.destroyView();
            }

            @Override
            protected void showMessage(String errorMsg) {
                super.showMessage(errorMsg);
                baseView.disLoading();
                baseView.destroyView();
            }
        });
        putCall(call);
    }


    @Override
    public void activateLimit() {
        // The only parameter is the customer id taken from UserInfoManager.
        Map<String, String> requestParam = new HashMap<>();
        requestParam.put("customerId", UserInfoManager.getInstance().getUserId());
        Call<GFBResponse<Void>> call = api.activateCreditAuth(requestParam);
        call.enqueue(new ResultCallback<Void>(baseView) {

            @Override
            protected void onSuccess(GFBResponse<Void> response) {
                // The message inserts the audit phone from UserInfoManager through the %s
                // placeholder.
                DialogUtils.showConfirmDialog(baseView.getActivityContext(),
                        "额度激活已提交",
                        String.format("客服人员将在24小时内联系您， 请注意接听%s的来电，非常感谢", UserInfoManager.getInstance().getAuditPhone()),
                        "确定",
                        new DialogInterface.OnClickListener() {
                            @Override
                            @Instrumented
                            public void onClick(DialogInterface dialog, int which) {
                                VdsAgent.onClick(this, dialog, which);
                                //通知钱包页刷新
                                EventBus.getDefault().post(new ActivityRefresh(WalletFragment.class.getName()));
                                // The view is closed first, and then the host activity is
                                // finished, but only when it is an ETakeActivity.
                                baseView.destroyView();
                                if (baseView.getActivityContext() instanceof ETakeActivity) {
                                    ConvertUtils.cast(baseView.getActivityContext(), ETakeActivity.class).finish();
                                }
                            }
                        }, false);
            }
        });
        putCall(call);
    }

    /**
     * coreInfo is dereferenced on success, so it must be non-null. The checks run in a fixed order
     * and the first match wins: activate, re-sign, withdraw, re-get limit, and finally the locked
     * screen.
     */
    public void loadIdentityCard(final InitCoreInfo coreInfo) {
        ReqCommon reqCommon = new ReqCommon();
        reqCommon.setMobile(UserInfoManager.getInstance().getPhone());
        reqCommon.setToken(UserInfoManager.getInstance().getToken());
        final Call<GFBResponse<RespIdentityCard>> call = api.initIdentityInfo(reqCommon);
        call.enqueue(new ResultCallback<RespIdentityCard>(baseView, false) {
            @Override
            protected void onSuccess(GFBResponse<RespIdentityCard> gfbResponse) {
                baseView.disLoading();
                final RespIdentityCard respIdentityCard = gfbResponse.getData();
                // Missing response data or a missing customer closes the view.
                if (respIdentityCard == null || respIdentityCard.getCustomer() == null) {
                    baseView.destroyView();
                    return;
                }
                // Saved before any navigation so that the screens opened next can read the stored
                // name, id number and channel.
                saveCustomerInfo(respIdentityCard);
                if (coreInfo.needActivateLimit()) {
                    //需要激活
                    baseView.navigateActivateLimit(coreInfo);
                } else if(coreInfo.needReSign()){
                	//需要重签
                	baseView.navigateReSign(coreInfo);
                }else if (coreInfo.canWithdrawCash()) {
                	// Pages "3" and "7" also require isAgeCanWithdrawCash. Failing it shows a
                	// toast and closes the view without navigating.
                	String page = coreInfo.page;
                	if(TextUtils.equals("3",page)||TextUtils.equals("7",page)){
                		if(!coreInfo.isAgeCanWithdrawCash()){
                			baseView.toast("对不起，根据您的信用情况，暂时无法为您提供服务");
                			baseView.destroyView();
                			return;
                		}
                	}
                    //可以提现
                    baseView.navigateWithdraw(coreInfo);
                    baseView.destroyView();
                } else if (coreInfo.needReGetLimit()) {
                	// The view is not closed here; the reload triggered by requestRecredit decides
                	// what comes next.
                	requestRecredit();
                }else {
                    //身份证锁定
                    baseView.showIdentityCardLocked(respIdentityCard,coreInfo.lockDays);
                    baseView.destroyView();
                }
            }

            @Override
            protected void onError(GFBResponse<RespIdentityCard> gfbResponse) {
                // This override does not call super. It shows the response message only when it is
                // non-empty, then closes the view.
                if (gfbResponse != null && !TextUtils.isEmpty(gfbResponse.getMsg())) {
                    ActivityInjector.showToast(gfbResponse.getMsg(), 0);
                }
                baseView.disLoading();
                baseView.destroyView();
            }

            @Override
            protected void showMessage(String errorMsg) {
                super.showMessage(errorMsg);
                baseView.disLoading();
                baseView.destroyView();
            }
        });
        putCall(call);
    }

    /**
     * 保存客户信息
     *
     * @param respIdentityCard
     */
    private void saveCustomerInfo(RespIdentityCard respIdentityCard) {
        // The customer is non-null here because onSuccess returns early when getCustomer() is
        // null.
        RespIdentityCard.CustomerBean customer = respIdentityCard.getCustomer();
        UserInfoManager.getInstance().setCreditChannel(respIdentityCard.getCreditChannel());
        UserInfoManager.getInstance().setIdCardNum(customer.getIdentityNo());
        UserInfoManager.getInstance().setRealName(customer.getRealName());
    }
    
    /**请求再授信*/
    private void requestRecredit(){
    	// The request carries phone, token and customer id. On success the home page is reloaded
    	// with a null source. There is no onError override, so failures go through
    	// ResultCallback's default handling.
    	ReqLimit reqLimit=new ReqLimit();
        reqLimit.setMobile(UserInfoManager.getInstance().getPhone());
        reqLimit.setToken(UserInfoManager.getInstance().getToken());
        reqLimit.setCustomerId(UserInfoManager.getInstance().getUserId());
        Call<GFBResponse<RespLimit>> call=api.recreditLimit(reqLimit);
        call.enqueue(new ResultCallback<RespLimit>(baseView) {
            @Override
            protected void onSuccess(GFBResponse<RespLimit> response) {
                loadHomePage(null);
            }
        });
        putCall(call);
    }
}
