package com.vivo.sdkplugin.check;

/** One step of a check chain; it calls {@link CheckContext#proceed()} when it passes. */
public interface CheckStep {
    /**
     * Call context.proceed() to pass; not calling it stops the chain.
     */
    void process(CheckContext context);
}
