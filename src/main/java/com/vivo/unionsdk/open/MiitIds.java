package com.vivo.unionsdk.open;

import android.content.Context;

/**
 * The device's identifier service (MIIT OAID) is not part of this program: no provider answers,
 * so the ids stay empty.
 */
public class MiitIds {
    /**
     * One shared instance, so every caller gets the same object.
     */
    private static final IdInfo ids = new IdInfo();

    public static IdInfo getDeviceAvalidIds(Context context) {
        return ids;
    }
}
