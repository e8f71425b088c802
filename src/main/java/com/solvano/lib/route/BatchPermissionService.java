/*
 * ARouter service that requests or checks a list of permissions and reports through BatchCallback,
 * with either a single approval flag or a network failure.
 */
package com.solvano.lib.route;

import com.alibaba.android.arouter.facade.template.IProvider;

import java.util.List;

public interface BatchPermissionService extends IProvider {
    void requestAll(List<String> permissions, BatchCallback callback);

    void checkAll(List<String> permissions, BatchCallback callback);

    interface BatchCallback {
        void onResult(boolean isApproved);

        void onNetFailed();
    }
}
