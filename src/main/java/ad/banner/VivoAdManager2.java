/*
 * Routes ad requests to seven per-format agents by matching each AdInfo's platform string, with
 * one routing table each for loading, opening and closing. init(), reached from
 * applicationOnCreate, creates the agents, ties lifecycle events of SdkManager's current activity
 * to onResume, onPause and onDestroy, and installs the SDK init callback. Requests that arrive
 * before VivoAdInitializer reports success are parked: one splash in splashParam and other ads in
 * adParamMap. The success callback replays them. The routing and lifecycle methods use the agent
 * fields without null checks, so init() must run before them.
 */
package ad.banner;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.MotionEvent;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.HashMap;
import java.util.Map;

import ad.manager.AdContainer;
import ad.manager.AdInfo;
import ad.manager.BaseAdAgent;
import ad.manager.AdManager;
import ad.manager.AdViewHost;
import ad.manager.ResponseParser;
import app.adhelper.view.VivoAdInitializer;
import app.crypto.strings.StringDecoder;
import app.crypto.strings.StringDecoder2;
import app.sdk.core2.SdkManager;
import app.util.Logger;

public class VivoAdManager2 extends BaseAdAgent {

    /**
     * Prefix placed before each log message this class writes.
     */
    public static String TAG = StringDecoder.decryptString(new byte[]{}, 71);
    private final int RESUME = 1;
    private static VivoAdManager2 mInstance;

    private BannerAdManager mVivoAgent;
    private SystemFileChecker mVivoNativeAgent;
    private BaseAdView mVivoIconAgent;
    private NativeAdController mVivoNativeMAgent;
    private SplashAdController mVivoSplashAgent;
    private PlaqueAdManager mVivoPlaqueAgent;
    private RewardVideoManager mVivoVideoAgent;

    private boolean isFirstSplash = true;
    /**
     * Holds at most one splash request waiting for SDK init; a later openSplash call made before
     * init replaces it, and the success callback clears it after loading.
     */
    private AdInfo splashParam;
    /**
     * Ads parked by code id while the SDK is not ready; a second ad with the same code id
     * overwrites the first, so only the latest one is replayed.
     */
    private Map<String, AdInfo> adParamMap;

    /**
     * Created lazily on the first call; later calls return the same object.
     */
    public static VivoAdManager2 getInstance() {
        if (mInstance == null) {
            mInstance = new VivoAdManager2();
        }
        return mInstance;
    }

    public VivoAdManager2() {
        adParamMap = new HashMap<>();
    }

    public void closeAD(AdInfo adInfo) {
        String platform = adInfo.getPlatform();
        Log.i(StringDecoder2.decode(new byte[]{}, 177), TAG + StringDecoder.decryptString(new byte[]{}, 131) + platform + StringDecoder2.decode(new byte[]{}, 190) + adInfo.getId());
        // 65535, the largest char, marks "no platform matched". The hash test picks a candidate
        // and equals confirms it, because distinct strings can share a hash. An unmatched platform
        // reaches the final c != 4 check and returns without closing anything.
        char c = 65535;
        int hashCode = platform.hashCode();
        if (hashCode != -1396342996) {
            if (hashCode != -985760068) {
                if (hashCode != 3226745) {
                    if (hashCode != 112202875) {
                        if (hashCode == 433879839 && platform.equals(StringDecoder2.decode(new byte[]{}, 166))) {
                            c = 2;
                        }
                    } else if (platform.equals(StringDecoder2.decode(new byte[]{}, 171))) {
                        c = 3;
                    }
                } else if (platform.equals(StringDecoder.decryptString(new byte[]{}, 213))) {
                    c = 4;
                }
            } else if (platform.equals(StringDecoder2.decode(new byte[]{}, 250))) {
                c = 1;
            }
        } else if (platform.equals(StringDecoder2.decode(new byte[]{}, 149))) {
            c = 0;
        }
        if (c == 0) {
            mVivoAgent.closeBanner(adInfo);
            return;
        }
        // Both plaque keys (c 1 and 2) share releaseAd, while banner, video and icon each use
        // their own close call.
        if (c == 1 || c == 2) {
            mVivoPlaqueAgent.releaseAd(adInfo);
            return;
        }
        if (c == 3) {
            mVivoVideoAgent.finishAd(adInfo);
        } else {
            if (c != 4) {
                return;
            }
            mVivoIconAgent.closeIconAd(adInfo);
        }
    }

