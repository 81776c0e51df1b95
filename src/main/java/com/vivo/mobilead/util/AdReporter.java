/*
 * Builds and submits ad-tracking records, one static method per event kind, all following the same
 * sequence. Each method first returns early unless a given bit of AdManager's ad flags is set,
 * then fills a string map with fields taken from an AdInfo or from caller-supplied strings. Every
 * field passes through defaultIfEmpty, so a null or empty value is sent as "-10000". The map and a
 * template string are passed to AdRecord.replaceParams, and the resulting record is handed to the
 * ReportManager singleton. No state is kept between calls; each call reads the AdManager and
 * AdManager2 singletons afresh, so those must be usable before any report method runs.
 */
package com.vivo.mobilead.util;

import android.text.TextUtils;

import com.vivo.ad.model.AdBaseInfo;
import com.vivo.ad.model.AdInfo;
import com.vivo.mobilead.data.AdRecord;
import com.vivo.mobilead.manager.AdManager;
import com.vivo.mobilead.manager.AdManager2;
import com.vivo.mobilead.manager.ReportManager;
import com.vivo.mobilead.unified.exitFloat.ExitFloatItem;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import app.crypto.strings.StringDecoder;
import app.crypto.strings.StringDecoder2;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 打点上报工具类，空参数以 -10000 代替
 */
public class AdReporter {
    /**
     * Shared substitution for missing values: TextUtils.isEmpty treats both null and "" as empty,
     * so null gives "-10000", "" gives "-10000", and "abc" is returned unchanged.
     */
    private static String defaultIfEmpty(String v) {
        return TextUtils.isEmpty(v) ? String.valueOf(-10000) : v;
    }

    /**
     * Reports an exposure for one ad, built from the AdInfo, the host package name, and the
     * caller's corner-tag hash and page type. Nothing is sent when bit 5 is off or adInfo is null.
     */
    public static void reportExposure(AdInfo adInfo, String cornerTagHashCode, String pageType) {
        // Bit 5 gates every AdInfo-based report here except video play. Checking it before
        // anything else means no map or device lookup happens while reporting is off.
        if (!AdJumpUtils.isBitSet(AdManager.getInstance().getAdFlags(), 5)) {
            return;
        }

        // Checked after the flag test, so a null ad is dropped silently rather than failing on the
        // getters below.
        if (adInfo == null) {
            return;
        }

        // Evaluates to "1" or "0" depending on AdInfoHelper.hasValidExtra. Since it is never
        // empty, the later defaultIfEmpty never replaces it.
        String via = AdInfoHelper.hasValidExtra(adInfo) ? String.valueOf(1) : String.valueOf(0);

        // The package name comes from DeviceInfo for the context held by AdManager2, not from the
        // ad, so it is the same for every ad reported in this process.
        String packageName = DeviceInfo.getInstance(AdManager2.getInstance().getContext()).getPackageName();
        // With no config, modelId starts as "" and becomes "-10000" below. A config whose model id
        // is 7 yields "7".
        String modelId = adInfo.getConfig() == null ? "" : String.valueOf(adInfo.getConfig().getModelId());
        Map<String, String> data = new HashMap<>();
        // The first entry pairs two fixed decoded strings, so it does not depend on the ad. The
        // keys differ between the report methods.
        data.put(StringDecoder2.decode(new byte[]{}, 249), StringDecoder.decode(new byte[]{}, 181));

        String appName = adInfo.getAppName();
        appName = defaultIfEmpty(appName);
        data.put(StringDecoder2.decode(new byte[]{}, 10), appName);

        packageName = defaultIfEmpty(packageName);
        data.put(StringDecoder.decode(new byte[]{}, 43), packageName);

        // String.valueOf of the template type is never empty, so a template type of 3 is sent as
        // "3" and the default never applies.
        String templateType = defaultIfEmpty(String.valueOf(adInfo.getTemplateType()));
        data.put(StringDecoder2.decode(new byte[]{}, 127), templateType);

        via = defaultIfEmpty(via);
        data.put(StringDecoder2.decode(new byte[]{}, 73), via);

        // The icon URL is stored as createId. An ad without an icon URL sends "-10000" in this
        // slot.
        String createId = defaultIfEmpty(adInfo.getIconUrl());
        data.put(StringDecoder.decode(new byte[]{}, 193), createId);

        cornerTagHashCode = defaultIfEmpty(cornerTagHashCode);
        data.put(StringDecoder.decode(new byte[]{}, 251), cornerTagHashCode);

        modelId = defaultIfEmpty(modelId);
        data.put(StringDecoder.decode(new byte[]{}, 93), modelId);

        pageType = defaultIfEmpty(pageType);
        data.put(StringDecoder2.decode(new byte[]{}, 138), pageType);

        // Reads the template type a second time and stores it under a separate key, so both
        // entries always carry the same number.
        String channelOrganic = defaultIfEmpty(String.valueOf(adInfo.getTemplateType()));
        data.put(StringDecoder.decode(new byte[]{}, 74), channelOrganic);

        // The filled map and a decoded template go through AdRecord.replaceParams. The record is
        // built from the result together with a second decoded string.
        AdRecord record = new AdRecord(AdRecord.replaceParams(StringDecoder.decode(new byte[]{}, 171), data), StringDecoder.decode(new byte[]{}, 126));
        // The app id comes from AdManager2 and falls back to "-10000" when unset.
        record.setAppId(defaultIfEmpty(AdManager2.getInstance().getAppId()));
        record.setPackageName(defaultIfEmpty(adInfo.getTitle()));

        // Hands the finished record to the shared ReportManager; this method does not wait for or
        // check the outcome.
        ReportManager.getInstance().report(record);
    }

