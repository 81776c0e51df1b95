/*
 * Declares an empty interface, so implementers provide no methods at all.
 */
package app.listeners.types;

public interface Refreshable {
}
