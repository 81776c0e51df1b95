/*
 * Posts and removes one notification, always under the same id, titled with the app's label and
 * using its icon. On API 26 and later start() must run before show(), because it creates the
 * low-importance channel that the builder names. The showing flag records what this object last
 * did, not what the system displays, so refresh() posts again only between a show() and a hide().
 */
package com.vivo.unionsdk;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.os.Build;

/** The notification that stands for the signed-in game while it is in the background. */
public class NotificationHelper {
    private static final String CHANNEL_ID = "union_sdk";
    private static final int NOTIFICATION_ID = 4771;

    private final Context context;
    private final int appType;
    private final NotificationManager manager;
    private boolean showing;

    public NotificationHelper(Context context, int appType) {
        // The application context lets the helper outlive the activity that created it.
        this.context = context.getApplicationContext();
        this.appType = appType;
        this.manager = (NotificationManager) this.context.getSystemService(Context.NOTIFICATION_SERVICE);
    }

    public void start() {
        if (Build.VERSION.SDK_INT >= 26 && manager != null) {
            manager.createNotificationChannel(new NotificationChannel(CHANNEL_ID,
                    context.getApplicationInfo().loadLabel(context.getPackageManager()), NotificationManager.IMPORTANCE_LOW));
        }
    }

    public boolean isShowing() {
        return showing;
    }

    public void show() {
        if (manager == null) {
            return;
        }
        Notification.Builder builder = Build.VERSION.SDK_INT >= 26
                ? new Notification.Builder(context, CHANNEL_ID) : new Notification.Builder(context);
        int icon = context.getApplicationInfo().icon;
        // A zero icon id means the app declares no icon; the platform's default app icon is used
        // so the builder still has the small icon the system requires.
        builder.setSmallIcon(icon != 0 ? icon : android.R.drawable.sym_def_app_icon)
                .setContentTitle(context.getApplicationInfo().loadLabel(context.getPackageManager()))
                .setOngoing(appType == 0);
        // Reusing one id makes each show() replace the earlier notification instead of adding a
        // second one.
        manager.notify(NOTIFICATION_ID, builder.build());
        showing = true;
    }

    public void hide() {
        if (manager != null) {
            manager.cancel(NOTIFICATION_ID);
        }
        // Cleared even when the manager is missing, so refresh() won't show the notification
        // again.
        showing = false;
    }

    public void refresh() {
        if (showing) {
            show();
        }
    }

    public void reset() {
        hide();
    }
}
