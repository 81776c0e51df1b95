// Stand-in for the vendor's service app (the account and pay service on the phone that the SDK binds to), which
// isn't rebuilt here. It can do only what it implements: it takes the game's account and command callbacks and
// keeps the name of each command it is sent; nobody is signed in, so a login page (jump type 2) is closed unsigned
// through the account callback of an old app; nothing is paid, so the missed-order query (QueryOrderCommand, on an
// app new enough for it) answers only the orders that a test's own call marked paid. It has none of the abilities
// that the SDK asks about (by hidden names), unless a test's own call grants them; the commands they allow are kept
// but not acted on.
package com.vivo.serviceapp;

import android.os.Binder;
import android.os.IBinder;
import android.os.RemoteException;

import com.vivo.plugin.aidl.ExecuteServiceAIDL;
import com.vivo.plugin.aidl.IAccountCallBack;
import com.vivo.plugin.aidl.IClient;
import com.vivo.plugin.aidl.IPayAndRechargeCallBack;
import com.vivo.plugin.aidl.ISinglePayCallBack;
import com.vivo.sdkplugin.order.MissOrderResultCallback;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

public class ServiceAppStandIn extends Binder implements ExecuteServiceAIDL {
    public IAccountCallBack account;
    public IClient client;
    public final List<String> commands = new ArrayList<>();
    /** A test's own call: the app answers that it has the abilities the SDK asks about. */
    public boolean abilities;
    private final JSONArray paidOrders = new JSONArray();

    public ServiceAppStandIn() {
        attachInterface(this, DESCRIPTOR);
    }

    /** A test's own call: the order was paid here, but the game has not taken it yet. */
    public void markPaid(String transNo) throws JSONException {
        // the SDK reads an order's fields under its hidden names, which are empty at run time
        paidOrders.put(new JSONObject().put("", transNo));
    }

    @Override
    public IBinder asBinder() {
        return this;
    }

    @Override
    public void registerCallBack(String packageName, IAccountCallBack accountCallBack, IPayAndRechargeCallBack payCallBack,
                                 int orientation, ISinglePayCallBack singlePayCallBack) {
        account = accountCallBack;
    }

    @Override
    public void registerClient(IClient client, String packageName, String appId, int mode, int sdkVersion) {
        this.client = client;
    }

    @Override
    public void registerProcessDeath(IBinder token, String packageName) {
    }

    @Override
    public void doCommand(String commandKey, String jsonArg, String packageName, int sdkVersion) throws RemoteException {
        commands.add(commandKey);
        try {
            if ("JumpCommand".equals(commandKey) && new JSONObject(jsonArg).optInt("jumpType") == 2 && account != null) {
                account.loginCancel();
            } else if ("QueryOrderCommand".equals(commandKey) && client != null) {
                client.doCommandCallback(MissOrderResultCallback.COMMAND_ID,
                        new JSONObject().put("orders", paidOrders.toString()).toString());
            }
        } catch (JSONException e) {
            throw new IllegalArgumentException(e);
        }
    }

    @Override
    public boolean checkApkAbility(String ability, String arg1, String arg2) {
        return abilities;
    }
}
