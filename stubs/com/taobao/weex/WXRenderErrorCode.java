// Stand-in for the Weex SDK's WXRenderErrorCode (Weex is not served by any registry): the error
// codes a WXSDKInstance reports through IWXRenderListener.onException.
package com.taobao.weex;

public class WXRenderErrorCode {
    /** The bundle's source is empty: no instance can be made of it. */
    public static final String WX_CREATE_INSTANCE_ERROR = "wx_create_instance_error";

    public enum DegradPassivityCode {
        WX_DEGRAD_ERR_NETWORK_BUNDLE_DOWNLOAD_FAILED("-1002");

        private final String degradErrorCode;

        DegradPassivityCode(String degradErrorCode) {
            this.degradErrorCode = degradErrorCode;
        }

        public String getDegradErrorCode() {
            return degradErrorCode;
        }
    }
}
