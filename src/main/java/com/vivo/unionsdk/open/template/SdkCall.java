/*
 * Builds a named call with an optional context and callback, then sends itself through the
 * manager's proxy client to ISdkClient.doCall.
 */
package com.vivo.unionsdk.open.template;

import android.content.Context;

import com.vivo.unionsdk.init.UnionSdkManager;

/** A named call handed to the client through {@code ISdkClient.doCall}. */
public class SdkCall {
    private final String call;
    private Context context;
    private SdkCallback callback;

    /**
     * Private, so instances come only from newCall, and the name is fixed for the object's life.
     */
    private SdkCall(String call) {
        this.call = call;
    }

    public static SdkCall newCall(String call) {
        return new SdkCall(call);
    }

    public SdkCall withContext(Context context) {
        this.context = context;
        return this;
    }

    public SdkCall setCallback(SdkCallback callback) {
        this.callback = callback;
        return this;
    }

    /**
     * Context and callback stay null unless set first. Each call() sends the same object again.
     */
    public void call() {
        UnionSdkManager.getInstance().getProxyClient().doCall(this);
    }

    public String getCall() {
        return call;
    }

    public Context getContext() {
        return context;
    }

    public SdkCallback getCallback() {
        return callback;
    }
}
