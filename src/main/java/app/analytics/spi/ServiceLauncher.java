package app.analytics.spi;

import android.content.Context;

/** Service started with a context and opened by name. */
public interface ServiceLauncher {
    /**
     * Start receives a Context while open takes only a name.
     */
    void start(Context context);
    void open(String name);
}
