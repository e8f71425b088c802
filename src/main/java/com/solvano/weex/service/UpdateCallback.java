/*
 * Single callback that tells the caller an update run has ended.
 */
package com.solvano.weex.service;

public interface UpdateCallback {

    /**
     * 更新结束
     */
    void onNoUpdate();
}