    public void openAD(AdInfo adInfo, AdContainer adContainer) {
        String platform = adInfo.getPlatform();
        Log.i(StringDecoder2.decode(new byte[]{}, 117), TAG + StringDecoder2.decode(new byte[]{}, 116) + platform + StringDecoder2.decode(new byte[]{}, 44) + adInfo.getId());
        // Same hash-then-equals match as closeAD. Each hash that appears in closeAD leads to the
        // same agent here and in loadAD; for example, -985760068 reaches the plaque agent in all
        // three.
        char c = 65535;
        switch (platform.hashCode()) {
            case -1643404568:
                if (platform.equals(StringDecoder2.decode(new byte[]{}, 76))) {
                    c = 1;
                }
                break;
            case -1396342996:
                if (platform.equals(StringDecoder.decryptString(new byte[]{}, 239))) {
                    c = 2;
                }
                break;
            case -985760068:
                if (platform.equals(StringDecoder2.decode(new byte[]{}, 189))) {
                    c = 3;
                }
                break;
            case -895866265:
                if (platform.equals(StringDecoder.decryptString(new byte[]{}, 192))) {
                    c = 0;
                }
                break;
            case 3226745:
                if (platform.equals(StringDecoder.decryptString(new byte[]{}, 249))) {
                    c = 6;
                }
                break;
            case 112202875:
                if (platform.equals(StringDecoder.decryptString(new byte[]{}, 186))) {
                    c = 5;
                }
                break;
            case 433879839:
                if (platform.equals(StringDecoder.decryptString(new byte[]{}, 166))) {
                    c = 4;
                }
                break;
        }
        // c 0 starts a splash load into the given container and c 1 asks mVivoNativeMAgent to open
        // a splash; a platform that is still 65535 fails every check and nothing is shown.
        if (c == 0) {
            mVivoSplashAgent.loadSplash(adInfo.getCodeId(), adInfo, adContainer);
            return;
        }
        if (c == 1) {
            this.mVivoNativeMAgent.openSplash(adInfo, adContainer);
            return;
        }
        if (c == 2) {
            this.mVivoAgent.openBanner(adInfo, adContainer);
            return;
        }
        // Two plaque keys share showAd, matching closeAD's c 1 and 2.
        if (c == 3 || c == 4) {
            this.mVivoPlaqueAgent.showAd(adInfo, adContainer);
            return;
        }
        if (c == 5) {
            this.mVivoVideoAgent.showAd(adInfo, adContainer);
            return;
        }
        if (c == 6) {
            this.mVivoIconAgent.openIconAd(adInfo, adContainer);
        }
    }

