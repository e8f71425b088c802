/*
 * Encrypts bytes with an RSA public key using RSA/ECB/PKCS1Padding. Input longer than one block is
 * cut into chunks, each chunk is encrypted with its own doFinal, and the results are joined in
 * order.
 */
package com.solvano.lib.utils;

import java.io.ByteArrayOutputStream;
import java.security.PublicKey;

import javax.crypto.Cipher;

public final class RsaUtils {

    /**
     * 用公钥加密
     *
     * @param content   加密数据
     * @param publicKey RSA算法生成的公钥
     * @return 加密后的数据
     */
    public static byte[] encryptRsa(byte[] content, PublicKey publicKey)
            throws Exception {
        // 生成加密器，参数transformation非大小写敏感，中间可以插入空格，分隔符"/",
        // 格式"algorithm/mode/padding"或"algorithm"如"aes"，等价于"aes/ecb/PKCS5Padding"
        // 加解密需使用相同的算法，例如DES/CBC/PKCS5Padding、DES/ECB/PKCS5Padding等
        Cipher cipher = Cipher.getInstance("RSA" + "/" + "ECB" + "/" + "PKCS1Padding");
        cipher.init(Cipher.ENCRYPT_MODE, publicKey);
        return doFinalInBlocks(cipher, content, true);
    }

    // 分段加密、解密
    private static byte[] doFinalInBlocks(Cipher cipher, byte[] input, boolean encrypt)
            throws Exception {
        // Encryption uses 117-byte chunks (245 minus 128). The decrypt branch uses 128. encryptRsa
        // always passes true.
        int maxBlockSize = encrypt ? 245 - 128 : 128;
        // Input that fits in a single chunk needs one doFinal and no buffer.
        if (input.length <= maxBlockSize) {
            return cipher.doFinal(input);
        }
        ByteArrayOutputStream bos = null;
        try {
            bos = new ByteArrayOutputStream();

            int inputLen = input.length;
            int offSet = 0;
            byte[] cache;
            int i = 0;
            // Example: 300 bytes give chunks of 117, 117 and 66 bytes. Because doFinal resets the
            // cipher to its initialized state, each chunk is encrypted on its own with the same
            // key.
            while (inputLen - offSet > 0) {
                if (inputLen - offSet > maxBlockSize) {
                    cache = cipher.doFinal(input, offSet, maxBlockSize);
                } else {
                    cache = cipher.doFinal(input, offSet, inputLen - offSet);
                }
                bos.write(cache, 0, cache.length);
                // The offset is derived from a chunk counter: 117 after the first chunk and 234
                // after the second, which ends the loop once it reaches the input length.
                offSet = (++i) * maxBlockSize;
            }
            return bos.toByteArray();
        } finally {
            if (null != bos) {
                bos.close();
            }
        }
    }
}
