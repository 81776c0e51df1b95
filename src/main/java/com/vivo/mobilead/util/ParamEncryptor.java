package com.vivo.mobilead.util;

import android.util.Base64;

import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.util.HashMap;
import java.util.Map;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * Encrypts request parameters with the SDK's request key. The key is hidden in the program, so it is empty here and
 * encryption fails; the request then takes its own "not encrypted" path.
 */
public class ParamEncryptor {
    private static final ParamEncryptor INSTANCE = new ParamEncryptor();

    public static ParamEncryptor getInstance() {
        return INSTANCE;
    }

    public byte[] getKey() {
        return new byte[0];
    }

    public String encrypt(String text, byte[] key) throws GeneralSecurityException {
        // getKey returns zero bytes, so a call with that key always ends here, before any cipher
        // work.
        if (key == null || key.length == 0) {
            throw new GeneralSecurityException("no request key");
        }
        Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
        // The key must be 16, 24 or 32 bytes, or init throws.
        cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(key, "AES"));
        byte[] out = cipher.doFinal(text.getBytes(StandardCharsets.UTF_8));
        // URL-safe Base64 without line breaks, so the value can go into a URL as is.
        return Base64.encodeToString(out, Base64.NO_WRAP | Base64.URL_SAFE);
    }

    public Map<String, String> encryptParams(Map<String, String> params, byte[] key) throws GeneralSecurityException {
        Map<String, String> result = new HashMap<>();
        if (params != null) {
            for (Map.Entry<String, String> e : params.entrySet()) {
                // Null values are encrypted as empty text. The first failure aborts the whole map,
                // and no partial result is returned.
                result.put(e.getKey(), encrypt(e.getValue() == null ? "" : e.getValue(), key));
            }
        }
        return result;
    }
}
