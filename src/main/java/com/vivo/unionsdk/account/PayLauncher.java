/*
 * Decides, for login and payment requests, whether the caller should continue its own flow (true)
 * or this object handles the request (false), based on the version code that
 * Helpers.getAppVersionCode reports and on device and config checks. When it handles a request, it
 * either sends a JumpCommand or opens a client activity, and it records payState, activity,
 * payInfo, callback and payType. Later, onPayFinished, onPayStateChanged and onResume read that
 * recorded state to re-run the request through UnionSdkManager or to report failure, then call
 * reset. flowStarted and payStarted block repeated startPay and startPayWithCallback calls until a
 * failure path or resetFlags clears them.
 */
package com.vivo.unionsdk.account;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.widget.Toast;

import com.vivo.unionsdk.config.ConfigStore;
import com.vivo.unionsdk.cmd.CommandClient;
import com.vivo.unionsdk.cmd.JumpCommand;
import com.vivo.unionsdk.cmd.JumpUtils;
import com.vivo.unionsdk.config.ConfigManager;
import com.vivo.unionsdk.open.OrderResultInfo;
import com.vivo.unionsdk.open.VivoPayCallback;
import com.vivo.unionsdk.open.VivoPayInfo;
import com.vivo.unionsdk.service.RemoteServiceClient;
import com.vivo.unionsdk.utils.Helpers;
import com.vivo.unionsdk.utils.LOG;
import com.vivo.unionsdk.utils.UrlHelpers;

import java.util.HashMap;

import app.crypto.strings.StringDecoder;
import app.crypto.strings.StringDecoder2;

public class PayLauncher {

    /**
     * Stored as the application context, so this long-lived object keeps no Activity alive through
     * this field.
     */
    private final Context context;
    private Activity activity;
    /**
     * -1 when idle; startPay sets 0, startPayWithCallback sets 1 and startPayByJump sets 2;
     * notifyPayResult and notifyPayFailed switch on this value.
     */
    private int payState = -1;      // 支付状态
    private VivoPayInfo payInfo;
    private VivoPayCallback payCallback;
    private int payType = -1;       // 支付类型
    /**
     * Once set, later startPay calls return true at once. Clearing it takes notifyPayFailed case
     * 0, resetFlags, or a reset that sees a version code of zero or below.
     */
    private boolean flowStarted = false; // 支付流程是否已经启动
    /**
     * Same guard as flowStarted, but for startPayWithCallback; only notifyPayFailed case 1 clears
     * it on the failure path.
     */
    private boolean payStarted = false;
    /**
     * Set by onPayStateChanged while an order check is awaited; onResume then calls
     * notifyPayResult once and clears it.
     */
    private boolean resumePending = false;

    public PayLauncher(Context context){
        this.context = context.getApplicationContext();
    }

    /**
     * Clears the per-request fields but not resumePending. The two started flags survive unless
     * the reported version code is zero or below, which is why the guards in startPay and
     * startPayWithCallback still see them after their own reset call.
     */
    private void reset() {
        payState = -1;
        payInfo = null;
        payCallback = null;
        payType = -1;
        activity = null;

        if(Helpers.getAppVersionCode(context,StringDecoder.decryptString(new byte[]{}, 30)) <= 0)
        {
            resetFlags();
        }
    }

    /**
     * A code inside [0, 600) on a vivo device makes startPay return true. For example, a code of
     * 300 on a vivo device returns true without setting flowStarted.
     */
    private boolean isOldVivoRom() {
        int appCode = Helpers.getAppVersionCode(context, StringDecoder2.decode(new byte[]{}, 160));
        if (appCode >= 0 && appCode < 600 && Helpers.isVivoMobile()) {
            return true;
        }
        return false;
    }

    public void resetFlags() {
        flowStarted = false;
        payStarted = false;
    }

