/*
 * Extends Unity's player activity and exposes a wide set of public methods that pass calls on to
 * the AdManager singleton, while results flow back to Unity through UnityPlayer.UnitySendMessage.
 * Outgoing calls either run on the caller's thread or are wrapped in MainThread.post. Incoming
 * results arrive as EventBus events (ItemRecord, EventPayload, String) delivered on the main
 * thread to the @Subscribe methods, which build a delimited or JSON string for a target object and
 * method taken from decoded constants. onCreate must run first: it registers with EventBus, stores
 * AdManager in gameManager and attaches it as an observer of the lifecycle registry owned by
 * gameLifecycle, which also receives the focus, intent, result, back and lifecycle callbacks. The
 * activity also keeps three in-memory lists of pay ids and order records, filled by
 * PayResultCallUnity and drained by the Clear methods, and adds an invisible tap strip that opens
 * a debug entry.
 */
package com.melrinex;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwner;

import com.android.hgj.core.IStart;
import com.android.hgj.inapp.IInApp;
import com.unity3d.player.UnityPlayer;
import com.unity3d.player.UnityPlayerActivity;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

import app.cdkey.ActivityLifecycleHandler;
import app.cdkey.AdManager;
import app.cdkey.EventPayload;
import app.cdkey.ItemRecord;
import ads.banner.inject.ReflectiveLauncher;
import app.ui.widget.ViewUtils;
import app.listeners.ListenerRegistry;
import app.game.sdk.base.listener.box.BoxCallback;
import app.analytics.spi.AdService;
import app.analytics.spi.VisibilityToggle;
import app.util.Encoder;
import app.util.Logger;
import app.util.MainThread;
import app.settings.SettingsStore;
import app.clicklinks.SplashConfig;
import app.crypto.strings.StringDecoder;
import app.crypto.strings.StringDecoder2;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Unity 与原生 SDK 之间的桥接 Activity
 */
public class UnityBridgeActivity extends UnityPlayerActivity implements LifecycleOwner, IStart, IInApp {

    /**
     * Tap counter for the hidden strip added by test(); reset to 0 when the entry fires and to 1
     * whenever a tap opens a new 2-second window.
     */
    private int clickTime;
    /**
     * Set by the first test() call, so the strip is added once per activity instance even though
     * onResume calls test() on every resume.
     */
    private boolean debugStripAdded;
    /**
     * Time of the first tap in the current window, from System.currentTimeMillis; 0 means no
     * window, and because the current time minus 0 is far above 2000, the next tap then always
     * opens a new window.
     */
    private long clickStartTime;
    /**
     * Owns the Lifecycle registry returned by getLifecycle(), so it decides the states AdManager
     * observes after init(); it is created with the instance, before onCreate runs.
     */
    public ActivityLifecycleHandler gameLifecycle = new ActivityLifecycleHandler(this);
    /**
     * Log tag decoded once per instance when the activity is constructed.
     */
    private String TAG = StringDecoder.decryptString(new byte[]{}, 32);
    /**
     * Set by init() during onCreate and null until then, so onKeyDown, onKeyUp, onPause, onResume
     * and isExistModule need onCreate to have run first.
     */
    public AdManager gameManager;
    /**
     * Integer pay ids from the first status branch of PayResultCallUnity whose payId parsed as a
     * number; removed one at a time by ClearPayList and copied out by GetPayList.
     */
    public ArrayList<Integer> payList = new ArrayList<>();
    //订单号与支付 id
    public ArrayList<String> tradeList = new ArrayList<>();
    //订单号、支付 id 与支付信息
    public ArrayList<String> tradeInfoList = new ArrayList<>();

