/*
 * Supplies class names for the ad library's activities and download service, letting names set in
 * SdkState override the activity defaults.
 */
package ad.config;

import android.text.TextUtils;

import com.qq.e.ads.ADActivity;
import com.qq.e.ads.LandscapeADActivity;
import com.qq.e.ads.PortraitADActivity;
import com.qq.e.comm.DownloadService;

import app.state.SdkState;

public class AdComponentNames {
    /**
     * Fixed at class load from the library classes; the download service name has no override.
     */
    public static final String downloadServiceName = DownloadService.class.getName();
    public static final String adActivityName = ADActivity.class.getName();
    public static final String portraitActivityName = PortraitADActivity.class.getName();
    public static final String landscapeActivityName = LandscapeADActivity.class.getName();

    public static String getFallbackName() {
        return "";
    }

    // A name set in SdkState takes precedence over the default class name.
    public static String getAdActivityName() {
        String name = SdkState.getAdActivity();
        // TextUtils.isEmpty treats null and the empty string alike, so an unset or blank override
        // falls back to the default.
        if (!TextUtils.isEmpty(name)) return name;
        return adActivityName;
    }

    public static String getPortraitActivityName() {
        // Same fallback as the ad activity name, read from the portrait override.
        String name = SdkState.getPortraitActivity();
        if (!TextUtils.isEmpty(name)) return name;
        return portraitActivityName;
    }

    public static String getDownloadServiceName() {
        return downloadServiceName;
    }

    public static String getLandscapeActivityName() {
        String name = SdkState.getLandscapeActivity();
        if (!TextUtils.isEmpty(name)) return name;
        return landscapeActivityName;
    }

}
