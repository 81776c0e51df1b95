package com.vivo.sdkplugin.check;

import java.util.List;

/** Runs its steps in order; each passing step hands on to the next, the last to {@link #onPassed()}. */
public abstract class CheckContext {
    private final List<CheckStep> steps;
    /**
     * Index of the next step. A step that does not call proceed ends the chain, and onPassed is
     * never reached.
     */
    private int next;

    protected CheckContext(List<CheckStep> steps) {
        this.steps = steps;
    }

    public void start() {
        // Resetting lets the same context run its chain again.
        next = 0;
        proceed();
    }

    public void proceed() {
        if (next < steps.size()) {
            steps.get(next++).process(this);
        } else {
            onPassed();
        }
    }

    protected abstract void onPassed();
}
