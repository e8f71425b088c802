/*
 * Runs the loading, response and failure handling of ResultCallback as tasks posted through
 * MainThreadPoster, so Retrofit callbacks arriving on any thread reach the view through the
 * poster. Each override only wraps the matching superclass method in a Runnable, and the logic
 * itself stays in ResultCallback.
 */
package com.solvano.lib.base;

import com.solvano.lib.executor.MainThreadPoster;

import retrofit2.Call;
import retrofit2.Response;

public class AsyncResultCallback<Data> extends ResultCallback<Data> {

    public AsyncResultCallback(BaseView view) {
        super(view);
    }

    public AsyncResultCallback(BaseView view, boolean showLoading) {
        super(view, showLoading);
    }

    @Override
    protected void startLoading() {
        // ResultCallback's constructor calls startLoading, so the loading indicator is also posted
        // rather than shown before the constructor returns.
        dispatch(new Runnable() {
            @Override
            public void run() {
                AsyncResultCallback.super.startLoading();
            }
        });
    }

    @Override
    public void onResponse(final Call<GFBResponse<Data>> call, final Response<GFBResponse<Data>> response) {
        dispatch(new Runnable() {
            @Override
            public void run() {
                AsyncResultCallback.super.onResponse(call, response);
            }
        });
    }

    @Override
    public void onFailure(final Call<GFBResponse<Data>> call, final Throwable t) {
        dispatch(new Runnable() {
            @Override
            public void run() {
                AsyncResultCallback.super.onFailure(call, t);
            }
        });
    }

    private void dispatch(Runnable task) {
        MainThreadPoster.getInstance().post(task);
    }
}