    public void loadAD(final AdInfo adInfo) {
        // A null ad is ignored with no log or callback.
        if (adInfo == null) {
            return;
        }
        if (!VivoAdInitializer.getInstance().isInitSuccess()) {
            // SDK not ready yet: keep the ad until the init callback loads it
            Log.i(StringDecoder2.decode(new byte[]{}, 49), TAG + StringDecoder.decryptString(new byte[]{}, 34) + adInfo.getPlatform());
            // Keyed by code id, so a repeat request for the same code id replaces the parked one
            // instead of adding a second entry.
            this.adParamMap.put(adInfo.getCodeId(), adInfo);
            return;
        }
        String platform = adInfo.getPlatform();
        Log.i(StringDecoder2.decode(new byte[]{}, 222), TAG + StringDecoder.decryptString(new byte[]{}, 190) + platform);
        // '\b', '\t' and '\r' are the char codes 8, 9 and 13. For example, hash 3226745 sets c to
        // 8 and ends at the icon agent below.
        char c = 65535;
        switch (platform.hashCode()) {
            case -2143881299:
                if (platform.equals(StringDecoder2.decode(new byte[]{}, 143))) {
                    c = 4;
                    break;
                }
                break;
            case -1733298371:
                if (platform.equals(StringDecoder2.decode(new byte[]{}, 73))) {
                    c = 3;
                    break;
                }
                break;
            case -1643404568:
                if (platform.equals(StringDecoder2.decode(new byte[]{}, 193))) {
                    c = 6;
                    break;
                }
                break;
            case -1396342996:
                if (platform.equals(StringDecoder.decryptString(new byte[]{}, 221))) {
                    c = 1;
                    break;
                }
                break;
            case -985760068:
                if (platform.equals(StringDecoder2.decode(new byte[]{}, 2))) {
                    c = 7;
                    break;
                }
                break;
            case -895866265:
                if (platform.equals(StringDecoder.decryptString(new byte[]{}, 175))) {
                    c = 0;
                    break;
                }
                break;
            case 108417:
                if (platform.equals(StringDecoder2.decode(new byte[]{}, 175))) {
                    c = 2;
                    break;
                }
                break;
            case 3226745:
                if (platform.equals(StringDecoder2.decode(new byte[]{}, 124))) {
                    c = '\b';
                    break;
                }
                break;
            case 112202875:
                if (platform.equals(StringDecoder2.decode(new byte[]{}, 130))) {
                    c = '\t';
                    break;
                }
                break;
            case 115328330:
                if (platform.equals(StringDecoder2.decode(new byte[]{}, 195))) {
                    c = 5;
                    break;
                }
                break;
            case 433879839:
                if (platform.equals(StringDecoder.decryptString(new byte[]{}, 67))) {
                    c = '\r';
                    break;
                }
                break;
            case 2027751386:
                if (platform.equals(StringDecoder.decryptString(new byte[]{}, 81))) {
                    c = 11;
                    break;
                }
                break;
        }
        switch (c) {
            case 0:
                // Nothing is fetched for this key: the ad is reported ready and then shown at
                // once, in that order.
                adInfo.onReady();
                adInfo.onShown();
                return;
            case 1:
                mVivoAgent.loadBanner(adInfo);
                return;
            case 2:
            case 3:
            case 4:
                // Three keys (c 2, 3 and 4) share the SystemFileChecker agent's loadAD.
                mVivoNativeAgent.loadAD(adInfo);
                return;
            case 5:
            case 6:
                // Two keys use the message loader, which openSplash also uses for splash requests
                // that are not routed to the splash agent.
                mVivoNativeMAgent.loadMsg(adInfo);
                return;
            case 7:
            // c 7 and 13 both go to the plaque agent, matching openAD's c 3 and 4.
            case '\r':
                mVivoPlaqueAgent.loadInterstitial(adInfo);
                return;
            case '\b':
                mVivoIconAgent.loadIconAD(adInfo);
                return;
            case '\t':
                mVivoVideoAgent.loadAd(adInfo);
                return;
            // A platform that is still 65535 is dropped with no callback to the ad.
            default:
                return;
        }
    }

    public void openSplash(AdInfo adInfo, String pkgName) {
        // Before init, the request is kept and init is started with the ad's app id. The success
        // callback later applies the same platform test used below, so deferred and direct
        // requests route alike.
        if (!VivoAdInitializer.getInstance().isInitSuccess()) {
            this.splashParam = adInfo;
            adInfo.putExtra(StringDecoder.decryptString(new byte[]{}, 14), StringDecoder.decryptString(new byte[]{}, 58));
            VivoAdInitializer.getInstance().init(AdManager.getShared().getApplication(), adInfo.getAppId());
        } else if (TextUtils.equals(adInfo.getPlatform(), StringDecoder2.decode(new byte[]{}, 161))) {
            // A null container is passed, so the splash agent gets no host view from this path.
            mVivoSplashAgent.loadSplash(adInfo.getCodeId(), adInfo, null);
        } else {
            mVivoNativeMAgent.loadMsg(adInfo);
        }
    }

