/*
 * Builds the query parameters for one ad request and runs that request when called, handing the
 * parsed ads to an optional callback. The constructor does all the collecting up front. It reads
 * the given ids and counts, device screen size, advertising id, session id and extra values from
 * shared singletons such as AdManager, AdManager2, PrivacyConfig, ScreenManager and ExtraInfo, so
 * what is sent reflects their state when the task is built. It packs these into a ParamRequest
 * with an AdListParser. call() then does the network work on whatever thread runs this Callable,
 * usually an executor.
 */
package com.vivo.mobilead.net;

import android.content.Context;
import android.text.TextUtils;

import com.vivo.ad.model.AdInfo;
import com.vivo.ad.model.ScreenInfo;
import com.vivo.ad.session.SessionManager;
import com.vivo.ic.SystemUtils;
import com.vivo.mobilead.manager.AdManager;
import com.vivo.mobilead.manager.AdManager2;
import com.vivo.mobilead.manager.ScreenManager;
import com.vivo.mobilead.model.ApiConfig;
import com.vivo.mobilead.parser.AdListParser;
import com.vivo.mobilead.util.AdUtils;
import com.vivo.mobilead.util.AppRuntime;
import com.vivo.mobilead.util.ExtraInfo;
import com.vivo.mobilead.util.PrivacyConfig;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;

import app.crypto.strings.StringDecoder;
import app.crypto.strings.StringDecoder2;

public class AdRequestTask implements Callable<List<AdInfo>> {
    /**
     * May be null; call() checks it before every use, so a task without a callback only returns
     * its result.
     */
    private AdCallback callback;
    private ParamRequest request;
    private String adTypeName;
    private String baseUrl;
    private String appId;

