package com.vivo.sdkplugin.pay;

import com.vivo.unionsdk.open.VivoPayInfo;

/** Told the pay order that the service app hands back; null when there is none. */
public interface PayInfoCallback {
    /**
     * payInfo may be null, so check it before use.
     */
    void onPayInfo(VivoPayInfo payInfo);
}
