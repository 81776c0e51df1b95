/*
 * Helpers for the ad SDK: one opens a link through SdkState, one builds a request parameter map,
 * and one passes a boolean flag to SdkState.setSdkInitialized. The parameter map gets its values
 * from SdkState's signer and ConfigManager.
 */
package com.vivo.mobilead.util;

import android.content.Context;
import android.text.TextUtils;

import com.vivo.mobilead.manager.ConfigManager;

import java.util.HashMap;
import java.util.Map;

import app.crypto.strings.StringDecoder;
import app.crypto.strings.StringDecoder2;
import app.state.SdkState;

public class AppUtils {

    public static void openLink(Context context, String url) {
        if (context != null && !TextUtils.isEmpty(url)) {
            SdkState.open(context, url);
        }
    }

    /**
     * Four keys always hold empty values, even for empty input. The remaining entries are added in
     * stages, and the map is returned as soon as one stage throws. So a token failure leaves out
     * the signature and str, and a signing failure leaves out str.
     */
    public static Map<String, String> buildParams(String str) {
        HashMap<String, String> map = new HashMap<>();
        map.put(StringDecoder2.decode(new byte[]{}, 176), "");
        map.put(StringDecoder.decode(new byte[]{}, 114), "");
        map.put(StringDecoder.decode(new byte[]{}, 105), "");
        map.put(StringDecoder.decode(new byte[]{}, 76), "");
        if (TextUtils.isEmpty(str)) {
            return map;
        }
        String tokenKey = StringDecoder2.decode(new byte[]{}, 178);
        try {
            map.put(tokenKey, SdkState.getSigner().getToken(null));
        } catch (Exception ignored) {
            return map;
        }
        String signKey = StringDecoder2.decode(new byte[]{}, 252);
        try {
            // If getSign throws, the put on the next line never runs, so str is only present when
            // a signature was stored.
            map.put(signKey, SdkState.getSigner().getSign(str));
            map.put(StringDecoder2.decode(new byte[]{}, 114), str);
        } catch (Exception ignored) {
            return map;
        }
        String configKey = StringDecoder.decode(new byte[]{}, 145);
        try {
            // The config value is added on a best-effort basis; a failure here still returns the
            // token and signature.
            map.put(configKey, ConfigManager.getInstance().getValue());
        } catch (Exception ignored) {
        }
        return map;
    }

    public static void setDebugEnabled(boolean debug) {
        SdkState.setSdkInitialized(debug);
    }
}
