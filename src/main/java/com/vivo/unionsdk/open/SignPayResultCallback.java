/*
 * Receives a sign-pay request's result code and message.
 */
package com.vivo.unionsdk.open;

public interface SignPayResultCallback {
    void onSignPayResult(int resultCode, String message);
}
