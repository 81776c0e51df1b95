package com.torletor.agent;

import java.util.HashMap;

import app.listener.ConfigListener;
import app.listener.ServiceStub;

public class LoginTypedCallback implements ConfigListener
{
    public final LoginTypedRunnable parent;

    public LoginTypedCallback(LoginTypedRunnable runnable) {
        parent = runnable;
    }

    @Override
    public void onResult(ServiceStub serviceStub) {
        serviceStub.applyParams(new HashMap<>());
        throw null;
    }
}
