package ad.sdk.core.client;

import android.content.Context;
import android.text.TextUtils;

import ad.api.AdFactory;
import app.log2.CodeMessage;
import app.util.Logger;
import app.util.UiHandler;

/**
 * Base of the plug-in ad loaders (ad/nativead/view2): on init it makes the loader's ad object through the ad
 * plug-in's {@link AdFactory} on the main thread and binds it to the loader, which then sends it the loads it
 * queued meanwhile. The program that loads the ad plug-in hands in the factory and the plug-in's app id
 * ({@link #setAdFactory}); until then every loader reports an error to its listener and loads nothing.
 */
public abstract class AdLoader {
    /**
     * Volatile, because setAdFactory and init may run on different threads.
     */
    private static volatile AdFactory adFactory;
    private static volatile String appId;

    public volatile Object adObject;
    private volatile boolean initialized;

    public interface AdLoaderListener {
        void onNoAD(CodeMessage error);
    }

    public static void setAdFactory(String pluginAppId, AdFactory factory) {
        appId = pluginAppId;
        adFactory = factory;
    }

    public abstract Object createAdObject(Context context, AdFactory factory, String vendor, String appId, String posId);

    public abstract void onAdError(int code);

    public abstract void bindAdListener(Object agent);

    public final void init(Context context, String posId) {
        init(context, posId, null);
    }

    public final void init(Context context, final String posId, final String token) {
        if (context == null || TextUtils.isEmpty(posId)) {
            Logger.logFailure("init: context or posId is empty");
            // 2001 means an empty context or posId; 2003 means no factory or no ad object.
            notifyError(2001);
            return;
        }
        final AdFactory factory = adFactory;
        if (factory == null) {
            Logger.logFailure("init: the ad plug-in is not loaded");
            notifyError(2003);
            return;
        }
        // Set before the ad object exists, and it stays true even if making the object fails.
        initialized = true;
        final Context appContext = context;
        // Factory and app id are read once here, so a later setAdFactory doesn't change this load.
        final String pluginAppId = appId;
        UiHandler.post(new Runnable() {
            @Override
            public void run() {
                // Runs on the main thread through UiHandler.
                Object agent = createAdObject(appContext, factory, pluginAppId, posId, token);
                if (agent == null) {
                    logError("createAdObject");
                    notifyError(2003);
                    return;
                }
                bindAdListener(agent);
            }
        });
    }

    public final boolean isInitialized() {
        return initialized;
    }

    public final boolean isAdReady() {
        // True only once bindListener has stored an ad object.
        return adObject != null;
    }

    public final void bindListener(Object agent) {
        adObject = agent;
    }

    public final void notifyError(int code) {
        onAdError(code);
    }

    public final void logError(String method) {
        Logger.logFailure(method + ": the ad object is missing");
    }
}
