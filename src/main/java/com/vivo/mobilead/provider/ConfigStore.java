/*
 * Lazily builds one shared instance that fetches string values through ProviderHelper on a
 * dedicated HandlerThread and caches them in static fields. loadPrimaryValue, loadSecondaryValue
 * and loadExtraValue post a request message and then block on the shared lock for up to two
 * seconds, until the worker's handler stores the result and notifies. After the first cache miss
 * for types 0 and 1, a ConfigObserver is registered on a content URI so that later data changes
 * re-post the request and refresh the cache without any caller waiting. Per-type counters track
 * lookups that did or did not yield a value, and a scheduled task writes them as one row through
 * ProviderHelper. isEnabled gates tryGetInstance on two string lookups made through a reflectively
 * loaded class.
 */
package com.vivo.mobilead.provider;

import android.content.ContentValues;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;
import android.os.SystemClock;

import java.lang.reflect.Method;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

import app.crypto.strings.oOOO0o0_2;
import app.crypto.strings.oooooO_2;

public class ConfigStore {
    /**
     * Set once by getInstance, preferring the application context, and then read by the
     * constructor and registerObserver, so it must be set before the instance is built.
     */
    private static Context appContext;
    /**
     * Cached result of refreshEnabled; once true it stays true, because isEnabled re-checks only
     * while it is false.
     */
    private static boolean enabled;
    /**
     * One observer each for types 0, 1 and 2, each created at most once by registerObserver; null
     * means not yet registered, which is what the load methods test after a miss.
     */
    private static ConfigObserver primaryObserver;
    private static ConfigObserver secondaryObserver;
    private static ConfigObserver tertiaryObserver;
    /**
     * Created by initWorker in the constructor; every query posted through postMessage runs here
     * one after another, off the caller's thread.
     */
    private static HandlerThread workerThread;
    private static Handler workerHandler;
    /**
     * Cached query results; type 0 and type 4 results are overwritten even with null, while types
     * 1 and 2 keep their previous value when a query yields null.
     */
    private static String primaryValue;
    private static String secondaryValue;
    private static String tertiaryValue;
    private static String extraValue;
    /**
     * Volatile so the double-checked locking in getInstance never publishes a partly built
     * instance.
     */
    private static volatile ConfigStore instance;
    private static volatile ProviderHelper dataHelper;
    // Per-type counters: "success" counts non-null results, "failure" counts null results
    private static int type0Success;
    private static int type0Failure;
    private static int type1Success;
    private static int type1Failure;
    private static int type2Success;
    private static int type2Failure;
    /**
     * Types 0, 1 and 2 are counted by the load methods on every call, cache hits included; types
     * 8, 9 and 10 are counted by the worker after each query for types 0, 1 and 2.
     */
    private static int type8Success;
    private static int type8Failure;
    private static int type9Success;
    private static int type9Failure;
    private static int type10Success;
    private static int type10Failure;
    /**
     * Shared monitor: sendAndWait waits on it and the worker notifies it after each request.
     */
    private static Object lock = new Object();

    /**
     * Order matters: the worker must exist before any request can be posted, and ProviderHelper
     * needs appContext, which getInstance sets first; the version code result is discarded.
     */
    private ConfigStore() {
        ConfigStore.initWorker();
        dataHelper = new ProviderHelper(appContext);
        ConfigStore.updateVersionCode(appContext);
    }

    public static int getType0Success() {
        return type0Success;
    }

    public static int getType0Failure() {
        return type0Failure;
    }

    public static int getType10Failure() {
        return type10Failure;
    }

    public static int getType8Failure() {
        return type8Failure;
    }

    public static ProviderHelper getDataHelper() {
        return dataHelper;
    }

    public static String getPrimaryValue() {
        return primaryValue;
    }

    public static String getSecondaryValue() {
        return secondaryValue;
    }

    public static String getTertiaryValue() {
        return tertiaryValue;
    }

    public static int getType8Success() {
        return type8Success;
    }

    public static Object getLock() {
        return lock;
    }