    /**
     * @return true 由调用方继续原流程，false 已在此处理
     */
    public boolean startPay(Activity activity, int mode) {
        String log = StringDecoder.decryptString(new byte[]{}, 243) + mode + StringDecoder.decryptString(new byte[]{}, 207) + activity;
        LOG.i(StringDecoder.decryptString(new byte[]{}, 161), log);

        // reset runs before the re-entry guard, so even a blocked call discards the previous
        // request's activity, payInfo and callback.
        reset();
        this.resumePending = false;

        if (flowStarted || isOldVivoRom()) {
            return true;
        }
        flowStarted = true;
        payState = 0;
        this.activity = activity;
        int versionCode = Helpers.getAppVersionCode(context, StringDecoder.decryptString(new byte[]{}, 93));
        // An empty or unparseable config value leaves newestVer at -1, and then the needSafety
        // clause below can never hold.
        String newestVersionCode = ConfigManager.getInstance().getString(StringDecoder2.decode(new byte[]{}, 45), "");
        boolean needSafety = Boolean.parseBoolean(ConfigManager.getInstance().getString(StringDecoder.decryptString(new byte[]{}, 8), ""));
        int newestVer = -1;
        if (!TextUtils.isEmpty(newestVersionCode)) {
            try {
                newestVer = Integer.parseInt(newestVersionCode);
            } catch (Exception e) {
                LOG.e(StringDecoder2.decode(new byte[]{}, 231), StringDecoder.decryptString(new byte[]{}, 53), e);
            }
        }
        // Any failing clause reports through onPayFinished(0, true). For example, a non-vivo
        // device with code 700, newestVer 800 and needSafety true fails, and so does mode 0 with
        // code 5.
        if (versionCode < 0 || (mode == 0 && versionCode < 9) || (mode == 2 && versionCode < 600)
                || (!Helpers.isVivoMobile() && versionCode < 600)
                || (!Helpers.isVivoMobile() && versionCode < newestVer && needSafety)) {

            onPayFinished(0, true);

            LOG.i(StringDecoder.decryptString(new byte[]{}, 91), StringDecoder.decryptString(new byte[]{}, 86));
            return false;
        }
        if (versionCode < 600) {
            LOG.i(StringDecoder2.decode(new byte[]{}, 59), StringDecoder2.decode(new byte[]{}, 97));
            return true;
        } else if (versionCode >= 600) {
            LOG.i(StringDecoder2.decode(new byte[]{}, 184), StringDecoder.decryptString(new byte[]{}, 82));

            // A code of 600 or more sends JumpCommand 25 and returns false; flowStarted stays
            // true.
            sendJumpCommand(activity);
        }
        return false;
    }

    public boolean checkVersion3370(Activity activity) {
        // Stores the activity first, because onPayFinished does nothing without one.
        this.activity = activity;
        int versionCode = Helpers.getAppVersionCode(activity, StringDecoder.decryptString(new byte[]{}, 208));
        if (versionCode < 3370) {
            onPayFinished(0, true);
            return false;
        }
        return true;
    }

    public boolean hasAbility1() {
        int version;
        // Maps CommandClient's ability check for the string from StringDecoder to a boolean.
        if (CommandClient.getInstance().checkApkAbility(StringDecoder.decryptString(new byte[]{}, 33))) {
            version = 1;
        } else {
            version = 0;
        }
        return version != 0;
    }

    public boolean hasAbility2() {
        int version;
        // Maps CommandClient's ability check for the string from StringDecoder2 to a boolean.
        if (CommandClient.getInstance().checkApkAbility(StringDecoder2.decode(new byte[]{}, 43))) {
            version = 1;
        } else {
            version = 0;
        }
        return version != 0;
    }

    public boolean hasAbility3() {
        int version;
        // Maps CommandClient's ability check for the string from StringDecoder2 to a boolean.
        if (CommandClient.getInstance().checkApkAbility(StringDecoder2.decode(new byte[]{}, 186))) {
            version = 1;
        } else {
            version = 0;
        }
        return version != 0;
    }

