/*
 * Defines the view and presenter pairs for two steps: a device check on a mobile number, which
 * ends in one of three view outcomes, and an SMS-verified device reset that ends in
 * onResetSuccess.
 */
package com.solvano.account.unbundledevice;

import com.solvano.lib.base.BaseView;
import com.solvano.lib.base.LifecyclePresenter;

public interface UnBundleDeviceContract{
	
	interface DeviceCheckView extends BaseView {
		void showVerifyDevice(String mobile);
		
		void showUserInfo(String identityNo, String bankCardNo);
		
		void showNoUserInfo();
	}
	
	interface DeviceCheckPresenter extends LifecyclePresenter {
		void checkDeviceNo(String mobile);
	}
	
	interface ResetDeviceView extends BaseView {
		void onResetSuccess();
	}
	
	interface ResetDevicePresenter extends LifecyclePresenter{
		void resetDevice(String mobile, String code,String smsType);
	}
}
