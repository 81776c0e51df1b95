/*
 * Posted by AgentManager.login(int, int), this looks up the agent of agentType and, if one exists,
 * starts a login with authType; LoginTypedCallback stores the result as user info.
 */
package com.torletor.agent;

import com.torletor.base.SocialPlatform;

public class LoginTypedRunnable implements Runnable
{
    public final AgentManager manager;
    public final int agentType;
    public final int authType;

    public LoginTypedRunnable(AgentManager agentManager, int agentType, int authType) {
        super();
        this.manager = agentManager;
        this.agentType = agentType;
        this.authType = authType;
    }

    @Override
    public void run() {
        SocialPlatform agent = AgentManager.getInstance().getAgent(this.agentType);
        if (agent != null) {
            agent.login(this.authType, new LoginTypedCallback(this));
        }
    }
}
