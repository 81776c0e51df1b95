package com.download.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import java.io.File;

import app.event.notification.NotificationHelper;
import app.util.FileOpener;

/**
 * Receives the click on a download notification: opens the file once its download is complete.
 */
public class DownloadReceiver extends BroadcastReceiver {
    // The notification's extra holding the download address (its name is hidden, so empty at run time).
    static final String EXTRA_URL = "";

    @Override
    public void onReceive(Context context, Intent intent) {
        String url = intent.getStringExtra(EXTRA_URL);
        // Without an address in the intent there is nothing to look up.
        if (url == null) {
            return;
        }
        File file = NotificationHelper.getInstance(context).getFile(url);
        // A file not yet downloaded, or deleted since, leaves the click without effect.
        if (file != null && file.exists()) {
            FileOpener.openFile(context, file);
        }
    }
}
