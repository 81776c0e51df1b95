/*
 * Runs one ad request and delivers its filtered result to a LoadListener. Callers chain setters
 * after create(), then run the object; safelyRun records trace points, reports the request and
 * moves the rest onto a worker thread through ThreadUtils2.execute2. The worker submits an
 * AdRequestTask, waits on its Future for up to timeoutMillis, and passes each returned AdInfo
 * through a series of validity checks, reporting every rejection through reportAdEvent. Ads that
 * pass go to onSuccess on the main thread; otherwise the AdError stored in the error field goes to
 * onError. The volatile finished flag is shared by the request's failure callback and the final
 * delivery, and each of them checks and sets it before calling onError.
 */
package com.vivo.mobilead.util;

import com.vivo.mobilead.util.task.ThreadUtils2;
import android.net.Uri;
import android.text.TextUtils;

import com.vivo.ad.model.AdDetail;
import com.vivo.ad.model.AdError;
import com.vivo.ad.model.AdExtInfo;
import com.vivo.ad.model.AdInfo;
import com.vivo.ad.model.AdInfoDetail;
import com.vivo.ad.model.AdBaseInfo;
import com.vivo.mobilead.appwatch.AppStateTracker;
import com.vivo.mobilead.manager.AdManager;
import com.vivo.mobilead.net.AdCallback;
import com.vivo.mobilead.net.AdRequestTask;
import com.vivo.mobilead.parser.constant.AdConstants;
import com.vivo.mobilead.splash.trace.SplashLoadTracker;
import com.vivo.mobilead.unified.base.messages.ErrorMessages;
import com.vivo.mobilead.util.task.SafeRunnable;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;

import app.crypto.strings.StringDecoder;
import app.crypto.strings.StringDecoder2;

/**
 * Requests ads on a worker thread, drops the ones whose data is incomplete and
 * delivers the result to a {@link LoadListener} on the main thread.
 */
public class SplashAdLoader extends SafeRunnable {
    private String appId;
    private String posId;
    /**
     * Written by the worker: set to code 40218 once the Future returns, changed by ads rejected
     * for their style, or replaced with code 40213 on any exception; the final main-thread
     * runnable reads it.
     */
    private AdError error;
    /**
     * May be null, in which case no runnable is posted to the main thread and no callback happens.
     */
    private LoadListener listener;
    /**
     * Besides going into the request, this value chooses where the reported orientation comes from
     * (2 reads preferences), is mapped by resolveAdType for the platform check, and turns on the
     * priority checks (9) or the load-mode branch (4).
     */
    private int adType;

    private String requestId;
    private String traceId;
    private String pageId;
    private String slotTag;
    private int adCount = 1;
    private int loadMode = 1;
    private int showStyle = 1;

    /**
     * Volatile because onFailed may set it on a request thread while the main-thread delivery
     * reads it.
     */
    private volatile boolean finished = false;
    private Map<String, String> extras;
    /**
     * Zero or negative values are turned into Long.MAX_VALUE in safelyRun, so the Future wait has
     * no practical limit.
     */
    private long timeoutMillis;
    private int adWidth;
    private String reportParam;
    /**
     * Defaults to -1; the same value goes to the request report and to the AdRequestTask.
     */
    private int floorPrice=-1;
    /**
     * Passed to the request as 1 when true and 0 when false.
     */
    private boolean callbackDone;

    /**
     * AdRequestTask receives this field; it stays 0 unless setOrientation is called.
     */
    private int orientation;

    /**
     * Each setter stores its value and returns this, so calls can chain after create() before the
     * loader is run.
     */
    public SplashAdLoader setTraceId(String traceId) {
        this.traceId = traceId;
        return this;
    }

    public SplashAdLoader setAppId(String appId) {
        this.appId = appId;
        return this;
    }

    public SplashAdLoader setPageId(String pageId) {
        this.pageId = pageId;
        return this;
    }


    public SplashAdLoader setRequestId(String requestId) {
        this.requestId = requestId;
        return this;
    }

