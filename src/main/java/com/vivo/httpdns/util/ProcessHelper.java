/*
 * Works out facts about the process the code runs in and caches them per instance. getProcessName
 * tries three sources in order: the Application API on Android P and later, a reflective static
 * call, and then the ActivityManager list of running processes matched by pid. Only a non-empty
 * result is cached. isMainProcess, getProcessSuffix and getTaggedName all compare the process name
 * with the package name, so a process named after its package counts as the main process.
 * getTaggedName builds a per-process tag from the process suffix.
 */
package com.vivo.httpdns.util;

import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.os.Build;
import android.text.TextUtils;

import java.lang.reflect.Method;
import java.util.List;

import app.crypto.strings.StringDecoder;
import app.crypto.strings.StringDecoder2;
import com.vivo.httpdns.log.FileLogger;

/**
 * @Description: app进程helper类获取主进程/子进程信息等
 */
public final class ProcessHelper {

    private static final String NULL_NAME = null;
    private final Context context;
    private String processName = "";
    private String packageName = "";
    private int pid = 0;
    /**
     * The lock serializes the expensive process-name lookup. The emptiness check made before
     * taking the lock is not repeated inside it, so two threads racing on the first call may both
     * run the lookup and then store the same value.
     */
    private final Object lock = new Object();

    public ProcessHelper(Context context) {
        this.context = context;
    }

    /**
     * 判断当前进程是否为主进程
     *
     * @return 是否为主进程
     */
    public boolean isMainProcess() {
        String packageName = getPackageName();
        String processName = getProcessName();
        // If every source fails, processName stays empty, so a non-empty package name makes this
        // return false.
        return packageName.equals(processName);
    }

    /**
     * 获取子进程名
     *
     * @return 返回空字符串代表当前进程为主进程
     */
    public String getProcessSuffix() {
        String packageName = getPackageName();
        String processName = getProcessName();
        if (packageName.equals(processName)) {
            return "";
        }
        // Only a separator found after the first character counts. At index 0 or when absent, the
        // whole process name is returned as the suffix.
        int index = processName.indexOf(StringDecoder2.decrypt(new byte[]{}, 179));
        if (index > 0) {
            return processName.substring(index + 1);
        }
        return processName;
    }

    /**
     * 获取包名
     *
     * @return 包名
     */
    public String getPackageName() {
        if (TextUtils.isEmpty(packageName)) {
            String result = context.getPackageName();
            if (!TextUtils.isEmpty(result)) {
                packageName = result;
            }
        }
        return packageName;
    }

    /**
     * 获取进程id
     *
     * @return pid
     */
    public int getPid() {
        // myPid is constant for the life of a process, so caching it after the first positive read
        // is sufficient.
        if (pid <= 0) {
            pid = android.os.Process.myPid();
        }
        return pid;
    }

    /**
     * 获取进程名
     *
     * @return 进程名
     */
    public String getProcessName() {
        if (TextUtils.isEmpty(processName)) {
            synchronized (lock) {
                String result = getProcessNameApi();
                // Each fallback runs only when the previous source returned an empty string. Every
                // helper returns "" instead of null on failure, so these checks cover both
                // outcomes.
                if (TextUtils.isEmpty(result)) {
                    //反射
                    result = getProcessNameReflect();
                }
                if (TextUtils.isEmpty(result)) {
                    result = getProcessNameFromActivityManager(context);
                }
                if (!TextUtils.isEmpty(result)) {
                    processName = result;
                }
            }
        }
        return processName;
    }

    private static String getProcessNameFromActivityManager(Context context) {
        if (context == null) {
            return "";
        }
        try {
            int pid = android.os.Process.myPid();
            String processName = NULL_NAME;
            ActivityManager am = (ActivityManager) context.getSystemService(StringDecoder2.decrypt(new byte[]{}, 216));
            if (am != null) {
                List<ActivityManager.RunningAppProcessInfo> list = am.getRunningAppProcesses();
                if (list != null) {
                    // The loop stops at the first entry whose pid matches this process. If none
                    // matches, or the matching name is empty, the method falls through and returns
                    // "".
                    for (ActivityManager.RunningAppProcessInfo info : list) {
                        if (info.pid == pid) {
                            processName = info.processName;
                            break;
                        }
                    }

                    if (!TextUtils.isEmpty(processName)) {
                        return processName;
                    }
                }
            }
        } catch (Throwable e) {
            if (FileLogger.selfLogEnabled) {
                FileLogger.error(StringDecoder.decrypt(new byte[]{}, 47),
                                 StringDecoder.decrypt(new byte[]{}, 5), e);
            }
        }
        return "";
    }

    /**
     * 反射获取进程名
     */
    private static String getProcessNameReflect() {
        String result = NULL_NAME;
        Throwable t0;

        try {
            // Passing false loads the class without running its static initializer. The decoded
            // class and method names are resolved at runtime, and any failure along the way is
            // caught below.
            Class<?> clazz = Class.forName(StringDecoder2.decrypt(new byte[]{}, 146), false,
                                           Application.class.getClassLoader());
            Method getter = clazz.getDeclaredMethod(StringDecoder.decrypt(new byte[]{}, 140));
            getter.setAccessible(true);
            // The method is invoked as a static method with no arguments. Any non-String or empty
            // result falls through and returns "".
            Object obj = getter.invoke(null);
            if (obj instanceof String) {
                result = (String) obj;
                if (!TextUtils.isEmpty(result)) {
                    return result;
                }
            }

        } catch (Throwable t) {
            t0 = t;
            if (FileLogger.selfLogEnabled) {
                FileLogger.error(StringDecoder2.decrypt(new byte[]{}, 7),
                                 StringDecoder.decrypt(new byte[]{}, 71), t0);
            }
        }
        return "";
    }

    /**
     * 从Application中获取进程名
     *
     * @return 进程名字
     */
    private static String getProcessNameApi() {
        // Application.getProcessName exists only from API 28 (P), so older devices skip straight
        // to the empty result.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            try {
                String result = Application.getProcessName();
                if (!TextUtils.isEmpty(result)) {
                    return result;
                }
            } catch (Throwable t0) {
                if (FileLogger.selfLogEnabled) {
                    FileLogger.error(StringDecoder.decrypt(new byte[]{}, 6),
                                     StringDecoder2.decrypt(new byte[]{}, 105), t0);
                }
            }
        }
        return "";
    }

    public String getTaggedName(String innerTag) {
        String roomTag;
        String suffix = getProcessSuffix();
        // The main process gets innerTag plus one decoded ending. Other processes get innerTag, a
        // decoded opening, the suffix and a decoded closing, so each process ends up with its own
        // distinct tag.
        if (TextUtils.isEmpty(suffix)) {
            roomTag = innerTag + StringDecoder.decrypt(new byte[]{}, 215);
        } else {
            roomTag = innerTag + StringDecoder.decrypt(new byte[]{}, 34) + suffix + StringDecoder.decrypt(new byte[]{}, 56);
        }
        return roomTag;
    }
}
