/*
 * Compares the version string reported by KsAdSDK with a decoded constant and returns whether they
 * are equal; a null version gives false.
 */
package com.vivo.mobilead.util.sdkcheck;

import com.kwad.sdk.api.KsAdSDK;

import app.crypto.strings.StringDecoder2;

public class KsSdkVersionChecker {

    public static boolean isKsSdkVersion() {
        String sdkVersion = KsAdSDK.getSDKVersion();
        return StringDecoder2.decode(new byte[]{}, 72).equals(sdkVersion);
    }
}
