/*
 * A Retrofit converter factory that claims only GFBResponse return types on methods whose
 * ResponseMode selects mode 0, and returns null for the rest so the next factory reads them. Its
 * converter first tries a normal Gson read of the whole envelope. When that throws, it reads the
 * envelope again without "data" and stores the raw data through setDataString.
 */
package com.solvano.lib.network.converter;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonParseException;
import com.solvano.lib.base.GFBResponse;

import java.lang.annotation.Annotation;
import java.lang.reflect.Type;

import okhttp3.ResponseBody;
import retrofit2.Converter;
import retrofit2.Retrofit;

/**
 * Reads the GFBResponse of methods marked @ResponseMode(0): a "data" that is not the declared type
 * is kept as text. Every other body is left to the Gson converter after it.
 */
public class GFBConverterFactory extends Converter.Factory {

    private final Gson gson;

    public GFBConverterFactory(Gson gson) {
        this.gson = gson;
    }

    @Override
    public Converter<ResponseBody, ?> responseBodyConverter(final Type type, Annotation[] annotations, Retrofit retrofit) {
        if (getRawType(type) != GFBResponse.class || !keepsDataString(annotations)) {
            return null;
        }
        return new Converter<ResponseBody, GFBResponse<?>>() {
            @Override
            public GFBResponse<?> convert(ResponseBody body) throws java.io.IOException {
                try {
                    // The body is parsed once into a tree, and "data" is held aside before any
                    // read because the fallback removes it from this same tree. A body that is not
                    // a JSON object throws here, outside the inner catch.
                    JsonObject json = new JsonParser().parse(body.charStream()).getAsJsonObject();
                    JsonElement data = json.get("data");
                    try {
                        return gson.fromJson(json, type);
                    } catch (JsonParseException | IllegalStateException | NumberFormatException e) {
                        json.remove("data");
                        GFBResponse<?> response = gson.fromJson(json, type);
                        // A primitive gives its bare text, so a JSON string "abc" is stored as abc
                        // without quotes, while an object or array keeps its JSON.
                        response.setDataString(data.isJsonPrimitive() ? data.getAsString() : data.toString());
                        return response;
                    }
                } finally {
                    // Closed on every path, including when a parse throws.
                    body.close();
                }
            }
        };
    }

    private static boolean keepsDataString(Annotation[] annotations) {
        for (Annotation annotation : annotations) {
            if (annotation instanceof ResponseMode) {
                ResponseMode mode = (ResponseMode) annotation;
                // Only the first ResponseMode counts, and either member at 0 selects this mode:
                // @ResponseMode(mode = 0) has value 1 and mode 0 and still returns true.
                return mode.value() == 0 || mode.mode() == 0;
            }
        }
        return false;
    }
}
