/*
 * Drives one ad's app download and install: it starts, resumes or pauses a download through
 * DownloadManager, hands the finished APK to the system installer and reports stages through
 * AdReporter2. onDownloadEvent picks the next action from the current status, and the download
 * side feeds results back through updateStatusUi, updateProgress, updateStatus, restartDownload
 * and cancelWithStatus. Registered BaseAdWidget listeners get their text updated on the main
 * thread, while DownloadManager calls run on worker threads via ThreadUtils2. Once install starts,
 * either the AdCacheManager install callback or a 15-minute timeout ends in resetToIdle or
 * onInstallComplete, and both drop every listener and remove the task for downloadUrl.
 */
package com.vivo.mobilead.cache;

import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;
import android.widget.Toast;

import com.vivo.ad.model.AdAppInfo;
import com.vivo.ad.model.AdInfo;
import com.vivo.ad.provider.FileUriHelper;
import com.vivo.ic.dm.DownloadManager;
import com.vivo.ic.dm.Downloads;
import com.vivo.mobilead.manager.AdManager2;
import com.vivo.mobilead.manager.AdSwitchManager;
import com.vivo.mobilead.unified.base.view.BaseAdWidget;
import com.vivo.mobilead.util.AdJumpUtils;
import com.vivo.mobilead.util.AdReporter2;
import com.vivo.mobilead.util.IdGenerator;
import com.vivo.mobilead.util.task.SafeRunnable;
import com.vivo.mobilead.util.task.ThreadUtils2;

import java.io.File;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;

import app.crypto.strings.StringDecoder;
import app.crypto.strings.StringDecoder2;

public class AdAppDownloader {

    /**
     * Copy-on-write so the main-thread loops that set text can iterate while other threads add or
     * remove widgets.
     */
    private final CopyOnWriteArrayList<BaseAdWidget> listeners = new CopyOnWriteArrayList<>();
    /**
     * Counts retryTask runs since the last cancelDownload, which is the only place that resets it
     * to zero.
     */
    private final AtomicInteger retryCounter = new AtomicInteger(0);
    private String downloadUrl;
    private long downloadId;
    /**
     * Download status as reported back by the download side; 190 is the value isInitial and
     * canStart treat as idle, and the code returns to it after an install attempt ends or retries
     * give up.
     */
    private int status = 190;
    private String appName;
    private String appIconUrl;
    private String appTitle;
    private final AtomicBoolean installing = new AtomicBoolean(false);
    private final AtomicBoolean resuming = new AtomicBoolean(false);
    private final AtomicBoolean pausing = new AtomicBoolean(false);
    private final AtomicBoolean starting = new AtomicBoolean(false);
    private AdInfo adModel;
    private String requestId;
    /**
     * 0 means no install attempted, 1 means the installer was launched and a result is awaited, 2
     * means the package was seen as installed; getDisplayState and recheckStatus branch on it.
     */
    private int installState = 0;
    /**
     * Event code passed to the show and start reports; onDownloadEvent overwrites it with the
     * triggering event type before starting or resuming.
     */
    private int eventCode = 9;
    private int eventSubCode = 1;
    private volatile boolean startReported = false;
    private volatile boolean installReported = false;
    private volatile boolean showReported = false;
    /**
     * Posted 15 seconds after each cancelWithStatus and not reposted by itself, so one retry per
     * failure: counter values 1 to 4 start a new download, and the fifth run without a reset gives
     * up, clears the listeners and drops the task.
     */
    private SafeRunnable retryTask = new SafeRunnable() {
        @Override
        public void safelyRun() {
            if (retryCounter.incrementAndGet() <= 4) {
                retryStart();
            } else {
                ThreadUtils2.runOnMain(new SafeRunnable() {
                    @Override
                    public void safelyRun() {
                        for (BaseAdWidget listener : listeners) {
                            listener.setInstallText(StringDecoder.decryptString(new byte[]{}, 113));
                        }
                        showToast(appIconUrl);
                    }
                });
                // Going back to 190 lets canStart and onDownloadEvent begin a fresh download
                // later.
                status = 190;
                // cancelDownload also resets retryCounter to zero.
                cancelDownload();
                listeners.clear();
                AdCacheManager.getInstance().removeTask(downloadUrl);
            }
        }
    };
    // Called when the install result for the package arrives
    private AdCacheManager.InstallCallback installReceiver = new AdCacheManager.InstallCallback() {
        @Override
        public void onReceive(Context context, Intent intent) {
            status = 190;
            // The result arrived, so the pending 15-minute timeout must not run onInstallComplete
            // or resetToIdle a second time.
            ThreadUtils2.removeFromMain(timeoutTask);
            onInstallComplete();
        }
    };
    // Runs when the install has not finished within the timeout
    private Runnable timeoutTask = new SafeRunnable() {
        @Override
        public void safelyRun() {
            status = 190;
            ThreadUtils2.removeFromMain(timeoutTask);
            // With no result after 15 minutes, the installed-package check decides between the
            // success path and the idle path.
            AdCacheManager.getInstance().cancelTask(downloadUrl);
            if (AdJumpUtils.isPackageInstalled(AdManager2.getInstance().getContext(), appName)) {
                onInstallComplete();
            } else {
                resetToIdle();
            }
        }
    };

