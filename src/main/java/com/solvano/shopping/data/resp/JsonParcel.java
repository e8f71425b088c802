package com.solvano.shopping.data.resp;

import android.os.Parcel;
import android.os.Parcelable;

import com.solvano.lib.utils.ExtraParser;

import java.lang.reflect.Array;

/**
 * For the shop's answer beans that are parcelled as their JSON, so that their nested beans travel
 * with them.
 */
final class JsonParcel {

    private JsonParcel() {
    }

    static void write(Object bean, Parcel dest) {
        dest.writeString(ExtraParser.getGson().toJson(bean));
    }

    static <T> Parcelable.Creator<T> creator(final Class<T> type) {
        return new Parcelable.Creator<T>() {
            @Override
            public T createFromParcel(Parcel in) {
                return ExtraParser.getGson().fromJson(in.readString(), type);
            }

            @Override
            @SuppressWarnings("unchecked")
            public T[] newArray(int size) {
                return (T[]) Array.newInstance(type, size);
            }
        };
    }
}
