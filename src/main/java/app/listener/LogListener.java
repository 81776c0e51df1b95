/*
 * Callback pair for a status code with message and a detailed log entry.
 */
package app.listener;

public interface LogListener {

    void onStatus(int code, String tag, String message);

    void onDetail(String tag, int level, String message, String exceptionOrNull);

}
