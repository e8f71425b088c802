/*
 * Describes why a Weex page failed to render: a message and a numeric code, plus an optional
 * render type, business id and version. Four factories cover local failures with codes 5000 to
 * 5003: a missing business id, a missing manifest entry, a missing cache file and an unreadable
 * cache. transformWxErr maps Weex SDK error-type strings to codes 5004 to 5007. RenderType marks
 * the renderType parameters, but it is empty and kept only in source, so it enforces nothing. The
 * class declares LOCAL and ONLINE as render-type strings.
 */
package com.solvano.weex.data;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

public class RenderError {

    public static final int WX_CREATE_INSTANCE_ERROR_CODE = 5004;
    public static final int WX_NETWORK_ERROR_CODE = 5005;
    public static final int WX_USER_INTERCEPT_ERROR_CODE = 5006;
    public static final int UNKNOW = 5007;

    /**
     * These private codes are reachable only through the factories, each of which pairs one code
     * with the ERR_STR message of the same name.
     */
    private static final int ERR_CODE_BUSINESS_INVALID = 5000;
    private static final int ERR_CODE_MANIFEST_NON = 5001;
    private static final int ERR_CODE_FILE_NON = 5002;
    private static final int ERR_CODE_FILE_READER = 5003;

    public static final String LOCAL = "local";
    public static final String ONLINE = "online";

    public static final String WX_CREATE_INSTANCE_ERROR = "wx_create_instance_error";
    public static final String WX_NETWORK_ERROR = "wx_network_error";
    public static final String WX_USER_INTERCEPT_ERROR = "wx_user_intercept_error";

    private static final String ERR_STR_BUSINESS_INVALID = "业务id不存在";
    private static final String ERR_STR_MANIFEST_NON = "数据清单不存在或缺少对应的文件信息";
    private static final String ERR_STR_FILE_NON = "本地缓存不存在";
    private static final String ERR_STR_FILE_READER = "本地缓存读取异常";

    private int errorCode;
    private String errorCause;
    private String renderType;
    private String businessId;
    private String businessVer;

    /**
     * The public constructor leaves renderType, businessId and businessVer null; only the
     * factories fill them.
     */
    public RenderError(String cause, int code) {
        errorCause = cause;
        errorCode = code;
    }

    public String getErrorCause() {
        return errorCause;
    }

    public int getErrorCode() {
        return errorCode;
    }

    public String getRenderType() {
        return renderType;
    }

    public String getBusinessId() {
        return businessId;
    }

    public String getBusinessVer() {
        return businessVer;
    }

    /**
     * There are no setters, so each factory assigns the three context fields directly after
     * constructing the error.
     */
    public static RenderError createBusinessIdError(@RenderType String renderType, String businessId, String businessVer) {
        RenderError result = new RenderError(ERR_STR_BUSINESS_INVALID, ERR_CODE_BUSINESS_INVALID);
        result.renderType = renderType;
        result.businessId = businessId;
        result.businessVer = businessVer;
        return result;
    }

    public static RenderError createManifestNonError(@RenderType String renderType, String businessId, String businessVer) {
        RenderError result = new RenderError(ERR_STR_MANIFEST_NON, ERR_CODE_MANIFEST_NON);
        result.renderType = renderType;
        result.businessId = businessId;
        result.businessVer = businessVer;
        return result;
    }

    public static RenderError createFileNonError(@RenderType String renderType, String businessId, String businessVer) {
        RenderError result = new RenderError(ERR_STR_FILE_NON, ERR_CODE_FILE_NON);
        result.renderType = renderType;
        result.businessId = businessId;
        result.businessVer = businessVer;
        return result;
    }

    public static RenderError createFileReaderError(@RenderType String renderType, String businessId, String businessVer) {
        RenderError result = new RenderError(ERR_STR_FILE_READER, ERR_CODE_FILE_READER);
        result.renderType = renderType;
        result.businessId = businessId;
        result.businessVer = businessVer;
        return result;
    }

    /**
     * A Java string switch calls hashCode on errType, so null throws NullPointerException rather
     * than reaching default. Any unmatched string returns UNKNOW (5007); for example,
     * "wx_network_error" gives 5005.
     */
    public static int transformWxErr(String errType) {
        switch (errType) {
            case WX_CREATE_INSTANCE_ERROR:
                return WX_CREATE_INSTANCE_ERROR_CODE;
            case WX_NETWORK_ERROR:
                return WX_NETWORK_ERROR_CODE;
            case WX_USER_INTERCEPT_ERROR:
                return WX_USER_INTERCEPT_ERROR_CODE;
            default:
                return UNKNOW;
        }
    }

    @Retention(RetentionPolicy.SOURCE)
    @Target(ElementType.PARAMETER)
    public @interface RenderType {

    }
}
