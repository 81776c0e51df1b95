/*
 * Turns download requests into WorkManager jobs run by DownloadWorker and routes progress events
 * back to per-download listeners. submit records per-URL flags and fills in a missing timestamp,
 * then enqueueWork builds the target file, derives a numeric id from the URL hash, stores the
 * request under that id and enqueues unique work tagged with it. DownloadEvent instances posted on
 * the default EventBus are delivered on the main thread to whichever Listener is registered for
 * the event's id. cancelByKey and cancelWork undo this bookkeeping and cancel the tagged work.
 */
package app.download.work;

import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.work.Data;
import androidx.work.ExistingWorkPolicy;
import androidx.work.OneTimeWorkRequest;
import androidx.work.WorkManager;

import java.io.File;
import java.util.HashMap;

import app.crypto.strings.StringDecoder;
import app.crypto.strings.StringDecoder2;
import app.event.notification.NotificationHelper;
import app.util.Logger;
import app.util.PrefsUtil;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class DownloadManager2 {
    /**
     * Created lazily by getInstance without locking, so it keeps whichever Context the first
     * caller passed.
     */
    public static DownloadManager2 instance;
    /**
     * Keyed by request URL, while requests and listeners are keyed by the numeric work id that
     * enqueueWork returns.
     */
    public HashMap<String, Boolean> cancelableFlags;
    public HashMap<String, Boolean> persistentFlags;
    public HashMap<Long, DownloadRequest> requests;
    public HashMap<Long, Listener> listeners;
    public Context context;

    public DownloadManager2(Context context) {
        this.context = context;
        requests = new HashMap<>();
        cancelableFlags = new HashMap<>();
        persistentFlags = new HashMap<>();
        listeners = new HashMap<>();
        // Registration means the instance receives onMessageEvent for every DownloadEvent posted
        // to the default bus.
        EventBus.getDefault().register(this);
    }

    public static DownloadManager2 getInstance(Context context) {
        if (instance == null) {
            instance = new DownloadManager2(context);
        }
        return instance;
    }

    /**
     * Prefers the external cache directory and falls back to internal cache when external storage
     * is unavailable, then appends a fixed suffix.
     */
    public final String getCacheRootPath(@NonNull Context context) {
        File externalCacheDir = context.getExternalCacheDir();
        return (externalCacheDir == null ? context.getCacheDir().getPath() : externalCacheDir.getPath()) + StringDecoder.decryptString(new byte[]{}, 120);
    }

    /**
     * Returns the work id from enqueueWork, or 0 when the request is null and nothing is enqueued.
     */
    public long submit(DownloadRequest request) {
        long submit = 0;
        if (request != null) {
            String url = DownloadRequest.getUrl(request);
            cancelableFlags.put(url, DownloadRequest.isCancelable(request));
            persistentFlags.put(url, DownloadRequest.isPersistent(request));
            // A request without a timestamp gets the current time in milliseconds as a string, so
            // the worker always receives one.
            if (TextUtils.isEmpty(DownloadRequest.getTimestamp(request))) {
                request.setTimestamp(String.valueOf(System.currentTimeMillis()));
            }
            submit = enqueueWork(request);
        }
        return submit;
    }

    /**
     * Finds the work id by a linear scan for a stored request whose URL equals key; if none
     * matches, downloadId stays 0 and tag "0" is cancelled.
     */
    public void cancelByKey(String key) {
        long downloadId = 0;
        try {
            if (requests != null) {
                for (long id : requests.keySet()) {
                    String url = DownloadRequest.getUrl(requests.get(id));
                    if (!TextUtils.isEmpty(url) && key.equals(url)) {
                        downloadId = id;
                        break;
                    }
                }
            }
            // The notification is cancelled only when the URL was submitted with persistent set to
            // true.
            if (persistentFlags != null && persistentFlags.containsKey(key)) {
                if (persistentFlags.get(key)) {
                    NotificationHelper.getInstance(context).cancel(key);
                }
            }
            // Work is tagged with its id in enqueueWork, so cancelling by that tag stops the job
            // for this URL.
            WorkManager.getInstance(context).cancelAllWorkByTag(String.valueOf(downloadId));
            if (listeners != null && listeners.containsKey(downloadId)) {
                listeners.remove(downloadId);
            }
            if (requests != null && requests.containsKey(downloadId)) {
                requests.remove(downloadId);
            }
            if (cancelableFlags != null && cancelableFlags.containsKey(key)) {
                cancelableFlags.remove(key);
            }
            if (persistentFlags != null && persistentFlags.containsKey(key)) {
                persistentFlags.remove(key);
            }
        } catch (IllegalArgumentException e) {
        }
    }

    /**
     * Listeners are looked up by the id that submit returned, so register with that value to
     * receive events.
     */
    public void registerListener(long downloadId, Listener listener) {
        listeners.put(downloadId, listener);
    }

    /**
     * Events whose id has no registered listener are dropped.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(DownloadEvent downloadEvent) {
        if (downloadEvent != null) {
            Listener listener = listeners.get(downloadEvent.getId());
            if (listener != null) {
                listener.onEvent(downloadEvent);
            }
        }
    }

    /**
     * Returns the same id for the same URL, so resubmitting a URL replaces the earlier job rather
     * than adding a second one.
     */
    public final long enqueueWork(DownloadRequest downloadRequest) {
        String fileName;
        String timestamp = DownloadRequest.getTimestamp(downloadRequest);
        String filePath = DownloadRequest.getDirectory(downloadRequest);
        String url = DownloadRequest.getUrl(downloadRequest);
        // When the URL lacks the marker, fileName stays empty and the file below is just the
        // directory itself.
        if (url.indexOf(StringDecoder2.decode(new byte[]{}, 62)) != -1) {
            fileName = url.substring((url.lastIndexOf(StringDecoder2.decode(new byte[]{}, 230)) + 1));
        } else {
            fileName = "";
        }
        if (fileName.contains(StringDecoder2.decode(new byte[]{}, 255))) {
            fileName = fileName.replaceAll(StringDecoder2.decode(new byte[]{}, 8), "");
        }
        String filename2 = StringDecoder.decryptString(new byte[]{}, 182) + fileName;
        Logger.log(StringDecoder2.decode(new byte[]{}, 114), filename2);
        // An empty directory on the request means the file goes under getCacheRootPath.
        File file = TextUtils.isEmpty(filePath) ? new File(getCacheRootPath(context), fileName) : new File(filePath, fileName);
        if (!file.exists()) {
            file.mkdirs();
        }
        // The work id is derived from a hash of the URL
        long id = (int) (NotificationHelper.getInstance(context).hashBytes(url.getBytes()) & ~0L);
        // An earlier job for the same URL is cancelled and its listener dropped before the new
        // request takes its place in the map.
        if (requests.containsKey(id)) {
            cancelWork(id);
        }
        this.requests.put(id, downloadRequest);
        // Carries everything DownloadWorker needs as input data: URL, file path, id, persistent
        // flag, priority, retry count, cancelable flag, timestamp and category.
        Data data = new Data.Builder().putString(StringDecoder.decryptString(new byte[]{}, 125), url).putString(StringDecoder2.decode(new byte[]{}, 121), file.getPath()).putLong(StringDecoder.decryptString(new byte[]{}, 82), id).putBoolean(StringDecoder.decryptString(new byte[]{}, 74), DownloadRequest.isPersistent(downloadRequest)).putInt(StringDecoder.decryptString(new byte[]{}, 119), DownloadRequest.getPriority(downloadRequest)).putInt(StringDecoder.decryptString(new byte[]{}, 217), DownloadRequest.getRetryCount(downloadRequest)).putBoolean(StringDecoder.decryptString(new byte[]{}, 245), DownloadRequest.isCancelable(downloadRequest)).putString(StringDecoder2.decode(new byte[]{}, 56), timestamp).putString(StringDecoder.decryptString(new byte[]{}, 217), DownloadRequest.getCategory(downloadRequest)).build();
        OneTimeWorkRequest request = new OneTimeWorkRequest.Builder(DownloadWorker.class).addTag(String.valueOf(id)).setInputData(data).build();
        WorkManager workManager = WorkManager.getInstance(context);
        // The unique name and the tag are both the id; with KEEP, unfinished work already under
        // that name is left in place instead of being replaced.
        workManager.enqueueUniqueWork(String.valueOf(id), ExistingWorkPolicy.KEEP, request);
        StringBuilder msg = new StringBuilder();
        msg.append(id);
        // Saves the id of the most recently enqueued download to preferences as a decimal string.
        PrefsUtil.putString3(StringDecoder.decryptString(new byte[]{}, 168), StringDecoder2.decode(new byte[]{}, 148), msg.toString());
        return id;
    }

    /**
     * Leaves the requests entry untouched; enqueueWork overwrites it right after calling this.
     */
    public final void cancelWork(long downloadId) {
        WorkManager.getInstance(context).cancelAllWorkByTag(String.valueOf(downloadId));
        if (listeners != null && listeners.containsKey(downloadId)) {
            listeners.remove(downloadId);
        }
    }

    public interface Listener {
        void onEvent(DownloadEvent downloadEvent);
    }

    /**
     * Fluent builder; the static getters take the request as an argument rather than reading from
     * this.
     */
    public static class DownloadRequest {
        public String category;
        public boolean cancelable;
        public int priority;
        public int retryCount;
        public boolean persistent;
        public String timestamp;
        public String url;
        public String directory;

        /**
         * Unset values default to priority 1, retry count 1, empty directory and category, not
         * cancelable, not persistent, and a null timestamp that submit later fills in.
         */
        public DownloadRequest(String url) {
            this.directory = "";
            this.priority = 1;
            this.retryCount = 1;
            this.category = "";
            this.url = url;
        }

        public static int getRetryCount(DownloadRequest downloadRequest) {
            return downloadRequest.retryCount;
        }

        public static String getTimestamp(DownloadRequest downloadRequest) {
            return downloadRequest.timestamp;
        }

        public static String getDirectory(DownloadRequest downloadRequest) {
            return downloadRequest.directory;
        }

        public static boolean isPersistent(DownloadRequest downloadRequest) {
            return downloadRequest.persistent;
        }

        public static String getUrl(DownloadRequest downloadRequest) {
            return downloadRequest.url;
        }

        public static String getCategory(DownloadRequest downloadRequest) {
            return downloadRequest.category;
        }

        public static int getPriority(DownloadRequest downloadRequest) {
            return downloadRequest.priority;
        }

        public static boolean isCancelable(DownloadRequest downloadRequest) {
            return downloadRequest.cancelable;
        }

        public DownloadRequest setRetryCount(int retryCount) {
            this.retryCount = retryCount;
            return this;
        }

        public DownloadRequest setCategory(String category) {
            this.category = category;
            return this;
        }

        public DownloadRequest setPriority(int priority) {
            this.priority = priority;
            return this;
        }

        public DownloadRequest setPersistent(boolean persistent) {
            this.persistent = persistent;
            return this;
        }

        public DownloadRequest setTimestamp(String timestamp) {
            this.timestamp = timestamp;
            return this;
        }

        public DownloadRequest setCancelable(boolean cancelable) {
            this.cancelable = cancelable;
            return this;
        }
    }
}
