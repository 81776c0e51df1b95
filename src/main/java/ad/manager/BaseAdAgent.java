/*
 * Routes ad requests to per-format handler objects held in public fields. Each of loadAD, openAD,
 * closeAD and clearTimeOutAd reads the request's ad type and maps it to an index through a
 * hashCode switch confirmed by equals. It then calls one handler method for that index. Unknown
 * types are reported back through the request's fail method, while an unset handler turns the call
 * into a silent no-op. Loading can be deferred on the UI handler until the init dispatcher reports
 * active, or by a configured delay in seconds.
 */
package ad.manager;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.view.MotionEvent;
import app.ads.nativead.NativeAdContent;
import app.crypto.strings.StringDecoder;
import app.crypto.strings.StringDecoder2;
import app.lifecycle.EventDispatcher;
import app.lifecycle.FullLifecycleHandler;
import app.lifecycle.LifecycleHandler;
import app.lifecycle.PartialLifecycleHandler;
import app.lifecycle.ResultHandler;
import app.lifecycle.SessionNode;
import app.lifecycle.StubBase;
import app.util.Logger;
import app.util.UiHandler;

/**
 * Abstract base for ad agents: subclasses must supply getName and checkAD, and may override the
 * empty lifecycle hooks and the routing methods.
 */
public abstract class BaseAdAgent {
    /**
     * Set by calling the overridable getLogTag during construction, before any subclass field
     * initializers run, so an override must return its tag without reading subclass instance
     * state.
     */
    public String TAG = getLogTag();
    /**
     * Its active flag gates loadAD and loadAdSource, and openSplash hands it to the splash
     * handler; when null, loads are never held back waiting for init.
     */
    public EventDispatcher baseInitAgent;
    /**
     * Any handler field may be null; every routing method checks for null before calling, so an
     * unset handler silently skips the request instead of failing it.
     */
    public ResultHandler baseBannerAgent;
    public FullLifecycleHandler baseIntersitialAgent;
    public LifecycleHandler baseRewardVideoAgent;
    public PartialLifecycleHandler baseMsgAgent;
    public SessionNode baseSplashAgent;
    /**
     * Delay in seconds applied by loadAD before dispatching; 0 means dispatch immediately.
     */
    private int delayLoadAdTime = 0;

    public BaseAdAgent() {
    }

    /**
     * Default reports the back press as not consumed.
     */
    public boolean onBackPressed() {
        return false;
    }

    public void applicationAttachBaseContext(Application app, Context baseContext) {
    }

    public void applicationOnCreate(Application app) {
    }

    public abstract String getName();

    public abstract void checkAD(AdInfo adParam);

    /**
     * Returns the simple name of BaseAdAgent itself, not of the runtime subclass, so all
     * subclasses share one log tag unless they override this.
     */
    public String getLogTag() {
        return BaseAdAgent.class.getSimpleName();
    }

    /**
     * Aborts the pending request on whichever handler serves this ad type, passing along the
     * request's own error code.
     */
    public void clearTimeOutAd(final AdInfo adParam1) {
        Logger.log(this.TAG, StringDecoder.decryptString(new byte[]{}, 157) + adParam1.getAdType());
        // getAdType must not return null here, because hashCode is called on it directly and would
        // throw.
        String adType = adParam1.getAdType();
        // Matches the ad type against the known type names by hash first, then by value
        int i;
        switch (adType.hashCode()) {
            case -2143881299:
                i = adType.equals(StringDecoder.decryptString(new byte[]{}, 127)) ? 0 : -1;
                break;
            case -1733298371:
                i = adType.equals(StringDecoder.decryptString(new byte[]{}, 206)) ? 1 : -1;
                break;
            case -1396342996:
                i = adType.equals(StringDecoder2.decode(new byte[]{}, 170)) ? 2 : -1;
                break;
            case -985760068:
                i = adType.equals(StringDecoder2.decode(new byte[]{}, 194)) ? 3 : -1;
                break;
            case -895866265:
                i = adType.equals(StringDecoder2.decode(new byte[]{}, 2)) ? 4 : -1;
                break;
            case 108417:
                i = adType.equals(StringDecoder2.decode(new byte[]{}, 201)) ? 5 : -1;
                break;
            case 3091780:
                i = adType.equals(StringDecoder2.decode(new byte[]{}, 180)) ? 6 : -1;
                break;
            case 3226745:
                i = adType.equals(StringDecoder.decryptString(new byte[]{}, 84)) ? 7 : -1;
                break;
            case 112202875:
                i = adType.equals(StringDecoder.decryptString(new byte[]{}, 84)) ? 8 : -1;
                break;
            case 115328330:
                i = adType.equals(StringDecoder2.decode(new byte[]{}, 114)) ? 9 : -1;
                break;
            case 433879839:
                i = adType.equals(StringDecoder2.decode(new byte[]{}, 211)) ? 10 : -1;
                break;
            case 797318756:
                i = adType.equals(StringDecoder2.decode(new byte[]{}, 241)) ? 11 : -1;
                break;
            case 2027751386:
                i = adType.equals(StringDecoder.decryptString(new byte[]{}, 192)) ? 12 : -1;
                break;
            default:
                i = -1;
                break;
        }
        StubBase ad;
        // Indices 0, 1, 5, 6, 7, 9, 11 and 12 all resolve to baseMsgAgent, and indices 3 and 10 to
        // the interstitial handler. A type whose hash matches but whose equals check fails gets -1
        // and lands in the default branch.
        switch (i) {
            case 0:
            case 1:
            case 5:
            case 6:
            case 7:
            case 11:
            case 12:
                ad = this.baseMsgAgent;
                break;
            case 2:
                ad = this.baseBannerAgent;
                break;
            case 3:
            case 10:
                ad = this.baseIntersitialAgent;
                break;
            case 4:
                ad = this.baseSplashAgent;
                break;
            case 8:
                ad = this.baseRewardVideoAgent;
                break;
            case 9:
                ad = this.baseMsgAgent;
                break;
            default:
                // Unrecognized type: the request is failed with an empty first argument and no
                // handler is touched.
                adParam1.fail("", StringDecoder.decryptString(new byte[]{}, 0));
                return;
        }
        // Recognized type but no handler set: returns without aborting anything and without
        // failing the request.
        if (ad == null) {
            return;
        }
        ad.abort(adParam1.getErrorCode());
    }

