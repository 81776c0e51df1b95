/*
 * Single-method callback handing a ServiceStub result to its listener.
 */
package app.listener;

public interface ConfigListener {
    void onResult(ServiceStub result);
}
