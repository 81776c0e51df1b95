package sdk.callback;

/** Callback delivering a simple string result. */
public interface ResultCallback {
    /**
     * The single abstract method lets a lambda be passed where this callback is expected.
     */
    void onResult(String result);
}