    /**
     * Tears down the ad matching the request's type by calling a type-specific method on the
     * matching handler. Two interstitial-mapped types lead to different calls, onDestroy and
     * onStop.
     */
    public void closeAD(AdInfo adParam1) {
        Logger.log(this.TAG, StringDecoder2.decode(new byte[]{}, 119) + adParam1.getAdType());
        String adType = adParam1.getAdType();
        int i;
        switch (adType.hashCode()) {
            case -1396342996:
                i = adType.equals(StringDecoder2.decode(new byte[]{}, 30)) ? 0 : -1;
                break;
            case -985760068:
                i = adType.equals(StringDecoder2.decode(new byte[]{}, 145)) ? 1 : -1;
                break;
            case -895866265:
                i = adType.equals(StringDecoder2.decode(new byte[]{}, 134)) ? 2 : -1;
                break;
            case 112202875:
                i = adType.equals(StringDecoder2.decode(new byte[]{}, 157)) ? 3 : -1;
                break;
            case 433879839:
                i = adType.equals(StringDecoder2.decode(new byte[]{}, 51)) ? 4 : -1;
                break;
            default:
                i = -1;
                break;
        }

        // Index 0 goes to the banner handler, 1 and 4 to the interstitial handler, 2 to splash and
        // 3 to reward video; only splash's release ignores the request object.
        switch (i) {
            case 0:
                if (this.baseBannerAgent != null) {
                    this.baseBannerAgent.onFailure(adParam1);
                }
                break;
            case 1:
                if (this.baseIntersitialAgent != null) {
                    this.baseIntersitialAgent.onDestroy(adParam1);
                }
                break;
            case 2:
                if (this.baseSplashAgent != null) {
                    this.baseSplashAgent.release();
                }
                break;
            case 3:
                if (this.baseRewardVideoAgent != null) {
                    this.baseRewardVideoAgent.onDestroy(adParam1);
                }
                break;
            case 4:
                if (this.baseIntersitialAgent != null) {
                    this.baseIntersitialAgent.onStop(adParam1);
                }
                break;
            default:
                // Unknown type is reported through fail; null handlers in the branches above are
                // skipped without any report.
                adParam1.fail("", StringDecoder.decryptString(new byte[]{}, 142));
        }

    }

    /**
     * Default performs no setup and reports success.
     */
    public boolean init(Activity activity) {
        return true;
    }

    public void onDestroy() {
    }

    public void onPause() {
    }

    public void onResume() {
    }

