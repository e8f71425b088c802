/*
 * ARouter service with a start call, a progress update given as a string, and a read of the
 * progress as an int.
 */
package com.solvano.lib.route;

import com.alibaba.android.arouter.facade.template.IProvider;

public interface ProgressTracker extends IProvider {
    void start();

    void update(String progress);

    int getProgress();
}