    public static int getType9Failure() {
        return type9Failure;
    }

    public static int getType1Success() {
        return type1Success;
    }

    public static int getType1Failure() {
        return type1Failure;
    }

    public static int getType9Success() {
        return type9Success;
    }

    public static int getType2Success() {
        return type2Success;
    }

    public static int getType2Failure() {
        return type2Failure;
    }

    public static int getType10Success() {
        return type10Success;
    }

    /**
     * Enabled if the first lookup equals one constant, or failing that, if the second lookup
     * equals another; on a lookup failure callReflective returns the fallback argument.
     */
    private static void refreshEnabled() {
        String key = oOOO0o0_2.oOOO0o0(new byte[]{}, 98);
        boolean bl = true;
        String string = ConfigStore.callReflective(key, oooooO_2.oOOO0o0(new byte[]{}, 191));
        if (!oOOO0o0_2.oOOO0o0(new byte[]{}, 177).equals(string)) {
            String string2 = ConfigStore.callReflective(oooooO_2.oOOO0o0(new byte[]{}, 176), oOOO0o0_2.oOOO0o0(new byte[]{}, 17));
            if (!oOOO0o0_2.oOOO0o0(new byte[]{}, 20).equals(string2)) {
                bl = false;
            }
        }
        ConfigStore.enabled = bl;
    }

    /**
     * The handler runs every query on the worker's looper, storing results into the static caches
     * and always waking the waiting caller at the end.
     */
    private static void initWorker() {
        workerThread = new HandlerThread(oOOO0o0_2.oOOO0o0(new byte[]{}, 98));
        workerThread.start();
        workerHandler = new Handler(workerThread.getLooper()){

            @Override
            public void handleMessage(Message message) {
                // Only what 11, the code postMessage sets, is handled; any other message is just
                // logged.
                if (message.what == 11) {
                    // Reads the request type and its optional string argument, which is null
                    // unless postMessage attached one.
                    int n = message.getData().getInt(oooooO_2.oOOO0o0(new byte[]{}, 79));
                    String string = message.getData().getString(oOOO0o0_2.oOOO0o0(new byte[]{}, 202));
                    try {
                        // May throw; the catch below only logs, and the caller is still woken.
                        String value = ConfigStore.getDataHelper().queryValue(n, string);
                        switch (n) {
                            // The result is stored even when null, so a failed query clears an
                            // earlier type 0 value before type 8 is counted.
                            case 0: {
                                ConfigStore.setPrimaryValue(value);
                                ConfigStore.countEvent(8, ConfigStore.getPrimaryValue());
                                break;
                            }
                            // A null result keeps the old value, so type 9 is counted as a failure
                            // only when no earlier value exists; for example, a cached value plus
                            // a failed query still counts one success.
                            case 1: {
                                if (value != null) {
                                    ConfigStore.setSecondaryValue(value);
                                } else {
                                    AdLogger.logError(oOOO0o0_2.oOOO0o0(new byte[]{}, 212), oooooO_2.oOOO0o0(new byte[]{}, 94));
                                }
                                ConfigStore.countEvent(9, ConfigStore.getSecondaryValue());
                                break;
                            }
                            case 2: {
                                if (value != null) {
                                    ConfigStore.setTertiaryValue(value);
                                } else {
                                    AdLogger.logError(oOOO0o0_2.oOOO0o0(new byte[]{}, 241), oooooO_2.oOOO0o0(new byte[]{}, 92));
                                }
                                ConfigStore.countEvent(10, ConfigStore.getTertiaryValue());
                                break;
                            }
                            // handleType3Value returns its argument unchanged and the result is
                            // dropped, so type 3 only logs when the query yields null.
                            case 3: {
                                if (value != null) {
                                    ConfigStore.handleType3Value(value);
                                } else {
                                    AdLogger.logError(oooooO_2.oOOO0o0(new byte[]{}, 212), oooooO_2.oOOO0o0(new byte[]{}, 21));
                                }
                                break;
                            }
                            // Stored unconditionally, including null, and no counter is touched
                            // for type 4.
                            case 4: {
                                ConfigStore.setExtraValue(value);
                                break;
                            }
                            // A null result falls out of the if into the log call; as the last
                            // case, it needs no break. Any other type, 6 included, stores nothing
                            // but still notifies below.
                            case 5: {
                                if (value != null) {
                                    ConfigStore.handleType5Value(value);
                                    break;
                                }
                                AdLogger.logError(oooooO_2.oOOO0o0(new byte[]{}, 90), oOOO0o0_2.oOOO0o0(new byte[]{}, 92));
                            }
                        }
                    }
                    catch (Exception exception) {
                        String string2 = oooooO_2.oOOO0o0(new byte[]{}, 235) + exception.toString();
                        AdLogger.logError(oOOO0o0_2.oOOO0o0(new byte[]{}, 103), string2);
                    }
                    // Notifying after every outcome, exceptions included, lets a blocked
                    // sendAndWait return at once. notify wakes one waiter only, so any other
                    // concurrent caller waits out its timeout, and when nobody is waiting (an
                    // observer-triggered request) the notify has no effect.
                    Object object = ConfigStore.getLock();
                    synchronized (object) {
                        ConfigStore.getLock().notify();
                    }
                } else {
                    AdLogger.logError(oOOO0o0_2.oOOO0o0(new byte[]{}, 15), oooooO_2.oOOO0o0(new byte[]{}, 105));
                }
            }
        };
    }

