package ad.manager;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import ad.banner.VivoAdManager2;
import app.ads.nativead.AdRenderer;
import app.nativead.view.NativeAdController;
import app.sdk.core2.SdkManager;
import app.util.Logger;
import app.util.UiHandler;

/**
 * The ad layer's hub: turns the native core's answers into {@link AdInfo}s, keeps the open ones by id, hands each
 * to the agent of its network to load, opens it where it was asked for once it is ready (native content
 * through {@link NativeAdController}), and passes the app and activity lifecycle to the agents.
 */
public class AdManager {
    private static final String TAG = "AdManager";
    /**
     * Created with the class. All callers share this one hub.
     */
    private static final AdManager SHARED = new AdManager();

    /**
     * Agents are keyed by name and kept in registration order, which is the order the lifecycle
     * reaches them. A second agent with the same name replaces the first in its place.
     */
    private final Map<String, BaseAdAgent> agents = new LinkedHashMap<>();
    /**
     * Open ads are keyed by id. A newer ad with the same id replaces the older, and removeAdInfo
     * keeps the older from dropping it.
     */
    private final Map<Integer, AdInfo> adInfos = new LinkedHashMap<>();
    private final NativeAdController nativeAdController = new NativeAdController();
    private Application application;
    private boolean adsEnabled = true;

    public static AdManager getShared() {
        return SHARED;
    }

    /** Takes on the agent that loads and opens the ads of its network. */
    public void registerAgent(BaseAdAgent agent) {
        agents.put(agent.getName(), agent);
    }

    public Application getApplication() {
        // Until the app hands its Application over, the SDK manager's one is used.
        return application != null ? application : SdkManager.getInstance().getApplication();
    }

    public Activity getCurrentActivity() {
        return SdkManager.getInstance().getActivity();
    }

    public NativeAdController getNativeAdController() {
        return nativeAdController;
    }

    public void applicationAttachBaseContext(Application app, Context base) {
        application = app;
        for (BaseAdAgent agent : agents.values()) {
            agent.applicationAttachBaseContext(app, base);
        }
    }

    public void applicationOnCreate(Application app) {
        application = app;
        // The network's agent is registered here. attachBaseContext comes earlier in the app's
        // start, so it reaches only agents registered before this.
        registerAgent(VivoAdManager2.getInstance());
        for (BaseAdAgent agent : agents.values()) {
            agent.applicationOnCreate(app);
        }
    }

    public void activityOnCreate(Activity activity) {
        for (BaseAdAgent agent : agents.values()) {
            agent.init(activity);
        }
    }

    public void activityOnResume(Activity activity) {
        for (BaseAdAgent agent : agents.values()) {
            agent.onResume();
        }
    }

    public void activityOnPause(Activity activity) {
        for (BaseAdAgent agent : agents.values()) {
            agent.onPause();
        }
    }

    public void activityOnDestroy(Activity activity) {
        for (BaseAdAgent agent : agents.values()) {
            agent.onDestroy();
        }
    }

    public void handleTouchEvent(MotionEvent event) {
        for (BaseAdAgent agent : agents.values()) {
            agent.dispatchTouchEvent(event);
        }
    }

    /** The ads of a native core answer: one JSON object or an array of them. */
    public List<AdInfo> parseAdInfos(String data) {
        List<AdInfo> list = new ArrayList<>();
        // Null or empty data gives no ads. Malformed JSON gives the ads parsed before the error.
        if (TextUtils.isEmpty(data)) {
            return list;
        }
        try {
            String text = data.trim();
            // An answer starting with [ is an array of ads; anything else is one object.
            if (text.startsWith("[")) {
                JSONArray array = new JSONArray(text);
                for (int i = 0; i < array.length(); i++) {
                    list.add(AdInfo.fromJson(array.getJSONObject(i)));
                }
            } else {
                list.add(AdInfo.fromJson(new JSONObject(text)));
            }
        } catch (JSONException e) {
            Logger.d(TAG, "not ad data: " + e.getMessage());
        }
        return list;
    }