    public AdAppDownloader(AdInfo adInfo) {
        // With a null AdInfo every field keeps its default, including requestId.
        if (adInfo == null) {
            return;
        }
        this.adModel = adInfo;
        AdAppInfo appInfo = adInfo.getEndCard();
        if (appInfo != null) {
            this.appTitle = appInfo.getTitle2();
            this.appName = appInfo.getPackageName();
            // appIconUrl takes the end card's title; showToast and showWarningToast receive it as
            // their text.
            this.appIconUrl = appInfo.getTitle();
            this.downloadUrl = appInfo.getDownloadUrl();
        }
        this.requestId = IdGenerator.timestampedId();
    }

    private void scheduleInstallTimeout() {
        // 15 * 60 * 1000 = 900000 ms, so timeoutTask runs 15 minutes after install, unless
        // installReceiver removes it first.
        ThreadUtils2.postMainDelayed(timeoutTask, 15 * 60 * 1000L);
    }

    public void resume2() {
        // An APK that is already valid and finished needs no resume, only the show report is
        // skipped too.
        if (checkInstalled(status)) {
            return;
        }
        ThreadUtils2.execute2(new SafeRunnable() {
            @Override
            public void safelyRun() {
                DownloadManager.getInstance().resume(downloadId);
            }
        });
        AdReporter2.reportAdShow(adModel, eventCode, requestId);
    }

    public boolean checkInstalled(int s) {
        // True only when the end card exists, PackageChecker accepts the APK at downloadUrl for
        // the card's expire time, and the given status counts as success; any missing model or
        // card gives false.
        return (adModel != null && adModel.getEndCard() != null ?
                PackageChecker.isApkValid(AdManager2.getInstance().getContext(), downloadUrl, adModel.getEndCard().getExpireTime2())
                : false) && Downloads.Impl.isStatusSuccess(s);
    }

    public void start2() {
        ThreadUtils2.execute2(new SafeRunnable() {
            @Override
            public void safelyRun() {
                // enqueueDownload returns -1 when it yields no usable id; any other id is resumed
                // and shown as 192 through updateStatusUi, which also clears the starting guard.
                downloadId = PackageChecker.enqueueDownload(appTitle, downloadUrl);
                if (downloadId != -1) {
                    resume2();
                    updateStatusUi(192);
                } else {
                    // Fallback creates a new download through DownloadManager.start, and the
                    // warning toast is shown on the main thread because Toast needs a Looper
                    // thread.
                    startDownload();
                    ThreadUtils2.runOnMain(new Runnable() {
                        @Override
                        public void run() {
                            showWarningToast(appIconUrl);
                        }
                    });
                }
            }
        });
    }

    public void recheckStatus() {
        // A finished valid APK that was never handed to the installer is installed now; an install
        // awaiting its result is settled at once with the same check timeoutTask uses.
        if (checkInstalled(status) && installState == 0) {
            install();
        } else if (installState == 1) {
            status = 190;
            ThreadUtils2.removeFromMain(timeoutTask);
            AdCacheManager.getInstance().cancelTask(downloadUrl);
            if (AdJumpUtils.isPackageInstalled(AdManager2.getInstance().getContext(), appName)) {
                onInstallComplete();
            } else {
                resetToIdle();
            }
        }
    }