    /**
     * While disabled, every call repeats both reflective lookups; after the first true result no
     * further lookups happen.
     */
    public static boolean isEnabled() {
        if (!ConfigStore.enabled) {
            ConfigStore.refreshEnabled();
        }
        return enabled;
    }

    // Every ten minutes, stores the collected counters and resets them
    private void scheduleStatsReport() {
        // A single-thread scheduler; getInstance calls this once per instance, and the first run
        // comes 600 seconds after creation.
        ScheduledExecutorService scheduledExecutorService = Executors.newScheduledThreadPool(1);
        scheduledExecutorService.scheduleWithFixedDelay(new Runnable(){

            @Override
            public void run() {
                // Sums all twelve counters and skips the write entirely when nothing was counted
                // since the last reset.
                if (ConfigStore.getType0Success() + ConfigStore.getType0Failure() + ConfigStore.getType8Success() + ConfigStore.getType8Failure()
                        + (ConfigStore.getType1Success() + ConfigStore.getType1Failure() + ConfigStore.getType9Success() + ConfigStore.getType9Failure())
                        + (ConfigStore.getType2Success() + ConfigStore.getType2Failure() + ConfigStore.getType10Success() + ConfigStore.getType10Failure()) > 0) {
                    ContentValues[] contentValuesArray = new ContentValues[1];
                    ContentValues contentValues = new ContentValues();
                    // Each column pairs a load-side type with its worker-side type (0 with 8, 1
                    // with 9, 2 with 10); for example, counts 3, 1, 2, 0 become those four numbers
                    // joined by formatCounts' three separators.
                    String string = ConfigStore.formatCountsFor(ConfigStore.this, ConfigStore.getType0Success(), ConfigStore.getType0Failure(), ConfigStore.getType8Success(), ConfigStore.getType8Failure());
                    contentValues.put(oooooO_2.oOOO0o0(new byte[]{}, 232), string);
                    string = ConfigStore.formatCountsFor(ConfigStore.this, ConfigStore.getType1Success(), ConfigStore.getType1Failure(), ConfigStore.getType9Success(), ConfigStore.getType9Failure());
                    contentValues.put(oooooO_2.oOOO0o0(new byte[]{}, 140), string);
                    string = ConfigStore.formatCountsFor(ConfigStore.this, ConfigStore.getType2Success(), ConfigStore.getType2Failure(), ConfigStore.getType10Success(), ConfigStore.getType10Failure());
                    contentValues.put(oooooO_2.oOOO0o0(new byte[]{}, 84), string);
                    contentValuesArray[0] = contentValues;
                    // All three columns go out as one row through ProviderHelper under type 7
                    // before the counters are reset.
                    ConfigStore.getDataHelper().bulkInsertData(7, oOOO0o0_2.oOOO0o0(new byte[]{}, 161), contentValuesArray);
                    ConfigStore.setType0Success(0);
                    ConfigStore.setType0Failure(0);
                    ConfigStore.setType1Success(0);
                    ConfigStore.setType1Failure(0);
                    ConfigStore.setType2Success(0);
                    ConfigStore.setType2Failure(0);
                    ConfigStore.setType8Success(0);
                    ConfigStore.setType8Failure(0);
                    ConfigStore.setType9Success(0);
                    ConfigStore.setType9Failure(0);
                    ConfigStore.setType10Success(0);
                    ConfigStore.setType10Failure(0);
                }
            }
        }, 600L, 600L, TimeUnit.SECONDS);
    }

