/*
 * ARouter service that saves one string value under a name.
 */
package com.solvano.lib.route;

import com.alibaba.android.arouter.facade.template.IProvider;

public interface PreferenceWriter extends IProvider {
    void save(String name, String value);
}
