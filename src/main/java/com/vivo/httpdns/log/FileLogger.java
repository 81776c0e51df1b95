/*
 * Static logging facade that sends messages at five levels to Android logcat and, once `init` has
 * created a `LogCache`, to a log file as well. The static initializer reads system properties once
 * at class load to fix which outputs and prefixes are active. Each public call goes through
 * `buildMessage` to add the optional prefixes, then through `printChunked` to split the text, then
 * through `printByLevel` to dispatch it. Until `init` runs, the package suffix is empty,
 * `isDebuggable` reports false and nothing is written to file.
 */
package com.vivo.httpdns.log;

import android.content.Context;
import android.util.Log;

import androidx.annotation.NonNull;

import com.vivo.httpdns.util.SystemPropertyReader;

import java.io.File;

import app.crypto.strings.StringDecoder;
import app.crypto.strings.StringDecoder2;

public final class FileLogger {

    /**
     * Set only by `init`, so it stays false until `init` has been called with a non-null context.
     */
    private static boolean debuggable = false;

    /**
     * True only when the log-type property equals one fixed value; it gates logcat output for
     * verbose and debug only.
     */
    private static final boolean logcatEnabled;

    private static final boolean fileLogEnabled;

    /**
     * Defaults to -1 when the property is absent, which `init` raises to the 5 MB minimum.
     */
    private static final int maxLogSizeMb;

    public static final boolean devEnvironment;

    private static final boolean tagPrefixEnabled;

    private static final boolean threadInfoEnabled;

    private static final boolean processNameEnabled;

    /**
     * True only in the dev environment with at least one of logcat or file logging on; it gates
     * this class's logging about itself in `checkDebuggable`.
     */
    public static final boolean selfLogEnabled;

    public static final boolean sdkTestMode;

    private static String packageSuffix;

    /**
     * Stays null unless file logging was enabled or forced in `init` and a log directory could be
     * obtained; every write path checks for null.
     */
    private static LogCache fileLogWriter;

    static {
        // All switches are computed here once and never change afterwards, so property changes
        // need a process restart to take effect.
        String logTypeStr = SystemPropertyReader.getStringOrDefault(StringDecoder2.decode(new byte[] {}, 74), StringDecoder2.decode(new byte[] {}, 149));
        logcatEnabled = StringDecoder2.decode(new byte[] {}, 94).equals(logTypeStr);
        fileLogEnabled = SystemPropertyReader.getBoolean(StringDecoder2.decode(new byte[] {}, 181), false);
        maxLogSizeMb = SystemPropertyReader.getInt(StringDecoder2.decode(new byte[] {}, 138), -1);
        tagPrefixEnabled = SystemPropertyReader.getBoolean(StringDecoder2.decode(new byte[] {}, 30), true);
        threadInfoEnabled = SystemPropertyReader.getBoolean(StringDecoder2.decode(new byte[] {}, 66), true);
        processNameEnabled = SystemPropertyReader.getBoolean(StringDecoder.decryptString(new byte[] {}, 15), true);
        devEnvironment = SystemPropertyReader.getStringOrDefault(StringDecoder2.decode(new byte[] {}, 46), StringDecoder.decryptString(new byte[] {}, 11)).equals(StringDecoder2.decode(new byte[] {}, 251));
        selfLogEnabled = devEnvironment && (logcatEnabled || fileLogEnabled);
        sdkTestMode = SystemPropertyReader.getStringOrDefault(StringDecoder2.decode(new byte[] {}, 21), StringDecoder2.decode(new byte[] {}, 112)).equals(StringDecoder2.decode(new byte[] {}, 3));
        packageSuffix = "";
        fileLogWriter = null;
    }

    private static final String settingKeyOne = StringDecoder.decryptString((new byte[] {}), 206);

    private static final String settingKeyTwo = StringDecoder2.decode((new byte[] {}), 154);

    private static final String settingKeyThree = StringDecoder.decryptString((new byte[] {}), 33);

    private static final String settingKeyFour = StringDecoder2.decode((new byte[] {}), 140);

    private static final String settingKeyFive = StringDecoder2.decode((new byte[] {}), 51);

    private static final String settingKeySix = StringDecoder.decryptString((new byte[] {}), 26);

    private static final String settingKeySeven = StringDecoder2.decode((new byte[] {}), 173);

