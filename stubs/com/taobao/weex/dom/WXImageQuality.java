// Stand-in for the Weex SDK's WXImageQuality (Weex is not served by any registry).
package com.taobao.weex.dom;

public enum WXImageQuality {
    ORIGINAL, LOW, NORMAL, HIGH, AUTO
}
