/*
 * Keeps two registries keyed by ad id, one of ad renderers and one of the event-handler views
 * built for them, and turns an ad descriptor into a concrete view. dispatchNativeAd fetches the
 * content from AdManager and picks a view class from the slot type, ad type and style number. It
 * then hands the view to show, which registers it under the ad id, attaches a close listener and
 * binds it to a host or to a callback from AdManager. Closing through that listener removes the id
 * from both registries. A separate field holds the splash dialog created by showNatSplash.
 */
package app.nativead.view;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.SparseArray;

import com.splash.ad.SplashAdActivity;

import java.util.List;

import ad.nativead.view.AdOverlayView;
import ad.nativead.view.AdPopupView;

import ad.nativead.view.JsonLayoutAdView;
import ad.nativead.view.NativeAdOverlayView;
import app.ads.sdk.nativead.view.NativeAdView;
import ad.nativead.view.NativeAdView2;
import ad.nativead.view.NativeAdView3;
import ad.nativead.view.NativeMsgView;
import ad.nativead.view.PopupAdView;
import ad.nativead.view.PromoDialogView;
import ad.view.base.AdEventHandler;
import ad.view.base.CloseListener;
import ad.manager.AdInfo;
import ad.manager.AdManager;
import ad.manager.AdViewHost;
import app.ads.nativead.AdRenderer;
import app.ads.nativead.NativeAdContent;
import app.util.Logger;
import app.util.UiHandler;
import app.crypto.strings.StringDecoder;
import app.crypto.strings.StringDecoder2;
import app.sdk.core2.SdkManager;

/*
  原生控制类
 */
public class NativeAdController {
    public String TAG = StringDecoder2.decode(new byte[]{},224);

    /**
     * Renderers keyed by ad id; putNativeData only fills an empty slot, so the first renderer
     * stored for an id stays until removeNativeData clears it.
     */
    private SparseArray<AdRenderer> nativeDataArray;
    /**
     * Views keyed by ad id, filled by show and emptied by the close listener or
     * removeBaseNativeView; a later put for the same id replaces the earlier view.
     */
    private SparseArray<AdEventHandler> nativeViewArray;
    /**
     * Holds the splash dialog from showNatSplash; its close listener sets it back to null when the
     * ad id is -1.
     */
    private PromoDialogView nativeSplashView;

    public NativeAdController() {
        nativeDataArray = new SparseArray<>();
        nativeViewArray = new SparseArray<>();
    }

    /**
     * Negative ids return null without touching the array; an unknown non-negative id also yields
     * null from SparseArray.get.
     */
    public Object getNativeDataById(int id) {
        return id >= 0 ? nativeDataArray.get(id) : null;
    }

    public AdEventHandler getBaseNativeViewById(int id) {
        return id >= 0 ? nativeViewArray.get(id) : null;
    }

    /**
     * Removes the renderer for id and logs the array size before and after; a missing entry is
     * only logged, so repeated calls are harmless. Unlike the other accessors it does not filter
     * out negative ids.
     */
    public void removeNativeData(int id) {
        Logger.info(TAG, StringDecoder.decryptString(new byte[]{},133));
        AdRenderer data = nativeDataArray.get(id);
        if (data != null) {
            Logger.info(TAG, StringDecoder.decryptString(new byte[]{},203) + id + StringDecoder.decryptString(new byte[]{},12) + nativeDataArray.size());

            nativeDataArray.remove(id);
            Logger.info(TAG, StringDecoder.decryptString(new byte[]{},15) + nativeDataArray.size());
        } else {
            Logger.info(TAG, StringDecoder2.decode(new byte[]{},87) + id);
        }
    }

    /**
     * Accepts only non-negative ids and never overwrites an existing entry; obj is cast to
     * AdRenderer, so any other type throws ClassCastException here.
     */
    public void putNativeData(int id, Object obj) {
        if (id >= 0 && nativeDataArray.get(id) == null) {
            nativeDataArray.put(id, (AdRenderer) obj);
        }
    }

