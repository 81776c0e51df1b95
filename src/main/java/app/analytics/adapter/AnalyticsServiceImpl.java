/*
 * Implements the EventTracker callbacks by passing each one to the AnalyticsManager singleton,
 * looked up with getInstance() on every call. The class has no fields, so it holds no state of its
 * own, and any required call order is whatever the manager expects.
 */
package app.analytics.adapter;

import android.app.Activity;
import android.app.Application;
import android.content.Context;

import com.sdk.analytics.AnalyticsManager;
import com.razerdp.annotations.modules.ServiceImpl;

import java.util.HashMap;

import app.analytics.spi.EventTracker;

/**
 * 统计服务实现类
 *
 */
@ServiceImpl
public class AnalyticsServiceImpl implements EventTracker {

    @Override
    public void init(Context context) {
        AnalyticsManager.getInstance().init(context);
    }

    @Override
    public void onAppCreated(Application application, Context context) {
        // Both the application and the separate context argument are handed to the manager's
        // attach-base-context step.
        AnalyticsManager.getInstance().applicationAttachBaseContext(application, context);
    }

    @Override
    public void onAppInit(Application application) {
        AnalyticsManager.getInstance().applicationOnCreate(application);
    }

    @Override
    public void onActivityCreated(Activity context) {
        AnalyticsManager.getInstance().activityOnCreate(context);
    }

    @Override
    public void onActivityStarted(Activity context) {
        AnalyticsManager.getInstance();
    }

    @Override
    public void onActivityPaused(Activity context) {
        AnalyticsManager.getInstance().activityOnPause(context);
    }

    @Override
    public void onActivityResumed(Activity context) {
        AnalyticsManager.getInstance().activityOnResume(context);
    }

    @Override
    public void onActivityDestroyed(Activity context) {
        AnalyticsManager.getInstance().activityOnDestroy(context);
    }

    @Override
    public void trackWithParams(Context context, String eventId, HashMap<String , String> map) {
        // The map is passed on as given, with no copy or filtering here.
        AnalyticsManager.getInstance().event(context, eventId, map);
    }

    @Override
    public void onLowMemory() {
        AnalyticsManager.getInstance();
    }

    @Override
    public void trackEvent(String errorMessage, HashMap<String, Object> errorDetail) {
        // Despite the generic name, this routes the message and detail map to the manager's crash
        // upload.
        AnalyticsManager.getInstance().crashUpload(errorMessage, errorDetail);
    }
}
