/*
 * Mirrors the Android Service callbacks so a host Service can delegate binding, start commands,
 * memory pressure and task removal to an ad-side implementation.
 */
package ad.api;

import android.content.Intent;
import android.content.res.Configuration;
import android.os.IBinder;

public interface AdService {
    void onConfigurationChanged(Configuration configuration);

    void onLowMemory();

    void onRebind(Intent intent);

    void onDestroy();

    IBinder onBind(Intent intent);

    boolean onUnbind(Intent intent);

    void onTaskRemoved(Intent intent);

    void onTrimMemory(int level);

    void onCreate();

    int onStartCommand(Intent intent, int flags, int startId);
}
