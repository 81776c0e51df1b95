/*
 * Keeps one ongoing download-progress notification under a fixed id. Each showProgress call
 * replaces the previous notification, and dismiss removes it. Both do nothing when no context is
 * set.
 */
package com.vivo.mobilead.cache;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.os.Build;

import com.vivo.mobilead.manager.AdManager2;

/** The progress notification of the advertised app's download. */
public class NotificationHelper {
    private static final NotificationHelper INSTANCE = new NotificationHelper();
    private static final String CHANNEL = "ad_download";
    private static final int ID = 0x5AD0;

    public static NotificationHelper getInstance() {
        return INSTANCE;
    }

    public void showProgress(long percent, String appName) {
        NotificationManager manager = manager();
        if (manager == null) {
            return;
        }
        Context context = AdManager2.getInstance().getContext();
        Notification.Builder builder;
        if (Build.VERSION.SDK_INT >= 26) {
            // From API 26 a channel is required. Creating it again on every call leaves an
            // existing channel's importance as it was.
            manager.createNotificationChannel(new NotificationChannel(CHANNEL, CHANNEL, NotificationManager.IMPORTANCE_LOW));
            builder = new Notification.Builder(context, CHANNEL);
        } else {
            builder = new Notification.Builder(context);
        }
        // The percent is clamped to 0..100 before the int cast, so 150 shows as 100 and -5 as 0.
        builder.setSmallIcon(android.R.drawable.stat_sys_download)
                .setContentTitle(appName == null ? "" : appName)
                .setProgress(100, (int) Math.max(0, Math.min(100, percent)), false)
                .setOngoing(true);
        // Notifying with the same id updates the shown notification in place rather than adding a
        // second one.
        manager.notify(ID, builder.build());
    }

    public void dismiss() {
        NotificationManager manager = manager();
        if (manager != null) {
            manager.cancel(ID);
        }
    }

    private static NotificationManager manager() {
        Context context = AdManager2.getInstance().getContext();
        return context == null ? null : (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
    }
}