    /**
     * Negative ids are dropped, so show can be called with id -1 for the splash dialog without
     * adding it to the registry.
     */
    public void putBaseNativeView(int id, AdEventHandler view) {
        if (id >= 0) {
            nativeViewArray.put(id, view);
        }
    }

    public void removeBaseNativeView(int id) {
        if (id >= 0) {
            nativeViewArray.remove(id);
        }
    }

    /**
     * Looks up the registered AdInfo with the same id, detaches the given one from it and then
     * calls show() on the view stored under that id; the result is false on every path, including
     * when no AdInfo is registered.
     */
    public boolean closeEmbeddedAd(AdInfo adInfo) {
        AdInfo info = AdManager.getShared().getAdInfo(adInfo.getId());
        if (info != null) {
            info.detach(adInfo);
            // 展示宿主原生场景
            AdEventHandler handler = nativeViewArray.get(adInfo.getId());
            if (handler != null) {
                handler.show();
            }
        }
        return false;
    }

    public boolean openEmbeddedAd(AdRenderer data, AdViewHost adViewHost) {
        try {
            // The view is built from the renderer cast to NativeAdContent, using the application
            // context; any failure in the cast, construction or binding is caught and reported as
            // false.
            show(data.getADParam(), adViewHost, new JsonLayoutAdView(SdkManager.sharedInstance().getApplication(), (NativeAdContent) data));
            return true;
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * Returns false when no content is available, the slot type is unknown, or no view could be
     * built; the last two cases report the reason and drop the stored renderer. Returns true once
     * a view is shown or scheduled.
     */
    public boolean dispatchNativeAd(final AdInfo adInfo, final AdViewHost adViewHost) {
        Logger.debug(TAG,((StringDecoder) null).decryptString(new byte[]{},101) + adInfo.getId());
        String type = adInfo.getSlotType();
        AdEventHandler baseNativeView = null;
        //获取广告内容
        NativeAdContent data = (NativeAdContent) AdManager.getShared().getAdView(adInfo);
        Context context = SdkManager.sharedInstance().getApplication();
        String source = adInfo.getSource();
        // Checked before any view is built, so missing content neither reports nor removes stored
        // data.
        if (data == null) {
            Logger.debug(TAG,((StringDecoder) null).decryptString(new byte[]{},128));
            return false;
        }
        // Three slot types are recognised; the first delegates to getMsgViewByOpentype for only
        // one ad type, and for the others reports before and after creating an AdPopupView.
        if (type.equals(StringDecoder2.decode(new byte[]{},126))) {
            if (adInfo.getAdType().equals(((StringDecoder) null).decryptString(new byte[]{},34))) {
                baseNativeView = getMsgViewByOpentype(context, adInfo, data);
            } else {
                adInfo.report(((StringDecoder) null).decryptString(new byte[]{},85), adInfo.getExtra(((StringDecoder) null).decryptString(new byte[]{},141)));
                baseNativeView = new AdPopupView(context, data);
                adInfo.report(StringDecoder2.decode(new byte[]{},104), StringDecoder2.decode(new byte[]{},208));
            }
        } else if (type.equals(StringDecoder2.decode(new byte[]{},251))) {
            baseNativeView = new PromoDialogView(context, data);
        } else if (type.equals(StringDecoder2.decode(new byte[]{},184))) {
            baseNativeView = getMsgViewByOpentype(context, adInfo, data);
            // A null view combined with one specific ad type counts as success and returns true
            // without reporting or removing data; other null results fall through to the failure
            // path below.
            if (baseNativeView == null &&
                    ((StringDecoder) null).decryptString(new byte[]{},1).equals(adInfo.getAdType())) {
                return true;
            }
        } else {
            adInfo.report(StringDecoder2.decode(new byte[]{},64), StringDecoder2.decode(new byte[]{},69) + source);
            Logger.debug(TAG,((StringDecoder) null).decryptString(new byte[]{},144) + source);
            removeNativeData(adInfo.getId());
            return false;
        }
        if (baseNativeView == null) {
            adInfo.report(StringDecoder2.decode(new byte[]{},138), ((StringDecoder) null).decryptString(new byte[]{},88));
            Logger.debug(TAG,((StringDecoder) null).decryptString(new byte[]{},161));
            removeNativeData(adInfo.getId());
            return false;
        }

        // One source is shown at once; every other source is posted to the UI handler and shown
        // 200 ms later, so the view is not yet in nativeViewArray when this method returns true.
        if (TextUtils.equals(adInfo.getSource(), ((StringDecoder) null).decryptString(new byte[]{},165))) {
            show(adInfo, adViewHost, baseNativeView);
        } else {
            final AdEventHandler nativeAdView = baseNativeView;
            UiHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    show(adInfo, adViewHost, nativeAdView);
                }
            }, 200);
        }
        return true;
    }

    /**
     * Scans stored renderers for the first whose code id equals posId and that also has a
     * registered view, passes its ad id to closeNativeAdById and stops; renderers without a view
     * are skipped. An exception thrown during the scan, for example from a null AdInfo, is logged
     * instead of thrown.
     */
    public void closeNativeAD(String posId) {
        try {
            for (int idx = 0; idx < nativeDataArray.size(); idx++) {
                AdRenderer entry = this.nativeDataArray.valueAt(idx);
                AdInfo adInfo = entry.getADParam();
                Logger.info(StringDecoder2.decode(new byte[]{},86), StringDecoder.decryptString(new byte[]{},229) + adInfo.getCodeId());
                if (!TextUtils.equals(adInfo.getCodeId(), posId)) {
                    continue;
                }
                if (this.nativeViewArray.get(adInfo.getId()) == null) {
                    continue;
                }
                Logger.warn(StringDecoder.decryptString(new byte[]{},163), StringDecoder2.decode(new byte[]{},210) + adInfo.getId());
                closeNativeAdById(adInfo.getId());
                return;

            }
        } catch (Exception e) {
            Logger.error(StringDecoder.decryptString(new byte[]{},231), StringDecoder2.decode(new byte[]{},46), e);
        }
    }

    /**
     * Chooses a view class from the ad type and, for some types, the style number; an unmatched
     * type, the activity-launching type and some style-27 cases return null.
     */
    private AdEventHandler getMsgViewByOpentype(Context context, AdInfo adInfo, NativeAdContent data) {
        AdEventHandler baseNativeView = null;
        String type = adInfo.getAdType();
        int adStyle = adInfo.getStyle();
        if (type.equals(StringDecoder.decryptString(new byte[]{},192))) {
            baseNativeView = new NativeAdOverlayView(context, data);
        } else if (type.equals(StringDecoder2.decode(new byte[]{},12))) {
            baseNativeView = new NativeAdView3(context, data);
        } else if (type.equals(StringDecoder2.decode(new byte[]{},55))) {
            // Style 5 maps to NativeAdView2, styles 6 to 8 map to NativeMsgView, and any other
            // style, including negatives, maps to NativeAdView.
            if (adStyle == 5) {
                baseNativeView = new NativeAdView2(context, data);
            } else if (adStyle > 5 && adStyle < 9) {
                baseNativeView = new NativeMsgView(context, data);
            } else {
                baseNativeView = new NativeAdView(context, data);
            }
        } else if (type.equals(StringDecoder.decryptString(new byte[]{},218))) {
            if (adStyle != 27) {
                // default shares case 1, so every style other than 16, 17, 18 and 27 gets an
                // AdPopupView.
                switch (adStyle) {
                    default:
                    case 1:
                        baseNativeView = new AdPopupView(context, data);
                        break;
                    case 16:
                    case 17:
                    case 18:
                        baseNativeView = new PopupAdView(context, data);
                        break;
                }
            } else {
                // 样式 27：extra 中恰好解析出两条广告时使用组合视图
                String ids = adInfo.getExtra(StringDecoder.decryptString(new byte[]{},175));
                // Two parsed infos with a non-empty id string build an AdOverlayView from the raw
                // string; fewer than two fall back to a popup; more than two, or two with an empty
                // string, leave the view null.
                List<AdInfo> infos = AdManager.getShared().parseAdInfos(ids);
                if (!TextUtils.isEmpty(ids) && infos.size() == 2) {
                    baseNativeView = new AdOverlayView(context, ids);
                } else if (infos != null && infos.size() < 2) {
                    baseNativeView = new AdPopupView(context, data);
                }
            }
        } else if (type.equals(StringDecoder.decryptString(new byte[]{},146))) {
            baseNativeView = new PromoDialogView(context, data);
        } else if (type.equals(StringDecoder2.decode(new byte[]{},164))) {
            // This type opens a separate activity carrying the ad id instead of returning a view;
            // NEW_TASK is needed because the context is the application, not an activity.
            Intent intent = new Intent(context, SplashAdActivity.class);
            intent.putExtra(StringDecoder2.decode(new byte[]{},161), adInfo.getId());
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        }
        return baseNativeView;
    }

    private AdEventHandler getMsgViewByOpentype(Context context, List<AdInfo> adInfos, List<NativeAdContent> datas) {
        AdEventHandler baseNativeView = null;
        for (int i = 0; i < adInfos.size(); i++) {
            AdInfo adInfo = adInfos.get(i);
            if (!adInfo.getAdType().equals(StringDecoder.decryptString(new byte[]{},200))) {
                return null;
            }
        }
        return baseNativeView;
    }

    /**
     * The close listener is set and the view registered before binding, so a close fired during
     * binding still finds and clears the entry. A host, when given, takes priority over the
     * callback AdManager creates for the ad.
     */
    private void show(final AdInfo adInfo, final AdViewHost adViewHost, AdEventHandler view) {
        view.setCloseListener(new CloseListener() {
            @Override
            public void onClose() {
                // Id -1 marks the splash dialog, which lives in its own field rather than the
                // registries.
                if (adInfo.getId() != -1) {
                    NativeAdController.this.removeBaseNativeView(adInfo.getId());
                    NativeAdController.this.removeNativeData(adInfo.getId());
                } else {
                    nativeSplashView = null;
                }
            }
        });
        putBaseNativeView(adInfo.getId(), view);
        if (adViewHost != null) {
            view.bindAd(adViewHost);
        } else {
            view.bindAd(AdManager.getShared().createAdCallback(adInfo));
        }
    }

    /**
     * Looks up the view for nativeId and calls its show(); an unknown or negative id does nothing.
     */
    public void closeNativeAdById(int nativeId) {
        AdEventHandler view = getBaseNativeViewById(nativeId);
        if (view != null) {
            view.show();
        }
    }

    /**
     * Only event type 1 is acted on, forwarding a click to the view registered under adId; other
     * types and the object argument are ignored.
     */
    public void eventCallBack(int adId, int eventType, Object object) {
        AdEventHandler nativeView = nativeViewArray.get(adId);
        if(eventType==1) {
            nativeView.onClick();
        }
    }

    /**
     * An existing splash dialog gets show() called first and is then replaced by a new
     * PromoDialogView bound to an AdManager callback, so the field refers to the latest dialog.
     */
    public void showNatSplash(AdRenderer data) {
        if (nativeSplashView != null) {
            nativeSplashView.show();
        }
        AdInfo adInfo = data.getADParam();
        nativeSplashView = new PromoDialogView(SdkManager.sharedInstance().getApplication(), (NativeAdContent) data);
        show(adInfo, AdManager.getShared().createAdCallback(adInfo), nativeSplashView);
    }
}
