package com.vivo.mobilead.net;

import android.content.Context;

import com.vivo.mobilead.util.CacheUtils;
import com.vivo.mobilead.util.IoUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.Map;

/** A GET whose body is stored as the file {@link CacheUtils#buildCachePath} names; hands that path on. */
public class DownloadTask extends RequestTask<String> {
    private final Context context;
    private final String urlMd5;

    public DownloadTask(Context context, String url, String urlMd5, DownloadCallback callback) {
        super(1, url, callback);
        this.context = context;
        this.urlMd5 = urlMd5;
    }

    @Override
    public Map<String, String> getHeaders() {
        return null;
    }

    @Override
    public String parse(HttpResponse response) throws DownloadException {
        String path = CacheUtils.buildCachePath(context, getUrl(), urlMd5);
        if (path.isEmpty() || response == null || response.inputStream == null) {
            throw new DownloadException(40216, "no file to store");
        }
        File file = new File(path);
        File tmp = new File(path + ".tmp");
        OutputStream out = null;
        try {
            File dir = file.getParentFile();
            if (dir != null && !dir.exists()) {
                dir.mkdirs();
            }
            out = new FileOutputStream(tmp);
            byte[] buf = new byte[8192];
            int n;
            while ((n = response.inputStream.read(buf)) != -1) {
                out.write(buf, 0, n);
            }
            out.close();
            out = null;
            if (!tmp.renameTo(file)) {
                throw new IOException("rename failed");
            }
            return path;
        } catch (IOException e) {
            tmp.delete();
            throw new DownloadException(40216, e.getMessage());
        } finally {
            IoUtils.close(out);
        }
    }
}