    /**
     * Same gating and field set as reportExposure, except that no via flag is computed or sent,
     * and the keys and template differ.
     */
    public static void reportClick(AdInfo adInfo, String cornerTagHashCode, String pageType) {
        if (!AdJumpUtils.isBitSet(AdManager.getInstance().getAdFlags(), 5)) {
            return;
        }

        if (adInfo == null) {
            return;
        }

        // Fields are collected in the same order as in reportExposure, and each is defaulted
        // before insertion.
        String packageName = DeviceInfo.getInstance(AdManager2.getInstance().getContext()).getPackageName();
        String modelId = adInfo.getConfig() == null ? "" : String.valueOf(adInfo.getConfig().getModelId());
        Map<String, String> data = new HashMap<>();
        data.put(StringDecoder2.decode(new byte[]{}, 235), StringDecoder2.decode(new byte[]{}, 231));

        String appName = adInfo.getAppName();
        appName = defaultIfEmpty(appName);
        data.put(StringDecoder.decode(new byte[]{}, 27), appName);

        packageName = defaultIfEmpty(packageName);
        data.put(StringDecoder.decode(new byte[]{}, 230), packageName);

        String templateType = defaultIfEmpty(String.valueOf(adInfo.getTemplateType()));
        data.put(StringDecoder.decode(new byte[]{}, 214), templateType);

        String createId = defaultIfEmpty(adInfo.getIconUrl());
        data.put(StringDecoder2.decode(new byte[]{}, 124), createId);

        cornerTagHashCode = defaultIfEmpty(cornerTagHashCode);
        data.put(StringDecoder2.decode(new byte[]{}, 243), cornerTagHashCode);

        modelId = defaultIfEmpty(modelId);
        data.put(StringDecoder2.decode(new byte[]{}, 94), modelId);

        pageType = defaultIfEmpty(pageType);
        data.put(StringDecoder2.decode(new byte[]{}, 124), pageType);

        String channelOrganic = defaultIfEmpty(String.valueOf(adInfo.getTemplateType()));
        data.put(StringDecoder.decode(new byte[]{}, 255), channelOrganic);

        AdRecord record = new AdRecord(AdRecord.replaceParams(StringDecoder2.decode(new byte[]{}, 212), data), StringDecoder.decode(new byte[]{}, 207));
        record.setAppId(defaultIfEmpty(AdManager2.getInstance().getAppId()));
        record.setPackageName(defaultIfEmpty(adInfo.getTitle()));
        ReportManager.getInstance().report(record);
    }

