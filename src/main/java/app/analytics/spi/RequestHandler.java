/*
 * Declares request control calls where handleState takes a SystemPropChecker, setUrl a string, and
 * getCode alone returns a value.
 */
package app.analytics.spi;

import app.sdk.core.plugin.analytics.listeners.SystemPropChecker;

/** Handles request state and retries. */
public interface RequestHandler {
    void handleState(SystemPropChecker listener);
    void retry();
    void init();
    void cancelRequest();
    void setUrl(String url);
    int getCode();
}