    private static final String settingKeyEight = StringDecoder2.decode((new byte[] {}), 121);

    private static final String settingKeyNine = StringDecoder.decryptString((new byte[] {}), 12);

    private static final String settingKeyTen = StringDecoder.decryptString((new byte[] {}), 145);

    public static void verbose(String tag, String msg) {
        verbose(tag, msg, null);
    }

    public static void debug(String tag, String msg) {
        debug(tag, msg, null);
    }

    public static void info(String tag, String msg) {
        info(tag, msg, null);
    }

    public static void warn(String tag, String msg) {
        warn(tag, msg, null);
    }

    public static void error(String tag, String msg) {
        error(tag, msg, null);
    }

    /**
     * Level numbers 2 to 6 match the `android.util.Log` priority constants VERBOSE through ERROR.
     */
    public static void verbose(String tag, String msg, Throwable throwable) {
        printChunked(2, tag, msg, throwable);
    }

    public static void debug(String tag, String msg, Throwable throwable) {
        printChunked(3, tag, msg, throwable);
    }

    public static void info(String tag, String msg, Throwable throwable) {
        printChunked(4, tag, msg, throwable);
    }

    public static void warn(String tag, String msg, Throwable throwable) {
        printChunked(5, tag, msg, throwable);
    }

    public static void error(String tag, String msg, Throwable throwable) {
        printChunked(6, tag, msg, throwable);
    }

    /**
     * Each prefix is appended only when its switch is on, in the order tag, package suffix, thread
     * id and name, then the message; a null `msg` is appended as the text "null".
     */
    private static String buildMessage(String tag, String msg) {
        return new StringBuilder()
                .append(tagPrefixEnabled ? StringDecoder2.decode(new byte[] {}, 79) + tag + StringDecoder2.decode(new byte[] {}, 5) : "")
                .append(processNameEnabled ? StringDecoder2.decode(new byte[] {}, 247) + packageSuffix + StringDecoder.decryptString(new byte[] {}, 233) : "")
                .append(threadInfoEnabled ? StringDecoder2.decode(new byte[] {}, 43) + Thread.currentThread().getId() + StringDecoder2.decode(new byte[] {}, 112) + Thread.currentThread().getName() + StringDecoder2.decode(new byte[] {}, 67) : "")
                .append(msg).toString();
    }

    private static void printChunked(int level, String tag, String msg, Throwable throwable) {
        String message = buildMessage(tag, msg);
        // When the caller's tag is already embedded in the message, a fixed tag is used for output
        // instead.
        String tag2 = tagPrefixEnabled ? StringDecoder2.decode(new byte[] {}, 87) : tag;
        // Emit the message in pieces of at most 4000 characters
        for (int i = 0; i < message.length(); i += 4000) {
            // For a 9000-character message the loop runs three times: 0 to 4000, 4000 to 8000, and
            // then, because 9000 < 12000, `substring(8000)` for the last 1000 characters.
            String chunk = message.length() < i + 4000 ? message.substring(i) : message.substring(i, i + 4000);
            printByLevel(level, tag2, chunk, throwable);
        }
    }

    /**
     * Any level outside 2 to 6 matches no case and is dropped without output.
     */
    private static void printByLevel(int level, String tag, String msg, Throwable throwable) {
        try {
            LogCache writer;
            switch (level) {
                case 2:
                    // Verbose and debug reach logcat only when `logcatEnabled` is set, while info,
                    // warn and error always do; the file writer receives every level whenever it
                    // exists.
                    if (logcatEnabled) {
                        if (throwable == null) {
                            Log.v(tag, msg);
                        } else {
                            Log.v(tag, msg, throwable);
                        }
                    }
                    // The field is copied into a local first, so the null check and the call use
                    // the same reference.
                    writer = fileLogWriter;
                    if (writer != null) {
                        writer.logVerbose(tag, msg, throwable);
                    }
                    return;
                case 3:
                    if (logcatEnabled) {
                        if (throwable == null) {
                            Log.d(tag, msg);
                        } else {
                            Log.d(tag, msg, throwable);
                        }
                    }
                    writer = fileLogWriter;
                    if (writer != null) {
                        writer.logDebug(tag, msg, throwable);
                    }
                    return;
                case 4:
                    if (throwable == null) {
                        Log.i(tag, msg);
                    } else {
                        Log.i(tag, msg, throwable);
                    }
                    writer = fileLogWriter;
                    if (writer != null) {
                        writer.logInfo(tag, msg, throwable);
                    }
                    return;
                case 5:
                    if (throwable == null) {
                        Log.w(tag, msg);
                    } else {
                        Log.w(tag, msg, throwable);
                    }
                    writer = fileLogWriter;
                    if (writer != null) {
                        writer.logWarn(tag, msg, throwable);
                    }
                    return;
                case 6:
                    if (throwable == null) {
                        Log.e(tag, msg);
                    } else {
                        Log.e(tag, msg, throwable);
                    }
                    writer = fileLogWriter;
                    if (writer != null) {
                        writer.logError(tag, msg, throwable);
                    }
                    return;
            }
        } catch (Exception exception) {
            // Failures while logging are caught and reported to logcat at error level, so logging
            // never throws to the caller.
            Log.e(StringDecoder.decryptString((new byte[] {}), 0), StringDecoder2.decode((new byte[] {}), 123) + exception);
        }
    }