    private void startDownload() {
        try {
            ContentValues values = new ContentValues();
            values.put(StringDecoder.decryptString(new byte[]{}, 132), appTitle);
            values.put(StringDecoder2.decode(new byte[]{}, 121), StringDecoder.decryptString(new byte[]{}, 25));
            values.put(StringDecoder2.decode(new byte[]{}, 53), PackageChecker.buildFileName(downloadUrl));
            values.put(StringDecoder2.decode(new byte[]{}, 240), 3);
            values.put(StringDecoder2.decode(new byte[]{}, 228), downloadUrl);
            // The id returned here is the one later pause, resume and cancel calls act on; any
            // exception leaves the previous id in place.
            downloadId = DownloadManager.getInstance().start(values);
        } catch (Exception e) {
        }
    }

    public void removeListener(BaseAdWidget listener) {
        if (listener == null) {
            return;
        }
        listeners.remove(listener);
    }

    public boolean canStart() {
        // Idle, paused and finished downloads may be acted on; a running or failed one may not.
        return status == 190 || Downloads.Impl.isStatusPause(status)
                || Downloads.Impl.isStatusSuccess(status);
    }

    /**
     * Maps status and installState to a display code, for example a finished download with
     * installState 1 gives 6, a paused one 2, and a running one 3; idle or any non-downloading
     * status falls back to 1.
     */
    public int getDisplayState() {
        if (Downloads.Impl.isStatusSuccess(status)) {
            if (installState == 2) return 7;
            if (installState == 1) return 6;
            if (installState == 0) return 4;
            return 1;
        }
        if (Downloads.Impl.isStatusError(status)) return 5;
        if (Downloads.Impl.isStatusPause(status)) return 2;
        if (status == 190 || !Downloads.Impl.isDownloading(status)) return 1;
        return 3;
    }

    public void install() {
        try {
            // Status is set to 200 first so checkInstalled and getDisplayState see a finished
            // download during the install.
            status = 200;
            String filePath = PackageChecker.getApkPath(AdManager2.getInstance().getContext(), downloadUrl);
            ThreadUtils2.runOnMain(new SafeRunnable() {
                @Override
                public void safelyRun() {
                    for (BaseAdWidget listener : listeners) {
                        listener.setInstallText(StringDecoder.decryptString(new byte[]{}, 173));
                    }
                }
            });
            AdReporter2.reportAdBasic(adModel);
            // Set before launching the installer so a recheckStatus that runs while the installer
            // is open takes the awaiting-result branch instead of installing again.
            installState = 1;
            // From API 24 a file Uri passed to another app throws FileUriExposedException, so a
            // content Uri from FileUriHelper is used there.
            if (Build.VERSION.SDK_INT >= 24) {
                installApk(AdManager2.getInstance().getContext(), filePath);
            } else {
                openInstaller(AdManager2.getInstance().getContext(), filePath);
            }
            AdCacheManager.getInstance().clearAll();
            // The receiver and timeout are armed only after the installer launches; if launching
            // throws, the catch skips both and installState stays 1.
            AdCacheManager.getInstance().register(downloadUrl, installReceiver);
            scheduleInstallTimeout();
        } catch (Exception e) {
        }
    }

    public boolean isInitial() {
        return status == 190;
    }

    public void pause2() {
        // Nothing to pause once a valid APK has finished.
        if (checkInstalled(status)) {
            return;
        }
        ThreadUtils2.execute2(new SafeRunnable() {
            @Override
            public void safelyRun() {
                DownloadManager.getInstance().pause(downloadId);
            }
        });
    }

    public void retryStart() {
        ThreadUtils2.execute2(new SafeRunnable() {
            @Override
            public void safelyRun() {
                startDownload();
            }
        });
    }

    public void reportStart() {
        // The flag makes every later call a no-op, so the start result is reported once per
        // instance.
        if (startReported) {
            return;
        }
        startReported = true;
        AdReporter2.reportAdResult2(adModel, eventCode, eventSubCode, requestId);
    }

    public void reportShow() {
        if (showReported) {
            return;
        }
        showReported = true;
        AdReporter2.reportAdResult(adModel, 1, -1, requestId);
    }

    public void updateStatus(int status) {
        this.status = status;
        ThreadUtils2.runOnMain(new SafeRunnable() {
            @Override
            public void safelyRun() {
                for (BaseAdWidget listener : listeners) {
                    listener.setInstallText(StringDecoder2.decode(new byte[]{}, 148));
                }
            }
        });
        AdReporter2.reportAdWithExtra(adModel, requestId);
    }

