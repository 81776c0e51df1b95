/*
 * Broadcast receiver that reacts only once, the first time a broadcast finds a network type other
 * than 0. It then marks itself handled and calls ReportManager.onNetworkAvailable followed by
 * flush; later broadcasts only log an error and return.
 */
package com.vivo.mobilead.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.vivo.mobilead.manager.AdManager2;
import com.vivo.mobilead.manager.ReportManager;
import com.vivo.mobilead.util.LogUtil;
import com.vivo.mobilead.util.NetworkUtils;

import app.crypto.strings.StringDecoder;
import app.crypto.strings.StringDecoder2;

public class NetworkChangeReceiver extends BroadcastReceiver {
    /**
     * Per-instance flag that is never reset, so only a new receiver instance can react again.
     */
    private boolean handled = false;

    @Override
    public void onReceive(Context context , Intent intent) {
        LogUtil.logDebug(StringDecoder.decryptString(new byte[] {}, 46) , StringDecoder.decryptString(new byte[] {}, 178));
        if (this.handled) {
            LogUtil.logError(StringDecoder2.decode(new byte[] {}, 132) , StringDecoder.decryptString(new byte[] {}, 101));
            return;
        }
        // Checks the context held by AdManager2, not the context passed to onReceive.
        if (NetworkUtils.getNetworkType2(AdManager2.getInstance().getContext()) != 0) {
            LogUtil.logDebug(StringDecoder.decryptString(new byte[] {}, 132), StringDecoder.decryptString(new byte[] {}, 192));
            this.handled = true;
            ReportManager.getInstance().onNetworkAvailable();
            ReportManager.getInstance().flush();
        }
    }
}
