/*
 * Routes log messages to Android's Log, adding a tag prefix and, when the default tag is loggable,
 * the caller's class, method and line ahead of the text. A message is written only if it passes
 * the gate in write: the logAll flag, the shared static tag filter, or either tag being loggable
 * at that priority. The priority picks the matching Log method.
 */
package app.core.log;

import android.os.Build;
import android.text.TextUtils;
import android.util.Log;

import java.util.HashMap;
import java.util.List;

import app.crypto.strings.StringDecoder;

public class LogPrinter implements LogWriter {

    /**
     * Static, so filters added through any instance or through Logger apply to every LogPrinter;
     * only the keys are checked, and the values stay empty.
     */
    public static HashMap<String, String> tagFilter = new HashMap<>();
    /**
     * Defaults to true, which on its own lets every message past the gate in write.
     */
    public boolean logAll = true;
    public String tagPrefix;
    public String defaultTag;

    public LogPrinter() {
        super();
        this.tagPrefix = StringDecoder.decode(new byte[]{}, 172);
        this.defaultTag = StringDecoder.decode(new byte[]{}, 39);
    }

    /**
     * 添加过滤的tag
     */
    public static void addTagFilters(List<String> paramList) {
        // Null or empty lists add nothing; duplicate tags just overwrite the same key.
        if ((paramList != null) && (paramList.size() > 0)) {
            for (int i = 0; i < paramList.size(); i++) {
                tagFilter.put(paramList.get(i), "");
            }
        }
    }

    /**
     * 写入日志
     */
    @Override
    public void write(int priority, String tag, String msg, Throwable throwable) {
        // A null or empty tag drops the message entirely.
        if (TextUtils.isEmpty(tag)) {
            return;
        }

        // On API 25 and below, Log.isLoggable rejects tags longer than 23 characters, so long tags
        // are replaced with a fixed one before the checks below.
        if (Build.VERSION.SDK_INT <= 25) {
            if (tag.getBytes().length > 23) {
                tag = StringDecoder.decode(new byte[]{}, 240);
            }
        }

        // 判断是否能写入日志
        boolean loggableDefault = Log.isLoggable(defaultTag, priority);
        // Both checks run before the gate and feed it; any one of logAll, a filtered tag or either
        // loggable result lets the message through.
        boolean loggable = Log.isLoggable(tag, priority);

        // 符合写入条件的日志
        if (logAll
                || tagFilter == null
                || tagFilter.containsKey(tag)
                || loggableDefault
                || loggable) {
            // The caller prefix is added only when the default tag is loggable at this priority,
            // not when the message passes by another condition.
            if (loggableDefault) {
                StackTraceElement[] stackList = Thread.currentThread().getStackTrace();
                // The frame is taken at a fixed depth, so adding or removing wrapper layers
                // between the real caller and write shifts which method gets reported.
                StackTraceElement stack = stackList[5];
                //取出原始调用者的方法名：在一个函数中调用了Log，取该函数名
                String callerModuleName = stack.getClassName();
                String methodName = stack.getMethodName();
                int lineNumber = stack.getLineNumber();
                callerModuleName = callerModuleName.substring(callerModuleName.lastIndexOf(StringDecoder.decode(new byte[]{}, 202)) + StringDecoder.decode(new byte[]{}, 202).length());
                msg = new StringBuilder().append(callerModuleName).append(StringDecoder.decode(new byte[]{}, 0)).append(methodName).append(StringDecoder.decode(new byte[]{}, 87)).append(lineNumber).append(StringDecoder.decode(new byte[]{}, 249)).append(msg).toString();
            }

            // The prefix is applied only to the output tag; the filter and isLoggable checks use
            // the unprefixed tag.
            String fixedTag = this.tagPrefix + tag;
            switch (priority) {
                case Log.VERBOSE:
                    Log.v(fixedTag, msg, throwable);
                    break;
                case Log.DEBUG:
                    Log.d(fixedTag, msg, throwable);
                    break;
                case Log.INFO:
                    Log.i(fixedTag, msg, throwable);
                    break;
                case Log.WARN:
                    Log.w(fixedTag, msg, throwable);
                    break;
                case Log.ERROR:
                    Log.e(fixedTag, msg, throwable);
                    break;
                // Unknown priorities are logged at info level, and the throwable is not passed.
                default:
                    Log.i(fixedTag, msg);
                    break;
            }
        }
    }

    public void setLogAll(boolean logAll) {
        this.logAll = logAll;
    }
}
