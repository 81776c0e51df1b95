/*
 * Stand-in for the device-fingerprint SDK's SMSDK (outside code, absent): only its decoder xx6(value, key) is
 * called, on ids that SDK itself wrote to prefs and files. That SDK is not here, so nothing it encoded can be read:
 * the decoder yields no id.
 */
package com.vivo.mobilead.antifraud.dfp;

public final class SMSDK {
    private SMSDK() {
    }

    public static String xx6(String encoded, String key) {
        return "";
    }
}
