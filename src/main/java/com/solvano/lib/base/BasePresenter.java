/*
 * Presenter base that binds itself to its view and tracks in-flight Retrofit calls so they can be
 * cancelled together.
 */
package com.solvano.lib.base;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import retrofit2.Call;

public class BasePresenter<V extends BaseView> implements LifecyclePresenter {

    protected V baseView;

    private Map<String, Call> mEnqueues;

    public BasePresenter(V baseView) {
        if (baseView != null) {
            this.baseView = baseView;
            baseView.setPresenter(this);
        }
        mEnqueues = new HashMap<>();
    }

    public void putCall(Call call) {
        // Calls are keyed by request URL. A second call to the same URL replaces the first, which
        // cancelTask then no longer reaches.
        mEnqueues.put(call.request().url().toString(), call);
    }

    @Override
    public void resume() {

    }

    @Override
    public void pause() {

    }

    @Override
    public void cancelTask() {
        // Only calls not yet cancelled get cancel(). The map is emptied afterwards, so later calls
        // must be registered again with putCall.
        Iterator<Call> calls = mEnqueues.values().iterator();
        while (calls.hasNext()) {
            Call call = calls.next();
            if (!call.isCanceled()) {
                call.cancel();
            }
        }
        mEnqueues.clear();
    }

    /**
     * view销毁时调用
     */
    @Override
    public void destroy() {
        cancelTask();
        mEnqueues.clear();
    }

}