    public SplashAdLoader setPosId(String posId) {
        this.posId = posId;
        return this;
    }

    public SplashAdLoader setAdCount(int adCount) {
        this.adCount = adCount;
        return this;
    }

    public SplashAdLoader setShowStyle(int showStyle) {
        this.showStyle = showStyle;
        return this;
    }

    public SplashAdLoader setOrientation(int orientation) {
        this.orientation = orientation;
        return this;
    }


    public SplashAdLoader setAdType(int adType) {
        this.adType = adType;
        return this;
    }

    public SplashAdLoader setAdWidth(int adWidth) {
        this.adWidth = adWidth;
        return this;
    }

    public SplashAdLoader setFloorPrice(int floorPrice) {
        this.floorPrice = floorPrice;
        return this;
    }

    public SplashAdLoader setLoadMode(int loadMode) {
        this.loadMode = loadMode;
        return this;
    }

    public SplashAdLoader setSlotTag(String slotTag) {
        this.slotTag = slotTag;
        return this;
    }
    private String subTag;
    public SplashAdLoader setSubTag(String subTag) {
        this.subTag = subTag;
        return this;
    }

    public SplashAdLoader setReportParam(String reportParam) {
        this.reportParam = reportParam;
        return this;
    }

    public SplashAdLoader setTimeoutMillis(long timeoutMillis) {
        this.timeoutMillis = timeoutMillis;
        return this;
    }

    public SplashAdLoader setListener(LoadListener listener) {
        this.listener = listener;
        return this;
    }

    /**
     * Returns void, unlike the other setters, so it cannot sit inside a chain.
     */
    public void setCallbackDone(boolean callbackDone) {
        this.callbackDone = callbackDone;
    }

    public SplashAdLoader setExtras(Map<String, String> extras) {
        this.extras = extras;
        return this;
    }

    public static SplashAdLoader create() {
        return new SplashAdLoader();
    }

