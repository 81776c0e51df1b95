/*
 * Routes an ad click to one way of opening it (launching an installed app, opening a deep link or
 * landing page, starting a download through the cache manager, or falling back to the click-type
 * opener) and returns an int code for the outcome. handleAdJumpWithListener is the main
 * dispatcher. It resets the request's jump status, then picks a path from the bid info, the
 * vivo-app check and the template type. Most paths try a link first, report success or failure
 * through AdReporter2, and on failure cascade into a broader opener. The same params object is
 * read throughout and its jump status is changed on the way. Codes returned include -1 (nothing
 * handled), 0 (fallback opener used), 1 (opened directly), 2, 3, 4 (URL opened), 5 (download path)
 * and params.defaultResult.
 */
package com.vivo.mobilead.util;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;

import com.vivo.ad.model.AdAppInfo;
import com.vivo.ad.model.AdBaseInfo;
import com.vivo.ad.model.AdDetail;
import com.vivo.ad.model.AdInfo;
import com.vivo.ad.model.NamePair;
import com.vivo.ic.SystemUtils;
import com.vivo.mobilead.cache.AdCacheManager;
import com.vivo.mobilead.cache.PackageChecker;
import com.vivo.mobilead.manager.AdManager2;
import com.vivo.mobilead.manager.AppInstallManager;
import com.vivo.mobilead.model.AdRequestParams;
import com.vivo.mobilead.util.task.ThreadUtils2;

import app.crypto.strings.StringDecoder;
import app.crypto.strings.StringDecoder2;

public class AdClickHandler {

    /**
     * Handles template type 9. If the end card's deep-link package is installed, it launches it
     * and returns 1. Otherwise, when the detail type is 1, it opens the ad link and returns 3 on
     * success; on failure it reports and leaves -1. Only a still-unhandled click with a non-empty
     * description reaches the click-type opener and returns 0. For example, resultCode 3 is passed
     * on as 2.
     */
    public static int handleAdJump(Context context, AdInfo adInfo, AdRequestParams params) {
        AdAppInfo appInfo = adInfo.getEndCard();
        AdBaseInfo baseInfo = adInfo.getAdInfoDetail();
        String description = adInfo.getDesc();
        int result = -1;

        // The deep-link value serves as both the installed-package check and the package to
        // launch.
        if (appInfo != null && AdJumpUtils.isPackageInstalled(context, appInfo.getDeepLink())) {
            AdJumpUtils.launchAppPackage(context, appInfo.getDeepLink(), adInfo, params.reportParam, String.valueOf(params.orientation), String.valueOf(params.adType));
            result = 1;
        } else if (baseInfo != null && baseInfo.getType() == 1) {
            JumpResult jumpResult = AdJumpUtils.openAdLinkDefault(context, adInfo, null, params.adType);
            if (jumpResult != null && jumpResult.success) {
                // Reports kind 2 with status 1 on success; the else branch reports status 2 with
                // the jump message.
                AdReporter2.reportAdAndPost(adInfo, 2, 1, "", params.reportParam);
                result = 3;
            } else {
                AdReporter2.reportAdAndPost(adInfo, 2, 2, jumpResult.message, params.reportParam);
            }
        }

        // An empty description leaves the result at -1, so the caller sees the click as unhandled.
        if (result == -1 && !TextUtils.isEmpty(description)) {
            result = 0;
            int mappedParam = mapResultCode(params.resultCode);
            AdJumpUtils.openByClickType(context, adInfo, false, null, params.reportParam, mappedParam, params.adType, params.orientation);
        }
        return result;
    }

    /**
     * Returns true on any non-vivo phone. On a vivo phone it returns true only when the ad has bid
     * info and is a video template, the same test handleAdJumpWithListener uses to pick
     * tryDirectOpenWithListener.
     */
    public static boolean isDirectJump(AdInfo adInfo) {
        if (!SystemUtils.isVivoPhone()) return true;
        if (adInfo != null && adInfo.getBidInfo() != null && adInfo.isVideoTemplate()) return true;
        return false;
    }

