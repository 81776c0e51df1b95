package com.vivo.unionsdk.pkg;

/** A declared component (or resource) by its name. */
public class ComponentInfo {
    /**
     * Null when the element has no android:name attribute.
     */
    private final String name;

    public ComponentInfo(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }
}
