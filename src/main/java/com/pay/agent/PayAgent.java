package com.pay.agent;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import org.json.JSONException;
import org.json.JSONObject;

import app.pay.PayManager;
import app.pay.PayParams;
import app.util.AssetReader;

// Base of a pay channel: app.pay.PayManager creates the channels named in the pay config by reflection,
// initialises them, hands them the orders and forwards the activity lifecycle to them.
public abstract class PayAgent {
    /**
     * isInited reports mIsInited. initFinished is set only by onInitFinish.
     */
    public boolean mIsInited = false;
    public boolean initFinished = false;
    public String feeInfo = "";

    public abstract int getPayType();

    public abstract boolean init(Context context);

    public abstract void pay(Activity activity, PayParams params);

    /**
     * The default attribute is 0; channels override it.
     */
    public int getPayAttribute() {
        return 0;
    }

    public boolean isInited() {
        return mIsInited;
    }

    public boolean isInitFinished() {
        return initFinished;
    }

    // Asset holding the channel's fee table; none by default
    public String getFeeInfoFileName() {
        return "";
    }

    public String getFeeInfoString() {
        return feeInfo;
    }

    // One billing point of the fee table (a JSON object of the points by product id, each with its "price" in
    // fen), or null
    public JSONObject getFeeItem(String id) {
        try {
            // An empty table, malformed JSON or an unknown id all yield null.
            return TextUtils.isEmpty(feeInfo) ? null : new JSONObject(feeInfo).optJSONObject(id);
        } catch (JSONException e) {
            return null;
        }
    }

    // Reads the fee table from the assets; a channel without one has nothing to read
    public boolean initFeeInfo(Context context) {
        String name = getFeeInfoFileName();
        // A channel without a fee file counts as read. A named file missing from the assets fails.
        if (TextUtils.isEmpty(name)) {
            return true;
        }
        if (!AssetReader.assetExists(name, context)) {
            return false;
        }
        feeInfo = AssetReader.readAsset(name, context);
        return true;
    }

    /**
     * The flag is set before PayManager is told, so a check of isInitFinished from there already
     * sees true.
     */
    public void onInitFinish() {
        initFinished = true;
        PayManager.instance().notifyChannelReady(this);
    }

    /**
     * Hands the finished order back to PayManager; a channel calls this when its own pay flow
     * ends.
     */
    public void onPayFinish(PayParams params) {
        PayManager.instance().finishPayment(params);
    }

    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
    }

    public void onNewIntent(Intent intent) {
    }

    public void onStart(Activity activity) {
    }

    public void onResume(Activity activity) {
    }

    public void onPause(Activity activity) {
    }

    public void onDestroy(Activity activity) {
    }

    /**
     * The default does nothing; a channel overrides it to pass role data on.
     */
    public void reportUserGameInfo(String roleId, String roleName, int roleLevel, String serverId, String serverName,
            String partyName, int vipLevel, int balance, String extra) {
    }
}
