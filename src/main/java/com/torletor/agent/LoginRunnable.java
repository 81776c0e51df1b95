/*
 * Run on the UI handler, this logs in with the agent whose type is agentType and does nothing when
 * there is none; LoginCallback passes the login result to manager.setUserInfo.
 */
package com.torletor.agent;

import com.torletor.base.SocialPlatform;

public class LoginRunnable implements Runnable {
    public final AgentManager manager;
    public final int agentType;

    public LoginRunnable(AgentManager manager, int agentType) {
        this.manager = manager;
        this.agentType = agentType;
    }

    @Override
    public void run() {
        SocialPlatform agent = AgentManager.getInstance().getAgent(this.agentType);
        if (agent != null) {
            agent.login(new LoginCallback(this));
        }
    }
}
