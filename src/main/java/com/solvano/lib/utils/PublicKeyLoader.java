/*
 * Supplies one RSA public key whose Base64 text comes from the native library "keyStore", loaded
 * when the class initializes. The holder class creates the single instance on the first
 * getInstance call, and construction reads the encoded text once through the native method.
 * getPublicKey decodes it without line wrapping into X.509 bytes and builds the key, returning
 * null on any failure.
 */
package com.solvano.lib.utils;

import android.util.Base64;

import java.security.KeyFactory;
import java.security.NoSuchAlgorithmException;
import java.security.PublicKey;
import java.security.spec.InvalidKeySpecException;
import java.security.spec.X509EncodedKeySpec;

public class PublicKeyLoader {

    static {
        System.loadLibrary("keyStore");
    }

    private final String encodedKey = getPrivateKeyByJni();

    public native String getPrivateKeyByJni();

    private PublicKeyLoader() {
    }

    public static PublicKeyLoader getInstance() {
        return InstanceHolder.instance;
    }

    public PublicKey getPublicKey() {
        PublicKey key = null;
        try {
            key = parsePublicKey(encodedKey);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return key;
    }

    /**
     * Maps failures to plain Exceptions with Chinese messages: unknown algorithm, invalid key
     * spec, or null key data (null input fails inside Base64.decode). Malformed Base64 throws
     * IllegalArgumentException, which passes through here uncaught.
     */
    public PublicKey parsePublicKey(String publicKeyPEM) throws Exception {
        try {
            final byte[] encodedBytes = Base64.decode(publicKeyPEM, Base64.NO_WRAP); //先进行Base64解码
            KeyFactory kf = KeyFactory.getInstance("RSA");
            X509EncodedKeySpec keySpec = new X509EncodedKeySpec(encodedBytes);
            return kf.generatePublic(keySpec);
        } catch (NoSuchAlgorithmException e) {
            throw new Exception("无此算法");
        } catch (InvalidKeySpecException e) {
            throw new Exception("公钥非法");
        } catch (NullPointerException e) {
            throw new Exception("公钥数据为空");
        }
    }

    private static class InstanceHolder {
        private static final PublicKeyLoader instance = new PublicKeyLoader();
    }

}
