/*
 * Holds the app context, key and config given to init, and reportLogin uses them to start the SDK
 * client and send a login report, marking the manager initialized. checkVivoState derives a UI
 * flag from ApiSettings, and resolveFlag lets that initialized mark turn a false flag true on
 * devices where the Helpers device check fails. init must precede reportLogin, since reportLogin
 * reads appContext.
 */
package com.vivo.unionsdk.account;

import android.content.Context;

import com.vivo.unionsdk.ApiSettings;
import com.vivo.unionsdk.init.UnionSdkManager;
import com.vivo.unionsdk.open.VivoConfigInfo;
import com.vivo.unionsdk.report.ReportUtils;
import com.vivo.unionsdk.utils.Helpers;
import com.vivo.unionsdk.utils.LOG;

import java.util.HashMap;

import app.crypto.strings.StringDecoder;
import app.crypto.strings.StringDecoder2;

public class ConfigManager {
    private String  appKey;
    private Context appContext;
    private boolean initialized = false;
    private VivoConfigInfo configInfo;

    public static class InstanceHolder {
        public static ConfigManager INSTANCE = new ConfigManager();
    }

    public static ConfigManager getInstance() {
        return InstanceHolder.INSTANCE;
    }

    public void init(Context context, String appKey, VivoConfigInfo vivoConfigInfo) {
        appContext = context.getApplicationContext();
        this.appKey = appKey;
        this.configInfo = vivoConfigInfo;
    }

    private ConfigManager() {
    }

    /**
     * Sets initialized first, so resolveFlag sees it even if starting the client or sending the
     * report throws.
     */
    public void reportLogin() {
        initialized = true;
        LOG.d(StringDecoder.decryptString(new byte[]{}, 120), StringDecoder2.decode(new byte[]{}, 236));
        UnionSdkManager.getInstance().initSdkClient(appContext, appKey, this.configInfo);
        HashMap<String, String> param = new HashMap<String, String>();
        param.put(StringDecoder2.decode(new byte[]{}, 242), StringDecoder2.decode(new byte[]{}, 18));
        ReportUtils.reportWithSource(param, this.appContext, 1, this.appContext.getPackageName(), null);
    }

    /**
     * Returns f when the device check passes or f is true; otherwise returns initialized, e.g. on
     * another device with f false after reportLogin has run, the result is true.
     */
    public boolean resolveFlag(boolean f) {
        if (Helpers.isVivoMobile() || f) {
            return f;
        }
        return initialized;
    }

    public boolean checkVivoState(Context context, int useJson) {
        boolean uiFlag;
        // On a matching device one flag is read as stored; elsewhere a different flag is read and
        // negated.
        if (Helpers.isVivoMobile()) {
            uiFlag = ApiSettings.getInstance(context).getFlag(StringDecoder2.decode(new byte[]{}, 181));
        } else {
            uiFlag = !ApiSettings.getInstance(context).getFlag(StringDecoder.decryptString(new byte[]{}, 163));
        }
        String message = StringDecoder2.decode(new byte[]{}, 171) + Helpers.isVivoMobile() + StringDecoder.decryptString(new byte[]{}, 46) + uiFlag;
        LOG.d(StringDecoder2.decode(new byte[]{}, 93), message);
        // useJson 2 forces false here, though resolveFlag can still return true on other devices
        // once initialized.
        if (useJson == 2) {
            uiFlag = false;
        }
        return getInstance().resolveFlag(uiFlag);
    }
}
