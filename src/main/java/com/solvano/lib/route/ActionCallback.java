/*
 * ARouter service that exposes a single action with no arguments to run.
 */
package com.solvano.lib.route;

import com.alibaba.android.arouter.facade.template.IProvider;

public interface ActionCallback extends IProvider {
    void execute();
}
