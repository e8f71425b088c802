package com.solvano.web.plugin;

/**
 * One entry of assets plugins.json: the JS interface name and the plugin class behind it.
 */
class PluginPair {
    String tag;
    String className;
}
