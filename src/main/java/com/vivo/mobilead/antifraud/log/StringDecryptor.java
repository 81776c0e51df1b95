/*
 * Provides static string helpers for emptiness checks, hex encoding of raw or bitwise-inverted
 * bytes, and random nonce or letter generation. decodeString reverses the encoding path by parsing
 * hex into bytes and then inverting each byte. The hex writers and the nonce pattern take literal
 * text from StringDecoder and StringDecoder2 rather than inline constants. No state is kept
 * between calls; each Random is created fresh inside its method.
 */
package com.vivo.mobilead.antifraud.log;

import android.text.TextUtils;

import java.util.Locale;
import java.util.Random;

import app.crypto.strings.StringDecoder;
import app.crypto.strings.StringDecoder2;

public final class StringDecryptor {
    public static boolean isEmpty(String text) {
        return text == null || text.isEmpty();
    }

    public static boolean isNotEmpty(String text) {
        return !isEmpty(text);
    }

    /**
     * Treats null, empty and whitespace-only input alike, so "  " counts as empty here but not in
     * isEmpty.
     */
    private static boolean isEmptyTrimmed(String text) {
        String trimmed = text == null ? null : text.trim();
        return isEmpty(trimmed);
    }

    private static boolean isNotEmptyTrimmed(String text) {
        return !isEmptyTrimmed(text);
    }

    private static String trimOrNull(String text) {
        return text == null ? null : text.trim();
    }

    private static String nullToEmpty(String text) {
        return text == null ? "" : text;
    }

    public static boolean equal(String first, String second) {
        return TextUtils.equals(first, second);
    }

    /**
     * Writes each byte as unsigned hex in input order, for example byte -1 as "ff".
     */
    private static String toHex(byte[] bytes) {
        int length = bytes.length;
        StringBuilder builder = new StringBuilder(length << 1);
        length = bytes.length;

        for (int i = 0; i < length; ++i) {
            int value = bytes[i];

            // Shift negative bytes into the 0..255 range before formatting
            while (true) {
                // Adding 256 maps a signed byte into 0..255, for example -1 becomes 255; the loop
                // repeats only until the value is non-negative.
                if (value < 0) {
                    value += 256;
                    continue;
                }

                // Values below 16 have a one-digit hex form, so a decoded prefix is written before
                // that digit.
                if (value < 16) {
                    builder.append(StringDecoder2.decode(new byte[]{-124}, 180));
                }

                builder.append(Integer.toString(value, 16));
                break;
            }
        }

        return builder.toString();
    }

    /**
     * Reads the text in two-character pairs, so "ff41" yields bytes -1 and 65; an odd-length
     * string makes the last new String(bytes, i, 2) read past the array and throw.
     */
    private static byte[] fromHex(String hex) {
        byte[] bytes = hex.getBytes();
        int length = bytes.length;
        byte[] result = new byte[length / 2];

        for (int i = 0; i < length; i += 2) {
            hex = new String(bytes, i, 2);
            result[i / 2] = (byte) Integer.parseInt(hex, 16);
        }

        return result;
    }

    private static byte[] invertBytes(byte[] bytes) {
        byte[] result = new byte[bytes.length];

        for (int i = 0; i < bytes.length; ++i) {
            // Bitwise NOT flips every bit, so 0x41 (65) becomes 0xBE (-66) and a second inversion
            // restores the original byte.
            result[i] = (byte) (~bytes[i]);
        }

        return result;
    }

    /**
     * Inverts the platform-charset bytes of the text and then writes them as hex, using the same
     * per-byte steps as toHex.
     */
    private static String encodeInvertedHex(String text) {
        byte[] bytes = invertBytes(text.getBytes());
        int length = bytes.length;
        StringBuilder builder = new StringBuilder(length << 1);
        length = bytes.length;

        for (int i = 0; i < length; ++i) {
            int value = bytes[i];

            // Shift negative bytes into the 0..255 range before formatting
            while (true) {
                if (value < 0) {
                    value += 256;
                    continue;
                }

                if (value < 16) {
                    builder.append(StringDecoder2.decode(new byte[]{-117}, 187));
                }

                builder.append(Integer.toString(value, 16));
                break;
            }
        }

        return builder.toString();
    }

    public static String decodeString(String hex) {
        // Bytes go back to a String with the platform default charset, so text only round-trips
        // when both ends use the same charset.
        return new String(invertBytes(fromHex(hex)));
    }

    public static String createNonce() {
        // A fixed locale keeps the formatting of the number arguments independent of device
        // settings.
        Locale locale = Locale.CHINA;
        Object timestamp = System.currentTimeMillis();
        Random random = new Random();
        // The random part lies in 0..99999, so two calls in the same millisecond can still give
        // the same nonce.
        return String.format(locale, StringDecoder.decryptString(new byte[]{}, 173), timestamp, random.nextInt(100000));
    }

    private static String randomLetters(int count) {
        char[] letters = new char[count];
        Random random = new Random();

        for (int i = 0; i < count; ++i) {
            // Adding 0..25 to 97 gives only lowercase ASCII letters 'a' through 'z'; a count of 0
            // returns an empty string.
            letters[i] = (char) (97 + random.nextInt(26));
        }

        return new String(letters);
    }
}