    /**
     * Returns false unless all of these hold: vivo phone, bid cmd type 1, an end card with a
     * non-empty description, and that package not installed. Cache level 2 then always passes.
     * Otherwise the result is whether (level == 1) equals param. For example, level 1 with param
     * true passes, level 0 with param false passes, and level 1 with param false fails.
     */
    public static boolean canOpenInVivoApp(Context context, AdInfo adInfo, boolean param) {
        if (!SystemUtils.isVivoPhone() || adInfo == null || adInfo.getBidInfo() == null ||
                adInfo.getBidInfo().getCmdType() != 1 || adInfo.getEndCard() == null ||
                TextUtils.isEmpty(adInfo.getEndCard().getDescription()) ||
                AdJumpUtils.isPackageInstalled(context, adInfo.getEndCard().getDescription())) {
            return false;
        }
        return (adInfo.getCacheLevel() == 2 || (adInfo.getCacheLevel() == 1) == param);
    }

    // Maps the request's result code to the value passed on when opening by click type
    private static int mapResultCode(int resultCode) {
        // 1 stays 1, 3 becomes 2, 4 becomes 3. Any other code, including 0 and 2, gives -1.
        if (resultCode == 1) return 1;
        if (resultCode == 3) return 2;
        if (resultCode == 4) return 3;
        return -1;
    }

    /**
     * Same as handleAdJumpWithListener with no listener, so interception and onAdClick callbacks
     * never happen on this path.
     */
    public static int handleAdJumpDefault(Context context, AdInfo adInfo, AdRequestParams params) {
        return handleAdJumpWithListener(context, adInfo, params, null);
    }

    /**
     * Handles template type 10. It opens the ad link with the request's back URL info. Success
     * reports kind 3 status 1 and returns 1. Failure reports kind 3 status 2 with the message,
     * then opens by click type, passing params.directOpen, and returns 0.
     */
    private static int tryDirectOpen(Context context, AdInfo adInfo, AdRequestParams params) {
        int result = 1;
        JumpResult jumpResult = AdJumpUtils.openAdLink(context, adInfo, params.backUrlInfo, params.adType);
        if (!jumpResult.success) {
            AdReporter2.reportAdAndPost(adInfo, 3, 2, jumpResult.message, params.reportParam);
            result = 0;
            AdJumpUtils.openByClickType(context, adInfo, params.directOpen, params.backUrlInfo, params.reportParam, mapResultCode(params.resultCode), params.adType, params.orientation);
        } else {
            AdReporter2.reportAdAndPost(adInfo, 3, 1, "", params.reportParam);
        }
        return result;
    }

    /**
     * Handles template type 8. When the detail is absent or not type 1, it goes straight to
     * openIntentAndReport. Otherwise it tries the ad link: success reports event 0 and returns 1,
     * while failure reports event 1 with the jump code and message and returns whatever
     * openIntentAndReport gives.
     */
    private static int handleDeepLinkFallback(Context context, AdInfo adInfo, AdRequestParams params) {
        int result = 1;
        AdBaseInfo baseInfo = adInfo.getAdInfoDetail();
        if (baseInfo == null || 1 != baseInfo.getType()) {
            result = openIntentAndReport(context, adInfo, params.resultCode, params.actionType, params.reportParam, params.sourceTag, params.defaultResult, params.adType);
        } else {
            JumpResult jumpResult = AdJumpUtils.openAdLinkDefault(context, adInfo, params.backUrlInfo, params.adType);
            if (!jumpResult.success) {
                AdReporter2.reportAdEvent(adInfo, 1, jumpResult.code, jumpResult.message, params.reportParam, params.resultCode, params.actionType, params.sourceTag);
                result = openIntentAndReport(context, adInfo, params.resultCode, params.actionType, params.reportParam, params.sourceTag, params.defaultResult, params.adType);
            } else {
                AdReporter2.reportAdEvent(adInfo, 0, 0, "", params.reportParam, params.resultCode, params.actionType, params.sourceTag);
            }
        }
        return result;
    }

