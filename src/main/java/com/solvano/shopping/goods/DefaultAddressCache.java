/*
 * Keeps the default shipping address as Gson JSON, both in a memory field and in preferences under
 * "defAddress", so it can still be read after a restart.
 */
package com.solvano.shopping.goods;

import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.solvano.lib.utils.ExtraParser;
import com.solvano.lib.utils.prefs.PrefsHelper;
import com.solvano.shopping.entites.Address;

public class DefaultAddressCache {
    private static DefaultAddressCache instance = new DefaultAddressCache();

    public static DefaultAddressCache getInstance() {
        return instance;
    }

    private String defAddressJson;

    /**
     * Preferences are written only when the new JSON differs from the copy in memory, so saving
     * the same address twice writes once.
     */
    public void saveDefAddress(Address defAddress) {
        String json = ExtraParser.getGson().toJson(defAddress);
        if(!TextUtils.equals(defAddressJson, json)) {
            defAddressJson = json;
            PrefsHelper.getInstance().putString("defAddress", defAddressJson);
        }
    }

    @Nullable
    public Address getDefAddress() {
        // A copy read from preferences is parsed but not kept in memory, so later calls read
        // preferences again until an address is saved. Each call returns a newly parsed Address,
        // or null when neither copy exists.
        if(!TextUtils.isEmpty(defAddressJson)) {
            return ExtraParser.getGson().fromJson(defAddressJson, Address.class);
        } else {
            String json = PrefsHelper.getInstance().getString("defAddress", "");
            if(TextUtils.isEmpty(json)) {
                return null;
            }
            return ExtraParser.getGson().fromJson(json, Address.class);
        }
    }
}
