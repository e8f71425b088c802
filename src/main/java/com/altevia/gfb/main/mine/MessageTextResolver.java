/*
 * Registered under a router path, this resolves a string key by passing it to
 * MyMessage.buildHeadUrl; init ignores the context.
 */
package com.altevia.gfb.main.mine;

import android.content.Context;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.solvano.lib.route.StringResolver;

@Route(path = "/main/imagehelper")
public class MessageTextResolver implements StringResolver {

    @Override
    public String resolve(String key) {
        return MyMessage.buildHeadUrl(key);
    }

    @Override
    public void init(Context context) {

    }
}
