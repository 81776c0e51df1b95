// Stand-in for the VirtualView template renderer (com.vivo.advv), which no registry serves. The renderer is not
// rebuilt: only the members the ad views call, holding their values; it parses and draws no template.
package com.vivo.advv;

import android.content.res.Resources;

public class Utils {

    /** An expression value is written as ${...}. */
    public static boolean isEL(String value) {
        return value != null && value.startsWith("${") && value.endsWith("}");
    }

    public static int dp2px(double dp) {
        return (int) (dp * Resources.getSystem().getDisplayMetrics().density + 0.5);
    }
}
