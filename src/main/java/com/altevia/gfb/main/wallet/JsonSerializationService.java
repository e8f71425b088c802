package com.altevia.gfb.main.wallet;

import android.content.Context;

import com.alibaba.android.arouter.d.d.e;
import com.solvano.lib.utils.ExtraParser;

import java.lang.reflect.Type;

/**
 * Json转变服务
 */
public class JsonSerializationService implements e {

    @Override
    public void init(Context context) {
    }

    /**
     * Parses JSON into the requested type using the shared Gson from ExtraParser.
     */
    @Override
    public <T> T a(String text, Type type) {
        return ExtraParser.getGson().fromJson(text, type);
    }
}
