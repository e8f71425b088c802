/*
 * ARouter service that exposes a single refresh action with no arguments and no result.
 */
package com.solvano.lib.route;

import com.alibaba.android.arouter.facade.template.IProvider;

public interface Refreshable extends IProvider {
    void refresh();
}
