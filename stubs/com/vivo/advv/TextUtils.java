// Stand-in for the VirtualView template renderer (com.vivo.advv), which no registry serves. The renderer is not
// rebuilt: only the members the ad views call, holding their values; it parses and draws no template.
package com.vivo.advv;

public class TextUtils {

    public static boolean isEmpty(CharSequence text) {
        return text == null || text.length() == 0;
    }
}
