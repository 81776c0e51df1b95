package com.vivo.ic.dm.threading;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.SystemClock;

import com.vivo.ic.VLog;

import app.crypto.strings.oOOO0o0_2;
import app.crypto.strings.oooooO_2;

public class IdleQuitHandler extends Handler {
    // Define tag and set debug to true
    private static final String tag = null;
    private static final boolean debug = true;

    // Define idleTimeoutMs and MSG_QUIT
    private static final int idleTimeoutMs = 10 * 1000; // 10 seconds
    private static final int MSG_QUIT = -27;

    // Define quitting and lastMessageTime
    private boolean quitting = false;
    private long lastMessageTime = -1;

    // Define threadName
    private final String threadName;

    public IdleQuitHandler(String threadName, Looper looper) {
        super(looper);
        this.threadName = threadName;
        log(oOOO0o0_2.oOOO0o0(new byte[]{}, 45));
    }

    // Schedule quit
    private void scheduleQuit() {
        if (quitting) {
            return;
        }

        // Get idleMillis and log
        long idleMillis = SystemClock.uptimeMillis() - lastMessageTime;
        log(oooooO_2.oOOO0o0(new byte[]{}, 84) + idleMillis
                + oOOO0o0_2.oOOO0o0(new byte[]{}, 30));

        // Remove MSG_QUIT and send delayed message
        if (idleMillis >= 0) {
            removeMessages(MSG_QUIT);
            sendEmptyMessageDelayed(MSG_QUIT, idleTimeoutMs);
        }
    }

    @Override
    public void dispatchMessage(Message msg) {
        // Log msg.what
        log(oOOO0o0_2.oOOO0o0(new byte[]{}, 40) + msg.what);

        // Call super.dispatchMessage
        super.dispatchMessage(msg);

        // Schedule quit
        scheduleQuit();
    }

    @Override
    public void handleMessage(Message msg) {
        // Log msg.what
        log(oooooO_2.oOOO0o0(new byte[]{}, 176) + msg.what);

        // Handle MSG_QUIT
        if (msg.what == MSG_QUIT) {
            // Remove handler
            HandlerThreadManager.getInstance().removeHandler(threadName);

            // Remove pending quit messages
            removeMessages(MSG_QUIT);

            // Quit
            quitting = true;
        } else {
            // Call super.handleMessage
            super.handleMessage(msg);
        }
    }

    @Override
    public boolean sendMessageAtTime(Message msg, long uptimeMillis) {
        // Log msg.what
        log(oooooO_2.oOOO0o0(new byte[]{}, 106) + msg.what);

        // Update lastMessageTime and remove MSG_QUIT
        if (msg.what != MSG_QUIT && lastMessageTime < uptimeMillis) {
            lastMessageTime = uptimeMillis;
            removeMessages(MSG_QUIT);
        }

        // Call super.sendMessageAtTime
        return super.sendMessageAtTime(msg, uptimeMillis);
    }

    private void log(String msg) {
        String msg1 = threadName + oooooO_2.oOOO0o0(new byte[]{}, 185) + msg;
        if (debug) {
            VLog.d(oooooO_2.oOOO0o0(new byte[]{}, 85), msg1);
        }
    }
}
