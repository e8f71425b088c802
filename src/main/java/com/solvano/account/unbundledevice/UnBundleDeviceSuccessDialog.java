/*
 * Shows a square, non-cancelable dialog after device unbinding, with one button that ends the
 * session. Pressing it, or any other call to dismiss, closes the dialog and refreshes the
 * "/reserved/manager" service if it is Refreshable. It then clears stored user data, finishes
 * every activity AppManager tracks and starts authentication through the "/main/onekeylogin"
 * AuthService.
 */
package com.solvano.account.unbundledevice;

import android.app.Dialog;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alibaba.android.arouter.launcher.ARouter;
import com.solvano.account.R;
import com.solvano.lib.AppManager;
import com.solvano.lib.UserInfoManager;
import com.solvano.lib.route.Refreshable;
import com.solvano.lib.service.auth.AuthService;

public class UnBundleDeviceSuccessDialog extends DialogFragment{
	
	@Override
	@NonNull
    public Dialog onCreateDialog(Bundle savedInstanceState) {
		// setStyle runs before super.onCreateDialog because the base class reads the theme when it
		// builds the dialog.
		setStyle(DialogFragment.STYLE_NO_TITLE,R.style.TransparentDialogTheme);
		
		Dialog dialog = super.onCreateDialog(savedInstanceState);
		dialog.setCanceledOnTouchOutside(false);
		Window dialogWindow = dialog.getWindow();
		if(dialogWindow != null){
			// 260 dp is converted to pixels for the current density and used for both width and
			// height. At density 2.0 that gives a 520 by 520 pixel window.
			int width = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,260,getResources().getDisplayMetrics());
			dialogWindow.setLayout(width,width);
			dialogWindow.setGravity(Gravity.CENTER);
		}
		return dialog;
	}
	@Override
	@Nullable
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.account_dialog_un_bundle_device_success, container, false);
		return view;
	}
	
	@Override
	public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		// Together with setCanceledOnTouchOutside(false), this stops the back key and outside taps
		// from closing the dialog, so the button is the only way out.
		setCancelable(false);
		ButterKnife.bind(this,view);
	}
	
	@OnClick(R.id.btn_re_login)
	@Override
	public void dismiss() {
		super.dismiss();
		Object service = ARouter.getInstance().build("/reserved/manager").navigation();
		if (null != service && service instanceof Refreshable) {
			((Refreshable) service).refresh();
		}

		UserInfoManager.getInstance().clearUserData();
		AppManager.getInstance().finishAllActivities();
		Object callback = ARouter.getInstance().build("/main/onekeylogin").navigation();
		if(null != callback && callback instanceof AuthService){
			((AuthService) callback).authenticate(getContext(),null,null,null);
		}
	}
}
