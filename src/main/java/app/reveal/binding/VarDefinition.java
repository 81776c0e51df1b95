package app.reveal.binding;

import java.util.ArrayList;

import app.image.animation.RenderContext;

/**
 * One named scene variable: its text value, the type of the array that binds it, and the
 * listeners told of each change.
 */
public class VarDefinition {
    public RenderContext context;
    public String name;
    /**
     * Never null: setValue turns null into "", so setting null on an empty value is not a change.
     */
    public String value = "";
    public String type;
    public ArrayList<BindingValueListener> listeners = new ArrayList<>();

    public VarDefinition(RenderContext context, String name) {
        this.context = context;
        this.name = name;
    }

    public String getName() {
        return name;
    }

    public String getValue() {
        return value;
    }

    public void addListener(BindingValueListener listener) {
        // A listener added twice is still notified once per change.
        if (!listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    /** Listeners hear only real changes, with the old and the new value. */
    public void setValue(String newValue) {
        if (newValue == null) {
            newValue = "";
        }
        String old = value;
        if (old.equals(newValue)) {
            return;
        }
        value = newValue;
        // Iterates a copy, so a listener may add listeners during the callback; those added then
        // are not called this round.
        for (BindingValueListener l : new ArrayList<>(listeners)) {
            l.onValueSet(old, newValue);
        }
    }
}
