/*
 * Reports through isValid whether an ad object is valid; several ad interfaces extend it.
 */
package ad.api;

public interface Validatable {
    boolean isValid();
}
