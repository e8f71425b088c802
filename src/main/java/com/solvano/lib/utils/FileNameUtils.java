package com.solvano.lib.utils;

import okio.ByteString;

public class FileNameUtils {

    /**
     * A file name safe for any url: the same url always gives the same name (its MD5 in hex).
     */
    public static String toFileName(String url) {
        return ByteString.encodeUtf8(url).md5().hex();
    }
}
