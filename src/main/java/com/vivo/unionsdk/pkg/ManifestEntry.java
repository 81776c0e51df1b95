package com.vivo.unionsdk.pkg;

/** A meta-data entry: its name and expected value (empty: any value). */
public class ManifestEntry extends ComponentInfo {
    private final String value;

    public ManifestEntry(String name, String value) {
        super(name);
        // Null when the element has no android:value attribute.
        this.value = value;
    }

    public String getValue() {
        return value;
    }
}
