/*
 * AdController is a single shared object that turns app lifecycle events and ad SDK callbacks into
 * ad requests, slot updates and listener notifications. Application and activity lifecycle calls
 * are forwarded to AdManager. applicationOnCreate also loads a keyword list from an encoded asset
 * and registers callbacks that count started activities. When that count drops to zero with no ad
 * on screen, the callbacks set wasBackground, and checkForegroundTimeout consumes that flag to
 * request an ad. requestAd builds a request, parses the first AdInfo from the reply and hands it
 * to AdManager.openAdInfo. The later show, click, open, close and error callbacks find the
 * matching AdSlot2 in adItems, notify EventDispatcher and the registered listeners, and update the
 * shared counters showCount and activityCount and the flags wasBackground and state.
 */
package ad.manager;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.jh.bjhcrmj.vivo.R;
import com.nativecore.iztekf;
import com.sztz.agh.xxy.wqe.xxx.Utils;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import app.crypto.strings.StringDecoder;
import app.crypto.strings.StringDecoder2;
import app.ads.config.AdImageLoader;
import app.ads.nativead.AdRenderer;
import app.listeners.ListenerRegistry;
import app.analytics.spi.AnalyticsClient;
import app.core.singleton.Singleton;
import app.util.AssetReader;
import app.util.Encoder;
import app.util.Logger;
import app.util.UiHandler;
import app.core.toast.AdReleaser;
import app.sdk.core2.SdkManager;
import app.sdk.core.host.launch.SdkLauncher;
import app.settings.SettingsStore;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Extends Singleton so that obtain() can return the instance kept by Singleton.getInstance; all
 * state lives in public instance fields shared by the lifecycle callbacks and the ad callbacks.
 */
public class AdController extends Singleton {

    /**
     * Slots searched by the ad callbacks, either by AdInfo.isForSlot(slot.getAd()) or by slot
     * index; removeAdItem is the only removal in this class, and scheduleAdUpdate is the only loop
     * that locks the list.
     */
    public final ArrayList<AdSlot2> adItems = new ArrayList<>();
    /**
     * Listeners are called in registration order and duplicates are not filtered, so a listener
     * registered twice is notified twice; a null entry would make each notify loop throw
     * NullPointerException.
     */
    public List<AdEventListener> eventListeners = new ArrayList<>();
    /**
     * Receives the codes sent through dispatchAdState; registered through addStateListener or
     * registerStateListener, which do the same thing.
     */
    public List<AdStateListener> stateListeners = new ArrayList<>();

    public AdController() {
        new HashMap<>();
    }

    public static AdController obtain() {
        return (AdController) Singleton.getInstance(AdController.class);
    }

    public void activityOnCreate(Activity activity) {
        AdManager.getShared().activityOnCreate(activity);
    }

    public void activityOnPause(Activity activity) {
        AdManager.getShared().activityOnPause(activity);
    }

    public void activityOnResume(Activity activity) {
        AdManager.getShared().activityOnResume(activity);
    }

    /**
     * Same effect as registerListener; both append to eventListeners with no null or duplicate
     * check.
     */
    public void addEventListener(AdEventListener eventListener) {
        registerListener(eventListener);
    }

    public void registerListener(AdEventListener eventListener) {
        eventListeners.add(eventListener);
    }

    public void addStateListener(AdStateListener adStateListener) {
        registerStateListener(adStateListener);
    }

    public void applicationAttachBaseContext(Application application, Context context) {
        AdManager.getShared().applicationAttachBaseContext(application, context);
    }

