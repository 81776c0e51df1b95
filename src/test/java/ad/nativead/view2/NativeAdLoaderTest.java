/*
 * Uses Robolectric to test NativeAdLoader through dynamic proxies: the listener records only the
 * codes passed to onNoAD, and a fake AdFactory plus NativeAd record each call as a string. The
 * first test checks the errors for a missing size and for a missing factory. The second test binds
 * a factory, loads before the main looper has run and checks that nothing is called yet. It then
 * loads again after idling and checks the calls the created ad receives. tearDown clears the
 * static factory after each test.
 */
package ad.nativead.view2;

import android.content.Context;
import android.os.Looper;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import ad.api.AdFactory;
import ad.config.AdEventMarker;
import ad.sdk.core.client.AdLoader;
import ad.sdk.core.client.data.AdData;
import app.log2.CodeMessage;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class NativeAdLoaderTest {
    private final List<Integer> errors = new ArrayList<>();
    private final Context context = RuntimeEnvironment.getApplication();

    /**
     * Every listener method returns null; only onNoAD calls are recorded.
     */
    private final NativeAdLoader.NativeAdLoaderListener listener = (NativeAdLoader.NativeAdLoaderListener) Proxy.newProxyInstance(
            getClass().getClassLoader(), new Class[]{NativeAdLoader.NativeAdLoaderListener.class}, (p, m, a) -> {
                if (m.getName().equals("onNoAD")) {
                    errors.add(((CodeMessage) a[0]).getCode());
                }
                return null;
            });

    @After
    public void tearDown() {
        // AdLoader's factory is static, so it is reset to keep the next test from finding a
        // plugin.
        AdLoader.setAdFactory(null, null);
    }

    @Test
    public void withoutThePluginOrASizeTheListenerHearsTheError() {
        new NativeAdLoader(context, null, "pos", listener).loadAd(1);
        new NativeAdLoader(context, new AdSize(-1, -2), "pos", listener).loadAd(1);
        // The null size gives 2001; the valid size with no factory bound gives 2003.
        assertEquals(Arrays.asList(2001, 2003), errors);
    }

    @Test
    public void loadsMadeBeforeTheAdExistsReachItOnceBound() {
        List<String> calls = new ArrayList<>();
        Object ad = Proxy.newProxyInstance(getClass().getClassLoader(), new Class[]{ad.api.NativeAd.class}, (p, m, a) -> {
            // Records the name plus an Integer first argument, so setPadding(2) becomes
            // "setPadding2" and setParams becomes "setParams".
            calls.add(m.getName() + (a == null ? "" : a[0] instanceof Integer ? a[0] : ""));
            return null;
        });
        AdLoader.setAdFactory("app", (AdFactory) Proxy.newProxyInstance(getClass().getClassLoader(),
                new Class[]{AdFactory.class}, (p, m, a) -> {
                    // Arguments 2 to 4 give "app/pos/token".
                    calls.add(m.getName() + ":" + a[2] + "/" + a[3] + "/" + a[4]);
                    return ad;
                }));
        NativeAdLoader loader = new NativeAdLoader(context, new AdSize(-1, -2), "pos", listener, "token");
        loader.setAdData(new AdData.Builder().setAutoPlay(true).build());
        loader.loadAd(2);
        // Before the main looper runs, the ad isn't created, so nothing is called.
        assertEquals(0, calls.size());

        shadowOf(Looper.getMainLooper()).idle();
        loader.loadAdWithListener(3, new AdEventMarker());
        // The ad is created with the loader's settings replayed on it, and only loadAd3 is
        // expected among the loads.
        assertEquals(Arrays.asList("createNativeAd:app/pos/token", "setRefreshInterval0", "setOrientation0", "setParams",
                "setEventHandler", "setPadding2", "loadAd3"), calls);
        assertEquals(0, errors.size());
    }
}
