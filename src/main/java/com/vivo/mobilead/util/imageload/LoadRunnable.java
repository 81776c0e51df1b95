/*
 * Loads one URL on a worker thread, first from the disk cache and otherwise by running a LoadTask
 * and waiting for it. The URL suffix picks the form of the result: a Bitmap, or on other URLs a
 * File or byte array. A cache hit goes straight to the main thread through CachedResultRunnable.
 * On a miss, the shared task map from LoadScheduler decides between posting an
 * AttachListenerRunnable and starting a new task. A started task is delivered after at most 10
 * seconds, and FinishTaskRunnable is always posted to the scheduler's handler thread afterwards.
 */
package com.vivo.mobilead.util.imageload;

import android.graphics.Bitmap;
import android.os.Build;

import com.vivo.mobilead.cache2.DiskCache;
import com.vivo.mobilead.model.AdResult;
import com.vivo.mobilead.unified.base.VivoAdError;
import com.vivo.mobilead.util.task.ThreadUtils2;
import com.vivo.mobilead.util.imageload.listener.LoadListener;
import com.vivo.mobilead.util.task.SafeRunnable;

import java.io.File;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;

import app.crypto.strings.StringDecoder;
import app.crypto.strings.StringDecoder2;

public class LoadRunnable extends SafeRunnable {

    public final LoadScheduler scheduler;
    public final LoadListener listener;
    public final String url;

    public LoadRunnable(LoadScheduler scheduler, String url, LoadListener listener) {
        this.scheduler = scheduler;
        this.url = url;
        this.listener = listener;
    }

    @Override
    public void safelyRun() {
        // URLs that do not end with the decoded suffix are read as images; all others are read as
        // raw content.
        boolean isBitmap = !url.endsWith(StringDecoder.decryptString(new byte[]{}, 104));

        Bitmap bitmap = null;
        byte[] bytes = null;
        File file = null;

        if (isBitmap) {
            bitmap = DiskCache.getInstance().getBitmap(url);
        } else {
            // On API 28 and above, raw content is read as a File, and below that as a byte array,
            // so at most one of the three locals is non-null.
            if (Build.VERSION.SDK_INT >= 28) {
                file = DiskCache.getInstance().getFile(url);
            } else {
                bytes = DiskCache.getInstance().getBytes(url);
            }
        }

        final Bitmap finalBitmap = bitmap;
        final byte[] finalBytes = bytes;
        final File finalFile = file;
        // Any non-null cached value counts as a hit and skips the download.
        if (finalBitmap != null || finalBytes != null || finalFile != null) {
            ThreadUtils2.runOnMain(new CachedResultRunnable(this, finalBytes, finalFile, finalBitmap));
        } else {
            // The map is keyed by URL, so an entry means a task for this URL has already been
            // registered.
            LoadTask loadTask = (LoadTask) LoadScheduler.getTasks().get(url);
            // With a null listener there is nothing to attach, so that case falls through and
            // registers a new task, which replaces any existing entry for the URL.
            if (loadTask != null && listener != null) {
                LoadScheduler.getHandler(scheduler).post(new AttachListenerRunnable(this));
            } else {
                LoadTask task = new LoadTask.Builder(url)
                        .setListener(listener)
                        .build();
                // The task is registered before it is submitted, so that other runnables for the
                // same URL can find it while it runs.
                LoadScheduler.getTasks().put(url, task);

                Future<AdResult> future = ThreadUtils2.submit2(task);
                AdResult adResult;
                try {
                    // Blocks this worker for at most 10000 ms; a timeout, an interruption or a
                    // failure inside call ends up in the catch block.
                    adResult = future.get(10000L, TimeUnit.MILLISECONDS);
                    if (adResult.error != null) {
                        task.deliverError(adResult.error);
                    } else {
                        // Picks the delivery method by the URL suffix, to match the field that
                        // LoadTask.call filled in.
                        if (!url.endsWith(StringDecoder2.decode(new byte[]{}, 8))) {
                            task.deliverBitmap(adResult.bitmap);
                        } else {
                            task.deliverFile(adResult.bytes, adResult.file);
                        }
                    }
                } catch (Exception e) {
                    if (task != null) {
                        // Every exception, including the timeout, is reported to the task's
                        // listeners with code 402110.
                        task.deliverError(new VivoAdError(402110, StringDecoder2.decode(new byte[]{}, 176)));
                    }
                } finally {
                    // Runs on every path once the task is registered, and is posted to the
                    // scheduler's handler thread rather than run here.
                    LoadScheduler.getHandler(scheduler).post(new FinishTaskRunnable(this));
                }
            }
        }
    }
}
