/*
 * A lazily created singleton that relays a boolean response to a single ResponseCallback.
 * setCallback replaces any earlier callback. notifyResponse calls it directly, so it throws
 * NullPointerException if no callback has been set.
 */
package app.cdkey;

import app.crypto.strings.StringDecoder;

public class ResponseManager {

    public static ResponseManager instance;
    public ResponseCallback callback;

    public ResponseManager() {
        StringDecoder.decryptString(new byte[]{}, 57);
        callback = null;
    }

    public static ResponseManager getInstance() {
        if (instance == null) {
            instance = new ResponseManager();
        }
        return instance;
    }

    public void setCallback(ResponseCallback callback) {
        this.callback = callback;
    }

    public void notifyResponse(boolean value) {
        callback.onResponse(value);
    }

    public interface ResponseCallback {
        void onResponse(boolean value);
    }
}
