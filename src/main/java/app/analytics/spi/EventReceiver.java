/*
 * Declares five void callbacks taking an int code, a code with message, a string, or nothing.
 */
package app.analytics.spi;

/** Receives core events. */
public interface EventReceiver {
    void onCode(int code);
    void init();
    void onMessage(int code, String message);
    void onData(String data);
    void onDone();
}
