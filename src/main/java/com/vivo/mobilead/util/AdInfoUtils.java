/*
 * Reads fields out of an AdInfo model and turns them into display strings, URLs and integer codes
 * for ad views. Most getters walk a null-checked chain (bid info to setting, end card, playable,
 * native info, shake info) and fall back to "", null or -1 when a link is missing. Several methods
 * branch on getTemplateType() or the isXxxTemplate() checks to pick which sub-object supplies the
 * value. Button text, action type and install status combine the template kind with an
 * installed-package check through AdJumpUtils, and some also use PackageChecker. isVivoPreferred
 * is shared by the button-text methods to decide whether bid-supplied extra text replaces the
 * default label.
 */
package com.vivo.mobilead.util;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;

import com.vivo.ad.appinfo.DrawableUtils;
import com.vivo.ad.model.AdActionInfo;
import com.vivo.ad.model.AdAppInfo;
import com.vivo.ad.model.AdBaseInfo;
import com.vivo.ad.model.AdDetail;
import com.vivo.ad.model.AdExtInfo;
import com.vivo.ad.model.AdInfo;
import com.vivo.ad.model.AdViewConfig;
import com.vivo.ad.model.AppInfo;
import com.vivo.ad.model.TrackingInfo;
import com.vivo.ic.SystemUtils;
import com.vivo.mobilead.cache.PackageChecker;
import com.vivo.mobilead.manager.AdManager2;
import com.vivo.mobilead.model.event.AdEventType;
import com.vivo.mobilead.model.click.ClickRequestType;
import com.vivo.mobilead.parser.constant.AdConstants;

import java.util.HashMap;
import java.util.Map;

import app.crypto.strings.StringDecoder;
import app.crypto.strings.StringDecoder2;

public class  AdInfoUtils {
    /**
     * Returns the icon URL of the bid info's setting. A null adInfo, bid info or setting each
     * gives "".
     */
    public static String getAdTitle(AdInfo adInfo) {
        if (adInfo == null) {
            return "";
        }
        AdExtInfo adExtInfo = adInfo.getBidInfo();
        if (adExtInfo != null) {
            AdActionInfo adActionInfo = adExtInfo.getSetting();
            if (adActionInfo != null) {
                return adActionInfo.getIconUrl();
            }

        }
        return "";
    }

    /**
     * There is no null guard on adInfo, so callers must pass one. Templates 2, 5 and 6 and native
     * templates read the end card title, 8 reads the playable title, and 1 reads the native info's
     * click URL. Any other type also reads the end card title, so type 3 gives the same value as
     * type 2.
     */
    public static String getAppIconUrl(AdInfo adInfo) {
        if (adInfo.getTemplateType() == 2
                || adInfo.getTemplateType() == 5
                || adInfo.getTemplateType() == 6
                || adInfo.isNativeTemplate()) {
            AdAppInfo adAppInfo = adInfo.getEndCard();
            if (adAppInfo != null) {
                return adAppInfo.getTitle();
            }
        } else if (adInfo.getTemplateType() == 8) {
            AdDetail adDetail = adInfo.getPlayable();
            if (adDetail != null) {
                return adDetail.getTitle();
            }

        } else if (adInfo.getTemplateType() == 1) {
            TrackingInfo info = adInfo.getNativeInfo();
            if (info != null) {
                return info.getClickUrl();
            }
        } else {
            AdAppInfo adAppInfo = adInfo.getEndCard();
            if (adAppInfo != null) {
                return adAppInfo.getTitle();
            }
        }
        return "";
    }
    /**
     * Templates 2, 5, 6 and 12 and native templates read the end card URL, and 8 reads the
     * playable URL. In those two groups an empty URL falls through to "". Every other type returns
     * getDeepLink() directly, so the result may be null there.
     */
    public static String getDownloadUrl(AdInfo info) {
        if (info == null) {
            return "";
        }
        if (info.getTemplateType() == 2
                || info.getTemplateType() == 5
                || info.getTemplateType() == 6
                || info.getTemplateType() == 12
                || info.isNativeTemplate()) {
            AdDetail adDetail = info.getEndCard();
            if (adDetail != null && !TextUtils.isEmpty(adDetail.getUrl())) {
                return adDetail.getUrl();
            }

        } else if (info.getTemplateType() == 8) {
            AdDetail adDetail = info.getPlayable();
            if (adDetail != null && !TextUtils.isEmpty(adDetail.getUrl())) {
                return adDetail.getUrl();
            }

        } else {
            return info.getDeepLink();
        }
        return "";
    }

