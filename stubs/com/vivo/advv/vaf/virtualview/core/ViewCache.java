// Stand-in for the VirtualView template renderer (com.vivo.advv), which no registry serves. The renderer is not
// rebuilt: only the members the ad views call, holding their values; it parses and draws no template.
package com.vivo.advv.vaf.virtualview.core;

public class ViewCache {

    /** An attribute whose value is an expression, to be filled from data: no renderer fills it here. */
    public void put(ViewBase view, int key, String value, int type) {
    }
}