    /**
     * A cache hit counts a success and returns immediately. On a miss the call blocks for up to
     * two seconds, registers the type 0 observer on the first miss, and counts whatever is cached
     * afterwards, so a timeout counts a failure and returns null.
     */
    public String loadPrimaryValue() {
        String value = ConfigStore.primaryValue;
        if (value != null) {
            ConfigStore.incrementCounter(0, value);
            return ConfigStore.primaryValue;
        }
        this.sendAndWait(0, null);
        if (ConfigStore.primaryObserver == null) {
            ConfigStore.registerObserver(ConfigStore.appContext, 0, null);
        }
        ConfigStore.incrementCounter(0, ConfigStore.primaryValue);
        return ConfigStore.primaryValue;
    }

    /**
     * Always queries, with no cache check, counter or observer, and returns whatever extraValue
     * holds after the wait, which may be stale or null after a timeout.
     */
    public String loadExtraValue() {
        this.sendAndWait(4, null);
        return extraValue;
    }

    /**
     * Follows the same path as loadPrimaryValue, but passes a string argument that postMessage
     * forwards because it is type 1; the observer URI is built from a second argument.
     */
    public String loadSecondaryValue() {
        String value = ConfigStore.secondaryValue;
        if (value != null) {
            ConfigStore.incrementCounter(1, value);
            return ConfigStore.secondaryValue;
        }
        this.sendAndWait(1, oooooO_2.oOOO0o0(new byte[]{}, 38));
        if (ConfigStore.secondaryObserver == null) {
            ConfigStore.registerObserver(ConfigStore.appContext, 1, oooooO_2.oOOO0o0(new byte[]{}, 137));
        }
        ConfigStore.incrementCounter(1, ConfigStore.secondaryValue);
        return ConfigStore.secondaryValue;
    }

    public static int setType0Success(int n) {
        type0Success = n;
        return n;
    }

    public static int setType10Failure(int n) {
        type10Failure = n;
        return n;
    }

    public static int setType0Failure(int n) {
        type0Failure = n;
        return n;
    }

    public static int setType8Failure(int n) {
        type8Failure = n;
        return n;
    }

    public static String setExtraValue(String string) {
        extraValue = string;
        return string;
    }

    public static int setType9Failure(int n) {
        type9Failure = n;
        return n;
    }

    public static int setType1Success(int n) {
        type1Success = n;
        return n;
    }

    public static int setType1Failure(int n) {
        type1Failure = n;
        return n;
    }

    public static int setType9Success(int n) {
        type9Success = n;
        return n;
    }

    public static int setType2Success(int n) {
        type2Success = n;
        return n;
    }

    public static int setType2Failure(int n) {
        type2Failure = n;
        return n;
    }

    public static int setType10Success(int n) {
        type10Success = n;
        return n;
    }

    /**
     * A static bridge, so the anonymous Runnable in scheduleStatsReport can call the private
     * formatCounts.
     */
    public static String formatCountsFor(ConfigStore store, int n, int n2, int n3, int n4) {
        return store.formatCounts(n, n2, n3, n4);
    }

