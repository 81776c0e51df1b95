/*
 * Static helpers that read display fields out of an AdInfo and return a fallback ("", false or -1)
 * when the ad or a nested object is missing, rather than throwing. Most methods prefer the shake
 * info (an AppInfo) and fall back to the native info only when the shake info is null, so each
 * result comes from one source or the other. getMaterialType, getFirstImageUrl and getImageTitle
 * instead ask whether the shake info has a non-empty app name. The class keeps no state, so the
 * methods can be called in any order.
 */
package com.vivo.mobilead.util;

import android.text.TextUtils;

import app.crypto.strings.StringDecoder;
import app.crypto.strings.StringDecoder2;
import com.vivo.ad.model.AdAppInfo;
import com.vivo.ad.model.AdInfo;
import com.vivo.ad.model.AppInfo;

public class AdInfoHelper {

    /**
     * True only when the detail object exists and its getDescription() is nonzero; the
     * short-circuit order stops the getter chain before it can dereference null.
     */
    public static boolean hasValidExtra(AdInfo adInfo) {
        return adInfo != null && adInfo.getAdInfoDetail() != null && adInfo.getAdInfoDetail().getDescription() !=0;
    }

    /**
     * Returns "" when the ad or its end card is missing; otherwise it takes the deep link for
     * native template ads and getTitle2 for the rest, so a null from that getter is passed on as
     * is.
     */
    public static String getAdTitle(AdInfo adInfo) {
        String title = "";
        if(adInfo==null || adInfo.getEndCard()==null){
            return title;
        }
        AdAppInfo adAppInfo = adInfo.getEndCard();
        if(adInfo.isNativeTemplate()){
            title = adAppInfo.getDeepLink();
        } else {
            title = adAppInfo.getTitle2();
        }
        return title;
    }

    public static String getAdDescription(AdInfo adInfo) {
        // The result comes entirely from AdInfoUtils.getDownloadUrl.
        return AdInfoUtils.getDownloadUrl(adInfo);
    }

    /**
     * Uses the same source as getSourceName (shake icon URL first, then native title). A value
     * longer than 10 characters is cut to its first 10 plus a decoded suffix, so 14 characters
     * become 10 plus the suffix, and exactly 10 stay unchanged.
     */
    public static String getTruncatedName(AdInfo adInfo) {
        String name = "";
        if (adInfo != null) {
            if (adInfo.getShakeInfo() != null) {
                name = adInfo.getShakeInfo().getIconUrl();
            } else if (adInfo.getNativeInfo() != null) {
                name = adInfo.getNativeInfo().getTitle();
            }
            if (!TextUtils.isEmpty(name) && name.length() > 10) {
                name = name.substring(0, 10) + StringDecoder2.decode(new byte[]{}, 55);
            }
        }
        return name;
    }

    /**
     * Returns 4 when the shake info has an app name; with native images, 1 for more than two URLs,
     * then 2 or 3 from the width parsed out of the image size string; otherwise -1, including when
     * images exist but the size is empty or lacks the decoded marker.
     */
    public static int getMaterialType(AdInfo adInfo) {
        if (adInfo != null) {
            AppInfo appInfo = adInfo.getShakeInfo();
            if (appInfo != null && !TextUtils.isEmpty(appInfo.getAppName())) {
                return 4;
            }
            if (adInfo.getNativeInfo() != null && adInfo.getNativeInfo().getImageUrls() != null && adInfo.getNativeInfo().getImageUrls().size() > 0) {
                if (adInfo.getNativeInfo().getImageUrls().size() > 2) {
                    return 1;
                }
                if (!TextUtils.isEmpty(adInfo.getNativeInfo().getImageSize())
                        && adInfo.getNativeInfo().getImageSize().contains(StringDecoder.decryptString(new byte[]{}, 72))) {
                    // The part before the first decoded separator is taken as the width; for
                    // example a first part of "320" gives 2 and "200" gives 3, because the cutoff
                    // is strictly greater than 240.
                    int width = ParseUtils.parseInt(adInfo.getNativeInfo().getImageSize().split(StringDecoder2.decode(new byte[]{}, 82))[0]);
                    if (width > 240) {
                        return 2;
                    }
                    return 3;
                }
            }
        }
        return -1;
    }

    /**
     * Uses the same app-name test as getMaterialType: a named shake info yields its permissions
     * URL, otherwise the first native image URL, otherwise "".
     */
    public static String getFirstImageUrl(AdInfo adInfo) {
        if (adInfo == null) {
            return "";
        }
        AppInfo appInfo = adInfo.getShakeInfo();
        if (appInfo == null || TextUtils.isEmpty(appInfo.getAppName())) {
            if (adInfo.getNativeInfo() != null && adInfo.getNativeInfo().getImageUrls() != null && !adInfo.getNativeInfo().getImageUrls().isEmpty()) {
                return adInfo.getNativeInfo().getImageUrls().get(0);
            }
            return "";
        }
        return appInfo.getPermissionsUrl();
    }

    public static String getAppPackage(AdInfo adInfo) {
        // The shake info wins whenever it is non-null, even if its developer name is empty; the
        // native advertiser is read only when there is no shake info.
        if (adInfo != null) {
            if (adInfo.getShakeInfo() != null) {
                return adInfo.getShakeInfo().getDeveloperName();
            } else if (adInfo.getNativeInfo() != null) {
                return adInfo.getNativeInfo().getAdvertiser();
            }
        }
        return "";
    }

    public static String getSourceName(AdInfo adInfo) {
        if (adInfo != null) {
            if (adInfo.getShakeInfo() != null) {
                return adInfo.getShakeInfo().getIconUrl();
            } else if (adInfo.getNativeInfo() != null) {
                return adInfo.getNativeInfo().getTitle();
            }
        }
        return "";
    }

    public static String getImageTitle(AdInfo adInfo) {
        // Same test as getFirstImageUrl but without the native fallback, so an ad without a named
        // shake info always gives "".
        if (adInfo == null) {
            return "";
        }
        AppInfo appInfo = adInfo.getShakeInfo();
        if (appInfo == null || TextUtils.isEmpty(appInfo.getAppName())) {
            return "";
        }
        return appInfo.getPermissionsUrl();
    }

    public static boolean isDownloadType(AdInfo adInfo) {
        if (adInfo == null) {
            return false;
        }
        final int cacheLevel = adInfo.getCacheLevel();
        // Null ads and cache levels 2, 3 and 4 give false; every other level, including 0 and
        // negatives, gives true.
        return cacheLevel != 2 && cacheLevel != 3 && cacheLevel != 4;
    }
}