    /**
     * Reports video playback for an ad. Unlike the other AdInfo-based events, it is gated by bit 4
     * of the ad flags, so it can be on while they are off, or the reverse.
     */
    public static void reportVideoPlay(AdInfo adInfo, String cornerTagHashCode, String pageType) {
        if (!AdJumpUtils.isBitSet(AdManager.getInstance().getAdFlags(), 4)) {
            return;
        }

        if (adInfo == null) {
            return;
        }

        // As in exposure, "1" or "0" from hasValidExtra, sent alongside the other ad fields.
        String via = AdInfoHelper.hasValidExtra(adInfo) ? String.valueOf(1) : String.valueOf(0);

        String packageName = DeviceInfo.getInstance(AdManager2.getInstance().getContext()).getPackageName();
        String modelId = adInfo.getConfig() == null ? "" : String.valueOf(adInfo.getConfig().getModelId());
        Map<String, String> data = new HashMap<>();
        data.put(StringDecoder2.decode(new byte[]{}, 4), StringDecoder.decode(new byte[]{}, 110));

        String appName = adInfo.getAppName();
        appName = defaultIfEmpty(appName);
        data.put(StringDecoder.decode(new byte[]{}, 189), appName);

        packageName = defaultIfEmpty(packageName);
        data.put(StringDecoder2.decode(new byte[]{}, 203), packageName);

        String templateType = defaultIfEmpty(String.valueOf(adInfo.getTemplateType()));
        data.put(StringDecoder2.decode(new byte[]{}, 218), templateType);

        via = defaultIfEmpty(via);
        data.put(StringDecoder.decode(new byte[]{}, 195), via);

        String createId = defaultIfEmpty(adInfo.getIconUrl());
        data.put(StringDecoder2.decode(new byte[]{}, 239), createId);

        cornerTagHashCode = defaultIfEmpty(cornerTagHashCode);
        data.put(StringDecoder.decode(new byte[]{}, 108), cornerTagHashCode);

        modelId = defaultIfEmpty(modelId);
        data.put(StringDecoder2.decode(new byte[]{}, 181), modelId);

        pageType = defaultIfEmpty(pageType);
        data.put(StringDecoder2.decode(new byte[]{}, 188), pageType);

        String channelOrganic = defaultIfEmpty(String.valueOf(adInfo.getTemplateType()));
        data.put(StringDecoder.decode(new byte[]{}, 18), channelOrganic);

        // Uses its own template and second decoded string, which keeps playback records distinct
        // from the other event kinds.
        AdRecord record = new AdRecord(AdRecord.replaceParams(StringDecoder2.decode(new byte[]{}, 99), data), StringDecoder2.decode(new byte[]{}, 54));
        record.setAppId(defaultIfEmpty(AdManager2.getInstance().getAppId()));
        record.setPackageName(defaultIfEmpty(adInfo.getTitle()));
        ReportManager.getInstance().report(record);
    }

    /**
     * Reports a download for an ad. It shares bit 5 and the full exposure field set, including the
     * via flag.
     */
    public static void reportDownload(AdInfo adInfo, String cornerTagHashCode, String pageType) {
        if (!AdJumpUtils.isBitSet(AdManager.getInstance().getAdFlags(), 5)) {
            return;
        }

        if (adInfo == null) {
            return;
        }

        String via = AdInfoHelper.hasValidExtra(adInfo) ? String.valueOf(1) : String.valueOf(0);

        String packageName = DeviceInfo.getInstance(AdManager2.getInstance().getContext()).getPackageName();
        String modelId = adInfo.getConfig() == null ? "" : String.valueOf(adInfo.getConfig().getModelId());
        Map<String, String> data = new HashMap<>();
        data.put(StringDecoder.decode(new byte[]{}, 33), StringDecoder.decode(new byte[]{}, 222));

        String appName = adInfo.getAppName();
        appName = defaultIfEmpty(appName);
        data.put(StringDecoder.decode(new byte[]{}, 150), appName);

        packageName = defaultIfEmpty(packageName);
        data.put(StringDecoder.decode(new byte[]{}, 152), packageName);

        String templateType = defaultIfEmpty(String.valueOf(adInfo.getTemplateType()));
        data.put(StringDecoder2.decode(new byte[]{}, 131), templateType);

        via = defaultIfEmpty(via);
        data.put(StringDecoder.decode(new byte[]{}, 55), via);

        String createId = defaultIfEmpty(adInfo.getIconUrl());
        data.put(StringDecoder2.decode(new byte[]{}, 57), createId);

        cornerTagHashCode = defaultIfEmpty(cornerTagHashCode);
        data.put(StringDecoder.decode(new byte[]{}, 34), cornerTagHashCode);

        modelId = defaultIfEmpty(modelId);
        data.put(StringDecoder2.decode(new byte[]{}, 107), modelId);

        pageType = defaultIfEmpty(pageType);
        data.put(StringDecoder2.decode(new byte[]{}, 122), pageType);

        String channelOrganic = defaultIfEmpty(String.valueOf(adInfo.getTemplateType()));
        data.put(StringDecoder2.decode(new byte[]{}, 40), channelOrganic);

        AdRecord record = new AdRecord(AdRecord.replaceParams(StringDecoder.decode(new byte[]{}, 159), data), StringDecoder.decode(new byte[]{}, 118));
        record.setAppId(defaultIfEmpty(AdManager2.getInstance().getAppId()));
        record.setPackageName(defaultIfEmpty(adInfo.getTitle()));
        ReportManager.getInstance().report(record);
    }

