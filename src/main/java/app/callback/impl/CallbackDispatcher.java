/*
 * Implements the registrar service by passing each non-null result callback to the SDK manager's
 * addResultListener.
 */
package app.callback.impl;

import com.razerdp.annotations.modules.ServiceImpl;

import sdk.vivo.login.VivoSdkManager;
import sdk.callback.ResultCallback;
import app.analytics.spi.CallbackRegistrar;

@ServiceImpl
public class CallbackDispatcher implements CallbackRegistrar {

    @Override
    public void register(ResultCallback callback) {
        // A null callback is silently dropped, so nothing is registered.
        if (callback==null){
            return;
        }
        VivoSdkManager.getInstance().addResultListener(callback);
    }
}
