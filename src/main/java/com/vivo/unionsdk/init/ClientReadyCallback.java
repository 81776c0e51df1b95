/*
 * Receives the loaded SDK client from a ClientLoader and stores it on the UnionSdkManager, with
 * the loader's own client as the pending client. It then records and reports how long loading
 * took, and posts a ClientReadyRunnable to the UI thread. That runnable carries an
 * InitFinishedListener, which shares this callback's StabilityRecord.
 */
package com.vivo.unionsdk.init;

import android.content.Context;

import com.vivo.unionsdk.dynamic.stability.StabilityReporter;
import com.vivo.unionsdk.dynamic.stability.record.StabilityRecord;
import com.vivo.unionsdk.open.VivoConfigInfo;
import com.vivo.unionsdk.open.shared.ISdkClient;
import com.vivo.unionsdk.utils.LOG;
import com.vivo.unionsdk.utils.ThreadUtils;

import app.crypto.strings.StringDecoder;
import app.crypto.strings.StringDecoder2;

public class ClientReadyCallback implements ClientLoader.Callback2 {
    public final ClientLoader loader;

    public final VivoConfigInfo info;
    public final Context context;
    public final String appId;

    public final StabilityRecord record;

    /**
     * Taken in UnionSdkManager.init just before loadClient, so it is the origin for
     * clientLoadDuration.
     */
    public final long startTime;
    public final UnionSdkManager manager;

    public ClientReadyCallback(UnionSdkManager outer, ClientLoader clientLoader, StabilityRecord stabilityRecord, long startTime, Context ctx,
                        String appId, VivoConfigInfo info) {
        this.manager = outer;
        this.loader = clientLoader;
        this.record = stabilityRecord;
        this.startTime = startTime;
        this.context = ctx;
        this.appId = appId;
        this.info = info;
    }

    @Override
    public void onClientLoaded(ISdkClient iSdkClient, int i) {
        String str = StringDecoder2.decode(new byte[]{}, 98) + iSdkClient.getClass().getClassLoader();
        LOG.d(StringDecoder.decryptString(new byte[]{}, 28), str);

        // The manager's proxy checks sdkClient only to decide whether to log a warning, and
        // getClientClassLoader switches to this client's loader once it is set.
        UnionSdkManager.setSdkClient(this.manager, iSdkClient);
        UnionSdkManager.setPendingClient(this.manager, this.loader.getClient());

        this.record.clientLoadDuration = System.currentTimeMillis() - this.startTime;
        // A second clock read gives the listener its own start. For example, start 1000 and load
        // done at 1500 give clientLoadDuration 500, and initFinishDuration is then counted from
        // about 1500.
        long currentTimeMillis = System.currentTimeMillis();

        StabilityReporter.report(this.context, i, this.record);

        InitFinishedListener callback = new InitFinishedListener(this, currentTimeMillis);

        Runnable runnable = new ClientReadyRunnable(this, callback);
        ThreadUtils.runOnUiThread(runnable);
    }
}
