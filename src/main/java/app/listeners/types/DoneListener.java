/*
 * Declares a callback with one method, onFinish, taking no arguments.
 */
package app.listeners.types;

public interface DoneListener {
    void onFinish();
}
