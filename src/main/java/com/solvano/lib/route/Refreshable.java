package com.solvano.lib.route;

import com.alibaba.android.arouter.d.e.d;

public interface Refreshable extends d {
    /**
     * Triggers a refresh; it takes no arguments and returns no result.
     */
    void refresh();
}