    /**
     * Handles template type 1 the same way as handleDeepLinkFallback, except that the fallback is
     * the click-type opener with direct-open false. Whenever that fallback runs, the method
     * returns 0.
     */
    private static int handleLandingPage(Context context, AdInfo adInfo, AdRequestParams params) {
        int result = 1;
        AdBaseInfo baseInfo = adInfo.getAdInfoDetail();
        if (baseInfo == null || 1 != baseInfo.getType()) {
            AdJumpUtils.openByClickType(context, adInfo, false, params.backUrlInfo, params.reportParam, mapResultCode(params.resultCode), params.adType, params.orientation);
            result = 0;
        } else {
            JumpResult jumpResult = AdJumpUtils.openAdLinkDefault(context, adInfo, params.backUrlInfo, params.adType);
            if (!jumpResult.success) {
                AdReporter2.reportAdEvent(adInfo, 1, jumpResult.code, jumpResult.message, params.reportParam, params.resultCode, params.actionType, params.sourceTag);
                AdJumpUtils.openByClickType(context, adInfo, false, params.backUrlInfo, params.reportParam, mapResultCode(params.resultCode), params.adType, params.orientation);
                result = 0;
            } else {
                AdReporter2.reportAdEvent(adInfo, 0, 0, "", params.reportParam, params.resultCode, params.actionType, params.sourceTag);
            }
        }
        return result;
    }

    /**
     * Handles template type 11 through AppInstallManager. Without countdown info it returns 0 at
     * once, with no report and no fallback. The checks run in order: session id supported (error
     * 1), manager available (error 3), non-empty first value (error 2). Only when all pass does it
     * attempt the launch; a failed launch is error 4.
     */
    private static int launchInstalledApp(Context context, AdInfo adInfo, AdRequestParams params) {
        int result = 1;
        NamePair countdownInfo = adInfo.getCountdownInfo();
        String errorMsg = "";
        int errCode = 0;
        if (countdownInfo == null) {
            return 0;
        }

        // Shared instance obtained with the caller's context; the session id from the ad decides
        // support.
        AppInstallManager installManager = AppInstallManager.getInstance(context);
        if (!installManager.isSupported(adInfo.getSessionId())) {
            errCode = 1;
            errorMsg = StringDecoder2.decode(new byte[]{}, 250);
            result = 1;
        } else if (!installManager.isAvailable()) {
            errCode = 3;
            errorMsg = StringDecoder.decryptString(new byte[]{}, 6);
            result = 1;
        } else if (TextUtils.isEmpty(countdownInfo.first)) {
            errCode = 2;
            errorMsg = StringDecoder2.decode(new byte[]{}, 73);
            result = 1;
        } else {
            try {
                // Android 10 only: start the package's launch activity first
                if (Build.VERSION.SDK_INT == 29) {
                    // If the package has no launch intent, getComponent throws. The catch below
                    // only logs that, and the installManager launch still runs.
                    Intent launchIntent = context.getPackageManager().getLaunchIntentForPackage(StringDecoder.decryptString(new byte[]{}, 11));
                    Intent homeIntent = new Intent(StringDecoder.decryptString(new byte[]{}, 213));
                    homeIntent.addCategory(StringDecoder.decryptString(new byte[]{}, 152));
                    // 268435456 is Intent.FLAG_ACTIVITY_NEW_TASK, which Android requires when the
                    // context may not be an activity.
                    homeIntent.addFlags(268435456);
                    homeIntent.setComponent(launchIntent.getComponent());
                    context.startActivity(homeIntent);
                }
            } catch (Exception e) {
                LogUtil.logWarn(StringDecoder2.decode(new byte[]{}, 68), e.getMessage());
            }
            // Success is reported asynchronously with status 0 and leaves errCode 0, so the
            // fallback block below is skipped.
            if (installManager.launch(countdownInfo)) {
                errCode = 0;
                errorMsg = "";
                result = 1;
                AdReporter2.reportActionAsync(adInfo, 0, 0, "", params.reportParam, params.resultCode, params.actionType, params.sourceTag);
            } else {
                errCode = 4;
                errorMsg = StringDecoder.decryptString(new byte[]{}, 123);
                result = 1;
            }
        }

        // Any non-zero errCode (1 to 4) reports asynchronously with that code, switches the result
        // to 0 and opens by click type instead.
        if (errCode != 0) {
            AdReporter2.reportActionAsync(adInfo, 1, errCode, errorMsg, params.reportParam, params.resultCode, params.actionType, params.sourceTag);
            result = 0;
            AdJumpUtils.openByClickType(context, adInfo, false, params.backUrlInfo, params.reportParam, mapResultCode(params.resultCode), params.adType, params.orientation);
        }
        return result;
    }

