package app.cdkey;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.LifecycleRegistry;

import com.torletor.agent.AgentManager;

import app.analytics.spi.IntentResultHandler;
import app.listeners.ListenerRegistry;
import app.util.Logger;

/**
 * Relays the game activity's lifecycle: its registry moves with each call (so its observers, the hub among them,
 * follow), results and new intents go to the pay channels' result handler service and to the social agents, and the
 * back key opens the exit dialog.
 */
public class ActivityLifecycleHandler {
    private final LifecycleRegistry registry;

    public ActivityLifecycleHandler(LifecycleOwner owner) {
        registry = new LifecycleRegistry(owner);
    }

    public Lifecycle getRegistry() {
        return registry;
    }

    public void onCreate(Bundle savedInstanceState, Activity activity) {
        // Each call moves the registry, and with it its observers, so the activity must make these
        // calls in its own lifecycle order.
        registry.handleLifecycleEvent(Lifecycle.Event.ON_CREATE);
    }

    public void onStart() {
        registry.handleLifecycleEvent(Lifecycle.Event.ON_START);
    }

    public void onResume(Activity activity) {
        registry.handleLifecycleEvent(Lifecycle.Event.ON_RESUME);
    }

    public void onPause(Activity activity) {
        registry.handleLifecycleEvent(Lifecycle.Event.ON_PAUSE);
    }

    public void onStop() {
        registry.handleLifecycleEvent(Lifecycle.Event.ON_STOP);
    }

    public void onDestroy() {
        // After ON_DESTROY the registry is destroyed, and its observers get no further events.
        registry.handleLifecycleEvent(Lifecycle.Event.ON_DESTROY);
    }

    public void onWindowFocusChanged(boolean hasFocus) {
        Logger.d("ActivityLifecycleHandler", "focus " + hasFocus);
    }

    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        // The pay channels' handler sees the result before the social agents do. Each gets the
        // same request and result codes.
        ListenerRegistry.find(IntentResultHandler.class).handleResult(activity, requestCode, resultCode, data);
        AgentManager.getInstance().activityOnActivityResult(activity, requestCode, resultCode, data);
    }

    public void onNewIntent(Activity activity, Intent intent) {
        // The new intent goes to the same two receivers as activity results, in the same order.
        ListenerRegistry.find(IntentResultHandler.class).onNewIntent(intent);
        AgentManager.getInstance().activityOnNewIntent(activity, intent);
    }

    public void onBackPressed() {
        // Back does not finish the activity here. Finishing is left to the exit flow in
        // openExitGame.
        AdManager.getInstance().openExitGame();
    }
}
