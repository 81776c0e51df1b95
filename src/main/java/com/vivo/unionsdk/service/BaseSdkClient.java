package com.vivo.unionsdk.service;

import android.content.Context;

/** A connection task to the vendor's service app; tells its callback how the connection ended. */
public abstract class BaseSdkClient {
    protected Context context;
    protected String appId;
    protected int mode;
    protected Callback2 callback;

    public BaseSdkClient(Context context, String appId, int mode, Callback2 callback) {
        // Only the application context is held, so a task that outlives an activity does not keep
        // it.
        this.context = context.getApplicationContext();
        this.appId = appId;
        this.mode = mode;
        this.callback = callback;
    }

    public abstract void startBinding();

    public void start() {
        startBinding();
    }

    /** Results of a cancelled task are no longer passed on. */
    public void cancel() {
        // Subclasses must check callback for null before reporting, since cancel can clear it at
        // any time.
        callback = null;
    }

    /** 0: connected; otherwise the connection failed. */
    public interface Callback2 {
        void onConnectResult(int result);
    }
}