    /**
     * Deep-link handling without a listener, so handleDownloadWithListener's callbacks fall back
     * to the click-type opener.
     */
    public static int handleDeepLinkDefault(Context context, AdInfo adInfo, AdRequestParams params) {
        return handleDeepLinkWithListener(context, adInfo, params, null);
    }

    /**
     * Returns defaultResult when there is no ad, no end card or no download URL (title2). A
     * verified app opens the URL directly and returns openUrl's 4 or -1. Otherwise the method
     * returns 5 whether or not any task was started. With no valid package cache, no special scene
     * and no record, nothing happens, yet 5 is still returned.
     */
    public static int handleDownloadAd(Context context, AdInfo adInfo, AdRequestParams params) {
        int result = 5;
        int defaultResult = params.defaultResult;

        if (adInfo != null && adInfo.getEndCard() != null) {
            AdAppInfo appInfo = adInfo.getEndCard();
            String url = appInfo.getTitle2();
            String pkgName = appInfo.getDescription();

            if (TextUtils.isEmpty(url)) {
                return defaultResult;
            }

            if (appInfo.isVerified()) {
                result = openUrl(context, adInfo, url);
            } else {
                Context appContext = AdManager2.getInstance().getContext();
                // PackageChecker uses the manager's stored context rather than the caller's, with
                // the end card's second expiry time.
                boolean cacheValid = PackageChecker.isValid(appContext, pkgName, appInfo.getExpireTime2());
                boolean specialScene = params.scene == 9 || params.scene == 2 || params.scene == 4 || params.scene == 14;
                // The short-circuit means special scenes never consult isRecorded.
                boolean hasCache = !specialScene && AdCacheManager.getInstance().isRecorded(pkgName);

                if (specialScene || hasCache || cacheValid) {
                    // A valid cache is installed straight away. Otherwise an existing task decides
                    // between running AdTaskRunnable and restarting the task. For example, scene 4
                    // with an existing task always restarts it and reports, whatever the sort
                    // weight.
                    if (cacheValid) {
                        AdCacheManager.getInstance().install(adInfo);
                    } else {
                        boolean inCache = AdCacheManager.getInstance().hasTask(pkgName);
                        if (!inCache) {
                            AdCacheManager.getInstance().startTask(adInfo, params.scene, 0);
                        } else {
                            int sortWeight = adInfo.getSortWeight();
                            if (!specialScene && sortWeight != 0) {
                                runAdTaskAsync(context, adInfo, appInfo, false, params.scene);
                            } else {
                                AdCacheManager.getInstance().startTask(adInfo, params.scene, 0);
                                AdReporter2.reportAdInfo(adInfo, 0, "");
                            }
                        }
                    }
                }
            }
            return result;
        }
        return defaultResult;
    }

    /**
     * Returns defaultResult without an ad or end card. An installed package is launched and gives
     * 1. An enabled end card tries its scheme URL first, and if that fails it falls through to
     * handleDownloadAd. A disabled one goes straight to handleDownloadAd, whose code is returned.
     */
    public static int handleAppLink(Context context, AdInfo adInfo, AdRequestParams params) {
        if (adInfo == null || adInfo.getEndCard() == null) {
            return params.defaultResult;
        }

        int result = 1;
        int defaultResult = params.defaultResult;
        AdAppInfo appInfo = adInfo.getEndCard();
        String pkgName = appInfo.getDescription();

        if (AdJumpUtils.isPackageInstalled(context, pkgName)) {
            AdJumpUtils.launchAppPackage(context, pkgName, adInfo, params.reportParam, String.valueOf(params.orientation), String.valueOf(params.adType));
        } else if (appInfo.isEnabled()) {
            boolean opened = AdJumpUtils.openSchemeUrl(context, adInfo, pkgName, params.reportParam);
            if (!opened) {
                result = handleDownloadAd(context, adInfo, params);
            }
        } else {
            result = handleDownloadAd(context, adInfo, params);
        }
        return result;
    }

