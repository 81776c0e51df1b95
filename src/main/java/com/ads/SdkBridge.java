/*
 * Static entry points that pass ad requests on to the shared AdManager and AdController
 * singletons, plus a screen-size lookup and an analytics check. Most methods forward their
 * arguments unchanged. checkAdReady defers its work to the UI handler. handleAdResponse cleans a
 * payload and may swap it for a stored AdInfo payload. tryShowInterstitial and
 * validateAnalyticsEvent turn boolean results into 1 or 0. Context and activity come from
 * SdkManager.sharedInstance(), so that must be set up before any method that reads it runs; the
 * class itself keeps no state.
 */
package com.ads;

import android.content.Intent;
import android.os.Looper;

import com.adview.AdActivity;
import com.common.sdk.tools.device.DeviceUtil;

import java.util.HashMap;
import java.util.List;

import ad.manager.AdController;
import ad.manager.AdInfo;
import ad.manager.AdManager;
import ad.manager.ResponseParser;
import app.analytics.spi.AnalyticsClient;
import app.listeners.ListenerRegistry;
import app.sdk.core2.SdkManager;
import app.crypto.strings.StringDecoder;
import app.crypto.strings.StringDecoder2;
import app.util.IntPair;
import app.util.Logger;
import app.sdk.core.common.util.SystemPropChecker;
import app.util.UiHandler;

import org.json.JSONException;
import org.json.JSONObject;

public final class SdkBridge {

    /**
     * The delay is 100 ms when display contains the decoded marker and 0 otherwise. The parsed
     * list is used only to report the first AdInfo id; loadAd still receives the raw display
     * string.
     */
    public static void checkAdReady(final String display) {
        int delay = 0;
        if (display.contains(StringDecoder2.decode(new byte[]{}, 86)))
            delay = 100;
        UiHandler.postDelayed(new Runnable() {
            @Override
            public void run() {

                List<AdInfo> adInfoList = AdManager.getShared().parseAdInfos(display);
                if (adInfoList != null && adInfoList.size() > 0) {
                    // An empty or null parse result skips the report but not the load below.
                    SystemPropChecker.reportIsHasAdEvent(SdkManager.sharedInstance().getContext(),
                            adInfoList.get(0).getId());
                }
                AdManager.getShared().loadAd(display);
            }
        }, delay);
    }

    /**
     * True only when called on the thread that owns the main looper.
     */
    public static boolean isMainThread() {
        return Looper.getMainLooper().getThread() == Thread.currentThread();
    }

    public static void showAdOnMain(final String is_auto_close) {
        // The request runs later on the UI handler, while the debug log below is written at once
        // on the calling thread, so the log can appear before the request runs.
        UiHandler.post(new Runnable() {
            @Override
            public void run() {
                AdController.obtain().requestSimpleAd(is_auto_close);
            }
        });

        String printDebugMessage = StringDecoder.decryptString(new byte[]{}, 127) + is_auto_close;
        Logger.logDebug(StringDecoder2.decode(new byte[]{}, 56), printDebugMessage);
    }

    public static int tryShowInterstitial(String mix) {
        boolean isSuccess;
        ResponseParser responseParser = new ResponseParser();
        // A failed parse gives 0 without calling showAd; a parsed response gives 1 only when
        // showAd reports success.
        if (responseParser.parse(mix)) {
            isSuccess = AdManager.getShared().showAd(responseParser);
        } else
            isSuccess = false;
        return isSuccess ? 1 : 0;
    }