    public void onResume() {
        String log = StringDecoder2.decode(new byte[]{}, 62) + this.payState + StringDecoder.decryptString(new byte[]{}, 64) + this.resumePending;
        LOG.i(StringDecoder.decryptString(new byte[]{}, 76), log);
        if (this.resumePending) {
            notifyPayResult();
        }
        // Cleared whether or not it was set, so one resume re-runs a result at most once.
        this.resumePending = false;
    }

    private void sendJumpCommand(Activity activity) {
        JumpCommand command = new JumpCommand(activity, 25, null);
        // The command is addressed by the activity's own package name.
        CommandClient.getInstance().sendCommandToServer(activity.getPackageName(), command);
    }

    private void notifyPayResult() {
        String log = StringDecoder.decryptString(new byte[]{}, 166) + this.payState;
        LOG.i(StringDecoder2.decode(new byte[]{}, 222), log);
        // Without an activity, this logs and returns before reset, so the recorded request stays
        // in place.
        if (activity == null) {
            LOG.e(StringDecoder.decryptString(new byte[]{}, 64), StringDecoder2.decode(new byte[]{}, 147));
            return;
        }
        // payState -1 matches no case, and reset still runs afterwards.
        switch (payState) {
            case 0:
                UnionSdkManager.getInstance().loginWithActivity(activity);
                break;
            case 1:
                UnionSdkManager.getInstance().startPayment(activity, payInfo, payCallback);
                break;
            case 2:
                UnionSdkManager.getInstance().startPaymentWithMode(activity, payInfo, payCallback, payType);
                break;
        }
        reset();
    }

    /**
     * @return true 由调用方继续原流程，false 已在此处理
     */
    public boolean startPayWithCallback(Activity activity, VivoPayInfo payInfo, VivoPayCallback callback, int mode) {
        reset();
        this.resumePending = false;

        // canUseLegacyJump returns true for mode 0 on a vivo device with a code in [9, 600). In
        // that case, the caller continues and payStarted is left unset.
        if (payStarted || canUseLegacyJump(mode)) {
            return true;
        }
        payStarted = true;
        payState = 1;
        this.activity = activity;
        this.payInfo = payInfo;
        this.payCallback = callback;

        int oldVersionCode = Helpers.getAppVersionCode(context, StringDecoder.decryptString(new byte[]{}, 255));
        String newestVersionCode = ConfigManager.getInstance().getString(StringDecoder.decryptString(new byte[]{}, 170), "");
        boolean needSafety = Boolean.parseBoolean(ConfigManager.getInstance().getString(StringDecoder.decryptString(new byte[]{}, 51), ""));
        int newestVer = -1;
        if (!TextUtils.isEmpty(newestVersionCode)) {
            try {
                newestVer = Integer.parseInt(newestVersionCode);
            } catch (Exception e) {
                LOG.e(StringDecoder2.decode(new byte[]{}, 20), StringDecoder2.decode(new byte[]{}, 68), e);
            }
        }

        // && binds tighter than ||, so this reads as payInfo non-null and either (an order number
        // is present and the code is below 1800) or (withhold pay and the code is below 2110). For
        // example, order "A1" with code 1500 calls onPayFinished and then returns false.
        if (payInfo != null && (!TextUtils.isEmpty(payInfo.getCpOrderNo()) && oldVersionCode < 1800
                || payInfo.isWithHoldPay() && oldVersionCode < 2110)) {
            onPayFinished(0, true);
        } else {
            // The same gates as startPay, applied to the code read above.
            if (oldVersionCode < 0 || (mode == 0 && oldVersionCode < 9) || (mode == 2 && oldVersionCode < 600)
                    || (!Helpers.isVivoMobile() && oldVersionCode < 600)
                    || (!Helpers.isVivoMobile() && oldVersionCode < newestVer && needSafety)) {

                onPayFinished(0, true);

                LOG.i(StringDecoder.decryptString(new byte[]{}, 148), StringDecoder2.decode(new byte[]{}, 176));
                return false;
            }

            // Reachable, for example, with mode 1 on a vivo device at code 300: it returns true
            // while payStarted stays true.
            if (oldVersionCode < 600) {
                LOG.i(StringDecoder.decryptString(new byte[]{}, 48), StringDecoder.decryptString(new byte[]{}, 184));
                return true;
            } else if (oldVersionCode >= 600) {
                LOG.i(StringDecoder.decryptString(new byte[]{}, 201), StringDecoder2.decode(new byte[]{}, 15));

                sendJumpCommand(activity);
            }
        }
        return false;
    }

