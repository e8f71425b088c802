// Stand-in for the Weex SDK's WXEnvironment (Weex is not served by any registry): the remote
// debugging switches. This stand-in has no JS engine, so nothing connects to the debug proxy.
package com.taobao.weex;

public class WXEnvironment {
    public static boolean sDebugServerConnectable;
    public static String sRemoteDebugProxyUrl = "";
}
