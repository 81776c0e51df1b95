package com.vivo.mobilead.cache;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;

import com.vivo.ad.model.AdAppInfo;
import com.vivo.ad.model.AdInfo;
import com.vivo.ic.dm.DownloadManager;
import com.vivo.ic.dm.Downloads;
import com.vivo.mobilead.manager.AdManager2;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The advertised apps' download tasks, one {@link AdAppDownloader} a download URL: it starts them, hands them the
 * download engine's status and progress, keeps the id of each running download until it finishes
 * ({@link PackageChecker}, where a new task of the URL finds it and resumes it), and tells the task waiting for an
 * install when its package is added.
 */
public class AdCacheManager implements DownloadManager.DownloadListener {
    /**
     * Eager singleton: the constructor registers with the download engine as soon as the class
     * loads.
     */
    private static final AdCacheManager INSTANCE = new AdCacheManager();

    /** Told when the package a task installs has been added. */
    public interface InstallCallback {
        void onReceive(Context context, Intent intent);
    }

    /**
     * Keyed by download URL. Both callers and the download engine's callbacks read this map.
     */
    private final Map<String, AdAppDownloader> tasks = new ConcurrentHashMap<>();
    /**
     * Package name to download URL. This class never removes entries, so isRecorded stays true
     * after a task is removed.
     */
    private final Map<String, String> packages = new ConcurrentHashMap<>();
    /**
     * Download URL to the callback waiting for its install. An entry is removed when its callback
     * fires.
     */
    private final Map<String, InstallCallback> installs = new ConcurrentHashMap<>();
    private BroadcastReceiver packageReceiver;

    public static AdCacheManager getInstance() {
        return INSTANCE;
    }

    private AdCacheManager() {
        DownloadManager.getInstance().addListener(this);
    }

    private static String urlOf(AdInfo adInfo) {
        AdAppInfo app = adInfo == null ? null : adInfo.getEndCard();
        return app == null ? null : app.getDownloadUrl();
    }

    private AdAppDownloader taskOf(AdInfo adInfo) {
        String url = urlOf(adInfo);
        // An ad without an end card or download URL gets no task, and the public calls then do
        // nothing.
        if (TextUtils.isEmpty(url)) {
            return null;
        }
        AdAppDownloader task = tasks.get(url);
        if (task == null) {
            task = new AdAppDownloader(adInfo);
            tasks.put(url, task);
            // Only a URL's first task records its package, both here and in PackageChecker's
            // stored mapping.
            String pkg = adInfo.getEndCard().getPackageName();
            if (!TextUtils.isEmpty(pkg)) {
                packages.put(pkg, url);
                // Stored so that PackageChecker.isValid can later find the APK by package name.
                PackageChecker.recordPackage(AdManager2.getInstance().getContext(), pkg, url);
            }
        }
        return task;
    }

    /** Starts (or resumes, or installs) the download of the ad's app. */
    public void startTask(AdInfo adInfo, int eventType, int eventSubType) {
        AdAppDownloader task = taskOf(adInfo);
        if (task != null) {
            task.onDownloadEvent(eventType, eventSubType);
        }
    }

    /** Hands the ad's downloaded APK to the installer. */
    public void install(AdInfo adInfo) {
        AdAppDownloader task = taskOf(adInfo);
        if (task != null) {
            task.install();
        }
    }

    /** A task was made for the package. */
    public boolean isRecorded(String packageName) {
        return !TextUtils.isEmpty(packageName) && packages.containsKey(packageName);
    }

    /** A task for the package is under way. */
    public boolean hasTask(String packageName) {
        String url = packageName == null ? null : packages.get(packageName);
        AdAppDownloader task = url == null ? null : tasks.get(url);
        // A task still in its initial state doesn't count as under way.
        return task != null && !task.isInitial();
    }

    public void removeTask(String url) {
        if (url == null) {
            return;
        }
        // The package mapping stays, so isRecorded still holds for this package.
        tasks.remove(url);
        installs.remove(url);
    }

    /** Stops waiting for the install of the download of {@code url}. */
    public void cancelTask(String url) {
        if (url != null) {
            installs.remove(url);
        }
    }

    public void clearAll() {
        installs.clear();
    }

    /** Waits for the package of the download of {@code url} to be added. */
    public synchronized void register(String url, InstallCallback callback) {
        if (url == null || callback == null) {
            return;
        }
        installs.put(url, callback);
        Context context = AdManager2.getInstance().getContext();
        // One receiver serves every waiting URL, and it is made on the first register that has a
        // context. Without a context the callback is still kept, but nothing hears installs until
        // a later register.
        if (packageReceiver != null || context == null) {
            return;
        }
        packageReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                Uri data = intent.getData();
                String pkg = data == null ? null : data.getSchemeSpecificPart();
                String added = pkg == null ? null : packages.get(pkg);
                // remove, not get, so each callback fires at most once, on the first add of its
                // package.
                InstallCallback waiting = added == null ? null : installs.remove(added);
                if (waiting != null) {
                    waiting.onReceive(context, intent);
                }
            }
        };
        IntentFilter filter = new IntentFilter(Intent.ACTION_PACKAGE_ADDED);
        filter.addDataScheme("package");
        // The flag argument exists from API 33 on; earlier versions use the two-argument form.
        if (Build.VERSION.SDK_INT >= 33) {
            context.registerReceiver(packageReceiver, filter, Context.RECEIVER_EXPORTED);
        } else {
            context.registerReceiver(packageReceiver, filter);
        }
    }

    @Override
    public void onStatusChanged(long id, String uri, int status) {
        AdAppDownloader task = uri == null ? null : tasks.get(uri);
        if (task == null) {
            return;
        }
        // An error cancels the task and skips the download-id bookkeeping below.
        if (Downloads.Impl.isStatusError(status)) {
            task.cancelWithStatus(status);
            return;
        }
        task.updateStatusUi(status);
        if (Downloads.Impl.isStatusSuccess(status)) {
            // On success the stored id is dropped, so enqueueDownload reports no running download
            // for the URL.
            PackageChecker.recordInstallStart(uri);
            task.onDownloadEvent(0, 0);
        } else {
            // Every other non-error status keeps the id, so a new task of the URL can find this
            // download.
            PackageChecker.recordDownload(uri, id);
        }
    }

    @Override
    public void onProgress(long id, String uri, long downloadedBytes, long totalBytes) {
        // Progress for a URL that has no task here is ignored.
        AdAppDownloader task = uri == null ? null : tasks.get(uri);
        if (task != null) {
            task.updateProgress(downloadedBytes, totalBytes);
        }
    }
}
