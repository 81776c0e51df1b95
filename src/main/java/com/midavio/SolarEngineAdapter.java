/*
 * Connects the host SDK's lifecycle messages to the SolarEngine analytics SDK. init only registers
 * two listeners with LifecycleDispatcher: a message listener that reads the app key from manifest
 * metadata and starts SolarEngine, and a result callback that forwards one named value to
 * handleEvent. Events that arrive before initialization reports code 0 are queued in pendingEvents
 * and replayed afterwards, when sdkReady is also set. Attribution results are validated, stored in
 * KvStore and followed by a login report and a call to the shared static initCallback. Every
 * handled event also goes to reportDeviceEvent, which sends each event name at most once.
 */
package com.midavio;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.reyun.solar.engine.OnAttributionListener;
import com.reyun.solar.engine.OnInitializationCallback;
import com.reyun.solar.engine.SolarEngineConfig;
import com.reyun.solar.engine.SolarEngineManager;
import com.reyun.solar.engine.infos.SECustomEventModel;
import com.reyun.solar.engine.infos.SEPurchaseEventModel;
import com.reyun.solar.engine.infos.SERegisterEventModel;
import com.sztz.agh.xxy.wqe.xxx.Utils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import app.sdk.core.LifecycleDispatcher;
import app.sdk.core.PlatformAdapter;
import app.util.DeviceInfo;
import app.util.XorStrings;
import app.util.Logger;
import app.util.KvStore;
import app.listeners.types.DoneListener;
import app.listeners.ListenerRegistry;
import app.sdk.core2.SdkManager;
import app.crypto.strings.StringDecoder;
import app.crypto.strings.StringDecoder2;
import app.device.report.ResultCallback;
import app.device.report.StringCallback;

import org.json.JSONObject;

public class SolarEngineAdapter extends PlatformAdapter {
    public static final String TAG = null;
    /**
     * Static, so it is shared by all adapter instances. It is set from outside through
     * setInitCallback and is never cleared, so it can fire more than once: from handleAttribution,
     * from the attribution-failure fallback, or straight away in initSolarEngine when the stored
     * flag is already true.
     */
    private static DoneListener initCallback = null;
    /**
     * Becomes true only inside the successful initialization callback. Until then handleEvent
     * buffers events instead of tracking them.
     */
    public boolean sdkReady = false;
    // Events received before the SDK finished initializing
    private List<String> pendingEvents = new ArrayList<>();

    /**
     * One special event name is checked against a stored int first. If that int is nonzero, the
     * method logs and returns, so the event is neither tracked nor device-reported. Otherwise the
     * event is renamed to a fixed replacement and a stored int is set to 1 before normal handling
     * goes on.
     */
    private void handleEvent(String event) {
        if (event.equalsIgnoreCase(StringDecoder2.decode(new byte[]{}, 125))) {
            int flag = KvStore.getInt(StringDecoder2.decode(new byte[]{}, 209), 0);
            if (flag != 0) {
                Logger.log(StringDecoder2.decode(new byte[]{}, 7), StringDecoder.decryptString(new byte[]{}, 122));
                return;
            }
            event = StringDecoder.decryptString(new byte[]{}, 231);

            KvStore.putInt(StringDecoder.decryptString(new byte[]{}, 203), 1);
        }

        // pendingEvents is assigned only at its declaration and is only ever cleared, so the null
        // check does not change behaviour within this class.
        if (!sdkReady) {
            if (pendingEvents != null) {
                pendingEvents.add(event);
            }
        } else {
            trackSolarEvent(event);
        }
        // This runs on both branches, so device reporting does not wait for SolarEngine to finish
        // initializing.
        reportDeviceEvent(event);
    }

