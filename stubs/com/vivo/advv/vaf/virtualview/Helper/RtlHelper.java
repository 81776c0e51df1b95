// Stand-in for the VirtualView template renderer (com.vivo.advv), which no registry serves. The renderer is not
// rebuilt: only the members the ad views call, holding their values; it parses and draws no template.
package com.vivo.advv.vaf.virtualview.Helper;

import android.view.Gravity;

public class RtlHelper {

    /** Swaps left and right for a right-to-left layout. */
    public static int resolveRtlGravity(int gravity) {
        int horizontal = gravity & Gravity.HORIZONTAL_GRAVITY_MASK;
        if (horizontal == Gravity.LEFT) {
            return (gravity & ~Gravity.HORIZONTAL_GRAVITY_MASK) | Gravity.RIGHT;
        }
        if (horizontal == Gravity.RIGHT) {
            return (gravity & ~Gravity.HORIZONTAL_GRAVITY_MASK) | Gravity.LEFT;
        }
        return gravity;
    }
}
