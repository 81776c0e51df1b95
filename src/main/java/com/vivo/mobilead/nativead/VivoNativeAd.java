/*
 * Runs one native ad request. loadAd hands the position id and request type 5 to the SDK loader.
 * On error the loader's AdError goes to the listener's onNoAD. On success each loaded AdInfo is
 * wrapped in a NativeResponse built with the same activity and listener, and the whole list goes
 * to onADLoaded.
 */
package com.vivo.mobilead.nativead;

import android.app.Activity;

import com.vivo.ad.model.AdError;
import com.vivo.ad.model.AdInfo;
import com.vivo.ad.nativead.NativeAdListener;
import com.vivo.ad.nativead.NativeResponse;
import com.vivo.mobilead.util.SplashAdLoader;

import java.util.ArrayList;
import java.util.List;

/** A native ad request: the SDK's loader fetches the ads, which the listener gets as NativeResponses. */
public class VivoNativeAd {

    /** The request type of a native ad. */
    static final int AD_TYPE = 5;

    private final Activity activity;
    private final NativeAdParams params;
    private final NativeAdListener listener;

    public VivoNativeAd(Activity activity, NativeAdParams params, NativeAdListener listener) {
        this.activity = activity;
        this.params = params;
        this.listener = listener;
    }

    public void loadAd() {
        SplashAdLoader.create()
                .setPosId(params.getPositionId())
                .setAdType(AD_TYPE)
                .setListener(new SplashAdLoader.LoadListener() {
                    @Override
                    public void onError(AdError error) {
                        listener.onNoAD(error);
                    }

                    @Override
                    public void onSuccess(List<AdInfo> list) {
                        // Keeps the loader's order. An empty list from the loader still reaches
                        // onADLoaded, as an empty list.
                        List<NativeResponse> responses = new ArrayList<>();
                        for (AdInfo adInfo : list) {
                            responses.add(new NativeResponse(activity, adInfo, listener));
                        }
                        listener.onADLoaded(responses);
                    }
                })
                .run();
    }
}
