package com.solvano.lib.route;

import android.content.Context;

import com.alibaba.android.arouter.d.e.d;

/**
 * open takes every value as a string; close takes no arguments.
 */
public interface ContractNavigator extends d {
    void open(Context context, String url, String title, String code, String info);

    void close();
}
