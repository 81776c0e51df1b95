/*
 * Shows and updates download notifications, one per download URL, through a single helper created
 * with the first context it receives. showNotification derives a notification id from the URL,
 * stores it, builds either a custom-view or a plain builder, and posts it. updateProgress and
 * onDownloadComplete change that builder and repost it under the URL's stored id, and
 * onDownloadComplete also records the finished file for getFile. The builder and remote views are
 * single fields, so these updates always act on whichever builder the latest showNotification
 * prepared. cancel clears a URL's id, notification and file.
 */
package app.event.notification;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.text.TextUtils;
import android.view.View;
import android.widget.RemoteViews;

import androidx.core.app.NotificationCompat;

import com.download.receiver.DownloadReceiver;
import com.jh.bjhcrmj.vivo.R;

import java.io.File;
import java.util.HashMap;

import app.crypto.strings.StringDecoder;
import app.crypto.strings.StringDecoder2;

/**
 * 管理下载进度通知的单例帮助类，按下载地址记录通知 id 以及下载完成的文件。
 */

public class NotificationHelper {
    public Context context;

    public Notification notification;
    public NotificationCompat.Builder builder;
    public NotificationManager notificationManager;
    public RemoteViews remoteViews;
    /**
     * Maps download URL to its notification id, stored as a decimal string and turned back into an
     * int with Integer.parseInt when reposting.
     */
    public HashMap<String, String> notificationIds;
    /**
     * Filled only by onDownloadComplete and read by getFile; a URL with no entry yields null.
     */
    public HashMap<String, File> downloadedFiles;
    public static NotificationHelper instance;
    public int iconResId = R.drawable.notification_icon;

    public NotificationHelper(Context context) {
        //获得NotificationManager的对象
        notificationManager = (NotificationManager) context.getSystemService(StringDecoder2.decode(new byte[]{}, 213));
        this.context = context;
        notificationIds = new HashMap<>();
        downloadedFiles = new HashMap<>();
    }

    /**
     * Lazy and unsynchronized: the context from the first call is kept, and contexts passed later
     * are ignored.
     */
    public static NotificationHelper getInstance(Context context) {
        if (instance == null) {
            instance = new NotificationHelper(context);
        }
        return instance;
    }

    /**
     * hashBytes keeps its result below 2^28, so the int cast gives a non-negative id; for the URL
     * "ab" the id is 1650.
     */
    public final int hashId(String id) {
        long code = hashBytes(id.getBytes());
        long mask = 0xFFFFFFFF;
        return (int) (code & mask);
    }

    /**
     * countBit is treated as a percentage, since the progress maximum is 100.
     */
    public void updateProgress(int countBit, String url) {
        if (null != notificationManager && null != builder) {
            // Custom views exist only after a style 2 showNotification; here the bar is shown and
            // the text hidden, while the plain builder shows the value as text.
            if (null != remoteViews) {
                remoteViews.setViewVisibility(R.id.notification_progress, View.VISIBLE);
                remoteViews.setViewVisibility(R.id.notification_content, View.GONE);
                remoteViews.setProgressBar(R.id.notification_progress, 100, countBit, false);//进度更新
            } else {
                builder.setContentText(countBit + StringDecoder.decryptString(new byte[]{}, 208));
                builder.setProgress(100, countBit, false);//进度更新
                if (countBit >= 100) {
                    builder.setContentText(StringDecoder2.decode(new byte[]{}, 83));
                }
            }
            // A URL that was never shown has no stored id, so nothing is reposted for it.
            String idToCancel = notificationIds.get(url);
            if (!TextUtils.isEmpty(idToCancel)) {
                notificationManager.notify(Integer.parseInt(idToCancel), builder.build());
            }
        }
    }

    /**
     * An empty URL returns before anything is stored or posted, because the id is derived from the
     * URL.
     */
    public void showNotification(String title, String msg, String url, int id, int style) {
        if (TextUtils.isEmpty(url)) {
            return;
        }
        int hashId = hashId(url);
        notificationIds.put(url, String.valueOf(hashId));
        // Style 3 leaves builder and remoteViews untouched, so it needs an earlier call that built
        // them; any other style drops the custom views so later updates use the plain builder.
        if (style == 2) {//带自定义进度视图
            builder = buildProgressBuilder(context, hashId, title, msg, url, iconResId, id);
        } else if (style == 3) {//沿用当前的builder
        } else {
            remoteViews = null;
            builder = buildSimpleBuilder(context, hashId, title, msg, url, iconResId, id);
        }
        notification = builder.build();
        // Cancelling the same id before notify removes an earlier progress bar for this URL, so
        // repeated calls do not stack several of them.
        cancelNotification(hashId);//在创建新的进度条之前，把先前的清除，否则会出现多个进度条的异常
        notificationManager.notify(hashId, notification);
    }

