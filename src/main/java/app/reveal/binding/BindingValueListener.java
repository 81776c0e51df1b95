/*
 * Callback interface that receives two strings when a binding value is set.
 */
package app.reveal.binding;

public interface BindingValueListener {
    void onValueSet(String originValue, String newValue);
}