    /**
     * Main click entry. It logs the request tag and resets the jump status to -1. A null ad
     * returns -1. Video templates with bid info go to tryDirectOpenWithListener. Otherwise the
     * vivo-app check uses params.directOpen as its flag and returns 0 after opening the package.
     * All remaining cases fall to the template switch.
     */
    public static int handleAdJumpWithListener(Context context, AdInfo adInfo, AdRequestParams params, ClickListener listener) {
        String logMessage = StringDecoder2.decode(new byte[]{}, 71) + params.requestTag;
        LogUtil.logInfo(StringDecoder2.decode(new byte[]{}, 244), logMessage);

        int result = -1;
        // Reset before any return. Within this code only tryDirectOpenWithListener later sets it,
        // to 1, when it falls back to deep-link handling.
        params.setJumpStatus(-1);

        if (adInfo == null) {
            return result;
        }

        boolean canOpenInVivo = adInfo.getBidInfo() != null && adInfo.isVideoTemplate();
        if (canOpenInVivo) {
            result = tryDirectOpenWithListener(context, adInfo, params, listener);
        } else if (canOpenInVivoApp(context, adInfo, params.directOpen)) {
            AdJumpUtils.openPackageWithParams(context, adInfo, params.reportParam);
            result = 0;
        } else {
            int templateType = adInfo.getTemplateType();
            // Template types not listed here, such as 3, 4 or 7, leave the result at -1 with no
            // action taken.
            switch (templateType) {
                case 1:
                    result = handleLandingPage(context, adInfo, params);
                    break;
                case 2:
                case 5:
                case 6:
                case 12:
                    result = handleVivoPhoneJump(context, adInfo, params, listener);
                    break;
                case 8:
                    result = handleDeepLinkFallback(context, adInfo, params);
                    break;
                case 9:
                    result = handleAdJump(context, adInfo, params);
                    break;
                case 10:
                    result = tryDirectOpen(context, adInfo, params);
                    break;
                case 11:
                    result = launchInstalledApp(context, adInfo, params);
                    break;
            }
        }

        return result;
    }

    /**
     * Used for video templates with bid info and for templates 2, 5, 6 and 12 on non-vivo phones.
     * A detail that is not type 1, or a failed ad link (reported as event 1), marks jump status 1
     * and hands off to handleDeepLinkWithListener. A successful link reports event 0 and returns
     * 1.
     */
    private static int tryDirectOpenWithListener(Context context, AdInfo adInfo, AdRequestParams params, ClickListener listener) {
        int type = 1;
        AdBaseInfo baseInfo = adInfo.getAdInfoDetail();

        if (baseInfo == null || 1 != baseInfo.getType()) {
            params.setJumpStatus(1);
            return handleDeepLinkWithListener(context, adInfo, params, listener);
        } else {
            JumpResult jumpResult = AdJumpUtils.openAdLinkDefault(context, adInfo, params.backUrlInfo, params.adType);
            if (!jumpResult.success) {
                AdReporter2.reportAdEvent(adInfo, 1, jumpResult.code, jumpResult.message, params.reportParam, params.resultCode, params.actionType, params.sourceTag);
                params.setJumpStatus(1);
                return handleDeepLinkWithListener(context, adInfo, params, listener);
            } else {
                AdReporter2.reportAdEvent(adInfo, 0, 0, "", params.reportParam, params.resultCode, params.actionType, params.sourceTag);
                return type;
            }
        }
    }