    /**
     * Serves both attribution success and the failure fallback. optString returns an empty string
     * for missing keys, so absent IDs fail isValidValue and are not stored. Any Throwable is
     * caught and logged, so an error partway skips the later steps, initCallback included, instead
     * of propagating.
     */
    private void handleAttribution(JSONObject jsonObject) {
        String tag = StringDecoder2.decode(new byte[]{}, 76);
        try {
            Logger.log(tag, StringDecoder2.decode(new byte[]{}, 137) + jsonObject);
            if (jsonObject == null) {
                return;
            }
            String is_fb_mode = jsonObject.optString(StringDecoder2.decode(new byte[]{}, 228));
            String fb_campaign_id = jsonObject.optString(StringDecoder2.decode(new byte[]{}, 121));
            String ad_id = jsonObject.optString(StringDecoder2.decode(new byte[]{}, 80));
            String campaign_id = jsonObject.optString(StringDecoder2.decode(new byte[]{}, 167));
            String channelName = jsonObject.optString(StringDecoder2.decode(new byte[]{}, 228));
            // A fixed channel name replaces one specific incoming value. Any other value is passed
            // unchanged to reportLogin.
            if (TextUtils.equals(StringDecoder.decryptString(new byte[]{}, 25), channelName)) {
                channelName = StringDecoder2.decode(new byte[]{}, 101);
            }
            if (isValidValue(ad_id)) {
                KvStore.putString(XorStrings.adIdKey, ad_id);
            }
            if (isValidValue(campaign_id)) {
                KvStore.putString(XorStrings.campaignIdKey, campaign_id);
            }
            if (isValidValue(fb_campaign_id)) {
                KvStore.putString(XorStrings.fbCampaignIdKey, fb_campaign_id);
            }
            // These flags are written only after the ID checks. An exception thrown earlier in the
            // try block leaves them unset.
            KvStore.putInt(StringDecoder2.decode(new byte[]{}, 242), 0x01);
            Logger.log(StringDecoder2.decode(new byte[]{}, 215), StringDecoder2.decode(new byte[]{}, 192));
            SdkManager.getInstance().reportLogin(channelName, is_fb_mode, 0);
            // initCallback is kept after onFinish, so a later attribution result would notify it
            // again.
            if (initCallback != null) {
                initCallback.onFinish();
                Logger.log(StringDecoder.decryptString(new byte[]{}, 12), StringDecoder.decryptString(new byte[]{}, 52));
            }
            KvStore.putBoolean(StringDecoder2.decode(new byte[]{}, 206), true);
        } catch (Throwable th) {
            th.printStackTrace();
            String str = StringDecoder2.decode(new byte[]{}, 238) + th;
            Logger.logError(StringDecoder.decryptString(new byte[]{}, 151), str);
        }
    }

    /**
     * Matching is case-insensitive. One name becomes a SolarEngine register event, another becomes
     * a purchase event built from fixed values (amount 1.0 and ints of 1), and every other name
     * becomes a custom event carrying the name itself. Throwables are printed and swallowed, so
     * one failing event does not stop the replay loop in the initialization callback.
     */
    private void trackSolarEvent(String event) {
        String tag = StringDecoder2.decode(new byte[]{}, 38);
        try {
            Logger.log(tag, StringDecoder.decryptString(new byte[]{}, 236) + event);
            if (event.equalsIgnoreCase(StringDecoder2.decode(new byte[]{}, 180))) {
                SERegisterEventModel registerEventModel = new SERegisterEventModel(StringDecoder2.decode(new byte[]{}, 235),
                        StringDecoder2.decode(new byte[]{}, 42), null);
                SolarEngineManager.getInstance().trackAppRegister(registerEventModel);
            } else if (event.equalsIgnoreCase(StringDecoder2.decode(new byte[]{}, 134))) {
                SEPurchaseEventModel purchaseModel = new SEPurchaseEventModel("", 1.0, StringDecoder2.decode(new byte[]{}, 227),
                        "", "", "", 1, 1, "", null);
                SolarEngineManager.getInstance().trackPurchase(purchaseModel);
            } else {
                SECustomEventModel customEventModel = new SECustomEventModel(event, null, null);
                SolarEngineManager.getInstance().track(customEventModel);
            }
        } catch (Throwable th) {
            th.printStackTrace();
        }
    }

    // Reports each event once; the stored flag marks it as sent
    private void reportDeviceEvent(String event) {
        // Four event names are excluded outright. They are only logged, never sent and never
        // flagged.
        if (StringDecoder2.decode(new byte[]{}, 169).equals(event)
                || StringDecoder.decryptString(new byte[]{}, 157).equals(event)
                || StringDecoder2.decode(new byte[]{}, 241).equals(event)
                || StringDecoder.decryptString(new byte[]{}, 59).equals(event)) {
            Logger.log(StringDecoder2.decode(new byte[]{}, 124), StringDecoder2.decode(new byte[]{}, 33));

        } else {
            // The flag key is a fixed prefix plus the exact event name, so the once-only rule
            // applies per case-sensitive name.
            String key = StringDecoder2.decode(new byte[]{}, 37) + event;
            if (KvStore.getBoolean(key, false)) {
                String message = event + StringDecoder2.decode(new byte[]{}, 33);
                Logger.log(StringDecoder.decryptString(new byte[]{}, 216), message);

                return;
            }

            // With no listenerFactory registered, the event is neither sent nor flagged, so a
            // later call with the same name tries again.
            if (ListenerRegistry.listenerFactory != null) {
                HashMap<String, String> params = new HashMap<>();
                params.put(StringDecoder2.decode(new byte[]{}, 3), event);
                String channel = Utils.getChannel();
                params.put(StringDecoder2.decode(new byte[]{}, 85), channel);
                String gameChannel = Utils.getGameChannel();
                params.put(StringDecoder2.decode(new byte[]{}, 55), gameChannel);
                String cid = Utils.getCid();
                params.put(StringDecoder2.decode(new byte[]{}, 230), cid);
                String oaid = Utils.getOaid();
                params.put(StringDecoder2.decode(new byte[]{}, 104), oaid);
                ListenerRegistry.listenerFactory.trackWithParams(SdkManager.getInstance().getContext(),
                        StringDecoder.decryptString(new byte[]{}, 229), params);
                // The flag is written only after trackWithParams returns. If that call throws, the
                // flag stays unset.
                KvStore.putBoolean(key, true);
            }
        }

    }