    /**
     * versionCode receives the id argument of showNotification; it travels to DownloadReceiver as
     * an intent extra.
     */
    public final NotificationCompat.Builder buildProgressBuilder(Context context, int notificationId, String title, String msg, String downloadUrl, int iconResId, int versionCode) {
        //自定义视图
        remoteViews = new RemoteViews(context.getPackageName(), R.layout.notification_style);
        //设置图标
        remoteViews.setImageViewResource(R.id.notification_image, iconResId);
        //设置标题
        remoteViews.setTextViewText(R.id.notification_title, title);
        //设置默认详细信息
        remoteViews.setTextViewText(R.id.notification_content, msg);
        Intent intent = new Intent(context, DownloadReceiver.class);
        intent.setAction(StringDecoder2.decode(new byte[]{}, 242));
        intent.putExtra(StringDecoder.decryptString(new byte[]{}, 155), versionCode);
        intent.putExtra(StringDecoder2.decode(new byte[]{}, 224), notificationId);
        intent.putExtra(StringDecoder2.decode(new byte[]{}, 30), downloadUrl);
        // Using the notification id as the request code keeps each URL's PendingIntent separate,
        // and FLAG_UPDATE_CURRENT replaces the extras of an existing one.
        PendingIntent pendingIntent = PendingIntent.getBroadcast(context, notificationId, intent, PendingIntent.FLAG_UPDATE_CURRENT);
        // On API 26 and above each notification gets its own silent minimum-importance channel
        // whose id is the notification id string, matching the builder's channel id below.
        if (Build.VERSION.SDK_INT >= 26) {
            /* 创建通知通道，id,通知名称，展示通知 */
            NotificationChannel channel = new NotificationChannel(String.valueOf(notificationId), title, NotificationManager.IMPORTANCE_MIN);
            //设置渠道描述
            channel.setDescription(msg);
            //关闭震动
            channel.enableVibration(false);
            //关闭声音
            channel.setSound(null, null);
            //清除震动模式
            channel.setVibrationPattern(null);
            //创建通知渠道
            notificationManager.createNotificationChannel(channel);
        }
        // The custom views are set both as the custom content view and through the older
        // setContent call; all later progress changes are made on remoteViews.
        NotificationCompat.Builder notification = new NotificationCompat.Builder(context, String.valueOf(notificationId))
                //通知栏标题
                .setContentTitle(title)
                //通知栏内容
                .setContentText(msg)
                //通知栏icon
                .setSmallIcon(iconResId)
                //通知产生的时间，会在通知信息里显示
                .setWhen(System.currentTimeMillis())
                //设置渠道
                .setChannelId(String.valueOf(notificationId))
                //设置大图标
                .setLargeIcon(BitmapFactory.decodeResource(context.getResources(), iconResId))
                //设置点击通知时发出的广播
                .setContentIntent(pendingIntent)
                //设置优先级
                .setPriority(NotificationCompat.PRIORITY_LOW)
                //设置自定义视图
                .setCustomContentView(remoteViews)
                //通过旧接口同样设置自定义视图
                .setContent(remoteViews)
                //锁屏时可见
                .setVisibility(NotificationCompat.VISIBILITY_PUBLIC)
                //设置为常驻通知
                .setOngoing(true)
                //设置自动取消
                .setAutoCancel(true);
        return notification;
    }

    /**
     * Does nothing when no builder was ever created; in that case the file is not recorded either.
     */
    public void onDownloadComplete(File file, String downloadUrl) {
        if (null != notificationManager && null != builder) {
            if (null != remoteViews) {
                remoteViews.setViewVisibility(R.id.notification_progress, View.GONE);
                remoteViews.setTextViewText(R.id.notification_title, StringDecoder2.decode(new byte[]{}, 13));
                remoteViews.setViewVisibility(R.id.notification_content, View.VISIBLE);
                remoteViews.setProgressBar(R.id.notification_progress, 100, 100, false);//完成进度100%
            } else {
                builder.setContentText(StringDecoder.decryptString(new byte[]{}, 154));
                builder.setProgress(100, 100, false);//完成进度100%
            }
            // The stored id replaces this default only when the URL is non-empty and was shown
            // before.
            String idToCancel = StringDecoder2.decode(new byte[]{}, 40);
            if (notificationIds != null && !TextUtils.isEmpty(downloadUrl) && notificationIds.containsKey(downloadUrl)) {
                idToCancel = notificationIds.get(downloadUrl);
            }
            if (!TextUtils.isEmpty(idToCancel)) {
                notificationManager.notify(Integer.parseInt(idToCancel), builder.build());
            }
            // Lets getFile return the finished file for this URL until cancel removes it.
            downloadedFiles.put(downloadUrl, file);
        }
    }

