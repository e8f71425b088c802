/*
 * Implements both presenters over the login system API. The check presenter chains two requests,
 * haveDeviceNo and then getIdAndBankNo, and only the second one's result decides which
 * DeviceCheckView method runs. The reset presenter sends the mobile, SMS type and code in a single
 * request and calls onResetSuccess when it succeeds. Every Call is passed to putCall right after
 * it is enqueued.
 */
package com.solvano.account.unbundledevice;

import android.text.TextUtils;

import com.solvano.account.data.ApiProvider;
import com.solvano.account.data.req.ReqCommon;
import com.solvano.account.data.req.ReqValicateSms;
import com.solvano.account.data.resp.RespGetIdAndBankCardNo;
import com.solvano.lib.UserInfoManager;
import com.solvano.lib.base.BasePresenter;
import com.solvano.lib.base.GFBResponse;
import com.solvano.lib.base.ResultCallback;

import retrofit2.Call;

public interface UnBundleDeviceImpls{
	class DeviceCheckPresenterImpl extends BasePresenter<UnBundleDeviceContract.DeviceCheckView> implements UnBundleDeviceContract.DeviceCheckPresenter {
		
		/**
		 * Set from each successful getIdAndBankNo body; TextUtils.isEmpty below treats null and
		 * empty alike.
		 */
		private String identityNo;
		private String cardNo;
		
		public DeviceCheckPresenterImpl(UnBundleDeviceContract.DeviceCheckView baseView) {
			super(baseView);
		}
		
		@Override
		public void checkDeviceNo(final String mobile) {
			ReqCommon reqCommon = new ReqCommon();
			reqCommon.setMobile(mobile);
			Call<GFBResponse<Void>> call = ApiProvider.loginSystemApi().haveDeviceNo(reqCommon);
			// The loading indicator opened here spans both requests. A successful check starts
			// fetchIdAndBankNo with the same mobile, and the indicator closes only on that
			// request's success or on onError or showMessage of either request.
			baseView.loading();
			call.enqueue(new ResultCallback<Void>(baseView,false) {
				@Override
				protected void onSuccess(GFBResponse<Void> response) {
					fetchIdAndBankNo(mobile);
				}
				
				@Override
				protected void onError(GFBResponse<Void> response) {
					super.onError(response);
					baseView.disLoading();
				}
				
				@Override
				protected void showMessage(String message) {
					super.showMessage(message);
					baseView.disLoading();
				}
			});
			putCall(call);
		}
		
		public void fetchIdAndBankNo(final String mobile){
			ReqCommon reqCommon = new ReqCommon();
			reqCommon.setMobile(mobile);
			Call<GFBResponse<RespGetIdAndBankCardNo>> call = ApiProvider.loginSystemApi().getIdAndBankNo(reqCommon);
			call.enqueue(new ResultCallback<RespGetIdAndBankCardNo>(baseView,false) {
				@Override
				protected void onSuccess(GFBResponse<RespGetIdAndBankCardNo> response) {
					baseView.disLoading();
					RespGetIdAndBankCardNo data = response.getData();
					// A null body, or both numbers empty, gives showVerifyDevice when a user is
					// logged in and showNoUserInfo when not. If at least one number is non-empty,
					// showUserInfo runs either way. Example: logged out, with identityNo empty and
					// cardNo set, the flow goes to showUserInfo with an empty identity number.
					if(data == null){
						if(UserInfoManager.getInstance().isLoggedIn()){
							baseView.showVerifyDevice(mobile);
						}else{
							baseView.showNoUserInfo();
						}
					}else{
						identityNo = data.getIdentityNo();
						cardNo = data.getCardNo();
						if(UserInfoManager.getInstance().isLoggedIn()){
							if(TextUtils.isEmpty(identityNo) && TextUtils.isEmpty(cardNo)){
								baseView.showVerifyDevice(mobile);
							}else{
								baseView.showUserInfo(identityNo,cardNo);
							}
						}else{
							if(TextUtils.isEmpty(identityNo) && TextUtils.isEmpty(cardNo)){
								baseView.showNoUserInfo();
							}else{
								baseView.showUserInfo(identityNo,cardNo);
							}
						}
					}
				}
				
				@Override
				protected void onError(GFBResponse<RespGetIdAndBankCardNo> response) {
					super.onError(response);
					baseView.disLoading();
				}
				
				@Override
				protected void showMessage(String message) {
					super.showMessage(message);
					baseView.disLoading();
				}
			});
			putCall(call);
		}
	}
	
	class ResetDevicePresenterImpl extends BasePresenter<UnBundleDeviceContract.ResetDeviceView> implements UnBundleDeviceContract.ResetDevicePresenter {
		
		public ResetDevicePresenterImpl(UnBundleDeviceContract.ResetDeviceView baseView) {
			super(baseView);
		}
		
		@Override
		public void resetDevice(String mobile, String code,String smsType){
			ReqValicateSms requestData = new ReqValicateSms();
			requestData.setMobile(mobile);
			requestData.setSmsType(smsType);
			requestData.setCode(code);
			Call<GFBResponse<String>> call = ApiProvider.loginSystemApi().resetDevice(requestData);
			// This callback omits the false flag and overrides only onSuccess, so errors and
			// messages get ResultCallback's default handling.
			call.enqueue(new ResultCallback<String>(baseView) {
				@Override
				protected void onSuccess(GFBResponse<String> response) {
					baseView.onResetSuccess();
				}
			});
			putCall(call);
		}
	}
}