    /**
     * Must be called after the setters, because the worker reads the fields when it runs. Only the
     * trace records, the request report and the debug log happen on the calling thread; the method
     * returns as soon as the worker is queued.
     */
    @Override
    public void safelyRun() {
        SplashLoadTracker.getInstance().record(slotTag, StringDecoder2.decode(new byte[]{}, 138));
        // For example, a timeout of 0 becomes Long.MAX_VALUE milliseconds, so future.get waits
        // until the request finishes or fails.
        if (timeoutMillis<=0){
            timeoutMillis = Long.MAX_VALUE;
        }
        // With adType 2, the value comes from a stored preference that defaults to 1; otherwise it
        // comes from the current orientation state. This local is used only in the report below.
        int orientation = adType == 2 ? AdManager.getPreferences().getInt(StringDecoder.decode(new byte[]{}, 14), 1) : AdUtils.getOrientationState();
        SplashLoadTracker.getInstance().record(slotTag, StringDecoder2.decode(new byte[]{}, 251));
        // Sent before any network work starts; the last argument only says whether extras were
        // supplied.
        AdReporter2.reportRequest(pageId, requestId, appId, posId, orientation, loadMode, showStyle, 0, adCount, -1, floorPrice, AdConstants.REPORT_STYLE, extras != null);
        LogUtil.logDebug(StringDecoder2.decode(new byte[]{}, 225), StringDecoder2.decode(new byte[]{}, 22)+timeoutMillis);
        // Everything inside runs off the calling thread and ends in exactly one runnable posted to
        // the main thread, provided a listener is set.
        ThreadUtils2.execute2(new SafeRunnable() {
            @Override
            public void safelyRun() {
                // A header is added only when its time is positive, so for example an install time
                // of 0 sends no install header.
                HashMap<String, String> requestHeaders = new HashMap<String, String>();
                long firstInstallTime = AppRuntime.AppInfo.getFirstInstallTime();
                if (firstInstallTime > 0) {
                    requestHeaders.put(StringDecoder.decode(new byte[]{}, 33), String.valueOf(firstInstallTime));
                }
                long lastUpdateTime = AppRuntime.AppInfo.getLastUpdateTime();
                if (lastUpdateTime > 0) {
                    requestHeaders.put(StringDecoder2.decode(new byte[]{}, 134), String.valueOf(lastUpdateTime));
                }
                // submit2 runs the request separately and returns a Future. This worker blocks on
                // it below, so results are read from the Future's value and not from the callback.
                Future<List<AdInfo>> future = ThreadUtils2.submit2(new AdRequestTask(getAppId(SplashAdLoader.this),
                        getPosId(SplashAdLoader.this), getAdType(SplashAdLoader.this), getLoadMode(SplashAdLoader.this),
                        getAdCount(SplashAdLoader.this), getOrientation(SplashAdLoader.this), 1,
                        getRequestIdValue(SplashAdLoader.this), getExtras(SplashAdLoader.this), requestHeaders, new AdCallback() {
                    @Override
                    public void onFailed(int errorCode, String errorMsg) {
                        // Called by the request when it fails. The error is posted only if
                        // finished is still false, which keeps it from racing the later onError in
                        // the finally block.
                        LogUtil.logDebug(StringDecoder2.decode(new byte[]{}, 57), StringDecoder.decode(new byte[]{}, 4) + errorCode + StringDecoder.decode(new byte[]{}, 1) + errorMsg);
                        SplashLoadTracker.getInstance().record(slotTag, StringDecoder2.decode(new byte[]{}, 20));
                        if (!finished) {
                            finished = true;
                            // Built here with the request id attached, because the error field is
                            // not yet set when the request fails early.
                            final AdError error = new AdError(errorCode, errorMsg, null, null, null);
                            error.setRequestId(getRequestIdValue(SplashAdLoader.this));
                            if (getListener(SplashAdLoader.this) != null) {
                                ThreadUtils2.runOnMain(new SafeRunnable() {
                                    @Override
                                    public void safelyRun() {
                                        getListener(SplashAdLoader.this).onError(error);
                                    }
                                });
                            }
                        }
                        // The failure is reported even when finished was already set and no
                        // callback is sent.
                        reportAdEventFor(SplashAdLoader.this, null, StringDecoder2.decode(new byte[]{}, 32));
                    }

                    @Override
                    public void onSuccess(List<AdInfo> data) {

                    }
                }, -1, getFloorPrice(SplashAdLoader.this), getReportParam(SplashAdLoader.this),getSubTag(SplashAdLoader.this), getAdWidth(SplashAdLoader.this), isCallbackDone(SplashAdLoader.this) ? 1 : 0));
                // Final so the main-thread runnable can read it; it only receives ads that pass
                // every check.
                final List<AdInfo> adInfos = new ArrayList<AdInfo>();
                // kept outside the try so a failure inside the loop still reports the last item's values
                String token = null;
                // Same as token: after the loop it holds the last ad's ratios, and the catch block
                // passes them into the 40213 error.
                int[] ratios = null;
                try {
                    // Blocks for up to timeoutMillis. A timeout, an interruption or a failed task
                    // throws, and the catch turns that into error 40213.
                    final List<AdInfo> returnData = future.get(getTimeoutMillis(SplashAdLoader.this), TimeUnit.MILLISECONDS);
                    // Done before filtering, so every returned ad carries the request id,
                    // including ads rejected later.
                    bindRequestIds(SplashAdLoader.this, returnData);
                    // Set in advance so that an empty list, or a list where every ad is rejected,
                    // still gives the final runnable an error to deliver with onError.
                    setError(SplashAdLoader.this, new AdError(40218, StringDecoder2.decode(new byte[]{}, 89), getRequestIdValue(SplashAdLoader.this), null, null));
                    SplashLoadTracker.getInstance().record(slotTag, StringDecoder2.decode(new byte[]{}, 236));
                    // With no ads, adInfos stays empty and the listener later gets the 40218
                    // error.
                    if (returnData == null || returnData.isEmpty()) {
                        reportAdEventFor(SplashAdLoader.this, null, StringDecoder.decode(new byte[]{}, 94));
                    } else {
                        // Each check that fails logs a warning, reports the ad with its own
                        // message and skips to the next ad; an ad that reaches the add at the end
                        // has passed every check that applies to it.
                        for (AdInfo adInfo : returnData) {
                            token = adInfo.getAppName();
                            ratios = adInfo.getRatios();
                            // Any style other than 1 rejects the ad and rewrites the pending
                            // error's code and message from that style. When several ads are
                            // rejected this way, the last one decides the error.
                            if (adInfo.getAdStyle() != 1) {
                                LogUtil.logWarn(StringDecoder.decode(new byte[]{}, 254), StringDecoder.decode(new byte[]{}, 133) + adInfo.getAdStyle());
                                getError(SplashAdLoader.this).setErrorCode(ErrorMessages.parseIntA(adInfo.getAdStyle()));
                                getError(SplashAdLoader.this).setErrorMsg(ErrorMessages.getMessage(adInfo.getAdStyle()));
                                reportAdEventFor(SplashAdLoader.this, adInfo, StringDecoder2.decode(new byte[]{}, 229));
                                continue;
                            }

                            // A special ad must have a video config with a non-empty URL, and its
                            // style type must match a key in extras.
                            if (adInfo.isSpecial()) {
                                if (adInfo.getVideoConfig() == null || TextUtils.isEmpty(adInfo.getVideoConfig().getUrl())) {
                                    LogUtil.logWarn(StringDecoder.decode(new byte[]{}, 248), StringDecoder.decode(new byte[]{}, 184));
                                    reportAdEventFor(SplashAdLoader.this, adInfo, StringDecoder2.decode(new byte[]{}, 161));
                                    continue;
                                }
                                if (!hasMatchingExtra(SplashAdLoader.this, adInfo.getVideoConfig().getStyleType())) {
                                    LogUtil.logWarn(StringDecoder2.decode(new byte[]{}, 204), StringDecoder2.decode(new byte[]{}, 76));
                                    reportAdEventFor(SplashAdLoader.this, adInfo, StringDecoder2.decode(new byte[]{}, 127));
                                    continue;
                                }
                            }else {
                                // The platform must equal the resolved type; for example, adType
                                // 10 resolves to 2, so an ad with platform 2 passes.
                                if (adInfo.getPlatform() != getResolvedType(SplashAdLoader.this)) {
                                    LogUtil.logWarn(StringDecoder.decode(new byte[]{}, 19), StringDecoder2.decode(new byte[]{}, 226));
                                    reportAdEventFor(SplashAdLoader.this, adInfo, StringDecoder.decode(new byte[]{}, 253));
                                    continue;
                                }
                                // Template types 2 and 12 need an end card.
                                if (adInfo.getTemplateType() == 2 ||adInfo.getTemplateType()==12 ) {
                                    if (adInfo.getEndCard() == null) {
                                        LogUtil.logWarn(StringDecoder2.decode(new byte[]{}, 43), StringDecoder2.decode(new byte[]{}, 96));
                                        reportAdEventFor(SplashAdLoader.this, adInfo, StringDecoder.decode(new byte[]{}, 87));
                                        continue;
                                    }
                                }
                                // A native template needs both an end card and an info detail.
                                if (adInfo.isNativeTemplate()) {
                                    if (adInfo.getEndCard() == null || adInfo.getAdInfoDetail() == null) {
                                        LogUtil.logWarn(StringDecoder.decode(new byte[]{}, 228), StringDecoder2.decode(new byte[]{}, 143));
                                        reportAdEventFor(SplashAdLoader.this, adInfo, StringDecoder.decode(new byte[]{}, 215));
                                        continue;
                                    }
                                }
                                // Template type 1 needs a non-empty description.
                                if (adInfo.getTemplateType() == 1) {
                                    if (TextUtils.isEmpty(adInfo.getDesc())) {
                                        LogUtil.logWarn(StringDecoder.decode(new byte[]{}, 215), StringDecoder.decode(new byte[]{}, 246));
                                        reportAdEventFor(SplashAdLoader.this, adInfo, StringDecoder.decode(new byte[]{}, 191));
                                        continue;
                                    }
                                }
                                // Template type 8 is rejected only when info detail, image config
                                // and end card are all missing; any one of them is enough.
                                if (adInfo.getTemplateType() == 8) {
                                    AdInfoDetail infoDetail = adInfo.getAdInfoDetail();
                                    AdBaseInfo imageConfig = adInfo.getImageConfig();
                                    if (infoDetail == null && imageConfig == null && adInfo.getEndCard() == null) {
                                        LogUtil.logWarn(StringDecoder.decode(new byte[]{}, 209), StringDecoder2.decode(new byte[]{}, 21));
                                        reportAdEventFor(SplashAdLoader.this, adInfo, StringDecoder.decode(new byte[]{}, 10));
                                        continue;
                                    }
                                }
                                // For adType 9, priority decides the check: 44 needs an
                                // interaction key, 7 needs a shake icon URL, 45 needs both, and
                                // other priorities pass.
                                if (9 == getAdType(SplashAdLoader.this)) {
                                    if (44 == adInfo.getPriority() && (adInfo.getInteraction() == null || TextUtils.isEmpty(adInfo.getInteraction().getKey()))) {
                                        LogUtil.logWarn(StringDecoder2.decode(new byte[]{}, 66), StringDecoder.decode(new byte[]{}, 39));
                                        reportAdEventFor(SplashAdLoader.this, adInfo, StringDecoder.decode(new byte[]{}, 229));
                                        continue;
                                    } else if (7 == adInfo.getPriority()){
                                        if (adInfo.getShakeInfo()==null || TextUtils.isEmpty(adInfo.getShakeInfo().getIconUrl())){
                                            LogUtil.logWarn(StringDecoder.decode(new byte[]{}, 220), StringDecoder.decode(new byte[]{}, 53));
                                            reportAdEventFor(SplashAdLoader.this, adInfo, StringDecoder2.decode(new byte[]{}, 173));
                                            continue;
                                        }
                                    }else if (45 == adInfo.getPriority()){
                                        if (adInfo.getShakeInfo()==null || TextUtils.isEmpty(adInfo.getShakeInfo().getIconUrl())
                                                || adInfo.getInteraction() == null || TextUtils.isEmpty(adInfo.getInteraction().getKey())){
                                            LogUtil.logWarn(StringDecoder2.decode(new byte[]{}, 131), StringDecoder.decode(new byte[]{}, 78));
                                            reportAdEventFor(SplashAdLoader.this, adInfo, StringDecoder2.decode(new byte[]{}, 45));
                                            continue;
                                        }
                                    }
                                } else {
                                    // For other ad types, an ad needs either native info or a
                                    // shake icon URL.
                                    if (adInfo.getNativeInfo() == null && (adInfo.getShakeInfo()==null || TextUtils.isEmpty(adInfo.getShakeInfo().getIconUrl()))) {
                                        LogUtil.logWarn(StringDecoder.decode(new byte[]{}, 194), StringDecoder.decode(new byte[]{}, 236));
                                        reportAdEventFor(SplashAdLoader.this, adInfo, StringDecoder.decode(new byte[]{}, 5));
                                        continue;
                                    } else if (adInfo.getShakeInfo()==null && getLoadMode(SplashAdLoader.this) == 2) {
                                        if (4 != getAdType(SplashAdLoader.this)) {
                                            reportAdEventFor(SplashAdLoader.this, adInfo, StringDecoder2.decode(new byte[]{}, 138));
                                            continue;
                                        } else if (adInfo.getNativeInfo() == null){
                                            reportAdEventFor(SplashAdLoader.this, adInfo, StringDecoder.decode(new byte[]{}, 7));
                                            continue;
                                        }
                                    }
                                }


                            }
                            // Order is kept, so the first survivor is the first valid ad in the
                            // returned list.
                            adInfos.add(adInfo);
                        }
                        // When nothing survives, the token and ratios of the last returned ad go
                        // onto the pending error.
                        if(adInfos.size()==0){
                            getError(SplashAdLoader.this).setToken(token);
                            getError(SplashAdLoader.this).setShowPriority(ratios);
                        }else {
                            // Only the first surviving ad updates the tracker settings and the
                            // interaction flag.
                            AdInfo adInfo = adInfos.get(0);
                            if(adInfo!=null) {
                                applyAdConfig(adInfo);
                            }
                            // The interaction key is parsed as a URI; enabled is true only when
                            // one of its query parameters equals a fixed value, and false when
                            // that parameter is missing.
                            if (adInfo.getInteraction() != null && !TextUtils.isEmpty(adInfo.getInteraction().getKey())) {
                                Uri uri = Uri.parse(adInfo.getInteraction().getKey());
                                String queryParameter = uri.getQueryParameter(StringDecoder.decode(new byte[]{}, 86));
                                adInfo.getInteraction().enabled = TextUtils.equals(queryParameter, StringDecoder2.decode(new byte[]{}, 216));
                            }
                        }
                    }
                } catch (Exception e) {
                    // Catches timeouts as well as any failure during filtering. Ads added before
                    // the exception stay in adInfos, so the finally block can still deliver them
                    // through onSuccess.
                    LogUtil.logWarnWithThrowable(StringDecoder.decode(new byte[]{}, 248), StringDecoder2.decode(new byte[]{}, 114), e);
                    setError(SplashAdLoader.this, new AdError(40213, StringDecoder2.decode(new byte[]{}, 221), getRequestIdValue(SplashAdLoader.this), token, ratios));
                    SplashLoadTracker.getInstance().record(slotTag, StringDecoder.decode(new byte[]{}, 92));
                    reportAdEventFor(SplashAdLoader.this, null, StringDecoder2.decode(new byte[]{}, 195));
                } finally {
                    // Runs on every path of the try. Success is delivered without looking at
                    // finished; onError is sent only if onFailed has not already sent one.
                    if (getListener(SplashAdLoader.this) != null) {
                        ThreadUtils2.runOnMain(new SafeRunnable() {
                            @Override
                            public void safelyRun() {
                                if (adInfos.size()>0){
                                    getListener(SplashAdLoader.this).onSuccess(adInfos);
                                }else {
                                    if (getError(SplashAdLoader.this)!=null && !finished){
                                        finished = true;
                                        getListener(SplashAdLoader.this).onError(getError(SplashAdLoader.this));
                                    }
                                }
                            }
                        });
                    }
                }
            }
        });
    }

