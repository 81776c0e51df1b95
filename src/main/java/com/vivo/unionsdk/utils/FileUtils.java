/*
 * Stream and file helpers for copying a stream into a file, deleting a file tree, hashing a file
 * and formatting bytes as hex. Copying and hashing close their streams in finally through
 * closeQuietly. Their failures are logged and returned as false or null instead of thrown.
 */
package com.vivo.unionsdk.utils;

import java.io.Closeable;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.security.MessageDigest;

public class FileUtils {

    /**
     * Close errors are swallowed so cleanup in finally never replaces the result or exception of
     * the work before it.
     */
    public static void closeQuietly(Closeable closeable) {
        if (closeable != null) {
            try {
                closeable.close();
            } catch (Exception ignored) {
                // nothing to do
            }
        }
    }

    /** Writes the stream to the file (appending when asked); false when it could not be written. */
    public static boolean copyToFile(InputStream in, File file, boolean append) {
        OutputStream out = null;
        try {
            // Missing parent directories are created so a file inside a fresh directory can be
            // opened.
            File parent = file.getParentFile();
            if (parent != null && !parent.exists()) {
                parent.mkdirs();
            }
            out = new FileOutputStream(file, append);
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) != -1) {
                out.write(buffer, 0, n);
            }
            return true;
        } catch (Exception e) {
            LOG.e("FileUtils", "copy failed: " + file, e);
            return false;
        } finally {
            closeQuietly(out);
            // The caller's input stream is closed too, even on failure, so callers must not reuse
            // it.
            closeQuietly(in);
        }
    }

    public static void delete(File file) {
        if (file == null || !file.exists()) {
            return;
        }
        // Children are deleted first because a directory can only be deleted once it is empty;
        // listFiles returns null for a plain file, which skips the loop.
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                delete(child);
            }
        }
        file.delete();
    }

    /** Hex digest of the file by the named algorithm; null when it can't be read. */
    public static String digest(File file, String algorithm) {
        InputStream in = null;
        try {
            MessageDigest md = MessageDigest.getInstance(algorithm);
            in = new FileInputStream(file);
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) != -1) {
                md.update(buffer, 0, n);
            }
            return toHex(md.digest());
        } catch (Exception e) {
            LOG.e("FileUtils", "digest failed: " + file, e);
            return null;
        } finally {
            closeQuietly(in);
        }
    }

    /**
     * Example: bytes {0x0a, -1} give "0aff". Masking with 0xff keeps -1 from printing as the
     * sign-extended "ffffffff". A SHA-256 digest yields 64 characters.
     */
    static String toHex(byte[] bytes) {
        StringBuilder sb = new StringBuilder();
        for (byte b : bytes) {
            sb.append(String.format("%02x", b & 0xff));
        }
        return sb.toString();
    }
}
