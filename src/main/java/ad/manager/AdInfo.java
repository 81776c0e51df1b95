/*
 * Holds one ad's values as strings in a map, built from a given map or from a JSON object, and
 * reads them through typed getters that fall back to "" for a missing text value and -1 for a
 * missing or unparsable number. The ready, show, close and fail events each act at most once,
 * guarded by their own flags. Close and fail both block the later ready and show events, and each
 * removes the ad from AdManager's open ads. Ready hands the ad to AdManager to open, and every
 * event is also reported to AdController.
 */
package ad.manager;

import android.content.Context;
import android.text.TextUtils;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import app.ads.nativead.NativeAdContent;
import app.util.Logger;

/**
 * One ad for a scene, as the native core hands it over: its values (id, type, platform, network position …) in
 * one map, its state, the native content the network loaded for it, and the events that its agent and its views
 * report, which go on to {@link AdManager} and {@link AdController}.
 */
public class AdInfo {
    /**
     * onReady stores STATUS_LOADED, close stores STATUS_CLOSED and fail stores STATUS_FAILED as
     * the event type, before calling handleStatusChange.
     */
    public static final int STATUS_LOADED = 1;
    public static final int STATUS_CLOSED = 2;
    public static final int STATUS_CHANGED = 3;
    public static final int STATUS_FAILED = 4;

    private static final String TAG = "AdInfo";

    /** What a message about an ad that the native core does not know (id -1) tells. */
    public enum AdParamKind {
        OBJECT, STRING, INT, LOAD, SHOW, LOAD_FAILED,
        READY_AD_ID, SHOW_AD_ID, CLICK_AD_ID, FAIL_AD_ID, END_AD_ID, END_AD_TAG, CLOSE_AD_ID
    }

    /** Told when the ad closes. */
    public interface AdCloseCallback {
        void onClose();
    }

    /**
     * Every value is kept as text; numbers are parsed from it on each read.
     */
    private final HashMap<String, String> params;
    private NativeAdContent content;
    private AdCloseCallback closeCallback;
    private AdViewHost host;
    private int status;
    private int eventType;
    private int errorCode;
    private boolean ready;
    private boolean shown;
    private boolean closed;
    private boolean failed;

    public AdInfo(Map<String, String> values) {
        // The map is copied, so later changes to the caller's map do not reach this ad.
        params = new HashMap<>(values);
    }

    /** An ad from one JSON object of the native core's answer; each field becomes a value. */
    public static AdInfo fromJson(JSONObject json) {
        HashMap<String, String> values = new HashMap<>();
        Iterator<String> keys = json.keys();
        while (keys.hasNext()) {
            String key = keys.next();
            // optString turns every field into text, so an id of 7 is stored as "7", which getInt
            // parses back.
            values.put(key, json.optString(key));
        }
        AdInfo info = new AdInfo(values);
        // This is set after the fields are copied, so a JSON field named "payload" is replaced by
        // the whole object's text.
        info.params.put("payload", json.toString());
        return info;
    }

    public static void putParam(String key, AdParamKind kind, Object value) {
        // Only writes a log line; nothing is stored.
        Logger.d(TAG, kind + " " + key + " " + value);
    }

    public HashMap<String, String> getParams() {
        return params;
    }

    public String getExtra(String key) {
        String value = params.get(key);
        return value != null ? value : "";
    }

    public void putExtra(String key, String value) {
        params.put(key, value);
    }

    public int getInt(String key) {
        try {
            // Trimming lets " 12 " parse to 12, while "" or "abc" give -1.
            return Integer.parseInt(getExtra(key).trim());
        } catch (NumberFormatException e) {
            return -1;
        }
    }

    public int getId() {
        // A missing or unparsable id both give -1.
        return params.containsKey("id") ? getInt("id") : -1;
    }

    public String getAdType() {
        return getExtra("adType");
    }

    public String getAdMode() {
        return getExtra("adMode");
    }

    public String getAdName() {
        return getExtra("adName");
    }

    public String getPlacement() {
        return getExtra("placement");
    }

    public String getPlatform() {
        return getExtra("platform");
    }

    public int getPlatformId() {
        return params.containsKey("platformId") ? getInt("platformId") : -1;
    }

    public String getAppId() {
        return getExtra("appId");
    }

    public String getCodeId() {
        return getExtra("codeId");
    }

    public String getSlotType() {
        return getExtra("slotType");
    }

    public String getSource() {
        return getExtra("source");
    }

    public String getBrand() {
        return getExtra("brand");
    }

    public String getModel() {
        return getExtra("model");
    }

    public int getStyle() {
        return getInt("style");
    }

    public int getFlags() {
        return getInt("flags");
    }

    public int getRevenue(int adId) {
        // Revenue counts only for this ad's own id, and is never below 0: "30" gives 30, while
        // "-5" or "x" give 0.
        return adId == getId() ? Math.max(getInt("revenue"), 0) : 0;
    }

    public String getRequestId() {
        return getExtra("requestId");
    }

    public String getPayload() {
        return getExtra("payload");
    }

    public String resolveKey(String name) {
        // With placement "home" and name "Banner", the key is "homeBanner".
        return getPlacement() + name;
    }

    public Context getContext() {
        return AdManager.getShared().getApplication();
    }

    public int getSlotId() {
        return getInt("slotId");
    }

    public void setSlotId(String slotId) {
        params.put("slotId", slotId);
    }

