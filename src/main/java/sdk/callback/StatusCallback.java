package sdk.callback;

/** Reports the status of an operation. */
public interface StatusCallback {
    /**
     * Any implementer must provide all three methods; none have default bodies.
     */
    void reportError(String channel, String code, String message);
    void reportCode(int resultCode);
    void complete();

    void onLoginSuccess(String openId, String userName, String authToken);
}
