// Stand-in for the VirtualView template renderer (com.vivo.advv), which no registry serves. The renderer is not
// rebuilt: only the members the ad views call, holding their values; it parses and draws no template.
package com.vivo.advv.vaf.virtualview.event;

import com.vivo.advv.vaf.virtualview.core.ViewBase;

public class EventData {

    public ViewBase mVB;

    public EventData(ViewBase viewBase) {
        this.mVB = viewBase;
    }
}
