package com.vivo.ic.dm.threading;

import android.os.HandlerThread;
import android.os.Process;

import com.vivo.ic.VLog;

import app.crypto.strings.oOOO0o0_2;

public class PriorityHandlerThread extends HandlerThread {
    // Unused tag
    private static final String tag = null;

    // Constructor to set priority based on boostPriority
    public PriorityHandlerThread(String name) {
        super(name, shouldBoostPriority(name) ? Process.THREAD_PRIORITY_BACKGROUND : 0);
    }

    // Check if priority should be boosted
    private static boolean shouldBoostPriority(String name) {
        // Get boostPriority from PriorityThread
        boolean boostPriority = PriorityThread.boostPriority;

        // Log the boostPriority value and name
        String msg = oOOO0o0_2.oOOO0o0(new byte[]{}, 196) + boostPriority
                + oOOO0o0_2.oOOO0o0(new byte[]{}, 7) + name;
        VLog.d(oOOO0o0_2.oOOO0o0(new byte[]{}, 22), msg);

        // Return boostPriority
        return boostPriority;
    }

    public PriorityHandlerThread(String name, int priority) {
        super(name, priority);
    }
}
