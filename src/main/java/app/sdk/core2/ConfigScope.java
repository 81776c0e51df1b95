package app.sdk.core2;

/** The part of the start whose config state {@link SdkManager.EventListener}s hear about. */
public enum ConfigScope {
    CORE,
    MAIN
}