    /**
     * There is no null guard on adInfo. The method returns the end card's package name, or "" when
     * the ad has no end card.
     */
    public static String getPackageName(AdInfo adInfo) {
        AdAppInfo adDetail = adInfo.getEndCard();
        if (adDetail != null) {
            return adDetail.getPackageName();
        }
        return "";
    }

    /**
     * hasApp stays false when there is no end card, so such ads always take the not-installed path
     * below. The label starts as a decoded default, and each template branch overrides it.
     */
    public static String getButtonTextByType(Context context, AdInfo adInfo) {
        AdAppInfo adDetail = adInfo.getEndCard();
        boolean hasApp = false;
        if (adDetail != null) {
            hasApp = AdJumpUtils.isPackageInstalled(context, adDetail.getPackageName());
        }
        String extraInteraction = StringDecoder2.decode(new byte[]{}, 90);
        if (adInfo.getTemplateType() == 2
                || adInfo.getTemplateType() == 5
                || adInfo.getTemplateType() == 6) {
            // When the app is not installed on templates 2, 5 or 6, a different decoded label is
            // used. Non-empty bid extra text replaces that label only when isVivoPreferred is
            // true.
            if (!hasApp) {
                extraInteraction = StringDecoder.decryptString(new byte[]{}, 19);
                AdExtInfo adExtInfo = adInfo.getBidInfo();
                if (isVivoPreferred(adExtInfo)) {
                    if (adExtInfo != null) {
                        String text = adExtInfo.getExtraText();
                        if (!TextUtils.isEmpty(text)) {
                            extraInteraction = text;
                        }
                    }
                }
                return extraInteraction;
            }
            // When the app is installed, template 2 picks between two labels by whether
            // getAdInfoDetail() is null. Templates 5 and 6 return the same label as the starting
            // default.
            if (adInfo.getTemplateType() != 5
                    && adInfo.getTemplateType() != 6) {
                if (adInfo.getAdInfoDetail() == null) {
                    extraInteraction = StringDecoder2.decode(new byte[]{}, 245);
                } else {
                    extraInteraction = StringDecoder2.decode(new byte[]{}, 182);
                }
            } else {
                extraInteraction = StringDecoder2.decode(new byte[]{}, 90);
            }
            return extraInteraction;
        } else if (adInfo.getTemplateType() == 9) {
            if (hasApp) {
                extraInteraction = StringDecoder2.decode(new byte[]{}, 13);
            } else {
                extraInteraction = StringDecoder2.decode(new byte[]{}, 30);
            }
            return extraInteraction;
        } else if (adInfo.getTemplateType() != 1 && 8 == adInfo.getTemplateType()) {
            extraInteraction = StringDecoder2.decode(new byte[]{}, 14);
            return extraInteraction;
        }
        return extraInteraction;
    }

    /**
     * The first entry of the native info's click URL list wins. The shake info's permissions URL
     * is used only when that list is missing or empty; otherwise the result is "".
     */
    public static String getImageUrl(AdInfo adInfo) {
        if (adInfo != null) {
            if (adInfo.getNativeInfo() != null && adInfo.getNativeInfo().getClickUrls() != null && !adInfo.getNativeInfo().getClickUrls().isEmpty()) {
                return adInfo.getNativeInfo().getClickUrls().get(0);
            }
            if (adInfo.getShakeInfo() != null) {
                return adInfo.getShakeInfo().getPermissionsUrl();
            }
        }
        return "";
    }

    /**
     * Returns the setting's title through the same bid info to setting chain as getAdTitle, with
     * "" when any link is null.
     */
    public static String getPrivacyPolicyUrl(AdInfo adInfo) {
        if (adInfo == null) {
            return "";
        }
        AdExtInfo adExtInfo = adInfo.getBidInfo();
        if (adExtInfo != null) {
            AdActionInfo adActionInfo = adExtInfo.getSetting();
            if (adActionInfo != null) {
                return adActionInfo.getTitle();
            }
        }
        return "";
    }

    /**
     * Returns the setting's button text, with "" when adInfo, bid info or setting is null.
     */
    public static String getPermissionInfoUrl(AdInfo adInfo) {
        if (adInfo == null) {
            return "";
        }
        AdExtInfo adExtInfo = adInfo.getBidInfo();
        if (adExtInfo != null) {
            AdActionInfo adActionInfo = adExtInfo.getSetting();
            if (adActionInfo != null) {
                return adActionInfo.getButtonText();
            }
        }
        return "";
    }

