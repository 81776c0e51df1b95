package com.vivo.unionsdk.open;

/** Device identifiers (OAID/VAID) as the device's identifier service hands them out. */
public class IdInfo {
    /**
     * Protected so subclasses can fill it. Otherwise it stays null.
     */
    protected String vaid;

    public String getVaid() {
        return vaid;
    }
}
