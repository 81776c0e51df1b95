package app.analytics.spi;

import app.listeners.types.FinishListener;

/** Reward callbacks wired into the activity chain. */
public interface RewardListener extends ActivityLifecycleHooks {
    /**
     * Implementers must also provide every ActivityLifecycleHooks method.
     */
    void onReward(FinishListener listener);
}
