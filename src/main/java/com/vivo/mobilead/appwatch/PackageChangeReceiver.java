/*
 * Forwards one specific package broadcast action to AppStateTracker, which decides whether a popup
 * is shown.
 */
package com.vivo.mobilead.appwatch;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import app.crypto.strings.StringDecoder2;

public class PackageChangeReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) { // getSchemeSpecificPart() 为应用包名
        // Other actions and intents without a data URI are dropped before reaching the tracker.
        if (intent.getAction() == null || !intent.getAction().equals(StringDecoder2.decode(new byte[] {}, 123))) {
            return;
        }
        if (intent.getData() == null) {
            return;
        }
        AppStateTracker.getInstance().handlePackageEvent(intent.getData().getSchemeSpecificPart());
    }
}
