/*
 * Declares a callback whose single method onFinish takes nothing and returns nothing.
 */
package app.listeners.types;

public interface FinishListener {
    void onFinish();
}