    /**
     * Reports an install for an ad under bit 5. Like click and detail, it omits the via flag.
     */
    public static void reportInstall(AdInfo adInfo, String cornerTagHashCode, String pageType) {
        if (!AdJumpUtils.isBitSet(AdManager.getInstance().getAdFlags(), 5)) {
            return;
        }

        if (adInfo == null) {
            return;
        }

        // A null config again yields modelId "" here, which is sent as "-10000".
        String packageName = DeviceInfo.getInstance(AdManager2.getInstance().getContext()).getPackageName();
        String modelId = adInfo.getConfig() == null ? "" : String.valueOf(adInfo.getConfig().getModelId());
        Map<String, String> data = new HashMap<>();
        data.put(StringDecoder2.decode(new byte[]{}, 26), StringDecoder2.decode(new byte[]{}, 84));

        String appName = adInfo.getAppName();
        appName = defaultIfEmpty(appName);
        data.put(StringDecoder2.decode(new byte[]{}, 50), appName);

        packageName = defaultIfEmpty(packageName);
        data.put(StringDecoder2.decode(new byte[]{}, 239), packageName);

        String templateType = defaultIfEmpty(String.valueOf(adInfo.getTemplateType()));
        data.put(StringDecoder2.decode(new byte[]{}, 3), templateType);

        String createId = defaultIfEmpty(adInfo.getIconUrl());
        data.put(StringDecoder.decode(new byte[]{}, 151), createId);

        cornerTagHashCode = defaultIfEmpty(cornerTagHashCode);
        data.put(StringDecoder2.decode(new byte[]{}, 123), cornerTagHashCode);

        modelId = defaultIfEmpty(modelId);
        data.put(StringDecoder2.decode(new byte[]{}, 7), modelId);

        pageType = defaultIfEmpty(pageType);
        data.put(StringDecoder.decode(new byte[]{}, 26), pageType);

        String channelOrganic = defaultIfEmpty(String.valueOf(adInfo.getTemplateType()));
        data.put(StringDecoder.decode(new byte[]{}, 192), channelOrganic);

        AdRecord record = new AdRecord(AdRecord.replaceParams(StringDecoder.decode(new byte[]{}, 17), data), StringDecoder.decode(new byte[]{}, 176));
        record.setAppId(defaultIfEmpty(AdManager2.getInstance().getAppId()));
        record.setPackageName(defaultIfEmpty(adInfo.getTitle()));
        ReportManager.getInstance().report(record);
    }

