/*
 * Buffers reflective SDK calls until a client is set, then replays them one at a time on the UI
 * thread. init stores the client, hands initSdk to the UI thread and then starts draining. enqueue
 * adds a call and triggers the same drain. Calls queued before init stay pending because dispatch
 * schedules nothing while sdkClient is null.
 */
package com.vivo.unionsdk.dynamic.invoke;

import android.content.Context;

import com.vivo.unionsdk.init.UnionSdkManager;
import com.vivo.unionsdk.open.InitCallback;
import com.vivo.unionsdk.open.SdkInitCallback;
import com.vivo.unionsdk.open.shared.ISdkClient;
import com.vivo.unionsdk.utils.LOG;
import com.vivo.unionsdk.utils.SafetyTask;
import com.vivo.unionsdk.utils.ThreadUtils;

import java.util.Map;
import java.util.concurrent.ArrayBlockingQueue;

import app.crypto.strings.StringDecoder;
import app.crypto.strings.StringDecoder2;

public class InvokeQueue {
    /**
     * Set only by init; while it is null, dispatch posts no task, so queued calls wait.
     */
    private ISdkClient sdkClient;
    /**
     * Bounded at 100; once 100 calls are waiting, offer in enqueue returns false and the new call
     * is not kept.
     */
    private ArrayBlockingQueue<ReflectCall> pending = new ArrayBlockingQueue<>(100);

    public void init(ISdkClient sdkClient, Context context, String appId, Map<String,String> params,
                     SdkInitCallback initCallback, InitCallback iInitCallback) {
        this.sdkClient = sdkClient;
        initOnUiThread(context, appId, params, initCallback, iInitCallback);
        // Starts draining any calls that were enqueued before the client existed.
        dispatch();
    }

    private void initOnUiThread(Context context, String appId, Map<String, String> params,
                                SdkInitCallback initCallback, InitCallback iInitCallback) {
        ThreadUtils.runOnUiThread(new SafetyTask() {
            @Override
            public void doTask() {
                try {
                    LOG.d(StringDecoder2.decode(new byte[]{}, 168),
                            StringDecoder.decode(new byte[]{}, 141));
                    sdkClient.initSdk(context, appId, params, initCallback, iInitCallback);
                } catch (Throwable e) {
                    LOG.e(StringDecoder2.decode(new byte[]{}, 175),
                            StringDecoder.decode(new byte[]{}, 67));
                    UnionSdkManager.getInstance().getProxyClient().onCrash(e);
                }
            }
        });
    }

    public void enqueue(ReflectCall reflectCall) {
        pending.offer(reflectCall);
        dispatch();
    }

    // Runs one queued call per UI-thread pass, then schedules the next one
    private void dispatch() {
        LOG.d(StringDecoder.decode(new byte[]{}, 136),
                StringDecoder.decode(new byte[]{}, 214));
        if (!pending.isEmpty() && sdkClient != null) {
            LOG.d(StringDecoder.decode(new byte[]{}, 113),
                    StringDecoder.decode(new byte[]{}, 224));
            ThreadUtils.runOnUiThread(new SafetyTask() {
                @Override
                public void doTask() {
                    // Checked again on the UI thread because another posted pass may have emptied
                    // the queue after this task was scheduled.
                    if (!pending.isEmpty()) {
                        ReflectCall reflectCall = pending.poll();
                        reflectCall.invoke(sdkClient);
                    }
                    // Stops the chain once the queue is empty; otherwise the next call runs in a
                    // separate UI-thread task rather than inside this one.
                    dispatch();
                }
            });
        }
    }
}
