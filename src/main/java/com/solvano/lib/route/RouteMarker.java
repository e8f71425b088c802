package com.solvano.lib.route;

import com.alibaba.android.arouter.facade.template.IProvider;

/**
 * Declares no methods; implementing it adds only what IProvider declares.
 */
public interface RouteMarker extends IProvider {
}
