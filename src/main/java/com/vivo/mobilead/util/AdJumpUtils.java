/*
 * Turns ad clicks into launches of other activities: deep links parsed as intent URIs, a
 * store-style page opened through a fixed package with a map of install parameters, the SDK's own
 * web view activity, plain links, and direct package launches. handleClick is the click entry
 * point; it either rewrites a URL template or goes to openAppWithFallback, and both can fall
 * through to openByClickType when their own launch cannot happen. openByClickType then chooses the
 * web view or the link path from the ad's getDuration value. The deep-link paths share
 * replaceBackUrlPlaceholders, lookupSchemePackage and putAdExtras to rewrite the link, pin a
 * package and attach ad identifiers. Failure reasons are usually gathered in a local string and
 * sent through AdReporter2 only when that string is non-empty.
 */
package com.vivo.mobilead.util;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.PowerManager;
import android.text.TextUtils;
import android.view.View;

import com.orbwoe.NativeConfig;
import com.vivo.ad.listener.OpenAppListener;
import com.vivo.ad.model.AdAppInfo;
import com.vivo.ad.model.AdInfo;
import com.vivo.ad.model.AdInfoDetail;
import com.vivo.mobilead.net.HttpUtils;
import com.vivo.mobilead.manager.AdManager2;
import com.vivo.mobilead.model.AdRequestParams;
import com.vivo.mobilead.model.BackUrlInfo;
import com.vivo.mobilead.track.AppStoreTracker;
import com.vivo.mobilead.util.extra.ExtraInfoHandler;
import com.vivo.mobilead.web.SchemeConfig;
import com.vivo.mobilead.web.VivoADSDKWebView;

import java.io.UnsupportedEncodingException;
import java.net.URISyntaxException;
import java.net.URLEncoder;
import java.util.HashMap;

import app.crypto.strings.StringDecoder;
import app.crypto.strings.StringDecoder2;

import org.json.JSONObject;

/**
 * Stateless helper: every member is static and the only field is a constant, so callers need no
 * setup or call order.
 */
public class AdJumpUtils {
    /**
     * Built once when the class loads, from three fixed strings: every occurrence of the second
     * inside the first is replaced by the third. openWebViewActivity looks for this marker in an
     * ad's desc to decide whether to add an extra boolean flag.
     */
    public static final String wrapperUrlMarker = StringDecoder.decryptString(new byte[]{}, 31)
            .replace(StringDecoder.decryptString(new byte[]{}, 246),
                    StringDecoder.decryptString(new byte[]{}, 33));
    /**
     * Returns the installed package's versionCode, or -1 when PackageManager reports the package
     * as not found.
     */
    public static int getAppVersionCode(Context context, String vendor_pkg) {
        int code = -1;
        try {
            PackageInfo packageInfo = context.getPackageManager().getPackageInfo(vendor_pkg, 0);
            if (packageInfo != null) {
                code = packageInfo.versionCode;
            }
        } catch (PackageManager.NameNotFoundException e) {
        }
        return code;
    }

    /**
     * 对url做json包装
     *
     * @param clickData Json串
     */
    private static String wrapJsonString(String clickData) {
        // The outer object is created before the parse so that unparsable or missing click data
        // still yields JSON: the exception is logged and the empty object "{}" is returned.
        JSONObject jsonObject = new JSONObject();
        try {
            JSONObject json = new JSONObject(clickData);
            // Nests the parsed click data one level deeper under a single fixed key, so {"a":1}
            // becomes {"<key>":{"a":1}}.
            jsonObject.put(StringDecoder2.decode(new byte[]{}, 239), json);
        } catch (Exception e) {
            LogUtil.logWarnWithThrowable(StringDecoder2.decode(new byte[]{}, 197), StringDecoder2.decode(new byte[]{}, 165), e);
        }
        String json = jsonObject.toString();
        LogUtil.logInfo(StringDecoder2.decode(new byte[]{}, 245), StringDecoder.decryptString(new byte[]{}, 85) + json);
        return json;
    }

