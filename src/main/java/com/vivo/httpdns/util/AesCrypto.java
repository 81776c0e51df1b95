/*
 * Symmetric encryption helpers that take the IV and the key as strings, turn their default-charset
 * bytes into an IvParameterSpec and, through buildSecretKey, a SecretKeySpec, and carry ciphertext
 * as Base64 text. encrypt and decrypt reverse each other when given the same IV and key strings.
 * If the byte lengths of the key or IV do not suit the cipher transformation, Cipher.init throws.
 */
package com.vivo.httpdns.util;

import android.util.Base64;

import java.security.NoSuchAlgorithmException;

import javax.crypto.Cipher;
import javax.crypto.SecretKey;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

import app.crypto.strings.StringDecoder2;

/**
 * 对称加解密工具，密文以 Base64 表示。
 */

public class AesCrypto {

    private static final String cipherTransform = null;
    private static final String aesKeyConst = null;
    public static final String keyMaterial = null;
    public static final String aesIvConst = null;
    public static final String ivMaterial = null;

    public static String decrypt(String content, String aesIV, String aesKey) throws Exception {
        // Base64 is decoded before any cipher work, so malformed input fails with
        // IllegalArgumentException before the key is built.
        byte[] cipherByte = Base64.decode(content, Base64.DEFAULT);
        IvParameterSpec iv = new IvParameterSpec(aesIV.getBytes());
        SecretKey secretKey = buildSecretKey(aesKey);

        Cipher cipher;
        cipher = Cipher.getInstance(StringDecoder2.decode(new byte[]{}, 103));
        cipher.init(Cipher.DECRYPT_MODE, secretKey, iv);
        // A wrong key, IV or padding makes doFinal throw, and the exception reaches the caller
        // through the declared throws clause.
        byte[] plainByte = cipher.doFinal(cipherByte);

        return new String(plainByte);
    }

    public static String encrypt(String content, String aesIV, String aesKey) throws Exception {
        IvParameterSpec iv = new IvParameterSpec(aesIV.getBytes());
        SecretKey secretKey = buildSecretKey(aesKey);

        Cipher cipher;
        cipher = Cipher.getInstance(StringDecoder2.decode(new byte[]{}, 143));
        cipher.init(Cipher.ENCRYPT_MODE, secretKey, iv);
        // The plaintext bytes use the platform default charset, as does new String in decrypt.
        // Base64.DEFAULT wraps long output with line breaks, which decode accepts.
        byte[] cipherByte = cipher.doFinal(content.getBytes());
        return Base64.encodeToString(cipherByte, Base64.DEFAULT);
    }

    public static SecretKey buildSecretKey(String key) throws NoSuchAlgorithmException {
        return new SecretKeySpec(key.getBytes(), StringDecoder2.decode(new byte[]{}, 226));
    }

}
