/*
 * Declares static native entry points and passes responses to one static Java listener. The native
 * methods take names, counts, floats and string fields. dispatchResponse forwards a command code,
 * key and value to whichever listener setListener stored last. When no listener is set, it logs an
 * error instead.
 */
package com.belviren;

import android.util.Log;

import app.crypto.strings.StringDecoder2;

public class NativeBridge {

    /**
     * One shared slot: each setListener call replaces the previous listener, and storing null
     * turns dispatch off.
     */
    private static ResponseListener listener;

    public static native void rZiuuLEbiXKiNNW(String name);

    public static native void ItkAqAenBmouS(String name, int count, float value);

    public static native void jdlMlH(String name, float value);
    public static native void EoNcKOQGF(String name, int count, float value);

    public static native void SucvnwyWEjOclPz(String name, String type, float value);
    public static native void TRSdCsWSJAjWZh(String name, String type, float value);

    public static native void UPGWcB(String name, int count, float value);



    public static native void gFRDMcBuWlvgRe();
    public static native void JkIoco();

    public static native void ZJOdojDJxHYOEIbZ();
    public static native void mZEyEXr();



    public static native void eCrLtE(String name);

    public static native void NAjysURQDGYhlcns(int code, String name, int count);
    public static native void ZAUkzqvwKxJ(int code);
    public static native void djffwONwDALLtAIDt();


    public static native void UodEF();

    public static native void RZKxMTBmNnQpOITOH(String key, String name, String type, float value, String label, String source, String extra);
    public static native void DitbBTfuGhPbrz(String key, String name, String type, String value);
    public static native void pWFMd(String key, String name, String type, String value);

    public static native void gJHKdvDZwUexPJSQ(String key, String value);

    /**
     * If a response arrives before any listener is set, or after null was set, it is dropped after
     * the error log; nothing is queued to be delivered later.
     */
    public static void dispatchResponse(int cmd, String key, String value) {
        if (listener != null) listener.onResponse(cmd, key, value);
        else Log.e(StringDecoder2.decode(new byte[]{}, 68), StringDecoder2.decode(new byte[]{}, 139));
    }

    public static void setListener(ResponseListener listener) {
        NativeBridge.listener = listener;
    }

    /**
     * Receives the command code, key and value exactly as dispatchResponse was given them.
     */
    public interface ResponseListener {
        void onResponse(int cmd, String key, String value);
    }

}