    /**
     * Listener-aware twin of handleDownloadAd. An empty URL returns 0 and calls
     * listener.onAdClick, or the click-type opener with params.clickType when there is no
     * listener. The other branches follow handleDownloadAd, and the result stays 5 unless the
     * verified path returns openUrl's code.
     */
    public static int handleDownloadWithListener(Context context, AdInfo adInfo, AdRequestParams params, ClickListener listener) {
        int result = 5;
        int defaultResult = params.defaultResult;

        if (adInfo == null || adInfo.getEndCard() == null) {
            return defaultResult;
        }

        AdAppInfo appInfo = adInfo.getEndCard();
        String url = appInfo.getTitle2();
        String pkgName = appInfo.getDescription();

        if (TextUtils.isEmpty(url)) {
            result = 0;
            if (listener != null) {
                listener.onAdClick(adInfo);
            } else {
                AdJumpUtils.openByClickType(context, adInfo, false, params.backUrlInfo, params.reportParam, params.clickType, params.adType, params.orientation);
            }
        } else if (appInfo.isVerified()) {
            result = openUrl(context, adInfo, url);
        } else {
            Context appContext = AdManager2.getInstance().getContext();
            boolean cacheValid = PackageChecker.isValid(appContext, pkgName, appInfo.getExpireTime2());
            boolean specialScene = params.scene == 9 || params.scene == 2 || params.scene == 4 || params.scene == 14;
            boolean hasCache = !specialScene && AdCacheManager.getInstance().isRecorded(pkgName);

            if (specialScene || hasCache || cacheValid) {
                if (cacheValid) {
                    AdCacheManager.getInstance().install(adInfo);
                } else {
                    boolean inCache = AdCacheManager.getInstance().hasTask(pkgName);
                    if (!inCache) {
                        AdCacheManager.getInstance().startTask(adInfo, params.scene, 0);
                    } else {
                        int sortWeight = adInfo.getSortWeight();
                        if (!specialScene && sortWeight != 0) {
                            // With an existing task, a non-special scene and a non-zero sort
                            // weight, template 2 always runs AdTaskRunnable with inThread true.
                            // Templates 5, 6 and 12 do so only when the description is empty, and
                            // otherwise hand the click to the listener or opener. Any other
                            // template does nothing here.
                            int templateType = adInfo.getTemplateType();
                            String desc = adInfo.getDesc();
                            if (templateType == 2) {
                                runAdTaskAsync(context, adInfo, appInfo, true, params.scene);
                            } else if (templateType == 5 || templateType == 6 || templateType == 12) {
                                if (TextUtils.isEmpty(desc)) {
                                    runAdTaskAsync(context, adInfo, appInfo, true, params.scene);
                                } else {
                                    if (listener != null) {
                                        listener.onAdClick(adInfo);
                                    } else {
                                        AdJumpUtils.openByClickType(context, adInfo, false, params.backUrlInfo, params.reportParam, params.clickType, params.adType, params.orientation);
                                    }
                                }
                            }
                        } else {
                            AdCacheManager.getInstance().startTask(adInfo, params.scene, 0);
                            AdReporter2.reportAdInfo(adInfo, 0, "");
                        }
                    }
                }
            }
        }
        return result;
    }

    /**
     * Returns defaultResult without an ad or end card. An installed package is launched and gives
     * 1. If the end card is enabled, or the device runs below API 24, the scheme URL is tried, and
     * a failure opens by click type and returns 0. Only enabled-false cards on API 24 and above
     * reach the download path. For example, on API 23 an uninstalled, disabled app never starts a
     * download here.
     */
    public static int handleDeepLinkWithListener(Context context, AdInfo adInfo, AdRequestParams params, ClickListener listener) {
        int result = 1;
        int defaultResult = params.defaultResult;

        if (adInfo == null || adInfo.getEndCard() == null) {
            return defaultResult;
        }

        AdAppInfo appInfo = adInfo.getEndCard();
        String pkgName = appInfo.getDescription();

        if (AdJumpUtils.isPackageInstalled(context, pkgName)) {
            AdJumpUtils.launchAppPackage(context, pkgName, adInfo, params.reportParam, String.valueOf(params.orientation), String.valueOf(params.adType));
        } else if (appInfo.isEnabled() || Build.VERSION.SDK_INT < 24) {
            boolean opened = AdJumpUtils.openSchemeUrl(context, adInfo, pkgName, params.reportParam);
            if (!opened) {
                result = 0;
                AdJumpUtils.openByClickType(context, adInfo, false, params.backUrlInfo, params.reportParam, params.clickType, params.adType, params.orientation);
            }
        } else {
            result = handleDownloadWithListener(context, adInfo, params, listener);
        }
        return result;
    }