    /**
     * The loader calls both methods only through ThreadUtils2.runOnMain, so they run on the main
     * thread.
     */
    public static interface LoadListener {
        void onError(AdError error);
        void onSuccess(List<AdInfo> list);
    }

    /**
     * These private accessors take the loader explicitly; the anonymous inner classes call them
     * with SplashAdLoader.this.
     */
    private String getAppId(SplashAdLoader loader) {
        return loader.appId;
    }

    private String getPosId(SplashAdLoader loader) {
        return loader.posId;
    }

    private String getRequestIdValue(SplashAdLoader loader) {
        return loader.requestId;
    }

    private long getTimeoutMillis(SplashAdLoader loader) {
        return loader.timeoutMillis;
    }

    private LoadListener getListener(SplashAdLoader loader) {
        return loader.listener;
    }


    private int getFloorPrice(SplashAdLoader loader) {
        return loader.floorPrice;
    }
    private String getReportParam(SplashAdLoader loader) {
        return loader.reportParam;
    }
    private int getAdWidth(SplashAdLoader loader) {
        return loader.adWidth;
    }
    private boolean isCallbackDone(SplashAdLoader loader) {
        return loader.callbackDone;
    }
    private int getOrientation(SplashAdLoader loader) {
        return loader.orientation;
    }
    private int getAdCount(SplashAdLoader loader) {
        return loader.adCount;
    }
    private int getLoadMode(SplashAdLoader loader) {
        return loader.loadMode;
    }
    private int getAdType(SplashAdLoader loader) {
        return loader.adType;
    }

