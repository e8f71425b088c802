package com.solvano.lib.utils;

import android.util.Patterns;

public class UrlValidator {

    /**
     * True for a web address such as "https://host/path" or "host.com"; null or empty is not valid.
     */
    public static boolean isValid(String url) {
        return url != null && Patterns.WEB_URL.matcher(url).matches();
    }
}