    /**
     * Handles templates 2, 5, 6 and 12. Non-vivo phones go through tryDirectOpenWithListener. On
     * vivo phones, a type-1 detail tries the ad link first and reports event 0 or 1; a failed
     * link, or any other detail, hands off to launchAppWithListener.
     */
    private static int handleVivoPhoneJump(Context context, AdInfo adInfo, AdRequestParams params, ClickListener listener) {
        int result = 1;
        AdBaseInfo baseInfo = adInfo.getAdInfoDetail();
        int defaultResult = params.defaultResult;

        if (SystemUtils.isVivoPhone()) {
            if (baseInfo != null && 1 == baseInfo.getType()) {
                JumpResult jumpResult = AdJumpUtils.openAdLinkDefault(context, adInfo, params.backUrlInfo, params.adType);
                if (!jumpResult.success) {
                    AdReporter2.reportAdEvent(adInfo, 1, jumpResult.code, jumpResult.message, params.reportParam, params.resultCode, params.actionType, params.sourceTag);
                    result = launchAppWithListener(context, adInfo, params, listener);
                } else {
                    AdReporter2.reportAdEvent(adInfo, 0, 0, "", params.reportParam, params.resultCode, params.actionType, params.sourceTag);
                }
            } else {
                result = launchAppWithListener(context, adInfo, params, listener);
            }
        } else {
            result = tryDirectOpenWithListener(context, adInfo, params, listener);
        }
        return result;
    }

    /**
     * Launches the end card's package when installed, then reports exposure with the ad type; with
     * no end card the result is defaultResult. When the package is not installed, a listener whose
     * shouldIntercept returns true stops everything and returns 0. Template 2 returns 2 after
     * AdJumpUtils.handleClick, and other templates open by click type and return 0.
     */
    private static int launchAppWithListener(Context context, AdInfo adInfo, AdRequestParams params, ClickListener listener) {
        int result = 1;
        int templateType = adInfo.getTemplateType();
        int defaultResult = params.defaultResult;

        AdDetail appInfo = adInfo.getEndCard();
        // An empty string stands in for a missing end card so the installed check still receives a
        // non-null name.
        String deepLink = appInfo == null ? "" : appInfo.getDescription();

        if (AdJumpUtils.isPackageInstalled(context, deepLink)) {
            if (appInfo != null) {
                AdJumpUtils.launchAppPackage(context, appInfo.getDescription(), adInfo, params.reportParam, String.valueOf(params.orientation), String.valueOf(params.adType));
                String decoded = StringDecoder2.decode(new byte[]{}, 12);
                String adTypeValue = String.valueOf(params.adType);
                AdReporter.reportExposure(adInfo, decoded, adTypeValue);
            } else {
                result = defaultResult;
            }
        } else {
            boolean special = templateType == 5 || templateType == 6;
            boolean intercept = listener != null && listener.shouldIntercept(adInfo);

            if (intercept) {
                return 0;
            } else if (templateType == 2) {
                if (adInfo.getEndCard() == null || adInfo.getDownloadType() != 1 || !special) {
                    result = 2;
                    AdJumpUtils.handleClick(context, adInfo, params);
                } else {
                    result = 0;
                    AdJumpUtils.openByClickType(context, adInfo, false, params.backUrlInfo, params.reportParam, params.clickType, params.adType, params.orientation);
                }
            } else {
                result = 0;
                AdJumpUtils.openByClickType(context, adInfo, false, params.backUrlInfo, params.reportParam, params.clickType, params.adType, params.orientation);
            }
        }
        return result;
    }

