/*
 * The first constructor call in a process settles a static UUID under double-checked locking.
 * Later instances skip that work, and every getDeviceId returns the same value. A stored id is
 * read first; otherwise one is derived or drawn at random and then saved.
 */
package com.solvano.lib.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.provider.Settings;

import java.io.UnsupportedEncodingException;
import java.util.UUID;

/**
 * A device id that stays the same across launches: made once from ANDROID_ID (or at random when
 * that is missing or the known shared value) and kept in preferences.
 */
public class DeviceIdHelper {
    private static final String PREFS_FILE = "device_id.xml";
    private static final String PREFS_DEVICE_ID = "device_id";
    private static volatile UUID uuid;

    public DeviceIdHelper(Context context) {
        if (uuid == null) {
            synchronized (DeviceIdHelper.class) {
                if (uuid == null) {
                    SharedPreferences prefs = context.getSharedPreferences(PREFS_FILE, Context.MODE_PRIVATE);
                    String id = prefs.getString(PREFS_DEVICE_ID, null);
                    if (id != null) {
                        uuid = UUID.fromString(id);
                    } else {
                        String androidId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
                        try {
                            // nameUUIDFromBytes gives a name-based UUID that depends only on its
                            // input, so the same ANDROID_ID yields the same id even after the
                            // preferences are cleared; the random fallback does not.
                            uuid = androidId != null && !"9774d56d682e549c".equals(androidId)
                                    ? UUID.nameUUIDFromBytes(androidId.getBytes("utf8")) : UUID.randomUUID();
                        } catch (UnsupportedEncodingException e) {
                            uuid = UUID.randomUUID();
                        }
                        // apply() saves in the background, and uuid is already set, so this
                        // process does not wait for the write.
                        prefs.edit().putString(PREFS_DEVICE_ID, uuid.toString()).apply();
                    }
                }
            }
        }
    }

    public UUID getDeviceId() {
        return uuid;
    }
}
