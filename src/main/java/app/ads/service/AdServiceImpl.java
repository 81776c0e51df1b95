/*
 * Forwards application and activity lifecycle callbacks to the AdController, fetched with obtain()
 * on every call. The class is marked with the ServiceImpl annotation as an implementation of
 * LegacyCallback. onLowMemory and onActivityStarted only obtain the controller and call nothing on
 * it.
 */
package app.ads.service;

import android.app.Activity;
import android.app.Application;
import android.content.Context;

import com.razerdp.annotations.modules.ServiceImpl;

import ad.manager.AdController;
import app.analytics.spi.LegacyCallback;

@ServiceImpl
public class AdServiceImpl implements LegacyCallback {
    @Override
    public void onActivityPaused(Activity activity) {
        AdController.obtain().activityOnPause(activity);
    }

    @Override
    public void onActivityResumed(Activity activity) {
        AdController.obtain().activityOnResume(activity);
    }

    @Override
    public void init(Context attachBaseContext) {
        AdController.obtain().init();
    }

    @Override
    public void onAppCreated(Application app, Context base) {
        AdController.obtain().applicationAttachBaseContext(app, base);
    }

    @Override
    public void onLowMemory() {
        AdController.obtain();
    }

    @Override
    public void onAppInit(Application app) {
        AdController.obtain().applicationOnCreate(app);
    }

    @Override
    public void onActivityStarted(Activity activity) {
        AdController.obtain();
    }

    @Override
    public void onActivityCreated(Activity activity) {
        AdController.obtain().activityOnCreate(activity);
    }
}