    /**
     * Reads the image config, not the detail. Only type 1 builds an intent from its name parsed as
     * a URI, with the NEW_TASK flag and the ad extras, and reports show status 0. A throw during
     * this reports status 1 and returns defaultResult. A non-type-1 config returns defaultResult
     * without a show report.
     */
    private static int openIntentAndReport(Context context, AdInfo adInfo, int resultCode, int actionType, String reportParam, String sourceTag, int defaultResult, int adType) {
        int result = 1;
        AdBaseInfo baseInfo = adInfo.getImageConfig();
        String reportText = "";

        if (baseInfo != null && 1 == baseInfo.getType()) {
            try {
                Uri uri = Uri.parse(baseInfo.getName());
                String action = StringDecoder.decryptString(new byte[]{}, 64);
                Intent intent = new Intent(action);
                intent.addFlags(268435456);
                intent.setData(uri);
                AdJumpUtils.putAdExtras(intent, adInfo);
                context.startActivity(intent);
                AdReporter2.reportAdShow(adInfo, 0, reportParam, resultCode, actionType, sourceTag);
            } catch (Exception e) {
                reportText = StringDecoder2.decode(new byte[]{}, 192);
                result = defaultResult;
                AdReporter2.reportAdShow(adInfo, 1, reportParam, resultCode, actionType, sourceTag);
            }
        } else {
            reportText = StringDecoder.decryptString(new byte[]{}, 158);
            result = defaultResult;
        }

        // Report text is set only on failure, so a successful start never triggers reportInstall.
        if (!TextUtils.isEmpty(reportText)) {
            AdReporter.reportInstall(adInfo, reportText, String.valueOf(adType));
        }
        return result;
    }

    /**
     * With type 1, an installed package is launched (1), a recorded package gets an AdTaskRunnable
     * (5), and anything else gives -1. Any other type resets the jump status and runs
     * handleAppLink, but its code is discarded, so that path returns -1. A missing ad or end card
     * also gives -1.
     */
    public static int handleAdAction(Context context, AdInfo adInfo, int type, AdRequestParams params) {
        int result = -1;
        if (adInfo != null && adInfo.getEndCard() != null) {
            AdAppInfo appInfo = adInfo.getEndCard();
            String pkgName = appInfo.getDescription();

            if (type == 1) {
                if (AdJumpUtils.isPackageInstalled(context, pkgName)) {
                    AdJumpUtils.launchAppPackage(context, pkgName, adInfo, params.reportParam, String.valueOf(params.orientation), String.valueOf(params.adType));
                    result = 1;
                } else if (AdCacheManager.getInstance().isRecorded(pkgName)) {
                    submitAdTask(context, adInfo, appInfo, params.scene);
                    result = 5;
                }
            } else {
                params.setJumpStatus(-1);
                handleAppLink(context, adInfo, params);
            }
        }
        return result;
    }

    /**
     * Starts an intent carrying the URL as data in a new task and returns 4. Any exception while
     * parsing or starting returns -1 and skips the report. Exceptions from the report itself are
     * swallowed so they cannot change the 4.
     */
    private static int openUrl(Context context, AdInfo adInfo, String url) {
        int result = 4;
        try {
            Uri uri = Uri.parse(url);
            String action = StringDecoder2.decode(new byte[]{}, 238);
            Intent intent = new Intent(action, uri);
            intent.setFlags(268435456);
            context.startActivity(intent);
        } catch (Exception e) {
            return -1;
        }
        try {
            AdReporter2.reportAdInfo(adInfo, 0, "");
        } catch (Exception ignored) {
        }
        return result;
    }

    /**
     * Runs AdTaskRunnable with inThread false, the same call handleDownloadAd makes.
     */
    public static void submitAdTask(Context context, AdInfo adInfo, AdAppInfo appInfo, int scene) {
        runAdTaskAsync(context, adInfo, appInfo, false, scene);
    }

    /**
     * shouldIntercept is consulted only in launchAppWithListener, when the package is not
     * installed; true makes it return 0 without opening anything. onAdClick replaces the
     * click-type opener in handleDownloadWithListener.
     */
    public static interface ClickListener {
        boolean shouldIntercept(AdInfo adInfo);
        void onAdClick(AdInfo adInfo);
    }

    /**
     * Posts the runnable to the main thread through ThreadUtils2 and returns without waiting.
     * handleDownloadWithListener passes inThread true, while submitAdTask and handleDownloadAd
     * pass false.
     */
    public static void runAdTaskAsync(Context context, AdInfo adInfo, AdAppInfo appInfo, boolean inThread, int scene) {
        ThreadUtils2.runOnMain(new AdTaskRunnable(inThread, context, appInfo, adInfo, scene));
    }
}
