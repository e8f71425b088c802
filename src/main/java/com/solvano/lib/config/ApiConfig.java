/*
 * Central list of server base addresses. The raw getters return fixed strings, and the Espapp,
 * Ajqh, base and web getters pass a raw address through EnvConfig.resolve. Each primary getter
 * shares its address with its backup, so both resolve to the same host.
 */
package com.solvano.lib.config;

import android.content.Context;

/**
 * 平台相关url配置接口
 */
public class ApiConfig {

    public static String getBssUrl() {
        return "http://admin.example/";
    }

    public static String getAppServerUrl() {
        return "http://api.example/";
    }
    public static String getAppServerBackupUrl() {
        return "http://api.example/";
    }

    public static String getMainUrl() {
        return "https://app.example/";
    }

    public static String getMainBackupUrl() {
        return "https://app.example/";
    }

    public static String getTestServerUrl() {
        return "http://api.example/";
    }

    public static String getEspappUrl() {
        return EnvConfig.resolve(getAppServerUrl());
    }

    public static String getEspappBackupUrl() {
        return EnvConfig.resolve(getAppServerBackupUrl());
    }

    public static String getEspappTestUrl() {
        return EnvConfig.resolve(getTestServerUrl());
    }

    public static String getAjqhUrl() {
        return EnvConfig.resolve(getMainUrl());
    }

    public static String getAjqhBackupUrl() {
        return EnvConfig.resolve(getMainBackupUrl());
    }

    /**
     * Base and web URLs both resolve from the main address, the same source as getAjqhUrl.
     */
    public static String getBaseUrl() {
        return EnvConfig.resolve(getMainUrl());
    }

    public static String getWebBaseUrl() {
        return EnvConfig.resolve(getMainUrl());
    }

    public static void init(Context context) {

    }
    
    /**
     * Fixed to false, with no runtime switch.
     */
    public static boolean isDebugMode() {
        return false;
    }

}
