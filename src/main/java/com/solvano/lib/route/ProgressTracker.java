package com.solvano.lib.route;

import com.alibaba.android.arouter.d.e.d;

/**
 * Progress is pushed in as a string but read back as an int.
 */
public interface ProgressTracker extends d {
    void start();

    void update(String progress);

    int getProgress();
}
