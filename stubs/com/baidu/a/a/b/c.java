// Stand-in for an internal helper of the Baidu SDK (com.baidu.a.a.b.c): a(bytes, lowerCase) gives
// the hex MD5 digest of the bytes, which LaunchActivityCompat uses as a cache file name.
package com.baidu.a.a.b;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class c {

    public static String a(byte[] bytes, boolean lowerCase) {
        try {
            StringBuilder sb = new StringBuilder();
            for (byte b : MessageDigest.getInstance("MD5").digest(bytes)) {
                sb.append(String.format(lowerCase ? "%02x" : "%02X", b & 0xff));
            }
            return sb.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}
