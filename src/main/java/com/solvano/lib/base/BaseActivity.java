/*
 * Base activity with static helpers for starting activities and returning results with a single
 * Serializable extra, and with lifecycle callbacks tied to shared app services. Creation and every
 * resume call refreshData, which registers the activity with AppManager, and destruction removes
 * it. Page tracking through TCAgentHelper brackets onStart and onStop. onPause dismisses the
 * secure keyboard popup, toasts and whatever AppUtils.dismissAll closes. Touches that reach the
 * activity hide the soft keyboard while a view has focus.
 */
package com.solvano.lib.base;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.MotionEvent;
import android.view.inputmethod.InputMethodManager;

import com.solvano.lib.AppManager;
import com.solvano.lib.TCAgentHelper;
import com.solvano.lib.keyboard.SecureKeyboardHelper;
import com.solvano.lib.utils.AppUtils;
import com.solvano.lib.utils.ToastUtils2;

import java.io.Serializable;

import me.yokeyword.fragmentation.SupportActivity;

public class BaseActivity extends SupportActivity {

    public static void launch(Activity context, Class<?> cls) {
        Intent intent = new Intent();
        intent.setClass(context, cls);
        context.startActivity(intent);
    }

    public static void launch(Activity context, String key, Serializable value, Class<?> cls) {
        Intent intent = new Intent();
        intent.putExtra(key, value);
        intent.setClass(context, cls);
        context.startActivity(intent);
    }

    public static void launchWithResult(Activity context, String key, Serializable value, Class<?> cls, int requestCode) {
        Intent intent = new Intent();
        intent.putExtra(key, value);
        intent.setClass(context, cls);
        context.startActivityForResult(intent, requestCode);
    }

    public static void launchWithResult(Fragment fragment, String key, Serializable value, Class<?> cls, int requestCode) {
        Intent intent = new Intent();
        intent.putExtra(key, value);
        intent.setClass(fragment.getActivity(), cls);
        fragment.startActivityForResult(intent, requestCode);
    }

    /**
     * The intent targets cls but is only handed back to the caller as result data through
     * setResult, and no activity is started.
     */
    public static void finishWithResult(Activity active, String key, Serializable value, Class<?> cls, int resultCode) {
        Intent intent = new Intent(active, cls);
        intent.putExtra(key, value);
        active.setResult(resultCode, intent);
        active.finish();
    }

    public static void finishWithResult(Activity active, String key, Serializable value, int resultCode) {
        Intent intent = new Intent();
        intent.putExtra(key, value);
        active.setResult(resultCode, intent);
        active.finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // refreshData runs here with the saved state and again from onResume with null, so an
        // override sees both paths and must call super to keep the AppManager registration.
        refreshData(savedInstanceState);
    }

    @Override
    protected void onStart() {
        super.onStart();
        TCAgentHelper.trackPageStart(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        refreshData(null);
    }

    @Override
    protected void onPause() {
        super.onPause();
        SecureKeyboardHelper.dismissPopup();
        ToastUtils2.dismissToast();
        AppUtils.dismissAll();
    }

    @Override
    protected void onStop() {
        super.onStop();
        TCAgentHelper.trackPageEnd(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        AppManager.getInstance().removeActivity(this);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // While a view holds focus, the touch is consumed: the method returns the result of hiding
        // the keyboard, and super.onTouchEvent is skipped.
        if (getCurrentFocus() != null) {
            InputMethodManager manager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            return manager.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), 0);
        }
        return super.onTouchEvent(event);
    }

    protected void refreshData(Bundle savedInstanceState) {
        AppManager.getInstance().pushActivity(this);
    }

    /**
     * url is used only as a fallback. If starting the market intent for this package throws, for
     * example when no app handles the market scheme, the url is opened with a plain ACTION_VIEW
     * intent instead.
     */
    public void openApplicationMarket(String url) {
        try {
            String packageName = getPackageName();
            String marketUrl = "market://details?id=" + packageName;
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setData(Uri.parse(marketUrl));
            startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
            openLinkBySystem(url);
        }
    }

    private void openLinkBySystem(String url) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setData(Uri.parse(url));
        startActivity(intent);
    }

    /**
     * Joins the two parts with an underscore, e.g. ("HomeFragment", "onDestroy") gives
     * "HomeFragment_onDestroy".
     */
    public static String getLogMessage(String cls, String method) {
        return String.format("%s_%s", cls, method);
    }
}
