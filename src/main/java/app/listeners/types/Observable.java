/*
 * Declares an interface without methods; implementing it adds no obligations.
 */
package app.listeners.types;

public interface Observable {
}