    /**
     * Shows the ad for the request's type. Only the banner and splash handlers also receive the
     * container, while the interstitial and reward handlers get just the request.
     */
    public void openAD(AdInfo adParam, AdContainer container) {
        Logger.log(this.TAG, StringDecoder.decryptString(new byte[]{}, 19) + adParam.getAdType());
        String adType = adParam.getAdType();
        int i;
        switch (adType.hashCode()) {
            case -1643404568:
                i = adType.equals(StringDecoder.decryptString(new byte[]{}, 212)) ? 0 : -1;
                break;
            case -1396342996:
                i = adType.equals(StringDecoder2.decode(new byte[]{}, 172)) ? 1 : -1;
                break;
            case -985760068:
                i = adType.equals(StringDecoder2.decode(new byte[]{}, 6)) ? 2 : -1;
                break;
            case -895866265:
                i = adType.equals(StringDecoder.decryptString(new byte[]{}, 116)) ? 3 : -1;
                break;
            case 112202875:
                i = adType.equals(StringDecoder.decryptString(new byte[]{}, 203)) ? 4 : -1;
                break;
            case 433879839:
                i = adType.equals(StringDecoder2.decode(new byte[]{}, 238)) ? 5 : -1;
                break;
            default:
                i = -1;
                break;
        }

        switch (i) {
            // Index 0 is accepted without any handler call and without fail, so that type neither
            // opens nor reports an error here.
            case 0:
                break;
            case 1:
                if (this.baseBannerAgent != null) {
                    this.baseBannerAgent.handleEvent(adParam, container);
                }
                break;
            case 2:
                if (this.baseIntersitialAgent != null) {
                    this.baseIntersitialAgent.onResume(adParam);
                }
                break;
            case 3:
                if (this.baseSplashAgent != null) {
                    this.baseSplashAgent.dispatchEvent(adParam, container);
                }
                break;
            case 4:
                if (this.baseRewardVideoAgent != null) {
                    this.baseRewardVideoAgent.onStart(adParam);
                }
                break;
            case 5:
                if (this.baseIntersitialAgent != null) {
                    this.baseIntersitialAgent.onPause(adParam);
                }
                break;
            default:
                // Unknown type: the request is failed and nothing is opened.
                adParam.fail("", StringDecoder.decryptString(new byte[]{}, 99));
        }

    }

    /**
     * Either dispatches the request now or posts it to the UI handler. Waiting on an inactive init
     * dispatcher takes priority over the configured delay.
     */
    public void loadAD(final AdInfo adParam) {
        Logger.log(this.TAG, StringDecoder.decryptString(new byte[]{}, 9) + adParam.getAdType());
        String itemType = adParam.getAdType();
        EventDispatcher agent = this.baseInitAgent;
        // Because && binds tighter than ||, this reads as (dispatcher present and inactive) or
        // (delay nonzero); with no dispatcher and zero delay, control falls through to the
        // immediate dispatch.
        if (agent != null && !agent.active || this.delayLoadAdTime != 0) {
            Logger.log(this.TAG, adParam.getPlacement() + StringDecoder2.decode(new byte[]{}, 97) + adParam.getAdType());
            Runnable runnable;
            long delay;
            // Retry shortly while the init agent is not ready yet, otherwise wait the configured delay
            if (agent != null && !agent.active) {
                runnable = new Runnable() {
                    @Override
                    public void run() {
                        // Re-enters loadAD rather than dispatchAd, so the readiness check repeats
                        // every 2000 ms for as long as the dispatcher stays inactive.
                        BaseAdAgent.this.loadAD(adParam);
                    }
                };
                delay = 2000L;
            } else {
                runnable = new Runnable() {
                    @Override
                    public void run() {
                        // Calls dispatchAd directly, so after the delay the init check is not run
                        // again.
                        BaseAdAgent.this.dispatchAd(itemType, adParam);
                    }
                };
                // The delay is read when the runnable is posted: a delayLoadAdTime of 3 gives 3 *
                // 1000 = 3000 ms.
                delay = this.delayLoadAdTime * 1000;
            }
            UiHandler.postDelayed(runnable, delay);
            return;
        }

        this.dispatchAd(itemType, adParam);
    }


