/*
 * Declares an interface with no members for classes to implement.
 */
package app.listeners.types;

public interface Startable {
}
