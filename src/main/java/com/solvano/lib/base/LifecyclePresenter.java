/*
 * Lifecycle hooks that a view forwards to its presenter, plus a way to cancel pending work.
 */
package com.solvano.lib.base;

public interface LifecyclePresenter {

    /**
     * view重新展示时调用
     */
    void resume();

    /**
     * view不可见时调用
     */
    void pause();

    /**
     * view销毁前调用
     */
    void destroy();

    /**
     * 取消所有耗时任务
     */
    void cancelTask();
}
