/*
 * A process-wide singleton that sends commands to the service app and routes command ids coming
 * back to the callback registered for each id. init must run before incoming commands arrive,
 * because it stores the application context handed to every callback and registers the three
 * built-in callbacks. Outgoing commands go through the AIDL interface of the current invoker when
 * it is a RemoteServiceClient with a live service. Otherwise they are handed to that client to
 * send on its own, or logged and dropped when the invoker is of another type or null.
 */
package com.vivo.unionsdk.cmd;

import android.content.Context;
import android.os.RemoteException;
import android.util.SparseArray;

import com.vivo.plugin.aidl.ExecuteServiceAIDL;
import com.vivo.sdkplugin.order.MissOrderResultCallback;
import com.vivo.sdkplugin.pay.PayInfoCallback2;
import com.vivo.sdkplugin.pay.ResultCallback;
import com.vivo.unionsdk.service.BaseSdkClient;
import com.vivo.unionsdk.service.RemoteServiceClient;
import com.vivo.unionsdk.utils.LOG;

/** Sends commands to the vendor's service app and hands its commands to their callbacks. */
public class CommandClient {
    private static final CommandClient instance = new CommandClient();
    private static final int SDK_VERSION = 4771;

    /**
     * Keyed by each callback's command id; registering a second callback with the same id replaces
     * the first.
     */
    private final SparseArray<Callback> callbacks = new SparseArray<>();
    private Context context;
    private BaseSdkClient invoker;

    public static CommandClient getInstance() {
        return instance;
    }

    public synchronized void init(Context context) {
        this.context = context.getApplicationContext();
        register(new ResultCallback());
        register(new PayInfoCallback2());
        register(new MissOrderResultCallback());
    }

    private void register(Callback callback) {
        callbacks.put(callback.getCommandId(), callback);
    }

    public synchronized void onInvokerChanged(BaseSdkClient invoker) {
        this.invoker = invoker;
    }

    private ExecuteServiceAIDL service() {
        // Any invoker that isn't a RemoteServiceClient, null included, counts as having no
        // service.
        return invoker instanceof RemoteServiceClient ? ((RemoteServiceClient) invoker).getAidlService() : null;
    }

    public void sendCommandToServer(String packageName, BaseCommand command) {
        ExecuteServiceAIDL service = service();
        if (service == null) {
            if (invoker instanceof RemoteServiceClient) {
                ((RemoteServiceClient) invoker).sendCommand(command);
            } else {
                LOG.w("CommandClient", "no service connection, dropped " + command);
            }
            return;
        }
        try {
            service.doCommand(command.getCommandKey(), command.getJsonArg(), packageName, SDK_VERSION);
        } catch (RemoteException e) {
            // After a remote failure the command is handed to the client to send on its own.
            LOG.e("CommandClient", "send failed " + command, e);
            ((RemoteServiceClient) invoker).sendCommand(command);
        }
    }

    /** Whether the connected service app has the named ability; false without a connection. */
    public boolean checkApkAbility(String ability) {
        ExecuteServiceAIDL service = service();
        if (service == null) {
            return false;
        }
        try {
            return service.checkApkAbility(ability, null, null);
        } catch (RemoteException e) {
            return false;
        }
    }

    public void onReceiveServerCommand(int command, String params, boolean fromServer) {
        Callback callback;
        synchronized (this) {
            // Only the lookup is locked; the callback runs outside the lock, so a slow callback
            // doesn't hold up init or onInvokerChanged.
            callback = callbacks.get(command);
        }
        if (callback == null) {
            LOG.w("CommandClient", "no handler for command " + command);
            return;
        }
        boolean readable = callback.setParams(params);
        // The callback gets true only when the command came from the server and its JSON was
        // readable; an unreadable payload still runs the callback, with false.
        callback.doExec(context, fromServer && readable);
    }
}
