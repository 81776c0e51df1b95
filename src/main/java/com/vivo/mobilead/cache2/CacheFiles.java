package com.vivo.mobilead.cache2;

import com.vivo.mobilead.util.IoUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

/** Writes and deletes the files of the path cache. */
public class CacheFiles {

    public static boolean write(String path, InputStream in) {
        if (path == null || in == null) {
            return false;
        }
        File file = new File(path);
        File tmp = new File(path + ".tmp");
        OutputStream out = null;
        try {
            out = new FileOutputStream(tmp);
            byte[] buf = new byte[8192];
            int n;
            while ((n = in.read(buf)) != -1) {
                out.write(buf, 0, n);
            }
            out.close();
            out = null;
            return tmp.renameTo(file);
        } catch (Exception e) {
            tmp.delete();
            return false;
        } finally {
            IoUtils.close(out);
        }
    }

    public static boolean delete(String path) {
        return path != null && new File(path).delete();
    }
}
