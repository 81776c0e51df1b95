package com.vivo.unionsdk.pkg;

import android.content.Context;

import com.vivo.unionsdk.client.BaseSdkClient;
import com.vivo.unionsdk.open.shared.ISdkClient;
import com.vivo.unionsdk.utils.LOG;
import com.vivo.unionsdk.utils.ThreadUtils;

import java.lang.reflect.Method;

/** Checks that the SDK is built and declared the way the clients need it. */
public class ClientVerifier {

    /** Every call of the public API needs a method of the built-in client behind it. */
    public static void verifyInterfaces() {
        // getMethods also lists the public methods the interface inherits from its
        // superinterfaces.
        for (Method method : ISdkClient.class.getMethods()) {
            try {
                // Matched by name and parameter types only; a different return type still counts
                // as present.
                BaseSdkClient.class.getMethod(method.getName(), method.getParameterTypes());
            } catch (NoSuchMethodException e) {
                // A gap is only logged; the check never throws and never stops the SDK.
                LOG.e("ClientVerifier", "missing: " + method.getName());
            }
        }
    }

    /** Compares the game's manifest with the SDK's snapshot of its declarations, off the main thread. */
    public static void startDynamicCheck(Context context) {
        // Returns at once; the result of the check is not passed back to the caller.
        ThreadUtils.runOnWorkerThread(new ManifestVerifyTask(context));
    }
}
