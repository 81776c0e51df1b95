// Stand-in for the VirtualView template renderer (com.vivo.advv), which no registry serves. The renderer is not
// rebuilt: only the members the ad views call, holding their values; it parses and draws no template.
package com.vivo.advv.vaf.virtualview.loader;

import java.util.HashMap;
import java.util.Map;

public class StringLoader {

    private final Map<String, Integer> ids = new HashMap<>();

    /** The id of an attribute name: its hash, kept when {@code add} is set. */
    public int getStringId(String value, boolean add) {
        Integer id = ids.get(value);
        if (id != null) {
            return id;
        }
        int hash = value == null ? 0 : value.hashCode();
        if (add) {
            ids.put(value, hash);
        }
        return hash;
    }
}
