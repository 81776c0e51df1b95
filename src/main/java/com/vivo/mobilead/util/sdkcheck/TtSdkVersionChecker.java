/*
 * Returns whether the version from TTAdSdk's ad manager equals a decoded constant string; a null
 * version gives false.
 */
package com.vivo.mobilead.util.sdkcheck;

import com.bytedance.sdk.openadsdk.TTAdSdk;

import app.crypto.strings.StringDecoder2;

public class TtSdkVersionChecker {

    public static boolean isTtSdkVersion() {
        String sDKVersion = TTAdSdk.getAdManager().getSDKVersion();
        return StringDecoder2.decode(new byte[]{}, 8).equals(sDKVersion);
    }
}