    public AdRequestTask(final String appId, String pid, int adType, int transId, int intCount, int isTest,
                  int channel, String baseUrl, Map<String, String> extraMap, final HashMap<String, String> dynamicParams, AdCallback callback,
                  int appScene, int slotNum, String requestId, String invokeStack, int needMoreAd, int adVersion) {
        this.callback = callback;
        this.baseUrl = baseUrl;
        this.appId = appId;
        // Resolved once here and passed to HttpRequestTask in call() as the ad type label.
        this.adTypeName = AdUtils.getAdTypeName(adType);
        HashMap<String, String> requestParams = new HashMap<String, String>();

        requestParams.put(
                StringDecoder.decryptString(new byte[]{}, 28)

                , appId);
        requestParams.put(StringDecoder2.decode(new byte[]{}, 183)

                , requestId);
        // Copied after appId and requestId, so a caller key with the same name replaces those two,
        // while every later put in this constructor replaces caller values.
        if (extraMap != null) {
            requestParams.putAll(extraMap);
        }
        // -1 means no slot count, and the key is then left out entirely.
        if (slotNum != -1) {
            String slotNumValue = String.valueOf(slotNum);
            requestParams.put(StringDecoder2.decode(new byte[]{}, 247)

                    , slotNumValue);
        }

        if (!TextUtils.isEmpty(invokeStack)) {
            requestParams.put(StringDecoder2.decode(new byte[]{}, 74)

                    , invokeStack);
        }
        // Zero means the option is not requested, so the key is only sent for non-zero values.
        if (needMoreAd != 0) {
            String needMoreAdValue = String.valueOf(needMoreAd);
            requestParams.put(StringDecoder.decryptString(new byte[]{}, 113)

                    , needMoreAdValue);
        }
        String adversionValue = String.valueOf(adVersion);
        requestParams.put(StringDecoder2.decode(new byte[]{}, 100)

                , adversionValue);
        String adChannal = TextUtils.isEmpty(pid)
                ? ""
                : pid;
        // The ad type adds exactly one type-specific entry. Type 2 sends a value from AdManager,
        // defaulting to 1, plus a fixed value. Type 4 sends transId, for example 7 becomes "7".
        // Type 5 sends appScene. Any other type sends the current orientation state.
        switch (adType) {
            case 2:
                String channelValue = String.valueOf(AdManager.getInstance().getInt(
                        StringDecoder.decryptString(new byte[]{}, 85)

                        , 1));
                requestParams.put(StringDecoder2.decode(new byte[]{}, 145)

                        , channelValue);
                requestParams.put(StringDecoder.decryptString(new byte[]{}, 139)

                        , StringDecoder2.decode(new byte[]{}, 87)

                )

        ;
                break;
            case 4:
                String adpageChannal = String.valueOf(transId);
                requestParams.put(
                        StringDecoder.decryptString(new byte[]{}, 131)

                        , adpageChannal);
                break;
            case 5:
            String splashVideoChannel = String.valueOf(appScene);
                requestParams.put(StringDecoder.decryptString(new byte[]{}, 253)

                , splashVideoChannel);
                break;
            default:
                String miniPageChannel = String.valueOf(AdUtils.getOrientationState());
                requestParams.put(StringDecoder2.decode(new byte[]{}, 237)

                        , miniPageChannel);
                break;
        }
        String pageChannal = String.valueOf(intCount);
        requestParams.put(StringDecoder2.decode(new byte[]{}, 84)

                , pageChannal);
        requestParams.put(StringDecoder2.decode(new byte[]{}, 93)

                , adChannal);
        // The dynamic parameters are JSON-serialized and then Base64-encoded, and they are only
        // added when the serialized text is non-empty.
        String xxxx = HttpUtils.toJsonString(dynamicParams);
        if (!TextUtils.isEmpty(xxxx)) {
            xxxx = HttpUtils.base64Encode(xxxx);
            requestParams.put(StringDecoder2.decode(new byte[]{}, 242)

                    , xxxx);
        }
        String adId = PrivacyConfig.getInstance().getAdvertisingId();
        requestParams.put(StringDecoder2.decode(new byte[]{}, 14)

                , adId);
        // This extra value is only included when SystemUtils reports a matching device and the
        // privacy settings allow app-list use.
        if (SystemUtils.isVivoPhone() && PrivacyConfig.getInstance().canUseAppList()) {
            String hypnos = ExtraInfo.getInstance().getExtraValue(adType);
            requestParams.put(StringDecoder2.decode(new byte[]{}, 242)

                    , hypnos);
        }
        // Screen size and session id both need the application context, and all of them are
        // skipped when it is null.
        Context context = AdManager2.getInstance().getAppContext();
        if (context != null) {
            ScreenInfo screenInfo =
                    ScreenManager.getInstance().getScreenInfo(context);

            if (screenInfo != null) {
                int w = screenInfo.getWidth();
                int h = screenInfo.getHeight();
                String wValue = String.valueOf(w);
                requestParams.put(StringDecoder2.decode(new byte[]{}, 33)

                        , wValue);
                String hValue = String.valueOf(h);
                requestParams.put(StringDecoder.decryptString(new byte[]{}, 11)

                        , hValue);
            }
            if (SystemUtils.isVivoPhone()) {
                String ssid = SessionManager.getSessionId(context, null);
                requestParams.put(StringDecoder2.decode(new byte[]{}, 62)

                        , ssid);
            }
        }
        // isTest is only forwarded for the combination intCount 2 with adType 5.
        if (2 == intCount && 5 == adType) {
            String splashType = String.valueOf(isTest);
            requestParams.put(StringDecoder.decryptString(new byte[]{}, 188)

                    , splashType);
        }
        String at = String.valueOf(channel);
        requestParams.put(StringDecoder.decryptString(new byte[]{}, 145)
                , at);

        // The AdListParser is configured with the same adType and appScene, so it can turn the
        // response into a List<AdInfo>.
        this.request = new ParamRequest(
                2, ApiConfig.AD_URL, requestParams, null, new AdListParser(adType, appScene)
        );

    }

    @Override
    public List<AdInfo> call() throws Exception {
        // A fresh HttpRequestTask is built on every call, so calling twice sends the request
        // twice.
        HttpRequestTask task = new HttpRequestTask(request, true, adTypeName, AppRuntime.getPackageName(), baseUrl, appId);
        List<AdInfo> infos = null;
        try {
            // The cast is unchecked and relies on AdListParser producing a List<AdInfo>.
            infos = (List<AdInfo>) task.execute();
            if (callback != null) {
                callback.onSuccess(infos);
            }
        } catch (DownloadException e) {
            if (callback != null) {
                callback.onFailed(e.getCode(), e.getErrorMessage());
            }
        }
        // This is null after a DownloadException, so callers reading the return value must handle
        // null as well as the callback.
        return infos;
    }
}