    private AdError getError(SplashAdLoader loader) {
        return loader.error;
    }

    private Map<String, String> getExtras(SplashAdLoader loader) {
        return loader.extras;
    }

    /**
     * Returns the adType value after resolveAdType's mapping, used for the platform check.
     */
    private int getResolvedType(SplashAdLoader loader) {
        return loader.resolveAdType();
    }

    /**
     * Returns the assigned error so a call can be used as a value.
     */
    private AdError setError(SplashAdLoader loader, AdError adError) {
        return loader.error = adError;
    }

    private String getSubTag(SplashAdLoader loader) {
        return loader.subTag;
    }

    private void reportAdEventFor(SplashAdLoader loader, AdInfo adInfo, String message) {
        loader.reportAdEvent(adInfo, message);
    }

    /**
     * Only ads with bid info change anything. A priority of 0 disables the app state tracker and
     * unregisters its package receiver. Any other value enables it, registers the receiver and
     * sets the switch interval from the height in seconds; for example, a height of 5 gives 5000
     * ms.
     */
    private void applyAdConfig(AdInfo adInfo){
        AdExtInfo extInfo = adInfo.getBidInfo();
        if (extInfo != null){
            if (extInfo.getPriority() == 0){
                AppStateTracker.getInstance().setEnabled(false);
                AppStateTracker.getInstance().unregisterPackageReceiver();
            } else {
                AppStateTracker.getInstance().setEnabled(true);
                AppStateTracker.getInstance().registerPackageReceiver();
                AppStateTracker.getInstance().setSwitchIntervalMs(extInfo.getHeight()*1000);
            }
        }
    }

