/*
 * Manages a per-app cache of downloaded files under subdirectories of the context cache directory.
 * buildCachePath derives a file path from the MD5 and a hash of the URL. isCached and
 * findCachedFile look up files under that path. readCachedFile returns a cached file's text, and
 * downloadIfMissing fetches a file on a background thread when none is found.
 */
package com.vivo.mobilead.util;

import android.content.Context;
import android.text.TextUtils;

import java.io.File;
import java.io.IOException;
import java.util.concurrent.Callable;

import app.crypto.strings.StringDecoder;
import app.crypto.strings.StringDecoder2;
import com.vivo.mobilead.net.DownloadCallback;
import com.vivo.mobilead.net.DownloadException;
import com.vivo.mobilead.net.DownloadTask;
import com.vivo.mobilead.net.HttpRequestTask;
import com.vivo.mobilead.util.task.ThreadUtils2;

public class CacheUtils {

    /**
     * The method returns silently when the context is null, when either string is empty, or when
     * the path already exists. Otherwise the download runs through ThreadUtils2, and a
     * DownloadException there is swallowed, so the caller gets no error from this method.
     */
    public static void downloadIfMissing(final Context appContext, final String strUrl,
                                         final String urlMd5, final DownloadCallback callback) {
        if (appContext == null) return;
        if (TextUtils.isEmpty(strUrl) || TextUtils.isEmpty(urlMd5)) return;
        if (isCached(appContext, strUrl, urlMd5)) return;

        ThreadUtils2.submit2(new Callable<Object>() {
            @Override
            public Object call() {
                try {
                    DownloadTask task = new DownloadTask(
                            appContext, strUrl, urlMd5, callback);
                    new HttpRequestTask(task).execute();
                } catch (DownloadException ignored) {
                }
                return null;
            }
        });
    }

    /**
     * Returns the absolute path of the first entry that File.listFiles reports, or "" when the
     * directory is missing or empty. listFiles gives no ordering, and the entry may be a
     * directory. The context must be non-null.
     */
    public static String getFirstCachedFile(Context context) {
        StringBuffer stringBuffer = new StringBuffer();
        stringBuffer.append(context.getCacheDir().getAbsolutePath());
        stringBuffer.append(File.separator);
        stringBuffer.append(
                StringDecoder2.decode(new byte[]{}, 9));
        stringBuffer.append(File.separator);
        File rootDir = new File(stringBuffer.toString());
        if (rootDir.exists() && rootDir.isDirectory()) {
            File[] files = rootDir.listFiles();
            return files != null && files.length != 0
                    ? files[0].getAbsolutePath()
                    : "";
        } else {
            return "";
        }
    }

    /**
     * Looks for the exact cache file first. If that file is missing, it falls back to the first
     * entry of the directory, which is not tied to strUrl or urlMd5. The fallback is reached only
     * with a non-empty path, so the context is non-null there.
     */
    private static String findCachedFile(Context context, String strUrl, String urlMd5) {
        String cachePath = buildCachePath(context, strUrl, urlMd5);
        if (!TextUtils.isEmpty(cachePath)) {
            File cacheFile = new File(cachePath);
            if (cacheFile.exists() && cacheFile.isFile()) {
                return cachePath;
            }

            String firstFilePath = getFirstCachedFile(context);
            if (!TextUtils.isEmpty(firstFilePath)) {
                File firstFile = new File(firstFilePath);
                if (firstFile.exists() && firstFile.isFile()) {
                    return firstFilePath;
                }
            }
        }
        return "";
    }

    /**
     * Uses exists() only, so a directory at the computed path also counts as cached. An empty
     * path, from a null context or empty arguments, means not cached.
     */
    public static boolean isCached(Context context, String strUrl, String urlMd5) {
        String cachePath = buildCachePath(context, strUrl, urlMd5);
        if (!TextUtils.isEmpty(cachePath)) {
            File cacheFile = new File(cachePath);
            return cacheFile.exists();
        }
        return false;
    }

    /**
     * Returns true only when the directory was absent and mkdir succeeded. If the directory
     * already exists, it returns false.
     */
    public static boolean ensureCacheDir(Context context) {
        StringBuffer stringBuffer = new StringBuffer();
        stringBuffer.append(context.getCacheDir().getAbsolutePath());
        stringBuffer.append(File.separator);
        stringBuffer.append(
                StringDecoder2.decode(new byte[]{}, 49));
        stringBuffer.append(File.separator);
        File dir = new File(stringBuffer.toString());
        return !dir.exists() && dir.mkdir();
    }

    /**
     * Returns "" when no file is found or when reading throws IOException, so callers cannot tell
     * a missing file from an empty one.
     */
    public static String readCachedFile(Context context, String strUrl, String urlMd5) {
        String cachedFilePath = findCachedFile(context, strUrl, urlMd5);
        String content = "";
        if (!TextUtils.isEmpty(cachedFilePath)) {
            try {
                content = IoUtils.readString(new File(cachedFilePath));
            } catch (IOException ignored) {
            }
        }

        return content;
    }

    /**
     * The path is the cache dir, a decoded subdirectory, then urlMd5 joined by a decoded piece to
     * IdGenerator.hashString(strUrl), then a decoded suffix. Any missing input gives "".
     */
    public static String buildCachePath(Context context, String strUrl, String urlMd5) {
        if (context != null && !TextUtils.isEmpty(strUrl) && !TextUtils.isEmpty(urlMd5)) {
            StringBuffer sb = new StringBuffer();
            sb.append(context.getCacheDir().getAbsolutePath());
            sb.append(File.separator);
            sb.append(
                    StringDecoder2.decode(new byte[]{}, 60));
            sb.append(File.separator);
            sb.append(urlMd5);
            sb.append(StringDecoder2.decode(new byte[]{-7}, 166));
            sb.append(IdGenerator.hashString(strUrl));
            sb.append(StringDecoder.decode(new byte[]{}, 174));
            return sb.toString();
        } else {
            return "";
        }
    }
}
