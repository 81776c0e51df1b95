/*
 * Declares an empty interface that has no methods to implement.
 */
package app.listeners.types;

public interface Loadable {
}
