/*
 * ARouter service with an open call that takes a url, title, code and info string, and a matching
 * close call.
 */
package com.solvano.lib.route;

import android.content.Context;

import com.alibaba.android.arouter.facade.template.IProvider;

public interface ContractNavigator extends IProvider {
    void open(Context context, String url, String title, String code, String info);

    void close();
}
