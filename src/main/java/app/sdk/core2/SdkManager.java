package app.sdk.core2;

import android.app.Activity;
import android.app.Application;
import android.content.Context;

import sdk.core.base.service.runtime.ActivityTracker;
import sdk.privacy.PrivacyManager;

/**
 * The program's context holder: the Application, its activities and the start state, set by {@link AdParam}.
 */
public final class SdkManager {
    private static final SdkManager INSTANCE = new SdkManager();

    private Application application;
    private boolean initialized;
    private boolean firstRun;

    private SdkManager() {
    }

    public static SdkManager getInstance() {
        return INSTANCE;
    }

    /**
     * The same instance as getInstance.
     */
    public static SdkManager sharedInstance() {
        return INSTANCE;
    }

    /**
     * Called from AdParam.attach before init; from here on getConfig can load.
     */
    void attach(Application app) {
        application = app;
    }

    void init(Application app) {
        application = app;
        // Read once per init; consent given later in this process does not change it.
        firstRun = !PrivacyManager.getInstance(app).isAccepted();
        // Clears an earlier result, so after a repeated init, callbacks added later wait for the
        // next notifyStarted.
        startResult = null;
        initialized = true;
    }

    public Application getApplication() {
        return application;
    }

    /** The game's activity while one is in front (pages start from it), else the Application. */
    public Context getContext() {
        Activity activity = getActivity();
        return activity != null ? activity : application;
    }

    /** The activity in front, or null while none is resumed. */
    public Activity getActivity() {
        return ActivityTracker.getInstance().getTopActivity();
    }

    /** The activity resumed last that is not destroyed yet. */
    public Activity getLastActivity() {
        return ActivityTracker.getInstance().getLastActivity();
    }

    public boolean isInitialized() {
        return initialized;
    }

    /** True on a launch that starts without the user's stored privacy consent: the first after install, or one after a refusal. */
    public boolean isFirstRun() {
        return firstRun;
    }

    /** Starts the game again from its launch activity (the exit dialog's log-out). */
    public void startTracking() {
        Context context = getContext();
        // Needs attach or init to have run, or an activity in front; otherwise getContext is null
        // here.
        android.content.Intent intent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        if (intent != null) {
            // CLEAR_TASK drops the current activities, so the game starts again in a fresh task.
            intent.addFlags(android.content.Intent.FLAG_ACTIVITY_NEW_TASK | android.content.Intent.FLAG_ACTIVITY_CLEAR_TASK);
            context.startActivity(intent);
        }
    }

    /** The program's log switch from its settings (1 on). */
    public int getLogLevel() {
        return com.sztz.agh.xxy.wqe.xxx.Utils.getLogFlag();
    }

    private app.clicklinks.RemoteConfig config;

    /** The click-link and group config shipped with the program, loaded once. */
    public app.clicklinks.RemoteConfig getConfig() {
        // Not loaded before attach; while config is null, each call tries load again.
        if (config == null && application != null) {
            config = app.clicklinks.RemoteConfig.load(application);
        }
        return config;
    }

    /** Told the result of the start (VivoPayChannel waits for it before signing in). */
    public interface ResultCallback {
        void onResult(int code);
    }

    /**
     * Copy-on-write lists let callbacks be added while a notification is looping over them.
     */
    private final java.util.List<ResultCallback> resultCallbacks = new java.util.concurrent.CopyOnWriteArrayList<>();
    /**
     * Null until notifyStarted runs; init sets it back to null.
     */
    private Integer startResult;

    /** A callback added after the start has ended hears its result at once. */
    public void addResultCallback(ResultCallback callback) {
        resultCallbacks.add(callback);
        // notifyStarted sets startResult before its loop, and the loop iterates a snapshot, so a
        // callback added meanwhile still hears the result exactly once.
        if (startResult != null) {
            callback.onResult(startResult);
        }
    }

    /** The start's parts that wait for the privacy consent have started. */
    void notifyStarted(int code) {
        startResult = code;
        for (ResultCallback callback : resultCallbacks) {
            callback.onResult(code);
        }
    }

    /** Hears the install's attribution (channel, mode, type) that the attribution adapter reports; nothing reads it. */
    public void reportLogin(String channel, String mode, int type) {
    }

    /** Hears when a part of the start has its config ready (the ad frequency rules wait for it). */
    public interface EventListener {
        void onEvent(ConfigScope scope, ConfigStatus status);
    }

    /**
     * The status is not kept: a listener added after a notifyConfigStatus does not hear it.
     */
    private final java.util.List<EventListener> eventListeners = new java.util.concurrent.CopyOnWriteArrayList<>();

    public void addEventListener(EventListener listener) {
        eventListeners.add(listener);
    }

    /** Tells the listeners that a part's config has reached a state. */
    public void notifyConfigStatus(ConfigScope scope, ConfigStatus status) {
        for (EventListener listener : eventListeners) {
            listener.onEvent(scope, status);
        }
    }
}
