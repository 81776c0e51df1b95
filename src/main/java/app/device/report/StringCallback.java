/*
 * Callback that receives one string message.
 */
package app.device.report;

public interface StringCallback {
    void onMessage(String message);
}
