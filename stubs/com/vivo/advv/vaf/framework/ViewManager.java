// Stand-in for the VirtualView template renderer (com.vivo.advv), which no registry serves. The renderer is not
// rebuilt: only the members the ad views call, holding their values; it parses and draws no template.
package com.vivo.advv.vaf.framework;

import com.vivo.advv.Utils;

public class ViewManager {

    /** A template length in the renderer's unit, in pixels (taken as dp here). */
    public int rp2px(double value) {
        return Utils.dp2px(value);
    }
}