    /**
     * Returns the setting's deeplink field, with "" when any link in the chain is null.
     */
    public static String getDeveloperName(AdInfo adInfo) {
        if (adInfo == null) {
            return "";
        }
        AdExtInfo adExtInfo = adInfo.getBidInfo();
        if (adExtInfo != null) {
            AdActionInfo adActionInfo = adExtInfo.getSetting();
            if (adActionInfo != null) {
                return adActionInfo.getDeeplink();
            }
        }
        return "";
    }

    /**
     * Returns the setting's subtitle, with "" when any link in the chain is null.
     */
    public static String getAppVersion(AdInfo adInfo) {
        if (adInfo == null) {
            return "";
        }
        AdExtInfo adExtInfo = adInfo.getBidInfo();
        if (adExtInfo != null) {
            AdActionInfo adActionInfo = adExtInfo.getSetting();
            if (adActionInfo != null) {
                return adActionInfo.getSubTitle();
            }
        }
        return "";
    }

    /**
     * A flagged ad reads the end card title without checking the end card for null, so a flagged
     * ad must carry an end card. Otherwise native info's click URL comes before the shake info's
     * icon URL.
     */
    public static String getLandingPageUrl(AdInfo adInfo) {
        if (adInfo != null) {
            if (AdFlags.isFlagged(adInfo)) {
                return adInfo.getEndCard().getTitle();
            }
            if (adInfo.getNativeInfo() != null) {
                return adInfo.getNativeInfo().getClickUrl();
            } else if (adInfo.getShakeInfo() != null) {
                return adInfo.getShakeInfo().getIconUrl();
            }
        }
        return "";
    }

    /**
     * Native info takes priority, so its exposure URL is returned even when shake info exists. The
     * shake package name is used only when there is no native info.
     */
    public static String getAppName(AdInfo adInfo) {
        if (adInfo != null) {
            if (adInfo.getNativeInfo() != null) {
                return adInfo.getNativeInfo().getExposureUrl();
            } else if (adInfo.getShakeInfo() != null) {
                return adInfo.getShakeInfo().getPackageName();
            }
        }
        return "";
    }

    /**
     * Returns the bid config's code, or -1 when adInfo, bid info or config is null.
     */
    public static int getMaterialType(AdInfo adInfo) {
        if (adInfo != null && adInfo.getBidInfo() != null && adInfo.getBidInfo().getConfig() != null) {
            return adInfo.getBidInfo().getConfig().getCode();
        }
        return -1;
    }

    /**
     * There is no null guard on adInfo. The result is true when the shake info is missing or any
     * of four strings is empty: icon URL, developer name, permissions URL and a template-chosen
     * URL.
     */
    public static boolean isInfoIncomplete(AdInfo adInfo) {
        int templateType = adInfo.getTemplateType();
        AppInfo appInfo = adInfo.getShakeInfo();
        if (appInfo == null) {
            return true;
        }
        String appIconUrl = appInfo.getIconUrl();
        String developerName = appInfo.getDeveloperName();
        String permissionsUrl = appInfo.getPermissionsUrl();

        AdDetail adInfoDetail = adInfo.getEndCard();
        AdDetail adDetail = adInfo.getPlayable();
        String url;
        // For the chosen URL, templates 2 and 12 and native or video templates read the end card,
        // 8 reads the playable, and any other type uses the deep link. For example, template 8
        // with complete shake info but no playable gives url "", so the method returns true.
        if (templateType == 2
                || adInfo.isNativeTemplate()
                || adInfo.isVideoTemplate()
                || templateType == 12) {
            if (adInfoDetail != null) {
                url = adInfoDetail.getUrl();
            } else {
                url = "";
            }
        } else if (templateType == 8) {
            if (adDetail != null) {
                url = adDetail.getUrl();
            } else {
                url = "";
            }
        } else {
            url = adInfo.getDeepLink();
        }
        return TextUtils.isEmpty(appIconUrl) || TextUtils.isEmpty(developerName) || TextUtils.isEmpty(url) || TextUtils.isEmpty(permissionsUrl);
    }

    /**
     * Only template 12 ads with a non-empty description count.
     */
    public static boolean hasAppLink(AdInfo adInfo) {
        return adInfo != null && adInfo.getTemplateType() == 12 && !TextUtils.isEmpty(adInfo.getDesc());
    }