    public void setSlotName(String slotName) {
        params.put("slotName", slotName);
    }

    public int getSlotIndex() {
        return getInt("slotIndex");
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public int getEventType() {
        return eventType;
    }

    public int getErrorCode() {
        return errorCode;
    }

    public boolean isShown() {
        return shown;
    }

    public boolean isFailed() {
        return failed;
    }

    public boolean isForSlot(AdInfo slotAd) {
        // A null slot ad never matches. Two different ads that both lack an id match each other,
        // since both ids are -1.
        return slotAd != null && (slotAd == this || slotAd.getId() == getId());
    }

    /** Fills what the native core left out: a placement for the listeners, a mode to compare. */
    public void normalize() {
        // Existing values are left as they are; only absent keys get "".
        if (!params.containsKey("placement")) {
            params.put("placement", "");
        }
        if (!params.containsKey("adMode")) {
            params.put("adMode", "");
        }
    }

    AdViewHost getHost() {
        return host;
    }

    void setHost(AdViewHost host) {
        this.host = host;
    }

    public NativeAdContent getContent() {
        return content;
    }

    public void attachContent(NativeAdContent content) {
        this.content = content;
        // AdController is notified on every call, even when the same content is attached again.
        AdController.obtain().notifyNativeLoaded(this);
    }

    public void detach(AdInfo embedded) {
        // This is an identity check: the content is dropped only when the embedded ad holds the
        // very same object.
        if (embedded != null && embedded.content == content) {
            content = null;
        }
    }

    public void setCloseCallback(AdCloseCallback closeCallback) {
        this.closeCallback = closeCallback;
    }

    /** The network has the ad ready: it is opened where it was asked for. */
    public void onReady() {
        // Ready acts once, and not after the ad closed or failed.
        if (ready || closed || failed) {
            return;
        }
        ready = true;
        eventType = STATUS_LOADED;
        AdController.obtain().handleStatusChange(this);
        // AdController sees the status change before AdManager opens the ad.
        AdManager.getShared().onAdReady(this);
    }

    public void onShown() {
        if (shown || closed || failed) {
            return;
        }
        shown = true;
        // The request is marked first, then the opened and shown events go to AdController, and
        // then show state 1 is dispatched.
        AdRequestTracker.getInstance2().markRequest(getPlacement());
        EventPayload payload = new EventPayload(getPlacement(), "", getAdType(), "");
        AdController.obtain().onAdOpened(this, payload);
        AdController.obtain().onAdShown(this);
        AdController.obtain().dispatchAdState(1, 0);
    }

    public void onClicked() {
        AdController.obtain().onAdClicked(this);
    }

    public void close() {
        // No check of failed here, so a failed ad can still close, as the fail overload's comment
        // says.
        if (closed) {
            return;
        }
        closed = true;
        eventType = STATUS_CLOSED;
        AdController.obtain().onAdClosed(this);
        AdController.obtain().handleStatusChange(this);
        // The callback runs after AdController has been told of the close and before the ad is
        // removed.
        if (closeCallback != null) {
            closeCallback.onClose();
        }
        AdManager.getShared().removeAdInfo(this);
    }

    /** Lets go of the native content and forgets the ad. */
    public void clear() {
        // This does not mark the ad closed. It is removed only while AdManager holds this same
        // object under its id.
        content = null;
        host = null;
        AdManager.getShared().removeAdInfo(this);
    }

    public void fail(String code, String msg) {
        fail("", msg, code, "");
    }

    /** The ad could not be loaded or shown; an ad that is open still closes with {@link #close()}. */
    public void fail(String step, String msg, String code, String detail) {
        // A ready or shown ad can still fail; only a closed or already failed ad ignores this.
        if (closed || failed) {
            return;
        }
        failed = true;
        eventType = STATUS_FAILED;
        try {
            // A code of "404" gives 404; an empty code or "E1" gives -1.
            errorCode = TextUtils.isEmpty(code) ? -1 : Integer.parseInt(code.trim());
        } catch (NumberFormatException e) {
            errorCode = -1;
        }
        Logger.d(TAG, getPlacement() + " " + step + " " + msg + " " + code + " " + detail);
        EventPayload payload = new EventPayload(getPlacement(), "", getAdType(), msg);
        payload.update(step, code, detail, errorCode);
        AdRequestTracker.getInstance2().recordEvent(getPlacement());
        AdController.obtain().onAdError(this, payload);
        AdController.obtain().handleStatusChange(this);
        // State 3 carries the parsed error code, unlike the 1 and 0 sent on show.
        AdController.obtain().dispatchAdState(3, errorCode);
        AdManager.getShared().removeAdInfo(this);
    }

    public void reportError(String step, String msg) {
        reportError(step, msg, "", "");
    }

    /** Records an error on the way that does not end the ad. */
    public void reportError(String step, String msg, String code, String detail) {
        // Only logs; the ad's flags and state stay as they are.
        Logger.d(TAG, getPlacement() + " " + step + " " + msg + " " + code + " " + detail);
    }

    public void report(String event, String value) {
        report(event, value, "", "");
    }

    public void report(String event, String value, String code, String detail) {
        Logger.d(TAG, getPlacement() + " " + event + " " + value + " " + code + " " + detail);
    }

    @Override
    public String toString() {
        return "AdInfo" + params;
    }

    /** The ad category whose result records take the first of their two labels (ItemRecord). */
    public static final int SPECIAL_CATEGORY = 1;
}
