package sdk.core.base.service.config;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Window;

import app.sdk.core2.SdkManager;

/**
 * The program's settings, read from the meta-data of the manifest's application element.
 */
public final class SdkConfig {
    /**
     * Holds no state: every read goes to the package manager again.
     */
    private static final SdkConfig INSTANCE = new SdkConfig();

    public static SdkConfig getInstance() {
        return INSTANCE;
    }

    public String getConfigValue(String key) {
        Context context = SdkManager.getInstance().getContext();
        try {
            // SdkManager's context must be set before the first read, since it is used without a
            // check.
            Bundle metaData = context.getPackageManager()
                    .getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA).metaData;
            Object value = metaData == null ? null : metaData.get(key);
            // Any meta-data type becomes its text: an integer 3 gives "3" and a boolean gives
            // "true". A missing key gives "".
            return value == null ? "" : String.valueOf(value);
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }

    private int getIntValue(String key, int defaultValue) {
        String value = getConfigValue(key);
        try {
            // Blanks around the number are allowed: " 2 " gives 2, while "2.5" or "abc" gives the
            // default.
            return TextUtils.isEmpty(value) ? defaultValue : Integer.parseInt(value.trim());
        } catch (NumberFormatException e) {
            return defaultValue;
        }
    }

    /** Address of the protocol shown beside the user agreement and privacy policy; empty when there is none. */
    public String getExtraProtocol() {
        return getConfigValue("sdk.extra_protocol");
    }

    /** The company types whose labels the privacy dialog shows. */
    public String[] getSupportedTypes() {
        String value = getConfigValue("sdk.supported_types");
        // Items are not trimmed: "a, b" gives "a" and " b". Trailing empty items are dropped by
        // split.
        return TextUtils.isEmpty(value) ? new String[0] : value.split(",");
    }

    /** Age-rating icon: 0 none, 1–3 the icon to show. */
    public int getAgeTipsMode() {
        return getIntValue("sdk.age_tips_mode", 0);
    }

    public String getAgeTipsUrl(Context context, int mode) {
        // One setting per mode: mode 2 reads sdk.age_tips_url.2.
        return getConfigValue("sdk.age_tips_url." + mode);
    }

    public int getOrientation() {
        // Defaults to UNSPECIFIED (-1), which leaves the orientation to the system.
        return getIntValue("sdk.orientation", ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);
    }

    /** Prepares an activity of the program before its content is set: no title bar. */
    public void initActivity(Activity activity) {
        // Must run before setContentView, because requestWindowFeature throws once content exists.
        activity.requestWindowFeature(Window.FEATURE_NO_TITLE);
    }

    public void openUrl(Context context, String url) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        if (!(context instanceof Activity)) {
            // A context that isn't an activity can only start an activity in a new task.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            // no browser on the device
        }
    }
}