    public boolean checkVersion4200(Activity activity) {
        // Stored so that onPayFinished can open the client activity when the code is below 4200.
        this.activity = activity;
        int versionCode = Helpers.getAppVersionCode(activity, StringDecoder.decryptString(new byte[]{}, 232));
        if (versionCode < 4200) {
            onPayFinished(0, true);
            return false;
        }
        return true;
    }

    public boolean checkVersion5320(Context context) {
        // Uses the passed context, not the stored activity, and changes no state.
        if (Helpers.getAppVersionCode(context, StringDecoder2.decode(new byte[]{}, 64)) >= 5320) {
            return true;
        }
        return false;
    }

    public boolean startPayByJump(Activity activity, VivoPayInfo payInfo, VivoPayCallback callback, int mode, int showSecondLevel, boolean lastPay) {
        // Has no re-entry flag, unlike the other two start methods.
        reset();
        this.resumePending = false;

        int oldVersionCode = Helpers.getAppVersionCode(context, StringDecoder.decryptString(new byte[]{}, 23));
        String log = StringDecoder2.decode(new byte[]{}, 184) + oldVersionCode;
        LOG.i(StringDecoder.decryptString(new byte[]{}, 174), log);

        boolean isOldVersionPay = false;
        // Each check can only turn isOldVersionPay on. For example, lastPay with code 1200 sets it
        // through the lastPay rule even when the other checks pass.
        if (payInfo != null && !TextUtils.isEmpty(payInfo.getCpOrderNo()) && oldVersionCode < 1800) {
            isOldVersionPay = true;
        }
        if (oldVersionCode < 21) {
            isOldVersionPay = true;
        }
        if (oldVersionCode < 600 && !Helpers.isVivoMobile()) {
            isOldVersionPay = true;
        }

        if (lastPay) {
            if (oldVersionCode < 1500) {
                isOldVersionPay = true;
            }
        }

        Activity topActivity = UnionSdkManager.getInstance().getCurrentActivity();
        // Needs both an old version and a current activity from UnionSdkManager. If either is
        // missing, it returns true with nothing recorded.
        if (isOldVersionPay && topActivity != null) {
            payState = 2;
            this.activity = activity;
            this.payInfo = payInfo;
            this.payCallback = callback;
            // Kept so that notifyPayResult case 2 can pass the mode to startPaymentWithMode.
            this.payType = mode;

            HashMap<String, String> params = new HashMap<>();
            params.put(StringDecoder2.decode(new byte[]{}, 39), String.valueOf(26));
            params.put(StringDecoder.decryptString(new byte[]{}, 154), String.valueOf(true));

            // The jump starts from the current top activity, while the activity passed in is the
            // one stored for later callbacks.
            JumpUtils.jumpToClientActivity(topActivity,
                    UrlHelpers.appendParams(StringDecoder.decryptString(new byte[]{}, 210), params), this.context.getPackageName(), null);
        } else {
            String log2 = StringDecoder2.decode(new byte[]{}, 109) + isOldVersionPay + StringDecoder.decryptString(new byte[]{}, 130) + topActivity;
            LOG.w(StringDecoder.decryptString(new byte[]{}, 178), log2);
            return true;
        }
        return false;
    }

