// Stand-in for Tongdun's device-fingerprint agent (an outside risk service, not served by any
// registry): it keeps its init status and environment.
package cn.tongdun.android.shell;

import android.content.Context;

import cn.tongdun.android.shell.exception.FMException;

public final class FMAgent {
    public static final String ENV_PRODUCTION = "product";
    public static final String STATUS_UNINIT = "uninit";
    public static final String STATUS_SUCCESSFUL = "successful";
    private static String status = STATUS_UNINIT;
    private static String env;

    public static String getInitStatus() {
        return status;
    }

    public static void init(Context context, String environment) throws FMException {
        if (context == null) {
            throw new FMException("context is null");
        }
        env = environment;
        status = STATUS_SUCCESSFUL;
    }
}
