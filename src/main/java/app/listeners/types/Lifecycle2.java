/*
 * Declares a method-free interface that classes implement without adding any code.
 */
package app.listeners.types;

public interface Lifecycle2 {
}
