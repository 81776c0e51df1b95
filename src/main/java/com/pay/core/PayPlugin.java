package com.pay.core;

import android.app.Application;
import android.content.Context;

// Base of a pay plug-in: app.pay.PayManager creates the plug-ins named in the pay config by reflection and hands
// them the Application's attachBaseContext and onCreate. A channel of the same pay type waits until its plug-in
// has called onInitFinish.
public abstract class PayPlugin {
    public boolean inited = false;

    public abstract int getPayType();

    /**
     * Both hooks are empty by default; a plug-in overrides the ones it needs.
     */
    public void attachBaseContext(Application app, Context base) {
    }

    public void onCreate(Application app) {
    }

    public boolean isInited() {
        return inited;
    }

    /**
     * Sets the flag isInited reports; nothing in this class clears it.
     */
    public void onInitFinish() {
        inited = true;
    }
}
