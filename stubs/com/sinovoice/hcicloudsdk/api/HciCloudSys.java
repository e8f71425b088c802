// Stand-in for Sinovoice's HCI cloud system API (outside SDK with native libraries, not served by
// any registry). The library starts, but its cloud authorisation can't be had here: no
// authorisation is stored and none can be fetched, so the app's engine set-up reports an error.
package com.sinovoice.hcicloudsdk.api;

import android.content.Context;

import com.sinovoice.hcicloudsdk.common.AuthExpireTime;

public final class HciCloudSys {
    /** This stand-in's error code: no authorisation from the HCI cloud. */
    public static final int ERR_AUTH_UNAVAILABLE = 101;

    private HciCloudSys() {
    }

    public static int hciInit(String config, Context context) {
        return 0;
    }

    public static int hciGetAuthExpireTime(AuthExpireTime expireTime) {
        return ERR_AUTH_UNAVAILABLE;
    }

    public static int hciCheckAuth() {
        return ERR_AUTH_UNAVAILABLE;
    }

    public static String hciGetErrorInfo(int code) {
        return code == ERR_AUTH_UNAVAILABLE ? "no authorisation from the HCI cloud" : "error " + code;
    }

    public static int hciRelease() {
        return 0;
    }
}