    /**
     * Types 2 and 10 both map to 2; every other type maps to itself.
     */
    private int resolveAdType() {
        switch (adType) {
            case 2:
            case 10:
                return 2;
            default:
                return adType;
        }
    }

    /**
     * A null or empty list is skipped; otherwise every item's config receives the loader's request
     * id.
     */
    private void bindRequestIds(SplashAdLoader loader, List<AdInfo> adInfos) {
        if (null != adInfos && adInfos.size() != 0) {
            for (AdInfo item : adInfos) {
                item.getConfig().setRequestId(loader.requestId);
            }
        }
    }

    /**
     * Returns true when extras holds the key paired with the given style among the three style
     * constants. Null or empty extras, or a style matching none of the constants, returns false.
     */
    private boolean hasMatchingExtra(SplashAdLoader loader, int adStyle) {
        Map<String, String> cachedExtras = loader.extras;
        if (cachedExtras != null && !cachedExtras.isEmpty()) {
            for (String key : loader.extras.keySet()) {
                if ((adStyle == AdConstants.EXTRA_STYLE_PRIMARY && StringDecoder2.decode(new byte[]{}, 160).equals(key))
                        || adStyle == AdConstants.EXTRA_STYLE_SECONDARY && StringDecoder2.decode(new byte[]{}, 101).equals(key)
                        || adStyle == AdConstants.EXTRA_STYLE_TERTIARY && StringDecoder.decode(new byte[]{}, 51).equals(key)) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * A null ad reports an empty template type and URL. The material type is "1" only when the
     * ad's detail has type 1; otherwise it is "0". The ad count and adType are sent as strings.
     */
    private void reportAdEvent(AdInfo adInfo, String message) {
        String templateType = adInfo == null ? "" : String.valueOf(adInfo.getTemplateType());
        String materialType = String.valueOf(0);
        if (adInfo != null) {
            AdInfoDetail detail = adInfo.getAdInfoDetail();
            if (detail != null && 1 == detail.getType()) {
                materialType = String.valueOf(1);
            }
        }
        String url = adInfo != null ? adInfo.getIconUrl() : "";
        AdReporter.reportExtendedEvent(appId, traceId, templateType, materialType, requestId, url, message, String.valueOf(adCount), String.valueOf(0), String.valueOf(adType));
    }

}
