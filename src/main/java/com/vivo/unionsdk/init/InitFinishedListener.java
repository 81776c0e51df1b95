/*
 * Runs when SDK initialisation completes. It forwards to the callback registered on
 * UnionSdkManager, if any, then stores in the shared StabilityRecord the time elapsed since the
 * client finished loading, and logs the record.
 */
package com.vivo.unionsdk.init;

import com.vivo.unionsdk.open.SdkInitCallback;
import com.vivo.unionsdk.utils.LOG;

import app.crypto.strings.StringDecoder;
import app.crypto.strings.StringDecoder2;

public class InitFinishedListener implements SdkInitCallback {
    public final ClientReadyCallback outer;
    public final long startTime;

    public InitFinishedListener(ClientReadyCallback outer, long startTime) {
        this.outer = outer;
        this.startTime = startTime;
    }

    @Override
    public void onInitFinished() {
        // The callback is null when setInitCallback was never called, and then only the timing is
        // recorded.
        if (UnionSdkManager.getInitCallback(this.outer.manager) != null) {
            UnionSdkManager.getInitCallback(this.outer.manager).onInitFinished();
        }
        // Measured after the registered callback returns, so its running time is included in
        // initFinishDuration.
        this.outer.record.initFinishDuration = System.currentTimeMillis() - this.startTime;

        String str = StringDecoder2.decode(new byte[] {}, 28) + String.valueOf(this.outer.record);
        LOG.d(StringDecoder.decryptString(new byte[] {}, 244), str);
    }
}
