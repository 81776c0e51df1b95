package app.sdk.core.host.launch;

import android.content.Context;
import android.content.Intent;

import app.sdk.core2.SdkManager;

/** Brings the app's own start screen back once an ad that covered the start has closed and none is in front. */
public final class SdkLauncher {
    private SdkLauncher() {
    }

    public static void startIfReady() {
        SdkManager manager = SdkManager.getInstance();
        Context context = manager.getContext();
        // Nothing to do without a context, or while an activity is already in front.
        if (context == null || manager.getActivity() != null) {
            return;
        }
        Intent intent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        if (intent != null) {
            // NEW_TASK is needed because the context here is the Application, not an activity.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        }
    }
}
