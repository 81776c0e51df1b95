/*
 * Runs a service update for the host app and tracks its progress as an integer state. start() sets
 * the state to 2 and calls startUpdate, which picks RemoteServiceClient or DirectUpdateTask from
 * the installed version code and the type. The chosen task reports back through onConnectResult.
 * Each reported result goes to setState, which notifies UnionSdkManager, may show a toast and
 * sends a report.
 */
package com.vivo.unionsdk.service;

import android.content.Context;
import android.widget.Toast;

import com.vivo.unionsdk.Constants;
import com.vivo.unionsdk.account.ConfigManager;
import com.vivo.unionsdk.account.UnionSdkManager;
import com.vivo.unionsdk.pkg.ClientVerifier;
import com.vivo.unionsdk.report.ReportUtils;
import com.vivo.unionsdk.utils.Helpers;
import com.vivo.unionsdk.utils.LOG;

import java.util.HashMap;

import app.crypto.strings.StringDecoder;
import app.crypto.strings.StringDecoder2;

public class UpgradeManager implements BaseSdkClient.Callback2 {
    /** 是否支持静默更新 */
    private boolean canUseSilentUpdate = false;

    private Context context;
    /**
     * Starts at 1. start() sets it to 2, startUpdate(false) stores 5, and every other value comes
     * from onConnectResult.
     */
    private int state = 1;
    private BaseSdkClient updateTask;
    private String url;
    private int type;

    public UpgradeManager(Context context, String url, int type) {
        this.context = context.getApplicationContext();
        this.url = url;
        this.type = type;
    }

    /** 获取服务更新状态 */
    public int getState() {
        return state;
    }

    /** 获取当前更新任务 */
    public BaseSdkClient getUpdateTask() {
        return updateTask;
    }

    public void start() {
        // A repeated start() while the state is 2 only logs, so no second task is built; the state
        // only leaves 2 through setState.
        if (state == 2) {
            LOG.w(StringDecoder.decode(new byte[]{}, 131), StringDecoder2
                    .decode(new byte[]{}, 15));
            return;
        }
        state = 2;
        startUpdate(true);
    }

    private void setState(int state) {
        this.state = state;
        UnionSdkManager.getInstance().onServiceInit(this.state);
        // States 3 and 4 show a toast only when Helpers.isVivoMobile() returns false.
        if ((state == 3 || state == 4)
                && !Helpers.isVivoMobile()) {
            Toast.makeText(context, Constants
                    .getString(StringDecoder2.decode(new byte[]{}, 194)), Toast.LENGTH_SHORT).show();
        }

        HashMap<String, String> map = new HashMap<>();
        map.put(StringDecoder2.decode(new byte[]{}, 92), StringDecoder.decode(new byte[]{}, 235));
        map.put(StringDecoder2.decode(new byte[]{}, 183), String.valueOf(this.state));
        ReportUtils.reportWithSource(map, context, type, context.getPackageName(), null);
    }

    /**
     * @param silencedUpdate 是否是静默更新
     */
    public void startUpdate(boolean silencedUpdate) {
        LOG.i(StringDecoder.decode(new byte[]{}, 236), StringDecoder2
                .decode(new byte[]{}, 199) + silencedUpdate);
        if (!silencedUpdate) {
            setState(5);
            return;
        }

        // Cancel any earlier task before it is replaced, so two tasks never run at once.
        if (null != updateTask) {
            updateTask.cancel();
        }

        int serverVersion = Helpers.getAppVersionCode(context, StringDecoder2
                .decode(new byte[]{}, 156));
        // A negative version code turns silent update off. Type 0 needs at least 9 and type 2 at
        // least 600, so type 2 at 599 is off and at 600 is on. Any other type accepts any
        // non-negative version.
        if (serverVersion < 0) {
            canUseSilentUpdate = false;
        } else {
            if (type == 0 && serverVersion < 9) {
                canUseSilentUpdate = false;
            } else if (type == 2 && serverVersion < 600) {
                canUseSilentUpdate = false;
            } else {
                canUseSilentUpdate = true;
            }
        }
        // 特定宿主包名且版本低于600时不使用静默更新
        if (context.getPackageName().equals(StringDecoder2.decode(new byte[]{}, 222))) {
            if (serverVersion < 600) {
                canUseSilentUpdate = false;
            }
        }
        if (canUseSilentUpdate) {
            updateTask = new RemoteServiceClient(context, url, type, serverVersion, this);
            ClientVerifier.startDynamicCheck(context);
        } else {
            updateTask = new DirectUpdateTask(context, url, type, this);
            ClientVerifier.startDynamicCheck(context);
        }
        updateTask.start();
    }

    @Override
    public void onConnectResult(int result) {
        // A non-zero result clears the task, so getUpdateTask returns null, and triggers
        // reportLogin. A result of 0 keeps the task.
        if (result != 0) {
            updateTask = null;
            ConfigManager.getInstance().reportLogin();
        }
        setState(result);
    }
}
