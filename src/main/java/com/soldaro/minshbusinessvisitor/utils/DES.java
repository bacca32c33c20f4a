/*
 * Encrypts by turning the text into UTF-8 bytes, running DES and encoding the result as one-line
 * Base64; decrypts by the reverse, where Android's DEFAULT decoding also accepts line breaks. Each
 * call builds a fresh Cipher from the stored key bytes, so calls share no cipher state.
 */
package com.soldaro.minshbusinessvisitor.utils;

import java.nio.charset.StandardCharsets;

import javax.crypto.Cipher;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESKeySpec;

/**
 * 1:1人脸对比服务的报文加解密: DES/ECB/PKCS5Padding, 密钥取前8个字节, 密文为 Base64 文本
 */
public class DES {

    private final byte[] key;

    public DES(String key) {
        // DESKeySpec needs at least eight key bytes, else each cipher call throws.
        this.key = key.getBytes(StandardCharsets.UTF_8);
    }

    public String encrypt(String content) throws Exception {
        return Base64.encode(cipher(Cipher.ENCRYPT_MODE).doFinal(content.getBytes(StandardCharsets.UTF_8)));
    }

    public String decrypt(String content) throws Exception {
        byte[] data = android.util.Base64.decode(content, android.util.Base64.DEFAULT);
        return new String(cipher(Cipher.DECRYPT_MODE).doFinal(data), StandardCharsets.UTF_8);
    }

    private Cipher cipher(int mode) throws Exception {
        Cipher cipher = Cipher.getInstance("DES/ECB/PKCS5Padding");
        cipher.init(mode, SecretKeyFactory.getInstance("DES").generateSecret(new DESKeySpec(key)));
        return cipher;
    }
}
