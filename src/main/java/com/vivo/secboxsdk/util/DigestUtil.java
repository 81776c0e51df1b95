/*
 * Computes hex digests: digestFile streams a file and digestBytes hashes an array, each through a
 * MessageDigest whose algorithm name is decoded at run time, and both format the result with toHex
 * as uppercase hex. Failures are logged through SecLog and give an empty string instead of an
 * exception. getClassLoaderParts separately cuts path pieces out of the toString text of this
 * class's loader.
 */
package com.vivo.secboxsdk.util;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

import app.crypto.strings.StringDecoder;
import app.crypto.strings.StringDecoder2;

public class DigestUtil {
    /**
     * Read chunk for digestFile: 20 * 1024 = 20480 bytes per read.
     */
    private static final int BUFFER_SIZE = 20 * 1024; // 20K
    /**
     * 从ClassLoader的描述字符串中截取并拆分路径部分
     * @return 拆分后的数组, 无法获取时返回null
     */
    public static String[] getClassLoaderParts() {
        ClassLoader classLoader = DigestUtil.class.getClassLoader();
        if (classLoader == null) {
            return null;
        }
        String loaderDebugInfo = classLoader.toString();
        // The result depends on how the loader formats toString; if the decoded marker is absent,
        // the method returns null rather than an empty array.
        int index = loaderDebugInfo.indexOf(StringDecoder.decode(new byte[] {}, 126));
        if (index == -1) {
            return null;
        }
        // Keeps the text from the marker on, removes one decoded literal and then a decoded regex,
        // and splits the rest on a decoded separator.
        String parts = loaderDebugInfo.substring(index).replace(StringDecoder2.decode(new byte[] {}, 126), "");
        parts = parts.replaceAll(StringDecoder.decode(new byte[] {}, 215), "");
        return parts.split(StringDecoder.decode(new byte[] {}, 162));
    }
    /**
     * 判断字节数组是否为空
     * @param value 对象
     */
    public static boolean isEmptyBytes(byte[] value) {
        return value == null || value.length == 0;
    }
    /**
     * 将字节数组转换为十六进制字符串
     * @param digest byte数组
     */
    public static String toHex(byte[] digest) {
        StringBuffer buffer = new StringBuffer();
        for (int i = 0; i < digest.length; i++) {
            // Masking turns the signed byte into 0..255, so byte -1 becomes 255 and gives "ff"
            // instead of "ffffffff"; the final toUpperCase turns it into "FF".
            String tmp = Integer.toHexString(digest[i] & 0xFF);
            // Bytes below 16 give a single digit, e.g. 10 gives "a", so a decoded pad keeps every
            // byte at two characters.
            if (tmp.length() == 1) {
                buffer.append(StringDecoder.decode(new byte[] {}, 124));
            }
            buffer.append(tmp);
        }
        return buffer.toString().toUpperCase();
    }
    /**
     * 获取文件摘要
     * @param file 文件
     */
    public static String digestFile(File file) {
        // Missing paths and directories give the same empty string as a read failure.
        if (!file.isFile()) {
            return "";
        }
        FileInputStream in = null;
        MessageDigest messageDigest;
        byte[] buffer = new byte[BUFFER_SIZE];
        int length = -1;
        try {
            try {
                messageDigest = MessageDigest.getInstance(StringDecoder2.decode(new byte[] {}, 54));
                in = new FileInputStream(file);
                // Only the length bytes actually read are hashed, because the last chunk is
                // usually shorter than the buffer.
                while ((length = in.read(buffer)) != -1) {
                    messageDigest.update(buffer, 0, length);
                }
            } catch (Exception e) {
                SecLog.logError(StringDecoder2.decode(new byte[] {}, 61), StringDecoder.decode(new byte[] {}, 251) + e.getMessage(), e);
                // in is still null if getInstance or opening the file failed.
                if (in != null) {
                    try {
                        in.close();
                    } catch (IOException ex) {
                        SecLog.logError(StringDecoder2.decode(new byte[] {}, 150), StringDecoder.decode(new byte[] {}, 196) + ex.getMessage(), ex);
                    }
                }
                return "";
            }
        } catch (Throwable t) {
            // 非Exception的错误也要关闭流后再抛出
            if (in != null) {
                try {
                    in.close();
                } catch (IOException ex) {
                    SecLog.logError(StringDecoder2.decode(new byte[] {}, 66), StringDecoder2.decode(new byte[] {}, 58) + ex.getMessage(), ex);
                }
            }
            throw t;
        }
        try {
            // This is reached only when the inner try completed, so in is non-null here; a close
            // failure is only logged, and the digest is still returned.
            in.close();
        } catch (IOException e) {
            SecLog.logError(StringDecoder2.decode(new byte[] {}, 20), StringDecoder.decode(new byte[] {}, 42) + e.getMessage(), e);
        }
        byte[] digest = messageDigest.digest();
        return toHex(digest);
    }
    /**
     * 计算字节数组的摘要
     * @param bytes 字节数组
     */
    public static String digestBytes(byte[] bytes) {
        try {
            MessageDigest messageDigest =  MessageDigest.getInstance(StringDecoder.decode(new byte[] {}, 203));
            messageDigest.update(bytes);
            byte[] digestBytes = messageDigest.digest();
            return toHex(digestBytes);
        } catch (NoSuchAlgorithmException e) {
            SecLog.logError(StringDecoder.decode(new byte[] {}, 66), StringDecoder2.decode(new byte[] {}, 72) + e.getMessage(), e);
        } catch (Exception e) {
            SecLog.logError(StringDecoder2.decode(new byte[] {}, 15), StringDecoder.decode(new byte[] {}, 146) + e.getMessage(), e);
        }
        return "";
    }
    /**
     * 判断字符串是否为null或空字符串
     * @param value 指定字符串
     */
    public static boolean isNullOrEmpty(String value) {
        return value == null || value.length() == 0;
    }
}
