/*
 * Closes streams while dropping their close errors, and reads a whole file into memory as UTF-8
 * text.
 */
package com.vivo.mobilead.util;

import com.vivo.mobilead.net.HttpUtils;

import java.io.Closeable;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;

/** Closing streams quietly and reading a small file as text. */
public final class IoUtils {

    public static void close(Closeable closeable) {
        if (closeable != null) {
            try {
                // Any Exception from close is dropped; closeAll routes null entries here, where
                // they are skipped.
                closeable.close();
            } catch (Exception ignored) {
            }
        }
    }

    public static void closeAll(Closeable... closeables) {
        if (closeables != null) {
            for (Closeable c : closeables) {
                close(c);
            }
        }
    }

    public static String readString(File file) throws IOException {
        InputStream in = new FileInputStream(file);
        try {
            return new String(HttpUtils.readFully(in), StandardCharsets.UTF_8);
        } finally {
            // Runs whether readFully returns or throws; a missing file throws before the try, when
            // nothing is open.
            close(in);
        }
    }
}
