/*
 * Buffers log lines in memory and writes them to a file on one background thread. Each log call
 * wraps its level, caller and text in a WriteTask that runs on the executor. The task checks the
 * file and appends a LogEntry to the static pending list. It then either schedules a delayed flush
 * through a main-looper FlushHandler or, once the list reaches maxEntries, writes the batch at
 * once with FlushTask. The handler's message only calls flush(), which submits a FlushTask to the
 * same executor, so this instance's list and file work runs on that one worker in submission
 * order. DeleteTask removes the file through the same queue.
 */
package com.vivo.httpdns.log;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import java.io.File;
import java.io.FileOutputStream;
import java.io.PrintWriter;
import java.lang.ref.WeakReference;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.LinkedList;
import java.util.Locale;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import app.crypto.strings.StringDecoder;
import app.crypto.strings.StringDecoder2;

/**
 * 日志聚集写入并删除类
 *
 */
public final class LogCache {
    private static final int MSG_FLUSH = 1;
    private static final String encodedLabelH = StringDecoder2.decode(new byte[] {110}, 56);
    private static final String encodedLabelI = StringDecoder.decryptString(new byte[] {}, 62);
    private static final String encodedLabelJ = StringDecoder.decryptString(new byte[] {},  95);
    private static final String encodedLabelK = StringDecoder2.decode(new byte[] {-19}, 186);
    private static final String encodedLabelL = StringDecoder2.decode(new byte[] {-88}, 237);
    /**
     * Static, so every LogCache instance adds to and drains this one list. Entries stay here until
     * a FlushTask writes all of them without an exception.
     */
    private static LinkedList<LogEntry> pendingEntries = new LinkedList<LogEntry>();
    /**
     * 5 * 1024 * 1024 = 5,242,880 bytes. Once the file reaches this length, the next flush opens
     * it without append, so the file starts over holding only that batch.
     */
    private static final long defaultMaxSize = 5 * 1024 * 1024;
    /**
     * 日志和超参配置
     */
    private File logFile;
    private String tag;
    /**
     * WriteTask turns this off when the file is null, is not a regular file or cannot be created.
     * Nothing in this class turns it back on, so later log calls are dropped in enqueue.
     */
    private boolean enabled = true;
    private long maxSize = defaultMaxSize;
    /**
     * Flush threshold: when the pending list reaches this size after an add, WriteTask writes
     * immediately instead of waiting for the timer.
     */
    private int maxEntries = 32;
    /**
     * Delay in milliseconds (60,000, one minute) before the scheduled flush message fires.
     */
    private long flushDelay = 60 * 1000;
    private ExecutorService executor;
    /**
     * Shared by all instances and created lazily by the first WriteTask that needs a timer, so its
     * weak reference points to the LogCache that created it.
     */
    private static Handler handler;

    /**
     * The file is not checked here but by each WriteTask. The executor has one core and one
     * maximum thread with an unbounded queue, so tasks never overlap, run in submission order and
     * wait rather than being rejected.
     */
    public LogCache(File logFile, String tag) {
        this.logFile = logFile;
        this.tag = tag;
        // 初始化单个线程池，保证多线程并发下的日志写入正常
        // 表示线程池的容量为1也就是只有一个线程
        // 表示多余的任务存放在该队列里面
        this.executor = new ThreadPoolExecutor(1, 1,
                60L, TimeUnit.SECONDS,
                new LinkedBlockingQueue<Runnable>());
    }

    /**
     * The level string each logX method passes becomes the LogEntry tag and is printed between the
     * cache tag and the caller.
     */
    public void logVerbose(String caller, String msg) {
        this.enqueue(StringDecoder2.decode(new byte[] {-5}, 178), caller, msg, null);
    }

    public void logDebug(String caller, String msg) {
        this.enqueue(StringDecoder.decryptString(new byte[] {}, 84), caller, msg, null);
    }

    public void logError(String caller, String msg) {
        this.enqueue(StringDecoder.decryptString(new byte[] {}, 172), caller, msg, null);
    }

    public void logWarn(String caller, String msg) {
        this.enqueue(StringDecoder.decryptString(new byte[] {}, 133), caller, msg, null);
    }

    public void logVerbose(String caller, String msg, Throwable throwable) {
        this.enqueue(StringDecoder2.decode(new byte[] {-73}, 254), caller, msg, throwable);
    }

    public void logDebug(String caller, String msg, Throwable throwable) {
        this.enqueue(StringDecoder2.decode(new byte[] {116}, 34), caller, msg, throwable);
    }

    public void logError(String caller, String msg, Throwable throwable) {
        this.enqueue(StringDecoder2.decode(new byte[] {-56}, 159), caller, msg, throwable);
    }

    public void logWarn(String caller, String msg, Throwable throwable) {
        this.enqueue(StringDecoder.decryptString(new byte[] {}, 93), caller, msg, throwable);
    }

    public void logInfo(String caller, String msg) {
        this.enqueue(StringDecoder.decryptString(new byte[] {}, 12), caller, msg, null);
    }

