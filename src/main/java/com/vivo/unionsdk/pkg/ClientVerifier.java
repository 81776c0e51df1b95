package com.vivo.unionsdk.pkg;

import android.content.ComponentName;
import android.content.Context;
import android.content.pm.PackageManager;

import com.vivo.unionsdk.client.BaseSdkClient;
import com.vivo.unionsdk.open.shared.ISdkClient;
import com.vivo.unionsdk.ui.ActivityDelegate;
import com.vivo.unionsdk.utils.LOG;

import java.lang.reflect.Method;

/** Checks that the SDK is built and declared the way the clients need it. */
public class ClientVerifier {

    /** Every call of the public API needs a method of the built-in client behind it. */
    public static void verifyInterfaces() {
        for (Method method : ISdkClient.class.getMethods()) {
            try {
                BaseSdkClient.class.getMethod(method.getName(), method.getParameterTypes());
            } catch (NoSuchMethodException e) {
                LOG.e("ClientVerifier", "missing: " + method.getName());
            }
        }
    }

    /** The SDK's pages need their host activity declared in the game's manifest. */
    public static void startDynamicCheck(Context context) {
        try {
            context.getPackageManager().getActivityInfo(new ComponentName(context, ActivityDelegate.HostActivity.class), 0);
        } catch (PackageManager.NameNotFoundException e) {
            LOG.e("ClientVerifier", "host activity not declared in the manifest");
        }
    }
}
