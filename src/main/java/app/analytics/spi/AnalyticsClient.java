/*
 * Declares a client whose calls return plain results: booleans from isReady, validate and
 * isAllowed, an int from compare, and a JSONObject built for an id with a force flag. Sending
 * takes a PositionListener plus code, message and topic.
 */
package app.analytics.spi;

import org.json.JSONObject;

import app.listeners.types.PositionListener;

/** Analytics client contract. */
public interface AnalyticsClient {
    boolean isReady();
    void logError(int code, String message);
    boolean validate(boolean isStart, String event1, String event2);
    int compare(String id, String projectId);
    JSONObject buildPayload(String id, boolean force);
    void flush();
    boolean isAllowed(String base64);
    void send(PositionListener completion, int code, String message, String topic);
    void logEvent(int code, String event, String subEvent);
}
