package com.solvano.lib.route;

import com.alibaba.android.arouter.d.e.d;

public interface TokenProvider extends d {
    /**
     * Returns the current token; whether it can be null depends on the implementation.
     */
    String getToken();
}