    public void logInfo(String caller, String msg, Throwable throwable) {
        this.enqueue(StringDecoder.decryptString(new byte[] {}, 192), caller, msg, throwable);
    }

    /**
     * Runs after any writes and flushes already queued. Pending entries are not cleared, and the
     * next flush writes them into a newly created file.
     */
    public void deleteLogFile() {
        DeleteTask deleteTask = new DeleteTask();
        executor.execute(deleteTask);
    }

    /**
     * Only submits a FlushTask, so no file work happens on the calling thread, which is the main
     * thread when FlushHandler calls it.
     */
    public void flush() {
        FlushTask flushTask = new FlushTask();
        executor.execute(flushTask);
    }

    /**
     * 将日志信息交给线程池，由WriteTask保存在pendingEntries中
     *
     * @param level 日志级别
     * @param caller 调用类
     * @param msg 日志信息
     * @param throwable 异常
     */
    private void enqueue(String level, String caller, String msg, Throwable throwable) {
        // Checked on the caller's thread, so once a WriteTask has disabled logging, new calls
        // create no task. Tasks queued before that still run and return early.
        if(!enabled) return;
        // Building the LogEntry here fixes its timestamp at call time rather than at flush time.
        WriteTask writeTask = new WriteTask(level, caller, msg, throwable);
        executor.execute(writeTask);
    }

    public class WriteTask implements Runnable {
        private LogEntry entry;

        public WriteTask(String level, String caller, String msg, Throwable throwable) {
            this.entry = new LogEntry(level, caller, msg, throwable);
        }

        @Override
        public void run() {
            // 检查日志文件，不存在时尝试创建
            if (LogCache.this.logFile == null) {
                LogCache.this.enabled = false;
            } else if (LogCache.this.logFile.exists()
                    && (!LogCache.this.logFile.isFile())) {
                LogCache.this.enabled = false;
            } else { // 尝试着重新创建日志文件
                try {
                    // createNewFile returning false, or throwing, disables logging the same way as
                    // a missing path.
                    if (!LogCache.this.logFile.exists()
                            && (!LogCache.this.logFile.createNewFile())) {
                        LogCache.this.enabled = false;
                    }
                } catch (Exception e) {
                    LogCache.this.enabled = false;
                }
            }
            // 如果不可写，直接返回
            if (!isEnabled()) {
                return;
            }
            LogCache.getPendingEntries().add(this.entry);
            // Example with the default maxEntries of 32: the 31st entry gives size 31 < 32 and
            // only makes sure a timer is pending. The 32nd gives size 32, so the timer is
            // cancelled and the batch is written on this worker thread.
            if (LogCache.getPendingEntries().size() < LogCache.this.maxEntries) {
                if (LogCache.getHandler() == null) {
                    setHandler(new LogCache.FlushHandler(LogCache.this));
                }
                // The hasMessages check keeps one timer per batch. The first entry after a flush
                // sets the deadline, and later entries do not push it back.
                if (!LogCache.getHandler().hasMessages(LogCache.MSG_FLUSH)) {
                    // 延迟flushDelay后执行刷新操作
                    Message msg = LogCache.getHandler().obtainMessage(LogCache.MSG_FLUSH);
                    LogCache.getHandler().sendMessageDelayed(msg, LogCache.this.getFlushDelay());
                }
            } else {
                if (LogCache.getHandler() != null){
                    // Removes the pending timer, because the list it would flush is emptied right
                    // below.
                    LogCache.getHandler().removeMessages(LogCache.MSG_FLUSH);
                }
                FlushTask flushTask = new FlushTask();
                // Run directly rather than through flush(), so the batch is written inside this
                // task instead of after everything already queued.
                flushTask.run();
            }
        }
    }


    private static Handler setHandler(Handler newHandler) {
        handler = newHandler;
        return newHandler;
    }

    /**
     * enqueue passes the level as tag, the caller as message and the text as extra. FlushTask
     * prints them in that order.
     */
    public static class LogEntry {
        /**
         * Set when the entry is built, on the thread that called the log method.
         */
        private long timestamp = System.currentTimeMillis();
        private String tag;
        private String message;
        private String extra;
        private Throwable throwable;

        public LogEntry(String tag, String message, String extra,
                 Throwable throwable) {
            this.tag = tag;
            this.message = message;
            this.extra = extra;
            this.throwable = throwable;
        }

        public static String getTag(LogEntry entry) {
            return entry.tag;
        }

        public static String getMessage(LogEntry entry) {
            return entry.message;
        }

        public static String getExtra(LogEntry entry) {
            return entry.extra;
        }

        public static Throwable getThrowable(LogEntry entry) {
            return entry.throwable;
        }

        public static long getTimestamp(LogEntry entry) {
            return entry.timestamp;
        }
    }

    public class FlushTask implements Runnable {
        private FlushTask() {}

