/*
 * Declares an interface with no methods, so any class can implement it.
 */
package app.listeners.types;

public interface Disposable {
}