    /**
     * The order of checks decides the label. Image, custom and playable templates, and ads without
     * an end card, all get the same decoded label before any install check is made.
     */
    public static String getDownloadButtonText(Context context, AdInfo ad) {
        if (context == null || ad == null) {
            return "";
        }
        String text;
        if (ad.isImageTemplate() || ad.isCustomTemplate() || ad.isPlayableTemplate()) {
            return StringDecoder.decryptString(new byte[]{}, 161);
        }
        final AdAppInfo endCard = ad.getEndCard();
        if (endCard == null) {
            return StringDecoder.decryptString(new byte[]{}, 161);
        }
        // For native templates, the end card's deep link, not its package name, is passed to the
        // installed-package check.
        if (ad.isNativeTemplate()) {
            if (AdJumpUtils.isPackageInstalled(context, endCard.getDeepLink())) {
                return StringDecoder.decryptString(new byte[]{}, 26);
            } else {
                return StringDecoder.decryptString(new byte[]{}, 198);
            }
        }
        // An installed app gets one of two labels, chosen by whether the detail type equals 1.
        if (AdJumpUtils.isPackageInstalled(context, endCard.getPackageName())) {
            AdBaseInfo adInfoDetail = ad.getAdInfoDetail();
            if (adInfoDetail != null && 1 == adInfoDetail.getType()) {
                return StringDecoder2.decode(new byte[]{}, 194);
            } else {
                return StringDecoder.decryptString(new byte[]{}, 204);
            }
        }
        text = StringDecoder2.decode(new byte[]{}, 109);
        AdExtInfo adExtInfo = ad.getBidInfo();
        // When isVivoPreferred is true, the method returns early, with non-empty extra text
        // replacing the default. That early return skips the PackageChecker step below.
        if (isVivoPreferred(adExtInfo)) {
            if (adExtInfo != null) {
                String extra = adExtInfo.getExtraText();
                if (!TextUtils.isEmpty(extra)) {
                    text = extra;
                }
            }
            return text;
        }
        String appName = endCard.getTitle2();
        String packageName = endCard.getPackageName();
        // Only a disabled end card with a non-empty title2 is checked. The check uses the SDK
        // context from AdManager2, the package name and getExpireTime2(), and a true result
        // switches the label.
        if (!endCard.isEnabled() && !TextUtils.isEmpty(appName)) {
            boolean result = PackageChecker.checkPackage(AdManager2.getInstance().getContext(), packageName, endCard.getExpireTime2());
            if (result) {
                text = StringDecoder2.decode(new byte[]{}, 189);
            }
        }

        return text;
    }

    /**
     * The decision order mirrors getDownloadButtonText. Null inputs or no end card give -1, and
     * image or custom templates give 3; playable templates are not special-cased here. Native
     * templates give 2 when the deep link is installed and 4 otherwise. For other templates, not
     * installed gives 1, installed with detail type 1 gives 3, and otherwise 2.
     */
    public static int getActionType(Context context, AdInfo ad) {
        if (context == null || null == ad) {
            return -1;
        }
        if (ad.isImageTemplate() || ad.isCustomTemplate()) {
            return 3;
        }
        final AdAppInfo endCard = ad.getEndCard();
        if (endCard == null) {
            return -1;
        }
        if (ad.isNativeTemplate()) {
            if (AdJumpUtils.isPackageInstalled(context, endCard.getDeepLink())) {
                return 2;
            }
            return 4;
        }
        if (!AdJumpUtils.isPackageInstalled(context, endCard.getPackageName())) {
            return 1;
        }
        AdBaseInfo adInfoDetail = ad.getAdInfoDetail();
        if (adInfoDetail != null && 1 == adInfoDetail.getType()) {
            return 3;
        }
        return 2;
    }

    /**
     * Returns 1 only when the shake info has a non-empty icon URL and developer name and
     * getDownloadUrl yields a non-empty URL. Missing shake info leaves both strings null, which
     * TextUtils.isEmpty treats as empty, so the result is 0.
     */
    public static int getDownloadableFlag(AdInfo adInfo) {
        if (adInfo == null) {
            return 0;
        }
        String iconUrl = null;
        String developerName = null;
        if (adInfo.getShakeInfo() != null) {
            iconUrl = adInfo.getShakeInfo().getIconUrl();
            developerName = adInfo.getShakeInfo().getDeveloperName();
        }
        if (TextUtils.isEmpty(iconUrl) || TextUtils.isEmpty(developerName) || TextUtils.isEmpty(getDownloadUrl(adInfo))) {
            return 0;
        }
        return 1;
    }

