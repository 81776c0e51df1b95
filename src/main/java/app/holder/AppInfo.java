package app.holder;

// The app facts an ad SDK's settings of type T are built from.
public interface AppInfo<T> {

    String getAppId();

    String getPackageName();

    /**
     * The version code is handed over as text.
     */
    String getVersionCode();

    String getVersionName();
}
