/*
 * Declares a callback, onPositionChanged, that receives an int id and returns nothing.
 */
package app.listeners.types;

public interface PositionListener {
    void onPositionChanged(int id);
}
