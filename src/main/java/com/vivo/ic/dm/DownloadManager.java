/*
 * Runs file downloads on a two-thread pool and tracks each one as a Task in a map keyed by an
 * increasing id. start creates the task and queues it; pause, resume and cancel only change its
 * status (resume also bumps its attempt number), and the worker running download checks that
 * status and attempt under the task's lock before each write, stopping as soon as either has
 * changed. Bytes go to a ".part" file that is renamed to the final name on success, so a later run
 * can continue from its length. Listeners hear every status change through setStatus and every
 * chunk through onProgress. init must be called before start, or start returns -1.
 */
package com.vivo.ic.dm;

import android.content.ContentValues;
import android.content.Context;
import android.text.TextUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicLong;

/**
 * Downloads files in the background into the app's files: a download is started with its URI, title and file name
 * ({@link Downloads.Impl} columns), can be paused, resumed (from where it stopped) and cancelled, and tells its
 * listeners of each status change and of its progress.
 */
public class DownloadManager {
    private static final DownloadManager INSTANCE = new DownloadManager();
    private static final String DIR = "ad_apk";

    /** Hears of the downloads' status changes and progress. */
    public interface DownloadListener {
        void onStatusChanged(long id, String uri, int status);

        void onProgress(long id, String uri, long downloadedBytes, long totalBytes);
    }

    /**
     * Source of task ids; incrementAndGet makes the first id 1, so -1 from start can never clash
     * with a real id.
     */
    private final AtomicLong ids = new AtomicLong();
    /**
     * Holds paused and finished tasks too; only cancel removes an entry.
     */
    private final Map<Long, Task> tasks = new ConcurrentHashMap<>();
    private final CopyOnWriteArrayList<DownloadListener> listeners = new CopyOnWriteArrayList<>();
    /**
     * Two threads, so at most two downloads transfer at once and later ones wait in the pool's
     * queue.
     */
    private final ExecutorService executor = Executors.newFixedThreadPool(2);
    private volatile Context context;

    private static final class Task {
        final long id;
        final String uri;
        final File file;
        /**
         * Volatile so getStatus and the checks in pause and resume see the newest value without
         * the lock; writes still go through setStatus under the task's lock.
         */
        volatile int status = Downloads.Impl.STATUS_PENDING;
        /**
         * Counts resumes; a queued or running worker remembers the value it started with and quits
         * once this differs, so a resume never leaves two workers writing one file. Read and
         * changed under the task's lock.
         */
        int attempt;

        Task(long id, String uri, File file) {
            this.id = id;
            this.uri = uri;
            this.file = file;
        }
    }

    public static DownloadManager getInstance() {
        return INSTANCE;
    }

    public void init(Context context) {
        this.context = context.getApplicationContext();
    }

    public boolean isInit() {
        return context != null;
    }

    public void addListener(DownloadListener listener) {
        listeners.addIfAbsent(listener);
    }

    /** Starts a download; its id, or -1 when the engine isn't started or the values name no URI. */
    public long start(ContentValues values) {
        String uri = values == null ? null : values.getAsString(Downloads.Impl.COLUMN_URI);
        if (context == null || TextUtils.isEmpty(uri)) {
            return -1;
        }
        // Without a name hint the file is named after the URI's hash code, so two downloads of one
        // URI share a file and its ".part".
        String name = values.getAsString(Downloads.Impl.COLUMN_FILE_NAME_HINT);
        if (TextUtils.isEmpty(name)) {
            name = String.valueOf(uri.hashCode());
        }
        Task task = new Task(ids.incrementAndGet(), uri, new File(new File(context.getFilesDir(), DIR), name));
        tasks.put(task.id, task);
        submit(task);
        return task.id;
    }

    public void pause(long id) {
        Task task = tasks.get(id);
        // Only a pending or running download can pause; the worker sees the new status at its next
        // check and returns, leaving the ".part" file for resume.
        if (task != null && (task.status == Downloads.Impl.STATUS_PENDING || Downloads.Impl.isDownloading(task.status))) {
            setStatus(task, Downloads.Impl.STATUS_PAUSED_BY_APP);
        }
    }

    public void resume(long id) {
        Task task = tasks.get(id);
        // isStatusPause covers codes 193 to 196, though only STATUS_PAUSED_BY_APP is ever set
        // here.
        if (task != null && Downloads.Impl.isStatusPause(task.status)) {
            synchronized (task) {
                // Bumping the attempt first makes any worker still alive from the paused run fail
                // its attempt check even after the status goes back to pending.
                task.attempt++;
            }
            setStatus(task, Downloads.Impl.STATUS_PENDING);
            submit(task);
        }
    }

