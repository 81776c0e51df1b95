package app.hook.login;

import android.text.TextUtils;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Map;
import java.util.TreeMap;

// Signs order parameters: the non-empty "key=value" pairs in key order joined by '&', then '&' and the MD5 of the
// secret, all hashed with MD5 (lower-case hex).
public class ParamSigner {
    public static String sign(Map<String, String> params, String secret) {
        StringBuilder text = new StringBuilder();
        // TreeMap sorts keys in String order, and empty keys or values are left out. {b=2, a=1,
        // c=""} gives "a=1&b=2&" followed by md5(secret).
        for (Map.Entry<String, String> entry : new TreeMap<String, String>(params).entrySet()) {
            if (!TextUtils.isEmpty(entry.getKey()) && !TextUtils.isEmpty(entry.getValue())) {
                text.append(entry.getKey()).append('=').append(entry.getValue()).append('&');
            }
        }
        return md5(text.append(md5(secret == null ? "" : secret)).toString());
    }

    private static String md5(String text) {
        try {
            StringBuilder hex = new StringBuilder();
            for (byte b : MessageDigest.getInstance("MD5").digest(text.getBytes("UTF-8"))) {
                // Two hex digits per byte give a 32-character lower-case result.
                hex.append(String.format("%02x", b & 0xff));
            }
            return hex.toString();
        } catch (NoSuchAlgorithmException | java.io.UnsupportedEncodingException e) {
            // MD5 and UTF-8 are required on every Java platform, so this is not reached in
            // practice.
            throw new IllegalStateException(e);
        }
    }
}
