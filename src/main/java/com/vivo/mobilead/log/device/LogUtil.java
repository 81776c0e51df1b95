/*
 * Gates debug logging: log does nothing unless the static enabled flag is true, which it is not by
 * default. Otherwise it swaps a null argument for fixed fallback text and forwards the string to
 * LogHelper.debug under a fixed tag.
 */
package com.vivo.mobilead.log.device;

import app.log.LogHelper;

import app.crypto.strings.StringDecoder2;

public final class LogUtil {

    private static boolean enabled;

    public static void log(Object info) {
        if (!enabled)
            return;

        if (info == null)
            info = StringDecoder2.decryptString(new byte[]{}, 197);

        info = info.toString();
        LogHelper.debug(StringDecoder2.decryptString(new byte[]{}, 91), (String) info);
    }
}
