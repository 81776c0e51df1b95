/*
 * Declares native entry points implemented in a loaded library, plus a single static
 * ResponseListener slot. setResponseListener stores the listener, and dispatchResponse passes each
 * (what, url, response) triple to whichever listener is set at that moment.
 */
package com.lanvorix;

import android.util.Log;

import app.crypto.strings.StringDecoder;
import app.crypto.strings.StringDecoder2;

public class NativeBridge {

    public static native void PKsFDXMdPZGK();
    public static native void CjmXTrbzHHqksSw(int i, int i2);

    public static native void PtnuJ();
    public static native void WVuNCplowjjjTE();

    public static native void JrcEtK(int i, int i2);

    public static native void AcjYlMVb(int i, float f);

    public static native void JkXFibFOVwLG(int i);

    public static native void UuSSUl(int i);

    public static native void SUTBNqHdEQxJnF(String str, String str2, String str3, String str4);

    public static native void fVOylrsgAriWeZrrkM();

    public static native void xxlCSI();

    /**
     * Shared across the whole process; each set replaces the last, and setting null makes
     * dispatchResponse fall back to logging.
     */
    private static ResponseListener responseListener;

    public interface ResponseListener {
        void onResponse(int what, String url, String response);
    }

    public static void setResponseListener(ResponseListener responseListener) {
        NativeBridge.responseListener = responseListener;
    }

    // Forwards a response to the registered listener, or logs an error if none is set.
    public static void dispatchResponse(int what, String url, String response) {
        // The listener is read without synchronisation, so a concurrent change decides which
        // branch runs.
        if (responseListener != null) {
            responseListener.onResponse(what, url, response);
        } else {
            Log.e(StringDecoder.decryptString(new byte[]{},229), StringDecoder2.decode(new byte[]{},229));
        }
    }
}
