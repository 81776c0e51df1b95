package com.adview;

import android.app.Activity;
import android.os.Bundle;
import android.widget.FrameLayout;

import ad.manager.AdController;
import ad.manager.AdInfo;
import ad.manager.AdOpenResult;
import ad.manager.EventPayload;
import app.crypto.strings.StringDecoder;

/**
 * A screen of its own for an ad: it asks for the ad of the scene that its intent names while it is in front, and
 * finishes when an ad closes.
 */
public class AdActivity extends Activity {
    /**
     * This finishes the screen on any CLOSED result, whichever ad reported it. The other events
     * are ignored.
     */
    private final AdController.AdEventListener closer = new AdController.AdEventListener() {
        @Override
        public void onClicked(AdInfo adInfo) {
        }

        @Override
        public void onNativeLoaded(AdInfo adInfo) {
        }

        @Override
        public void onOpenResult(AdInfo adInfo, AdOpenResult result, EventPayload payload) {
            if (result == AdOpenResult.CLOSED) {
                finish();
            }
        }

        @Override
        public void onStatusChanged(AdInfo adInfo, int status) {
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(new FrameLayout(this));
        // The listener is added before the request and removed in onDestroy, so the controller
        // does not keep holding this activity.
        AdController.obtain().addEventListener(closer);
        String scene = getIntent().getStringExtra(StringDecoder.decryptString(new byte[]{}, 121));
        // A missing scene or a refused request finishes at once. onDestroy still runs and removes
        // the listener.
        if (scene == null || !AdController.obtain().requestSimpleAd(scene)) {
            finish();
        }
    }

    @Override
    protected void onDestroy() {
        // Removal goes straight to the listener list and pairs with addEventListener in onCreate.
        AdController.obtain().eventListeners.remove(closer);
        super.onDestroy();
    }
}
