package com.vivo.unionsdk.ui;

import android.app.Activity;

import java.util.Map;

/** A full-screen SDK page: the delegate with the host's package name at hand. */
public abstract class BaseDialog extends ActivityDelegate {
    protected Activity mActivity;
    protected Map<String, String> mParams;
    protected String mPackageName;

    public BaseDialog(Activity activity, Map<String, String> params) {
        super(activity, params);
        this.mActivity = activity;
        // The same map as params, so it is never null.
        this.mParams = this.params;
        this.mPackageName = activity.getPackageName();
    }

    /** Closes the page. */
    public void dismiss() {
        finish();
    }
}