    public static String setSecondaryValue(String string) {
        secondaryValue = string;
        return string;
    }

    public static String setTertiaryValue(String string) {
        tertiaryValue = string;
        return string;
    }

    /**
     * Null counts a failure and non-null a success; types other than 0, 1, 2, 8, 9 and 10 are
     * silently ignored.
     */
    private static void incrementCounter(int n, String string) {
        if (n == 0) {
            if (string == null) {
                type0Failure++;
            } else {
                type0Success++;
            }
        } else if (n == 1) {
            if (string == null) {
                type1Failure++;
            } else {
                type1Success++;
            }
        } else if (n == 2) {
            if (string == null) {
                type2Failure++;
            } else {
                type2Success++;
            }
        } else if (n == 8) {
            if (string == null) {
                type8Failure++;
            } else {
                type8Success++;
            }
        } else if (n == 9) {
            if (string == null) {
                type9Failure++;
            } else {
                type9Success++;
            }
        } else if (n == 10) {
            if (string == null) {
                type10Failure++;
            } else {
                type10Success++;
            }
        }
    }

    public static int setType8Success(int n) {
        type8Success = n;
        return n;
    }

    public static String setPrimaryValue(String string) {
        ConfigStore.primaryValue = string;
        return string;
    }

    /**
     * The first non-null context fixes appContext, and later contexts are ignored. A null return
     * happens only when no context was ever given. The report task is scheduled only by the thread
     * that actually builds the instance.
     */
    public static ConfigStore getInstance(Context context) {
        if (ConfigStore.appContext == null) {
            if (context == null) {
                return null;
            }
            Context applicationContext = context.getApplicationContext();
            ConfigStore.appContext = applicationContext != null ? applicationContext : context;
        }
        if (ConfigStore.instance == null) {
            synchronized (ConfigStore.class) {
                if (ConfigStore.instance == null) {
                    ConfigStore.instance = new ConfigStore();
                    ConfigStore.instance.scheduleStatsReport();
                }
            }
        }
        return ConfigStore.instance;
    }

    /**
     * Returns the versionCode of a named package, or 0 when that package is not installed.
     */
    private static int updateVersionCode(Context context) {
        PackageManager packageManager = context.getPackageManager();
        int n = 0;
        try {
            PackageInfo packageInfo = packageManager.getPackageInfo(oOOO0o0_2.oOOO0o0(new byte[]{}, 216), 0);
            n = packageInfo.versionCode;
        }
        catch (PackageManager.NameNotFoundException nameNotFoundException) {
            nameNotFoundException.printStackTrace();
        }
        return n;
    }

    /**
     * A public wrapper the worker handler uses to reach the private incrementCounter.
     */
    public static void countEvent(int n, String string) {
        ConfigStore.incrementCounter(n, string);
    }

    /**
     * Appends the four counts in order, separated by three fixed strings.
     */
    private String formatCounts(int n, int n2, int n3, int n4) {
        StringBuffer stringBuffer = new StringBuffer();
        stringBuffer.append(n).append(oooooO_2.oOOO0o0(new byte[]{}, 70)).append(n2).append(oooooO_2.oOOO0o0(new byte[]{}, 211)).append(n3).append(oooooO_2.oOOO0o0(new byte[]{}, 202)).append(n4);
        return stringBuffer.toString();
    }

    /**
     * Returns null when disabled; otherwise getInstance, which can itself return null if no
     * context was ever supplied.
     */
    public static ConfigStore tryGetInstance(Context context) {
        if (!ConfigStore.isEnabled()) {
            return null;
        }
        return ConfigStore.getInstance(context);
    }

    /**
     * Returns at once, leaving the query to the worker. The string argument is attached only for
     * types 1, 2 and 6, so the handler reads null for every other type. The constructor must have
     * run first, because it creates workerHandler.
     */
    public void postMessage(int n, String string) {
        Message message = ConfigStore.workerHandler.obtainMessage();
        message.what = 11;
        Bundle bundle = new Bundle();
        bundle.putInt(oooooO_2.oOOO0o0(new byte[]{}, 200), n);
        if (n == 1 || n == 2 || n == 6) {
            bundle.putString(oooooO_2.oOOO0o0(new byte[]{}, 123), string);
        }
        message.setData(bundle);
        ConfigStore.workerHandler.sendMessage(message);
    }

