/*
 * Matches the task handler contract member for member, except that attach takes a Loadable; start
 * and pause take an id string.
 */
package app.analytics.spi;

import app.listeners.types.Loadable;

/** Runs tasks with attachment lifecycle. */
public interface TaskRunner {
    void attach(Loadable loadable);
    void cancel();
    void init();
    void dispatch();
    void flush();
    void onStart(String id);
    void onPause(String id);
    void onError(String message);
}
