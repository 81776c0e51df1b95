package com.vivo.mobilead.util;

import android.os.SystemClock;
import android.text.TextUtils;

import com.vivo.ad.model.AdInfo;
import com.vivo.mobilead.data.AdRecord;
import com.vivo.mobilead.manager.ReportManager;
import com.vivo.mobilead.model.AdRequestParams;
import com.vivo.mobilead.model.ApiConfig;
import com.vivo.mobilead.util.task.SafeRunnable;
import com.vivo.mobilead.util.task.ThreadUtils2;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * The SDK's event reports of loads, clicks, jumps and dialogs. Each report is the report address
 * ({@link ApiConfig#REPORT_URL}) with the event's values as query parameters, sent through {@link ReportManager}.
 */
public class AdReporter2 {

    /** Milliseconds since {@code startMillis} on the elapsed-time clock; 0 for a start in the future. */
    public static long elapsedSince(long startMillis) {
        // startMillis must come from SystemClock.elapsedRealtime(); a System.currentTimeMillis()
        // value would read as a future start and give 0. Example: a start at 1000 with the clock
        // now at 4500 gives 3500.
        long elapsed = SystemClock.elapsedRealtime() - startMillis;
        return elapsed < 0 ? 0 : elapsed;
    }

    public static void reportEvent(String eventId, String eventType, String params, String source) {
        // A null params or source goes out as an empty value, like every null value passed to
        // send.
        send("event", null, "id", eventId, "type", eventType, "params", params, "source", source);
    }

    public static void reportRequest(String pageId, String requestId, String appId, String posId, int orientation,
                                     int loadMode, int showStyle, int cached, int adCount, int price, int floorPrice,
                                     int reportStyle, boolean hasExtras) {
        // Booleans go out as 1 or 0, here and in the reports below; ints go out in decimal.
        send("request", null, "pageId", pageId, "requestId", requestId, "appId", appId, "posId", posId,
                "orientation", orientation, "loadMode", loadMode, "showStyle", showStyle, "cached", cached,
                "adCount", adCount, "price", price, "floorPrice", floorPrice, "style", reportStyle,
                "extras", hasExtras ? 1 : 0);
    }

    public static void reportAdAndPost(AdInfo ad, int kind, int status, String message, String reportParam) {
        send("jump", ad, "kind", kind, "status", status, "message", message, "param", reportParam);
    }

    public static void reportAdEvent(AdInfo ad, int failed, int code, String message, String reportParam,
                                     int resultCode, int actionType, String sourceTag) {
        send("click", ad, "failed", failed, "code", code, "message", message, "param", reportParam,
                "result", resultCode, "action", actionType, "tag", sourceTag);
    }

    public static void reportActionAsync(final AdInfo ad, final int failed, final int code, final String message,
                                         final String reportParam, final int resultCode, final int actionType,
                                         final String sourceTag) {
        // The same click report as reportAdEvent, built inside a SafeRunnable handed to
        // ThreadUtils2.execute2 rather than on the caller's stack; the arguments are final so the
        // runnable can read them.
        ThreadUtils2.execute2(new SafeRunnable() {
            @Override
            public void safelyRun() {
                reportAdEvent(ad, failed, code, message, reportParam, resultCode, actionType, sourceTag);
            }
        });
    }

    public static void reportAdShow(AdInfo ad, int status, String reportParam, int resultCode, int actionType,
                                    String sourceTag) {
        send("open", ad, "status", status, "param", reportParam, "result", resultCode, "action", actionType,
                "tag", sourceTag);
    }

    /**
     * This overload sends a "download" event, not an open report; Java picks it by the argument
     * types (AdInfo, int, String).
     */
    public static void reportAdShow(AdInfo ad, int eventCode, String requestId) {
        send("download", ad, "code", eventCode, "requestId", requestId);
    }

    public static void reportAdInfo(AdInfo ad, int status, String message) {
        send("install", ad, "status", status, "message", message);
    }

    public static void reportAdBasic(AdInfo ad) {
        send("installStart", ad);
    }

    public static void reportAdCount(AdInfo ad, int installed) {
        send("installResult", ad, "installed", installed);
    }

    public static void reportAdResult(AdInfo ad, int success, int code, String requestId) {
        send("downloadResult", ad, "success", success, "code", code, "requestId", requestId);
    }

    public static void reportAdResult2(AdInfo ad, int eventCode, int eventSubCode, String requestId) {
        send("downloadStart", ad, "code", eventCode, "subCode", eventSubCode, "requestId", requestId);
    }

    public static void reportAdWithExtra(AdInfo ad, String requestId) {
        send("downloadPause", ad, "requestId", requestId);
    }

    public static void reportJumpResult(AdInfo ad, int kind, int status, String message, String requestId) {
        send("jumpResult", ad, "kind", kind, "status", status, "message", message, "requestId", requestId);
    }

    public static void reportAppLaunch(AdInfo ad, String materialId, String requestId, String result, String position) {
        send("launch", ad, "materialId", materialId, "requestId", requestId, "result", result, "position", position);
    }

    public static void reportOpenLinkFailure(AdInfo ad, String reason, String position) {
        reportFailure("openLink", ad, reason, position);
    }

    public static void reportWebViewFailure(AdInfo ad, String reason, String position) {
        reportFailure("webView", ad, reason, position);
    }

    public static void reportLaunchAppFailure(AdInfo ad, String reason, String position) {
        reportFailure("launchApp", ad, reason, position);
    }

    public static void reportAppStoreFailure(AdInfo ad, String reason, String position) {
        reportFailure("appStore", ad, reason, position);
    }

    public static void reportDeepLinkFailure(AdInfo ad, String reason, String position) {
        reportFailure("deepLink", ad, reason, position);
    }

    /**
     * All five failure reports share the one "failure" event and differ only in kind.
     */
    private static void reportFailure(String kind, AdInfo ad, String reason, String position) {
        send("failure", ad, "kind", kind, "reason", reason, "position", position);
    }

    public static void reportAdAction(AdInfo ad, String reason, String slotId) {
        send("feedback", ad, "reason", reason, "slotId", slotId);
    }

    public static void reportAdDisplay(AdInfo ad, String adId) {
        send("dialogShow", ad, "slotId", adId);
    }

    public static void reportAdLocation(AdInfo ad, String adId, double x, double y, double distance) {
        // The doubles go out through String.valueOf, e.g. 12.5 as "12.5" and 3 as "3.0".
        send("dialogTouch", ad, "slotId", adId, "x", x, "y", y, "distance", distance);
    }

    /** Builds the report of one event and hands it to the sender; nothing goes out without a report address. */
    static void send(String event, AdInfo ad, Object... keyValues) {
        // Checked first, so without an address no map is built and nothing is encoded.
        if (TextUtils.isEmpty(ApiConfig.REPORT_URL)) {
            return;
        }
        // LinkedHashMap keeps the query in insertion order: the event, then the ad's ids, then the
        // pairs as given. A pair that reuses a key such as "posId" replaces the earlier value but
        // keeps its first place.
        Map<String, String> params = new LinkedHashMap<>();
        params.put("event", event);
        // A null ad sends no adId, posId or token; the reports that pass null here carry their own
        // ids as pairs.
        if (ad != null) {
            params.put("adId", encode(String.valueOf(ad.getAdId())));
            params.put("posId", encode(String.valueOf(ad.getPosId())));
            params.put("token", encode(String.valueOf(ad.getToken())));
        }
        // Keys and values alternate; i + 1 < length drops a trailing key with no value, so ("a",
        // 1, "b") sends only a=1. Keys go out unencoded.
        for (int i = 0; i + 1 < keyValues.length; i += 2) {
            Object value = keyValues[i + 1];
            // A null value becomes an empty value rather than the text "null"; other values are
            // URL-encoded, so "a b&c" goes out as "a+b%26c".
            params.put(String.valueOf(keyValues[i]), value == null ? "" : encode(String.valueOf(value)));
        }
        ReportManager.getInstance().report(new AdRecord(AdRecord.replaceParams(ApiConfig.REPORT_URL, params), event));
    }

    private static String encode(String value) {
        try {
            // An encoding failure leaves that one value empty instead of losing the whole report.
            return java.net.URLEncoder.encode(value, "UTF-8");
        } catch (Exception e) {
            return "";
        }
    }

    /** A native-express source's load result (status 1 loaded, 2 failed) with the source's code and message. */
    public static void reportLoadResult(String positionId, String requestId, String event, String sourceAppend,
                                        int cached, int count, int status, int code, String message, Integer source,
                                        boolean bidding) {
        // A null source goes out as an empty value; the status, code and message are the caller's
        // own.
        send(event, null, "posId", positionId, "requestId", requestId, "sourceAppend", sourceAppend,
                "cached", cached, "count", count, "status", status, "code", code, "message", message,
                "source", source, "bidding", bidding ? 1 : 0);
    }

    /** A native-express source's request. */
    public static void reportRequest(String positionId, String requestId, String event, int count, int cached,
                                     int loadMode, int source, int showStyle, boolean bidding) {
        send(event, null, "posId", positionId, "requestId", requestId, "count", count, "cached", cached,
                "loadMode", loadMode, "source", source, "showStyle", showStyle, "bidding", bidding ? 1 : 0);
    }

    /** A click on a native-express ad of the given source. */
    public static void reportClick(String event, String source, String sourceAppend, String requestId,
                                   String positionId, int area, boolean auto, boolean bidding) {
        send(event, null, "source", source, "sourceAppend", sourceAppend, "requestId", requestId,
                "posId", positionId, "area", area, "auto", auto ? 1 : 0, "bidding", bidding ? 1 : 0);
    }

    /** An event of a native-express video (its start) of the given source. */
    public static void sendEventRecord(String event, String source, String sourceAppend, String requestId,
                                       String positionId, int status, boolean bidding) {
        send(event, null, "source", source, "sourceAppend", sourceAppend, "requestId", requestId,
                "posId", positionId, "status", status, "bidding", bidding ? 1 : 0);
    }

    /** The show of a native-express ad of the given source, with the time from its load. */
    public static void reportShow(String event, String source, String sourceAppend, String requestId,
                                  String positionId, long showTime, int area, boolean bidding) {
        send(event, null, "source", source, "sourceAppend", sourceAppend, "requestId", requestId,
                "posId", positionId, "showTime", showTime, "area", area, "bidding", bidding ? 1 : 0);
    }


    /** The play result of an ad video (status 1: played to the end). */
    public static void reportLoadTimes(int adType, String positionId, String requestId, String adId, int status,
                                       String materialId, String videoUrl, String extra, String reportParam) {
        send("video", null, "adType", adType, "posId", positionId, "requestId", requestId, "adId", adId,
                "status", status, "materialId", materialId, "videoUrl", videoUrl, "extra", extra,
                "param", reportParam);
    }

    /** An ad's web page that failed to load, with the page's report tag. */
    public static void reportAdWithCode(AdInfo ad, String reportTag, int code) {
        send("pageError", ad, "tag", reportTag, "code", code);
    }

    /** The reward page's exposure: the app's install state (iconStatus), ids and the SDK type. */
    public static void reportAdAction(AdInfo ad, int iconStatus, String requestId, String reportPath, String sdkType,
                                      int adType, int sceneType) {
        send("rewardShow", ad, "iconStatus", iconStatus, "requestId", requestId, "path", reportPath, "sdk", sdkType,
                "adType", adType, "scene", sceneType);
    }

    /** The reward page's exposure with its visible-area limits. */
    public static void reportAdFullDetail(AdInfo ad, int iconStatus, String requestId, String reportPath,
                                          String sdkType, int adType, int sceneType, int maxArea, int minArea) {
        send("rewardExpose", ad, "iconStatus", iconStatus, "requestId", requestId, "path", reportPath,
                "sdk", sdkType, "adType", adType, "scene", sceneType, "max", maxArea, "min", minArea);
    }

    /** The interactive page's load result: success 1 or 0 and the error code. */
    public static void reportAdResult(AdInfo ad, String event, String appName, String message, int success, int code) {
        // The parameter named event goes out under "name"; the event sent is always "rewardLoad".
        send("rewardLoad", ad, "name", event, "app", appName, "message", message, "success", success, "code", code);
    }

    /** A click on the reward page with its click parameters. */
    public static void reportWithModel(AdInfo ad, int iconStatus, AdRequestParams params, String sdkType) {
        // params must not be null: its fields are read directly.
        send("rewardClick", ad, "iconStatus", iconStatus, "requestId", params.requestId, "sdk", sdkType,
                "jump", params.getJumpStatus(), "source", params.triggerType, "mode", params.clickMode,
                "user", params.userClick ? 1 : 0, "auto", params.autoClick ? 1 : 0);
    }

    /** A click from the retain dialog, with the dialog's extra values. */
    public static void reportAdEventFull(AdInfo ad, int templateType, AdRequestParams params, String sdkType,
                                         boolean autoClick, String extra, int code, Map<String, String> extras) {
        // A null extras map goes out as the text "null"; a map such as {a=1} goes out as
        // "%7Ba%3D1%7D".
        send("retainClick", ad, "template", templateType, "requestId", params.requestId, "sdk", sdkType,
                "auto", autoClick ? 1 : 0, "extra", extra, "code", code, "values", String.valueOf(extras));
    }

    /** The retain dialog shown, with the ad's gap before it. */
    public static void reportRetainDialogShow(int kind, int gap, AdInfo ad, String requestId, String reportPath,
                                              String sdkType, int status) {
        send("retainShow", ad, "kind", kind, "gap", gap, "requestId", requestId, "path", reportPath, "sdk", sdkType,
                "status", status);
    }

    /** The reward page closed: by the close button (5, 0, 6) or by the retain dialog (1, 0, 7). */
    public static void reportAdEventDefault(AdInfo ad, String requestId, String reportPath, int closeType, int status,
                                            int reason) {
        send("rewardClose", ad, "requestId", requestId, "path", reportPath, "type", closeType, "status", status,
                "reason", reason);
    }

    /** A tracked moment of a clicked ad, with the page it happened on. */
    public static void reportTrack(AdInfo ad, long time, String page) {
        send("track", ad, "time", time, "page", page);
    }

    /** A download started from the ad's web page: clicked 0 when the viewer had tapped the page, else 1. */
    public static void reportAdAction(AdInfo ad, String posId, int clicked) {
        send("webDownload", ad, "slotId", posId, "clicked", clicked);
    }

    /** The reward video failed to play (status 1). */
    public static void reportSimple(AdInfo ad, int status, String requestId, String reportPath) {
        send("videoError", ad, "status", status, "requestId", requestId, "path", reportPath);
    }

    /** The reward video started playing. */
    public static void reportAdClick(AdInfo ad, String requestId, String reportPath, String sdkType) {
        send("videoStart", ad, "requestId", requestId, "path", reportPath, "sdk", sdkType);
    }

    /** The reward video stalled for buffering, after playTime ms of play. */
    public static void reportAdStatus(AdInfo ad, String requestId, String reportPath, String sdkType, long playTime,
                                      String videoUrl) {
        send("videoBuffer", ad, "requestId", requestId, "path", reportPath, "sdk", sdkType, "playTime", playTime,
                "videoUrl", videoUrl);
    }

    /** The reward video page shown, with its interaction's trace id and when it counts as exposed (exposeType). */
    public static void reportAdShow(AdInfo ad, String requestId, String reportPath, String sdkType, int status,
                                    String traceId, int exposeType) {
        send("rewardVideoShow", ad, "requestId", requestId, "path", reportPath, "sdk", sdkType, "status", status,
                "trace", traceId, "exposeType", exposeType);
    }

    /** The reward video page's first frame played. */
    public static void reportAdEvent(AdInfo ad, String requestId, String reportPath, String sdkType, int status,
                                     String traceId) {
        send("rewardVideoPlay", ad, "requestId", requestId, "path", reportPath, "sdk", sdkType, "status", status,
                "trace", traceId);
    }

    /** The reward video page's exposure (sent at once, or after the ad's delay). */
    public static void reportExposure(AdInfo ad, String requestId, String reportPath, String sdkType, int status,
                                      String traceId, int area) {
        send("rewardVideoExpose", ad, "requestId", requestId, "path", reportPath, "sdk", sdkType, "status", status,
                "trace", traceId, "area", area);
    }

    /** A click (or another template action) on the reward video page with its click parameters. */
    public static void reportAdEventWithModel(AdInfo ad, AdRequestParams params, String reportData, String sdkType,
                                              String reason, int type, String traceId) {
        // params must not be null; its click coordinates go out in the order x, y, rawX, rawY.
        send("rewardVideoClick", ad, "requestId", params.requestId, "path", params.reportParam, "sdk", sdkType,
                "jump", params.getJumpStatus(), "x", params.x, "y", params.y, "rawX", params.rawX, "rawY", params.rawY,
                "data", reportData, "reason", reason, "type", type, "trace", traceId);
    }

    /** The reward video played to its end: the position reached of the whole (ms). */
    public static void reportAdBasic(AdInfo ad, int position, int duration, int status, String requestId,
                                     String reportPath) {
        send("videoEnd", ad, "position", position, "duration", duration, "status", status, "requestId", requestId,
                "path", reportPath);
    }

    /** The reward video page's end page: shown without a page to load, or its page failed. */
    public static void reportAdDetail(AdInfo ad, String reason, String requestId, String extra) {
        send("endPage", ad, "reason", reason, "requestId", requestId, "extra", extra);
    }

    /** The reward video page closed from its end page. */
    public static void reportAdListInfo(AdInfo ad, String requestId) {
        send("endPageClose", ad, "requestId", requestId);
    }

    /** The reward video page closed at the end: the position reached (ms), how it ended, and extra values. */
    public static void reportAdWithDurations(AdInfo ad, String requestId, String reportPath, int closeType,
                                             int position, int reason, String endType, int code,
                                             Map<String, String> extras) {
        // Unlike retainClick, a null extras map goes out here as an empty value.
        send("rewardVideoClose", ad, "requestId", requestId, "path", reportPath, "type", closeType,
                "position", position, "reason", reason, "endType", endType, "code", code,
                "values", extras == null ? "" : String.valueOf(extras));
    }
}