    public void onDownloadEvent(int eventType, int eventSubType) {
        // Dispatches on the current status, and each atomic guard blocks repeat triggers until
        // updateStatusUi clears starting, resuming and pausing.
        if (Downloads.Impl.isStatusSuccess(status)) {
            if (!installing.get()) {
                installing.set(true);
                install();
                installing.set(false);
            }
        } else if (Downloads.Impl.isStatusPause(status)) {
            if (!resuming.get()) {
                resuming.set(true);
                eventCode = eventType;
                resume2();
            }
        } else if (Downloads.Impl.isDownloading(status)) {
            // Event type 14 never pauses a running download; other types pause it once per guard
            // cycle.
            if (eventType != 14 && !pausing.get()) {
                pausing.set(true);
                pause2();
            }
        } else if (Downloads.Impl.isStatusError(status)) {
            ThreadUtils2.runOnMain(new Runnable() {
                @Override
                public void run() {
                    for (BaseAdWidget listener : listeners) {
                        listener.setInstallText(StringDecoder2.decode(new byte[]{}, 56));
                    }
                }
            });
        } else if (!starting.get()) {
            starting.set(true);
            eventCode = eventType;
            start2();
            // eventSubCode is read later by reportStart, not by start2 itself.
            eventSubCode = eventSubType;
        }
    }

    public void restartDownload(int status) {
        if (adModel != null) {
            AdAppInfo appInfo = adModel.getEndCard();
            // An APK that fails validation is treated as a failed download: status 495, cancel,
            // and a retry 15 seconds later; with no ad model this check is skipped.
            if (appInfo != null && !PackageChecker.isApkValid(AdManager2.getInstance().getContext(),
                    downloadUrl, appInfo.getExpireTime2())) {
                cancelWithStatus(495);
                return;
            }
        }
        PackageChecker.clearPackageCache();
        this.status = status;
        // The install is launched only when the switch allows auto install; either way the
        // download record is cancelled and its notification dismissed.
        if (AdSwitchManager.getInstance().isAutoInstall()) {
            install();
        }
        cancelDownload();
    }

    public void installApk(Context context, String filePath) {
        Uri apkUri = FileUriHelper.getUriForFile(context,
                context.getPackageName() + StringDecoder.decryptString(new byte[]{}, 57),
                new File(filePath));
        Intent intent = new Intent(StringDecoder.decryptString(new byte[]{}, 38));
        // 268435456 is FLAG_ACTIVITY_NEW_TASK, required to start an activity from a non-activity
        // context, and flag 1 grants the installer read access to the content Uri.
        intent.setFlags(268435456);
        intent.addFlags(1);
        intent.setDataAndType(apkUri, StringDecoder2.decode(new byte[]{}, 113));
        context.startActivity(intent);
    }

    private void resetToIdle() {
        // Back to 0 so recheckStatus can offer the install again if the APK is still valid.
        installState = 0;
        ThreadUtils2.runOnMain(new SafeRunnable() {
            @Override
            public void safelyRun() {
                for (BaseAdWidget listener : listeners) {
                    listener.setInstallText(StringDecoder.decryptString(new byte[]{}, 24));
                }
            }
        });
        AdReporter2.reportAdCount(adModel, 0);
        listeners.clear();
        AdCacheManager.getInstance().removeTask(downloadUrl);
    }

    private void onInstallComplete() {
        installState = 2;
        ThreadUtils2.runOnMain(new SafeRunnable() {
            @Override
            public void safelyRun() {
                for (BaseAdWidget listener : listeners) {
                    listener.setInstallText(StringDecoder2.decode(new byte[]{}, 255));
                }
            }
        });
        ThreadUtils2.execute2(new SafeRunnable() {
            @Override
            public void safelyRun() {
                // Runs on a worker thread, unlike cancelWithStatus, which calls it on the calling
                // thread.
                PackageChecker.recordInstallStart(downloadUrl);
            }
        });
        AdReporter2.reportAdCount(adModel, 1);
        listeners.clear();
        AdCacheManager.getInstance().removeTask(downloadUrl);
    }

    public void reportInstallEvent(int code) {
        if (installReported) {
            return;
        }
        installReported = true;
        AdReporter2.reportAdResult(adModel, 0, code, requestId);
    }