    /**
     * Same intent extras and channel setup as buildProgressBuilder, but progress is shown by the
     * builder itself instead of a custom layout.
     */
    public final NotificationCompat.Builder buildSimpleBuilder(Context context, int notificationId, String title, String msg, String downloadUrl, int iconResId, int versionCode) {
        Intent intent = new Intent(context, DownloadReceiver.class);
        intent.setAction(StringDecoder2.decode(new byte[]{}, 229));
        intent.putExtra(StringDecoder.decryptString(new byte[]{}, 243), versionCode);
        intent.putExtra(StringDecoder.decryptString(new byte[]{}, 216), notificationId);
        intent.putExtra(StringDecoder2.decode(new byte[]{}, 159), downloadUrl);
        PendingIntent pendingIntent = PendingIntent.getBroadcast(context, notificationId, intent, PendingIntent.FLAG_UPDATE_CURRENT);
        /* 创建通知通道，id,通知名称，展示通知 */
        if (Build.VERSION.SDK_INT >= 26) {
            NotificationChannel channel = new NotificationChannel(String.valueOf(notificationId), title, NotificationManager.IMPORTANCE_MIN);
            //设置渠道描述
            channel.setDescription(msg);
            //关闭震动
            channel.enableVibration(false);
            //关闭声音
            channel.setSound(null, null);
            //清除震动模式
            channel.setVibrationPattern(null);
            //创建通知渠道
            notificationManager.createNotificationChannel(channel);
        }
        // setOnlyAlertOnce keeps the frequent reposts from updateProgress from alerting again
        // after the first post.
        NotificationCompat.Builder notification = new NotificationCompat.Builder(context, String.valueOf(notificationId))
                //通知栏标题
                .setContentTitle(title)
                //通知栏内容
                .setContentText(msg)
                //通知栏icon
                .setSmallIcon(iconResId)
                //通知产生的时间，会在通知信息里显示
                .setWhen(System.currentTimeMillis())
                //设置大图标
                .setLargeIcon(BitmapFactory.decodeResource(context.getResources(), iconResId))
                //设置点击通知时发出的广播
                .setContentIntent(pendingIntent)
                .setPriority(NotificationCompat.PRIORITY_LOW)
                .setDefaults(8)
                //锁屏时可见
                .setVisibility(NotificationCompat.VISIBILITY_PUBLIC)
                //设置为常驻通知
                .setOngoing(true)
                //设置通知不会重复提示
                .setOnlyAlertOnce(true)
                //设置自动取消
                .setAutoCancel(true);
        return notification;
    }

    /**
     * Takes the numeric id, not the URL.
     */
    public void cancelNotification(int notificationId) {
        if (null != notificationManager) {
            notificationManager.cancel(notificationId);
            notificationIds.remove(String.valueOf(notificationId));
        }
    }

    /**
     * 计算字节数组的哈希值（ELF 风格的移位异或哈希）
     */
    public long hashBytes(byte[] bytes) {
        // m stays below 2^28 between bytes, so the shift plus one byte fits in 32 bits and g can
        // only hold bits 28 to 31.
        long m = 0;
        long g = 0;
        for (int i = 0, len = bytes.length; i < len; i++) {
            m = (m << 4) + (0xFF & bytes[i]);
            // When any of the top four bits is set, they are folded into bits 4 to 7 and then
            // cleared; for "ab", m is 97 and then 97 * 16 + 98 = 1650, so no folding happens.
            if ((g = m & 0xF0000000) != 0) {
                m ^= g >> 24;
                m ^= g;
            }
        }
        return m;
    }

    /**
     * Returns null for a URL whose download completion was not recorded.
     */
    public File getFile(String url) {
        return downloadedFiles.get(url);
    }

    public void cancel(String url) {
        if (null != notificationManager) {
            String idToCancel = notificationIds.get(url);
            if (!TextUtils.isEmpty(idToCancel)) {
                notificationManager.cancel(Integer.parseInt(idToCancel));
                notificationIds.remove(url);
            }
            // The file entry is removed even when the URL had no stored id.
            downloadedFiles.remove(url);
        }
    }

}
