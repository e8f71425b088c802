// Stand-in for the Weex SDK's WXModule (Weex is not served by any registry): base of the native
// modules a page's script calls.
package com.taobao.weex.common;

public abstract class WXModule {
}
