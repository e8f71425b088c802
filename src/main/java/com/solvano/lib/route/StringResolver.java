/*
 * ARouter service that maps a string key to a string value.
 */
package com.solvano.lib.route;

import com.alibaba.android.arouter.facade.template.IProvider;

public interface StringResolver extends IProvider {
    String resolve(String key);
}
