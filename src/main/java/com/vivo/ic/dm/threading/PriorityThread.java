/*
 * Thread whose run can first move itself to Android background scheduling priority, chosen by the
 * static boostPriority flag, before running its target. PriorityHandlerThread reads the same flag
 * when it is constructed. The constructors pass straight through to Thread's.
 */
package com.vivo.ic.dm.threading;

import android.os.Process;

import com.vivo.ic.VLog;

import app.crypto.strings.oOOO0o0_2;
import app.crypto.strings.oooooO_2;

public class PriorityThread extends Thread {
    // TAG
    private static final String tag = oooooO_2.oOOO0o0(new byte[]{}, 22);

    // boostPriority
    public static boolean boostPriority = false;

    // Constructors
    public PriorityThread() {
        super();
    }

    public PriorityThread(Runnable runnable) {
        super(runnable);
    }

    public PriorityThread(ThreadGroup group, Runnable runnable) {
        super(group, runnable);
    }

    public PriorityThread(String name) {
        super(name);
    }

    public PriorityThread(ThreadGroup group, String name) {
        super(group, name);
    }

    public PriorityThread(Runnable runnable, String name) {
        super(runnable, name);
    }

    public PriorityThread(ThreadGroup group, Runnable runnable, String name) {
        super(group, runnable, name);
    }

    public PriorityThread(ThreadGroup group, Runnable runnable, String name, long stackSize) {
        super(group, runnable, name, stackSize);
    }

    // run() method
    @Override
    public void run() {
        // The flag is read when the thread starts running, so a change made later does not affect
        // a thread already started.
        if (boostPriority) {
            try {
                // setThreadPriority with one argument changes the calling thread, which here is
                // this thread, since run executes on it.
                android.os.Process.setThreadPriority(Process.THREAD_PRIORITY_BACKGROUND);
            } catch (Exception e) {
                // A failure to change priority is only logged; the target still runs.
                String msg = oOOO0o0_2.oOOO0o0(new byte[]{}, 209) + e.getMessage();
                VLog.i(oOOO0o0_2.oOOO0o0(new byte[]{}, 54), msg);
            }
        }
        // Runs the Runnable given to the constructor; with none it returns at once.
        super.run();
    }
}
