package app.adhelper.view;

import android.app.Application;
import android.text.TextUtils;

import com.vivo.mobilead.net.FetchTask;
import com.vivo.mobilead.util.task.ThreadUtils2;

/**
 * Starts the network's ad SDK once with the app id the ad answers carry, keeps when it started, and tells the
 * callback when it is ready; ads asked for before that wait for it.
 */
public final class VivoAdInitializer {
    private static final VivoAdInitializer INSTANCE = new VivoAdInitializer();

    private boolean initSuccess;
    private long initTime;
    private InitCallback2 initCallback;

    public interface InitCallback2 {
        void onSuccess();
    }

    private VivoAdInitializer() {
    }

    public static VivoAdInitializer getInstance() {
        return INSTANCE;
    }

    public boolean isInitSuccess() {
        return initSuccess;
    }

    public long getInitTime() {
        return initTime;
    }

    public void setInitCallback(InitCallback2 callback) {
        this.initCallback = callback;
    }

    /**
     * Starts the SDK for the app id and fetches its configuration in the background; without an app id it stays off
     * and the waiting ads stay queued.
     */
    public void init(Application application, String appId) {
        // Only the first call with an application and an app id starts anything.
        if (initSuccess || application == null || TextUtils.isEmpty(appId)) {
            return;
        }
        initTime = System.currentTimeMillis();
        ThreadUtils2.submit2(new FetchTask(appId, null));
        // Marked ready once the fetch is submitted, not when it finishes.
        initSuccess = true;
        // Only a callback set before init is told; one set later is never called.
        if (initCallback != null) {
            initCallback.onSuccess();
        }
    }
}
