/*
 * Lets the SDK show its screens through a single host activity. start packs the delegate's class
 * name and a copy of its parameters into an intent for HostActivity. HostActivity recreates the
 * delegate by reflection and forwards lifecycle, back-key and permission callbacks to it.
 * Subclasses override the empty hooks and use the helpers to act on the hosting activity. A
 * delegate class needs a public constructor taking exactly (Activity, Map), since that is the one
 * HostActivity looks up.
 */
package com.vivo.unionsdk.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Window;

import com.vivo.unionsdk.utils.LOG;

import java.util.HashMap;
import java.util.Map;

/**
 * A screen of the SDK (web page, dialogs) run inside {@link HostActivity}, which hands it its lifecycle.
 */
public abstract class ActivityDelegate {
    /**
     * Intent extra keys shared by start and HostActivity.onCreate; both sides must use the same
     * names.
     */
    private static final String EXTRA_DELEGATE = "union_sdk_delegate";
    private static final String EXTRA_PARAMS = "union_sdk_params";

    protected Activity activity;
    protected Map<String, String> params;

    public ActivityDelegate(Activity activity, Map<String, String> params) {
        this.activity = activity;
        // A missing parameter map, as when the intent carried none, becomes an empty one, so
        // subclasses can read params without a null check.
        this.params = params == null ? new HashMap<String, String>() : params;
    }

    /** 1: shown over the game as a dialog; 0: a full screen. */
    public int getMode() {
        // HostActivity reads this once after construction; 1 makes the window background
        // transparent.
        return 0;
    }

    public void onCreate() {
    }

    public void onResume() {
    }

    public void onDestroy() {
    }

    /** True when the delegate handled the back key itself. */
    public boolean onBackPressed() {
        return false;
    }

    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
    }

    public void lockPortrait() {
        activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
    }

    public Window getWindow() {
        return activity.getWindow();
    }

    public void finish() {
        activity.finish();
    }

    /** Opens the delegate's screen in the host activity. */
    public static void start(Context context, Class<? extends ActivityDelegate> delegate, Map<String, String> params) {
        Intent intent = new Intent(context, HostActivity.class);
        intent.putExtra(EXTRA_DELEGATE, delegate.getName());
        // The map is copied into a HashMap so the extra is serializable whatever Map type the
        // caller passed; null gives an empty map.
        intent.putExtra(EXTRA_PARAMS, new HashMap<String, String>(params == null ? new HashMap<String, String>() : params));
        // Starting an activity from a non-activity context, such as the application, requires a
        // new task.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    /** The activity (declared in the manifest) that runs one delegate. */
    public static class HostActivity extends Activity {
        private ActivityDelegate delegate;

        @Override
        @SuppressWarnings("unchecked")
        protected void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            try {
                Map<String, String> params = (Map<String, String>) getIntent().getSerializableExtra(EXTRA_PARAMS);
                // Any failure here, such as an unknown class, a missing (Activity, Map)
                // constructor or a class of the wrong type, finishes the host without a delegate.
                // The other callbacks allow for that with null checks.
                Class<?> type = Class.forName(getIntent().getStringExtra(EXTRA_DELEGATE));
                delegate = (ActivityDelegate) type.getConstructor(Activity.class, Map.class).newInstance(this, params);
            } catch (Exception e) {
                LOG.e("HostActivity", "no delegate", e);
                finish();
                return;
            }
            // Checked after construction and before the delegate's onCreate, so the transparent
            // background is set before the delegate builds its content.
            if (delegate.getMode() == 1) {
                getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            }
            delegate.onCreate();
        }

        @Override
        protected void onResume() {
            super.onResume();
            if (delegate != null) {
                delegate.onResume();
            }
        }

        @Override
        protected void onDestroy() {
            // The delegate is torn down before the activity's own onDestroy runs.
            if (delegate != null) {
                delegate.onDestroy();
            }
            super.onDestroy();
        }

        @Override
        public void onBackPressed() {
            // The default back behaviour runs only when there is no delegate or the delegate
            // declines the key.
            if (delegate == null || !delegate.onBackPressed()) {
                super.onBackPressed();
            }
        }

        @Override
        public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
            super.onRequestPermissionsResult(requestCode, permissions, grantResults);
            if (delegate != null) {
                delegate.onRequestPermissionsResult(requestCode, permissions, grantResults);
            }
        }
    }
}
