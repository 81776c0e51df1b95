// Stand-in for the VirtualView template renderer (com.vivo.advv), which no registry serves. The renderer is not
// rebuilt: only the members the ad views call, holding their values; it parses and draws no template.
package com.vivo.advv.vaf.virtualview.loader;

public class StringLoader {

    /** The id of an attribute name: its hash. */
    public int getStringId(String value, boolean add) {
        return value == null ? 0 : value.hashCode();
    }
}
