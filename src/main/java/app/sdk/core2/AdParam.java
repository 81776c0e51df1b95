/*
 * Starts the program through two static entry points taking the Application: attach (with the base
 * Context) and init. attach stores the Application in SdkManager, registers the component cache
 * and the component and service factory registries with ListenerRegistry, and gives every
 * lifecycle hook onAppCreated. init sets up storage and the context holder, flushes analytics,
 * sends activity lifecycle events to ActivityTracker and to the hooks, and shows the privacy
 * prompt. Only the prompt's confirm runs onPrivacyAgreed, which starts the consent-gated parts and
 * then tells SdkManager's listeners the start is over.
 */
package app.sdk.core2;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;

import com.components.ComponentCacheImpl;
import com.factory.ComponentFactoryRegistry;
import com.sztz.agh.xxy.wqe.xxx.Utils;
import com.welnofen.ServiceFactoryRegistry;
import com.vivo.httpdns.HttpDnsSDKService;
import com.vivo.mobilead.manager.AdManager2;

import app.analytics.spi.ActivityLifecycleHooks;
import app.analytics.spi.AnalyticsClient;
import app.listeners.ListenerRegistry;
import app.util.KvStore;
import sdk.core.base.service.runtime.ActivityTracker;
import sdk.privacy.PrivacyManager;
import sdk.vivo.login.VivoSdkManager;

/**
 * The program's start, handed over by the Application: sets up the helpers that every part needs, the service
 * registries, and the parts that wait for the privacy consent.
 */
public final class AdParam {

    /**
     * Only static members; no instances are made.
     */
    private AdParam() {
    }

    public static void attach(Application app, Context base) {
        // Stored first, so code run by the hooks at the end of this method can already reach the
        // Application through SdkManager.
        SdkManager.getInstance().attach(app);
        ListenerRegistry.register(new ComponentCacheImpl());
        ListenerRegistry.register(new ComponentFactoryRegistry());
        ListenerRegistry.register(new ServiceFactoryRegistry());
        // The loop runs after the three registrations, so it covers whatever hooks the registry
        // holds once they are added.
        for (ActivityLifecycleHooks hooks : ListenerRegistry.lifecycleHooks()) {
            hooks.onAppCreated(app, base);
        }
    }

    public static void init(final Application app) {
        KvStore.init(app);
        // Records whether consent was already stored, for isFirstRun, and clears any earlier start
        // result, so this has to come before the privacy prompt below.
        SdkManager.getInstance().init(app);
        ListenerRegistry.find(AnalyticsClient.class).flush();
        // Application dispatches lifecycle callbacks in registration order, so the tracker has
        // updated the top activity before HooksRelay hands each event to the hooks.
        app.registerActivityLifecycleCallbacks(ActivityTracker.getInstance());
        app.registerActivityLifecycleCallbacks(new HooksRelay());
        // Each hook hears onAppInit, then init, before the next hook is called.
        for (ActivityLifecycleHooks hooks : ListenerRegistry.lifecycleHooks()) {
            hooks.onAppInit(app);
            hooks.init(app);
        }
        VivoSdkManager.getInstance().init(app, Utils.getAppId());
        // Closing the prompt runs nothing, so on such a launch the ad and network parts do not
        // start and result callbacks never hear a code.
        PrivacyManager.getInstance(app).show(new PrivacyManager.PrivacyCallback() {
            @Override
            public void onConfirm() {
                onPrivacyAgreed(app);
            }

            @Override
            public void onClose() {
            }
        });
    }

    // The parts that may only start once the user has agreed to the privacy protocols.
    private static void onPrivacyAgreed(Application app) {
        VivoSdkManager.getInstance().checkPrivacyAgreement(app);
        HttpDnsSDKService.init(app);
        AdManager2.getInstance().init(app);
        // Comes after the SDK inits, so result callbacks such as the pay channel's sign-in run
        // with those parts already started; 0 is the only code sent here.
        SdkManager.getInstance().notifyStarted(0);
        // CORE is reported before MAIN, so listeners that wait for both see them in that order.
        SdkManager.getInstance().notifyConfigStatus(ConfigScope.CORE, ConfigStatus.READY);
        SdkManager.getInstance().notifyConfigStatus(ConfigScope.MAIN, ConfigStatus.READY);
    }

    /** Hands the activity lifecycle to the registered services. */
    private static final class HooksRelay implements Application.ActivityLifecycleCallbacks {
        @Override
        public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
            for (ActivityLifecycleHooks hooks : ListenerRegistry.lifecycleHooks()) {
                hooks.onActivityCreated(activity);
            }
        }

        @Override
        public void onActivityStarted(Activity activity) {
            for (ActivityLifecycleHooks hooks : ListenerRegistry.lifecycleHooks()) {
                hooks.onActivityStarted(activity);
            }
        }

        @Override
        public void onActivityResumed(Activity activity) {
            for (ActivityLifecycleHooks hooks : ListenerRegistry.lifecycleHooks()) {
                hooks.onActivityResumed(activity);
            }
        }

        @Override
        public void onActivityPaused(Activity activity) {
            for (ActivityLifecycleHooks hooks : ListenerRegistry.lifecycleHooks()) {
                hooks.onActivityPaused(activity);
            }
        }

        /**
         * Stop and save-state events are not passed to the hooks.
         */
        @Override
        public void onActivityStopped(Activity activity) {
        }

        @Override
        public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
        }

        @Override
        public void onActivityDestroyed(Activity activity) {
            for (ActivityLifecycleHooks hooks : ListenerRegistry.lifecycleHooks()) {
                hooks.onActivityDestroyed(activity);
            }
        }
    }
}
