package com.torletor.agent;

import java.util.HashMap;

import app.listener.ConfigListener;
import app.listener.ServiceStub;

public class UpdateUserInfoCallback implements ConfigListener
{
    public final UpdateUserInfoRunnable parent;

    public UpdateUserInfoCallback(UpdateUserInfoRunnable runnable) {
        parent = runnable;
    }

    @Override
    public void onResult(ServiceStub serviceStub) {
        serviceStub.applyParams(new HashMap<>());
        throw null;
    }
}
