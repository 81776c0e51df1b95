/*
 * Measures and cuts text by a weighted width in which some characters count half and others count
 * one, so mixed text can be held to a width limit; truncateText uses getTextLength only as a quick
 * check and then weighs each character by its own rule.
 */
package com.vivo.mobilead.util;

import android.text.TextUtils;

import app.crypto.strings.StringDecoder;

/**
 * 自定义长短截取字段的类
 */
public class TextLengthUtils {

    /**
     * 判断当前字符是多字节字符还是单字节字符
     */
    private static boolean isSingleByteChar(char c) {
        // True only for chars below 0x80, since integer division by 0x80 is zero just for values 0
        // to 127.
        return (c / 0x80 == 0);
    }

    /**
     * <p>
     * 获取文本的长度
     * </p>
     * <p>
     * 中文字符占 1 个长度,英文字母占 0.5 个长度
     * </p>
     *
     * @param text String 字符传
     * @return double
     */
    public static double getTextLength(String text) {
        if (text == null) {
            return 0;
        }
        double textLength = 0;
        char[] charArray = text.toCharArray();
        // ASCII 字符占 0.5，其余字符占 1
        for (char c : charArray) {
            if (isSingleByteChar(c)) {
                textLength += 0.5;
            } else {
                textLength += 1;
            }
        }
        // Rounds up, so "abc" (1.5) reports 2, and "ab中" (0.5 + 0.5 + 1) also reports 2.
        return Math.ceil(textLength);
    }

    /**
     * <p>
     * 按文本的长度截取，按中文—1，英文—0.5来计算
     * </p>
     *
     * @param text   原字符串
     * @param length 截取长度
     * @return String 返回的字符串
     */
    public static String truncateText(String text, int length) {
        try {
            if (TextUtils.isEmpty(text) || length < 1) {
                return "";
            }
            // When the limit equals the width, the text still goes through the loop, since
            // rounding up may overstate the real width.
            if (length > getTextLength(text)) {
                return text;
            }
            StringBuffer temp = new StringBuffer();
            char[] charArray = text.toCharArray();
            double readLength = 0;
            for (char c : charArray) {
                String s = String.valueOf(c);
                byte[] bytes = s.getBytes(StringDecoder.decryptString(new byte[]{}, 177));
                int readLen = 1;
                // A character counts 1 only if its encoding under the given charset is three
                // bytes; any other byte length counts 0.5.
                if (bytes.length == 3) {
                    readLen = 1;
                } else {
                    readLen = 0;
                    readLength += 0.5;
                }
                // Example: "abc" with length 1 keeps a (0.5) and b (1.0), then c reaches 1.5 and
                // ends the loop, giving "ab".
                readLength += readLen;
                if ((readLength <= length)) {
                    temp.append(c);
                } else {
                    break;
                }
            }
            return temp.toString();
        } catch (Exception e) {
            e.printStackTrace();
            // On failure, such as an unsupported charset name, this falls back to cutting by plain
            // char count.
            return text.length() > length ? text.substring(0, length) : text;
        }
    }

}