        /**
         * Reads the list size once, writes exactly that many entries, and clears the list only
         * after all of them are written.
         */
        public void run() {
            // 避免较多的文件读取
            int count = getPendingEntries().size();
            if ((0 < count) && (count > 0)) {
                PrintWriter writer = null;
                try {
                    // limit is 1 (append) while the file is shorter than maxSize and 0 (overwrite)
                    // once it reaches it. With the default, a 5,242,880-byte file is truncated
                    // before this batch is written.
                    int limit = (getLogFile().length()) < (getMaxSize()) ? 1 : 0;
                    File file = getLogFile();
                    FileOutputStream stream = new FileOutputStream(file, limit != 0);
                    writer = new PrintWriter(stream);
                    SimpleDateFormat format = new SimpleDateFormat(
                            StringDecoder.decryptString(new byte[] {}, 32), Locale.CHINA);
                    for (int i = 0; i < count; i++) {
                        LogCache.LogEntry entry = getPendingEntries().get(i);
                        long timestamp = LogEntry.getTimestamp(entry);
                        String dateStr = format.format(new Date(timestamp));
                        // 格式化每条日志信息
                        // 时间 进程 日志文件标签 日志级别 调用类 具体信息 额外的异常信息
                        String logInfo = dateStr + StringDecoder2.decode(new byte[] {44}, 12)
                                + android.os.Process.myPid()
                                + StringDecoder2.decode(new byte[] {67}, 108)
                                + LogCache.this.getTag()
                                + StringDecoder.decryptString(new byte[] {}, 242) + LogEntry.getTag(entry)
                                + StringDecoder.decryptString(new byte[] {}, 113) + LogEntry.getMessage(entry)
                                + StringDecoder.decryptString(new byte[] {}, 47) + LogEntry.getExtra(entry);
                        // Each entry is written as its line, then a separator, then the
                        // throwable's stack trace if there is one.
                        writer.write(logInfo);
                        writer.write(StringDecoder2.decode(new byte[] {-69}, 177));
                        if (LogEntry.getThrowable(entry)!= null) {
                            LogEntry.getThrowable(entry).printStackTrace(writer);
                        }
                        // Flushing per entry pushes earlier lines out even if a later entry
                        // throws.
                        writer.flush();
                    }
                    // 清理日志工作
                    getPendingEntries().clear();
                } catch (Exception ignored) {
                } finally {
                    // If an exception stopped the loop, the list was not cleared, so the whole
                    // batch, including lines already written, is written again at the next flush.
                    if (writer != null)
                        try {
                            writer.close();
                        } catch (Exception ignored) {
                        }
                }
            }
        }
    }

    public class DeleteTask implements Runnable {
        private DeleteTask() {}

        public void run() {
            File file = LogCache.this.getLogFile();
            // Deletes only an existing regular file. A failed delete just prints a message to
            // standard output.
            if ((file != null) && (file.exists())) {
                if (file.isFile()) {
                    try {
                        if (!file.delete())
                            System.out.println(StringDecoder.decryptString(new byte[] {}, 228));
                    } catch (Exception e) {

                    }
                }
            }
        }
    }

    /**
     * Posts to the main looper and holds the cache weakly, so a pending timer does not keep the
     * LogCache alive. If the cache was collected, the message is dropped.
     */
    public static class FlushHandler extends Handler {
        private WeakReference<LogCache> logCache;

        public FlushHandler(LogCache cache) {
            super(Looper.getMainLooper());
            this.logCache = new WeakReference<>(cache);
        }

        public void handleMessage(Message message) {
            if (message.what == LogCache.MSG_FLUSH) {
                LogCache cache = (LogCache) this.logCache.get();
                if (cache != null)
                    cache.flush();
            } else {
                super.handleMessage(message);
            }
        }
    }

    public int getMaxEntries() {
        return this.maxEntries;
    }

    public File getLogFile() {
        return this.logFile;
    }

    /**
     * Returns the live static list, not a copy, so changes through it affect every instance's
     * pending entries.
     */
    public static LinkedList<LogEntry> getPendingEntries() {
        return pendingEntries;
    }

    public String getTag() {
        return this.tag;
    }

    public boolean isEnabled() {
        return this.enabled;
    }

    public static Handler getHandler() {
        return handler;
    }

    public long getFlushDelay() {
        return this.flushDelay;
    }

    public long getMaxSize() {
        return this.maxSize;
    }

    /**
     * Takes effect at the next flush, where the file length is compared against it.
     */
    public void setMaxSize(long maxSize) {
        this.maxSize = maxSize;
    }

    /**
     * Read by each WriteTask after its add. With 10 entries pending, setting 5 means the next log
     * call sees 11 ≥ 5 and flushes at once.
     */
    public void setMaxEntries(int maxEntries) {
        this.maxEntries = maxEntries;
    }

    /**
     * Affects only timers scheduled after this call; a message already pending keeps its old
     * delay.
     */
    public void setFlushDelay(long flushDelay) {
        this.flushDelay = flushDelay;
    }
}
