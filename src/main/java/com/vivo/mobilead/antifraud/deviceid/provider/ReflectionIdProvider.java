/*
 * Obtains a device identifier by loading a class named by a decoded string. It creates an instance
 * with the no-argument constructor and invokes a decoded method that takes a Context and returns a
 * String. Any failure, such as a missing class or method, yields an empty string.
 */
package com.vivo.mobilead.antifraud.deviceid.provider;

import android.content.Context;

import app.crypto.strings.StringDecoder;
import app.crypto.strings.StringDecoder2;

public final class ReflectionIdProvider extends DeviceIdProvider {
    private Context context;

    public ReflectionIdProvider(Context context) {
        this.context = context;
    }

    @Override
    public final String getDeviceId() {
        String deviceId = "";
        try {
            Class<?> clsIdentify = Class.forName(StringDecoder.decryptString(new byte[]{}, 47));
            Object identify = clsIdentify.newInstance();
            deviceId = (String) clsIdentify.getMethod(StringDecoder2.decode(new byte[]{}, 237), Context.class).invoke(identify, context);

        } catch (Exception ignored) {
        }
        return deviceId;
    }
}
