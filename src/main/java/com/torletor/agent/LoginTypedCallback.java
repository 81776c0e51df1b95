/*
 * Receives a typed login result, fills a new map with applyParams and passes it to setUserInfo for
 * the parent's agentType, so the login answer becomes the agent's stored user info.
 */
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
        HashMap<String, String> params = new HashMap<>();
        serviceStub.applyParams(params);
        // the answer is handed to the agent as its user info
        parent.manager.setUserInfo(parent.agentType, params);
    }
}
