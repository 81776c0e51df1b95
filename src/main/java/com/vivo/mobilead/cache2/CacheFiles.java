/*
 * Copies the stream into path.tmp and renames it onto path only after the whole copy succeeds, so
 * a failed copy leaves no partial file at path.
 */
package com.vivo.mobilead.cache2;

import com.vivo.mobilead.net.HttpUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;

/** Writes and deletes the files of the path cache. */
public class CacheFiles {

    public static boolean write(String path, InputStream in) {
        if (path == null || in == null) {
            return false;
        }
        File tmp = new File(path + ".tmp");
        try {
            HttpUtils.copyAndClose(in, new FileOutputStream(tmp));
            return tmp.renameTo(new File(path));
        } catch (Exception e) {
            tmp.delete();
            return false;
        }
    }

    public static boolean delete(String path) {
        // Returns false for a null path or when the file can't be deleted.
        return path != null && new File(path).delete();
    }
}
