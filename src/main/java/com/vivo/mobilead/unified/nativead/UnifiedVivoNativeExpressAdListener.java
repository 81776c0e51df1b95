/*
 * Events of one native-express ad; each passes the express view it concerns, except onAdFailed,
 * which carries only the error.
 */
package com.vivo.mobilead.unified.nativead;

import com.vivo.mobilead.unified.base.VivoAdError;

/** Results and events of a native-express ad. */
public interface UnifiedVivoNativeExpressAdListener {
    void onAdReady(VivoNativeExpressView expressView);

    void onAdFailed(VivoAdError error);

    void onAdShow(VivoNativeExpressView expressView);

    void onAdClick(VivoNativeExpressView expressView);

    void onAdClose(VivoNativeExpressView expressView);
}
