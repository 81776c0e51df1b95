/*
 * Singleton, obtained through Singleton.getInstance, that relays events, callbacks and listeners
 * to EventDispatcher and drives UsageTimer objects from lifecycle calls. init must run first,
 * since it initializes EventDispatcher and registers a timer. Until then the lifecycle methods
 * find an empty map and do nothing. onResume starts each timer, onPause flushes it and onDestroy
 * ticks it.
 */
package app.sdk.core;

import android.app.Activity;
import android.text.TextUtils;

import java.util.HashMap;

import app.clicklinks.SplashConfig;
import app.core.singleton.Singleton;
import app.crypto.strings.StringDecoder;
import app.crypto.strings.StringDecoder2;
import app.device.report.StringCallback;
import app.device.report.ResultCallback;
import app.events.EventDispatcher;
import app.util.KvStore;
import app.util.Logger;

public class LifecycleDispatcher extends Singleton {

    /**
     * Keys come from handlers.size() at insertion, giving 0, 1, 2 and so on, so each init call
     * adds one more timer instead of replacing the existing one.
     */
    public final HashMap<Integer, UsageTimer> handlers = new HashMap<>();

    public LifecycleDispatcher() {
        new HashMap<>();
        new HashMap<>();
    }

    public static LifecycleDispatcher sharedInstance() {
        return (LifecycleDispatcher) Singleton.getInstance(LifecycleDispatcher.class);
    }

    public void saveInt(int val) {
        // The key is fixed, so each call overwrites the previously saved value.
        KvStore.putInt(StringDecoder2.decode(new byte[]{}, 45), val);
    }

    public void onActivityShown(Activity activity) {
        // Timers are stopped only for a non-null activity whose local class name equals the app id
        // from SplashConfig, and only once init has registered at least one timer.
        if (activity != null && TextUtils.equals(activity.getLocalClassName(), SplashConfig.getInstance().getAppId()) && this.handlers.size() > 0) {
            Logger.debug(StringDecoder.decryptString(new byte[]{}, 205), StringDecoder.decryptString(new byte[]{}, 35));
            for (UsageTimer timer : this.handlers.values()) {
                timer.onStop();
            }
        }
    }

    public void event(String str, HashMap<String, String> map) {
        EventDispatcher.getInstance().dispatchParams(str, map);
    }

    public void init() {
        EventDispatcher.getInstance().initialize();
        // the usage timer starts with the lifecycle and then follows its resume, pause and destroy
        handlers.put(handlers.size(), new UsageTimer());
    }

    public void onPause() {
        if (this.handlers.size() > 0) {
            for (UsageTimer timer : this.handlers.values()) {
                timer.flush();
            }
        }
    }

    public void onResume() {
        if (this.handlers.size() > 0) {
            for (UsageTimer timer : this.handlers.values()) {
                timer.onStart();
            }
        }
    }

    public void addCallback(String str, ResultCallback callback) {
        EventDispatcher.getInstance().handleEvent(str, callback);
    }

    public void onDestroy() {
        if (this.handlers.size() > 0) {
            for (UsageTimer timer : this.handlers.values()) {
                timer.markTick();
            }
        }
    }

    public void addAdapter(StringCallback listener) {
        EventDispatcher.getInstance().addListener(listener);
    }
}
