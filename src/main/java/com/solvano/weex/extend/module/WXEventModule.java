package com.solvano.weex.extend.module;

import com.taobao.weex.common.WXModule;

/**
 * The "event" module registered for Weex pages (WeexInitializer).
 */
public class WXEventModule extends WXModule {
}
