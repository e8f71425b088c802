package com.solvano.lib.utils;

import java.io.File;
import java.io.IOException;

import okio.BufferedSource;
import okio.Okio;

public class Md5Utils {

    /**
     * Lowercase hex MD5 of the file's bytes, or null when the file is null, missing or unreadable.
     */
    public static String md5(File file) {
        if (file == null || !file.isFile()) return null;
        BufferedSource source = null;
        try {
            source = Okio.buffer(Okio.source(file));
            return source.readByteString().md5().hex();
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        } finally {
            if (source != null) {
                try {
                    source.close();
                } catch (IOException ignored) {
                }
            }
        }
    }
}