    /**
     * Reports a detail event for an ad under bit 5, with the same fields as install but different
     * keys and template.
     */
    public static void reportDetail(AdInfo adInfo, String cornerTagHashCode, String pageType) {
        if (!AdJumpUtils.isBitSet(AdManager.getInstance().getAdFlags(), 5)) {
            return;
        }

        if (adInfo == null) {
            return;
        }

        String packageName = DeviceInfo.getInstance(AdManager2.getInstance().getContext()).getPackageName();
        String modelId = adInfo.getConfig() == null ? "" : String.valueOf(adInfo.getConfig().getModelId());
        Map<String, String> data = new HashMap<>();
        data.put(StringDecoder2.decode(new byte[]{}, 173), StringDecoder2.decode(new byte[]{}, 222));

        String appName = adInfo.getAppName();
        appName = defaultIfEmpty(appName);
        data.put(StringDecoder2.decode(new byte[]{}, 241), appName);

        packageName = defaultIfEmpty(packageName);
        data.put(StringDecoder2.decode(new byte[]{}, 30), packageName);

        String templateType = defaultIfEmpty(String.valueOf(adInfo.getTemplateType()));
        data.put(StringDecoder2.decode(new byte[]{}, 84), templateType);

        String createId = defaultIfEmpty(adInfo.getIconUrl());
        data.put(StringDecoder2.decode(new byte[]{}, 249), createId);

        cornerTagHashCode = defaultIfEmpty(cornerTagHashCode);
        data.put(StringDecoder2.decode(new byte[]{}, 227), cornerTagHashCode);

        modelId = defaultIfEmpty(modelId);
        data.put(StringDecoder2.decode(new byte[]{}, 70), modelId);

        pageType = defaultIfEmpty(pageType);
        data.put(StringDecoder2.decode(new byte[]{}, 89), pageType);

        String channelOrganic = defaultIfEmpty(String.valueOf(adInfo.getTemplateType()));
        data.put(StringDecoder2.decode(new byte[]{}, 140), channelOrganic);

        AdRecord record = new AdRecord(AdRecord.replaceParams(StringDecoder.decode(new byte[]{}, 189), data), StringDecoder.decode(new byte[]{}, 77));
        record.setAppId(defaultIfEmpty(AdManager2.getInstance().getAppId()));
        record.setPackageName(defaultIfEmpty(adInfo.getTitle()));
        ReportManager.getInstance().report(record);
    }

    /**
     * Convenience form that sends an empty extra. In the method it calls, the empty string stays
     * "" rather than becoming "-10000".
     */
    public static void reportBasicEvent(String pkg, String type, String position, String code, String moduleName, String action) {
        reportBasicEventWithExtra(pkg, type, position, code, moduleName, action, "");
    }

    /**
     * Reports a generic event described only by caller strings, with no AdInfo involved. It is
     * gated by bit 1 of the ad flags.
     */
    public static void reportBasicEventWithExtra(String pkg, String type, String position, String code, String moduleName, String action, String extra) {
        if (!AdJumpUtils.isBitSet(AdManager.getInstance().getAdFlags(), 1)) {
            return;
        }

        Map<String, String> data = new HashMap<>();
        data.put(StringDecoder2.decode(new byte[]{}, 110), StringDecoder.decode(new byte[]{}, 123));
        // type, position, code, moduleName and action are each defaulted, so any null or empty
        // argument is sent as "-10000".
        type = defaultIfEmpty(type);
        data.put(StringDecoder2.decode(new byte[]{}, 24), type);
        position = defaultIfEmpty(position);
        data.put(StringDecoder2.decode(new byte[]{}, 129), position);
        code = defaultIfEmpty(code);
        data.put(StringDecoder.decode(new byte[]{}, 3), code);
        moduleName = defaultIfEmpty(moduleName);
        data.put(StringDecoder2.decode(new byte[]{}, 93), moduleName);
        action = defaultIfEmpty(action);
        data.put(StringDecoder.decode(new byte[]{}, 17), action);
        // Unlike the other fields, extra is only passed through String.valueOf. Null becomes the
        // text "null" and "" is sent as "", not as "-10000".
        extra = String.valueOf(extra);
        data.put(StringDecoder2.decode(new byte[]{}, 153), extra);
        AdRecord record = new AdRecord(AdRecord.replaceParams(StringDecoder.decode(new byte[]{}, 73), data), StringDecoder2.decode(new byte[]{}, 170));
        // pkg sets the record's package name and is not placed in the map. No app id is set on
        // this record.
        pkg = defaultIfEmpty(pkg);
        record.setPackageName(pkg);
        ReportManager.getInstance().report(record);
    }

    /**
     * Convenience form that passes an empty extra, which the method it calls turns into "-10000".
     */
    public static void reportExtendedEvent(String pkg, String adId, String unionPackage, String apkgId, String aapkgId, String type, String position, String subPosition
            , String modelId, String feedStreamId) {
        reportExtendedEventWithExtra(pkg, adId, unionPackage, apkgId, aapkgId, type, position, subPosition
                , modelId, feedStreamId, "");
    }

