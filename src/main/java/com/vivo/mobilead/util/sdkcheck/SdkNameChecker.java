/*
 * Returns whether the name from StringDecoder3.getSdkName equals a decoded constant string; a null
 * name gives false.
 */
package com.vivo.mobilead.util.sdkcheck;

import app.sdk.info.StringDecoder3;
import app.crypto.strings.StringDecoder2;

public class SdkNameChecker {

    public static boolean check() {
        String sdkName = StringDecoder3.getSdkName();
        return StringDecoder2.decode(new byte[]{}, 248).equals(sdkName);
    }
}