    /**
     * Throws whatever the second start throws, and openLinkOrFallback relies on that to move on to
     * its own unpinned attempt.
     */
    private static void openDeepLink(Context context, String url) throws Exception {
        Intent intent = new Intent(StringDecoder.decryptString(new byte[]{}, 84));
        // 如果不是以activity调用，加上NEW_TASK,
        if (!(context instanceof Activity)) {
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        try {
            intent.setData(Uri.parse(url));
            intent.setPackage(StringDecoder.decryptString(new byte[]{}, 38));
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            // Same intent, with only the pinned package swapped; action, data and flags carry over
            // to the second try.
            intent.setPackage(StringDecoder2.decode(new byte[]{}, 141));
            context.startActivity(intent);
        }
    }

    /**
     * Scheme对应的包名
     * @param scheme scheme
     * @return 包名
     */
    private static String lookupSchemePackage(String scheme) {
        try {
            Uri uri = Uri.parse(scheme);
            String schemeUri = uri.getScheme();
            if (!SchemeConfig.SCHEME_PACKAGE_MAP.containsKey(schemeUri)) return null;
            return SchemeConfig.SCHEME_PACKAGE_MAP.get(schemeUri);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Builds a URI with a fixed scheme and authority that carries the ad desc and a fixed value as
     * query parameters, sends it to a fixed package and reports jump type 4: result 1 when
     * startActivity returns, result 2 with an empty reason on any exception.
     */
    public static void openPackageWithParams(Context context, AdInfo adInfo, String requestId) {
        try {
            Intent intent = new Intent();
            String iconUrl = "";
            Uri data = new Uri.Builder().scheme(StringDecoder2.decode(new byte[]{}, 214))
                    .authority(StringDecoder2.decode(new byte[]{}, 97))
                    .appendQueryParameter(StringDecoder.decryptString(new byte[]{}, 14), adInfo.getDesc())
                    .appendQueryParameter(StringDecoder.decryptString(new byte[]{}, 80), StringDecoder2.decode(new byte[]{}, 209))
                    .build();
            // The icon parameter is added only when the end card has a non-empty icon URL;
            // buildUpon keeps the parameters already present, so the icon follows the desc and the
            // fixed value.
            if (adInfo != null && adInfo.getEndCard() != null) {
                iconUrl = adInfo.getEndCard().getIconUrl();
            }
            if (!TextUtils.isEmpty(iconUrl)) {
                data = data.buildUpon().appendQueryParameter(StringDecoder.decryptString(new byte[]{}, 156), iconUrl).build();
            }
            intent.setPackage(StringDecoder2.decode(new byte[]{}, 117));
            intent.setData(data);
            context.startActivity(intent);
            AdReporter2.reportJumpResult(adInfo, 4, 1, "", requestId);
        } catch (Exception e) {
            AdReporter2.reportJumpResult(adInfo, 4, 2, "", requestId);
        }
    }

    /**
     * True only when getPackageInfo succeeds; a null context or empty name returns false without
     * asking PackageManager.
     */
    public static boolean isPackageInstalled(Context context, String packageName) {
        if (context == null || TextUtils.isEmpty(packageName)) {
            return false;
        }
        PackageInfo packageInfo = null;
        try {
            packageInfo = context.getPackageManager().getPackageInfo(packageName, 0);
        } catch (PackageManager.NameNotFoundException e) {
            LogUtil.logWarn(StringDecoder2.decode(new byte[]{}, 183), StringDecoder.decryptString(new byte[]{}, 139) + packageName + StringDecoder.decryptString(new byte[]{}, 134));
        }
        return packageInfo != null;
    }

    /**
     * Handles ads whose effects name holds a URL template: it fills a placeholder from the click
     * flag, appends the current time, and starts the result in a fixed package. On success it
     * reports jump type 2 with result 1; on failure it reports result 2 and falls back to
     * openAppWithFallback. adRequestParams must be non-null.
     */
    private static void openUrlWithReplacements(Context context, AdInfo adInfo,
                                                AdRequestParams adRequestParams) {
        if (adInfo == null || adInfo.getEffects() == null) {
            return;
        }

        String m = adInfo.getEffects().getName();
        int clickAreaType = adInfo.getEffects() == null ? 0 : adInfo.getEffects().getType();
        String url = "";
        // The click area type chooses both the placeholder pattern and the replacement: for any
        // type other than 1 the flag becomes "1" or "0", and for type 1 it becomes one of two
        // fixed strings.
        if (clickAreaType != 1) {
            // replaceAll treats its first argument as a regular expression and replaces every
            // match, so a template with the placeholder twice gets both copies filled.
            url = m.replaceAll(StringDecoder2.decode(new byte[]{}, 194), adRequestParams.clickFlag ?
                    String.valueOf(1) : String.valueOf(0));
        } else {
            url = m.replaceAll(StringDecoder2.decode(new byte[]{}, 218), adRequestParams.clickFlag ?
                    StringDecoder.decryptString(new byte[]{}, 214) :
                    StringDecoder2.decode(new byte[]{}, 13));
        }
        // Appending the current time in milliseconds after a fixed separator gives each click a
        // distinct URL.
        url += StringDecoder.decryptString(new byte[]{}, 148) + System.currentTimeMillis();
        try {
            Intent intent = new Intent();
            intent.setData(Uri.parse(url));
            // NEW_TASK is set unconditionally here, so this start works from any kind of context.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.setPackage(StringDecoder.decryptString(new byte[]{}, 237));
            context.startActivity(intent);
            AdReporter2.reportJumpResult(adInfo, 2, 1, "", adRequestParams.requestId);
        } catch (Exception e) {
            LogUtil.logWarnWithThrowable(StringDecoder2.decode(new byte[]{}, 152), StringDecoder2.decode(new byte[]{}, 244), e);
            AdReporter2.reportJumpResult(adInfo, 2, 2, truncateMessage(e.getMessage()), adRequestParams.requestId);
            // Passes the end card; when it is null openAppWithFallback returns at once and nothing
            // more is tried.
            openAppWithFallback(context, adInfo, adRequestParams, adInfo.getEndCard());
        }
    }

    /**
     * 限制reason长度
     */
    private static String truncateMessage(String m) {
        // Caps report reasons: a 200-character message comes back as its first 127 characters, and
        // one of exactly 128 is returned unchanged. Null and empty messages pass through as they
        // are.
        if (!TextUtils.isEmpty(m) && m.length() > 128) {
            return m.substring(0, 127);
        }
        return m;
    }

    /**
     * open url with fall back option
     */
    public static void openLinkOrFallback(Context context, String url, AdInfo adInfo, int adPosition) {
        // The reason stays empty whenever either attempt starts an activity, so nothing is
        // reported on success. It is set only when openDeepLink throws and the unpinned second
        // intent also fails, with different reasons for "no activity found" and for any other
        // exception.
        String reason = "";
        LogUtil.logInfo(StringDecoder2.decode(new byte[]{}, 60), StringDecoder.decryptString(new byte[]{}, 167));
        try {
            openDeepLink(context, url); //尝试deeplink
        } catch (Exception e) { //尝试其他Activity
            try {
                // This second intent uses a different fixed action and pins no package, so the
                // system picks any handler for the URL.
                Intent intent = new Intent(StringDecoder2.decode(new byte[]{}, 213));
                if (!(context instanceof Activity)) {
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                }
                intent.setData(Uri.parse(url));
                context.startActivity(intent);
            } catch (ActivityNotFoundException activityNotFoundException) {
                LogUtil.logWarn(StringDecoder2.decode(new byte[]{}, 191), StringDecoder.decryptString(new byte[]{}, 196));
                reason = StringDecoder.decryptString(new byte[]{}, 45);
            } catch (Exception e2) {
                LogUtil.logWarn(StringDecoder2.decode(new byte[]{}, 46), StringDecoder2.decode(new byte[]{}, 189) + e2);
                reason = StringDecoder2.decode(new byte[]{}, 78);
            }
        }

        if(TextUtils.isEmpty(reason)){
            return;
        }
        AdReporter2.reportOpenLinkFailure(adInfo, reason, String.valueOf(adPosition));
    }

    public static JumpResult openAdLinkDefault(Context context, AdInfo adInfo, BackUrlInfo backUrlInfo,
                                               int adPosition) {
        // Passes a null desUrl, so only the ad detail's deep link is used. adInfo must be
        // non-null; without a deep link, parsing null fails inside openAdIntentUrl's generic catch
        // and a fresh JumpResult comes back without a failure report.
        return openAdIntentUrl(context, null, adInfo, backUrlInfo, adPosition);
    }

    /**
     * Tests a 1-based bit through extractBit: value 5 (binary 101) with whatBit 3 gives (5 >> 2) &
     * 1 = 1, so true; with whatBit 2 it gives 0, so false.
     */
    public static boolean isBitSet(int value, int whatBit) {
        return extractBit(value, whatBit) != 0;
    }

    public static void openWebViewDefault(Context context, AdInfo adInfo, boolean backForbidden, boolean needPaused, BackUrlInfo backUrlInfo, String backToSdkFlag,
                                          int position, int adPosition, int source, boolean isFullScreen,
                                          String requestId, int adViewSize, boolean needCallBackFailReason) {
        // Fixes browserMode to 1; every other argument is passed through in the same order.
        openWebViewActivity(context, adInfo, backForbidden, needPaused, backUrlInfo,
                backToSdkFlag, position, adPosition, source, isFullScreen, requestId,
                adViewSize, needCallBackFailReason, 1);
    }


    /**
     * 打开广告WebView页面
     *
     * @param backForbidden             是否禁止返回键
     * @param backUrlInfo               中间页参数
     */
    public static void openWebViewActivity(Context context, AdInfo adInfo, boolean backForbidden, boolean needPaused, BackUrlInfo backUrlInfo, String backToSdkFlag,
                                           int position, int adPosition, int source, boolean isFullScreen,
                                           String requestId, int adViewSize,
                                           boolean needCallBackFailReason, int browserMode) {
        // Starts the SDK's web view activity with an explicit intent that carries the ad and every
        // display option as extras under fixed keys. Any exception, including one from
        // startActivity, is logged and reported as a web view failure for adPosition, so the
        // caller never sees it.
        LogUtil.logInfo(StringDecoder2.decode(new byte[]{}, 102), StringDecoder2.decode(new byte[]{}, 33));
        try {
            Intent intent = new Intent(context, VivoADSDKWebView.class);
            intent.putExtra(StringDecoder.decryptString(new byte[]{}, 177), adInfo);
            // Only when the desc contains wrapperUrlMarker is this boolean put; otherwise the
            // extra is absent and the receiving activity gets its default value.
            if (adInfo != null && adInfo.getDesc() != null && adInfo.getDesc().contains(wrapperUrlMarker)) {
                intent.putExtra(StringDecoder.decryptString(new byte[]{}, 61), true);
            }
            // 如果不是以activity调用，加上NEW_TASK,
            if (!(context instanceof Activity)) {
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }
            intent.putExtra(StringDecoder2.decode(new byte[]{}, 152), adPosition);
            intent.putExtra(StringDecoder.decryptString(new byte[]{}, 85), backForbidden);
            intent.putExtra(StringDecoder2.decode(new byte[]{}, 38), needPaused);
            intent.putExtra(StringDecoder.decryptString(new byte[]{}, 144), backUrlInfo);
            intent.putExtra(StringDecoder2.decode(new byte[]{}, 7), source);
            intent.putExtra(StringDecoder.decryptString(new byte[]{}, 95), backToSdkFlag);
            intent.putExtra(StringDecoder.decryptString(new byte[]{}, 95), isFullScreen);
            intent.putExtra(StringDecoder2.decode(new byte[]{}, 240), requestId);
            intent.putExtra(StringDecoder.decryptString(new byte[]{}, 124), adViewSize);
            intent.putExtra(StringDecoder.decryptString(new byte[]{49, 76, 51, 84, 117, 79, 101, 73, 43, 73, 119, 61, 10}, 184), needCallBackFailReason);
            intent.putExtra(StringDecoder2.decode(new byte[]{}, 193), browserMode);
            LogUtil.logWarn(StringDecoder2.decode(new byte[]{61, 82, 63, 82, 61, 83, 27, 126, 18, 98, 7, 117}, 126), StringDecoder2.decode(new byte[]{}, 241) + position);
            // Only ads whose platform value is 9 also get the position extra, and it is sent as a
            // string, not an int.
            if (adInfo != null && adInfo.getPlatform() == 9) {
                intent.putExtra(StringDecoder.decryptString(new byte[]{}, 245), String.valueOf(position));
            }
            context.startActivity(intent);
        } catch (Exception e) {
            LogUtil.logWarnWithThrowable(StringDecoder2.decode(new byte[]{}, 32), StringDecoder2.decode(new byte[]{}, 177), e);
            AdReporter2.reportWebViewFailure(adInfo, StringDecoder2.decode(new byte[]{}, 124), String.valueOf(adPosition));
        }
    }

    /**
     * 判断view是否可见
     */
    public static boolean isViewVisibleOnScreen(Context context, View view) {
        // Returns false when the screen is off, the view is null, or any call throws. Otherwise it
        // returns View.isShown, which needs the view and all its ancestors to be visible and
        // attached. The screen check is skipped if PowerManager is unavailable.
        try {
            PowerManager powerManager = (PowerManager) context
                    .getSystemService(StringDecoder2.decode(new byte[]{}, 72));
            if(null != powerManager) {
                LogUtil.logInfo(StringDecoder2.decode(new byte[]{}, 32), StringDecoder2.decode(new byte[]{}, 155) + powerManager.isScreenOn());
                if(!powerManager.isScreenOn())
                    return false;
            }
            if(null == view) return false;

            return view.isShown();
        } catch(Exception e) {
            return false;
        }

    }

    /**
     * 启动应用程序
     */
    public static void launchAppPackage(Context context, String pkgName, AdInfo adInfo, String materialId,String requestId, String position) {
        String reason = "";
        // context must be non-null. getLaunchIntentForPackage returns null when the package is not
        // installed or has no launcher activity, and that sends control to the else branch.
        Intent intent = context.getPackageManager().getLaunchIntentForPackage(pkgName);
        if(intent != null) {
            try {
                // A config value read from NativeConfig decides between a chooser with an empty
                // title and a direct start; any other value, including a missing one, starts the
                // intent directly.
                String chooser = NativeConfig.getJsonValue(StringDecoder2.decode(new byte[]{}, 76));
                LogUtil.logInfo(StringDecoder2.decode(new byte[]{}, 39), StringDecoder2.decode(new byte[]{}, 143)+chooser);
                if(StringDecoder.decryptString(new byte[]{}, 123).equals(chooser)){
                    context.startActivity(Intent.createChooser(intent, ""));//弹出可选界面
                }else{
                    context.startActivity(intent);
                }
                //唤起应用成功的上报
                AdReporter2.reportAppLaunch(adInfo, materialId, requestId, StringDecoder2.decode(new byte[]{}, 235), position);
            } catch(Exception e) {
                LogUtil.logWarn(StringDecoder.decryptString(new byte[]{}, 253), "" + e.getMessage());
                AdReporter2.reportAppLaunch(adInfo, materialId, requestId, StringDecoder.decryptString(new byte[]{}, 55), position);
                reason = StringDecoder2.decode(new byte[]{}, 108);
            }
        } else {
            AdReporter2.reportAppLaunch(adInfo, materialId, requestId, StringDecoder.decryptString(new byte[]{}, 88), position);
            LogUtil.logWarn(StringDecoder2.decode(new byte[]{}, 30),
                    StringDecoder2.decode(new byte[]{}, 248)
                            + pkgName);
            reason = StringDecoder2.decode(new byte[]{}, 140);
        }

        if(!TextUtils.isEmpty(reason)) {
            AdReporter2.reportLaunchAppFailure(adInfo, reason, String.valueOf(position));
        }
    }

    /**
     * Uses the global context from AdManager2 rather than one from the caller, and returns quietly
     * with nothing reported when that context is missing, the name is empty, no launch intent
     * exists, or the start throws.
     */
    public static void launchPackage(String packageName) {
        if(AdManager2.getInstance().getContext() == null || TextUtils.isEmpty(packageName)) {
            return;
        }
        try {
            Context context = AdManager2.getInstance().getContext();
            Intent intent = context.getPackageManager().getLaunchIntentForPackage(packageName);
            if(intent == null) return;
            context.startActivity(intent);
        } catch(Exception e) {
        }
    }

    /**
     * 处理广告点击跳转
     */
    public static void handleClick(Context context, AdInfo adInfo,
                                   AdRequestParams adRequestParams) {
        // The end card is required even on the template path, because that path's fallback opens
        // the store page from it.
        if (adInfo == null
                || adInfo.getEndCard() == null) {
            return;
        }
        AdAppInfo endCard = adInfo.getEndCard();

        // An effects object with a non-empty name selects the template path; otherwise the
        // store-page path runs directly.
        if (adInfo.getEffects() != null && !TextUtils.isEmpty(adInfo.getEffects().getName())) {
            openUrlWithReplacements(context, adInfo, adRequestParams);
        } else { // 原流程
            openAppWithFallback(context, adInfo, adRequestParams, endCard);
        }
    }

    /**
     * Opens the ad's app through a fixed store-style package, passing a map of install parameters
     * as a single extra. It falls back to openByClickType with position -1, source 1, no back URL
     * and no full screen when that package is missing, cannot resolve the intent, or an exception
     * occurs. adRequestParams must be non-null.
     */
    private static void openAppWithFallback(Context context, AdInfo adInfo,
                                            AdRequestParams adRequestParams, AdAppInfo appEndCard) {
        if(appEndCard == null) return;
        if (adInfo == null) {
            return;
        }

        String reason;

        String action = StringDecoder.decryptString(new byte[]{}, 72);
        // The fixed string held in action is checked as a package name; when it is absent, the
        // fallback runs with no store-failure report, because reason is never set on this branch.
        if (!isPackageInstalled(context, action)) {
            openByClickType(context, adInfo, false, null, adRequestParams.requestId, -1, adRequestParams.adPosition, 1);
            return;
        }

        String packageName = appEndCard.getPackageName();
        try {
            Intent intent = new Intent();
            Uri data = new Uri.Builder().scheme(StringDecoder2.decode(new byte[]{}, 226))
                    .authority(StringDecoder2.decode(new byte[]{}, 49))
                    .appendQueryParameter(StringDecoder2.decode(new byte[]{}, 247), packageName)
                    .build();
            intent.setPackage(StringDecoder.decryptString(new byte[]{}, 131));
            intent.setData(data);
            // A HashMap is Serializable, so putExtra stores the whole map as one serializable
            // extra under a fixed key.
            HashMap<String, String> installParams = new HashMap<>();
            installParams.put(StringDecoder.decryptString(new byte[]{}, 177), String.valueOf(appEndCard.getAppId()));
            installParams.put(StringDecoder2.decode(new byte[]{}, 237), Boolean.toString(true));
            installParams.put(StringDecoder.decryptString(new byte[]{}, 255), StringDecoder2.decode(new byte[]{}, 217));
            installParams.put(StringDecoder.decryptString(new byte[]{}, 35), String.valueOf(6151));
            installParams.put(StringDecoder.decryptString(new byte[]{}, 65), adRequestParams.sourceId);

            // The version and the extra info are optional entries, added only when non-empty; all
            // other keys are always present, with the click data wrapped by wrapJsonString.
            if(!TextUtils.isEmpty(appEndCard.getVersion())) {
                installParams.put(StringDecoder2.decode(new byte[]{}, 110), appEndCard.getVersion());
            }

            String clickStr = appEndCard.getClickData();
            installParams.put(StringDecoder.decryptString(new byte[]{}, 107), wrapJsonString(clickStr));
            installParams.put(StringDecoder2.decode(new byte[]{}, 202), appEndCard.getIconUrl());
            // One timestamp is read once so that both time keys carry the same value.
            long time = System.currentTimeMillis();
            installParams.put(StringDecoder2.decode(new byte[]{}, 18), String.valueOf(time));
            installParams.put(StringDecoder2.decode(new byte[]{}, 50), String.valueOf(time));
            String extraInfo = adInfo.getExtraInfo();
            if (!TextUtils.isEmpty(extraInfo)) {
                installParams.put(StringDecoder.decryptString(new byte[]{}, 133), extraInfo);
            }
            intent.putExtra(StringDecoder.decryptString(new byte[]{}, 188), installParams);
            // Checking resolveActivity first routes an unhandled URI to the fallback with its own
            // reason, instead of letting startActivity throw into the generic catch.
            if (context.getPackageManager().resolveActivity(intent, 0) != null) {
                context.startActivity(intent);
                // reset runs before record so the tracker holds only this package after a
                // successful start.
                AppStoreTracker.getInstance().reset();
                AppStoreTracker.getInstance().record(packageName);
                AdReporter2.reportJumpResult(adInfo, 1, 1, "", adRequestParams.requestId);
                // The extra info is handled only after a successful start; the failure branches
                // never pass it on.
                if (!TextUtils.isEmpty(extraInfo)) {
                    ExtraInfoHandler.getInstance().handle(extraInfo);
                }
                // An empty reason marks success, and the check below then skips the store-failure
                // report.
                reason = "";
            } else {
                reason = StringDecoder2.decode(new byte[]{}, 199);
                openByClickType(context, adInfo, false, null, adRequestParams.requestId, -1, adRequestParams.adPosition, 1);
            }
        } catch (Exception e) {
            LogUtil.logWarnWithThrowable(StringDecoder.decryptString(new byte[]{}, 204), StringDecoder2.decode(new byte[]{}, 57), e);
            reason = StringDecoder.decryptString(new byte[]{}, 21);
            openByClickType(context, adInfo, false, null, adRequestParams.requestId, -1, adRequestParams.adPosition, 1);
        }

        if(TextUtils.isEmpty(reason)) {
            return;
        }
        AdReporter2.reportAppStoreFailure(adInfo, reason, String.valueOf(adRequestParams.adPosition));
    }

    public static boolean openSchemeUrl(Context context, AdInfo adInfo, String packageName,
                                        String requestId) {
        try {
            // The URI is a fixed prefix followed directly by packageName. True means startActivity
            // returned; on any exception jump type 1 is reported with result 2 and the truncated
            // message, and false is returned. Success is not reported here.
            Intent intent = new Intent(StringDecoder2.decode(new byte[]{}, 38),
                    Uri.parse(StringDecoder2.decode(new byte[]{}, 68) + packageName));
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
            return true;
        } catch (Exception e) {
            AdReporter2.reportJumpResult(adInfo, 1, 2, truncateMessage(e.getMessage()), requestId);
            return false;
        }
    }

    /**
     * 根据点击类型打开WebView或链接，其他类型上报失败
     */
    public static void openByClickType(Context context, AdInfo adInfo, boolean isFullScreen,
                                       BackUrlInfo backUrlInfo, String requestId, int position, int adPosition, int source) {
        LogUtil.logInfo(StringDecoder.decryptString(new byte[]{}, 151), StringDecoder2.decode(new byte[]{}, 214) + adInfo.getDuration());
        // adInfo must be non-null, since the log line above already calls it.
        int choiceType = adInfo.getDuration();
        // Only 1 and 2 open anything: 1 opens the web view through openWebViewDefault, and 2 opens
        // the desc URL through openLinkOrFallback. Case 0, case 3 and any other value all share
        // one branch that reports a web view failure.
        switch (choiceType) {
            case 0:
            case 3:
            default:
                AdReporter2.reportWebViewFailure(adInfo, StringDecoder.decryptString(new byte[]{}, 214), String.valueOf(adPosition));
                break;
            case 1:
                openWebViewDefault(context, adInfo, false, false, backUrlInfo, requestId, position, adPosition, source, isFullScreen, "", -1, false);
                break;
            case 2:
                openLinkOrFallback(context, adInfo.getDesc(), adInfo, adPosition);
                break;
        }
    }

    /**
     * Opens the ad detail's deep link and reports the outcome through the listener: onSuccess when
     * an activity starts, otherwise onFailure with code 1 (parse error), 5 (not started), 4
     * (exception), 2 or 3 (nothing resolves, app installed or not) or 6 (no scheme or host). The
     * listener and the ad detail must be non-null.
     */
    public static void openIntentUri(Context context, AdInfo adInfo, BackUrlInfo backUrlInfo,
                                     final OpenAppListener openAppListener, int adPosition) {
        String reportCode = "";
        String url = adInfo.getAdInfoDetail().getDeepLink();
        Intent intent = null;
        try {
            // URI_INTENT_SCHEME accepts both "intent:" URIs and plain ones. Clearing the component
            // and selector means the link cannot name a target class; only action, data and the
            // package set below decide where it goes.
            intent = Intent.parseUri(url, Intent.URI_INTENT_SCHEME);
            intent.setComponent(null);
            intent.setSelector(null);
        } catch (URISyntaxException e) {
            LogUtil.logWarnWithThrowable(StringDecoder.decryptString(new byte[]{}, 235), StringDecoder2.decode(new byte[]{}, 115), e);
            openAppListener.onFailure(1, StringDecoder.decryptString(new byte[]{}, 108));
            reportCode = StringDecoder.decryptString(new byte[]{}, 113);
        }
        if (intent != null) {
            // The rewritten url only feeds lookupSchemePackage; the intent keeps the data parsed
            // from the original link.
            url = replaceBackUrlPlaceholders(url, backUrlInfo);
            PackageManager packageManager = context.getPackageManager();
            // resolveActivity confirms that some activity accepts the intent before any start is
            // tried.
            ResolveInfo info = packageManager.resolveActivity(intent, 0); // 通过intent获取目标应用的包名类名
            if (info != null) {
                String packageName = lookupSchemePackage(url);
                if (intent != null && !TextUtils.isEmpty(packageName)) {
                    intent.setPackage(packageName);
                }

                putAdExtras(intent, adInfo);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                LogUtil.logInfo(StringDecoder2.decode(new byte[]{}, 90), StringDecoder.decryptString(new byte[]{}, 23));
                try {
                    String chooser = NativeConfig.getJsonValue(StringDecoder.decryptString(new byte[]{}, 245));
                    LogUtil.logInfo(StringDecoder2.decode(new byte[]{}, 130), StringDecoder2.decode(new byte[]{}, 208)+chooser);
                    if(StringDecoder.decryptString(new byte[]{}, 222).equals(chooser)){
                        // The chooser wraps the already prepared intent, so its package, extras
                        // and flags apply to the chosen target.
                        intent = Intent.createChooser(intent, "");//弹出可选界面
                    }
                    // startActivityIfNeeded returns false when the calling activity is itself the
                    // best match and nothing new is started. The cast needs an Activity context; a
                    // ClassCastException lands in the catch as code 4.
                    if (((Activity) context).startActivityIfNeeded(intent, -1)) {
                        openAppListener.onSuccess();
                    } else {
                        openAppListener.onFailure(5, StringDecoder2.decode(new byte[]{ -37, -76, -64, -32, -119, -25, -108, -32, -127, -19, -127, -28, -128 }, 181));
                        reportCode = StringDecoder2.decode(new byte[]{}, 64);
                        LogUtil.logWarn(StringDecoder2.decode(new byte[]{}, 171), StringDecoder.decryptString(new byte[]{}, 129));
                    }
                } catch (Exception e) {
                    openAppListener.onFailure(4, StringDecoder2.decode(new byte[]{}, 108));
                    reportCode = StringDecoder2.decode(new byte[]{}, 196);
                    LogUtil.logWarnWithThrowable(StringDecoder.decryptString(new byte[]{}, 217), StringDecoder2.decode(new byte[]{}, 216), e);
                }
            } else {
                // Nothing resolved: a URI with both scheme and host is classed by whether the
                // package named by AdInfoHelper.getAdTitle is installed (2 if installed, 3 if
                // not); a missing scheme or host gives 6.
                Uri uri = intent.getData();
                String scheme = "";
                String desc = "";
                if (uri != null) {
                    scheme = uri.getScheme();
                    desc = uri.getHost();
                }
                if (!TextUtils.isEmpty(scheme) && !TextUtils.isEmpty(desc)) {
                    if (isPackageInstalled(context, AdInfoHelper.getAdTitle(adInfo))) {
                        openAppListener.onFailure(2, StringDecoder.decryptString(new byte[]{}, 221));
                        reportCode = StringDecoder2.decode(new byte[]{}, 80);
                    } else {
                        openAppListener.onFailure(3, StringDecoder.decryptString(new byte[]{}, 78));
                        reportCode = StringDecoder.decryptString(new byte[]{}, 212);
                    }
                } else {
                    openAppListener.onFailure(6, StringDecoder.decryptString(new byte[]{}, 150));
                    reportCode = StringDecoder2.decode(new byte[]{}, 165);
                }
                LogUtil.logInfo(StringDecoder2.decode(new byte[]{}, 11), StringDecoder2.decode(new byte[]{}, 141));
            }
        }

        // reportCode stays empty on success, so only failures reach reportDeepLinkFailure.
        if (!TextUtils.isEmpty(reportCode)) {
            AdReporter2.reportDeepLinkFailure(adInfo, reportCode, String.valueOf(adPosition));
        }
    }

    public static JumpResult openAdLink(Context context, AdInfo adInfo, BackUrlInfo backUrlInfo,
                                        int adPosition) {
        JumpResult result = new JumpResult();
        // A null ad or empty desc fails with code 6 and returns before any report is sent.
        if (adInfo == null || TextUtils.isEmpty(adInfo.getDesc())) {
            result.success = false;
            result.code = 6;
            result.message = StringDecoder.decryptString(new byte[]{}, 25);
            return result;
        }

        String url = StringDecoder.decryptString(new byte[]{}, 124);
        try {
            // The desc is URL-encoded with a fixed charset and placed after a fixed prefix.
            // openAdIntentUrl still prefers the detail's deep link when one exists, so this URL is
            // used only as its fallback. Any exception leaves the fresh result unchanged.
            url = URLEncoder.encode(adInfo.getDesc(), StringDecoder2.decode(new byte[]{}, 156));
            url = StringDecoder.decryptString(new byte[]{}, 124) + url;
            result = openAdIntentUrl(context, url, adInfo, backUrlInfo, adPosition);
        } catch(Exception e) {
        }

        return result;
    }

    /**
     * Same classification as openIntentUri, but the outcome is written into the returned
     * JumpResult and no chooser is offered. success is only ever set to false here, so a started
     * link returns the JumpResult as it was created. The desc fallback URL is used only when the
     * ad detail has no deep link.
     */
    public static JumpResult openAdIntentUrl(Context context, String desUrl, AdInfo adInfo, BackUrlInfo backUrlInfo, int adPosition) {
        String url = "";
        AdInfoDetail infoDetail = adInfo.getAdInfoDetail();
        if(infoDetail != null && !TextUtils.isEmpty(infoDetail.getDeepLink())) {
            url = infoDetail.getDeepLink();
        } else {
            url = desUrl;
        }

        JumpResult result = new JumpResult();

        String reGeneratedurl = url;
        Intent intent = null;
        String reportCode = "";
        try {
            // A URISyntaxException gives code 6 and a report. Any other exception, such as one
            // caused by a null url, leaves intent null and the result untouched, and nothing is
            // reported.
            intent = Intent.parseUri(url, Intent.URI_INTENT_SCHEME);
            intent.setComponent(null);
            intent.setSelector(null);
        } catch (URISyntaxException e) {
            LogUtil.logWarnWithThrowable(StringDecoder.decryptString(new byte[]{}, 38), StringDecoder2.decode(new byte[]{}, 228), e);
            reportCode = StringDecoder2.decode(new byte[]{}, 230);
            result.success = false;
            result.code = 6;
            result.message = StringDecoder.decryptString(new byte[]{}, 12);
        } catch(Exception e) {
        }
        if (intent != null) {
            // As in openIntentUri, the rewritten URL is used only for the package lookup and not
            // for the intent's data.
            reGeneratedurl = replaceBackUrlPlaceholders(url, backUrlInfo);

            PackageManager packageManager = context.getPackageManager();
            ResolveInfo info =  packageManager.resolveActivity(intent, 0); // 通过intent获取目标应用的包名类名
            if(info != null) {
                String packageName = lookupSchemePackage(reGeneratedurl);
                if (!TextUtils.isEmpty(packageName)) {
                    intent.setPackage(packageName);
                }

                putAdExtras(intent, adInfo);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                LogUtil.logInfo(StringDecoder.decryptString(new byte[]{}, 144), StringDecoder.decryptString(new byte[]{}, 73));
                try {
                    // Code 5 means startActivityIfNeeded started nothing; code 4 below covers
                    // exceptions, including a context that is not an Activity.
                    if (!((Activity) context).startActivityIfNeeded(intent, -1)) {
                        result.success = false;
                        result.code = 5;
                        result.message = StringDecoder2.decode(new byte[]{}, 86);
                        reportCode = StringDecoder2.decode(new byte[]{}, 122);
                        LogUtil.logWarn(StringDecoder2.decode(new byte[]{}, 235), StringDecoder.decryptString(new byte[]{}, 15));
                    }
                } catch (Exception e) {
                    result.success = false;
                    result.code = 4;
                    result.message = StringDecoder2.decode(new byte[]{}, 32);
                    reportCode = StringDecoder.decryptString(new byte[]{}, 46);
                    LogUtil.logWarnWithThrowable(StringDecoder.decryptString(new byte[]{}, 42), StringDecoder.decryptString(new byte[]{}, 221), e);
                }
            } else {
                LogUtil.logInfo(StringDecoder.decryptString(new byte[]{}, 95), StringDecoder.decryptString(new byte[]{}, 28));
                result.success = false;
                Uri uri = intent.getData();
                String scheme = "";
                String desc = "";
                if(uri != null) {
                    scheme = uri.getScheme();
                    desc = uri.getHost();
                }

                if (!TextUtils.isEmpty(scheme) && !TextUtils.isEmpty(desc)) {
                    if (isPackageInstalled(context, AdInfoHelper.getAdTitle(adInfo))) {
                        result.code = 2;
                        result.message = StringDecoder.decryptString(new byte[]{}, 116);
                        reportCode = StringDecoder.decryptString(new byte[]{}, 123);
                    } else {
                        result.code = 3;
                        result.message = StringDecoder.decryptString(new byte[]{}, 18);
                        reportCode = StringDecoder.decryptString(new byte[]{}, 234);
                    }
                } else{
                    result.code = 6;
                    result.message = StringDecoder.decryptString(new byte[]{}, 88);
                    reportCode = StringDecoder2.decode(new byte[]{}, 192);
                }
            }
        }

        if (!TextUtils.isEmpty(reportCode)) {
            AdReporter2.reportDeepLinkFailure(adInfo, reportCode, String.valueOf(adPosition));
        }
        return result;
    }

    /**
     * Returns url unchanged unless it contains the back-URL marker and info has a non-empty back
     * URL, so a null url or null info passes straight through. If encoding fails, the exception is
     * logged and that replacement is skipped.
     */
    private static String replaceBackUrlPlaceholders(String url, BackUrlInfo info) {
        String reGeneratedUrl = url;
        if (reGeneratedUrl != null
                && reGeneratedUrl.contains(StringDecoder.decryptString(new byte[]{}, 246))
                && info != null && !TextUtils.isEmpty(info.getBackUrl())) {

            try {
                String encodedBackUrl;
                // A back URL that already contains a fixed substring is encoded as it is;
                // otherwise a fixed suffix is appended before encoding.
                if(info.getBackUrl().contains(StringDecoder.decryptString(new byte[]{}, 191))) {
                    encodedBackUrl = URLEncoder.encode(info.getBackUrl(), StringDecoder2.decode(new byte[]{}, 209));
                } else {
                    encodedBackUrl = URLEncoder.encode(
                            info.getBackUrl() + StringDecoder.decryptString(new byte[]{}, 150),
                            StringDecoder.decryptString(new byte[]{}, 219));
                }
                // String.replace swaps every literal occurrence without regex handling, unlike the
                // replaceAll call in openUrlWithReplacements.
                reGeneratedUrl = reGeneratedUrl.replace(StringDecoder2.decode(new byte[]{}, 25), encodedBackUrl);
            } catch (UnsupportedEncodingException e) {
                LogUtil.logWarnWithThrowable(StringDecoder2.decode(new byte[]{}, 2), StringDecoder2.decode(new byte[]{}, 232), e);
            }

            // The button-name step runs only inside the back-URL branch, so a link with the button
            // placeholder but no back URL keeps that placeholder.
            if(reGeneratedUrl.contains(StringDecoder.decryptString(new byte[]{}, 163))
                    && !TextUtils.isEmpty(info.getBtnName())) {
                try {
                    // The button name is cut with TextLengthUtils.truncateText using a limit of
                    // 10, then URL-encoded before it replaces the placeholder.
                    reGeneratedUrl = reGeneratedUrl.replace(StringDecoder2.decode(new byte[]{}, 112),
                            URLEncoder.encode(TextLengthUtils.truncateText(info.getBtnName(), 10),
                                    StringDecoder.decryptString(new byte[]{}, 106)));
                } catch (Exception e) {
                    LogUtil.logWarnWithThrowable(StringDecoder2.decode(new byte[]{}, 144), StringDecoder2.decode(new byte[]{}, 62), e);
                }
            }
        }

        return reGeneratedUrl;
    }

    /**
     * Adds one extra: the values named materialId and requestId, taken from getTitle and
     * getAppName, are joined with a fixed separator, Base64-encoded and then URL-encoded through
     * HttpUtils. A null ad adds nothing.
     */
    public static void putAdExtras(Intent intent, AdInfo adInfo) {
        if(adInfo == null) return;
        String materialId = adInfo.getTitle();
        String newAdYIJUFormat = StringDecoder.decryptString(new byte[]{}, 118);
        String requestId = adInfo.getAppName();
        intent.putExtra(StringDecoder2.decode(new byte[]{}, 37),
                HttpUtils.urlEncode(HttpUtils.base64Encode(materialId + newAdYIJUFormat + requestId)));
    }

    public static int extractBit(int status, int whichBit) {
        // whichBit is 1-based, so bit 1 is the least significant. Java uses only the low five bits
        // of an int shift count, so whichBit 0 shifts by 31 and returns the sign bit: status -8
        // gives 1.
        return (status >> (whichBit - 1)) & 1;
    }
}