    public void cancel(long id) {
        // Removed first, so getStatus reports the id as canceled afterwards even though the worker
        // may still be stopping.
        Task task = tasks.remove(id);
        if (task != null) {
            setStatus(task, Downloads.Impl.STATUS_CANCELED);
            new File(task.file.getPath() + ".part").delete();
        }
    }

    public int getStatus(long id) {
        Task task = tasks.get(id);
        // An unknown or cancelled id both read as STATUS_CANCELED.
        return task == null ? Downloads.Impl.STATUS_CANCELED : task.status;
    }

    private void submit(final Task task) {
        // Captured here, not in run, so the worker compares against the attempt it was submitted
        // for.
        final int attempt = task.attempt;
        executor.execute(new Runnable() {
            @Override
            public void run() {
                download(task, attempt);
            }
        });
    }

    private void download(Task task, int attempt) {
        File part = new File(task.file.getPath() + ".part");
        HttpURLConnection connection = null;
        InputStream in = null;
        OutputStream out = null;
        try {
            File dir = part.getParentFile();
            if (dir != null && !dir.exists()) {
                dir.mkdirs();
            }
            // A leftover ".part" from an earlier run is continued with a Range request from its
            // length.
            long have = part.exists() ? part.length() : 0;
            connection = (HttpURLConnection) new URL(task.uri).openConnection();
            connection.setConnectTimeout(10000);
            connection.setReadTimeout(10000);
            if (have > 0) {
                connection.setRequestProperty("Range", "bytes=" + have + "-");
            }
            int code = connection.getResponseCode();
            if (code >= 400) {
                setStatus(task, Downloads.Impl.STATUS_HTTP_DATA_ERROR);
                return;
            }
            // Only a 206 reply continues the file; a 200 to a Range request sends the whole body,
            // so the file is rewritten from the start.
            boolean append = have > 0 && code == HttpURLConnection.HTTP_PARTIAL;
            // With 1000 bytes already kept and a 206 carrying 4000, total is 5000 and done starts
            // at 1000.
            long total = connection.getContentLengthLong() + (append ? have : 0);
            long done = append ? have : 0;
            synchronized (task) {
                // Quits if the task was paused or cancelled while connecting, or a resume made a
                // newer attempt.
                if (task.status != Downloads.Impl.STATUS_PENDING || task.attempt != attempt) {
                    return;
                }
                setStatus(task, Downloads.Impl.STATUS_RUNNING);
            }
            in = connection.getInputStream();
            out = new FileOutputStream(part, append);
            byte[] buf = new byte[8192];
            int n;
            while ((n = in.read(buf)) != -1) {
                // Writing under the lock that setStatus takes means no byte is written after a
                // pause or cancel has set its status.
                synchronized (task) {
                    if (task.status != Downloads.Impl.STATUS_RUNNING || task.attempt != attempt) {
                        return;
                    }
                    out.write(buf, 0, n);
                }
                done += n;
                for (DownloadListener l : listeners) {
                    l.onProgress(task.id, task.uri, done, total);
                }
            }
            // Closed before the rename so every byte is on disk before the file takes its final
            // name.
            out.close();
            out = null;
            if (!part.renameTo(task.file)) {
                setStatus(task, Downloads.Impl.STATUS_HTTP_DATA_ERROR);
                return;
            }
            setStatus(task, Downloads.Impl.STATUS_SUCCESS);
        } catch (Exception e) {
            // A stream broken by pause or cancel keeps that status instead of being marked an
            // error.
            if (task.status == Downloads.Impl.STATUS_RUNNING || task.status == Downloads.Impl.STATUS_PENDING) {
                setStatus(task, Downloads.Impl.STATUS_HTTP_DATA_ERROR);
            }
        } finally {
            close(in);
            close(out);
            if (connection != null) {
                connection.disconnect();
            }
        }
    }

    /**
     * Listeners run on the calling thread, outside the lock, so a listener that calls back into
     * the manager cannot block a worker's write.
     */
    private void setStatus(Task task, int status) {
        synchronized (task) {
            task.status = status;
        }
        for (DownloadListener l : listeners) {
            l.onStatusChanged(task.id, task.uri, status);
        }
    }

    /**
     * Close errors are ignored; the download's status has already been set.
     */
    private static void close(java.io.Closeable c) {
        if (c != null) {
            try {
                c.close();
            } catch (Exception ignored) {
            }
        }
    }
}