    public static void handleAdResponse(int ad_id, String adDataString) {

        // replaceAll treats each decoded string as a regular expression, and the two patterns are
        // removed one after the other.
        String removeEInfo = adDataString.replaceAll(StringDecoder.decryptString(new byte[]{}, 155), "");
        String adContent = removeEInfo.replaceAll(StringDecoder.decryptString(new byte[]{}, 106), "");

        String jsonData = StringDecoder2.decode(new byte[]{}, 5) + ad_id + StringDecoder.decryptString(new byte[]{}, 0)
                + adContent;
        Logger.logInfo(StringDecoder.decryptString(new byte[]{}, 182), jsonData);
        AdInfo DefaultAdInfo = null;
        try {
            JSONObject adDataContent = new JSONObject(adContent);
            // The presence check and the read use two separately decoded keys. Integer.valueOf
            // throws NumberFormatException for a non-numeric id, and the JSONException handler
            // below does not catch it.
            if (adDataContent.has(StringDecoder.decryptString(new byte[]{}, 13))) {
                String adId = adDataContent.getString(StringDecoder.decryptString(new byte[]{}, 251));
                DefaultAdInfo = AdManager.getShared().getAdInfo(Integer.valueOf(adId));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // With a stored AdInfo its payload replaces the cleaned content; otherwise the cleaned
        // content goes on with a null AdInfo.
        if (DefaultAdInfo != null) {
            adContent = DefaultAdInfo.getPayload();
        }
        AdController.obtain().scheduleAdUpdate(ad_id, adContent, DefaultAdInfo);
    }

    public static void launchAdActivity(String adType) {

        String isInitInfo = StringDecoder.decryptString(new byte[]{}, 222) + adType;
        Logger.logDebug(StringDecoder2.decode(new byte[]{}, 206), isInitInfo);

        Intent intent = new Intent(SdkManager.sharedInstance().getContext(), AdActivity.class);
        String key = StringDecoder.decryptString(new byte[]{}, 121);
        String value = adType;
        intent.putExtra(key, value);
        // NEW_TASK is added before the start call on the activity that SdkManager last recorded.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        SdkManager.sharedInstance().getLastActivity().startActivity(intent);
    }

    public static void enableAds() {
        AdManager.getShared().showAds(true);
    }

    public static HashMap<String, String> getDeviceInfo() {
        // The map gets two entries, the pair's first and second values as decimal strings, each
        // under its own decoded key.
        IntPair devicePair = DeviceUtil.getScreenSize(SdkManager.sharedInstance().getContext());
        HashMap<String, String> hashMap = new HashMap<String, String>();
        String first = String.valueOf(devicePair.getFirst());
        hashMap.put(StringDecoder.decryptString(new byte[]{}, 190), first);
        String second = String.valueOf(devicePair.getSecond());
        hashMap.put(StringDecoder2.decode(new byte[]{}, 25), second);
        return hashMap;
    }

    public static void ignoreAd(String x, String y) {

    }

    /**
     * Calls the same closeAd as clearAdByKey.
     */
    public static void dismissAd(String is_auto) {
        AdManager.getShared().closeAd(is_auto);
    }

    public static void setAdTimeout(String position, int activity_type) {
        AdManager.getShared().onAdProgress(position, activity_type);
    }

    public static void initAds() {
        AdController.obtain().init();
    }

    public static void doNothing(int adGroupId) {
    }

    public static void clearAdCache() {
        AdManager.getShared().collapseAds();
    }

    /**
     * Returns AdManager's getState value unchanged.
     */
    public static int getAdCount() {
        return AdManager.getShared().getState();
    }

    public static void setAdPosition(int ad_id, int status) {
        AdController.obtain().dispatchAdState(ad_id, status);
    }
    public static int getAdStatus(int ad_id) {
        return AdManager.getShared().getAdStatus(ad_id);
    }

    public static int getAdRevenue(int show_ad_id) {
        AdInfo DefaultAdInfo = AdManager.getShared().getAdInfo(show_ad_id);
        // Gives 0 when no AdInfo is stored for the id.
        return DefaultAdInfo != null ? DefaultAdInfo.getRevenue(show_ad_id) : 0;
    }

    public static void requestAd(String result) {
        AdManager.getShared().loadAd(result);
    }

    // Returns 1 when the registered client accepts the event, 0 otherwise or when none is registered
    public static int validateAnalyticsEvent(String ad_type, String ad_content) {
        AnalyticsClient obj = ListenerRegistry.find(AnalyticsClient.class);
        if (obj != null) {
            // The client's own isAllowed answer is passed back into validate together with the
            // type and content.
            boolean hasPermission = obj.isAllowed(ad_type);
            return obj.validate(hasPermission, ad_type, ad_content) ? 1 : 0;
        }
        return 0;
    }

    public static void showAdWithDelay(String result, boolean status, int delayTime) {
        AdManager.getShared().updateAd(result, status, delayTime);
    }

    public static void showBanner(String result, boolean status) {
        // Same as showAdWithDelay with a delay of 0.
        AdManager.getShared().updateAd(result, status,0);
    }

    public static void refreshBanner(String valueStr) {
        // Same as showBanner with status fixed to true.
        AdManager.getShared().updateAd(valueStr, true, 0);
    }

    public static void cancelAd(String adId) {
        AdManager.getShared().onAdStatus(adId);
    }

    public static void clearAdByKey(String display) {
        AdManager.getShared().closeAd(display);
    }
}
