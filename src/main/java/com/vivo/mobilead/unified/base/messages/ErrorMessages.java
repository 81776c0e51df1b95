/*
 * Maps integer error codes to message strings held in a SparseArray, which initMessages fills the
 * first time a lookup finds it empty. When a code is missing or maps to an empty string,
 * getMessage falls back to a fixed default and getMessageOrDefault to the caller's text. The
 * parseInt methods build a new integer by placing a prefix string before a code's decimal digits.
 * When the result does not parse, they return the code unchanged.
 */
package com.vivo.mobilead.unified.base.messages;

import android.text.TextUtils;
import android.util.SparseArray;

import app.crypto.strings.StringDecoder;
import app.crypto.strings.StringDecoder2;

/**
 * 错误信息管理类
 */
public class ErrorMessages {
    /**
     * Empty until the first lookup; size zero is the only signal that triggers initMessages.
     */
    private static SparseArray<String> messages = new SparseArray<>();

    /**
     * Parses the string StringDecoder2.decode returns for 248, followed by the code's digits. Any
     * NumberFormatException, such as a result beyond the int range, returns code as passed.
     */
    public static int parseIntA(int code) {
        try {
            int codeInt = Integer.parseInt(StringDecoder2.decode(new byte[]{}, 248) + code);
            return codeInt;
        } catch (Exception e) {
            return code;
        }

    }

    /**
     * Same as parseIntA, with the prefix from StringDecoder2.decode for 87.
     */
    public static int parseIntB(int code) {
        try {
            int codeInt = Integer.parseInt(StringDecoder2.decode(new byte[]{}, 87) + code);
            return codeInt;
        } catch (Exception e) {
            return code;
        }

    }

    /**
     * Same pattern, with the prefix from StringDecoder.decryptString for 138.
     */
    public static int parseIntC(int code) {
        try {
            int codeInt = Integer.parseInt(StringDecoder.decryptString(new byte[]{}, 138) + code);
            return codeInt;
        } catch (Exception e) {
            return code;
        }

    }

    /**
     * Same pattern, with the prefix from StringDecoder2.decode for 242.
     */
    public static int parseIntD(int code) {
        try {
            int codeInt = Integer.parseInt(StringDecoder2.decode(new byte[]{}, 242) + code);
            return codeInt;
        } catch (Exception e) {
            return code;
        }

    }

    /**
     * 根据错误码返回错误信息, 如果错误码未定义的话, 则返回默认错误信息
     *
     * @param code 错误码
     * @return message 错误信息
     */
    public static String getMessage(int code) {
        if (messages.size() == 0) {
            initMessages();
        }
        // For example, 20004 is not registered, so this yields null and the default below is used.
        String message = messages.get(code);

        if (TextUtils.isEmpty(message)) {
            message = StringDecoder.decryptString(new byte[]{}, 130);
        }

        return message;
    }

    /**
     * Same pattern, with the prefix from StringDecoder.decryptString for 105.
     */
    public static int parseIntF(int code) {
        try {
            int codeInt = Integer.parseInt(StringDecoder.decryptString(new byte[]{}, 105) + code);
            return codeInt;
        } catch (Exception e) {
            return code;
        }

    }

    /**
     * 根据错误码返回错误信息, 如果错误码未定义的话, 则返回自定义错误信息
     *
     * @param code    错误码
     * @param message 自定义错误信息
     * @return message 对应的错误信息
     */
    public static String getMessageOrDefault(int code, String message) {
        if (messages.size() == 0) {
            initMessages();
        }
        String returnMessage = messages.get(code);

        if (TextUtils.isEmpty(returnMessage)) {
            // Can return null when the caller passes null and the code is unregistered or empty.
            returnMessage = message;
        }
        return returnMessage;
    }

    /**
     * 构造错误信息
     */
    private static void initMessages() {
        // Nine codes are registered: 2, 4, 5 and 20001 to 20007 without 20004.
        messages.put(2, StringDecoder.decryptString(new byte[]{}, 251));
        messages.put(4, StringDecoder2.decode(new byte[]{}, 232));
        messages.put(5, StringDecoder2.decode(new byte[]{}, 134));

        messages.put(20001, StringDecoder.decryptString(new byte[]{}, 52));
        messages.put(20002, StringDecoder2.decode(new byte[]{}, 218));
        messages.put(20003, StringDecoder2.decode(new byte[]{}, 150));
        messages.put(20005, StringDecoder2.decode(new byte[]{}, 66));
        messages.put(20006, StringDecoder2.decode(new byte[]{}, 16));
        messages.put(20007, StringDecoder2.decode(new byte[]{}, 8));
    }
}