    public void openSplash(String posId, String appId, String codeId, String placement) {
        // Builds an AdInfo from six entries: four from the arguments and two fixed values from
        // StringDecoder.
        HashMap<String, String> params = new HashMap<>();
        params.put(StringDecoder2.decode(new byte[]{}, 0), posId);
        params.put(StringDecoder2.decode(new byte[]{}, 85), appId);
        params.put(StringDecoder.decryptString(new byte[]{}, 98), codeId);
        params.put(StringDecoder.decryptString(new byte[]{}, 86), placement);
        params.put(StringDecoder.decryptString(new byte[]{}, 235), StringDecoder2.decode(new byte[]{}, 229));
        params.put(StringDecoder.decryptString(new byte[]{}, 5), StringDecoder2.decode(new byte[]{}, 222));
        AdInfo adInfo = new AdInfo(params);
        if (VivoAdInitializer.getInstance().isInitSuccess()) {
            // This branch tests placement, not platform, and loadSplash receives posId as its code
            // id. A request parked below is later routed by its platform in the success callback.
            if (placement.equals(StringDecoder2.decode(new byte[]{}, 93))) {
                mVivoSplashAgent.loadSplash(posId, adInfo, null);
                return;
            }
            // This overload may be called before init(), so the native agent is created on demand.
            if (this.mVivoNativeMAgent == null) {
                this.mVivoNativeMAgent = new NativeAdController();
            }
            this.mVivoNativeMAgent.loadMsg(adInfo);
            return;
        }
        // SDK not ready: this request replaces any pending splash, and init is started with the
        // given appId.
        this.splashParam = adInfo;
        VivoAdInitializer.getInstance().init(AdManager.getShared().getApplication(), appId);
    }

    public void onResume() {
        // Forwarded only to the video, splash, mVivoNativeAgent and mVivoNativeMAgent agents;
        // banner, icon and plaque get no resume. Called from the lifecycle callback when
        // SdkManager's current activity resumes.
        Logger.info(StringDecoder2.decode(new byte[]{}, 48), TAG + StringDecoder2.decode(new byte[]{}, 182));
        this.mVivoVideoAgent.onResume();
        this.mVivoSplashAgent.onResume();
        this.mVivoNativeAgent.onResume();
        this.mVivoNativeMAgent.onResume();
    }

    public void onPause() {
        // Paused in the same four agents as onResume.
        Logger.info(StringDecoder2.decode(new byte[]{}, 247), TAG + StringDecoder.decryptString(new byte[]{}, 183));
        this.mVivoVideoAgent.onPause();
        this.mVivoSplashAgent.onPause();
        this.mVivoNativeAgent.onPause();
        this.mVivoNativeMAgent.onPause();
    }

    public void onDestroy() {
        // Only mVivoNativeAgent and mVivoIconAgent are told of destruction.
        this.mVivoNativeAgent.onDestroy();
        this.mVivoIconAgent.onDestroy();
    }

    public boolean onBackPressed() {
        // Returns the video agent's isPlaybackActive result, with no other effect here.
        return this.mVivoVideoAgent.isPlaybackActive();
    }

    public void dispatchTouchEvent(MotionEvent ev) {
        // Order matters: the plaque agent sees the event first, then mVivoNativeMAgent, and the
        // banner agent only when neither returns true.
        if (this.mVivoPlaqueAgent.dispatchTouchToAd(ev)) {
            return;
        }
        if (this.mVivoNativeMAgent.dispatchTouchEvent(ev)) {
            return;
        }
        this.mVivoAgent.dispatchTouchEvent(ev);
    }

    public void clearTimeOutAd(AdInfo adInfo) {
        // Each of the seven agents is asked to drop the ad, so all of them must exist; plaque and
        // video use removeAd instead of clearTimeOutAd.
        this.mVivoAgent.clearTimeOutAd(adInfo);
        this.mVivoSplashAgent.clearTimeOutAd(adInfo);
        this.mVivoNativeAgent.clearTimeOutAd(adInfo);
        this.mVivoNativeMAgent.clearTimeOutAd(adInfo);
        this.mVivoIconAgent.clearTimeOutAd(adInfo);
        this.mVivoPlaqueAgent.removeAd(adInfo);
        this.mVivoVideoAgent.removeAd(adInfo);
    }