    public AdInfo getAdInfo(int id) {
        return adInfos.get(id);
    }

    /** The first open ad whose value {@code key} is {@code value}, or null. */
    public AdInfo findAdInfo(String key, String value) {
        for (AdInfo adInfo : adInfos.values()) {
            if (TextUtils.equals(adInfo.getExtra(key), value)) {
                return adInfo;
            }
        }
        return null;
    }

    void removeAdInfo(AdInfo adInfo) {
        // Removed only while the map still holds this very object, so a stale ad cannot drop a
        // newer one with its id.
        if (adInfos.get(adInfo.getId()) == adInfo) {
            adInfos.remove(adInfo.getId());
        }
    }

    /** Has the agent of the ad's network load it; it opens in {@code host} when it is ready. */
    public void openAdInfo(AdInfo adInfo, AdViewHost host) {
        // With ads off, the ad fails at once and never enters the open ads.
        if (!adsEnabled) {
            adInfo.fail("", "ads are off");
            return;
        }
        adInfo.setHost(host);
        // The ad enters the open ads before its load, so a fail during the load removes it again.
        adInfos.put(adInfo.getId(), adInfo);
        AdRequestTracker.getInstance2().submit(adInfo.getPlacement());
        AdController.obtain().dispatchAdState(0, 0);
        // The agent is chosen by the ad's source value, which must equal an agent's name.
        BaseAdAgent agent = agents.get(adInfo.getSource());
        if (agent == null) {
            adInfo.fail("", "no agent for network " + adInfo.getSource());
            return;
        }
        agent.loadAD(adInfo);
    }

    public void tryShowAd(AdInfo adInfo) {
        openAdInfo(adInfo, createAdCallback(adInfo));
    }

    /** The ad is loaded: native content goes to its screen, anything else is opened by its agent. */
    void onAdReady(AdInfo adInfo) {
        // The host given at open is used, or else the activity in front.
        AdViewHost host = adInfo.getHost() != null ? adInfo.getHost() : createAdCallback(adInfo);
        if (adInfo.getContent() != null) {
            if (!nativeAdController.dispatchNativeAd(adInfo, host)) {
                adInfo.fail("", "no screen for the native ad");
            }
            return;
        }
        BaseAdAgent agent = agents.get(adInfo.getSource());
        if (agent != null) {
            // Agents take an AdContainer. A host of another kind is replaced by the activity in
            // front.
            agent.openAD(adInfo, host instanceof AdContainer ? (AdContainer) host : createAdCallback(adInfo));
        }
    }

    /** The native content loaded for the ad, or null. */
    public AdRenderer getAdView(AdInfo adInfo) {
        return adInfo != null ? adInfo.getContent() : null;
    }

    /** The native content of the open ad whose placement is {@code key}, or null. */
    public AdRenderer createAd(String key) {
        for (AdInfo adInfo : adInfos.values()) {
            if (TextUtils.equals(adInfo.getPlacement(), key) && adInfo.getContent() != null) {
                return adInfo.getContent();
            }
        }
        return null;
    }

    /** Shows a native ad embedded in the layout that the host gives. */
    public void showAdView(AdRenderer renderer, AdViewHost host) {
        nativeAdController.openEmbeddedAd(renderer, host);
    }

    /** The layout that ads are added to: the content view of the activity in front. */
    public ViewGroup findLayout(String name) {
        Activity activity = getCurrentActivity();
        // The name is not used: every ad goes into the front activity's content view.
        return activity != null ? (ViewGroup) activity.findViewById(android.R.id.content) : null;
    }

    public void addAdToView(View view, String sceneId) {
        ViewGroup layout = findLayout(sceneId);
        if (layout == null) {
            Logger.d(TAG, "no activity to show " + sceneId);
            return;
        }
        // A view still in another parent is taken out first. Android's addView throws for a child
        // that already has a parent.
        if (view.getParent() instanceof ViewGroup) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
        layout.addView(view);
    }

