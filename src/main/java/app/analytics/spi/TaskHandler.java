/*
 * Declares void task calls: attach takes an Observable, start and pause take a task id string, and
 * error reporting takes a message.
 */
package app.analytics.spi;

import app.listeners.types.Observable;

/** Handles task lifecycle. */
public interface TaskHandler {
    void attach(Observable observable);
    void cancel();
    void init();
    void dispatch();
    void flush();
    void onStart(String taskId);
    void onPause(String taskId);
    void onError(String message);
}
