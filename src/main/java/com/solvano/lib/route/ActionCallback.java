package com.solvano.lib.route;

import com.alibaba.android.arouter.d.e.d;

/**
 * A routable action that takes no arguments and returns no result.
 */
public interface ActionCallback extends d {
    void execute();
}
