/*
 * Posted by AgentManager.updateUserInfo(int, int), this refreshes user info from the agent of
 * agentType, does nothing when no such agent exists, and in both branches writes the result back
 * through setUserInfo.
 */
package com.torletor.agent;

import com.torletor.base.SocialPlatform;

public class UpdateUserInfoRunnable implements Runnable
{
    public final AgentManager manager;
    public final int agentType;
    public final int authType;

    public UpdateUserInfoRunnable(AgentManager agentManager, int agentType, int authType) {
        super();
        this.manager = agentManager;
        this.agentType = agentType;
        this.authType = authType;
    }

    @Override
    public void run() {
        SocialPlatform agent = AgentManager.getInstance().getAgent(this.agentType);
        if (agent != null) {
            // An authType of 0 selects the agent's untyped call; any other value, negative values
            // included, goes to the typed overload.
            if (this.authType == 0) {
                agent.updateUserInfo(new UpdateUserInfoCallback(this));
            } else {
                agent.updateUserInfo(new UpdateUserInfoTypedCallback(this), this.authType);
            }
        }
    }
}