    /**
     * Reports an extended event from caller-supplied ad identifiers, positions and model/stream
     * ids. It is gated by bit 2 of the ad flags.
     */
    public static void reportExtendedEventWithExtra(String pkg, String adId, String unionPackage, String apkgId, String aapkgId, String type, String position, String subPosition
            , String modelId, String feedStreamId, String extra) {
        if (!AdJumpUtils.isBitSet(AdManager.getInstance().getAdFlags(), 2)) {
            return;
        }

        Map<String, String> data = new HashMap<>();
        data.put(StringDecoder.decode(new byte[]{}, 34), StringDecoder2.decode(new byte[]{}, 182));
        adId = defaultIfEmpty(adId);
        data.put(StringDecoder2.decode(new byte[]{}, 232), adId);
        unionPackage = defaultIfEmpty(unionPackage);
        data.put(StringDecoder2.decode(new byte[]{}, 8), unionPackage);
        apkgId = defaultIfEmpty(apkgId);
        data.put(StringDecoder2.decode(new byte[]{}, 254), apkgId);
        type = defaultIfEmpty(type);
        data.put(StringDecoder.decode(new byte[]{}, 242), type);
        position = defaultIfEmpty(position);
        data.put(StringDecoder2.decode(new byte[]{}, 93), position);
        subPosition = defaultIfEmpty(subPosition);
        data.put(StringDecoder2.decode(new byte[]{}, 199), subPosition);
        modelId = defaultIfEmpty(modelId);
        data.put(StringDecoder2.decode(new byte[]{}, 110), modelId);
        feedStreamId = defaultIfEmpty(feedStreamId);
        data.put(StringDecoder2.decode(new byte[]{}, 117), feedStreamId);
        // Here extra is defaulted like every other field, so the wrapper's "" is sent as "-10000".
        extra = defaultIfEmpty(extra);
        data.put(StringDecoder.decode(new byte[]{}, 235), extra);
        // Only the map fields go through replaceParams. aapkgId and pkg are applied to the record
        // afterwards instead.
        AdRecord record = new AdRecord(AdRecord.replaceParams(StringDecoder2.decode(new byte[]{}, 187), data), StringDecoder.decode(new byte[]{}, 144));
        // aapkgId is used only as the record's app id and does not appear in the map.
        record.setAppId(defaultIfEmpty(aapkgId));
        record.setPackageName(defaultIfEmpty(pkg));
        ReportManager.getInstance().report(record);
    }

    /**
     * Reports a full event with render type and extra under bit 3, the same bit as
     * reportExitFloatList.
     */
    public static void reportFullEvent(String pkg, String adId, String unionPackage, String apkgId, String aapkgId, String type, String position, String subPosition
            , String modelId, String feedStreamId, String renderType, String extra) {
        if (!AdJumpUtils.isBitSet(AdManager.getInstance().getAdFlags(), 3)) {
            return;
        }

        Map<String, String> data = new HashMap<>();
        data.put(StringDecoder.decode(new byte[]{}, 88), StringDecoder2.decode(new byte[]{}, 122));
        // Here pkg is stored in the map, defaulted like the others, rather than set as the
        // record's package name.
        String packageValue = defaultIfEmpty(pkg);
        data.put(StringDecoder2.decode(new byte[]{}, 249), packageValue);
        unionPackage = defaultIfEmpty(unionPackage);
        data.put(StringDecoder.decode(new byte[]{}, 75), unionPackage);
        apkgId = defaultIfEmpty(apkgId);
        data.put(StringDecoder.decode(new byte[]{}, 191), apkgId);
        aapkgId = defaultIfEmpty(aapkgId);
        data.put(StringDecoder2.decode(new byte[]{}, 78), aapkgId);
        position = defaultIfEmpty(position);
        data.put(StringDecoder.decode(new byte[]{}, 167), position);
        subPosition = defaultIfEmpty(subPosition);
        data.put(StringDecoder2.decode(new byte[]{}, 145), subPosition);
        modelId = defaultIfEmpty(modelId);
        data.put(StringDecoder2.decode(new byte[]{}, 114), modelId);
        feedStreamId = defaultIfEmpty(feedStreamId);
        data.put(StringDecoder.decode(new byte[]{}, 95), feedStreamId);
        // renderType and extra are both defaulted, so empty values are sent as "-10000".
        renderType = defaultIfEmpty(renderType);
        data.put(StringDecoder2.decode(new byte[]{}, 103), renderType);
        extra = defaultIfEmpty(extra);
        data.put(StringDecoder2.decode(new byte[]{}, 231), extra);
        AdRecord record = new AdRecord(AdRecord.replaceParams(StringDecoder2.decode(new byte[]{}, 199), data), StringDecoder.decode(new byte[]{}, 168));
        record.setAppId(defaultIfEmpty(type));
        record.setPackageName(defaultIfEmpty(adId));
        ReportManager.getInstance().report(record);
    }

