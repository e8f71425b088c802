package com.solvano.lib.route;

import com.alibaba.android.arouter.d.e.d;

public interface StringResolver extends d {
    /**
     * Maps a key to a string. What comes back for an unknown key depends on the implementation.
     */
    String resolve(String key);
}