    /** The host an ad opens in when its caller gives none: the activity in front. */
    public AdContainer createAdCallback(final AdInfo adInfo) {
        return new AdContainer() {
            @Override
            public ViewGroup getParent() {
                return findLayout(adInfo.getPlacement());
            }

            @Override
            public Activity getActivity() {
                return getCurrentActivity();
            }

            @Override
            public void addADView(View adView, String slotName) {
                addAdToView(adView, slotName);
            }
        };
    }

    /** Turns the opening of ads on or off. */
    public void showAds(boolean enabled) {
        adsEnabled = enabled;
    }

    /** Opens every ad of a native core answer where the activity in front shows it. */
    public void loadAd(String data) {
        for (AdInfo adInfo : parseAdInfos(data)) {
            tryShowAd(adInfo);
        }
    }

    /** Starts the SDK with the answer's app id and opens the ad it describes; false when no agent takes its network. */
    public boolean showAd(ResponseParser parser) {
        if (parser.values == null) {
            return false;
        }
        AdInfo adInfo = new AdInfo(parser.values);
        VivoAdManager2.getInstance().initSDK(parser);
        // This is checked before opening. The ad is opened even when no agent takes its network,
        // and then it fails.
        boolean known = agents.containsKey(adInfo.getSource());
        tryShowAd(adInfo);
        return known;
    }

    /** Opens ({@code show}) or closes the ads of an answer after {@code delayMillis}. */
    public void updateAd(final String data, final boolean show, int delayMillis) {
        // The work runs later on the UI handler, and the answer is parsed only then.
        UiHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (show) {
                    loadAd(data);
                } else {
                    for (AdInfo adInfo : parseAdInfos(data)) {
                        // Each parsed ad serves only as a key. The open ad with its id is closed,
                        // and ids with no open ad are skipped.
                        closeAdInfo(getAdInfo(adInfo.getId()));
                    }
                }
            }
        }, delayMillis);
    }

    /** Closes the open ads of a placement. */
    public void closeAd(String placement) {
        // The loop walks a copy, since each close removes ads from the map.
        for (AdInfo adInfo : new ArrayList<>(adInfos.values())) {
            if (TextUtils.equals(adInfo.getPlacement(), placement)) {
                closeAdInfo(adInfo);
            }
        }
    }

    /** Closes the open ad whose id the text holds. */
    public void onAdStatus(String adId) {
        try {
            // An unknown id closes nothing. Text that is not a number is only logged.
            closeAdInfo(getAdInfo(Integer.parseInt(adId.trim())));
        } catch (NumberFormatException e) {
            Logger.d(TAG, "not an ad id: " + adId);
        }
    }

    /** Closes every open ad. */
    public void collapseAds() {
        for (AdInfo adInfo : new ArrayList<>(adInfos.values())) {
            closeAdInfo(adInfo);
        }
    }

    private void closeAdInfo(AdInfo adInfo) {
        if (adInfo == null) {
            return;
        }
        BaseAdAgent agent = agents.get(adInfo.getSource());
        if (agent != null) {
            // The agent lets go of the network's ad before the game's ad closes. clear then drops
            // its content and host.
            agent.closeAD(adInfo);
        }
        adInfo.close();
        adInfo.clear();
    }

    /** Drops the ads of a placement that waited too long, through their agents. */
    public void onAdProgress(String placement, int type) {
        for (AdInfo adInfo : new ArrayList<>(adInfos.values())) {
            BaseAdAgent agent = agents.get(adInfo.getSource());
            if (agent != null && TextUtils.equals(adInfo.getPlacement(), placement)) {
                // A timed-out ad is only released by its agent here, not closed or failed. type is
                // not used.
                agent.clearTimeOutAd(adInfo);
            }
        }
    }

    /** The number of open ads. */
    public int getState() {
        // Ads still loading count as well as shown ones.
        return adInfos.size();
    }

    /** The status of the open ad with the id, or -1. */
    public int getAdStatus(int id) {
        AdInfo adInfo = adInfos.get(id);
        // The status set by setStatus, which is 0 until set. -1 means no open ad has the id.
        return adInfo != null ? adInfo.getStatus() : -1;
    }
}
