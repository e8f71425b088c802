package com.solvano.lib.route;

import com.alibaba.android.arouter.d.e.d;

/**
 * Declares no methods; implementing it adds only what d declares.
 */
public interface RouteMarker extends d {
}