    /**
     * A null ad gives -1. A special ad with a video config gives that config's type, and every
     * other ad gives AdConstants.defaultValue.
     */
    public static int getAdStyle(AdInfo adInfo) {
        if (adInfo == null) {
            return -1;
        }
        if (adInfo.isSpecial() && adInfo.getVideoConfig() != null) {
            return adInfo.getVideoConfig().getType();
        }
        return AdConstants.defaultValue;
    }

    /**
     * The method returns null, not "", when the chain is broken. loadAdIcon copes with that
     * through TextUtils.isEmpty.
     */
    public static String getMaterialUrl(AdInfo adInfo) {
        if (adInfo != null && adInfo.getBidInfo() != null && adInfo.getBidInfo().getConfig() != null) {
            return adInfo.getBidInfo().getConfig().getMessage();
        }
        return null;
    }

    public static String getReportUrl(AdInfo adInfo) {
        if (adInfo != null) {
            if (adInfo.getNativeInfo() != null) {
                return adInfo.getNativeInfo().getTrackingCode();
            } else if (adInfo.getShakeInfo() != null) {
                return adInfo.getShakeInfo().getDeveloperName();
            }
        }
        return "";
    }

    /**
     * A non-empty material URL wins and is loaded with defaultIconId as the fallback resource.
     */
    public static Drawable loadAdIcon(Context context, AdInfo adInfo, String lightTheme, int defaultIconId) {
        if (!TextUtils.isEmpty(AdInfoUtils.getMaterialUrl(adInfo))) {
            return DrawableUtils.loadDrawable(context, defaultIconId, AdInfoUtils.getMaterialUrl(adInfo));
        }
        Drawable drb;
        // equals is called on the decoded constants, so a null lightTheme is accepted and takes
        // the first branch. Matching either constant selects the second pair of decoded arguments.
        if (!StringDecoder.decryptString(new byte[]{}, 163).equals(lightTheme) &&
                !StringDecoder.decryptString(new byte[]{}, 191).equals(lightTheme)) {
            drb = DrawableUtils.loadDrawable(context, defaultIconId, StringDecoder.decryptString(new byte[]{}, 178), StringDecoder.decryptString(new byte[]{}, 151));
        } else {
            drb = DrawableUtils.loadDrawable(context, defaultIconId, StringDecoder.decryptString(new byte[]{}, 172), StringDecoder.decryptString(new byte[]{}, 120));
        }
        return drb;
    }

    /**
     * This follows the same shape as getActionType but with different codes. Image or custom
     * templates and installed apps with detail type 1 give 1, other installed apps give 2, and
     * apps that are not installed give 3.
     */
    public static int getInstallStatus(Context context, AdInfo appInfo) {
        if (context == null || null == appInfo) {
            return -1;
        }
        if (appInfo.isImageTemplate() || appInfo.isCustomTemplate()) {
            return 1;
        }
        final AdAppInfo adAppInfo = appInfo.getEndCard();
        if (adAppInfo == null) {
            return -1;
        }
        if (appInfo.isNativeTemplate()) {
            if (AdJumpUtils.isPackageInstalled(context, adAppInfo.getDeepLink())) {
                return 2;
            }
            return 4;
        }
        if (AdJumpUtils.isPackageInstalled(context, adAppInfo.getPackageName())) {
            AdBaseInfo adInfoDetail = appInfo.getAdInfoDetail();
            if (adInfoDetail != null && 1 == adInfoDetail.getType()) {
                return 1;
            }
            return 2;
        }
        // The PackageChecker step runs only when SystemUtils.isVivoPhone() is false. For example,
        // a non-native ad whose package is missing, with a disabled end card, a non-empty title2
        // and a passing check, returns 8 instead of 3.
        if (!SystemUtils.isVivoPhone()) {

            String appName = adAppInfo.getTitle2();
            String packageName = adAppInfo.getPackageName();
            if (!adAppInfo.isEnabled() && !TextUtils.isEmpty(appName)) {
                boolean result = PackageChecker.checkPackage(AdManager2.getInstance().getContext(), packageName, adAppInfo.getExpireTime2());
                if (result) {
                    return 8;
                }
            }
        }
        return 3;
    }

