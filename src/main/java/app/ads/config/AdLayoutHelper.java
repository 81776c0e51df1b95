/*
 * Holds process-wide ad layout settings in static fields: two type strings that incoming types are
 * matched against, and an ad width in dp. The width defaults to 320 until a view's first layout
 * pass replaces it and saves it through PrefsUtil.
 */
package app.ads.config;

import android.text.TextUtils;
import android.view.View;
import android.view.ViewTreeObserver;

import com.vivo.mobilead.util.DisplayUtils;

import app.sdk.core2.SdkManager;
import app.util.PrefsUtil;
import sdk.ads.common.support.util.TextHelper;
import app.crypto.strings.StringDecoder;

public class AdLayoutHelper {
    public static String primaryType = "";
    public static String secondaryType = "";
    public static int adWidth = 320;

    /**
     * Null or empty input returns false before any conversion; otherwise the match uses the
     * converted form, not the raw string.
     */
    public static boolean isSupportedType(final String s) {
        if (TextUtils.isEmpty(s)) {
            return false;
        }
        final String converted = TextHelper.convert(s);
        return primaryType.equals(converted) || secondaryType.equals(converted);
    }

    // Once the view has been laid out, converts its width and stores it.
    public static void updateWidthOnLayout(final View view) {
        view.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // Removing the listener first means only one layout pass runs this, so later
                // relayouts do not overwrite the stored width.
                view.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                AdLayoutHelper.adWidth = DisplayUtils.px2dp(SdkManager.getInstance().getContext(), view.getWidth());
                PrefsUtil.putInt2(StringDecoder.decode(new byte[0], 4), StringDecoder.decode(new byte[0], 170), AdLayoutHelper.adWidth);
            }
        });
    }
}