    /**
     * Runs super first, then lets gameLifecycle see the change; onResume also calls this method
     * with true, so the handler may see a focus gain at each resume in addition to the one the
     * window system delivers.
     */
    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        gameLifecycle.onWindowFocusChanged(hasFocus);
        Logger.info(TAG, StringDecoder2.decode(new byte[]{}, 47));

    }

    /**
     * Called from onCreate after super.onCreate and EventBus registration. Hands this activity to
     * ReflectiveLauncher, whose launch() showYXDebugDialog uses later, binds AdManager to this
     * context, then registers it on getLifecycle(), the registry gameLifecycle drives, so
     * AdManager follows those states from this point on.
     */
    public void init() {
        ReflectiveLauncher.getInstance().setActivity(this);

        gameManager = AdManager.getInstance();
        gameManager.initContext(this);
        this.getLifecycle().addObserver(gameManager);
    }

    /**
     * Static entry point usable without a reference to the activity; it reaches the AdManager
     * singleton directly rather than through the gameManager field.
     */
    public static void contentLayoutMoveUp() {
        AdManager.getInstance().contentLayoutMoveUp();
    }

    //广告点击回调
    public void AdClickedCall(final String adName) {
        // Passes the ad name on unchanged as the message body; the target object and method name
        // both come from decoded constants, so the receiver is fixed in code.
        UnityPlayer.UnitySendMessage(StringDecoder.decryptString(new byte[]{}, 234), StringDecoder.decryptString(new byte[]{}, 158), adName);
    }

    //广告结果回调
    public void AdResultCall(boolean isSuccess, ItemRecord itemRecord) {
        // Packs the record's fields in the fixed order the decoded format string consumes: name,
        // success flag, priority, title, subtitle, url, note, hidden. Reordering here changes
        // which value lands in each placeholder.
        Object[] params = new Object[8];
        params[0] = itemRecord.getName();
        params[1] = isSuccess;
        params[2] = itemRecord.getPriority();
        params[3] = itemRecord.getTitle();
        params[4] = itemRecord.getSubtitle();
        params[5] = itemRecord.getUrl();
        params[6] = itemRecord.getNote();
        params[7] = itemRecord.getHidden();
        // Under String.format, arguments beyond the format's specifiers are ignored, while a
        // specifier with no matching argument throws MissingFormatArgumentException, so the array
        // and the format string must stay in step.
        String format = String.format(StringDecoder2.decode(new byte[]{}, 80), params);
        UnityPlayer.UnitySendMessage(StringDecoder.decryptString(new byte[]{}, 95), StringDecoder.decryptString(new byte[]{}, 28), format);
        // The same result goes out a second time as the record's toString(), to a target named by
        // separate constants, so the receiver also gets the full record text next to the formatted
        // fields.
        UnityPlayer.UnitySendMessage(StringDecoder2.decode(new byte[]{}, 170), StringDecoder.decryptString(new byte[]{}, 224), itemRecord.toString());
    }

    /**
     * ab 测配置回调给 Unity
     */
    public void abConfigCallUnity(String config) {
        // A null config throws NullPointerException at the equals call that follows, after this
        // log line.
        Logger.warn(TAG, StringDecoder2.decode(new byte[]{}, 102) + config);
        // A config equal to this decoded constant is not passed on; the method instead asks
        // AdManager for the configuration again through ohayooGetAbConfig and returns, so only
        // other values reach UnitySendMessage.
        if (config.equals(StringDecoder.decryptString(new byte[]{}, 243))) {
            Logger.warn(TAG, StringDecoder2.decode(new byte[]{}, 137));
            ohayooGetAbConfig(StringDecoder2.decode(new byte[]{}, 176));
            return;
        }
        UnityPlayer.UnitySendMessage(StringDecoder.decryptString(new byte[]{}, 17), StringDecoder2.decode(new byte[]{}, 203), config);
    }

    /**
     * 账号等级回调给 Unity
     */
    public void accountLevelUnity(String level) {
        // The level is concatenated into the message, so a null level arrives at Unity as the text
        // "null".
        Logger.debug(TAG, StringDecoder2.decode(new byte[]{}, 114) + level);
        UnityPlayer.UnitySendMessage(StringDecoder2.decode(new byte[]{}, 129), StringDecoder.decryptString(new byte[]{}, 211), "" + level);
    }

    /**
     * Like most getters in this class, runs on the caller's thread and returns AdManager's answer
     * directly; no main-thread post is involved.
     */
    public boolean CDKeyIsSupport() {
        return AdManager.getInstance().CDKeyIsSupport();
    }

    /**
     * Removes only the first match. get(i) is unboxed, so == compares numbers, and remove(i) takes
     * the int index rather than the value, removing the element at position i. An id not in the
     * list leaves it unchanged.
     */
    public void ClearPayList(int payId) {
        for (int i = 0; i < payList.size(); i++) {
            if (payList.get(i) == payId) {
                payList.remove(i);
                return;
            }
        }
    }

    /**
     * Matches by substring: the first entry whose "orderId + separator + payId" text contains
     * payId anywhere is removed, including a match inside the order id or inside a longer id. One
     * entry at most goes per call.
     */
    public void ClearTradeIdList(String payId) {
        for (int i = 0; i < tradeList.size(); i++) {
            if (tradeList.get(i).contains(payId)) {
                tradeList.remove(i);
                return;
            }
        }
    }

    /**
     * Uses the same first-match substring rule as ClearTradeIdList, applied to the entries that
     * also carry the pay info.
     */
    public void ClearTradeInfoList(String payId) {
        for (int i = 0; i < tradeInfoList.size(); i++) {
            if (tradeInfoList.get(i).contains(payId)) {
                tradeInfoList.remove(i);
                return;
            }
        }
    }

    /**
     * Copies the list into a fresh array in insertion order, logging each entry; an empty list
     * yields a zero-length array. The list itself is untouched, so entries stay until a Clear call
     * removes them.
     */
    public String[] GetLostTradeIdList() {
        String[] arrays = new String[tradeList.size()];
        for (int i = 0; i < tradeList.size(); i++) {
            Logger.info(TAG, StringDecoder.decryptString(new byte[]{}, 142) + tradeList.get(i));
            arrays[i] = tradeList.get(i);
        }
        return arrays;
    }

    /**
     * Snapshot copy like GetLostTradeIdList, without logging; later changes to the list do not
     * affect the returned array.
     */
    public String[] GetLostTradeInfoList() {
        String[] arrays = new String[tradeInfoList.size()];
        for (int i = 0; i < tradeInfoList.size(); i++) {
            arrays[i] = tradeInfoList.get(i);
        }
        return arrays;
    }

    /**
     * Unboxes each Integer into a new int array in insertion order; an empty list gives an empty
     * array.
     */
    public int[] GetPayList() {
        final int[] mElements = new int[payList.size()];
        for (int i = 0; i < payList.size(); i++) {
            mElements[i] = payList.get(i);
        }
        return mElements;
    }

    /**
     * 打开 WebGL 游戏
     */
    public void OpenWebGLGame(String url) {
        // Runs on the caller's thread; unlike most open* methods further down, it is not posted to
        // the main thread.
        AdManager.getInstance().OpenWebGLGame(url);
    }

    /**
     * 支付结果回调给 Unity
     */
    public void PayResultCallUnity(String status, String payId, String payInfo, String orderId) {
        // result starts empty; only the three known status constants fill it, and the order suffix
        // is appended in every case. Example: an unrecognised status sends just the separator
        // followed by orderId. Only the first branch records anything in the three lists, and a
        // null status throws at the first equals before anything is sent.
        String result = "";
        if (status.equals(StringDecoder.decryptString(new byte[]{}, 213))) {
            // A non-numeric payId is logged and left out of payList only; the order still enters
            // tradeList and tradeInfoList below, so GetPayList can return fewer entries than
            // GetLostTradeIdList.
            try {
                int parsedPayId = Integer.parseInt(payId);
                payList.add(parsedPayId);
            } catch (NumberFormatException e) {
                Logger.info(TAG, StringDecoder.decryptString(new byte[]{}, 103) + payId);
            }
            // Entries are plain concatenations, which is why the Clear methods find them with
            // contains(payId).
            tradeList.add(orderId + StringDecoder.decryptString(new byte[]{}, 89) + payId);
            tradeInfoList.add(orderId + StringDecoder2.decode(new byte[]{}, 151) + payId + StringDecoder2.decode(new byte[]{}, 106) + payInfo);
            Logger.info(TAG, StringDecoder.decryptString(new byte[]{}, 84) + orderId + StringDecoder.decryptString(new byte[]{}, 34) + payId + StringDecoder2.decode(new byte[]{}, 68) + payInfo);
            result = payId + StringDecoder2.decode(new byte[]{}, 199) + payInfo;
        } else if (status.equals(StringDecoder.decryptString(new byte[]{}, 251))) {
            result = payId + StringDecoder.decryptString(new byte[]{}, 62) + payInfo;
        } else if (status.equals(StringDecoder2.decode(new byte[]{}, 130))) {
            result = payId + StringDecoder2.decode(new byte[]{}, 30) + payInfo;
        }
        // Appended whether or not a status branch matched, so Unity always receives the order id.
        result += StringDecoder.decryptString(new byte[]{}, 202) + orderId;
        Logger.info(TAG, StringDecoder.decryptString(new byte[]{}, 122) + result);
        UnityPlayer.UnitySendMessage(StringDecoder2.decode(new byte[]{}, 244), StringDecoder.decryptString(new byte[]{}, 151), result);
    }

    /**
     * 应用退出
     */
    public void applicationExit() {
        // Posted rather than called, so the exit runs later on the main thread and this method
        // returns first.
        MainThread.post(new Runnable() {
            @Override
            public void run() {
                AdManager.getInstance().applicationExit();
            }
        });
    }

    /**
     * 认证结果回调给 Unity
     */
    public void authCertifyCallUnity(String jsonString) {
        // Empty or null input skips parsing and sends jsonString between a fixed prefix and
        // suffix. Otherwise typeId defaults to 1 and the flag to 0, and the message is typeId,
        // separator, the original jsonString, separator, flag; the decoded nested payload itself
        // is never sent.
        Logger.debug(TAG, jsonString);
        if (!TextUtils.isEmpty(jsonString)) {
            int typeId = 1;
            int sdkCtrlFlag = 0;
            boolean parseFailed = false;
            try {
                try {
                    JSONObject object = new JSONObject(jsonString);
                    // Presence is tested with one decoded key and the value read with another; if
                    // the key being read is absent, getInt throws JSONException and the failure
                    // path runs.
                    if (object.has(StringDecoder2.decode(new byte[]{}, 38))) {
                        typeId = object.getInt(StringDecoder2.decode(new byte[]{}, 184));
                        // Only a typeId of 0 looks for the nested payload: its string goes through
                        // Encoder.decode, is parsed as a second JSON object, and the flag is read
                        // from that. Example: an input whose typeId is 1 sends 1, the input and
                        // flag 0 without any decoding.
                        if (typeId == 0 && object.has(StringDecoder2.decode(new byte[]{}, 113))) {
                            String data = Encoder.decode(object.getString(StringDecoder.decryptString(new byte[]{}, 255)));
                            JSONObject object2 = new JSONObject(data);
                            if (object2.has(StringDecoder.decryptString(new byte[]{}, 25))) {
                                sdkCtrlFlag = object2.getInt(StringDecoder2.decode(new byte[]{}, 66));
                            }
                        }
                    }
                } catch (JSONException e) {
                    // Values already read are kept, so a failure inside the nested object still
                    // sends the typeId parsed from the outer one, with the flag forced to "0".
                    parseFailed = true;
                    Logger.debug(TAG, StringDecoder2.decode(new byte[]{}, 157));
                }
            } catch (Throwable throwable) {
                // 其他异常时仍通知 Unity，再向外抛出
                UnityPlayer.UnitySendMessage(StringDecoder.decryptString(new byte[]{}, 214), StringDecoder2.decode(new byte[]{}, 139), typeId + StringDecoder.decryptString(new byte[]{}, 240) + jsonString + StringDecoder.decryptString(new byte[]{}, 93) + "0");
                // Throwables other than JSONException still produce a message with flag "0" before
                // propagating unchanged to the caller.
                throw throwable;
            }
            // Reached only when nothing was rethrown; parseFailed chooses between the forced "0"
            // flag and the value read from the nested payload.
            if (parseFailed) {
                UnityPlayer.UnitySendMessage(StringDecoder2.decode(new byte[]{}, 169), StringDecoder2.decode(new byte[]{}, 248), typeId + StringDecoder2.decode(new byte[]{}, 108) + jsonString + StringDecoder2.decode(new byte[]{}, 202) + "0");
            } else {
                UnityPlayer.UnitySendMessage(StringDecoder2.decode(new byte[]{}, 151), StringDecoder2.decode(new byte[]{}, 120), typeId + StringDecoder.decryptString(new byte[]{}, 246) + jsonString + StringDecoder2.decode(new byte[]{}, 247) + sdkCtrlFlag);
            }
        } else {
            // TextUtils.isEmpty treats null as empty, so a null argument lands here and is
            // concatenated as the text "null".
            UnityPlayer.UnitySendMessage(StringDecoder2.decode(new byte[]{}, 190), StringDecoder2.decode(new byte[]{}, 82), StringDecoder2.decode(new byte[]{}, 30) + jsonString + StringDecoder2.decode(new byte[]{}, 117));
        }
    }

    /**
     * 获取认证状态
     */
    public int authState() {
        // Returns AdManager's state synchronously on the caller's thread.
        return AdManager.getInstance().authState();
    }

    /**
     * 盒子回调给 Unity
     */
    public void boxCallUnity(int type, String msgSendBack) {
        // Both values are logged before sending; the message puts type first, joined to the text
        // by a decoded separator.
        Logger.warn(TAG, StringDecoder.decryptString(new byte[]{}, 92) + type);
        Logger.warn(TAG, StringDecoder2.decode(new byte[]{}, 78) + msgSendBack);
        UnityPlayer.UnitySendMessage(StringDecoder.decryptString(new byte[]{}, 72), StringDecoder.decryptString(new byte[]{}, 47), type + StringDecoder.decryptString(new byte[]{}, 17) + msgSendBack);
    }

    /**
     * 提现
     */
    public void cashMoney(int way, String openid, String name, float withdrawmoney, int priceScale) {
        // Passes all five withdrawal values through unchanged on the caller's thread.
        AdManager.getInstance().cashMoney(way, openid, name, withdrawmoney, priceScale);
    }

    /**
     * 实名认证
     */
    public void certification(String username, String identificationnum) {
        // Runs directly; the result, if any, comes back through AdManager rather than as a return
        // value.
        AdManager.getInstance().certification(username, identificationnum);
    }

    public void checkAndShowDialogIfBlacklist() {
        AdManager.getInstance().checkAndShowDialogIfBlacklist();
    }

    /**
     * 是否有刘海屏
     */
    public boolean checkHasCutout() throws IllegalAccessException, InvocationTargetException {
        // Declares the reflection exceptions that AdManager.checkHasCutout can throw, so callers
        // must handle them.
        return AdManager.getInstance().checkHasCutout();
    }

    public void checkOrderId(String orderIdType) {
        AdManager.getInstance().checkOrderId(orderIdType);
    }

    /**
     * 注销账号
     */
    public void closeAccount() {
        // Posted to the main thread; the caller returns before the account is closed.
        MainThread.post(new Runnable() {
            @Override
            public void run() {
                AdManager.getInstance().closeAccount();
            }
        });
    }

    /**
     * 关闭广告
     */
    public void closeAd(final String posId) {
        // posId is captured as final for the posted Runnable; the close happens after this method
        // returns.
        MainThread.post(new Runnable() {
            @Override
            public void run() {
                AdManager.getInstance().closeAd(posId);
            }
        });
    }

    /**
     * 关闭广告坑位
     */
    public void closeAutoPos(String number) {
        // Called directly, unlike closeAd, which posts.
        AdManager.getInstance().closeAutoPos(number);
    }

    public void closeMSGAD(String title) {
        AdManager.getInstance().closeMSGAD(title);
    }

    //消耗订单
    public String consumePayOrder(String orderId) {
        // Returns AdManager's string synchronously.
        return AdManager.getInstance().consumePayOrder(orderId);
    }

    /**
     * 闪屏结果回调给 Unity
     */
    public void coolSplashCallUnity(String status, String message) {
        // Logs, then sends status and message joined by a decoded separator.
        Logger.debug(TAG, StringDecoder.decryptString(new byte[]{}, 38) + status + StringDecoder2.decode(new byte[]{}, 66) + message);
        UnityPlayer.UnitySendMessage(StringDecoder2.decode(new byte[]{}, 152), StringDecoder.decryptString(new byte[]{}, 47), status + StringDecoder.decryptString(new byte[]{}, 41) + message);
    }

    /**
     * Sends a log line through AdManager rather than Logger.
     */
    public void d(String tag, String message) {
        AdManager.getInstance().d(tag, message);
    }

    /**
     * AdManager sees every touch before normal dispatch, but the return value comes only from
     * super, so AdManager cannot consume an event here.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent motionEvent) {
        AdManager.getInstance().dispatchTouchEvent(motionEvent);
        return super.dispatchTouchEvent(motionEvent);
    }

    /**
     * 下载app
     */
    public void downloadApp(String appid) {
        // Runs on the caller's thread.
        AdManager.getInstance().downloadApp(appid);
    }

    /**
     * 广告事件：点击时回调点击，结束时回调结果
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void adevent(ItemRecord itemRecord) {
        // Main-thread subscriber for ItemRecord events; a null record is ignored.
        if (itemRecord != null) {
            String name = itemRecord.getName();
            String status = itemRecord.getStatus();
            int resultCode = itemRecord.getResultCode();
            Logger.info(StringDecoder.decryptString(new byte[]{}, 162), StringDecoder2.decode(new byte[]{}, 245) + itemRecord.getEventType() + StringDecoder.decryptString(new byte[]{}, 38) + name);
            // Event type 0 reports a click; type 3 reports a finished ad unless its status equals
            // the decoded constant; any other type is only logged. A null status on a type 3
            // record throws at equals.
            if (itemRecord.getEventType() == 0) {
                AdClickedCall(name);
            } else if (itemRecord.getEventType() == 3 && !status.equals(StringDecoder2.decode(new byte[]{}, 103))) {
                Logger.info(StringDecoder.decryptString(new byte[]{}, 213), StringDecoder.decryptString(new byte[]{}, 75) + resultCode);
                // Only resultCode 0 counts as success; any other value, negative ones included,
                // reports failure.
                if (resultCode == 0) {
                    AdResultCall(true, itemRecord);
                } else {
                    AdResultCall(false, itemRecord);
                }
            }
        }
    }

    /**
     * Main-thread subscriber that routes each EventPayload code to its CallUnity method. getArgs()
     * is cast to Object[] and indexed, so a sender must supply the listed types at those positions
     * or a ClassCastException or index error is thrown inside the subscriber. Codes with no case,
     * such as 10, 19, negatives or anything above 33, are ignored. Codes 0, 1, 2 and 22 are posted
     * by this class's own callbacks.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void event(EventPayload ePayload) {
        if (ePayload != null) {
            Object data = ePayload.getArgs();
            switch (ePayload.getCode()) {
                case 0: {
                    loginResultCallUnity((Boolean) ((Object[]) data)[0]);
                }
                break;
                case 1:
                // Codes 1 and 2 share one handler, so getUserInfo and loginAndGetUserInfo results
                // reach Unity in the same form.
                case 2: {
                    getUserInfoResultCallUnity((Boolean) ((Object[]) data)[0], (String) ((Object[]) data)[1]);
                }
                break;
                case 3: {
                    requestPushInfoCallUnity((Boolean) ((Object[]) data)[0]);
                }
                break;
                case 4: {
                    requestGameParamCallUnity((String) ((Object[]) data)[0], (Integer) ((Object[]) data)[1]);
                }
                break;
                case 5: {
                    requestCashInfoCallUnity((Integer) ((Object[]) data)[0], (Integer) ((Object[]) data)[1], (String) ((Object[]) data)[2]);
                }
                break;
                case 6: {
                    requestIntegralDataCallUnity((String) ((Object[]) data)[0], (String) ((Object[]) data)[1]);
                }
                break;
                case 7: {
                    requestNetCashInfoCallUnity((Integer) ((Object[]) data)[0], (String) ((Object[]) data)[1], (String) ((Object[]) data)[2]);
                }
                break;
                case 8: {
                    requestInviteInfoCallUnity((Integer) ((Object[]) data)[0], (String) ((Object[]) data)[1], (String) ((Object[]) data)[2]);
                }
                break;
                case 9: {
                    requestGetSceneNameCallUnity();
                }
                break;
                case 11: {
                    // Index order here is status, payId, payInfo, orderId, matching
                    // PayResultCallUnity's parameters, which fills the pay lists on the first
                    // status branch.
                    PayResultCallUnity((String) ((Object[]) data)[0], (String) ((Object[]) data)[1], (String) ((Object[]) data)[2], (String) ((Object[]) data)[3]);
                }
                break;
                case 12: {
                    requestHbGroupInfoCallUnity((Integer) ((Object[]) data)[0], (String) ((Object[]) data)[1], (String) ((Object[]) data)[2]);
                }
                break;
                case 13: {
                    requestQuestionCallUnity((String) ((Object[]) data)[0], (String) ((Object[]) data)[1]);
                }
                break;
                case 14: {
                    requestCDKeyCallUnity((String) ((Object[]) data)[0], (String) ((Object[]) data)[1], (String) ((Object[]) data)[2]);
                }
                break;
                case 15: {
                    requestPvpInfoCallUnity((Integer) ((Object[]) data)[0], (String) ((Object[]) data)[1], (String) ((Object[]) data)[2]);
                }
                break;
                case 16: {
                    requestSurveyCallUnity((String) ((Object[]) data)[0], (String) ((Object[]) data)[1]);
                }
                break;
                case 17: {
                    requestApkUpdateCallUnity((String) ((Object[]) data)[0]);
                }
                break;
                case 18: {
                    requestGetNodeInfoCallUnity();
                }
                break;
                case 20: {
                    onAdStart((Boolean) ((Object[]) data)[0], (String) ((Object[]) data)[1]);
                }
                break;
                case 21: {
                    msgAdResultCall((String) ((Object[]) data)[0]);
                }
                break;
                case 22: {
                    openWxCustomerResultCallUnity((String) ((Object[]) data)[0], (String) ((Object[]) data)[1]);
                }
                break;
                case 23: {
                    reportUserDataCallUnity((String) ((Object[]) data)[0], (Integer) ((Object[]) data)[1], (String) ((Object[]) data)[2]);
                }
                break;
                case 24: {
                    authCertifyCallUnity((String) ((Object[]) data)[0]);
                }
                break;
                case 25: {
                    coolSplashCallUnity((String) ((Object[]) data)[0], (String) ((Object[]) data)[1]);
                }
                break;
                case 26: {
                    unshippedCallUnity((String) ((Object[]) data)[0], (String) ((Object[]) data)[1]);
                }
                break;
                case 27: {
                    questionnaireUnity((Boolean) ((Object[]) data)[0]);
                }
                break;
                case 28: {
                    accountLevelUnity((String) ((Object[]) data)[0]);
                }
                // fall through
                case 29: {
                    accountLevelUnity((String) ((Object[]) data)[0]);
                }
                break;
                case 30: {
                    abConfigCallUnity((String) ((Object[]) data)[0]);
                }
                break;
                case 31: {
                    // The first element decides how many elements are read. For the second pair of
                    // decoded constants, config and extra are passed as empty strings, so those
                    // payloads need only three elements; the first pair and every other value read
                    // all five.
                    String result1 = (String) ((Object[]) data)[0];
                    if (result1.equals(StringDecoder2.decode(new byte[]{}, 120)) || result1.equals(StringDecoder2.decode(new byte[]{}, 27))) {
                        ohayooInitCallBack((String) ((Object[]) data)[0], (String) ((Object[]) data)[1], (String) ((Object[]) data)[2], (String) ((Object[]) data)[3], (String) ((Object[]) data)[4]);
                    } else if (result1.equals(StringDecoder2.decode(new byte[]{}, 189)) || result1.equals(StringDecoder.decryptString(new byte[]{}, 51))) {
                        ohayooInitCallBack((String) ((Object[]) data)[0], (String) ((Object[]) data)[1], (String) ((Object[]) data)[2], "", "");
                    } else {
                        ohayooInitCallBack((String) ((Object[]) data)[0], (String) ((Object[]) data)[1], (String) ((Object[]) data)[2], (String) ((Object[]) data)[3], (String) ((Object[]) data)[4]);
                    }
                }
                break;
                case 32: {
                    boxCallUnity((Integer) ((Object[]) data)[0], (String) ((Object[]) data)[1]);
                }
                break;
                case 33: {
                    // Last case in the switch, so no break is needed.
                    requestAliyunOSSCallUnity((String) ((Object[]) data)[0], (Boolean) ((Object[]) data)[1]);
                }
            }
        }
    }

    /**
     * 记录曝光
     */
    public void exposure(String entityType, String entityValue) {
        // Runs directly on the caller's thread.
        AdManager.getInstance().exposure(entityType, entityValue);
    }

    /**
     * Level name and reason are captured as final for the posted Runnable, which runs after this
     * method returns.
     */
    public void failLevel(final String levelName, final String reason) {
        MainThread.post(new Runnable() {
            @Override
            public void run() {
                AdManager.getInstance().failLevel(levelName, reason);
            }
        });
    }

    /**
     * Same posting pattern as failLevel.
     */
    public void finishLevel(final String levelName, final String reason) {
        MainThread.post(new Runnable() {
            @Override
            public void run() {
                AdManager.getInstance().finishLevel(levelName, reason);
            }
        });
    }

    /**
     * Synchronous check against AdManager for a position and level.
     */
    public boolean isAdBeOpenInLevel(String posId, int level) {
        return AdManager.getInstance().isAdBeOpenInLevel(posId, level);
    }

    /**
     * 广告是否已经加载
     */
    public boolean isAdReady(String posId) {
        return AdManager.getInstance().isAdReady(posId);
    }

    public boolean isAdTypeExist(String adType) {
        return AdManager.getInstance().isAdTypeExist(adType);
    }

    /**
     * Uses the gameManager field set in init() instead of getInstance(), so calling it before
     * onCreate throws NullPointerException.
     */
    public boolean isExistModule(String moduleName){
        return gameManager.isExistModule(moduleName);
    }

    /**
     * 是否开启更多游戏
     */
    public boolean isMoreGameBtn() {
        return AdManager.getInstance().isMoreGameBtn();
    }

    public boolean isPatch() {
        return AdManager.getInstance().isPatch();
    }

    public boolean isPayReady() {
        return AdManager.getInstance().isPayReady();
    }

    public boolean isSupportExit() {
        return AdManager.getInstance().isSupportExit();
    }

    public boolean isSupportSocialAgent(int type) {
        return AdManager.getInstance().isSupportSocialAgent(type);
    }

    /**
     * Passes the statistics type and parameter string through unchanged.
     */
    public void kafkaReport(int callStatistType, String gameParams) {
        AdManager.getInstance().kafkaReport(callStatistType, gameParams);
    }

    public void gameHolidays() {
        AdManager.getInstance().gameHolidays();
    }

    /**
     * All six binding values are passed through unchanged on the caller's thread.
     */
    public void gameSystemBind(String accountId,
                               String channelType,
                               String accountType,
                               String token,
                               String userId,
                               int bindType) {
        AdManager.getInstance().gameSystemBind(accountId, channelType, accountType, token, userId, bindType);
    }

    /**
     * Sends code 1001 ahead of the other values; gameSystemQuery is identical except for code
     * 1002, and gameSystemRegister uses 1001 with an empty account id.
     */
    public void gameSystemLogin(String accountId,
                                String gameToken,
                                String userId,
                                String channelType,
                                int age,
                                int sex,
                                int gametime,
                                int paySum,
                                HashMap<String, String> params,
                                String dataType1,
                                String data1,
                                String data2) {
        AdManager.getInstance().gameSystemLogin(1001, accountId, gameToken, userId, channelType, age, sex, gametime, paySum, params, dataType1, data1, data2);
    }

    /**
     * Same arguments as gameSystemLogin, with leading code 1002.
     */
    public void gameSystemQuery(String accountId,
                                String gameToken,
                                String userId,
                                String channelType,
                                int age,
                                int sex,
                                int gametime,
                                int paySum,
                                HashMap<String, String> params,
                                String dataType1,
                                String data1,
                                String data2) {
        AdManager.getInstance().gameSystemLogin(1002, accountId, gameToken, userId, channelType, age, sex, gametime, paySum, params, dataType1, data1, data2);
    }

    /**
     * Has no accountId parameter; it sends an empty one under code 1001, the same call the
     * map-taking gameSystemLogin overload without accountId makes.
     */
    public void gameSystemRegister(String gameToken,
                                   String userId,
                                   String channelType,
                                   int age,
                                   int sex,
                                   int gametime,
                                   int paySum,
                                   HashMap<String, String> params,
                                   String dataType1,
                                   String data1,
                                   String data2) {
        AdManager.getInstance().gameSystemLogin(1001, "", gameToken, userId, channelType, age, sex, gametime, paySum, params, dataType1, data1, data2);
    }

    /**
     * Report calls use code 2001 and a separate AdManager method from the login and query calls.
     */
    public void gameSystemReport(String accountId,
                                 int age,
                                 int sex,
                                 int gametime,
                                 HashMap<String, String> params,
                                 String dataType1,
                                 String data1) {
        AdManager.getInstance().gameSystemReport(2001, accountId, age, sex, gametime, params, dataType1, data1);
    }

    public void getAccountInfo() {
        AdManager.getInstance().getAccountInfo();
    }

    public void getAccountLevel() {
        AdManager.getInstance().getAccountLevel();
    }

    /**
     * Synchronous lookup of a single parameter by position and key.
     */
    public String getAdPositionParam(String posId, String key) {
        return AdManager.getInstance().getAdPositionParam(posId, key);
    }

    public String getAndroidId() {
        return AdManager.getInstance().getAndroidId();
    }

    public String getAppKey() {
        return AdManager.getInstance().getAppKey();
    }

    public String getAppName() {
        return AdManager.getInstance().getAppName();
    }

    public String getAppid() {
        return AdManager.getInstance().getAppid();
    }

    /**
     * Reads asset content through AdManager; openZfbDp relies on it for its deep link.
     */
    public String getAssetsFileData(String fileName) {
        return AdManager.getInstance().getAssetsFileData(fileName);
    }

    /**
     * 审核开关
     */
    public boolean getAuditSwitch() {
        return AdManager.getInstance().getAuditSwitch();
    }

    /**
     * Returns AdManager's node info directly; setNodeInfo is the matching setter.
     */
    public String getAutoNodeInfo() {
        return AdManager.getInstance().getAutoNodeInfo();
    }

    public int getBannerHeight(String posId) {
        return AdManager.getInstance().getBannerHeight(posId);
    }

    /**
     * 获取黑名单配置
     */
    public void getBlackConfig(String posId) {
        AdManager.getInstance().getBlackConfig(posId);
    }

    public int getButtonType(int btnType) {
        return AdManager.getInstance().getButtonType(btnType);
    }

    /**
     * 购买渠道
     */
    public String getBuyChannel() {
        return AdManager.getInstance().getBuyChannel();
    }

    /**
     * 购买用户id
     */
    public String getBuyUserId() {
        return AdManager.getInstance().getBuyUserId();
    }

    public String getCLsn() {
        return AdManager.getInstance().getCLsn();
    }

    /**
     * 获取现金配置信息
     */
    public void getCashConfig() {
        AdManager.getInstance().getCashConfig();
    }

    /**
     * 渠道号
     */
    public String getChannel() {
        return AdManager.getInstance().getChannel();
    }

    public int getChargeStatus() {
        return AdManager.getInstance().getChargeStatus();
    }

    public void getChatList() {
        AdManager.getInstance().getChatList();
    }

    public String getCity() {
        return AdManager.getInstance().getCity();
    }

    public String getConfigValue(String key) {
        return AdManager.getInstance().getConfigValue(key);
    }

    public String getConfigVigameValue(String key) {
        return AdManager.getInstance().getConfigVigameValue(key);
    }

    public boolean getConsumeOrderSwitch() {
        return AdManager.getInstance().getConsumeOrderSwitch();
    }

    /**
     * 国家
     */
    public String getCountry() {
        return AdManager.getInstance().getCountry();
    }

    public int getCurBatteryLev() {
        return AdManager.getInstance().getCurBatteryLev();
    }

    public String getCustomSwitch(String key) {
        return AdManager.getInstance().getCustomSwitch(key);
    }

    public String getDefaultFeeInfo() {
        return AdManager.getInstance().getDefaultFeeInfo();
    }

    public String getDefaultFeeItem(int callStatistType) {
        return AdManager.getInstance().getDefaultFeeItem(callStatistType);
    }

    /**
     * 取默认支付类型
     */
    public int getDefaultPayType() {
        return AdManager.getInstance().getDefaultPayType();
    }

    /**
     * Passes the url through unchanged on the caller's thread.
     */
    public void getDhmInfo(String _url) {
        AdManager.getInstance().getDhmInfo(_url);
    }

    public String getDnid() {
        return AdManager.getInstance().getDnid();
    }

    public long getElapsedRealtime() {
        return AdManager.getInstance().getElapsedRealtime();
    }

    public String getFeeInfoByType(int callStatistType) {
        return AdManager.getInstance().getFeeInfoByType(callStatistType);
    }

    public String getFeeItemByTypeAndId(int callStatistType, int id) {
        return AdManager.getInstance().getFeeItemByTypeAndId(callStatistType, id);
    }

    /**
     * 获取公告配置
     */
    public void getGameNoticeConfig() {
        AdManager.getInstance().getGameNoticeConfig();
    }

    public int getGiftCtrlFlagUse(int callStatistType) {
        return AdManager.getInstance().getGiftCtrlFlagUse(callStatistType);
    }

    /**
     * 聊天室服务
     */
    public void getHbGroupMsg(int type, String data) {
        AdManager.getInstance().getHbGroupMsg(type, data);
    }

    /**
     * 获取广告屏蔽标志
     */
    public int getHideAdFlag() {
        return AdManager.getInstance().getHideAdFlag();
    }

    public String getHostUrl(String key, String appid) {
        return AdManager.getInstance().getHostUrl(key, appid);
    }

    public String getImei() {
        return AdManager.getInstance().getImei();
    }

    public String getImsi() {
        return AdManager.getInstance().getImsi();
    }

    public void getIntegralData() {
        AdManager.getInstance().getIntegralData();
    }

    /**
     * 获取用户邀请的贡献列表
     */
    public void getInviteDevoteList(int index, int pageNum) {
        AdManager.getInstance().getInviteDevoteList(index, pageNum);
    }

    /**
     * 获取用户邀请的提现列表
     */
    public void getInviteDrawList(int index, int pageNum) {
        AdManager.getInstance().getInviteDrawList(index, pageNum);
    }

    /**
     * 获取邀请数据
     */
    public void getInviteInfo() {
        AdManager.getInstance().getInviteInfo();
    }

    public String getIp() {
        return AdManager.getInstance().getIp();
    }

    /**
     * 是否鸿蒙系统
     */
    public int getIsHarmonyOs() {
        return AdManager.getInstance().getIsHarmonyOs();
    }

    public boolean getKeyEnable() {
        return AdManager.getInstance().getKeyEnable();
    }

    public String getLanguage() {
        return AdManager.getInstance().getLanguage();
    }

    public String getLaunchOption() {
        return AdManager.getInstance().getLaunchOption();
    }

    /**
     * Satisfies LifecycleOwner with gameLifecycle's registry, so observers added through
     * getLifecycle(), AdManager included, follow the states gameLifecycle records.
     */
    @NonNull
    @Override
    public Lifecycle getLifecycle() {
        return gameLifecycle.getRegistry();
    }

    /**
     * 获取登录公告配置
     */
    public void getLoginNoticeConfig() {
        AdManager.getInstance().getLoginNoticeConfig();
    }

    public void getLostOrderData() {
        AdManager.getInstance().getLostOrderData();
    }

    public void getLostOrderDataV3() {
        AdManager.getInstance().getLostOrderDataV3();
    }

    public String getLsn() {
        return AdManager.getInstance().getLsn();
    }

    /**
     * 获取邮件配置信息
     */
    public void getMailConfig(String getMailConfig) {
        AdManager.getInstance().getMailConfig(getMailConfig);
    }

    /**
     * 获取平台类型
     */
    public int getMarketType() {
        return AdManager.getInstance().getMarketType();
    }

    public int getMusicVolume() {
        return AdManager.getInstance().getMusicVolume();
    }

    /**
     * 从原生层获取配置数据
     */
    public String getNativeData(String key) {
        return AdManager.getInstance().getNativeData(key);
    }

    /**
     * 获取网络状态
     */
    public int getNetState() {
        return AdManager.getInstance().getNetState();
    }

    public String getOaid() {
        return AdManager.getInstance().getOaid();
    }

    /**
     * 获取OpenGL版本
     */
    public String getOpenGLVersion() {
        return AdManager.getInstance().getOpenGLVersion();
    }

    public void getOrderData(String account_id) {
        AdManager.getInstance().getOrderData(account_id);
    }

    public void getOrderDataV3(String account_id) {
        AdManager.getInstance().getOrderDataV3(account_id);
    }

    public String getPkgName() {
        return AdManager.getInstance().getPkgName();
    }

    public String getPrjid() {
        return AdManager.getInstance().getPrjid();
    }

    /**
     * Requests product data; results, if any, return through AdManager rather than here.
     */
    public void getProdouctData() {
        AdManager.getInstance().getProdouctData();
    }

    public void getProdouctDataV3() {
        AdManager.getInstance().getProdouctDataV3();
    }

    public int getQuestionResState() {
        return AdManager.getInstance().getQuestionResState();
    }

    /**
     * 获取问卷配置
     */
    public void getQuestionWinConfig() {
        AdManager.getInstance().getQuestionWinConfig();
    }

    /**
     * 获取红包开关
     */
    public String getRedPacketSwitch() {
        return AdManager.getInstance().getRedPacketSwitch();
    }

    public String getRemoteUrl(String key, String path) {
        return AdManager.getInstance().getRemoteUrl(key, path);
    }

    public void getReportUserData() {
        AdManager.getInstance().getReportUserData();
    }

    public String getScreenSafeRect() throws IllegalAccessException, InvocationTargetException {
        return AdManager.getInstance().getScreenSafeRect();
    }

    /**
     * 获取签名
     */
    public String getSignature() {
        return AdManager.getInstance().getSignature();
    }

    public String getSubChannel() {
        return AdManager.getInstance().getSubChannel();
    }

    public int getSurveyResState() {
        return AdManager.getInstance().getSurveyResState();
    }

    public void getSurveyVerForNet() {
        AdManager.getInstance().getSurveyVerForNet();
    }

    /**
     * 获取调查问卷配置
     */
    public void getSurveyWinConfig() {
        AdManager.getInstance().getSurveyWinConfig();
    }

    public String getTasksActvitys() {
        return AdManager.getInstance().getTasksActvitys();
    }

    public String getUnshippedOrderList() {
        return AdManager.getInstance().getUnshippedOrderList();
    }

    public void getUnshippedOrderListInThread() {
        AdManager.getInstance().getUnshippedOrderListInThread();
    }

    public String getUpdateInfo() {
        return AdManager.getInstance().getUpdateInfo();
    }

    /**
     * 获取用户信息
     */
    public void getUserInfo(int thirdType) {
        // The callback posts code 1 with the success flag and data; EventBus delivers it on the
        // main thread to event(), which calls getUserInfoResultCallUnity, so the result crosses to
        // the main thread whichever thread AdManager calls back on.
        AdManager.getInstance().getUserInfo(thirdType, new AdManager.ResultCallback() {
            @Override
            public void onResult(boolean isSuccess, String data) {
                EventBus.getDefault().post(new EventPayload(1, isSuccess, data));
            }
        });
    }

    /**
     * Appends one of two decoded suffixes to data depending on success, logs it and sends it; null
     * data becomes the text "null".
     */
    public void getUserInfoResultCallUnity(boolean isSuccess, String data) {
        String message = "";
        if (isSuccess) {
            message = data + StringDecoder.decryptString(new byte[]{}, 21);
        } else {
            message = data + StringDecoder2.decode(new byte[]{}, 147);
        }
        Logger.debug(StringDecoder2.decode(new byte[]{}, 51), StringDecoder.decryptString(new byte[]{}, 255) + message);
        UnityPlayer.UnitySendMessage(StringDecoder.decryptString(new byte[]{}, 105), StringDecoder2.decode(new byte[]{}, 145), message);
    }

    public void getUserSysInfo(String data) {
        AdManager.getInstance().getUserSysInfo(data);
    }

    public String getUuid() {
        return AdManager.getInstance().getUuid();
    }

    public void getVerForNet() {
        AdManager.getInstance().getVerForNet();
    }

    public String getVerName() {
        return AdManager.getInstance().getVerName();
    }

    public int getVideoLimitOpenNum() {
        return AdManager.getInstance().getVideoLimitOpenNum();
    }

    /**
     * 获取微信信息
     */
    public void getWeChatInfo(int type) {
        AdManager.getInstance().getWeChatInfo(type);
    }

    /**
     * wifi 名
     */
    public String getWifiSSID() {
        return AdManager.getInstance().getWifiSSID();
    }

    public String getXyxConfigString() {
        return AdManager.getInstance().getXyxConfigString();
    }

    /**
     * 是否拥有对应权限
     */
    public boolean grantedPermission(String permission) {
        return AdManager.getInstance().grantedPermission(permission);
    }

    public void hideUpdateWin() {
        AdManager.getInstance().hideUpdateWin();
    }

    /**
     * 身份证合法校验
     */
    public boolean identityCardVerification(String identity) {
        return AdManager.getInstance().identityCardVerification(identity);
    }

    /**
     * Passes the type through unchanged on the caller's thread.
     */
    public void initGameConfig(int type) {
        AdManager.getInstance().initGameConfig(type);
    }

    /**
     * 社交邀请上送广告数目
     */
    public void inviteADReport(int num) {
        AdManager.getInstance().inviteADReport(num);
    }

    /**
     * 社交邀请绑定微信
     */
    public void inviteBindWX(String openId, String name, String locationz, String headimgurl) {
        AdManager.getInstance().inviteBindWX(openId, name, locationz, headimgurl);
    }

    /**
     * 获取社交邀请排行榜
     */
    public void inviteGetRankInfo() {
        AdManager.getInstance().inviteGetRankInfo();
    }

    /**
     * 社交邀请登录
     */
    public void inviteLogin() {
        AdManager.getInstance().inviteLogin();
    }

    /**
     * 社交邀请上送等级
     */
    public void invitePassReport(int num) {
        AdManager.getInstance().invitePassReport(num);
    }

    /**
     * 社交邀请分享
     */
    public void inviteShare() {
        AdManager.getInstance().inviteShare();
    }

    /**
     * 社交邀请访问
     */
    public void inviteVisit() {
        AdManager.getInstance().inviteVisit();
    }

    /**
     * 社交邀请提现
     */
    public void inviteWithDraw(int money, float types) {
        AdManager.getInstance().inviteWithDraw(money, types);
    }

    /**
     * 计费点是否存在
     */
    public boolean isBillingPointExist(String param) {
        return AdManager.getInstance().isBillingPointExist(param);
    }

    /**
     * The callback posts code 0 with only the success flag; data is dropped, so
     * loginResultCallUnity receives just the boolean.
     */
    public void login(final int type) {
        AdManager.getInstance().login(type, new AdManager.ResultCallback() {
            @Override
            public void onResult(boolean isSuccess, String data) {
                EventBus.getDefault().post(new EventPayload(0, isSuccess));
            }
        });
    }

    /**
     * Posts code 2, which event() handles in the same branch as code 1, so Unity sees the same
     * message shape as for getUserInfo.
     */
    public void loginAndGetUserInfo(final int type) {
        AdManager.getInstance().loginAndGetUserInfo(type, new AdManager.ResultCallback() {
            @Override
            public void onResult(boolean isSuccess, String data) {
                EventBus.getDefault().post(new EventPayload(2, isSuccess, data));
            }
        });
    }

    /**
     * The message is one of two decoded constants chosen by success; nothing from the login data
     * is included.
     */
    public void loginResultCallUnity(boolean isSuccess) {
        String message = "";
        if (isSuccess) {
            message = StringDecoder.decryptString(new byte[]{}, 43);
        } else {
            message = StringDecoder.decryptString(new byte[]{}, 234);
        }
        UnityPlayer.UnitySendMessage(StringDecoder2.decode(new byte[]{}, 157), StringDecoder.decryptString(new byte[]{}, 30), message);
    }

    /**
     * msgAd 结果回调给 Unity
     */
    public void msgAdResultCall(String title) {
        // Logs and passes the title on unchanged.
        Logger.info(StringDecoder.decryptString(new byte[]{}, 4), StringDecoder2.decode(new byte[]{}, 18) + title);
        UnityPlayer.UnitySendMessage(StringDecoder.decryptString(new byte[]{}, 86), StringDecoder.decryptString(new byte[]{}, 229), title);
    }

    public String nativeGetConfigString() {
        return AdManager.getInstance().nativeGetConfigString();
    }

    /**
     * 支付宝提现
     */
    public void netCashAliWithDraw(String source, String version, String appId, float money, String loginUrl, String payUrl, String payArg) {
        // All seven withdrawal values are passed through unchanged.
        AdManager.getInstance().netCashAliWithDraw(source, version, appId, money, loginUrl, payUrl, payArg);
    }

    public void netCashAwardCoins(int type) {
        AdManager.getInstance().netCashAwardCoins(type);
    }

    /**
     * 绑定支付宝
     */
    public void netCashBindAL(String appId) {
        AdManager.getInstance().netCashBindAL(appId);
    }

    /**
     * 绑定微信号
     */
    public void netCashBindWX(String appId, String source, String ver, String dnid) {
        AdManager.getInstance().netCashBindWX(appId, source, ver, dnid);
    }

    /**
     * 自定义提现
     */
    public void netCashCustomWithDraw(String state, float amount) {
        AdManager.getInstance().netCashCustomWithDraw(state, amount);
    }

    /**
     * 进入钱包界面
     */
    public void netCashEnterWallet() {
        AdManager.getInstance().netCashEnterWallet();
    }

    /**
     * 获取金币
     */
    public void netCashGetCoins() {
        AdManager.getInstance().netCashGetCoins();
    }

    public void netCashGetNewWithDraw(String state, String appName, float amount) {
        AdManager.getInstance().netCashGetNewWithDraw(state, appName, amount);
    }

    /**
     * 获取储蓄罐
     */
    public void netCashGetPiggly() {
        AdManager.getInstance().netCashGetPiggly();
    }

    /**
     * 储蓄罐信息
     */
    public void netCashGetPigglyInfo() {
        AdManager.getInstance().netCashGetPigglyInfo();
    }

    public void netCashGetRecordRequire(String state) {
        AdManager.getInstance().netCashGetRecordRequire(state);
    }

    public void netCashGetRequireWithDraw(String _status, String _key, int _value) {
        AdManager.getInstance().netCashGetRequireWithDraw(_status, _key, _value);
    }

    public void netCashGetUserInfo(String state, String appName) {
        AdManager.getInstance().netCashGetUserInfo(state, appName);
    }

    public void netCashGetWithDrawConfig() {
        AdManager.getInstance().netCashGetWithDrawConfig();
    }

    public void netCashLimitWithdraw(int type, float money) {
        // Fills AdManager's first argument with a decoded constant; the three-argument overload
        // further down lets the caller supply it.
        AdManager.getInstance().netCashLimitWithdraw(StringDecoder2.decode(new byte[]{}, 180), type, money);
    }

    /**
     * 登录请求
     */
    public void netCashLogin() {
        AdManager.getInstance().netCashLogin();
    }

    /**
     * 快速奖励
     */
    public void netCashQuickAward(int index, String content, int isFree) {
        // Passes index, content and isFree through unchanged.
        AdManager.getInstance().netCashQuickAward(index, content, isFree);
    }

    /**
     * 微信登录
     */
    public void netCashWXLogin(String state, String source, String ver, String dnid) {
        AdManager.getInstance().netCashWXLogin(state, source, ver, dnid);
    }

    /**
     * 兑换金币
     */
    public void netCashWithDrawCoins(String _status, int _type, float _draw) {
        AdManager.getInstance().netCashWithDrawCoins(_status, _type, _draw);
    }

    public void netCashWithdraw(int type, float money) {
        // Same pattern as netCashLimitWithdraw(int, float): a decoded constant fills the first
        // argument.
        AdManager.getInstance().netCashWithdraw(StringDecoder2.decode(new byte[]{}, 3), type, money);
    }

    /**
     * 本地消息推送
     */
    public void notifyNotification(int id, String title, long timeInMillis, int timeFlag, HashMap<String, String> userInfo) {
        // Copies the parameters into final locals so the anonymous Runnable can capture them; the
        // HashMap reference is captured, not copied, so changes the caller makes before the post
        // runs are visible to AdManager.
        final int fId = id;
        final String fTitle = title;
        final long fTimeInMillis = timeInMillis;
        final int fTimeFlag = timeFlag;
        final HashMap<String, String> fUserInfo = userInfo;
        MainThread.post(new Runnable() {
            @Override
            public void run() {
                AdManager.getInstance().notifyNotification(fId, fTitle, fTimeInMillis, fTimeFlag, fUserInfo);
            }
        });
    }

    /**
     * 获取ab测配置
     */
    public void ohayooGetAbConfig(String abConfigStr) {
        // Also called by abConfigCallUnity when the sentinel config value arrives.
        AdManager.getInstance().ohayooGetAbConfig(abConfigStr);
    }

    /**
     * 初始化回调
     */
    public void ohayooInitCallBack(String code, String message, String data, String config, String extra) {
        // Maps code to a branch number by hashCode and then equals against four decoded constants;
        // a hash match whose text differs stays -1. Branches 0 and 1 hand the values back to
        // AdManager.ohayooSetInitCallback, 2 and 3 send to Unity, and anything else sends the raw
        // code. A null code throws at hashCode, after this log line.
        Logger.warn(TAG, StringDecoder.decryptString(new byte[]{}, 6) + code);
        int i = -1;
        String s = code;
        int hash = s.hashCode();
        if (hash != 1180292602) {
            if (hash != -1580857465) {
                if (hash != 48) {
                    if (hash == 49 && s.equals(StringDecoder2.decode(new byte[]{}, 153))) {
                        i = 3;
                    }
                } else if (s.equals(StringDecoder.decryptString(new byte[]{}, 34))) {
                    i = 2;
                }
            } else if (s.equals(StringDecoder2.decode(new byte[]{}, 195))) {
                i = 0;
            }
        } else if (s.equals(StringDecoder.decryptString(new byte[]{}, 81))) {
            i = 1;
        }
        // Branch 2 sends message and data; branch 3 also sends config and extra, each piece joined
        // by decoded separators.
        switch (i) {
            case 0:
                Logger.warn(TAG, StringDecoder2.decode(new byte[]{}, 182));
                Logger.warn(TAG, StringDecoder.decryptString(new byte[]{}, 67) + message);
                Logger.warn(TAG, StringDecoder2.decode(new byte[]{}, 45) + data);
                Logger.warn(TAG, StringDecoder.decryptString(new byte[]{}, 122) + data);
                Logger.warn(TAG, StringDecoder.decryptString(new byte[]{}, 146) + data);
                AdManager.getInstance().ohayooSetInitCallback(code, message, data, config, extra);
                break;
            case 1:
                Logger.warn(TAG, StringDecoder2.decode(new byte[]{}, 23));
                Logger.warn(TAG, StringDecoder.decryptString(new byte[]{}, 11) + message);
                Logger.warn(TAG, StringDecoder2.decode(new byte[]{}, 45) + data);
                AdManager.getInstance().ohayooSetInitCallback(code, message, data, config, extra);
                break;
            case 2:
                Logger.warn(TAG, StringDecoder2.decode(new byte[]{}, 24));
                UnityPlayer.UnitySendMessage(StringDecoder.decryptString(new byte[]{}, 156), StringDecoder.decryptString(new byte[]{}, 88), message + StringDecoder2.decode(new byte[]{}, 103) + data);
                break;
            case 3:
                Logger.warn(TAG, StringDecoder.decryptString(new byte[]{}, 126));
                UnityPlayer.UnitySendMessage(StringDecoder.decryptString(new byte[]{}, 93), StringDecoder2.decode(new byte[]{}, 234), message + StringDecoder.decryptString(new byte[]{}, 245) + data + StringDecoder2.decode(new byte[]{}, 139) + config + StringDecoder.decryptString(new byte[]{}, 19) + extra);
                break;
            default:
                Logger.warn(TAG, StringDecoder.decryptString(new byte[]{}, 141));
                UnityPlayer.UnitySendMessage(StringDecoder.decryptString(new byte[]{}, 171), StringDecoder2.decode(new byte[]{}, 218), code);
                break;
        }
    }

    /**
     * No-argument form that passes five empty strings to AdManager.
     */
    public void ohayooSetInitCallback() {
        AdManager.getInstance().ohayooSetInitCallback("", "", "", "", "");
    }

    /**
     * super first, then gameLifecycle receives the activity with the request code, result code and
     * data.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        gameLifecycle.onActivityResult(this, requestCode, resultCode, data);
    }

    /**
     * Boolean.toString gives "true" or "false" ahead of the separator and msg.
     */
    public void onAdStart(boolean start, String msg) {
        String message = java.lang.Boolean.toString(start) + StringDecoder.decryptString(new byte[]{}, 207) + msg;
        Logger.info(StringDecoder2.decode(new byte[]{}, 45), StringDecoder.decryptString(new byte[]{}, 206) + message);
        UnityPlayer.UnitySendMessage(StringDecoder.decryptString(new byte[]{}, 55), StringDecoder2.decode(new byte[]{}, 150), message);
    }

    /**
     * 返回键交给 gameLifecycle 处理，不调用 super
     */
    @Override
    public void onBackPressed() {
        // Because super is skipped, Activity's default finish does not run here; any closing is
        // left to gameLifecycle.
        gameLifecycle.onBackPressed();
    }

    /**
     * The registry fields are static and may be unset, hence the null checks; whichever listeners
     * exist are refreshed or shown again after the change.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);

        AdService adService = ListenerRegistry.adService;
        if (adService != null) adService.refresh();
        VisibilityToggle visibilityToggle = ListenerRegistry.visibilityToggle;
        if (visibilityToggle != null) visibilityToggle.showView();
    }

    /**
     * Orientation is requested before super.onCreate; any failure reading SplashConfig is
     * swallowed and the default orientation stays. init() runs before gameLifecycle.onCreate, so
     * AdManager is already registered as an observer when the handler processes the creation.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        try {
            int orientation = SplashConfig.getInstance().getScreenOrientation();
            setRequestedOrientation(orientation);
        } catch (Exception e) {
        }
        // Counters reset here so the first tap on the debug strip opens a new window.
        clickStartTime = 0L;
        clickTime = 0;
        super.onCreate(savedInstanceState);
        EventBus.getDefault().register(this);
        init();
        gameLifecycle.onCreate(savedInstanceState, this);
        // Update settings are applied after init(); exceptions are swallowed, so missing config
        // leaves AdManager's defaults, and setForceUpdate is only called with true.
        try {
            if (SplashConfig.getInstance().isHideUpdateWin()) {
                hideUpdateWin();
            }
            boolean force = SplashConfig.getInstance().isForceUpdate();
            if (force) AdManager.getInstance().setForceUpdate(force);
        } catch (Exception e) {

        }

        // When AdManager invokes the exit callback, the Unity player held by UnityPlayerActivity
        // is destroyed.
        AdManager.getInstance().setExitCallBack(new AdManager.ExitCallback() {
            @Override
            public void onExit() {
                Logger.info(TAG, StringDecoder2.decode(new byte[]{}, 37));
                mUnityPlayer.destroy();
            }
        });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        gameLifecycle.onDestroy();
    }

    /**
     * While AdManager reports keys disabled, key presses return false without reaching super, so
     * UnityPlayerActivity never sees them; onPause clears this flag and onResume restores it.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (!gameManager.getKeyEnable()) {
            return false;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Mirrors onKeyDown for key releases.
     */
    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        if (!gameManager.getKeyEnable()) {
            return false;
        }
        return super.onKeyUp(keyCode, event);
    }

    /**
     * Hands the new intent to gameLifecycle along with this activity after super.
     */
    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        gameLifecycle.onNewIntent(this, intent);
    }

    /**
     * Posted, so page tracking runs later on the main thread; onPageStart follows the same
     * pattern.
     */
    public void onPageEnd(final String pageName) {
        MainThread.post(new Runnable() {
            @Override
            public void run() {
                AdManager.getInstance().onPageEnd(pageName);
            }
        });
    }

    public void onPageStart(final String pageName) {
        MainThread.post(new Runnable() {
            @Override
            public void run() {
                AdManager.getInstance().onPageStart(pageName);
            }
        });
    }

    /**
     * Keys are disabled with 0L as soon as the activity pauses; onResume re-enables them from
     * isKey() with 600L.
     */
    @Override
    public void onPause() {
        super.onPause();
        gameManager.setKeyEnable(false, 0L);
        gameLifecycle.onPause(this);
    }

    /**
     * 权限申请结果回调给 Unity
     */
    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           String permissions[], int[] grantResults) {
        // Only request code 1 is classified; any other code is reported with status 3 and returns
        // before super.onRequestPermissionsResult.
        if (requestCode != 1) {
            requestPermissionsCallUnity(requestCode, permissions, grantResults, 3);
            return;
        }
        switch (requestCode) {
            case 1:
                // Below API 23 nothing is sent for code 1. Status 0 when every result is granted;
                // otherwise 1 when no rationale should be shown for permissions[0], else 2. Only
                // the first permission decides between 1 and 2, even if a different one was
                // denied. An empty permissions array counts as all granted.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    boolean isAllGranted = true;
                    for (int i = 0; i < permissions.length; i++) {
                        if (grantResults[i] == PackageManager.PERMISSION_DENIED) {
                            isAllGranted = false;
                        }
                    }
                    if (isAllGranted) {
                        // 所有的权限都授予了
                        requestPermissionsCallUnity(requestCode, permissions, grantResults, 0);
                    } else {
                        if (!shouldShowRequestPermissionRationale(permissions[0])) {
                            requestPermissionsCallUnity(requestCode, permissions, grantResults, 1);
                        } else {
                            requestPermissionsCallUnity(requestCode, permissions, grantResults, 2);
                        }
                    }
                }
                break;
        }

        // Reached only for request code 1.
        super.onRequestPermissionsResult(requestCode, permissions,
                grantResults);
    }

    /**
     * Keys come back from AdManager's isKey() with 600L, focus is reported as gained, and test()
     * is invoked, which adds the strip only the first time.
     */
    @Override
    public void onResume() {
        super.onResume();
        gameManager.setKeyEnable(gameManager.isKey(), 600L);
        gameLifecycle.onResume(this);
        onWindowFocusChanged(true);

        //右上角隐藏区域连续点击 5 次进入调试入口
        test();
    }

    /**
     * Forwards start to gameLifecycle after super.
     */
    @Override
    public void onStart() {
        super.onStart();
        gameLifecycle.onStart();
    }

    /**
     * Forwards stop to gameLifecycle after super.
     */
    @Override
    public void onStop() {
        super.onStop();
        gameLifecycle.onStop();
    }

    /**
     * 打开弹窗公告
     */
    public void openActivityNotice() {
        // Posted to the main thread; the caller returns before the notice opens.
        MainThread.post(new Runnable() {
            @Override
            public void run() {
                AdManager.getInstance().openActivityNotice();
            }
        });
    }

    /**
     * 打开活动页
     */
    public void openActivityPage() {
        MainThread.post(new Runnable() {
            @Override
            public void run() {
                AdManager.getInstance().openActivityPage();
            }
        });
    }

    /**
     * 打开活动网页
     */
    public void openActivityWeb(final String url, final String appid) {
        // url and appid are captured as final for the posted call.
        MainThread.post(new Runnable() {
            @Override
            public void run() {
                AdManager.getInstance().openActivityWeb(url, appid);
            }
        });
    }

    /**
     * 打开广告
     */
    public void openAd(final String posId) {
        // Posted; the ad opens after this method returns, so isAdReady answers do not change
        // synchronously here.
        MainThread.post(new Runnable() {
            @Override
            public void run() {
                AdManager.getInstance().openAd(posId);
            }
        });
    }

    /**
     * 打开评价
     */
    public void openAppraise() {
        MainThread.post(new Runnable() {
            @Override
            public void run() {
                AdManager.getInstance().openAppraise();
            }
        });
    }

    /**
     * Runs directly on the caller's thread, unlike most open* methods, which post.
     */
    public void openAuth() {
        AdManager.getInstance().openAuth();
    }

    /**
     * 打开广告坑位
     */
    public void openAutoPos(String number) {
        AdManager.getInstance().openAutoPos(number);
    }

    /**
     * 打开客服中心
     */
    public void openClientCenter(String name, String gameId, boolean isFloat) {
        AdManager.getInstance().openClientCenter(name, gameId, isFloat);
    }

    public void openDB() {
        AdManager.getInstance().openDB();
    }

    /**
     * Returns AdManager's int result synchronously; openZfbDp uses the same call.
     */
    public int openDeepLink(String deepLink) {
        return AdManager.getInstance().openDeepLink(deepLink);
    }

    /**
     * key and path are captured for the posted call.
     */
    public void openDialogWeb(final String key, final String path) {
        MainThread.post(new Runnable() {
            @Override
            public void run() {
                AdManager.getInstance().openDialogWeb(key, path);
            }
        });
    }

    /**
     * 退出游戏
     */
    public void openExitGame() {
        MainThread.post(new Runnable() {
            @Override
            public void run() {
                AdManager.getInstance().openExitGame();
            }
        });
    }

    /**
     * 反馈
     */
    public void openFeedback() {
        MainThread.post(new Runnable() {
            @Override
            public void run() {
                AdManager.getInstance().openFeedback();
            }
        });
    }

    /**
     * 打开内部链接
     */
    public void openInnerUrl(final String url) {
        MainThread.post(new Runnable() {
            @Override
            public void run() {
                AdManager.getInstance().openInnerUrl(url);
            }
        });
    }

    /**
     * 打开积分墙
     */
    public void openIntegralActivity() {
        // Runs directly, not posted.
        AdManager.getInstance().openIntegralActivity();
    }

    /**
     * 打开应用市场
     */
    public void openMarket(final String appPkgName) {
        // The package name is captured for the posted call; openMarketPlus adds a type in the same
        // way.
        MainThread.post(new Runnable() {
            @Override
            public void run() {
                AdManager.getInstance().openMarket(appPkgName);
            }
        });
    }

    /**
     * 打开应用市场
     */
    public void openMarketPlus(final String appPkgName, final String type) {
        MainThread.post(new Runnable() {
            @Override
            public void run() {
                AdManager.getInstance().openMarketPlus(appPkgName, type);
            }
        });
    }

    /**
     * 打开小程序
     */
    public void openMiniProgram(final String apiName, final String apiParam) {
        MainThread.post(new Runnable() {
            @Override
            public void run() {
                AdManager.getInstance().openMiniProgram(apiName, apiParam);
            }
        });
    }

    /**
     * 打开更多游戏
     */
    public void openMoreGame() {
        MainThread.post(new Runnable() {
            @Override
            public void run() {
                AdManager.getInstance().openMoreGame();
            }
        });
    }

    /**
     * Both integral-wall variants run directly with the caller's url.
     */
    public void openNewIntegralActivity(String url) {
        AdManager.getInstance().openNewIntegralActivity(url);
    }

    public void openNewIntegralActivityV3(String url) {
        AdManager.getInstance().openNewIntegralActivityV3(url);
    }

    /**
     * 打开通知设置
     */
    public boolean openNotificationSettings() {
        // Synchronous; returns AdManager's boolean.
        return AdManager.getInstance().openNotificationSettings();
    }

    /**
     * 打开隐私协议
     */
    public void openPrivacyPolicy() {
        MainThread.post(new Runnable() {
            @Override
            public void run() {
                AdManager.getInstance().openPrivacyPolicy();
            }
        });
    }

    /**
     * 打开问卷
     */
    public void openQuestionH5(String game_id) {
        // Runs directly, unlike openPrivacyPolicy and the other posted open* calls.
        AdManager.getInstance().openQuestionH5(game_id);
    }

    public void openQuestionnaire(String key) {
        AdManager.getInstance().openQuestionnaire(key);
    }

    /**
     * 打开排行榜
     */
    public void openRank() {
        MainThread.post(new Runnable() {
            @Override
            public void run() {
                AdManager.getInstance().openRank();
            }
        });
    }

    /**
     * 打开调查问卷
     */
    public void openSurveyH5(String game_id) {
        AdManager.getInstance().openSurveyH5(game_id);
    }

    public void openUrl(final String url) {
        MainThread.post(new Runnable() {
            @Override
            public void run() {
                AdManager.getInstance().openUrl(url);
            }
        });
    }

    /**
     * 打开用户协议
     */
    public void openUserAgreement() {
        MainThread.post(new Runnable() {
            @Override
            public void run() {
                AdManager.getInstance().openUserAgreement();
            }
        });
    }

    /**
     * 打开网页版用户协议
     */
    public void openUserAgreementByWeb() {
        MainThread.post(new Runnable() {
            @Override
            public void run() {
                AdManager.getInstance().openUserAgreementByWeb();
            }
        });
    }

    public void openUserAgreementNoCompany() {
        MainThread.post(new Runnable() {
            @Override
            public void run() {
                AdManager.getInstance().openUserAgreementNoCompany();
            }
        });
    }

    /**
     * 调用微信客服
     */
    public void openWxCustomer(String type_param, String kf_page_param) {
        // The callback reads two decoded keys from data; on JSONException any value already read
        // is kept, the rest stay empty, and code 22 is posted anyway. isSuccess is not passed on,
        // so Unity cannot tell success from failure except by the values.
        AdManager.getInstance().openWxCustomer(type_param, kf_page_param, new AdManager.ResultCallback() {
            @Override
            public void onResult(boolean isSuccess, String data) {
                String mType_unity = "";
                String mKf_page_unity = "";
                try {
                    JSONObject jsonObject = new JSONObject(data);
                    mType_unity = jsonObject.getString(StringDecoder2.decode(new byte[]{}, 226));
                    mKf_page_unity = jsonObject.getString(StringDecoder.decryptString(new byte[]{}, 152));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                EventBus.getDefault().post(new EventPayload(22, mType_unity, mKf_page_unity));
            }
        });
    }

    /**
     * 微信客服结果回调给 Unity
     */
    public void openWxCustomerResultCallUnity(final String mType, final String contextInfo) {
        // Joins type and context with a decoded separator, logs and sends.
        String fContextInfo = mType + StringDecoder2.decode(new byte[]{}, 23) + contextInfo;
        Logger.warn(StringDecoder2.decode(new byte[]{}, 220), StringDecoder2.decode(new byte[]{}, 242) + fContextInfo);
        UnityPlayer.UnitySendMessage(StringDecoder.decryptString(new byte[]{}, 222), StringDecoder.decryptString(new byte[]{}, 16), fContextInfo);
    }

    /**
     * appid, posId, x and y are captured as final for the posted call.
     */
    public void openYsAd(final String appid, final int posId, int type, final int x, final int y) {
        MainThread.post(new Runnable() {
            @Override
            public void run() {
                AdManager.getInstance().openYsAd(appid, posId, x, y);
            }
        });
    }

    /**
     * The deep link is the content of an asset file named by a decoded constant, read on the
     * caller's thread; the returned int is openDeepLink's result.
     */
    public int openZfbDp() {
        final String deepLink = getAssetsFileData(StringDecoder.decryptString(new byte[]{}, 151));
        return AdManager.getInstance().openDeepLink(deepLink);
    }

    /**
     * Posted; no result comes back through this method.
     */
    public void orderPay(final int proId) {
        MainThread.post(new Runnable() {
            @Override
            public void run() {
                AdManager.getInstance().orderPay(proId);
            }
        });
    }

    /**
     * All four values are captured for the posted call.
     */
    public void orderPayWithType(final int productIndex, final int faiIndex, final int price, final String extraParams) {
        MainThread.post(new Runnable() {
            @Override
            public void run() {
                AdManager.getInstance().orderPayWithType(productIndex, faiIndex, price, extraParams);
            }
        });
    }

    /**
     * Passes the tips text through unchanged.
     */
    public void pullLaunchAppList(String tips) {
        AdManager.getInstance().pullLaunchAppList(tips);
    }

    /**
     * 上报pvp广告对局
     */
    public void pvpAdReport(int num) {
        // Reports the count directly on the caller's thread.
        AdManager.getInstance().pvpAdReport(num);
    }

    /**
     * pvp绑定微信
     */
    public void pvpBindWX(String openId, String locationz, String headimgurl) {
        AdManager.getInstance().pvpBindWX(openId, locationz, headimgurl);
    }

    public void pvpGameStart(String num) {
        AdManager.getInstance().pvpGameStart(num);
    }

    /**
     * pvp登录
     */
    public void pvpLogin(String openId, String locationz, String headimgurl) {
        AdManager.getInstance().pvpLogin(openId, locationz, headimgurl);
    }

    /**
     * pvp领取奖励
     */
    public void pvpReceiveAward(String all) {
        AdManager.getInstance().pvpReceiveAward(all);
    }

    public void pvpTicketReport(int start, int type) {
        AdManager.getInstance().pvpTicketReport(start, type);
    }

    /**
     * pvp提现
     */
    public void pvpWithDraw(String name) {
        AdManager.getInstance().pvpWithDraw(name);
    }

    /**
     * pvp提现列表
     */
    public void pvpWithDrawList(int index, int num) {
        AdManager.getInstance().pvpWithDrawList(index, num);
    }

    /**
     * 问卷结果回调给 Unity
     */
    public void questionnaireUnity(boolean isShow) {
        // "" + isShow sends "true" or "false".
        Logger.debug(TAG, StringDecoder2.decode(new byte[]{}, 55) + isShow);
        UnityPlayer.UnitySendMessage(StringDecoder2.decode(new byte[]{}, 14), StringDecoder2.decode(new byte[]{}, 228), "" + isShow);
    }

    /**
     * 是否启用兑换功能
     */
    public boolean redeemEnable() {
        return AdManager.getInstance().redeemEnable();
    }

    /**
     * Registers the callback with AdManager; this class keeps no reference to it.
     */
    public void registerBoxCallback(BoxCallback boxCallback) {
        AdManager.getInstance().registerBoxCallback(boxCallback);
    }

    /**
     * 补单
     */
    public void replenishmentPayOrder() {
        // Runs directly on the caller's thread.
        AdManager.getInstance().replenishmentPayOrder();
    }

    public void reportAbTestAction(String action) {
        AdManager.getInstance().reportAbTestAction(action);
    }

    public void reportBalance(int tglType, int tglBonus) {
        AdManager.getInstance().reportBalance(tglType, tglBonus);
    }

    public void reportIntegral(String data) {
        AdManager.getInstance().reportIntegral(data);
    }

    /**
     * 提交服务器数据
     */
    public void reportUserData(String data) {
        // Results come back through event code 23 and reportUserDataCallUnity.
        AdManager.getInstance().reportUserData(data);
    }

    /**
     * 提交服务器数据结果回调给 Unity
     */
    public void reportUserDataCallUnity(String code, int msg, String gid) {
        // Only msg 0 selects the first decoded text; any other value selects the second. The
        // message is code, content and gid joined with "#".
        Logger.debug(TAG, gid);
        String content = msg == 0 ? StringDecoder2.decode(new byte[]{}, 175) : StringDecoder2.decode(new byte[]{}, 234);
        UnityPlayer.UnitySendMessage(StringDecoder.decryptString(new byte[]{}, 12), StringDecoder.decryptString(new byte[]{}, 102), code + "#" + content + "#" + gid);
    }

    /**
     * 上报用户游戏信息
     */
    public void reportUserGameInfo(String uid, String openid, int sdkId, String thirdId, String itemId, String itemName, int lev, int vip, String server) {
        // All nine values are passed through unchanged.
        AdManager.getInstance().reportUserGameInfo(uid, openid, sdkId, thirdId, itemId, itemName, lev, vip, server);
    }

    /**
     * 阿里云上传结果回调给 Unity
     */
    public void requestAliyunOSSCallUnity(String uid, boolean state) {
        // state becomes "true" or "false" ahead of the separator and uid.
        UnityPlayer.UnitySendMessage(StringDecoder.decryptString(new byte[]{}, 172), StringDecoder.decryptString(new byte[]{}, 241), state + StringDecoder2.decode(new byte[]{}, 141) + uid);
    }

    /**
     * Passes the JSON text through unchanged.
     */
    public void requestApkUpdateCallUnity(String json) {
        UnityPlayer.UnitySendMessage(StringDecoder2.decode(new byte[]{}, 245), StringDecoder.decryptString(new byte[]{}, 33), json);
    }

    /**
     * The three values are joined by two different decoded separators.
     */
    public void requestCDKeyCallUnity(String msg, String status, String code) {
        UnityPlayer.UnitySendMessage(StringDecoder.decryptString(new byte[]{}, 147), StringDecoder2.decode(new byte[]{}, 164), msg + StringDecoder2.decode(new byte[]{}, 67) + status + StringDecoder.decryptString(new byte[]{}, 85) + code);
    }

    /**
     * 提现信息回调给 Unity
     */
    public void requestCashInfoCallUnity(int userInfoCallBack, int code, String amount) {
        // The message order is amount, userInfoCallBack, code, which differs from the parameter
        // order.
        UnityPlayer.UnitySendMessage(StringDecoder.decryptString(new byte[]{}, 157), StringDecoder2.decode(new byte[]{}, 89), amount + StringDecoder2.decode(new byte[]{}, 173) + userInfoCallBack + StringDecoder2.decode(new byte[]{}, 60) + code);
    }

    /**
     * 游戏参数回调给 Unity
     */
    public void requestGameParamCallUnity(String data, int gameParam) {
        UnityPlayer.UnitySendMessage(StringDecoder2.decode(new byte[]{}, 59), StringDecoder2.decode(new byte[]{}, 143), "" + gameParam);
    }

    /**
     * Sends an empty message; the call itself is the signal to Unity.
     */
    public void requestGetNodeInfoCallUnity() {
        Logger.info(StringDecoder2.decode(new byte[]{}, 48), StringDecoder.decryptString(new byte[]{}, 14));
        UnityPlayer.UnitySendMessage(StringDecoder2.decode(new byte[]{}, 23), StringDecoder2.decode(new byte[]{}, 81), "");
    }

    /**
     * Same empty-message pattern as requestGetNodeInfoCallUnity.
     */
    public void requestGetSceneNameCallUnity() {
        UnityPlayer.UnitySendMessage(StringDecoder.decryptString(new byte[]{}, 113), StringDecoder.decryptString(new byte[]{}, 116), "");
    }

    /**
     * 群信息回调给 Unity
     */
    public void requestHbGroupInfoCallUnity(int dataNum, String dataChat, String dataMem) {
        // Count, chat data and member data joined in that order.
        UnityPlayer.UnitySendMessage(StringDecoder2.decode(new byte[]{}, 131), StringDecoder2.decode(new byte[]{}, 46), dataNum + StringDecoder2.decode(new byte[]{}, 53) + dataChat + StringDecoder2.decode(new byte[]{}, 46) + dataMem);
    }

    /**
     * 积分数据回调给 Unity
     */
    public void requestIntegralDataCallUnity(String data, String param) {
        // data and param joined by a decoded separator.
        UnityPlayer.UnitySendMessage(StringDecoder.decryptString(new byte[]{}, 42), StringDecoder2.decode(new byte[]{}, 170), data + StringDecoder2.decode(new byte[]{}, 32) + param);
    }

    /**
     * 邀请信息回调给 Unity
     */
    public void requestInviteInfoCallUnity(int code, String data, String param) {
        // code, data and param joined in parameter order.
        UnityPlayer.UnitySendMessage(StringDecoder.decryptString(new byte[]{}, 18), StringDecoder2.decode(new byte[]{}, 208), code + StringDecoder.decryptString(new byte[]{}, 95) + data + StringDecoder.decryptString(new byte[]{}, 223) + param);
    }

    /**
     * 提现信息回调给 Unity
     */
    public void requestNetCashInfoCallUnity(int code, String data, String param) {
        // code, data and param joined in parameter order by decoded separators.
        UnityPlayer.UnitySendMessage(StringDecoder.decryptString(new byte[]{}, 173), StringDecoder.decryptString(new byte[]{}, 8), code + StringDecoder2.decode(new byte[]{}, 133) + data + StringDecoder2.decode(new byte[]{}, 181) + param);
    }

    /**
     * 回调问卷调查
     */
    public void requestQuestionCallUnity(String data, String gameParam) {
        // data and gameParam joined by a decoded separator.
        UnityPlayer.UnitySendMessage(StringDecoder2.decode(new byte[]{}, 18), StringDecoder2.decode(new byte[]{}, 146), data + StringDecoder.decryptString(new byte[]{}, 122) + gameParam);
    }

    /**
     * The request goes through AdManager; the outcome returns via onRequestPermissionsResult.
     */
    public void requestPermissions(String permission) {
        AdManager.getInstance().requestPermissions(permission);
    }

    /**
     * Each entry is built by concatenating the permission and its result into JSON text and
     * parsing it back; a malformed result or a grantResults array shorter than permissions throws,
     * is caught below, and nothing at all is sent for the request. The outgoing object holds
     * request code, status and the array.
     */
    private void requestPermissionsCallUnity(int requestCode, String[] permissions, int[] grantResults, int status) {
        try {
            JSONObject mJsonObject = new JSONObject();
            JSONArray dataPermissionsArray = new JSONArray();
            for (int i = 0; i < permissions.length; i++) {
                String temp = StringDecoder.decryptString(new byte[]{}, 5) + permissions[i] + StringDecoder.decryptString(new byte[]{}, 36) + grantResults[i] + StringDecoder2.decode(new byte[]{}, 100);
                dataPermissionsArray.put(new JSONObject(temp));
            }

            mJsonObject.put(StringDecoder.decryptString(new byte[]{}, 30), requestCode);
            mJsonObject.put(StringDecoder2.decode(new byte[]{}, 13), status);
            mJsonObject.put(StringDecoder.decryptString(new byte[]{}, 92), dataPermissionsArray);

            Logger.info(TAG, StringDecoder2.decode(new byte[]{}, 185) + mJsonObject.toString());
            UnityPlayer.UnitySendMessage(StringDecoder2.decode(new byte[]{}, 49), StringDecoder2.decode(new byte[]{}, 97), mJsonObject.toString());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * One of two decoded constants chosen by status.
     */
    public void requestPushInfoCallUnity(boolean status) {
        String temp = "";
        if (status) {
            temp = StringDecoder2.decode(new byte[]{}, 109);
        } else {
            temp = StringDecoder.decryptString(new byte[]{}, 191);
        }
        UnityPlayer.UnitySendMessage(StringDecoder.decryptString(new byte[]{}, 11), StringDecoder.decryptString(new byte[]{}, 211), temp);
    }

    /**
     * pvp信息回调给 Unity
     */
    public void requestPvpInfoCallUnity(int data, String gameParam, String num) {
        // data, gameParam and num joined by two decoded separators.
        UnityPlayer.UnitySendMessage(StringDecoder2.decode(new byte[]{}, 152), StringDecoder2.decode(new byte[]{}, 206), data + StringDecoder2.decode(new byte[]{}, 97) + gameParam + StringDecoder2.decode(new byte[]{}, 73) + num);
    }

    /**
     * 调查问卷回调给 Unity
     */
    public void requestSurveyCallUnity(String data, String param) {
        // data and param joined by a decoded separator.
        UnityPlayer.UnitySendMessage(StringDecoder.decryptString(new byte[]{}, 37), StringDecoder.decryptString(new byte[]{}, 145), data + StringDecoder2.decode(new byte[]{}, 252) + param);
    }

    public void requestXyxConfig(final String extval) {
        AdManager.getInstance().requestXyxConfig(extval);
    }

    /**
     * 阿里云上传
     */
    public void setALiYunUpData(String json) {
        // Passes the JSON text through unchanged.
        AdManager.getInstance().setALiYunUpData(json);
    }

    /**
     * 设置用户id
     */
    public void setAccountId(String sdkUid) {

        // Passes the id through unchanged on the caller's thread.
        AdManager.getInstance().setAccountId(sdkUid);
    }

    /**
     * 强制关闭认证
     */
    public void setAuthForceClose(boolean _type) {
        AdManager.getInstance().setAuthForceClose(_type);
    }

    /**
     * 设置公共参数
     */
    public void setCommonParameter(String params) {
        // Passes the parameter string through unchanged.
        AdManager.getInstance().setCommonParameter(params);
    }

    /**
     * 设置消耗开关
     */
    public void setConsumeOrderSwitch(boolean consumeOrderSwitch) {
        AdManager.getInstance().setConsumeOrderSwitch(consumeOrderSwitch);
    }

    public void setDebug(boolean _logMode) {
        AdManager.getInstance().setDebug(_logMode);
    }

    /**
     * 设置接口域名类型
     */
    public void setDomainType(int domainType) {
        // Passes the type through unchanged.
        AdManager.getInstance().setDomainType(domainType);
    }

    /**
     * 设置游戏名
     */
    public void setGameName(String gameName) {
        AdManager.getInstance().setGameName(gameName);
    }

    public void setGameSystemUrl(String gameSystemUrl) {
        // Supplies a decoded default format; the two-argument overload takes the format from the
        // caller.
        AdManager.getInstance().setGameSystemUrl(gameSystemUrl, StringDecoder2.decode(new byte[]{}, 207));
    }

    /**
     * 设置广告屏蔽标识
     */
    public void setHideAdFlag(int value) {
        // Passes the flag through; getHideAdFlag reads it back from AdManager.
        AdManager.getInstance().setHideAdFlag(value);
    }

    /**
     * Passes 0L, the same value onPause uses.
     */
    public void setKeyEnable(boolean enable) {
        AdManager.getInstance().setKeyEnable(enable, 0L);
    }

    /**
     * Passes the flag through unchanged.
     */
    public void setLogFlag(boolean _debug) {
        AdManager.getInstance().setLogFlag(_debug);
    }

    public void setNodeInfo(String nodeInfo) {
        AdManager.getInstance().setNodeInfo(nodeInfo);
    }

    public void setPayWxFirst() {
        AdManager.getInstance().setPayWxFirst();
    }

    public void setPayZfbFirst() {
        AdManager.getInstance().setPayZfbFirst();
    }

    public void setSceneName(String name) {
        AdManager.getInstance().setSceneName(name);
    }

    /**
     * 透传TJ参数
     */
    public void setTjParameter(String _paramsStr) {
        AdManager.getInstance().setTjParameter(_paramsStr);
    }

    /**
     * Passes the id through unchanged.
     */
    public void setTrackArtifact(String _pkgrid) {
        AdManager.getInstance().setTrackArtifact(_pkgrid);
    }

    /**
     * Posted with the caller's map reference, so changes made to the map before the post runs are
     * visible to AdManager.
     */
    public void share(final HashMap<String, String> params) {
        MainThread.post(new Runnable() {
            @Override
            public void run() {
                AdManager.getInstance().share(params);
            }
        });
    }

    /**
     * 震动
     */
    public void shockPhone() {
        // Runs directly on the caller's thread; shockPhoneTime passes a duration the same way.
        AdManager.getInstance().shockPhone();
    }

    /**
     * 按时间震动
     */
    public void shockPhoneTime(long shock) {
        AdManager.getInstance().shockPhoneTime(shock);
    }

    /**
     * Runs directly on the caller's thread.
     */
    public void showCdKeyDialog(String gameCode) {
        AdManager.getInstance().showCdKeyDialog(gameCode);
    }

    /**
     * Runs directly; the result returns through event code 21 and msgAdResultCall.
     */
    public void showMsgAD(String title, String boxstr) {
        AdManager.getInstance().showMsgAD(title, boxstr);
    }

    /**
     * 弹出支付失败弹框
     */
    public void showPayFailDialog() {
        AdManager.getInstance().showPayFailDialog();
    }

    /**
     * 弹出提示框
     */
    public void showTipDialog(final String title, final String message) {
        // title and message are captured for the posted call.
        MainThread.post(new Runnable() {
            @Override
            public void run() {
                AdManager.getInstance().showTipDialog(title, message);
            }
        });
    }

    /**
     * Toast提示框
     */
    public void showToast(final String message) {
        // Posted so the toast is shown from the main thread.
        MainThread.post(new Runnable() {
            @Override
            public void run() {
                AdManager.getInstance().showToast(message);
            }
        });
    }

    /**
     * 显示调试窗口
     */
    public void showYXDebugDialog() {
        // Launch relies on the activity given to ReflectiveLauncher in init().
        ReflectiveLauncher.getInstance().launch();
    }

    /**
     * Posted; level tracking runs after this method returns.
     */
    public void startLevel(final String levelName) {
        MainThread.post(new Runnable() {
            @Override
            public void run() {
                AdManager.getInstance().startLevel(levelName);
            }
        });
    }

    /**
     * All five values are captured for the posted call.
     */
    public void sumbitRankData(final String data, final int price, final int score, final int reason, final int levelNum) {
        MainThread.post(new Runnable() {
            @Override
            public void run() {
                AdManager.getInstance().sumbitRankData(data, price, score, reason, levelNum);
            }
        });
    }

    /**
     * Adds once a transparent 10 dp by 60 dp strip at the top right through addContentView, on top
     * of the Unity content. Five taps within 2000 ms of the first tap of a window fire the entry:
     * a class named in SettingsStore is created with its no-argument constructor and a
     * one-Activity method is invoked with this activity. Example: taps at 0, 400, 800, 1200 and
     * 1600 ms fire on the fifth; a fifth tap at 2100 ms instead opens a new window with count 1.
     */
    public void test() {
        if (debugStripAdded) {
            return;
        }
        debugStripAdded = true;
        FrameLayout container = new FrameLayout(this);
        container.setBackgroundColor(
                getResources().getColor(android.R.color.transparent)
        );
        container.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                long lastClickTime = System.currentTimeMillis();
                // The window is measured from clickStartTime, the first tap, not from the previous
                // tap.
                if ((lastClickTime - clickStartTime) < 2000) {
                    clickTime++;
                    if (clickTime >= 5) {
                        // Both counters reset before the reflective call, so after a failure five
                        // fresh taps are needed again.
                        clickTime = 0;
                        clickStartTime = 0L;
                        //调试模块入口，类名与方法名来自配置
                        Logger.info(TAG, StringDecoder.decryptString(new byte[]{}, 235));
                        String className = SettingsStore.sharedInstance().readRaw(StringDecoder.decryptString(new byte[]{}, 134));
                        Logger.info(TAG, StringDecoder.decryptString(new byte[]{}, 206) + className);
                        try {
                            // Any failure here, such as a missing setting, an unknown class, no
                            // public no-argument constructor, a missing method or an exception
                            // thrown by the method, is caught and logged; Class.forName(null)
                            // throws NullPointerException, which is caught too.
                            Class<?> _class = Class.forName(className);
                            Object _object = _class.newInstance();
                            Class[] parameterTypes = new Class[]{Activity.class};
                            Object[] parameters = new Object[]{UnityBridgeActivity.this};
                            String func = SettingsStore.sharedInstance().getText(StringDecoder.decryptString(new byte[]{}, 220), StringDecoder.decryptString(new byte[]{}, 147));
                            // An empty or missing method setting falls back to a decoded default
                            // name.
                            if (TextUtils.isEmpty(func)) {
                                func = StringDecoder2.decode(new byte[]{}, 165);
                            }
                            Method mtd = _class.getMethod(func, parameterTypes);
                            mtd.invoke(_object, parameters);
                        } catch (Exception e) {
                            Logger.info(TAG, StringDecoder.decryptString(new byte[]{}, 165) + e.toString());
                        }
                    }
                } else {
                    clickTime = 1;
                    clickStartTime = lastClickTime;
                }
                Logger.info(TAG, StringDecoder2.decode(new byte[]{}, 63) + clickTime);
            }
        });
        // dpToPx keeps the strip the same physical size across screen densities.
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(ViewUtils.dpToPx(this, 10.0F), ViewUtils.dpToPx(this, 60.0F));
        lp.gravity = Gravity.RIGHT | Gravity.TOP;
        this.addContentView(container, lp);
    }

    /**
     * 未发货订单回调给 Unity
     */
    public void unshippedCallUnity(String orderId, String channelId) {
        // Logs, then sends a decoded prefix, orderId, a separator and channelId.
        Logger.debug(TAG, StringDecoder.decryptString(new byte[]{}, 142) + orderId + StringDecoder2.decode(new byte[]{}, 18) + channelId);
        UnityPlayer.UnitySendMessage(StringDecoder2.decode(new byte[]{}, 196), StringDecoder2.decode(new byte[]{}, 220), StringDecoder.decryptString(new byte[]{}, 20) + orderId + StringDecoder.decryptString(new byte[]{}, 209) + channelId);
    }

    /**
     * 上传文件
     */
    public void upLoadFile(String name, String url) {

        // Passes url before name, the reverse of this method's parameter order.
        AdManager.getInstance().upLoadFile(url, name);
    }

    /**
     * 广告配置更新
     */
    public void updateADCfg() {
        // Runs directly on the caller's thread.
        AdManager.getInstance().updateADCfg();
    }

    /**
     * 更新订单状态
     */
    public void updateOrderState(String data) {
        // Passes the data through unchanged; the V3 variant below does the same with AdManager's
        // V3 method.
        AdManager.getInstance().updateOrderState(data);
    }

    public void updateOrderStateV3(String data) {
        AdManager.getInstance().updateOrderStateV3(data);
    }

    /**
     * Passes the text through unchanged.
     */
    public void useCDKey(String msg) {
        AdManager.getInstance().useCDKey(msg);
    }

    /**
     * 文字违禁过滤
     */
    public String wordFilter(String text) {
        // Returns AdManager's filtered text synchronously.
        return AdManager.getInstance().wordFilter(text);
    }

    public void wordFilterUpdate() {
        AdManager.getInstance().wordFilterUpdate();
    }

    /**
     * Passes both values through unchanged.
     */
    public void xyxAdClickExposure(boolean isClick, String posId) {
        AdManager.getInstance().xyxAdClickExposure(isClick, posId);
    }

    /**
     * Both TJBonus overloads go to AdManager.bonus, choosing the overload by argument types.
     */
    public void TJBonus(double amount, int source) {
        AdManager.getInstance().bonus(amount, source);
    }

    public void TJBonus(String item, int count, double price, int source) {
        AdManager.getInstance().bonus(item, count, price, source);
    }

    public void TJBuy(String item, int count, double price) {
        AdManager.getInstance().buy(item, count, price);
    }

    /**
     * Event-only form; the label and map variants add detail through matching AdManager overloads.
     */
    public void TJCustomEvent(String eventId) {
        AdManager.getInstance().TJCustomEvent(eventId);
    }

    public void TJCustomEvent(String eventId, String label) {
        AdManager.getInstance().TJCustomEvent(eventId, label);
    }

    /**
     * Map form, passed through unchanged; the JSON overload below builds such a map first.
     */
    public void TJEventValue(String eventId, HashMap<String, String> map, int value) {
        AdManager.getInstance().TJEventValue(eventId, map, value);
    }

    /**
     * Empty or null jsonParams reports nothing. Keys are copied with their string values, skipping
     * empty keys; a value of -1 sends a custom event with the map instead of a valued event.
     * Example: {"a":"1"} with value 5 calls TJEventValue with {a=1} and 5. Parse errors are
     * printed and nothing is reported.
     */
    public void TJEventValue(String eventId, String jsonParams, int value) {
        try {
            if (!TextUtils.isEmpty(jsonParams)) {
                HashMap<String, String> attributeMap = new HashMap<>();
                JSONObject jsonObject = new JSONObject(jsonParams);
                Iterator<?> iterator = jsonObject.keys();
                //遍历对象,将所有参数添加到map中
                while (iterator.hasNext()) {
                    String key = iterator.next().toString();
                    String attrValue = jsonObject.getString(key);
                    if (!TextUtils.isEmpty(key)) {
                        attributeMap.put(key, attrValue);
                    }
                }
                if (-1 == value) {
                    AdManager.getInstance().TJCustomEvent(eventId, attributeMap);
                } else {
                    AdManager.getInstance().TJEventValue(eventId, attributeMap, value);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Numeric form passed through unchanged.
     */
    public void TJPay(double cash, double coin, int source) {
        AdManager.getInstance().TJPay(cash, coin, source);
    }

    /**
     * parseDouble runs on the caller's thread without a catch, so a malformed or null string
     * throws NumberFormatException or NullPointerException to the caller.
     */
    public void TJPay(String cash, String coin, int source) {
        AdManager.getInstance().TJPay(Double.parseDouble(cash), Double.parseDouble(coin), source);
    }

    /**
     * Numeric form passed through unchanged.
     */
    public void TJPayAndBuy(double cash, String item, int count, double price, int source) {
        AdManager.getInstance().TJPayAndBuy(cash, item, count, price, source);
    }

    /**
     * Same uncaught parsing rule as TJPay(String, String, int), applied to cash and price.
     */
    public void TJPayAndBuy(String cash, String item, int count, String price, int source) {
        AdManager.getInstance().TJPayAndBuy(Double.parseDouble(cash), item, count, Double.parseDouble(price), source);
    }

    /**
     * The pay type is not a parameter; it is read from AdManager's default at call time.
     */
    public void TJPayCharge(String accountId, int channelId, int amount) {
        AdManager.getInstance().reportPayResult(accountId, AdManager.getInstance().getDefaultPayType(), channelId, amount);
    }

    /**
     * Goes to AdManager.profileSignIn; TJProfileSignOff is the matching call.
     */
    public void TJProfileSignIn(String accountId, String channelId) {
        AdManager.getInstance().profileSignIn(accountId, channelId);
    }

    public void TJProfileSignOff() {
        AdManager.getInstance().profileSignOff();
    }

    /**
     * Goes to AdManager.use with the values unchanged.
     */
    public void TJUse(String itemName, int itemCount, double totalPrice) {
        AdManager.getInstance().use(itemName, itemCount, totalPrice);
    }

    /**
     * Passes the result text through unchanged.
     */
    public void TJChargeResult(String result) {
        AdManager.getInstance().TJChargeResult(result);
    }

    /**
     * No accountId parameter: sends an empty account id under code 1001, the same as
     * gameSystemRegister.
     */
    public void gameSystemLogin(String gameToken, String userId, String channelType, int age, int sex, int gametime, int paySum, HashMap<String, String> params, String dataType1, String data1, String data2) {
        AdManager.getInstance().gameSystemLogin(1001, "", gameToken, userId, channelType, age, sex, gametime, paySum, params, dataType1, data1, data2);
    }

    /**
     * Takes a second data type and value pair instead of the params map and uses the matching
     * AdManager overload, still under code 1001 with an empty account id.
     */
    public void gameSystemLogin(String gameToken, String userId, String channelType, int age, int sex, int gametime, int paySum, String dataType1, String data1, String dataType2, String data2) {
        AdManager.getInstance().gameSystemLogin(1001, "", gameToken, userId, channelType, age, sex, gametime, paySum, dataType1, data1, dataType2, data2);
    }

    /**
     * Map-less query form under code 1002.
     */
    public void gameSystemQuery(String accountId, String gameToken, String userId, String channelType, int age, int sex, int gametime, int paySum, String dataType1, String data1, String dataType2, String data2) {
        AdManager.getInstance().gameSystemLogin(1002, accountId, gameToken, userId, channelType, age, sex, gametime, paySum, dataType1, data1, dataType2, data2);
    }

    /**
     * Only the account id is supplied; every other value is an empty string or zero.
     */
    public void gameSystemQuery(String accountId) {
        AdManager.getInstance().gameSystemLogin(1002, accountId, "", "", "", 0, 0, 0, 0, "", "", "", "");
    }

    /**
     * Map-less report form under code 2001.
     */
    public void gameSystemReport(String accountId, int age, int sex, int gametime, String dataType1, String data1, String data2) {
        AdManager.getInstance().gameSystemReport(2001, accountId, age, sex, gametime, dataType1, data1, data2);
    }

    /**
     * String-typed overload of getDefaultFeeItem, passed through unchanged.
     */
    public String getDefaultFeeItem(String type) {
        return AdManager.getInstance().getDefaultFeeItem(type);
    }

    public String getFeeItemByTypeAndId(int type, String id) {
        return AdManager.getInstance().getFeeItemByTypeAndId(type, id);
    }

    /**
     * Float-threshold overload; the int-valued form earlier in the class goes to a different
     * AdManager overload.
     */
    public void netCashGetRequireWithDraw(String state, String _type, float threshold) {
        AdManager.getInstance().netCashGetRequireWithDraw(state, _type, threshold);
    }

    /**
     * Caller-supplied first argument, unlike the int-first overload, which fills it with a decoded
     * constant.
     */
    public void netCashLimitWithdraw(String params, int condition, float value) {
        AdManager.getInstance().netCashLimitWithdraw(params, condition, value);
    }

    /**
     * Caller-supplied first argument, unlike the int-first overload.
     */
    public void netCashWithdraw(String params, int condition, float value) {
        AdManager.getInstance().netCashWithdraw(params, condition, value);
    }

    /**
     * Posted; the single value is captured for the main-thread call.
     */
    public void openFeedback(final String _value) {
        MainThread.post(new Runnable() {
            @Override
            public void run() {
                AdManager.getInstance().openFeedback(_value);
            }
        });
    }

    /**
     * Posted; both values are captured for the main-thread call.
     */
    public void openFeedback(final String activity, final String type) {
        MainThread.post(new Runnable() {
            @Override
            public void run() {
                AdManager.getInstance().openFeedback(activity, type);
            }
        });
    }

    /**
     * Position and size are captured for the posted call to the sized openAd overload.
     */
    public void openAd(final String posId, int x, int y, int w, int h) {
        MainThread.post(new Runnable() {
            @Override
            public void run() {
                AdManager.getInstance().openAd(posId, x, y, w, h);
            }
        });
    }

    /**
     * Goes to openYsAdLimitSize rather than openYsAd, passing position and size.
     */
    public void openYsAd(final String g_id, int posId, int x, int y, int w, int h) {
        MainThread.post(new Runnable() {
            @Override
            public void run() {
                AdManager.getInstance().openYsAdLimitSize(g_id, posId, x, y, w, h);
            }
        });
    }

    /**
     * Posted; parameters are effectively final, which is enough for the anonymous Runnable to
     * capture them.
     */
    public void orderPay(int productIndex, int price) {
        MainThread.post(new Runnable() {
            @Override
            public void run() {
                AdManager.getInstance().orderPay(productIndex, price);
            }
        });
    }

    /**
     * Posted with all four values; nothing is returned to the caller.
     */
    public void orderPay(int productIndex, int price, int tGlChannelId, String extraParams) {
        MainThread.post(new Runnable() {
            @Override
            public void run() {
                AdManager.getInstance().orderPay(productIndex, price, tGlChannelId, extraParams);
            }
        });
    }

    /**
     * Unlike the int-first orderPayWithType, this one runs directly on the caller's thread.
     */
    public void orderPayWithType(String orderId, int productType, int price, String extraParams) {
        AdManager.getInstance().orderPayWithType(orderId, productType, price, extraParams);
    }

    /**
     * Caller-supplied format, unlike the one-argument overload.
     */
    public void setGameSystemUrl(String url, String format) {
        AdManager.getInstance().setGameSystemUrl(url, format);
    }

    /**
     * The map is filled on the caller's thread and only the finished map is posted; invalid JSON
     * is printed and nothing is shared. A fresh map is built per call.
     */
    public void share(String param) {
        try {
            JSONObject jsonObject = new JSONObject(param);
            Iterator<String> iterator = jsonObject.keys();
            final HashMap<String, String> map = new HashMap<>();
            while (iterator.hasNext()) {
                String key = iterator.next();
                String value = jsonObject.getString(key);
                map.put(key, value);
            }

            MainThread.post(new Runnable() {
                @Override
                public void run() {
                    AdManager.getInstance().share(map);
                }
            });

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Map overload passed through unchanged; the JSON TJEventValue with value -1 also ends here in
     * AdManager.
     */
    public void TJCustomEvent(String eventId, HashMap<String, String> map) {
        AdManager.getInstance().TJCustomEvent(eventId, map);
    }

    /**
     * Posted; productIndex and orderId are effectively final, so the Runnable can capture them.
     */
    public void orderPay(int productIndex, String orderId) {
        MainThread.post(new Runnable() {
            @Override
            public void run() {
                AdManager.getInstance().orderPay(productIndex, orderId);
            }
        });
    }

    public void orderPay(int productIndex, int price, String orderId) {
        MainThread.post(new Runnable() {
            @Override
            public void run() {
                AdManager.getInstance().orderPay(productIndex, price, orderId);
            }
        });
    }

    public void orderPay(int productIndex, int price, String orderId, String productName, int payType, String extraParams, String userData, String callbackData) {
        MainThread.post(new Runnable() {
            @Override
            public void run() {
                AdManager.getInstance().orderPay(productIndex, price, orderId, productName, payType, extraParams, userData, callbackData);
            }
        });
    }

    public void orderPay(int productIndex, int price, String orderId, String productName, int payType, String extraParams, String userData, String callbackData, String extraData) {
        MainThread.post(new Runnable() {
            @Override
            public void run() {
                AdManager.getInstance().orderPay(productIndex, price, orderId, productName, payType, extraParams, userData, callbackData, extraData);
            }
        });
    }

    /**
     * Posted with the caller's map reference, so later changes to the map before the post runs are
     * visible.
     */
    public void orderPay(HashMap<String, String> productParams) {
        MainThread.post(new Runnable() {
            @Override
            public void run() {
                AdManager.getInstance().orderPay(productParams);
            }
        });
    }

    public void orderPay(int payType, HashMap<String, String> productParams) {
        MainThread.post(new Runnable() {
            @Override
            public void run() {
                AdManager.getInstance().orderPay(payType, productParams);
            }
        });
    }

    /**
     * Posted; the JSON text is passed on unparsed.
     */
    public void orderPay(String jsonString) {
        MainThread.post(new Runnable() {
            @Override
            public void run() {
                AdManager.getInstance().orderPay(jsonString);
            }
        });
    }

    public void orderPay(String orderId, int productIndex) {
        MainThread.post(new Runnable() {
            @Override
            public void run() {
                AdManager.getInstance().orderPay(orderId, productIndex);
            }
        });
    }

    public void orderPay(String orderId, String extraParams) {
        MainThread.post(new Runnable() {
            @Override
            public void run() {
                AdManager.getInstance().orderPay(orderId, extraParams);
            }
        });
    }

    public void orderPay(String orderId, int productIndex, String extraParams) {
        MainThread.post(new Runnable() {
            @Override
            public void run() {
                AdManager.getInstance().orderPay(orderId, productIndex, extraParams);
            }
        });
    }

    public void orderPay(String orderId, int productIndex, int price, String extraParams) {
        MainThread.post(new Runnable() {
            @Override
            public void run() {
                AdManager.getInstance().orderPay(orderId, productIndex, price, extraParams);
            }
        });
    }

    public void orderPay(String orderId, int price, String productId, String productName, int payType, String extraParams, String userData, String callbackData) {
        MainThread.post(new Runnable() {
            @Override
            public void run() {
                AdManager.getInstance().orderPay(orderId, price, productId, productName, payType, extraParams, userData, callbackData);
            }
        });
    }

    public void orderPay(String orderId, int price, String productId, String productName, int payType, String extraParams, String userData, String callbackData, String extraData) {
        MainThread.post(new Runnable() {
            @Override
            public void run() {
                AdManager.getInstance().orderPay(orderId, price, productId, productName, payType, extraParams, userData, callbackData, extraData);
            }
        });
    }

    /**
     * Main-thread subscriber for plain String events; null or empty strings are ignored. The three
     * decoded markers are tried in order and the first one contained wins; the text after the
     * first separator is sent. split treats the separator as a regular expression, and if the
     * separator is absent or nothing follows it, only one element remains and index 1 throws.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void event(String msg) {
        if (!TextUtils.isEmpty(msg) && msg.contains(StringDecoder2.decode(new byte[]{}, 193))) {
            String sdkId = msg.split(StringDecoder2.decode(new byte[]{}, 166))[1];
            UnityPlayer.UnitySendMessage(StringDecoder2.decode(new byte[]{}, 55), StringDecoder2.decode(new byte[]{}, 135), sdkId);
        } else if (!TextUtils.isEmpty(msg) && msg.contains(StringDecoder2.decode(new byte[]{}, 22))) {
            String sdkId = msg.split(StringDecoder2.decode(new byte[]{}, 148))[1];
            UnityPlayer.UnitySendMessage(StringDecoder.decryptString(new byte[]{}, 74), StringDecoder.decryptString(new byte[]{}, 84), StringDecoder2.decode(new byte[]{}, 185) + sdkId);
        } else if (!TextUtils.isEmpty(msg) && msg.contains(StringDecoder2.decode(new byte[]{}, 83))) {
            String sdkId = msg.split(StringDecoder.decryptString(new byte[]{}, 74))[1];
            UnityPlayer.UnitySendMessage(StringDecoder.decryptString(new byte[]{}, 247), StringDecoder2.decode(new byte[]{}, 6), StringDecoder.decryptString(new byte[]{}, 19) + sdkId);
        }
    }

}
