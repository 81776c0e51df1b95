/*
 * Declares an empty interface: implementing it requires no methods.
 */
package app.listeners.types;

public interface Bindable {
}
