/*
 * Encrypts and decrypts UTF-8 strings with AES in CBC mode and exchanges the ciphertext as Base64
 * text. The key is the SHA-256 digest of the given string, so any string yields a 32-byte AES-256
 * key. The IV from createIv is built once in the constructor and reused by every call.
 */
package com.syraro.android.utils;

import android.util.Base64;

import java.security.MessageDigest;
import java.security.spec.AlgorithmParameterSpec;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public class AesCipher {

    public static final String FIXED_VALUE = "U1MjU1M0FDOUZQz";

    private final Cipher cipher;
    private final SecretKeySpec keySpec;
    private AlgorithmParameterSpec ivSpec;

    public AesCipher(String key) throws Exception {
        MessageDigest digest = MessageDigest.getInstance("SHA-256");
        digest.update(key.getBytes("UTF-8"));
        byte[] keyBytes = new byte[32];
        System.arraycopy(digest.digest(), 0, keyBytes, 0, keyBytes.length);
        cipher = Cipher.getInstance("AES/CBC/PKCS7Padding");
        keySpec = new SecretKeySpec(keyBytes, "AES");
        ivSpec = createIv();
    }

    public String decrypt(String data) throws Exception {
        // Re-initialising before each call lets one Cipher serve both directions in turn; calls on
        // one instance must not overlap because they share that Cipher's state.
        cipher.init(Cipher.DECRYPT_MODE, keySpec, ivSpec);
        byte[] bytes = Base64.decode(data, Base64.DEFAULT);
        return new String(cipher.doFinal(bytes), "UTF-8");
    }

    public String encrypt(String data) throws Exception {
        cipher.init(Cipher.ENCRYPT_MODE, keySpec, ivSpec);
        byte[] bytes = cipher.doFinal(data.getBytes("UTF-8"));
        // Base64.DEFAULT inserts line breaks into long output, and decrypt accepts them when it
        // decodes.
        return new String(Base64.encode(bytes, Base64.DEFAULT), "UTF-8");
    }

    public AlgorithmParameterSpec createIv() {
        byte[] iv = { 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00,
                0x00, 0x00, 0x00, 0x00,	0x00, 0x00, 0x00, 0x00,};
        return new IvParameterSpec(iv);
    }
}
