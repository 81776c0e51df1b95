/*
 * Copies the game's settings into the manager's shared config params, then starts the client
 * launcher with those params.
 */
package com.vivo.unionsdk.init;

/** Starts the loaded client and lets the queued calls through to it. */
public class ClientReadyRunnable implements Runnable {
    private final ClientReadyCallback outer;
    private final InitFinishedListener listener;

    public ClientReadyRunnable(ClientReadyCallback outer, InitFinishedListener listener) {
        this.outer = outer;
        this.listener = listener;
    }

    @Override
    public void run() {
        UnionSdkManager manager = outer.manager;
        // This must come before init so the launcher sees these keys. The init callback is not in
        // the string map, so it is passed as its own argument.
        outer.info.appendToMap(UnionSdkManager.getConfigParams(manager));
        UnionSdkManager.getClientLauncher(manager).init(UnionSdkManager.getSdkClient(manager), outer.context,
                outer.appId, UnionSdkManager.getConfigParams(manager), listener, outer.info.getInitCallback());
    }
}
