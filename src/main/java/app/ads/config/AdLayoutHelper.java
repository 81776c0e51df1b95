package app.ads.config;

import android.text.TextUtils;
import android.view.View;
import android.view.ViewTreeObserver;

import sdk.ads.core.base.AdSdk;
import sdk.ads.common.support.util.TextHelper;
import sdk.ads.common.support.util.PrefsHelper;
import sdk.ads.common.support.display.DisplayHelper;
import app.crypto.strings.StringDecoder;

public class AdLayoutHelper {
    public static String primaryType = "";
    public static String secondaryType = "";
    public static int adWidth = 320;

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
                view.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                AdLayoutHelper.adWidth = DisplayHelper.pxToDp(AdSdk.getInstance().getContext(), view.getWidth());
                PrefsHelper.putInt(StringDecoder.decode(new byte[0], 4), StringDecoder.decode(new byte[0], 170), AdLayoutHelper.adWidth);
            }
        });
    }
}
