/*
 * Declares a contract that takes a Context in init, reads values by string key, and downloads from
 * a URL to a path while reporting through a Startable listener.
 */
package app.analytics.spi;

import android.content.Context;

import app.listeners.types.Startable;
import sdk.callback.TypedCallback;

/** Ad service contract. */
public interface AdService {
    String getValue(String key);
    void setMode(int mode);
    void clear();
    void init(Context context);
    int getCount();
    void download(String url, String path, Startable listener);
    void setEnabled(boolean enabled);
    void refresh();
    void registerCallback(TypedCallback callback);
}
