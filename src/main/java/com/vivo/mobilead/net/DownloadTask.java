/*
 * Stores a GET body as a cache file. parse asks CacheUtils for the target path from the URL and
 * its md5, creates missing parent directories, writes the stream through CacheFiles and returns
 * the path.
 */
package com.vivo.mobilead.net;

import android.content.Context;

import com.vivo.mobilead.cache2.CacheFiles;
import com.vivo.mobilead.util.CacheUtils;

import java.io.File;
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
        // An empty path, a missing answer or a missing body all fail with code 40216 before
        // anything is written to disk.
        if (path.isEmpty() || response == null || response.inputStream == null) {
            throw new DownloadException(40216, "no file to store");
        }
        File dir = new File(path).getParentFile();
        if (dir != null && !dir.exists()) {
            dir.mkdirs();
        }
        // A failed write raises the same code 40216, with the path in the message.
        if (!CacheFiles.write(path, response.inputStream)) {
            throw new DownloadException(40216, "can't store " + path);
        }
        return path;
    }
}
