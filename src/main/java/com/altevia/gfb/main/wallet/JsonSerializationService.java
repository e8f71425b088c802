/*
 * Serves as the ARouter serialization service at /main/jsonService, turning JSON text into objects
 * and objects into JSON by handing every call to the shared Gson instance from ExtraParser.
 */
package com.altevia.gfb.main.wallet;

import android.content.Context;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.facade.service.SerializationService;
import com.solvano.lib.utils.ExtraParser;

import java.lang.reflect.Type;

/**
 * Json转变服务
 */
@Route(path = "/main/jsonService")
public class JsonSerializationService implements SerializationService {

    /**
     * No setup is needed, because each conversion fetches the Gson instance when it runs.
     */
    @Override
    public void init(Context context) {
    }

    @Override
    public <T> T parseObject(String text, Type type) {
        return ExtraParser.getGson().fromJson(text, type);
    }

    @Override
    public <T> T json2Object(String text, Class<T> clazz) {
        return ExtraParser.getGson().fromJson(text, clazz);
    }

    @Override
    public String object2Json(Object instance) {
        return ExtraParser.getGson().toJson(instance);
    }
}
