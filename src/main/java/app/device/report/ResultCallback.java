package app.device.report;

/**
 * Receives a key-behaviour event: the name it was registered under and the event.
 */
public interface ResultCallback {
    void onCallBack(String name, String value);
}
