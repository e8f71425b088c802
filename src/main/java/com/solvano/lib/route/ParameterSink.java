package com.solvano.lib.route;

import com.alibaba.android.arouter.d.e.d;

import java.util.Map;

public interface ParameterSink extends d {
    /**
     * Hands the whole string map to the implementation in one call.
     */
    void setParams(Map<String, String> params);
}
