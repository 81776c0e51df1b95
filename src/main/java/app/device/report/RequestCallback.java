/*
 * Callback taking a result code, message, token and data map.
 */
package app.device.report;

import java.util.HashMap;

public interface RequestCallback {
    void onResult(int code, String message, String token, HashMap<String, Object> data);
}
