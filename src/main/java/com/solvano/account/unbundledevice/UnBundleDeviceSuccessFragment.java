/*
 * Post-unbinding screen meant to be hosted inside a parent fragment; if that parent is a
 * DialogFragment, it is made non-cancelable. The re-login button refreshes the "/reserved/manager"
 * service if it is Refreshable and clears user data. It then calls authenticate with the activity
 * context and finishAll set to true. Unlike the dialog variant, it never asks AppManager to finish
 * activities itself.
 */
package com.solvano.account.unbundledevice;

import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;

import butterknife.OnClick;

import com.alibaba.android.arouter.launcher.ARouter;
import com.solvano.account.R;
import com.solvano.lib.UserInfoManager;
import com.solvano.lib.base.AbsFragment;
import com.solvano.lib.route.Refreshable;
import com.solvano.lib.service.auth.AuthService;
import com.solvano.lib.utils.CommonUtils;

import java.util.HashMap;
import java.util.Map;

public class UnBundleDeviceSuccessFragment extends AbsFragment{
	
	@Override
	protected int layout() {
		return R.layout.account_fragment_un_bundle_success;
	}
	
	@Override
	protected void initData() {
		Fragment parentFragment = getParentFragment();
		// Precondition: a parent fragment must exist, since getClass is called on it before any
		// null check.
		CommonUtils.logCaller(getClass(),String.format("parent fragment %s",parentFragment.getClass().getName()));
		if(parentFragment instanceof DialogFragment){
			((DialogFragment) parentFragment).setCancelable(false);
		}
	}
	
	@Override
	protected void dataBind() {
		
	}
	
	@OnClick(R.id.btn_re_login)
	void login(){
		Object service = ARouter.getInstance().build("/reserved/manager").navigation();
		if (null != service && service instanceof Refreshable) {
			((Refreshable) service).refresh();
		}
		UserInfoManager.getInstance().clearUserData();

		Object callback = ARouter.getInstance().build("/main/onekeylogin").navigation();
		if(null != callback && callback instanceof AuthService){
			Map<String, Object> options = new HashMap<>();
			options.put("finishAll", true);
			((AuthService) callback).authenticate(getActivityContext(),options,null,null);
		}

	}
}