    public void onPayFinished(int orderResult, boolean needDialog) {
        if (activity == null) {
            LOG.e(StringDecoder2.decode(new byte[]{}, 19), StringDecoder2.decode(new byte[]{}, 4));
            return;
        }
        // isFinishing stands in for destruction here; a finishing activity skips the jump and goes
        // straight to the failure or result path.
        boolean isDestroyed = activity.isFinishing();
        String log = StringDecoder.decryptString(new byte[]{}, 230) + orderResult + StringDecoder2.decode(new byte[]{}, 13) + needDialog + StringDecoder.decryptString(new byte[]{}, 236) + this.payState + StringDecoder2.decode(new byte[]{}, 107) + isDestroyed;
        LOG.i(StringDecoder.decryptString(new byte[]{}, 79), log);
        if (!isDestroyed) {
            // For results 0 or 101, this opens the client activity with code 26 and the needDialog
            // flag, then returns without reset, so the recorded request waits for a later state
            // callback.
            if (orderResult == 0 || orderResult == 101) {
                HashMap<String, String> params = new HashMap<>();
                params.put(StringDecoder2.decode(new byte[]{}, 216), String.valueOf(26));
                params.put(StringDecoder.decryptString(new byte[]{}, 130), String.valueOf(needDialog));
                String url = UrlHelpers.appendParams(StringDecoder.decryptString(new byte[]{}, 245), params);
                JumpUtils.jumpToClientActivity(activity, url, context.getPackageName(), null);
                return;
            }
        }
        // needDialog picks the failure path; otherwise the recorded request is re-run through
        // notifyPayResult.
        if (needDialog) {
            notifyPayFailed();
        } else {
            notifyPayResult();
        }
    }

    public void onPayStateChanged(boolean waitCheckOrder, boolean needDialog, int orderResult) {
        String log = StringDecoder2.decode(new byte[]{}, 24) + waitCheckOrder + StringDecoder.decryptString(new byte[]{}, 165) + needDialog + StringDecoder2.decode(new byte[]{}, 38) + orderResult;
        LOG.i(StringDecoder2.decode(new byte[]{}, 67), log);

        if (!waitCheckOrder) {
            if (needDialog) {
                notifyPayFailed();
            } else {
                notifyPayResult();
            }
            // The last check time is written only on the non-dialog path, after notifyPayResult
            // has already reset the state.
            if (!needDialog)
                ConfigStore.getInstance(context).setLastCheckTime(System.currentTimeMillis());
        } else {
            // When the order state object is a RemoteServiceClient, the result is delivered now;
            // resumePending is still set in both cases.
            if (UnionSdkManager.getInstance().getOrderState() instanceof RemoteServiceClient) {
                notifyPayResult();
            }
            // 等到onResume时再通知结果
            resumePending = true;
        }
    }

    private void notifyPayFailed() {
        // Each case reports failure for the recorded request and shows a toast. Only cases 0 and 1
        // clear their started flag, because startPayByJump keeps none.
        switch (payState) {
            case 0: {
                UnionSdkManager.getInstance().onLoginCancel(StringDecoder.decryptString(new byte[]{}, 213));
                flowStarted = false;
                Toast.makeText(context, StringDecoder.decryptString(new byte[]{}, 92), Toast.LENGTH_SHORT).show();
                break;
            }
            case 1: {
                UnionSdkManager.getInstance().notifyPayResult(-1,
                        OrderResultInfo.fromOrderResultInfo(payInfo), payCallback);
                payStarted = false;
                Toast.makeText(context, StringDecoder2.decode(new byte[]{}, 137), Toast.LENGTH_SHORT).show();
                break;
            }
            case 2: {
                UnionSdkManager.getInstance().notifyPayResult(-1,
                        OrderResultInfo.fromOrderResultInfo(payInfo), payCallback);
                Toast.makeText(context, StringDecoder2.decode(new byte[]{}, 198), Toast.LENGTH_SHORT).show();
                break;
            }
        }
        // Runs whichever case matched, so every failure report ends with the request fields
        // cleared.
        reset();
    }

    private boolean canUseLegacyJump(int mode) {
        int appCode = Helpers.getAppVersionCode(context, StringDecoder.decryptString(new byte[]{}, 120));
        // A negative code always falls through to the normal checks in startPayWithCallback.
        if (appCode < 0) {
            return false;
        }
        if (mode == 0 && appCode < 600
                && appCode >= 9 && Helpers.isVivoMobile()) {
            return true;
        }

        return false;
    }
}
