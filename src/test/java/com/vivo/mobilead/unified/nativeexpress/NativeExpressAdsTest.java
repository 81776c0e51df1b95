package com.vivo.mobilead.unified.nativeexpress;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.app.Activity;
import android.app.Application;

import com.vivo.mobilead.manager.AdManager2;
import com.vivo.mobilead.unified.base.AdParams;
import com.vivo.mobilead.unified.base.VivoAdError;
import com.vivo.mobilead.unified.nativead.NativeExpressAdBase;
import com.vivo.mobilead.unified.nativead.UnifiedVivoNativeExpressAdListener;
import com.vivo.mobilead.unified.nativead.VivoNativeExpressView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.annotation.Config;

/** A native-express request without an ad server or without the third-party ad SDK ends in onAdFailed. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class NativeExpressAdsTest {

    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
    private VivoAdError failure;

    private UnifiedVivoNativeExpressAdListener recorder() {
        return new UnifiedVivoNativeExpressAdListener() {
            @Override
            public void onAdReady(VivoNativeExpressView expressView) {
                throw new AssertionError("no ad expected");
            }

            @Override
            public void onAdFailed(VivoAdError error) {
                failure = error;
            }

            @Override
            public void onAdShow(VivoNativeExpressView expressView) {
            }

            @Override
            public void onAdClick(VivoNativeExpressView expressView) {
            }

            @Override
            public void onAdClose(VivoNativeExpressView expressView) {
            }
        };
    }

    private VivoAdError load(NativeExpressAdBase ad) {
        ad.setListener(recorder());
        ad.loadAd();
        assertNotNull(failure);
        return failure;
    }

    @Test
    public void thirdPartyAdsFailWithoutTheirSdk() {
        assertEquals(402130, load(new KsFeedNativeAd(activity, new AdParams.Builder("123").build())).getCode());
        failure = null;
        assertEquals(402114, load(new ToutiaoNativeExpressAd(activity, new AdParams.Builder("123").build())).getCode());
    }

    @Test
    public void gameLoaderAdFailsWithoutAnAd() {
        load(new NativeExpressAdImpl(activity, new AdParams.Builder("123").build()));
    }

    @Test
    public void sdkAdFailsWithoutAnAdServer() throws Exception {
        AdManager2.getInstance().init(RuntimeEnvironment.getApplication());
        NativeExpressAdProxy ad = new NativeExpressAdProxy(activity, new AdParams.Builder("123").build());
        ad.setListener(recorder());
        ad.loadAd();
        for (int i = 0; i < 200 && failure == null; i++) {
            Thread.sleep(25);
            ShadowLooper.idleMainLooper();
        }
        assertNotNull(failure);
    }
}
