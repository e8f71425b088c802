// Stand-in for Sinovoice's HCI handwriting recognition API (outside SDK with native libraries, not
// served by any registry). Without the cloud authorisation (see HciCloudSys) the recogniser does
// not start: each call that needs it returns the authorisation error.
package com.sinovoice.hcicloudsdk.api.hwr;

import com.sinovoice.hcicloudsdk.api.HciCloudSys;
import com.sinovoice.hcicloudsdk.common.Session;
import com.sinovoice.hcicloudsdk.common.hwr.HwrRecogResult;

public final class HciCloudHwr {
    private HciCloudHwr() {
    }

    public static int hciHwrInit(String config) {
        return HciCloudSys.ERR_AUTH_UNAVAILABLE;
    }

    public static int hciHwrSessionStart(String config, Session session) {
        return HciCloudSys.ERR_AUTH_UNAVAILABLE;
    }

    public static int hciHwrRecog(Session session, short[] strokes, String config, HwrRecogResult result) {
        return HciCloudSys.ERR_AUTH_UNAVAILABLE;
    }

    public static int hciHwrSessionStop(Session session) {
        return 0;
    }

    public static int hciHwrRelease() {
        return 0;
    }
}
