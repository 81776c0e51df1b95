/*
 * Reads per-type flags from the bit mask returned by the bid info's getTotal(), where type n maps
 * to bit n counted from 1 at the least significant end. The four public type checks all end in
 * checkAdFlag; a missing ad or missing bid info defaults to true, except that type 8 on platform 2
 * and type 7 on platform 4 with shake info or on platform 9 default to false. isViewBlocked and
 * isRequestBlocked choose a check from a view tag or a request type, return its negation, and
 * return false for any other type. Each bit lookup also writes a debug log.
 */
package com.vivo.mobilead.util;

import android.view.View;

import app.crypto.strings.StringDecoder;
import app.crypto.strings.StringDecoder2;
import app.log.LogHelper;
import com.vivo.ad.model.AdExtInfo;
import com.vivo.ad.model.AdInfo;
import com.vivo.mobilead.model.AdRequestParams;

public class AdTypeChecker {

    // AdExtInfo.getTotal 对应位检查方法
    public static boolean isTypeEightBlocked(AdInfo adInfo) {
        // Platform 2 ads without bid info fall back to false; every other case goes through
        // checkFlag and falls back to true.
        if (adInfo != null && adInfo.getPlatform() == 2) {
            return checkAdFlag(adInfo, 8, false);
        }
        return checkFlag(adInfo, 8);
    }

    public static boolean isTypeOneBlocked(AdInfo adInfo) {
        return checkFlag(adInfo, 1);
    }

    public static boolean isTypeThreeBlocked(AdInfo adInfo) {
        return checkFlag(adInfo, 3);
    }

    public static boolean isTypeSevenBlocked(AdInfo adInfo) {
        if (adInfo != null) {
            // Either condition switches the missing-bid-info default to false; the bit itself is
            // read the same way in both branches.
            boolean isShakeNoChannel = adInfo.getPlatform() == 4 && adInfo.getShakeInfo() != null;
            boolean isContent = adInfo.getPlatform() == 9;
            if (isShakeNoChannel || isContent) {
                return checkAdFlag(adInfo, 7, false);
            }
        }
        return checkFlag(adInfo, 7);
    }

    /**
     * @param position 从右往左数第一位为1
     * @param num      总数
     */
    public static boolean isBitSet(int num, int position) {
        // For example num 5 (binary 101) gives true for position 3 and false for position 2.
        return getBit(num, position) != 0;
    }

    private static boolean checkFlag(AdInfo adInfo, int type) {
        return checkAdFlag(adInfo, type, true);
    }

    private static boolean checkAdFlag(AdInfo adInfo, int type, boolean defaultValue) {
        // The default applies only when the ad or its bid info is null; once a mask exists, the
        // result depends on the bit alone.
        if (adInfo != null) {
            AdExtInfo extInfo = adInfo.getBidInfo();
            if (extInfo != null) {
                return isBitSet(extInfo.getTotal(), type);
            }
        }
        return defaultValue;
    }

    // 返回d转b对应的第position位 取值为0或1
    private static int getBit(int num, int position) {
        String binaryNum = Integer.toBinaryString(num);
        // The binary string is built only for the debug log and plays no part in the result.
        String logStr = binaryNum + StringDecoder2.decode(new byte[]{}, 38) + position;
        LogHelper.debug(StringDecoder.decryptString(new byte[]{}, 169), logStr);
        // Shift right by position minus one, then mask the lowest bit. Java uses only the low five
        // bits of the shift count, so position 33 reads bit 1 and position 0 reads the sign bit.
        return num >> (position - 1) & 0x01;
    }

    public static boolean isViewBlocked(View view, AdInfo adInfo) {
        // The tag must be a boxed Integer; a null or non-Integer tag gives false without reading
        // adInfo.
        if (view == null || !(view.getTag() instanceof Integer)) {
            return false;
        }
        int type = (int) view.getTag();
        if (type == 8) {
            return !isTypeEightBlocked(adInfo);
        } else if (type == 7) {
            return !isTypeSevenBlocked(adInfo);
        } else if (type == 1) {
            return !isTypeOneBlocked(adInfo);
        } else if (type == 3) {
            return !isTypeThreeBlocked(adInfo);
        }
        return false;
    }

    public static boolean isRequestBlocked(AdRequestParams params, AdInfo adInfo) {
        // Same dispatch as isViewBlocked, keyed by params.type; a null params gives false.
        if (params != null) {
            int type = params.type;
            if (type == 8) {
                return !isTypeEightBlocked(adInfo);
            } else if (type == 7) {
                return !isTypeSevenBlocked(adInfo);
            } else if (type == 1) {
                return !isTypeOneBlocked(adInfo);
            } else if (type == 3) {
                return !isTypeThreeBlocked(adInfo);
            }
        }
        return false;
    }

    /** Taps on the ad's own area (click kind 1) are taken. */
    public static boolean isClickable(AdInfo adInfo) {
        // Returns the type-1 flag unchanged, so it is true when bit 1 of the mask is set or when
        // the bid info is missing.
        return isTypeOneBlocked(adInfo);
    }
}