    public static void setInitCallback(DoneListener callback) {
        initCallback = callback;
    }

    public static DoneListener getInitCallback() {
        return initCallback;
    }

    /**
     * These static dispatchers let the anonymous callbacks in init and initSolarEngine reach the
     * private methods through an explicit adapter reference.
     */
    public static void dispatchEvent(SolarEngineAdapter adapter, String event) {
        adapter.handleEvent(event);
    }

    public static void dispatchTrackEvent(SolarEngineAdapter adapter, String event) {
        adapter.trackSolarEvent(event);
    }

    public static void dispatchAttribution(SolarEngineAdapter adapter, JSONObject jsonObject) {
        adapter.handleAttribution(jsonObject);
    }

    public static void dispatchDeviceEvent(SolarEngineAdapter adapter, String event) {
        adapter.reportDeviceEvent(event);
    }

    public static void dispatchInit(SolarEngineAdapter adapter, Context context, String appKey) {
        adapter.initSolarEngine(context, appKey);
    }

    /**
     * Returns the live list, not a copy, so clear() in the replay loop empties the adapter's own
     * queue.
     */
    public static List getPendingEvents(SolarEngineAdapter adapter) {
        return adapter.pendingEvents;
    }

    /**
     * Only registers listeners and returns true. SolarEngine itself starts later, when the
     * dispatcher delivers a qualifying message.
     */
    @Override
    public boolean init(Context context) {
        Logger.log(StringDecoder.decryptString(new byte[]{}, 60), StringDecoder2.decode(new byte[]{}, 3));

        Utils.setProperty(StringDecoder2.decode(new byte[]{}, 191), StringDecoder2.decode(new byte[]{}, 222));

        LifecycleDispatcher.sharedInstance().addAdapter(new StringCallback() {
            @Override
            public void onMessage(String message) {
                String messageStr = StringDecoder2.decode(new byte[]{}, 0) + message;
                Logger.log(StringDecoder2.decode(new byte[]{}, 78), messageStr);

                // TextUtils.isEmpty treats null as empty, so a null message also triggers startup.
                // Each qualifying message calls preInit and initSolarEngine again, because nothing
                // here guards against repeats.
                if (TextUtils.isEmpty(message) || (TextUtils.equals(StringDecoder.decryptString(new byte[]{}, 227), message))) {

                    String appKey = DeviceInfo.getMetaData(SdkManager.getInstance().getContext(),
                            StringDecoder2.decode(new byte[]{}, 99));
                    SolarEngineManager.getInstance().preInit(context, appKey);
                    String key = StringDecoder2.decode(new byte[]{}, 177) + appKey;
                    Logger.log(StringDecoder2.decode(new byte[]{}, 155), key);
                    dispatchInit(SolarEngineAdapter.this, context, appKey);
                }
            }
        });
        // Only callbacks whose name equals one constant reach handleEvent. All others are just
        // logged.
        LifecycleDispatcher.sharedInstance().addCallback(StringDecoder.decryptString(new byte[]{}, 132), new ResultCallback() {
            @Override
            public void onCallBack(String name, String value) {
                Logger.log(StringDecoder.decryptString(new byte[]{}, 218), StringDecoder.decryptString(new byte[]{}, 41)
                        + name + StringDecoder2.decode(new byte[]{}, 38) + value);

                if (name.equals(StringDecoder.decryptString(new byte[]{}, 77))) {
                    dispatchEvent(SolarEngineAdapter.this, value);
                }
            }
        });

        return true;
    }

