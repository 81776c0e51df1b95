/*
 * Static helpers for the ad's virtual-view styles: parsing a four-value bounds string into an
 * AdSizeInfo, converting framework units to pixels, reading one field from a view's JSON action
 * parameter, and sizing native express ads. getScaleRatio builds on getMinSizes: it takes the
 * requested width, clamps it between the style's minimum width and a screen dimension in dp, and
 * returns its share of that dimension. parseBounds uses toPixels for one of its three unit forms.
 */
package com.vivo.mobilead.unified.base.view.style;

import android.content.Context;
import android.text.TextUtils;

import com.vivo.ad.model.AdSizeInfo;
import com.vivo.advv.Utils;
import com.vivo.advv.vaf.framework.VafContext;
import com.vivo.advv.vaf.framework.ViewManager;
import com.vivo.advv.vaf.virtualview.core.ViewBase;
import com.vivo.advv.vaf.virtualview.util.VVLog;
import com.vivo.ic.jsonparser.JsonParserUtil;
import com.vivo.mobilead.unified.base.AdParams;
import com.vivo.mobilead.util.AppRuntime;
import com.vivo.mobilead.util.DisplayUtils;

import app.crypto.strings.StringDecoder;
import app.crypto.strings.StringDecoder2;

import org.json.JSONObject;

public final class ViewStyleUtils {
    /**
     * Returns null for null input, a value without the expected opening and closing markers, a
     * part count other than four, or any part that fails to parse.
     */
    public static AdSizeInfo parseBounds(VafContext vafContext, String value) {
        if (value != null) {
            value = value.trim();
            if (value.startsWith(StringDecoder.decryptString(new byte[]{}, 28)) &&
                    value.endsWith(StringDecoder2.decode(new byte[]{}, 113))) {
                // Drops exactly one character from each end, then splits the inner text into
                // parts.
                value = value.substring(1, value.length() - 1);
                String[] bounds = value.split(StringDecoder2.decode(new byte[]{}, 4));
                if (bounds.length == 4) {
                    // Counts the parts parsed before any failure. The empty catch leaves it below
                    // four, which gives the null result below.
                    int success = 0;
                    float[] bound = new float[bounds.length];

                    try {
                        for (int i = 0; i < bounds.length; ++i) {
                            // Each part picks its unit by suffix. The suffix from decryptString
                            // for 115 means a raw pixel number, the suffix from decode for 8 goes
                            // through toPixels, and a bare number is treated as dp via
                            // Utils.dp2px. The suffix is cut off by its length before parsing.
                            if (bounds[i].endsWith(StringDecoder.decryptString(new byte[]{}, 115))) {
                                bound[i] = Float.parseFloat(bounds[i].substring(0, bounds[i].length() - StringDecoder.decryptString(new byte[]{}, 115).length()));
                            } else if (bounds[i].endsWith(StringDecoder2.decode(new byte[]{}, 8))) {
                                bound[i] = (float) toPixels(vafContext, Float.parseFloat(bounds[i].substring(0, bounds[i].length() - StringDecoder2.decode(new byte[]{}, 8).length())));
                            } else {
                                bound[i] = Utils.dp2px(Float.parseFloat(bounds[i]));
                            }

                            ++success;
                        }
                    } catch (Exception e) {
                    }

                    // Parts map in order to width, height, left margin and top margin. For
                    // example, if the third part fails to parse, success stops at 2 and null is
                    // returned.
                    if (success == bounds.length) {
                        AdSizeInfo adSizeInfo = new AdSizeInfo();
                        adSizeInfo.setWidth(bound[0]);
                        adSizeInfo.setHeight(bound[1]);
                        adSizeInfo.setMarginLeft(bound[2]);
                        adSizeInfo.setMarginTop(bound[3]);
                        return adSizeInfo;
                    } else {
                        return null;
                    }
                } else {
                    // A wrong part count is only logged, then falls through to the null return.
                    VVLog.e(StringDecoder2.decode(new byte[]{}, 166), StringDecoder.decryptString(new byte[]{}, 217) + bounds.length);
                }
            } else {
                VVLog.e(StringDecoder.decryptString(new byte[]{}, 217), StringDecoder.decryptString(new byte[]{}, 53));
            }
        }
        return null;
    }

    /**
     * Uses the ViewManager's rp2px when both a context and a manager exist. Otherwise the value is
     * cast, truncating toward zero, so 12.7 becomes 12 and -3.9 becomes -3.
     */
    public static int toPixels(VafContext context, double value) {
        if (context != null) {
            ViewManager vm = context.getViewManager();
            return vm != null ? vm.rp2px(value) : (int) value;
        } else {
            return (int) value;
        }
    }

    public static String getActionParamValue(ViewBase view) {
        if (view == null) {
            return "";
        } else {
            String json = view.getActionParam();
            // Returns the empty string for a null view, an empty action parameter, or text that is
            // not a valid JSON object. Otherwise it returns the string JsonParserUtil reads under
            // the key from decode for 240.
            if (!TextUtils.isEmpty(json) && !com.vivo.advv.TextUtils.isEmpty(json)) {
                try {
                    JSONObject jsonObject = new JSONObject(json);
                    return JsonParserUtil.getString(StringDecoder2.decode(new byte[]{}, 240), jsonObject);
                } catch (Exception e) {
                    return "";
                }
            } else {
                return "";
            }
        }
    }

    /**
     * 根据提供的样式获取对应的尺寸,约束广告内容的尺寸不能小于最小值
     */
    public static int[] getMinSizes(int style) {
        // Each pair is minimum width, then height. Styles 5 and 6 and any unlisted style share the
        // default 240 by 210, and style 7 is the only one narrower than it is tall.
        int[] sizes = new int[]{240, 210};
        switch (style) {
            case 1:
                sizes = new int[]{240, 173};
                break;
            case 2:
                sizes = new int[]{240, 125};
                break;
            case 3:
                sizes = new int[]{240, 100};
                break;
            case 4:
                sizes = new int[]{240, 100};
                break;
            case 5:
                sizes = new int[]{240, 210};
                break;
            case 6:
                sizes = new int[]{240, 210};
                break;
            case 7:
                sizes = new int[]{131, 292};
                break;
            default:
                break;
        }

        return sizes;
    }
    public static float getScaleRatio(AdParams adParams, Context context, int style) {
        float ratio = 1f;
        if (adParams != null && context != null) {
            // Reference size in dp, taken from AppRuntime.getScreenHeight; a zero result returns 1
            // and avoids dividing by zero.
            int screenWidth = DisplayUtils.px2dp(context, AppRuntime.getScreenHeight(context));
            if (screenWidth == 0) {
                return ratio;
            } else {
                int[] sizes = getMinSizes(style);
                // 360 applies when no native express width is set, which -1 signals.
                int viewWidth = 360;
                if (adParams != null && adParams.getNativeExpressWidth() != -1) {
                    viewWidth = adParams.getNativeExpressWidth();
                }
                // The screen cap is tested first, so the style minimum applies only to widths not
                // above the screen. If the screen is below the minimum, a small width is raised
                // past it and the ratio exceeds 1. With reference 400: an unset width gives
                // 360/400 = 0.9, width 200 with style 1 gives 240/400 = 0.6, and width 500 gives
                // 1.0.
                if (viewWidth > screenWidth) {
                    viewWidth = screenWidth;
                } else if (viewWidth < sizes[0]) {
                    viewWidth = sizes[0];
                }

                ratio = (float) viewWidth / (float) screenWidth;
                return ratio;
            }
        } else {
            return ratio;
        }
    }
}
