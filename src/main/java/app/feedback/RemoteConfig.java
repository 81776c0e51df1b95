package app.feedback;

/**
 * The account switches that the login check reads: the account type (1: the vendor account) and whether a
 * sign-in marker was handed over, set by the vendor account's login result.
 */
public class RemoteConfig {
    private static final RemoteConfig instance = new RemoteConfig();

    private int type;
    private boolean marker;

    public static RemoteConfig obtain() {
        return instance;
    }

    public int getType() {
        return type;
    }

    public boolean hasMarker() {
        return marker;
    }

    /**
     * Both values are set together; until the first call, type is 0 and marker is false.
     */
    public void setAccount(int type, boolean marker) {
        this.type = type;
        this.marker = marker;
    }
}
