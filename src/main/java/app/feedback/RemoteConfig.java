package app.feedback;

/**
 * The account switches that the login check reads: the account type (1: the vendor account) and whether a
 * sign-in marker was handed over. No server of this program hands them over, so the player counts as not
 * signed in.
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
}
