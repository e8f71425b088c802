// Stand-in for the Weex SDK's WXRenderStrategy (Weex is not served by any registry).
package com.taobao.weex.common;

public enum WXRenderStrategy {
    APPEND_ASYNC
}
