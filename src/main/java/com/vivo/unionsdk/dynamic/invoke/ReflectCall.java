/*
 * Holds a Method and its arguments so the call can be replayed later against whatever client
 * object is passed to invoke.
 */
package com.vivo.unionsdk.dynamic.invoke;

import com.vivo.unionsdk.init.UnionSdkManager;
import com.vivo.unionsdk.utils.LOG;

import java.lang.reflect.Method;

import app.crypto.strings.StringDecoder;
import app.crypto.strings.StringDecoder2;

public class ReflectCall {

    private Method method;
    private Object[] args;

    public ReflectCall(Method method, Object[] args) {
        this.method = method;
        this.args = args;
    }

    public void invoke(Object client) {
        Throwable e = null;
        try {
            // Any throwable from the reflective call, including an InvocationTargetException
            // wrapping the method's own throw, is caught below; nothing reaches the caller.
            method.invoke(client, args);
            LOG.d(StringDecoder.decode(new byte[]{}, 167), StringDecoder.decode(new byte[]{}, 78) + method.getName());
            return;
        } catch (Throwable ex) {
            e = ex;
            String mName = StringDecoder2.decode(new byte[]{}, 110) + method.getName();
            LOG.d(StringDecoder.decode(new byte[]{}, 14), mName);
            String name = method.getName();
            // One method is excluded from crash reporting
            boolean skipCrashReport = StringDecoder.decode(new byte[]{}, 228).equals(name);
            if (!skipCrashReport) {
                UnionSdkManager.getInstance().getProxyClient().onCrash(e);
            }
        }
    }
}
