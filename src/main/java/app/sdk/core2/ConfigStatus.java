package app.sdk.core2;

/** The state of a {@link ConfigScope}'s config. */
public enum ConfigStatus {
    READY
}
