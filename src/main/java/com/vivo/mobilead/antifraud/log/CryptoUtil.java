package com.vivo.mobilead.antifraud.log;

import java.io.Closeable;
import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;

import android.util.Base64;

import com.vivo.mobilead.antifraud.deviceid.ErrorInfo;
import com.vivo.mobilead.util.IoUtils;

import org.json.JSONException;
import org.json.JSONObject;

/** Stream, text and digest helpers of the anti-fraud parts. */
public class CryptoUtil {

    public static void closeQuietly(Closeable closeable) {
        IoUtils.close(closeable);
    }

    public static boolean isNotEmptyTrimmed(String value) {
        return value != null && value.trim().length() > 0;
    }

    /** Lower-case hex of the bytes. */
    public static String toHex(byte[] bytes) throws IOException {
        // Null throws instead of returning empty text, so hash() returns null through its catch.
        if (bytes == null) {
            throw new IOException("no bytes");
        }
        StringBuilder builder = new StringBuilder(bytes.length * 2);
        for (byte b : bytes) {
            // Two hex digits a byte, high nibble first. Masking with 0xF drops the sign, so (byte)
            // 0xA5 gives "a5", not a negative digit.
            builder.append(Character.forDigit((b >> 4) & 0xF, 16)).append(Character.forDigit(b & 0xF, 16));
        }
        return builder.toString();
    }

    /** Hex MD5 of the text, used as a stable store name; null when it can't be made. */
    public static String hash(String value) {
        if (value == null) {
            return null;
        }
        try {
            // MD5 gives 16 bytes, so a successful hash is always 32 hex characters.
            return toHex(MessageDigest.getInstance("MD5").digest(value.getBytes(StandardCharsets.UTF_8)));
        } catch (Exception e) {
            return null;
        }
    }

    /** The file's whole content as UTF-8 text. */
    public static String readFile(File file) throws IOException {
        return IoUtils.readString(file);
    }

    /** The report's fields as JSON. */
    public static JSONObject serialize(ErrorInfo errorInfo) throws JSONException {
        return errorInfo.toJson();
    }

    /**
     * The payload as the report carries it. The cipher's key is one of the hidden strings and is not in the code,
     * so the bytes go Base64-encoded (no-wrap), not enciphered.
     */
    public static String encrypt(byte[] data) {
        return Base64.encodeToString(data, Base64.NO_WRAP);
    }
}
