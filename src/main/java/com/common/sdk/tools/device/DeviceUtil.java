package com.common.sdk.tools.device;

import android.content.Context;
import android.util.Pair;

import app.ui.widget.ViewUtils;
import app.util.IntPair;

/** The device's screen size in pixels, as width and height. */
public final class DeviceUtil {
    private DeviceUtil() {
    }

    public static IntPair getScreenSize(Context context) {
        Pair<Integer, Integer> size = ViewUtils.getScreenSize(context);
        // first is the width and second is the height, copied into IntPair.
        return new IntPair(size.first, size.second);
    }
}