    /**
     * Reports a list of exit-float items as one record under bit 3. Each item's ad becomes a JSON
     * object, and all objects are collected into an array that is sent as a single field.
     */
    public static void reportExitFloatList(List<ExitFloatItem> items, String pkg, String adId, String unionPackage, String apkgId, String aapkgId, String type, String position, String subPosition) {
        if (!AdJumpUtils.isBitSet(AdManager.getInstance().getAdFlags(), 3)) {
            return;
        }

        // The array is created before the null check, so a null or empty list still produces "[]".
        JSONArray jsonArray = new JSONArray();
        if (items != null && items.size() > 0) {
            ExitFloatItem temp;
            AdInfo adInfo;
            int length = items.size();
            // Iterates by index up to the size read once before the loop, and fetches each element
            // with get(i).
            for (int i = 0; i < length; ++i) {
                temp = items.get(i);
                // Null items and items without an AdInfo are skipped, so the array may hold fewer
                // entries than the list.
                if (temp == null) {
                    continue;
                }
                adInfo = temp.getAdInfo();
                if (adInfo == null) {
                    continue;
                }
                JSONObject jsonObject = new JSONObject();
                // App name, app id and icon URL are added only when non-empty. An object therefore
                // lacks those keys instead of carrying "-10000".
                if (!TextUtils.isEmpty(adInfo.getAppName())) {
                    String value = adInfo.getAppName();
                    JsonUtil.putStringQuietly(jsonObject, StringDecoder2.decode(new byte[]{}, 163), value);
                }

                // The app id is the same AdManager2 value for every item, re-read on each
                // iteration.
                if (!TextUtils.isEmpty(AdManager2.getInstance().getAppId())) {
                    String value = AdManager2.getInstance().getAppId();
                    JsonUtil.putStringQuietly(jsonObject, StringDecoder2.decode(new byte[]{}, 49), value);
                }

                // The template type is written for every item, whatever its other fields.
                String value = String.valueOf(adInfo.getTemplateType());
                JsonUtil.putStringQuietly(jsonObject, StringDecoder2.decode(new byte[]{}, 162), value);
                if (!TextUtils.isEmpty(adInfo.getIconUrl())) {
                    value = adInfo.getIconUrl();
                    JsonUtil.putStringQuietly(jsonObject, StringDecoder2.decode(new byte[]{}, 84), value);
                }

                // netType is 1 only when the ad has a detail object whose type equals 1. A missing
                // detail or any other type gives 0.
                int netType = 0;
                AdBaseInfo adBaseInfo = adInfo.getAdInfoDetail();
                if (adBaseInfo != null) {
                    if (1 == adBaseInfo.getType()) {
                        netType = 1;
                    }
                }
                value = String.valueOf(netType);
                JsonUtil.putStringQuietly(jsonObject, StringDecoder.decode(new byte[]{}, 164), value);

                // Only objects that ended up with at least one entry are appended to the array.
                if (jsonObject.length() > 0) {
                    jsonArray.put(jsonObject);
                }
            }
        }

        Map<String, String> data = new HashMap<>();
        data.put(StringDecoder2.decode(new byte[]{}, 64), StringDecoder.decode(new byte[]{}, 82));
        adId = defaultIfEmpty(adId);
        data.put(StringDecoder.decode(new byte[]{}, 244), adId);
        unionPackage = defaultIfEmpty(unionPackage);
        data.put(StringDecoder.decode(new byte[]{}, 223), unionPackage);
        apkgId = defaultIfEmpty(apkgId);
        data.put(StringDecoder.decode(new byte[]{}, 254), apkgId);
        aapkgId = defaultIfEmpty(aapkgId);
        data.put(StringDecoder.decode(new byte[]{}, 213), aapkgId);
        type = defaultIfEmpty(type);
        data.put(StringDecoder2.decode(new byte[]{}, 190), type);
        position = defaultIfEmpty(position);
        data.put(StringDecoder.decode(new byte[]{}, 133), position);
        subPosition = defaultIfEmpty(subPosition);
        data.put(StringDecoder.decode(new byte[]{}, 0), subPosition);
        // JSONArray.toString is never empty; with no qualifying items it is "[]", so the default
        // never replaces it.
        String sub_coop = defaultIfEmpty(jsonArray.toString());
        data.put(StringDecoder.decode(new byte[]{}, 220), sub_coop);
        AdRecord record = new AdRecord(AdRecord.replaceParams(StringDecoder2.decode(new byte[]{}, 244), data), StringDecoder.decode(new byte[]{}, 96));
        // pkg sets the record's package name and, as in reportBasicEventWithExtra, no app id is
        // set.
        pkg = defaultIfEmpty(pkg);
        record.setPackageName(pkg);
        ReportManager.getInstance().report(record);
    }

