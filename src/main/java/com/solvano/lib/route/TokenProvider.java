/*
 * ARouter service that returns a token string when asked.
 */
package com.solvano.lib.route;

import com.alibaba.android.arouter.facade.template.IProvider;

public interface TokenProvider extends IProvider {
    String getToken();
}
