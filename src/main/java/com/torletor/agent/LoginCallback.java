package com.torletor.agent;

import java.util.HashMap;

import app.listener.ConfigListener;
import app.listener.ServiceStub;

public class LoginCallback implements ConfigListener
{
    public final LoginRunnable parent;

    public LoginCallback(LoginRunnable runnable) {
        parent = runnable;
    }

    @Override
    public void onResult(ServiceStub serviceStub) {
        serviceStub.applyParams(new HashMap<>());
        throw null;
    }
}
