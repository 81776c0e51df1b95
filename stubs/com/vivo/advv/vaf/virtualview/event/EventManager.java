// Stand-in for the VirtualView template renderer (com.vivo.advv), which no registry serves. The renderer is not
// rebuilt: only the members the ad views call, holding their values; it parses and draws no template.
package com.vivo.advv.vaf.virtualview.event;

public class EventManager {

    /** A processor for one event type (0: click) of the templates' views: no template sends events here. */
    public void register(int type, IEventProcessor processor) {
    }
}
