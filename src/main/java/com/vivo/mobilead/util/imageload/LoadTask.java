/*
 * Downloads one URL when the disk cache lacks its main entry, then reads it back into an AdResult
 * as a Bitmap, File or byte array. LoadRunnable runs it as a Callable and then calls one of the
 * deliver methods. Each deliver method posts one main-thread callback for each non-null listener
 * in the list and then empties the list.
 */
package com.vivo.mobilead.util.imageload;

import com.vivo.mobilead.util.task.ThreadUtils2;
import android.graphics.Bitmap;
import android.os.Build;
import android.text.TextUtils;

import com.vivo.mobilead.cache2.DiskCache;
import com.vivo.mobilead.model.AdResult;
import com.vivo.mobilead.unified.base.VivoAdError;
import com.vivo.mobilead.net.DownloadException;
import com.vivo.mobilead.net.HttpRequestTask;
import com.vivo.mobilead.net.UrlRequest;
import com.vivo.mobilead.unified.base.annotation.NonNull;
import com.vivo.mobilead.util.LogUtil;
import com.vivo.mobilead.util.imageload.listener.LoadListener;
import com.vivo.mobilead.util.task.SafeRunnable;

import java.io.File;
import java.util.List;
import java.util.Vector;
import java.util.concurrent.Callable;

import app.crypto.strings.StringDecoder;
import app.crypto.strings.StringDecoder2;

public class LoadTask implements Callable<AdResult> {

    public Builder builder;

    /**
     * Stored in a Vector, whose single add and clear calls are synchronized; the builder's
     * listener, if there is one, is the first entry.
     */
    public List<LoadListener> listeners;

    public LoadTask(Builder builder) {
        this.builder = builder;
        listeners = new Vector<>();
        if (builder.listener != null) {
            listeners.add(builder.listener);
        }
    }

    @Override
    public AdResult call() {
        String url = builder.url;
        // An empty URL counts as an image; otherwise a URL ending with the decoded suffix counts
        // as file content.
        boolean isBitmap = TextUtils.isEmpty(url) || !url.endsWith(StringDecoder.decryptString(new byte[]{}, 239));
        // When the cache already has the main entry, no request is made.
        boolean has = DiskCache.getInstance().hasMain(url);
        AdResult adResult = new AdResult();
        if (!has) {
            UrlRequest urlRequest = new UrlRequest(url, null);
            HttpRequestTask task = new HttpRequestTask(urlRequest);
            try {
                // A ResponseResult whose success is false ends the call with error 40214; any
                // other returned object falls through to the cache read.
                Object o = task.requestWithRetry(1);
                if (o instanceof UrlRequest.ResponseResult) {
                    if (!((UrlRequest.ResponseResult) o).success) {
                        adResult.error = new VivoAdError(40214, StringDecoder2.decode(new byte[]{}, 157));
                        return adResult;
                    }
                }
            } catch (DownloadException e) {
                // A download exception is logged and mapped to the same code 40214.
                LogUtil.logWarn(StringDecoder2.decode(new byte[]{}, 4), StringDecoder2.decode(new byte[]{}, 145) + e.getMessage());
                adResult.error = new VivoAdError(40214, StringDecoder2.decode(new byte[]{}, 32));
                return adResult;
            }
        }

        // If the cache read still finds nothing, the field stays null and error stays unset, so
        // the caller delivers a null result rather than an error.
        if (isBitmap) {
            adResult.bitmap = DiskCache.getInstance().getBitmap(url);
        } else {
            if (Build.VERSION.SDK_INT >= 28) {
                adResult.file = DiskCache.getInstance().getFile(url);
            } else {
                adResult.bytes = DiskCache.getInstance().getBytes(url);
            }
        }
        return adResult;
    }

    public void addListener(LoadListener listener) {
        listeners.add(listener);
    }

    public void deliverBitmap(final Bitmap bitmap) {
        try {
            // Each listener gets its own runnable on the main thread, so the callbacks run after
            // this method returns.
            for (final LoadListener listener : listeners) {
                if (listener == null) {
                    continue;
                }

                post(new SafeRunnable() {
                    @Override
                    public void safelyRun() {
                        listener.onBitmapLoaded(builder.url, bitmap);
                    }
                });
            }

            // Clearing the list keeps a later deliver call from notifying the same listeners
            // again.
            listeners.clear();
        } catch (Exception e) {
            // If an exception is thrown before the clear, it is logged and the list stays filled.
            LogUtil.logWarn(StringDecoder.decryptString(new byte[]{}, 232), e.getMessage());
        }
    }

    public void deliverFile(final byte[] bytes, final File file) {
        try {
            for (final LoadListener listener : listeners) {
                if (listener == null) {
                    continue;
                }

                post(new SafeRunnable() {
                    @Override
                    public void safelyRun() {
                        listener.onFileLoaded(builder.url, bytes, file);
                    }
                });
            }

            listeners.clear();
        } catch (Exception e) {
            LogUtil.logWarn(StringDecoder2.decode(new byte[]{}, 229), e.getMessage());
        }
    }

    public void deliverError(final VivoAdError error) {
        // Unlike the other two deliver methods, this one has no try block, so an exception here
        // reaches the caller.
        for (final LoadListener listener : listeners) {
            if (listener == null) {
                continue;
            }

            post(new SafeRunnable() {
                @Override
                public void safelyRun() {
                    listener.onLoadFailed(error);
                }
            });

        }

        listeners.clear();
    }

    private void post(SafeRunnable runnable) {
        ThreadUtils2.runOnMain(runnable);
    }

    /**
     * Holds the URL and an optional listener; every call to build returns a new task that shares
     * this builder.
     */
    public static class Builder {
        @NonNull
        private String url;
        private LoadListener listener;

        public Builder(String url) {
            setUrl(url);
        }

        public Builder setUrl(String url) {
            this.url = url;
            return this;
        }

        public Builder setListener(LoadListener listener) {
            this.listener = listener;
            return this;
        }

        public LoadTask build() {
            return new LoadTask(this);
        }
    }
}