    public void addListener(BaseAdWidget listener) {
        if (listener == null) {
            return;
        }
        // Duplicates and null are ignored so one widget never gets each text update twice.
        if (listeners.contains(listener)) {
            return;
        }
        listeners.add(listener);
    }

    public void updateStatusUi(final int status) {
        starting.set(false);
        resuming.set(false);
        pausing.set(false);
        this.status = status;
        ThreadUtils2.runOnMain(new SafeRunnable() {
            @Override
            public void safelyRun() {
                // The 192 check uses the value passed in, while the pause check reads the field
                // when the runnable runs, which may have changed by then.
                if (status == 192) {
                    for (BaseAdWidget listener : listeners) {
                        listener.setInstallText(StringDecoder2.decode(new byte[]{}, 104));
                    }
                } else if (Downloads.Impl.isStatusPause(AdAppDownloader.this.status)) {
                    for (BaseAdWidget listener : listeners) {
                        listener.setInstallText(StringDecoder.decryptString(new byte[]{}, 233));
                    }
                }
            }
        });
    }

    public void cancelDownload() {
        // Resetting here gives the next failure run a full set of four retries.
        retryCounter.set(0);
        ThreadUtils2.execute2(new SafeRunnable() {
            @Override
            public void safelyRun() {
                DownloadManager.getInstance().cancel(downloadId);
            }
        });
        ThreadUtils2.runOnMain(new SafeRunnable() {
            @Override
            public void safelyRun() {
                NotificationHelper.getInstance().dismiss();
            }
        });
    }

    public void release() {
    }

    public void updateProgress(final long downloadedBytes, final long totalBytes) {
        ThreadUtils2.runOnMain(new SafeRunnable() {
            @Override
            public void safelyRun() {
                for (BaseAdWidget listener : listeners) {
                    String text = listener.getText().toString();
                    // Widgets already showing the first text are left as they are; all others
                    // switch to the progress text.
                    if (!StringDecoder.decryptString(new byte[]{}, 37).equals(text)) {
                        listener.setInstallText(StringDecoder.decryptString(new byte[]{}, 250));
                    }
                }
                // An unknown or zero total would divide by zero, so only the text is updated.
                if (totalBytes <= 0) {
                    return;
                }
                // Multiplying before dividing keeps whole percentages, for example 512 of 2048
                // bytes gives 51200 / 2048 = 25.
                long pct = downloadedBytes * 100L / totalBytes;
                NotificationHelper.getInstance().showProgress(pct, appName);
            }
        });
    }

    public void cancelWithStatus(int status) {
        this.status = status;
        ThreadUtils2.runOnMain(new SafeRunnable() {
            @Override
            public void safelyRun() {
                for (BaseAdWidget listener : listeners) {
                    listener.setInstallText(StringDecoder.decryptString(new byte[]{}, 27));
                }
                NotificationHelper.getInstance().dismiss();
            }
        });
        // Calls DownloadManager directly rather than cancelDownload, so retryCounter keeps
        // counting across repeated failures.
        DownloadManager.getInstance().cancel(downloadId);
        PackageChecker.recordInstallStart(downloadUrl);
        // One retry per failure, run on a worker thread after 15000 ms.
        ThreadUtils2.postWorkerDelayed(retryTask, 15000L);
    }

    // Install path for API levels below 24
    private void openInstaller(Context context, String apkPath) {
        Intent intent = new Intent(StringDecoder2.decode(new byte[]{}, 139));
        intent.setDataAndType(
                Uri.parse(StringDecoder2.decode(new byte[]{}, 94) + apkPath),
                StringDecoder2.decode(new byte[]{}, 11));
        // FLAG_ACTIVITY_NEW_TASK, as the context may not be an activity.
        intent.addFlags(268435456);
        context.startActivity(intent);
    }

    public void showWarningToast(String appName) {
        Context context = AdManager2.getInstance().getContext();
        // Without a name or an SDK context no toast is shown.
        if (TextUtils.isEmpty(appName) || context == null) {
            return;
        }
        Toast.makeText(context, StringDecoder2.decode(new byte[]{}, 19) + appName, Toast.LENGTH_SHORT).show();
    }

    public void showToast(String appName) {
        Context context = AdManager2.getInstance().getContext();
        if (TextUtils.isEmpty(appName) || context == null) {
            return;
        }
        Toast.makeText(context, appName + StringDecoder.decryptString(new byte[]{}, 116), Toast.LENGTH_SHORT).show();
    }
}
