/*
 * Receives a generic result as code, message and data strings.
 */
package com.vivo.unionsdk.open;

public interface VivoCallback {
    void onCallbackResult(String code, String message, String data);
}