    /**
     * Sets the channel and debug mode, decides whether to listen for attribution, and only then
     * calls initialize. The listener has to be attached to config before initialize receives it.
     */
    private void initSolarEngine(Context context, String appKey) {
        String channel = Utils.getEngineChannel();
        SolarEngineManager.getInstance().setChannel(channel);
        String message = StringDecoder2.decode(new byte[]{}, 154) + channel;
        Logger.log(StringDecoder2.decode(new byte[]{}, 45), message);

        // Debug mode is on only when the flag is exactly 1. Any other value, such as 0 or 2,
        // leaves it off.
        boolean isDebug = Utils.getDebugFlag() == 1;
        String messageLog2 = StringDecoder.decryptString(new byte[]{}, 48) + isDebug;
        Logger.log(StringDecoder2.decode(new byte[]{}, 235), messageLog2);

        SolarEngineConfig config = new SolarEngineConfig.Builder()
                .logEnabled()
                .enable2GReporting(true)
                .isDebugModel(isDebug)
                .build();


        // When the stored flag is true, no attribution listener is attached and initCallback fires
        // at once, before initialize is even called.
        boolean flag = KvStore.getBoolean(StringDecoder2.decode(new byte[]{}, 89), false);
        if (!flag) {
            config.setOnAttributionListener(new OnAttributionListener() {
                @Override
                public void onAttributionFail(int errorCode) {
                    String message = StringDecoder2.decode(new byte[]{}, 38) + errorCode;
                    Logger.log(StringDecoder2.decode(new byte[]{}, 87), message);

                    JSONObject jsonObject = SolarEngineManager.getInstance().getAttribution();
                    Logger.log(StringDecoder2.decode(new byte[]{}, 90), StringDecoder2.decode(new byte[]{}, 21) + jsonObject);

                    if (jsonObject != null) {
                        dispatchAttribution(SolarEngineAdapter.this, jsonObject);
                    } else if (getInitCallback() != null) {
                        getInitCallback().onFinish();
                    }
                }

                @Override
                public void onAttributionSuccess(JSONObject jsonObject) {
                    String format = StringDecoder2.decode(new byte[]{}, 145) + jsonObject;

                    Logger.log(StringDecoder2.decode(new byte[]{}, 23), format);
                    dispatchAttribution(SolarEngineAdapter.this, jsonObject);
                }
            });
        } else if (initCallback != null) {
            initCallback.onFinish();
        }
        SolarEngineManager.getInstance().initialize(context, appKey, config, new OnInitializationCallback() {
            @Override
            public void onInitializationCompleted(int code) {
                // Only code 0 counts as success. The device event is sent before sdkReady flips,
                // and the queue is replayed right after.
                if (code == 0) {
                    dispatchDeviceEvent(SolarEngineAdapter.this, StringDecoder.decryptString(new byte[]{}, 14));
                    sdkReady = true;
                    String distinctId = SolarEngineManager.getInstance().getDistinctId();
                    String msg = StringDecoder.decryptString(new byte[]{}, 15) + code
                            + StringDecoder.decryptString(new byte[]{}, 88) + distinctId;
                    Logger.log(StringDecoder2.decode(new byte[]{}, 231), msg);

                    // Replay keeps arrival order and calls trackSolarEvent directly. This skips
                    // handleEvent's renaming and device reporting, which already ran when each
                    // event first arrived.
                    if (getPendingEvents(SolarEngineAdapter.this) != null && getPendingEvents(SolarEngineAdapter.this).size() > 0) {
                        Iterator iterator = getPendingEvents(SolarEngineAdapter.this).iterator();
                        while (iterator.hasNext()) {
                            String event = (String) iterator.next();
                            dispatchTrackEvent(SolarEngineAdapter.this, event);
                        }
                        getPendingEvents(SolarEngineAdapter.this).clear();
                    }
                } else {
                    // On a nonzero code sdkReady stays false, so later events keep piling up in
                    // pendingEvents.
                    String message = StringDecoder.decryptString(new byte[]{}, 128) + code;
                    Logger.log(StringDecoder2.decode(new byte[]{}, 223), message);
                }
            }
        });
    }

    /**
     * Null or empty input returns false. If the value starts with a given prefix, exactly one
     * leading character is stripped and the remainder must match one pattern. Otherwise the whole
     * value must match a second pattern.
     */
    private boolean isValidValue(String value) {
        if (!TextUtils.isEmpty(value)) {
            if (value.startsWith(StringDecoder2.decode(new byte[]{}, 5))) {
                String pure_value = value.substring(1, value.length());
                if (pure_value.matches(StringDecoder2.decode(new byte[]{}, 214)))
                    return true;
                else
                    return false;
            }
            else {
                if (value.matches(StringDecoder2.decode(new byte[]{}, 39))) {
                    return true;
                } else
                    return false;
            }
        }
        return false;
    }

    /**
     * The PlatformAdapter event, pay and lifecycle overrides are all empty here. All tracking goes
     * through the callbacks registered in init.
     */
    @Override
    public void event(Context context, String event) {}

    @Override
    public void event(Context context, String event, String param) {}

    @Override
    public void event(Context context, String event, HashMap<String, String> params) {}

    @Override
    public void pay(double money, double value, int currency) {}

    @Override
    public void pay(double amount, String currency, int paymentType, double itemValue, int quantity) {}

    @Override
    public void onCreate(Activity activity) {}

    @Override
    public void onDestroy(Activity activity) {}

    @Override
    public void onPause(Activity activity) {}

    @Override
    public void onResume(Activity activity) {}

    @Override
    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {}

}
