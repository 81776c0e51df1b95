/*
 * Single-method callback that receives a result as a plain string.
 */
package app.listener;

public interface ResultCallback {
    void onResult(String message);
}
