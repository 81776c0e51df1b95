/*
 * Watches the activity lifecycle to keep a stack of activity names and a foreground/background
 * flag, and offers a popup for a package that was cached earlier and then named by a package
 * broadcast. Callers cache a package with addCacheEntry and register the receiver. When a matching
 * broadcast reaches handlePackageEvent, the entry is flagged. If the app is in the foreground and
 * the switch interval has passed, the first flagged entry is shown through showAppDialog on the
 * main thread. The cache is only touched inside tasks on a single worker thread, and the receiver
 * is unregistered once the cache empties.
 */
package com.vivo.mobilead.appwatch;

import android.app.Activity;
import android.app.Application;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.text.TextUtils;

import com.vivo.mobilead.manager.ForegroundManager;
import com.vivo.mobilead.util.LogUtil;
import com.vivo.mobilead.util.LaunchTipPopup;
import com.vivo.mobilead.util.task.SafeRunnable;

import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

import app.crypto.strings.StringDecoder;
import app.crypto.strings.StringDecoder2;

public class AppStateTracker {
    private static final String TAG = StringDecoder.decryptString(new byte[] {}, 47);
    /**
     * Holder idiom: INSTANCE is built on the first getInstance call, when the JVM initializes this
     * nested class.
     */
    private static class InstanceHolder {
        private static final AppStateTracker INSTANCE = new AppStateTracker();
        public static AppStateTracker get2() {
            return INSTANCE;
        }
    }
    /**
     * Popup currently shown, if any; it is replaced in showAppDialog, and dismissed and cleared
     * when any activity is destroyed.
     */
    private LaunchTipPopup activityHelper;
    /**
     * Registration runs only while this is 0 and then sets it to 1; unregistering decrements it
     * only when it is above 0.
     */
    private AtomicInteger registerCount = new AtomicInteger(0);
    private PackageChangeReceiver receiver;
    private Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * Minimum gap between two popups; 300000 ms is five minutes.
     */
    private long switchIntervalMs = 300000L;
    private boolean enabled = true;
    /**
     * Simple class names in creation order, without duplicates; the last element is treated as the
     * top.
     */
    private final LinkedList<String> activityStack = new LinkedList<>();
    private boolean background = false;
    private ActivityListener listener;
    /**
     * Last resumed activity; its application context is used to register the receiver, read app
     * labels and host the popup, and those actions do nothing while it is null.
     */
    private Activity activity;
    private Application.ActivityLifecycleCallbacks lifecycleCallbacks = new Application.ActivityLifecycleCallbacks() {
        @Override
        public void onActivityCreated(Activity activity, Bundle bundle) {
            AppStateTracker.this.pushActivity(activity);
        }

        @Override
        public void onActivityStarted(Activity activity) {

        }

        @Override
        public void onActivityResumed(Activity activity) {
            AppStateTracker.this.background = false;
            if (AppStateTracker.this.listener != null) {
                AppStateTracker.this.listener.onForeground();
            }
            ForegroundManager.getInstance().onForeground();
            ForegroundManager.getInstance().setForeground(!background);
            AppStateTracker.this.activity = activity;
        }

        @Override
        public void onActivityPaused(Activity activity) {
            // Only pausing the activity at the top of the stack counts as leaving the app; pausing
            // one lower in the stack leaves the flag unchanged.
            if (AppStateTracker.this.isTopActivity(activity)) {
                AppStateTracker.this.background = true;
                if (AppStateTracker.this.listener != null) {
                    AppStateTracker.this.listener.onBackground();
                }
                ForegroundManager.getInstance().onBackground();
                ForegroundManager.getInstance().setForeground(!background);
            }
        }

        @Override
        public void onActivityStopped(Activity activity) {

        }

        @Override
        public void onActivitySaveInstanceState(Activity activity, Bundle bundle) {

        }

        @Override
        public void onActivityDestroyed(Activity activity) {
            // Destroying any activity drops the popup, since the popup was created with an
            // activity that may be this one.
            if (AppStateTracker.this.activityHelper != null) {
                AppStateTracker.this.activityHelper.dismiss2();
                AppStateTracker.this.activityHelper = null;
            }
            AppStateTracker.this.popActivity(activity);
        }
    };
    /**
     * Packages awaiting a popup, keyed by package name in insertion order; read and written only
     * inside tasks on workerHandler.
     */
    private LinkedHashMap<String, CacheEntry> pageCache = new LinkedHashMap<>();
    private HandlerThread workerThread = new HandlerThread(StringDecoder2.decode(new byte[] {}, 180));
    private Handler workerHandler;
    /**
     * Private so only the holder creates it; the worker thread must be started before its looper
     * can be taken.
     */
    private AppStateTracker() {
        workerThread.start();
        workerHandler = new Handler(workerThread.getLooper());
    }
    public void handlePackageEvent(final String packageName) {
        workerHandler.post(new SafeRunnable() {
            @Override
            public void safelyRun() {
                if (TextUtils.isEmpty(packageName)) {
                    return;
                }
                // Broadcasts for packages never passed to addCacheEntry are ignored.
                CacheEntry entry = pageCache.get(packageName);
                if (entry == null) {
                    return;
                }
                // The flag is set before the foreground and interval checks, so an entry that
                // cannot be shown now stays flagged in the cache and may be shown on a later
                // event.
                entry.setFlag(true);
                long timeInv = System.currentTimeMillis() - lastSwitchTime;
                // Example: with the default 300000 ms, an event 200000 ms after the last popup
                // gives false and returns; lastSwitchTime starts at 0, so the first event passes
                // with the default interval.
                boolean showSwitchInv = timeInv <= switchIntervalMs ? false : true;
                if (!isForeground()) {
                    return;
                }
                if (!showSwitchInv) {
                    return;
                }
                try {
                    // Picks the first flagged entry in insertion order, which may not be the
                    // package this broadcast named.
                    Iterator<Map.Entry<String, CacheEntry>> iterator = pageCache.entrySet().iterator();
                    while (iterator.hasNext()) {
                        Map.Entry<String, CacheEntry> item = iterator.next();
                        CacheEntry cacheEntry = item.getValue();
                        if (!cacheEntry.isFlag()) {
                            continue;
                        }
                        String curPackageName = item.getKey();
                        // The entry leaves the cache whether it is shown or expired.
                        removeEntry(curPackageName);
                        // 超过10分钟的记录不再提示
                        long curTimeInv = System.currentTimeMillis() - cacheEntry.getTimestamp();
                        boolean timeout = curTimeInv > 600000;
                        if (timeout) {
                            // 删除后重新遍历
                            iterator = pageCache.entrySet().iterator();
                            continue;
                        }
                        // Recorded before the popup is posted, so the interval counts from this
                        // choice even if the label turns out empty or the popup fails.
                        AppStateTracker.this.lastSwitchTime = System.currentTimeMillis();
                        showAppDialog(curPackageName);
                        break;
                    }
                } catch (Exception e) {
                    String error = StringDecoder.decryptString(new byte[] {}, 252) + e.getMessage();
                    LogUtil.logWarn(StringDecoder2.decode(new byte[] {}, 50), error);
                }
                // Once nothing is waiting, the package receiver is no longer needed.
                if (pageCache.size() == 0) {
                    AppStateTracker.this.unregisterPackageReceiver();
                }
            }
        });
    }
    /**
     * Returns "" rather than null when no activity is tracked.
     */
    public String getTopActivityName() {
        if (activityStack.isEmpty()) {
            return "";
        }
        return activityStack.getLast();
    }
    public boolean isBackground() {
        return background;
    }
    public boolean isForeground() {
        return !background;
    }
    private long lastSwitchTime;
    /**
     * Only undoes a registration counted in registerCount, and needs activity for its application
     * context.
     */
    public void unregisterPackageReceiver() {
        if (activity == null) {
            return;
        }
        if (registerCount.get() > 0) {
            registerCount.decrementAndGet();
            try {
                activity.getApplicationContext().unregisterReceiver(receiver);
            } catch (Exception e) {
                LogUtil.logWarn(TAG, StringDecoder2.decode(new byte[] {}, 200));
            }
        }
    }
    private void removeEntry(String packageName) {
        if (TextUtils.isEmpty(packageName)) {
            return;
        }
        pageCache.remove(packageName);
    }
    /**
     * Removes by simple class name, so destroying one instance removes the entry shared by every
     * instance of that class.
     */
    private void popActivity(Activity activity) {
        if (activity == null) {
            return;
        }
        if (activity.getClass() == null) {
            return;
        }
        if (TextUtils.isEmpty(activity.getClass().getSimpleName())) {
            return;
        }
        activityStack.remove(activity.getClass().getSimpleName());
    }
    /**
     * Returns the tracker's own list, so callers see and can change its state.
     */
    public LinkedList<String> getActivityStack() {
        return activityStack;
    }
    public static AppStateTracker getInstance() {
        return InstanceHolder.get2();
    }
    public interface ActivityListener {
        void onForeground();
        void onBackground();
    }
    /**
     * Label lookup and popup run on the main thread; a package with no readable label gets no
     * popup.
     */
    public void showAppDialog(String packageName) {
        if (activity == null) {
            return;
        }
        mainHandler.post(new SafeRunnable() {
            @Override
            public void safelyRun() {
                try {
                    String appLabel = getAppLabel(packageName);
                    if (TextUtils.isEmpty(appLabel)) {
                        return;
                    }
                    // Keeps one popup at a time by dismissing the earlier one before replacing it.
                    if (activityHelper != null) {
                        activityHelper.dismiss2();
                    }
                    activityHelper = new LaunchTipPopup(activity);
                    activityHelper.show(packageName, appLabel);
                } catch (Exception e) {
                    LogUtil.logWarn(StringDecoder.decryptString(new byte[] {}, 239), StringDecoder.decryptString(new byte[] {}, 112));
                }
            }
        });
    }
    private void pushActivity(Activity activity) {
        if (activity == null) {
            return;
        }
        if (activity.getClass() == null) {
            return;
        }
        if (TextUtils.isEmpty(activity.getClass().getSimpleName())) {
            return;
        }
        String activityName = activity.getClass().getSimpleName();
        // A second instance of an already listed class is not added again and does not move to the
        // top.
        if (!activityStack.contains(activityName)) {
            activityStack.add(activityName);
        }
    }
    /**
     * Defaults to true when the stack is empty or the name can't be read, so an untracked pause
     * still counts as leaving the app.
     */
    public boolean isTopActivity(Activity activity) {
        if (activityStack.size() == 0) {
            return true;
        }
        if (activity == null) {
            return true;
        }
        if (activity.getClass() == null) {
            return true;
        }
        if (TextUtils.isEmpty(activity.getClass().getSimpleName())) {
            return true;
        }
        String activityName = activity.getClass().getSimpleName();
        // Top means the most recently created class still listed, not necessarily the one on
        // screen.
        String topActivityName = activityStack.get(activityStack.size() - 1);
        return activityName.equals(topActivityName);
    }
    /**
     * Returns "" when there is no activity, the package isn't found or the lookup throws.
     */
    private String getAppLabel(String packageName) {
        if (activity == null) {
            return "";
        }
        PackageManager pm = activity.getApplicationContext().getPackageManager();
        ApplicationInfo ai = null;
        try {
            ai = pm.getApplicationInfo(packageName, 0);
            if (ai != null) {
                return pm.getApplicationLabel(ai).toString();
            }
        } catch (Exception e) {
        }
        return "";
    }
    public Activity getActivity() {
        return activity;
    }
    /**
     * Must be called for the stack, the foreground flag and activity to be filled; until a resume,
     * activity stays null and registration and popups do nothing.
     */
    public void registerLifecycle(Application application) {
        if (application == null) {
            return;
        }
        application.registerActivityLifecycleCallbacks(lifecycleCallbacks);
    }
    public void setListener(ActivityListener listener) {
        this.listener = listener;
    }
    /**
     * Needs enabled and a resumed activity; the registerCount check runs on the worker thread, so
     * repeated calls register once.
     */
    public void registerPackageReceiver() {
        if (!enabled) {
            return;
        }
        if (activity == null) {
            return;
        }
        workerHandler.post(new SafeRunnable() {
            @Override
            public void safelyRun() {
                if (registerCount.get() == 0) {
                    registerCount.incrementAndGet();
                    IntentFilter filter = new IntentFilter();
                    filter.addAction(StringDecoder.decryptString(new byte[] {}, 231));
                    filter.addDataScheme(StringDecoder2.decode(new byte[] {}, 57));
                    receiver = new PackageChangeReceiver();
                    try {
                        // The registerReceiver overload that takes a flags value exists from API
                        // 26.
                        if (Build.VERSION.SDK_INT >= 26) {
                            activity.getApplicationContext().registerReceiver(receiver, filter, 2);
                        } else {
                            activity.getApplicationContext().registerReceiver(receiver, filter);
                        }
                    } catch (Exception e) {
                        LogUtil.logWarn(StringDecoder2.decode(new byte[] {}, 222), StringDecoder2.decode(new byte[] {}, 81));
                    }
                }
            }
        });
    }
    /**
     * Negative values are ignored; with zero, only an event in the same millisecond as the last
     * popup is held back.
     */
    public void setSwitchIntervalMs(long switchIntervalMs) {
        if (switchIntervalMs < 0) {
            return;
        }
        this.switchIntervalMs = switchIntervalMs;
    }
    /**
     * Gates only caching and receiver registration; handlePackageEvent and popups still run while
     * disabled.
     */
    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }
    /**
     * Adds the package on the worker thread with its creation time and an unset flag; an existing
     * entry keeps its first timestamp, so the ten-minute limit counts from the first call.
     */
    public void addCacheEntry(final String packageName) {
        if (!enabled) {
            return;
        }
        workerHandler.post(new SafeRunnable() {
            @Override
            public void safelyRun() {
                if (TextUtils.isEmpty(packageName)) {
                    return;
                }
                CacheEntry entry = pageCache.get(packageName);
                if (entry != null) {
                    return;
                }
                CacheEntry cacheEntry = new CacheEntry();
                cacheEntry.setName(packageName);
                cacheEntry.setTimestamp(System.currentTimeMillis());
                cacheEntry.setFlag(false);
                pageCache.put(packageName, cacheEntry);
            }
        });
    }
}
