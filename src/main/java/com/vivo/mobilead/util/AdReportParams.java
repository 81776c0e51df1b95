/*
 * Builds string maps of report parameters whose keys come from decoded constants.
 * buildReportParams writes ad fields, timing differences and an optional Base64 extra, then merges
 * the token and error-code entries from buildSimpleParams. buildLocationParams adds coordinates to
 * a caller-supplied map or a new one and returns it.
 */
package com.vivo.mobilead.util;

import android.text.TextUtils;
import android.util.Base64;

import com.vivo.ad.model.AdInfo;
import com.vivo.mobilead.parser.constant.AdConstants;

import java.util.HashMap;
import java.util.Map;

import app.crypto.strings.StringDecoder;
import app.crypto.strings.StringDecoder2;

public class AdReportParams {

    /**
     * Both values are stored as given, with errorCode turned into a string, so 404 becomes "404".
     */
    public static Map<String, String> buildSimpleParams(String token, int errorCode) {
        Map<String, String> params = new HashMap<>();

        String tokenKey = StringDecoder.decryptString(new byte[]{}, 200);
        params.put(tokenKey, token);

        //错误码
        String codeKey = StringDecoder2.decode(new byte[]{}, 46);
        params.put(codeKey, errorCode + "");

        return params;
    }

    /**
     * The passed map is changed in place and returned, and a new map is created only when it is
     * null. Doubles use Java's default string form, so 30.5 becomes "30.5".
     */
    public static Map<String, String> buildLocationParams(double latitude, double longitude, double accuracy, String gpsType, Map<String, String> params) {

        if (params == null) {
            params = new HashMap<>();
        }
        //accuracy
        String accuracyKey = StringDecoder.decryptString(new byte[]{}, 61);
        params.put(accuracyKey, accuracy + "");
        //latitude
        String latitudeKey = StringDecoder2.decode(new byte[]{}, 193);
        params.put(latitudeKey, latitude + "");
        //longitude
        String longitudeKey = StringDecoder.decryptString(new byte[]{}, 186);
        params.put(longitudeKey, longitude + "");
        //gps类型
        if (!TextUtils.isEmpty(gpsType)) {
            String gpsKey = StringDecoder2.decode(new byte[]{}, 132);
            params.put(gpsKey, Base64.encodeToString(gpsType.getBytes(), Base64.NO_WRAP));
        }

        return params;
    }

    /**
     * adInfo has no null guard and must be non-null. Each call returns a fresh map.
     */
    public static Map<String, String> buildReportParams(AdInfo adInfo, int adsPosition, int index, String token, int errorCode, String extra) {
        Map<String, String> params = new HashMap<>();

        //广告上报链路
        String path = adInfo.getReportPath();
        String reportPathKey = StringDecoder2.decode(new byte[]{}, 213);
        params.put(reportPathKey, path);

        String logoKey = StringDecoder.decryptString(new byte[]{}, 59);
        params.put(logoKey, adInfo.getIconUrl());

        String positionKey = StringDecoder2.decode(new byte[]{}, 245);
        params.put(positionKey, index + "");

        String developerKey = StringDecoder.decryptString(new byte[]{}, 163);
        params.put(developerKey, adInfo.getAppName());

        String skipKey = StringDecoder2.decode(new byte[]{}, 252);
        params.put(skipKey, adInfo.getSkipTime() + "");

        // The shake info's package name is preferred. The native exposure URL is written only when
        // there is no shake info.
        if (adInfo.getShakeInfo() != null) {
            //包名
            String packageKey = StringDecoder.decryptString(new byte[]{}, 24);
            params.put(packageKey, adInfo.getShakeInfo().getPackageName());
        } else if (adInfo.getNativeInfo() != null) {
            String reportKey = StringDecoder2.decode(new byte[]{}, 148);
            params.put(reportKey, adInfo.getNativeInfo().getExposureUrl());
        }

        //广告样式
        int materialType = adInfo.getConfig() == null ? -1 : adInfo.getConfig().getModelId();
        String materialTypeKey = StringDecoder.decryptString(new byte[]{}, 64);
        params.put(materialTypeKey, materialType + "");

        String sourceKey = StringDecoder.decryptString(new byte[]{}, 72);
        params.put(sourceKey, AdConstants.defaultValue + "");

        String ab_key = StringDecoder.decryptString(new byte[]{}, 143);
        params.put(ab_key, 1 + "");

        String subTypeKey = StringDecoder.decryptString(new byte[]{}, 254);
        params.put(subTypeKey, adsPosition + "");

        String priorityKey = StringDecoder2.decode(new byte[]{}, 143);
        params.put(priorityKey, adInfo.getPriority() + "");

        // Both timing values subtract from the same wall-clock reading. The first subtracts
        // AdReporter2.elapsedSince(requestTime), and the second the expire time, so a reading of
        // 10000 and an expire time of 9000 give "1000".
        long systemClockMilliSeconds = System.currentTimeMillis();

        String reqDelayKey = StringDecoder.decryptString(new byte[]{}, 88);
        params.put(reqDelayKey, (systemClockMilliSeconds - AdReporter2.elapsedSince(adInfo.getRequestTime())) + "");

        String remainKey = StringDecoder2.decode(new byte[]{}, 19);
        params.put(remainKey, (systemClockMilliSeconds - adInfo.getExpireTime()) + "");

        if (!TextUtils.isEmpty(extra)) {
            String extraKey = StringDecoder.decryptString(new byte[]{}, 113);
            params.put(extraKey, Base64.encodeToString(extra.getBytes(), Base64.NO_WRAP));
        }
        // putAll runs after the ad fields, so the token and error-code entries replace any earlier
        // entries with equal keys.
        params.putAll(AdReportParams.buildSimpleParams(token, errorCode));

        String conlogTypeKey = StringDecoder2.decode(new byte[]{}, 252);
        params.put(conlogTypeKey, StringDecoder.decryptString(new byte[]{}, 85));

        return params;
    }
}