    /**
     * Reports a close event for an ad under bit 5, with the full exposure field set including the
     * via flag.
     */
    public static void reportClose(AdInfo adInfo, String cornerTagHashCode, String pageType) {
        if (!AdJumpUtils.isBitSet(AdManager.getInstance().getAdFlags(), 5)) {
            return;
        }

        if (adInfo == null) {
            return;
        }

        // Computed exactly as in reportExposure: "1" or "0" from AdInfoHelper.hasValidExtra.
        String via = AdInfoHelper.hasValidExtra(adInfo) ? String.valueOf(1) : String.valueOf(0);

        String packageName = DeviceInfo.getInstance(AdManager2.getInstance().getContext()).getPackageName();
        String modelId = adInfo.getConfig() == null ? "" : String.valueOf(adInfo.getConfig().getModelId());
        Map<String, String> data = new HashMap<>();
        data.put(StringDecoder2.decode(new byte[]{}, 91), StringDecoder2.decode(new byte[]{}, 145));

        String appName = adInfo.getAppName();
        appName = defaultIfEmpty(appName);
        data.put(StringDecoder2.decode(new byte[]{}, 229), appName);

        packageName = defaultIfEmpty(packageName);
        data.put(StringDecoder2.decode(new byte[]{}, 151), packageName);

        String templateType = defaultIfEmpty(String.valueOf(adInfo.getTemplateType()));
        data.put(StringDecoder2.decode(new byte[]{}, 201), templateType);

        via = defaultIfEmpty(via);
        data.put(StringDecoder.decode(new byte[]{}, 101), via);

        String createId = defaultIfEmpty(adInfo.getIconUrl());
        data.put(StringDecoder2.decode(new byte[]{}, 158), createId);

        cornerTagHashCode = defaultIfEmpty(cornerTagHashCode);
        data.put(StringDecoder.decode(new byte[]{}, 212), cornerTagHashCode);

        modelId = defaultIfEmpty(modelId);
        data.put(StringDecoder2.decode(new byte[]{}, 155), modelId);

        pageType = defaultIfEmpty(pageType);
        data.put(StringDecoder.decode(new byte[]{}, 211), pageType);

        String channelOrganic = defaultIfEmpty(String.valueOf(adInfo.getTemplateType()));
        data.put(StringDecoder.decode(new byte[]{}, 51), channelOrganic);

        // The record is assembled and submitted as in the other AdInfo-based events, using this
        // event's own template.
        AdRecord record = new AdRecord(AdRecord.replaceParams(StringDecoder2.decode(new byte[]{}, 173), data), StringDecoder.decode(new byte[]{}, 126));
        record.setAppId(defaultIfEmpty(AdManager2.getInstance().getAppId()));
        record.setPackageName(defaultIfEmpty(adInfo.getTitle()));

        ReportManager.getInstance().report(record);
    }

}
