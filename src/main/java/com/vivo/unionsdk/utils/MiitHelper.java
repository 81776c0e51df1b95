package com.vivo.unionsdk.utils;

/** Whether the SDK runs outside its maker's own devices. */
public class MiitHelper {

    public static boolean isOutward() {
        // The inverse of Helpers.isVivoMobile.
        return !Helpers.isVivoMobile();
    }
}