    public boolean init() {
        // Each call replaces all seven agent fields with fresh instances, dropping the previous
        // ones; the method always returns true.
        this.mVivoAgent = new BannerAdManager();
        this.mVivoNativeAgent = new SystemFileChecker();
        this.mVivoNativeMAgent = new NativeAdController();
        this.mVivoIconAgent = new BaseAdView();
        this.mVivoSplashAgent = new SplashAdController();
        this.mVivoPlaqueAgent = new PlaqueAdManager();
        this.mVivoVideoAgent = new RewardVideoManager();
        SdkManager.getInstance().getApplication().registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(@NonNull Activity activity, @Nullable Bundle bundle) {
            }

            @Override
            public void onActivityStarted(@NonNull Activity activity) {
            }

            @Override
            public void onActivityResumed(@NonNull Activity activity) {
                // A reference comparison with SdkManager's current activity, so events from any
                // other activity are ignored.
                if (SdkManager.getInstance().getActivity() == activity) {
                    onResume();
                }
            }

            @Override
            public void onActivityPaused(@NonNull Activity activity) {
                if (SdkManager.getInstance().getActivity() == activity) {
                    onPause();
                }
            }

            @Override
            public void onActivityStopped(@NonNull Activity activity) {
            }

            @Override
            public void onActivitySaveInstanceState(@NonNull Activity activity, @NonNull Bundle bundle) {
            }

            @Override
            public void onActivityDestroyed(@NonNull Activity activity) {
                if (SdkManager.getInstance().getActivity() == activity) {
                    onDestroy();
                }
            }
        });
        // Runs when the SDK reports success: the pending splash is loaded first, then each parked
        // ad.
        VivoAdInitializer.getInstance().setInitCallback(new VivoAdInitializer.InitCallback2() {
            @Override
            public void onSuccess() {
                if (VivoAdManager2.this.splashParam != null) {
                    // Same platform test as openSplash(AdInfo, String), so a splash parked there
                    // routes the way it would have if init had already succeeded.
                    if (TextUtils.equals(VivoAdManager2.this.splashParam.getPlatform(), StringDecoder2.decode(new byte[]{}, 161))) {
                        mVivoSplashAgent.loadSplash(splashParam.getCodeId(), splashParam, null);
                    } else {
                        mVivoNativeMAgent.loadMsg(splashParam);
                    }
                    // Cleared so that a later success does not load the same splash again.
                    splashParam = null;
                }
                for (Map.Entry<String, AdInfo> entry : adParamMap.entrySet()) {
                    AdInfo adInfo = entry.getValue();
                    // Null entries are skipped; each remaining ad goes back through loadAD's
                    // normal routing.
                    if (adInfo != null) {
                        loadAD(adInfo);
                    }
                }
                // The queue is emptied after the replay, so the ads parked before this success are
                // not replayed again by a later success.
                adParamMap.clear();
            }
        });
        return true;
    }

    public void initSDK(ResponseParser parser) {
        // Returns early once the SDK is up, so repeated calls do not restart init.
        if (VivoAdInitializer.getInstance().isInitSuccess()) {
            return;
        }
        // The app id comes from the parser's primary value.
        String appId = parser.getPrimaryValue();
        VivoAdInitializer.getInstance().init(AdManager.getShared().getApplication(), appId);
    }

    /** The network's name in the ad answers is hidden, so it is empty like the other hidden names. */
    @Override
    public String getName() {
        return "";
    }

    @Override
    public void checkAD(AdInfo adInfo) {
        // Checking an ad means loading it through loadAD, including parking it when the SDK is not
        // ready.
        loadAD(adInfo);
    }

    @Override
    public void applicationOnCreate(Application app) {
        // Sets up the agents and callbacks when the application is created; the boolean result is
        // ignored.
        init();
    }
}