    /**
     * AdManager is set up first, then initConfig fills blockedKeywords before the callbacks below
     * can call isKeywordAllowed; activities started before this registration are never counted.
     */
    public void applicationOnCreate(Application application) {
        AdManager.getShared().applicationOnCreate(application);
        initConfig(application);
        application.registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(@NonNull Activity activity, @Nullable Bundle bundle) {
                // A newly created activity whose name matches a blocked keyword clears a pending
                // background flag, so the next checkForegroundTimeout call requests nothing.
                if (!isKeywordAllowed(activity.getLocalClassName()) && wasBackground) {
                    wasBackground = false;
                }
            }

            @Override
            public void onActivityDestroyed(@NonNull Activity activity) {
                // Destroying an activity while no counted activity is started also clears the
                // flag, so leaving the app by closing its last activity does not count as a
                // background return.
                if (activityCount == 0) {
                    wasBackground = false;
                }
            }

            @Override
            public void onActivityPaused(@NonNull Activity activity) {

            }

            @Override
            public void onActivityResumed(@NonNull Activity activity) {

            }

            @Override
            public void onActivitySaveInstanceState(@NonNull Activity activity, @NonNull Bundle bundle) {

            }

            @Override
            public void onActivityStarted(@NonNull Activity activity) {
                // Only names that match no blocked keyword are counted; while blockedKeywords is
                // null every activity counts.
                if (isKeywordAllowed(activity.getLocalClassName())) {
                    ++activityCount;
                }
            }


            @Override
            public void onActivityStopped(@NonNull Activity activity) {
                // The guard keeps the count from going negative when an activity started before
                // registration, and so never counted, is stopped.
                if (activityCount > 0) {
                    if (isKeywordAllowed(activity.getLocalClassName())) {
                        --activityCount;
                        // The flag is set only on the step down to zero, with no ad shown and not
                        // yet closed and loaded false. Example: one counted activity started gives
                        // a count of 1; pressing home stops it and the count becomes 0; with
                        // showCount 0 wasBackground becomes true.
                        if (activityCount == 0 && showCount == 0 && !loaded) {
                            wasBackground = true;
                        }
                    }
                }
            }
        });
    }

    /**
     * Builds an asset path from two SettingsStore values joined by a decoded separator, reads that
     * asset through AssetReader, decodes it with Encoder.decode, parses it as JSON and takes an
     * array of keywords from it.
     */
    public final void initConfig(Context context) {
        String a2 = SettingsStore.sharedInstance().readRaw(StringDecoder2.decode(new byte[]{}, 68))
                + StringDecoder2.decode(new byte[]{}, 12);
        String readAsset = AssetReader.readAsset(a2
                + SettingsStore.sharedInstance().readRaw(StringDecoder.decode(new byte[]{}, 74)), context);
        Logger.d(StringDecoder.decode(new byte[]{}, 104), StringDecoder2.decode(new byte[]{}, 253) + readAsset);
        try {
            // An empty or missing asset skips parsing and leaves blockedKeywords as it was, which
            // is null before the first successful load.
            if (!TextUtils.isEmpty(readAsset)) {
                String decrypt = Encoder.decode(readAsset);
                Logger.d(StringDecoder2.decode(new byte[]{}, 152), StringDecoder.decode(new byte[]{}, 48) + decrypt);
                JSONObject jsonObject = new JSONObject(decrypt);
                if (jsonObject.has(StringDecoder2.decode(new byte[]{}, 236))) {
                    blockedKeywords = jsonObject.getJSONArray(StringDecoder2.decode(new byte[]{}, 65));
                }
            }
        } catch (JSONException e) {
            // Malformed JSON is only printed; blockedKeywords keeps its previous value, so a
            // failed first load leaves every activity allowed.
            e.printStackTrace();
        }
    }

    /**
     * Matching ignores case and works in both directions, and the first hit returns false.
     * Example: a keyword of "SplashAdActivity" and an entry of "splashad" give
     * "splashadactivity".contains("splashad"), so the name is not allowed. An entry longer than
     * the keyword that contains it also matches.
     */
    public final boolean isKeywordAllowed(String keyword) {
        Logger.d(StringDecoder2.decode(new byte[]{}, 172), StringDecoder.decode(new byte[]{}, 237) + keyword);
        // An empty keyword or a list that was never loaded skips the loop, so the method returns
        // true.
        if (!TextUtils.isEmpty(keyword) && blockedKeywords != null) {
            for (int i = 0; i < blockedKeywords.length(); i++) {
                try {
                    String key = keyword.toLowerCase();
                    String target = blockedKeywords.getString(i).toLowerCase();
                    // Empty entries are skipped because every string contains "", and such an
                    // entry would block every name.
                    if (!TextUtils.isEmpty(target)) {
                        if (key.contains(target) || target.contains(key)) {
                            return false;
                        }
                    }
                } catch (JSONException e) {
                    // An entry that cannot be read is printed and skipped, and the loop goes on to
                    // the next entry.
                    e.printStackTrace();
                }
            }
        }
        return true;
    }

    /**
     * A null renderer or a renderer without an AdInfo is logged and ignored; otherwise the scene
     * id is stored in an AdInfo extra before AdManager shows the view.
     */
    public void loadAd(AdRenderer rawAdRenderer, String sceneId) {
        Logger.d(StringDecoder.decode(new byte[]{}, 236), StringDecoder.decode(new byte[]{}, 59));
        if (rawAdRenderer == null || rawAdRenderer.getADParam() == null) {
            Logger.d(StringDecoder.decode(new byte[]{}, 32), StringDecoder.decode(new byte[]{}, 62));
            return;
        }

        AdInfo adInfo = rawAdRenderer.getADParam();
        String logMsg = StringDecoder2.decode(new byte[]{}, 2) + adInfo;
        Logger.d(StringDecoder2.decode(new byte[]{}, 203), logMsg);
        adInfo.putExtra(StringDecoder.decode(new byte[]{}, 95), sceneId);
        // The anonymous host sends every view operation back to AdManager: adding the view,
        // reporting the current activity, and finding the parent layout by a decoded name.
        AdManager.getShared().showAdView(rawAdRenderer, new AdViewHost() {
            @Override
            public void addADView(View view, String sceneId) {
                AdManager.getShared().addAdToView(view, sceneId);
            }

            @Override
            public Activity getActivity() {
                return AdManager.getShared().getCurrentActivity();
            }

            @Override
            public ViewGroup getParent() {
                return AdManager.getShared().findLayout(StringDecoder.decode(new byte[]{}, 242));
            }
        });
    }

    /**
     * Code 0 calls onAdLoading, 1 calls onAdShow, 2 calls onAdOpenSuccess and 3 calls
     * onAdOpenFail(subState); any other code notifies nobody, and subState is used only for code
     * 3.
     */
    public void dispatchAdState(int state, int subState) {
        if (stateListeners != null) {
            for (AdStateListener adStateListener : stateListeners) {
                if (state != 0) {
                    if (state != 1) {
                        if (state != 2) {
                            if (state == 3) {
                                adStateListener.onAdOpenFail(subState);
                            }
                        } else {
                            adStateListener.onAdOpenSuccess();
                        }
                    } else {
                        adStateListener.onAdShow();
                    }
                } else {
                    adStateListener.onAdLoading();
                }
            }
        }
    }

    public void forwardAdEvent(AdInfo adInfo) {
        AdManager.getShared().tryShowAd(adInfo);
    }

    public void onTouchEvent(MotionEvent event) {
        AdManager.getShared().handleTouchEvent(event);
    }

    /**
     * Looks up the first activity that is not paused by reflection, or returns null.
     */
    public Activity findCurrentActivity() {
        try {
            // The class, the static accessor and the field names are all decoded strings. The
            // field holds a Map whose values each carry a boolean field and an Activity field.
            Class<?> forName = Class.forName(StringDecoder.decode(new byte[]{}, 158));
            Object invoke = forName.getMethod(StringDecoder.decode(new byte[]{}, 33)).invoke(null);
            Field declaredField = forName.getDeclaredField(StringDecoder.decode(new byte[]{}, 132));
            declaredField.setAccessible(true);
            Map map = (Map) declaredField.get(invoke);
            for (Object o2 : map.values()) {
                Class<?> cls = o2.getClass();
                Field declaredField2 = cls.getDeclaredField(StringDecoder.decode(new byte[]{}, 176));
                declaredField2.setAccessible(true);
                // The first map value whose boolean field reads false wins, so when several values
                // qualify the result depends on the map's iteration order.
                if (!declaredField2.getBoolean(o2)) {
                    Field declaredField3 = cls.getDeclaredField(StringDecoder2.decode(new byte[]{}, 220));
                    declaredField3.setAccessible(true);
                    return (Activity) declaredField3.get(o2);
                }
            }
            // An empty map, or one in which every flag is true, returns null; each caught
            // reflection failure is printed and also ends in null.
            return null;
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        } catch (NoSuchMethodException e2) {
            e2.printStackTrace();
        } catch (IllegalAccessException e3) {
            e3.printStackTrace();
        } catch (InvocationTargetException e4) {
            e4.printStackTrace();
        } catch (NoSuchFieldException e5) {
            e5.printStackTrace();
        }
        return null;
    }

    /**
     * Always sends AdInfo.STATUS_CHANGED, whatever event type adInfo carries; handleStatusChange
     * passes the AdInfo's own event type instead.
     */
    public void notifyStatusChanged(AdInfo adInfo) {
        Iterator<AdEventListener> it = this.eventListeners.iterator();
        while (it.hasNext()) {
            it.next().onStatusChanged(adInfo, AdInfo.STATUS_CHANGED);
        }
    }


    /**
     * Set by onActivityStopped when the last counted activity stops, cleared by the create and
     * destroy callbacks, and consumed by checkForegroundTimeout.
     */
    public boolean wasBackground = false;

    /**
     * Records the start time that the 15-second window in checkForegroundTimeout measures from,
     * then calls iztekf.nGLuACeFHQthmicZ.
     */
    public void init() {
        startTime = System.currentTimeMillis();
        iztekf.nGLuACeFHQthmicZ();
    }

    /**
     * When the app comes back from the background and at least 15 seconds have passed
     * since start, requests an ad if allowed.
     */
    public void checkForegroundTimeout() {
        Logger.d(StringDecoder2.decode(new byte[]{}, 53), StringDecoder.decode(new byte[]{}, 117) + wasBackground);
        if (wasBackground) {
            // The flag is cleared before any other check, so one background return gives at most
            // one attempt even when a later gate fails.
            wasBackground = false;

            // state latches: nothing in this class sets it back to false, so the timing check only
            // runs until it first passes. If init was never called, startTime is set here and the
            // first return only starts the window.
            if (!state) {
                if (startTime == 0) {
                    startTime = System.currentTimeMillis();
                }

                long now = System.currentTimeMillis();
                // Example: with startTime 1000, a return at 9000 gives 8000 ms, which is under
                // 15000, so no ad; a return at 17000 gives 16000 ms and state becomes true. A
                // startTime later than now, as after the clock was set back, also passes.
                if (now - startTime >= 15000 || startTime > now) {
                    state = true;
                }
            }

            Logger.d(StringDecoder2.decode(new byte[]{}, 90), StringDecoder2.decode(new byte[]{}, 74) + state);
            if (state) {
                // Two more gates must both pass, checkAdAvailable for a decoded scene and
                // iztekf.KSVtYDVhhxvmJCPNmYH(), before the request and the usage report are made.
                if (checkAdAvailable(StringDecoder.decode(new byte[]{}, 140))) {
                    if (iztekf.KSVtYDVhhxvmJCPNmYH()) {
                        requestSimpleAd(StringDecoder.decode(new byte[]{}, 226));
                        reportAdUsage();
                    }
                }
            }
        }
    }

    public void reportAdUsage() {
        iztekf.ZYoFGD();
    }

    public boolean checkAdAvailable(String scene) {
        // When Utils.iybZWQ() returns 0 the answer is false without asking iztekf.XPMmC; requestAd
        // opens with the same gate.
        if (Utils.iybZWQ() == 0) {
            Logger.d(StringDecoder2.decode(new byte[]{}, 82), StringDecoder2.decode(new byte[]{}, 157));
            return false;
        }

        boolean available = iztekf.XPMmC(scene);
        return available;
    }

    /**
     * offsetIndex is always 0 here, and adId and position go into requestAd's priority and flags
     * parameters.
     */
    public boolean requestAdWithDefaults(String cpos, int posId, int adId, int position) {
        return requestAd(cpos, posId, 0, adId, position);
    }

    public boolean requestSimpleAd(String cpos) {
        return requestAd(cpos, 0, 0, 0, 0);
    }

    public void destroyActivity(Activity activity) {
        AdManager.getShared().activityOnDestroy(activity);
    }

    public void removeAdItem(AdSlot2 adSlot2) {
        // List.remove uses equals and removes only the first matching slot.
        this.adItems.remove(adSlot2);
    }

    public void scheduleAdUpdate(int posId, String cpos, AdInfo adInfo) {
        // Runs on UiHandler after 10 ms. Every slot whose index equals posId gets requestLoad, not
        // only the first, and notifyLoadEnd is sent even when no slot matched.
        UiHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // The lock only keeps out other code that also synchronizes on adItems.
                synchronized (AdController.this.adItems) {
                    Iterator it = AdController.this.adItems.iterator();
                    while (it.hasNext()) {
                        AdSlot2 adSlot = (AdSlot2) it.next();
                        if (adSlot != null && adSlot.getIndex() == posId) {
                            adSlot.requestLoad(adInfo);
                        }
                    }
                }
                EventDispatcher.getShared().notifyLoadEnd(cpos);
            }
        }, 10L);
    }

    public void handleStatusChange(AdInfo info) {
        // Listeners are notified before the close or load handling, and event types other than
        // closed and loaded reach only the listeners.
        if (this.eventListeners.size() > 0) {
            Iterator<AdEventListener> it = this.eventListeners.iterator();
            while (it.hasNext()) {
                it.next().onStatusChanged(info, info.getEventType());
            }
        }
        Logger.d(StringDecoder2.decode(new byte[]{}, 163), StringDecoder2.decode(new byte[]{}, 175) + info.getEventType());
        if (info.getEventType() == AdInfo.STATUS_CLOSED) {
            // This decrement pairs with the increment in onAdShown, and the guard stops extra
            // close events from taking the count below zero; any count above zero stops
            // onActivityStopped from setting wasBackground.
            if (info.isShown() && showCount > 0) {
                --showCount;
            }
            EventDispatcher.getShared().closeView(info);
            Iterator it = adItems.iterator();
            while (it.hasNext()) {
                AdSlot2 slot = (AdSlot2) it.next();
                // Only the first matching slot is closed; the return also ends the method.
                if (slot != null && info.isForSlot(slot.getAd())) {
                    slot.close();
                    return;
                }
            }
        } else if (info.getEventType() == AdInfo.STATUS_LOADED) {
            EventDispatcher.getShared().notifyLoadStarted(info);
            Iterator it = this.adItems.iterator();
            while (it.hasNext()) {
                AdSlot2 slot = (AdSlot2) it.next();
                // Loaded events are matched by slot index rather than by isForSlot, and only the
                // first slot with that index loads.
                if (slot != null && info.getSlotIndex() == slot.getIndex()) {
                    slot.loadAd(info);
                    return;
                }
            }
        }
    }

    /**
     * Holds the tip view most recently inflated by onAdShown; each new inflation replaces it, so
     * hideTipView can only release the latest one.
     */
    public View adView;

    public void hideTipView(String cpos) {
        // Only two decoded scene names release the tip view, and a null cpos throws
        // NullPointerException.
        if (cpos.equals(StringDecoder.decode(new byte[]{}, 234))
                || cpos.equals(StringDecoder2.decode(new byte[]{}, 190))) {
            AdReleaser.release(this.adView);
        }
    }

    public void onAdOpened(AdInfo adInfo, EventPayload eventPayload) {
        // A null AdInfo stops everything, including the report to iztekf.wVwlAv.
        if (adInfo == null) {
            return;
        }
        // The opened state is reported by enum ordinal before the placement check, so ads without
        // a placement are still reported but reach no dispatcher, slot or listener.
        iztekf.wVwlAv(adInfo.getId(), AdOpenResult.OPENED.ordinal());
        if (TextUtils.isEmpty(adInfo.getPlacement())) {
            return;
        }
        EventDispatcher.getShared().dispatchInfo(adInfo, eventPayload);
        Iterator it = adItems.iterator();
        while (it.hasNext()) {
            AdSlot2 next = (AdSlot2) it.next();
            if (next != null && adInfo.isForSlot(next.getAd())) {
                next.notifyUpdate(eventPayload);
                break;
            }
        }
        Iterator it2 = eventListeners.iterator();
        while (it2.hasNext()) {
            AdEventListener next2 = (AdEventListener) it2.next();
            next2.onOpenResult(adInfo, AdOpenResult.OPENED, eventPayload);
        }
    }

    public void onAdClosed(AdInfo adInfo) {
        // adInfo and its ad type must be non-null: getId is called at once and equals is called on
        // the ad type.
        iztekf.wVwlAv(adInfo.getId(), AdOpenResult.CLOSED.ordinal());
        EventDispatcher.getShared().notifyHidden(adInfo);
        Iterator it = this.adItems.iterator();
        while (it.hasNext()) {
            AdSlot2 next = (AdSlot2) it.next();
            if (next != null && adInfo.isForSlot(next.getAd())) {
                // Only the first matching slot is told the ad finished; listeners then get the
                // closed result with a null payload.
                next.notifyFinished();
                break;
            }
        }
        Iterator<AdEventListener> it2 = this.eventListeners.iterator();
        while (it2.hasNext()) {
            AdEventListener next2 = it2.next();
            next2.onOpenResult(adInfo, AdOpenResult.CLOSED, null);
        }
        String adType = adInfo.getAdType();
        // For two decoded ad types, closing the ad also calls SdkLauncher.startIfReady.
        if (adType.equals(StringDecoder2.decode(new byte[]{}, 136))
                || adType.equals(StringDecoder.decode(new byte[]{}, 87))) {
            SdkLauncher.startIfReady();
        }
    }

    public void onAdError(AdInfo adInfo, EventPayload eventPayload) {
        // On error the first matching slot gets notifyVisible with the payload, and the dispatcher
        // gets the load result afterwards.
        Iterator it = adItems.iterator();
        while (it.hasNext()) {
            AdSlot2 next = (AdSlot2) it.next();
            if (next != null && adInfo.isForSlot(next.getAd())) {
                next.notifyVisible(eventPayload);
                break;
            }
        }
        EventDispatcher.getShared().dispatchLoadResult(adInfo, eventPayload);
    }

    public void onAdShown(AdInfo adInfo) {
        // The dispatcher and the first matching slot are notified before the null checks below, so
        // a null adInfo would throw here.
        EventDispatcher.getShared().notifyShown(adInfo);
        Iterator<AdSlot2> it = adItems.iterator();
        while (it.hasNext()) {
            AdSlot2 slot = it.next();
            if (slot != null && adInfo.isForSlot(slot.getAd())) {
                slot.show();
                break;
            }
        }
        // Counts only ads that report isShown; handleStatusChange undoes this when the matching
        // close event arrives.
        if (adInfo != null && adInfo.isShown()) {
            this.showCount++;
        }
        // A tip overlay is added only when a decoded extra is non-empty and the ad type is one of
        // two decoded values.
        if (adInfo != null && !TextUtils.isEmpty(adInfo.getExtra(StringDecoder2.decode(new byte[]{}, 30)))) {
            String adType = adInfo.getAdType();
            if (adType.equals(StringDecoder.decode(new byte[]{}, 101))
                    || adType.equals(StringDecoder2.decode(new byte[]{}, 9))) {
                // The activity found by reflection comes first, with SdkManager's activity as the
                // fallback; with neither, no overlay is added.
                Activity activity = findCurrentActivity();
                if (activity == null) {
                    activity = SdkManager.sharedInstance().getActivity();
                }
                String activityInfo = StringDecoder.decode(new byte[]{}, 210) + activity;
                Logger.d(StringDecoder2.decode(new byte[]{}, 203), activityInfo);
                if (activity == null) {
                    return;
                }
                // Both -1 values are MATCH_PARENT, so the tip layout is sized to fill the
                // activity's content area.
                RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(-1, -1);
                View inflate = activity.getLayoutInflater().inflate(R.layout.activity_tip, null);
                this.adView = inflate;
                TextView textView = (TextView) inflate.findViewById(R.id.tv_tip);
                // addContentView places the tip over the current content; its text comes from
                // another decoded extra.
                activity.addContentView(inflate, layoutParams);
                textView.setText(adInfo.getExtra(StringDecoder.decode(new byte[]{}, 122)));
            }
        }
    }

    public void onAdClicked(AdInfo adInfo) {
        // A null AdInfo is ignored. Otherwise the click is reported to iztekf.WEKMAIGQwPOIyyT,
        // then sent to listeners, the first matching slot and the dispatcher, and last
        // processAdOpen may queue a follow-up request.
        if (adInfo != null) {
            iztekf.WEKMAIGQwPOIyyT(adInfo.getId());
            if (this.eventListeners.size() > 0) {
                Iterator it = this.eventListeners.iterator();
                while (it.hasNext()) {
                    ((AdEventListener) it.next()).onClicked(adInfo);
                }
            }
            Iterator it2 = this.adItems.iterator();
            while (it2.hasNext()) {
                AdSlot2 next = (AdSlot2) it2.next();
                if (next != null && adInfo.isForSlot(next.getAd())) {
                    next.notifyReady();
                    break;
                }
            }
            EventDispatcher.getShared().notifyClicked(adInfo);
            processAdOpen(adInfo);
        }
    }


    public void recordShown(String str) {
        // Called by processAdOpen with the original placement and by requestAd with cpos; it
        // passes the string straight to iztekf.LCIeIprHrntLdr.
        iztekf.LCIeIprHrntLdr(str);
    }

    public void notifyNativeLoaded(AdInfo adInfo) {
        // Image loading sits inside the listener check, so with no registered listener nothing
        // happens at all.
        if (this.eventListeners.size() > 0) {
            for (AdEventListener adEventListener : this.eventListeners) {
                adEventListener.onNativeLoaded(adInfo);
            }
            if (adInfo != null) {
                AdImageLoader.loadImage(adInfo);
            }
        }
    }

    /**
     * A value of 0 means not started yet; init or the first checkForegroundTimeout call sets it.
     */
    public long startTime = 0;
    /**
     * Latched true once the 15-second window has passed.
     */
    public boolean state = false;

    public final void registerStateListener(AdStateListener adStateListener) {
        this.stateListeners.add(adStateListener);
    }

    public interface AdStateListener {
        void onAdLoading();

        void onAdOpenFail(int i);

        void onAdOpenSuccess();

        void onAdShow();
    }

    public interface AdEventListener {
        void onClicked(AdInfo adInfo);

        void onNativeLoaded(AdInfo adInfo);

        void onOpenResult(AdInfo adInfo, AdOpenResult adOpenResult, EventPayload eventPayload);

        void onStatusChanged(AdInfo adInfo, int i);
    }

    /**
     * Counts started activities whose names are allowed by isKeywordAllowed.
     */
    public int activityCount = 0;
    /**
     * Ads shown and not yet closed: raised in onAdShown and lowered in handleStatusChange.
     */
    public int showCount = 0;
    /**
     * Defaults to false; while it is true, stopping the last counted activity does not set
     * wasBackground.
     */
    public boolean loaded;

    /**
     * Null until initConfig finds its key in the config; while it is null every activity name is
     * allowed.
     */
    public JSONArray blockedKeywords = null;

    public final void processAdOpen(AdInfo adInfo) {
        // Runs only when the ad mode equals one decoded value and the ad type differs from
        // another; in every other case a click queues nothing.
        if (TextUtils.equals(adInfo.getAdMode(), StringDecoder2.decode(new byte[]{}, 16))
                && !TextUtils.equals(adInfo.getAdType(), StringDecoder.decode(new byte[]{}, 42))) {
            String originPos = adInfo.getPlacement();
            Logger.d(StringDecoder.decode(new byte[]{}, 247) + adInfo.getAdName(),
                    StringDecoder.decode(new byte[]{}, 145) + originPos);
            // A null placement makes the StringBuilder constructor throw NullPointerException.
            StringBuilder builder = new StringBuilder(originPos);
            // An empty placement stays empty, and one that already contains the decoded marker is
            // used as it is; otherwise a decoded suffix is appended.
            if (!TextUtils.isEmpty(originPos) && !originPos.contains(StringDecoder.decode(new byte[]{}, 244))) {
                builder.append(StringDecoder2.decode(new byte[]{}, 122));
            }
            String sequencePos = builder.toString();
            Logger.d(StringDecoder2.decode(new byte[]{}, 30) + adInfo.getAdName(),
                    StringDecoder.decode(new byte[]{}, 43) + sequencePos);
            // When the follow-up placement is available, the original placement is recorded at
            // once and the follow-up request is sent 1.5 seconds later on UiHandler; when it is
            // not, the result is only logged.
            if (checkAdAvailable(sequencePos)) {
                Logger.d(StringDecoder.decode(new byte[]{}, 244) + adInfo.getAdName(),
                        StringDecoder2.decode(new byte[]{}, 42) + originPos + StringDecoder.decode(new byte[]{}, 172));
                recordShown(originPos);
                UiHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        Logger.d(StringDecoder.decode(new byte[]{}, 63) + adInfo.getAdName(),
                                StringDecoder2.decode(new byte[]{}, 215) + sequencePos
                                        + StringDecoder2.decode(new byte[]{}, 233));
                        AdController.this.requestSimpleAd(sequencePos);
                    }
                }, 1500L);
                return;
            }
            Logger.d(StringDecoder2.decode(new byte[]{}, 239) + adInfo.getAdName(),
                    StringDecoder2.decode(new byte[]{}, 34) + sequencePos + StringDecoder.decode(new byte[]{}, 37));
        }
    }


    public boolean requestAd(String cpos, int posId, int offsetIndex, int priority, int flags) {
        // Returns true when an ad was handed to AdManager or when cpos takes the marker shortcut
        // below; it returns false when a gate fails or no ad could be parsed.
        String logInfo = StringDecoder.decode(new byte[]{}, 86) + cpos;
        Logger.d(StringDecoder2.decode(new byte[]{}, 9), logInfo);

        if (Utils.iybZWQ() == 0) {
            Logger.d(StringDecoder2.decode(new byte[]{}, 167), StringDecoder.decode(new byte[]{}, 247));
            return false;
        }

        // While the block flag is set, these two scenes are not requested.
        if (Utils.getBlockFlag() != 0
                && (TextUtils.equals(cpos, StringDecoder.decode(new byte[]{}, 218))
                || TextUtils.equals(cpos, StringDecoder2.decode(new byte[]{}, 157)))) {
            Logger.d(StringDecoder2.decode(new byte[]{}, 222), StringDecoder2.decode(new byte[]{}, 192));
            return false;
        }

        // A cpos containing the decoded marker goes only to iztekf.xWNfpZNJuM and returns true
        // with no request built; a null cpos throws NullPointerException here.
        if (cpos.contains(StringDecoder.decode(new byte[]{}, 6))) {
            iztekf.xWNfpZNJuM(cpos);
            String skipInfo = StringDecoder2.decode(new byte[]{}, 240) + cpos;
            Logger.d(StringDecoder.decode(new byte[]{}, 50), skipInfo);
            return true;
        }

        boolean isShouldNative = false;
        boolean preload = false;
        JSONObject event = null;
        AnalyticsClient adSwitchApi = ListenerRegistry.find(AnalyticsClient.class);

        // With an AnalyticsClient registered, the request is built from that client's JSON
        // payload; without one, event stays null and the iztekf.SVCyHPX path is used.
        if (adSwitchApi != null) {
            boolean enable = adSwitchApi.isAllowed(cpos);
            String request = iztekf.yCCroLHJVHembuOhooCN(cpos);
            event = adSwitchApi.buildPayload(request, enable);
            String payload = "";
            if (event != null) {
                payload = event.toString();
            }
            Logger.i(StringDecoder.decode(new byte[]{}, 255), payload);
            isShouldNative = iztekf.coHouTdqDpecMi(cpos, payload);
            // When the payload has no value under a decoded key, preload comes from validate; when
            // it has one, or there is no payload, preload comes from isReady.
            if (event != null && TextUtils.isEmpty(event.optString(StringDecoder.decode(new byte[]{}, 73), ""))) {
                preload = adSwitchApi.validate(enable, cpos, request);
            } else {
                preload = adSwitchApi.isReady();
            }
            String result = StringDecoder2.decode(new byte[]{}, 222) + isShouldNative
                    + StringDecoder2.decode(new byte[]{}, 19) + preload;
            Logger.i(StringDecoder2.decode(new byte[]{}, 81), result);
        }
        String data = "";
        if (event != null) {
            try {
                // The request position and the four numbers are written into the payload under
                // decoded keys before it is passed to iztekf.DHecPmPyAzOIF.
                event.put(StringDecoder.decode(new byte[]{84, 121, 66, 84, 79, 107, 52, 110, 83, 67, 90, 111, 67, 87, 81, 66, 10}, 63), cpos);
                event.put(StringDecoder2.decode(new byte[]{}, 19), posId);
                event.put(StringDecoder2.decode(new byte[]{-76}, 220), offsetIndex);
                event.put(StringDecoder.decode(new byte[]{114, 81, 61, 61, 10}, 213), priority);
                event.put(StringDecoder.decode(new byte[]{}, 110), flags);

                // One decoded scene gets a fixed value under a decoded key; every other scene gets
                // one of two decoded values, chosen by whether isShouldNative and preload are both
                // true.
                if (cpos.equals(StringDecoder.decode(new byte[]{54, 89, 51, 109, 117, 100, 83, 110, 119, 74, 47, 110, 49, 73, 118, 107, 107, 101, 85, 61, 10}, 154))) {
                    event.put(StringDecoder.decode(new byte[]{}, 225), StringDecoder2.decode(new byte[]{-32, -48}, 209));
                } else {
                    event.put(StringDecoder2.decode(new byte[]{}, 28), isShouldNative && preload
                            ? StringDecoder2.decode(new byte[]{}, 13)
                            : StringDecoder.decode(new byte[]{}, 62));
                }
                data = iztekf.DHecPmPyAzOIF(event.toString());
            } catch (Exception e) {
                data = "";
            }
        } else {
            try {
                data = iztekf.SVCyHPX(cpos, posId, offsetIndex, priority, flags, 0);
            } catch (Exception e) {
                data = "";
            }
        }
        if (data != null && data.length() > 0) {
            List<AdInfo> list = AdManager.getShared().parseAdInfos(data);
            AdInfo adInfo = null;
            // Only the first parsed AdInfo is used, and the raw reply is kept in one of its
            // extras.
            if (list != null && list.size() >= 1) {
                adInfo = list.get(0);
                adInfo.putExtra(StringDecoder.decode(new byte[]{}, 196), data);
            }
            if (adInfo != null) {
                String adIdInfo = StringDecoder2.decode(new byte[]{}, 173) + adInfo.getId();
                Logger.d(StringDecoder2.decode(new byte[]{}, 116), adIdInfo);
                // For two ad types or one scene, the position is recorded and the four numbers are
                // copied into extras as strings.
                if (StringDecoder2.decode(new byte[]{}, 236).equals(adInfo.getAdType())
                        || StringDecoder.decode(new byte[]{}, 37).equals(adInfo.getAdType())
                        || cpos.equals(StringDecoder.decode(new byte[]{}, 232))) {
                    recordShown(cpos);
                    Log.i(StringDecoder2.decode(new byte[]{}, 210), StringDecoder2.decode(new byte[]{}, 49));
                    adInfo.putExtra(StringDecoder2.decode(new byte[]{}, 15), "" + posId);
                    adInfo.putExtra(StringDecoder2.decode(new byte[]{}, 40), "" + offsetIndex);
                    adInfo.putExtra(StringDecoder.decode(new byte[]{}, 44), "" + priority);
                    adInfo.putExtra(StringDecoder.decode(new byte[]{}, 25), "" + flags);
                }
                // normalize runs before the ad mode is read, and for one decoded mode the same
                // numbers are copied again under other keys.
                adInfo.normalize();
                if (adInfo.getAdMode().equalsIgnoreCase(StringDecoder.decode(new byte[]{}, 13))) {
                    adInfo.putExtra(StringDecoder2.decode(new byte[]{}, 122), String.valueOf(posId));
                    adInfo.putExtra(StringDecoder.decode(new byte[]{}, 115), String.valueOf(offsetIndex));
                    adInfo.putExtra(StringDecoder.decode(new byte[]{}, 81), String.valueOf(priority));
                    adInfo.putExtra(StringDecoder2.decode(new byte[]{}, 187), String.valueOf(flags));
                }
                // Returns true as soon as the ad is handed over, whatever the outcome of the open.
                AdManager.getShared().openAdInfo(adInfo, AdManager.getShared().createAdCallback(adInfo));
                return true;
            }
        }
        // Reached when the reply is empty or parses to no ad.
        String failInfo = StringDecoder.decode(new byte[]{}, 38) + cpos + StringDecoder2.decode(new byte[]{}, 129);
        Logger.d(StringDecoder2.decode(new byte[]{}, 85), failInfo);
        return false;
    }

}
