package com.vivo.mobilead.util;

import android.graphics.Color;

/** Colours given as text, like "#RRGGBB". */
public class ColorUtils {

    public static int parseColor(String color) {
        // Text that Color cannot parse throws; no default colour is given.
        return Color.parseColor(color);
    }
}
