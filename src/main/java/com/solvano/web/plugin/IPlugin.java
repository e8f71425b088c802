/*
 * Sets out the calls a web activity makes on each plugin. setContext hands in the activity, and
 * lifecycle, activity-result, permission, back-key, page-start, title and URL events are forwarded
 * to it. removeContext drops the activity. The type parameter lets implementations hold the
 * concrete activity type without casting.
 */
package com.solvano.web.plugin;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.webkit.WebView;

/**
 * Plugin接口规范
 * 这里加了泛型，是为了子类中获取WebAppActivity，减少向下转型
 *
 */
public interface IPlugin<T extends Activity> {

    void setContext(T context);

    void onCreate(Bundle savedInstanceState);

    void onStart();

    void onResume();

    void onStop();

    void onDestroy();

    void onSaveInstanceState(Bundle outState);

    void onRestoreInstanceState(Bundle savedInstanceState);

    void onActivityResult(int requestCode, int resultCode, Intent data);

    void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults);

    void onWebPageStart(WebView view, String url, Bitmap favicon);

    void removeContext();

    boolean onBackPressed();

    void onReceivedWebTitle(WebView view, String title);

    boolean onInterceptorUrl(WebView v, String url);
}
