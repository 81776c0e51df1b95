package com.vivo.mobilead.antifraud.log;

import java.io.Closeable;

/** Stream helpers of the anti-fraud parts. */
public class CryptoUtil {

    public static void closeQuietly(Closeable closeable) {
        if (closeable != null) {
            try {
                closeable.close();
            } catch (Exception ignored) {
            }
        }
    }
}
