/*
 * Relays each application and activity lifecycle callback, new intent and activity result that
 * arrives through IntentResultHandler to the PayManager singleton, passing the arguments
 * unchanged. No state is kept here, and every method looks up PayManager.instance() at call time,
 * so the bridge adds no call order of its own.
 */
package app.pay;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;

import com.razerdp.annotations.modules.ServiceImpl;

import app.analytics.spi.IntentResultHandler;

@ServiceImpl
public class LifecycleBridge implements IntentResultHandler {
    @Override
    public void onNewIntent(Intent intent) {
        PayManager.instance().activityOnNewIntent(intent);
    }

    @Override
    public void onActivityResumed(Activity activity) {
        PayManager.instance().activityOnResume(activity);

    }

    @Override
    public void init(Context context) {
        PayManager.instance().init(context);
    }

    @Override
    public void onAppCreated(Application context, Context attachContext) {
        // The attach hook passes on both the Application and the context it is being attached
        // with, while onAppInit below goes to the separate applicationOnCreate path.
        PayManager.instance().applicationAttachBaseContext(context, attachContext);
    }


    @Override
    public void onLowMemory() {
        PayManager.instance();
    }

    @Override
    public void handleResult(Activity activity, int requestCode, int resultCode, Intent data) {
        // No request code is filtered here, so every activity result is handed on.
        PayManager.instance().activityOnActivityResult(activity, requestCode, resultCode, data);

    }

    @Override
    public void onAppInit(Application context) {
        PayManager.instance().applicationOnCreate(context);
    }

    @Override
    public void onActivityStarted(Activity activity) {
        PayManager.instance().activityOnStart(activity);
    }

    @Override
    public void onActivityPaused(Activity activity) {
        PayManager.instance().activityOnPause(activity);
    }

    @Override
    public void onActivityCreated(Activity activity) {
        PayManager.instance().activityOnCreate(activity);
    }
}
