/*
 * Declares a two-method contract for receiving start and stop notifications.
 */
package app.callback;

public interface EventCallback {
    void onStart();
    void onStop();
}
