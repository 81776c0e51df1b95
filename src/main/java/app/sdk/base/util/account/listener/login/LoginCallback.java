package app.sdk.base.util.account.listener.login;

// Result of the account sign-in.
public interface LoginCallback {
    /**
     * Gets the signed-in account's name, open id and auth token.
     */
    void onLoginSuccess(String name, String openId, String authToken);

    void onLoginFailed(int code);

    void onLoginCancel();
}
