/*
 * Declares session calls where getState alone returns a value, an int, and bindState takes a
 * SystemPropChecker.
 */
package app.analytics.spi;

import app.sdk.core.plugin.analytics.listeners.SystemPropChecker;

/** Controller over a session lifecycle. */
public interface SessionController {
    void close();
    int getState();
    void init();
    void bindState(SystemPropChecker listener);
    void pause();
    void setToken(String token);
}
