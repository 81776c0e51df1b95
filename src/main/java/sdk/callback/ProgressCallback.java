package sdk.callback;

/** Callback for progress updates and success. */
public interface ProgressCallback {
    /**
     * Percent is a plain int, so no range is enforced by this contract.
     */
    void reportProgress(int percent, String message);
    void onSuccess();
}
