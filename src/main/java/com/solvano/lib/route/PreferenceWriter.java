package com.solvano.lib.route;

import com.alibaba.android.arouter.d.e.d;

public interface PreferenceWriter extends d {
    /**
     * Stores value under name; both are plain strings.
     */
    void save(String name, String value);
}
