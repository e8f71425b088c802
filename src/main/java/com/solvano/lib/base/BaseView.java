/*
 * Contract that a presenter and its callbacks use to drive a screen: contexts, loading and retry
 * views, toasts, login redirects, and a destroyed flag that ResultCallback checks before touching
 * the view.
 */
package com.solvano.lib.base;

import android.app.Activity;
import android.content.Context;

public interface BaseView<Presenter extends LifecyclePresenter> {

    Context getApplicationContext();

    Activity getActivityContext();

    void refreshComplete();

    void showRetryView(RetryFragment.RetryListener retryListener);

    void closeRetry();

    void launchLogin(String message);

    void showDialog(String message);

    void disLoading();

    void toast(String msg);

    void loading();

    void destroyView();

    void setPresenter(Presenter presenter);

    boolean isViewDestroyed();
}