    /**
     * Calls a static two-string method on a class loaded by name. Any Exception is logged and any
     * other Throwable is swallowed; both return string2.
     */
    private static String callReflective(String string, String string2) {
        try {
            Class<?> clazz = Class.forName(oOOO0o0_2.oOOO0o0(new byte[]{}, 43));
            Method method = clazz.getMethod(oOOO0o0_2.oOOO0o0(new byte[]{}, 124), String.class, String.class);
            return (String)method.invoke(clazz, string, oooooO_2.oOOO0o0(new byte[]{}, 197));
        }
        catch (Exception exception) {
            AdLogger.logError(oooooO_2.oOOO0o0(new byte[]{}, 19), oooooO_2.oOOO0o0(new byte[]{}, 66) + exception.getMessage());
            return string2;
        }
        catch (Throwable throwable) {
            return string2;
        }
    }

    /**
     * Synchronized so concurrent misses cannot register duplicates. Type 0 watches its URI and all
     * descendants. Type 1 watches a base URI plus the argument, and type 2 a base URI plus the
     * package name. Every observer reports to the current instance.
     */
    private static synchronized void registerObserver(Context context, int n, String string) {
        if (n == 0) {
            if (ConfigStore.primaryObserver == null) {
                ConfigStore.primaryObserver = new ConfigObserver(ConfigStore.instance, 0, null);
                Uri uri = Uri.parse(oOOO0o0_2.oOOO0o0(new byte[]{}, 197));
                context.getContentResolver().registerContentObserver(uri, true, ConfigStore.primaryObserver);
            }
        } else if (n == 1) {
            if (ConfigStore.secondaryObserver == null) {
                ConfigStore.secondaryObserver = new ConfigObserver(ConfigStore.instance, 1, string);
                Uri uri = Uri.parse(oOOO0o0_2.oOOO0o0(new byte[]{}, 116) + string);
                context.getContentResolver().registerContentObserver(uri, false, ConfigStore.secondaryObserver);
            }
        } else if (n == 2 && ConfigStore.tertiaryObserver == null) {
            ConfigStore.tertiaryObserver = new ConfigObserver(ConfigStore.instance, 2, string);
            Uri uri = Uri.parse(oOOO0o0_2.oOOO0o0(new byte[]{}, 141) + context.getPackageName());
            context.getContentResolver().registerContentObserver(uri, false, ConfigStore.tertiaryObserver);
        }
    }

    // Posts the request to the worker thread and waits up to two seconds for its answer
    private void sendAndWait(int n, String string) {
        // postMessage runs while this thread holds the lock, and the worker must take the same
        // lock to notify, so the notify cannot slip in before wait has released the lock.
        Object object = ConfigStore.lock;
        synchronized (object) {
            this.postMessage(n, string);
            long l = SystemClock.uptimeMillis();
            try {
                ConfigStore.lock.wait(2000L);
            }
            catch (InterruptedException interruptedException) {
                AdLogger.logError(oooooO_2.oOOO0o0(new byte[]{}, 122), oOOO0o0_2.oOOO0o0(new byte[]{}, 43));
            }
            // wait gives no sign of why it returned, so an elapsed time of at least 2000 ms is
            // treated as a timeout and only logged; the caller then reads whatever the cache
            // holds.
            if (SystemClock.uptimeMillis() - l >= 2000L) {
                AdLogger.logInfo(oooooO_2.oOOO0o0(new byte[]{}, 99), oooooO_2.oOOO0o0(new byte[]{}, 250));
            }
        }
    }

    /**
     * Returns its argument unchanged; the worker ignores the result.
     */
    public static String handleType3Value(String string) {
        return string;
    }

    public static String handleType5Value(String string) {
        return string;
    }

}
