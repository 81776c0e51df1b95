package com.vivo.unionsdk.account.lifecycle;

/** Told each new state of the game's activity lifecycle (1..7, see {@link ActivityTracker}). */
public interface ActivityStateListener {
    /**
     * Called with each new state, numbered as ActivityTracker numbers them.
     */
    void onStateChanged(int state);
}
