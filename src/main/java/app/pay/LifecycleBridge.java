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
        PayBridge.getInstance().activityOnNewIntent(intent);
    }

    @Override
    public void onActivityResumed(Activity activity) {
        PayBridge.getInstance().activityOnCreate(activity);

    }

    @Override
    public void init(Context context) {
        PayBridge.getInstance().init(context);
    }

    @Override
    public void onAppCreated(Application context, Context attachContext) {
        PayBridge.getInstance().applicationAttachBaseContext(context, attachContext);
    }


    @Override
    public void onLowMemory() {
        PayBridge.getInstance();
    }

    @Override
    public void handleResult(Activity activity, int requestCode, int resultCode, Intent data) {
        PayBridge.getInstance().activityOnActivityResult(activity, requestCode, resultCode, data);

    }

    @Override
    public void onAppInit(Application context) {
        PayBridge.getInstance().applicationOnCreate(context);
    }

    @Override
    public void onActivityStarted(Activity activity) {
        PayBridge.getInstance().activityOnPause(activity);
    }

    @Override
    public void onActivityCreated(Activity activity) {
        PayBridge.getInstance().activityOnResume(activity);
    }
}