    /**
     * A null context is tolerated: it skips both the package-suffix setup and the file writer
     * creation.
     */
    public static void init(@NonNull Context context, boolean forceInit) {
        if (context != null) {
            // This runs on the context as passed, before it is replaced by the application
            // context.
            debuggable = checkDebuggable(context);
            context = context.getApplicationContext();
            String packageName = context.getPackageName();
            String separator = StringDecoder2.decode(new byte[] {}, 117);
            int idx = packageName.lastIndexOf(separator);
            // An index of 0 or -1 keeps the whole package name; otherwise the suffix starts right
            // after the last separator, e.g. index 7 with a one-character separator gives
            // `substring(8)`.
            if (idx > 0) {
                packageSuffix = packageName.substring(idx + separator.length());
            } else {
                packageSuffix = packageName;
            }
        }
        if ((fileLogEnabled || forceInit) && context != null) {
            synchronized (FileLogger.class) {
                // The check sits inside the class lock, so concurrent calls create at most one
                // writer and later calls leave it unchanged.
                if (fileLogWriter == null) {
                    File logDir = context.getExternalFilesDir(StringDecoder.decryptString((new byte[] { 85, 67, 82, 81, 73, 65, 49, 112, 66, 51, 82, 90, 78, 86, 111, 57, 10 }), 56));
                    // `getExternalFilesDir` can return null when external storage is unavailable;
                    // returning leaves the writer null, so a later `init` call can retry.
                    if (logDir == null) {
                        return;
                    }
                    if (!logDir.exists()) {
                        if (!logDir.mkdirs()) {
                            return;
                        }
                    }
                    fileLogWriter = new LogCache(new File(logDir, StringDecoder2.decode(new byte[] {}, 4)), packageSuffix);
                    // Size limit in MB, clamped to 5..100
                    int maxSize = maxLogSizeMb < 5 ? 5 : maxLogSizeMb;
                    if (maxSize > 100) {
                        maxSize = 100;
                    }
                    fileLogWriter.setMaxSize(maxSize * 1024L * 1024L);
                }
            }
        }
    }

    public static boolean isDebuggable() {
        return debuggable;
    }

    /**
     * Returns whether a file writer existed to flush, not whether the flush succeeded.
     */
    public static boolean flush() {
        LogCache writer = fileLogWriter;
        if (writer != null) {
            writer.flush();
            return true;
        }
        return false;
    }

    private static boolean checkDebuggable(Context context) {
        boolean isDebuggable = false;
        try {
            // Bit value 2 is `ApplicationInfo.FLAG_DEBUGGABLE`; if reading the flags throws, the
            // method falls through and returns false.
            isDebuggable = (context.getApplicationInfo().flags & 2) != 0;
        } catch (Exception exception) {
            if (selfLogEnabled) {
                info(StringDecoder2.decode(new byte[] {}, 241), StringDecoder.decryptString((new byte[] {}), 217), exception);
            }
        }
        if (selfLogEnabled) {
            info(StringDecoder2.decode(new byte[] {}, 111), StringDecoder2.decode(new byte[] {}, 131) + isDebuggable);
        }
        return isDebuggable;
    }

}