    /**
     * Maps the ad type to the load-side call of the matching handler. loadAD calls it either
     * directly or from a posted runnable.
     */
    private void dispatchAd(String itemType, AdInfo adParam) {
        int i;
        switch (itemType.hashCode()) {
            case -1643404568:
                i = itemType.equals(StringDecoder.decryptString(new byte[]{}, 224)) ? 0 : -1;
                break;
            case -1396342996:
                i = itemType.equals(StringDecoder.decryptString(new byte[]{}, 82)) ? 1 : -1;
                break;
            case -985760068:
                i = itemType.equals(StringDecoder2.decode(new byte[]{}, 247)) ? 2 : -1;
                break;
            case -895866265:
                i = itemType.equals(StringDecoder.decryptString(new byte[]{}, 188)) ? 3 : -1;
                break;
            case 108417:
                i = itemType.equals(StringDecoder2.decode(new byte[]{}, 28)) ? 4 : -1;
                break;
            case 3091780:
                i = itemType.equals(StringDecoder2.decode(new byte[]{}, 165)) ? 5 : -1;
                break;
            case 3226745:
                i = itemType.equals(StringDecoder2.decode(new byte[]{}, 233)) ? 6 : -1;
                break;
            case 112202875:
                i = itemType.equals(StringDecoder2.decode(new byte[]{}, 247)) ? 7 : -1;
                break;
            case 115328330:
                i = itemType.equals(StringDecoder2.decode(new byte[]{}, 29)) ? 8 : -1;
                break;
            case 433879839:
                i = itemType.equals(StringDecoder.decryptString(new byte[]{}, 223)) ? 9 : -1;
                break;
            case 797318756:
                i = itemType.equals(StringDecoder2.decode(new byte[]{}, 222)) ? 10 : -1;
                break;
            default:
                i = -1;
                break;
        }

        // Most indices go to baseMsgAgent through different methods: 0 calls onCreate, 4 onStart,
        // 5 onDestroy, 6 and 10 onStop, and 8 onResume. Index 2 calls onStart and index 9 onCreate
        // on the interstitial handler.
        switch (i) {
            case 0:
                if (baseMsgAgent != null) {
                    baseMsgAgent.onCreate(adParam);
                }
                break;
            case 1:
                if (this.baseBannerAgent != null) {
                    this.baseBannerAgent.onSuccess(adParam);
                }
                break;
            case 2:
                if (baseIntersitialAgent != null) {
                    baseIntersitialAgent.onStart(adParam);
                }
                break;
            case 3:
                if (this.baseSplashAgent != null) {
                    this.baseSplashAgent.dispatchStart(adParam);
                }
                break;
            case 4:
                if (baseMsgAgent != null) {
                    baseMsgAgent.onStart(adParam);
                }
                break;
            case 5:
                if (baseMsgAgent != null) {
                    baseMsgAgent.onDestroy(adParam);
                }
                break;
            case 6:
            case 10:
                if (baseMsgAgent != null) {
                    baseMsgAgent.onStop(adParam);
                }
                break;
            case 7:
                if (this.baseRewardVideoAgent != null) {
                    this.baseRewardVideoAgent.onStop(adParam);
                }
                break;
            case 8:
                if (baseMsgAgent != null) {
                    baseMsgAgent.onResume(adParam);
                }
                break;
            case 9:
                if (baseIntersitialAgent != null) {
                    baseIntersitialAgent.onCreate(adParam);
                }
                break;
            default:
                // Unknown type: the request is failed instead of being silently dropped.
                adParam.fail("", StringDecoder2.decode(new byte[]{}, 114));
                break;
        }

    }

    /**
     * Default provides no native content; callers get null unless a subclass overrides this.
     */
    public NativeAdContent getNativeAd(AdInfo adParam) {
        return null;
    }

    public void loadAndShowAD(AdInfo adParam) {
    }

    public int getDelayLoadAdTime() {
        return this.delayLoadAdTime;
    }

    /**
     * Affects only later loadAD calls; a runnable already posted keeps the delay computed when it
     * was posted.
     */
    public void setDelayLoadAdTime(int delayLoadAdTime) {
        this.delayLoadAdTime = delayLoadAdTime;
    }

    /**
     * Forwards the placement and network identifiers to the splash handler's logEvent.
     */
    public void openSplash(final String adPlacement, final String adPublisher, final String adNetwork, final String adNetworkPlacement) {
        SessionNode agent = this.baseSplashAgent;
        if (agent != null) {
            // The init dispatcher is reassigned on every call, before logEvent, so the splash
            // handler holds whichever init agent is current at that moment.
            agent.dispatcher = this.baseInitAgent;
            agent.logEvent(adPlacement, adPublisher, adNetwork, adNetworkPlacement);
        } else {
            // With no splash handler, the call is only logged as an error; nothing is thrown and
            // no callback fires.
            Logger.logError(this.TAG, StringDecoder.decryptString(new byte[]{}, 39));
        }

    }

    /**
     * Hands the parser to the init dispatcher only while that dispatcher exists and is not yet
     * active. Once it is active, or if it is null, the call does nothing.
     */
    public void loadAdSource(ResponseParser featureBooster) {
        EventDispatcher eventBus = this.baseInitAgent;
        if (eventBus != null && !eventBus.active) {
            // The callback overrides nothing, so any result of the dispatch is not acted on here.
            eventBus.dispatch(featureBooster, new EventDispatcher.DispatchCallback() {
            });
        }

    }

    /**
     * Default ignores touch events.
     */
    public void dispatchTouchEvent(MotionEvent ev) {
    }
}
