/*
 * ARouter service that takes a whole map of string parameters in one call.
 */
package com.solvano.lib.route;

import com.alibaba.android.arouter.facade.template.IProvider;

import java.util.Map;

public interface ParameterSink extends IProvider {
    void setParams(Map<String, String> params);
}
