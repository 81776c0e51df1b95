/*
 * Provides a process-wide logging entry point that sends each call to an optional external
 * LogWriter and to its own LogPrinter. For the printer, long messages are split into pieces of
 * about 3000 characters, and each piece is written separately with the same level, tag and
 * throwable.
 */
package app.core.log;

import android.text.TextUtils;

import java.util.List;
import java.util.concurrent.locks.ReentrantLock;

public class Logger {

    /**
     * Optional extra sink that is never assigned here; it gets every call unsplit, including empty
     * messages.
     */
    public LogWriter writer;
    public LogPrinter printer;

    public static ReentrantLock lock = new ReentrantLock();
    public static volatile Logger instance;
    /**
     * Double-checked locking: the volatile field makes a fully built instance visible to threads
     * that skip the lock.
     */
    public static Logger getInstance() {

        if (instance == null) {
            lock.lock();
            if (instance == null) {
                instance = new Logger();
            }
            lock.unlock();
        }
        return instance;
    }

    public Logger() {
        // 初始化
        printer = new LogPrinter();
    }

    /**
     * 添加过滤的tag
     */
    public void addFilterTags(List<String> filterTagList) {
        LogPrinter.addTagFilters(filterTagList);
    }

    /**
     * 打印信息
     */
    public void log(int logLevel, String tag, String message, Throwable t) {
        if (writer != null) {
            writer.write(logLevel, tag, message, t);
        }

        // Empty messages skip the printer but still reach writer above.
        if (printer != null && !TextUtils.isEmpty(message)) {
            final int max_length = 3000;
            int len = message.length();
            // Example: a length of 7500 gives loop 2, with pieces [0,3000) and [3000,7500); a
            // length of 2999 is written whole in the else branch.
            if (len / max_length >= 1) {
                int loop = len / max_length;
                for (int i = 0; i < loop; i++) {
                    String log;
                    // The last piece takes everything remaining, so it can be up to 5999
                    // characters long.
                    if (i == loop - 1) {
                        log = message.substring(max_length * i);
                    } else {
                        log = message.substring(max_length * i, max_length * (i + 1));
                    }

                    printer.write(logLevel, tag, log, t);
                }
            } else {
                printer.write(logLevel, tag, message, t);
            }
        }
    }

    public void setLogAll(boolean flag) {
        if (printer != null) {
            printer.setLogAll(flag);
        }
    }
}