    /**
     * Each template kind maps to a key of buttonStyleMap. Image templates use 3 with app info
     * enabled and 2 otherwise, native uses 4, custom uses 5, interactive uses 3 with app info and
     * 1 otherwise, and anything else uses 1. An absent key gives null from HashMap.get, as do null
     * inputs.
     */
    public static AdViewConfig getAdByPosition(AdInfo ad, HashMap<Integer, AdViewConfig> buttonStyleMap) {
        if (ad != null && buttonStyleMap != null) {
            if (ad.isImageTemplate()) {
                if (ad.isAppInfoEnabled()) {
                    return buttonStyleMap.get(3);
                } else {
                    return buttonStyleMap.get(2);
                }
            } else if (ad.isNativeTemplate()) {
                return buttonStyleMap.get(4);
            } else if (ad.isCustomTemplate()) {
                return buttonStyleMap.get(5);
            } else if (ad.isInteractiveTemplate()) {
                if (ad.isAppInfoEnabled()) {
                    return buttonStyleMap.get(3);
                }
                return buttonStyleMap.get(1);
            } else {
                return buttonStyleMap.get(1);
            }
        }
        return null;
    }

    /**
     * Only EXTRA events yield a value. The extras map is keyed by the decimal string of the click
     * request type's code, so code 3 looks up "3". Only String values are returned; any other
     * value, or none, gives "".
     */
    public static String getExtraValue(AdInfo ad, AdEventType adEventType, ClickRequestType clickRequestType) {
        if (adEventType != AdEventType.EXTRA) {
            return "";
        }
        if (ad == null) {
            return "";
        }
        AdExtInfo bidInfo = ad.getBidInfo();
        if (bidInfo != null) {
            Map<String, Object> extras = bidInfo.getExtras();
            if (extras != null && clickRequestType != null) {
                Object v = extras.get(String.valueOf(clickRequestType.getCode()));
                if (v instanceof String) {
                    return "" + v;
                }
            }
        }
        return "";
    }

    /**
     * The config token is the default, and image, native, custom and all other non-interactive
     * templates keep it.
     */
    public static String getButtonText(Context context, AdInfo data, AdViewConfig adConfig) {
        if (context == null || data == null || adConfig == null) {
            return "";
        }
        String buttonText = adConfig.getToken();
        if (data.isImageTemplate() || data.isNativeTemplate() || data.isCustomTemplate()) {
            buttonText = adConfig.getToken();
        } else if (data.isInteractiveTemplate()) {
            AdAppInfo endCard = data.getEndCard();
            boolean isInstalled = false;
            if (endCard != null) {
                isInstalled = AdJumpUtils.isPackageInstalled(context, endCard.getPackageName());
            }

            // For interactive templates, an installed package selects the config tag. Otherwise,
            // non-empty bid extra text is used when isVivoPreferred is true, and every remaining
            // case falls back to the config's extra.
            if (isInstalled || data.isNativeTemplate()) {
                if (isInstalled) {
                    buttonText = adConfig.getTag();
                } else {
                    buttonText = adConfig.getExtra();
                }

            } else {
                AdExtInfo adExtInfo = data.getBidInfo();
                if (isVivoPreferred(adExtInfo) && adExtInfo != null) {
                    String text = adExtInfo.getExtraText();
                    if (!TextUtils.isEmpty(text)) {
                        buttonText = text;
                    } else {
                        buttonText = adConfig.getExtra();
                    }
                } else {
                    buttonText = adConfig.getExtra();
                }
            }
        }
        return buttonText;

    }

    /**
     * With no bid info, the result depends only on SystemUtils.isVivoPhone(). With bid info, it is
     * also false whenever isRewardable() is true.
     */
    public static boolean isVivoPreferred(AdExtInfo adExtInfo) {
        if (adExtInfo == null) {
            return SystemUtils.isVivoPhone();
        }
        return !adExtInfo.isRewardable() && SystemUtils.isVivoPhone();
    }

    /**
     * At most one entry is added, and a realtime bid takes precedence over a native one. Nothing
     * is added when ad, params or bid info is null. Map.put overwrites any existing entry under
     * the same decoded key.
     */
    public static void fillButtonParams(AdInfo ad, Map<String, String> params) {
        if (null != ad && null != params) {
            AdExtInfo adExtInfo = ad.getBidInfo();
            if (null != adExtInfo) {
                if (adExtInfo.isRealtime()) {
                    params.put(StringDecoder.decryptString(new byte[]{}, 26), StringDecoder.decryptString(new byte[]{}, 165));
                } else if (adExtInfo.isNative()) {
                    params.put(StringDecoder.decryptString(new byte[]{}, 152), StringDecoder2.decode(new byte[]{}, 119));
                }
            }
        }
    }

    /** The action button's colour from the ad data; the ad model carries none, so the default look shows. */
    public static String getButtonBgColor(AdInfo adInfo) {
        return "";
    }
}
