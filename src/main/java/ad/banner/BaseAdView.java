/*
 * Manages floating icon ads keyed by slot id. loadIconAD builds an ad for an AdInfo, stores it
 * under the slot id and starts loading, while its listener forwards ready, click, show and failure
 * events to that AdInfo. openIconAd looks the stored ad up and shows it at margins read from the
 * slot's extras. closeIconAd, clearTimeOutAd and onDestroy destroy ads and drop them from the map.
 * The canLoadIconAD and openADed flags are shared by every slot.
 */
package ad.banner;

import android.util.SparseArray;
import android.widget.FrameLayout;

import com.vivo.mobilead.unified.base.AdParams;
import com.vivo.mobilead.unified.base.VivoAdError;
import com.vivo.mobilead.unified.icon.UnifiedVivoFloatIconAd;
import com.vivo.mobilead.unified.icon.UnifiedVivoFloatIconAdListener;

import ad.manager.AdInfo;
import ad.manager.AdViewHost;
import app.crypto.strings.StringDecoder;
import app.crypto.strings.StringDecoder2;
import app.sdk.core2.SdkManager;
import app.util.Logger;

public class BaseAdView {
    private static final String TAG = null;
    /**
     * Holds one ad per slot id; loading the same slot again replaces the entry through put without
     * destroying the earlier ad.
     */
    private SparseArray<UnifiedVivoFloatIconAd> iconAdArray = new SparseArray<>();
    private AdInfo tADParam;
    private boolean openADed;
    /**
     * Starts true and is cleared in onAdReady; nothing shown sets it back, so after any ad is
     * ready every later load returns early.
     */
    private boolean canLoadIconAD = true;
    private UnifiedVivoFloatIconAd unifiedVivoFloatIconAd;

    /**
     * Destroys the icon ad loaded for the given slot, if any.
     */
    public void clearTimeOutAd(AdInfo adParams){
        UnifiedVivoFloatIconAd ad = iconAdArray.get(adParams.getSlotId());
        if(ad != null){
            ad.destroy();
            iconAdArray.remove(adParams.getSlotId());
        }

    }

    public void closeIconAd(final AdInfo adParams) {
        UnifiedVivoFloatIconAd ad = iconAdArray.get(adParams.getSlotId());
        // When no ad is stored, an error is reported and the AdInfo is not closed.
        if (ad == null) {
            adParams.reportError(StringDecoder2.decode(new byte[]{}, 139), StringDecoder.decryptString(new byte[]{}, 78), "", "");
            return;
        }
        adParams.close();
        ad.destroy();
        iconAdArray.remove(adParams.getSlotId());

        // The queued request is cleared before loading so it is loaded only once; if canLoadIconAD
        // is already false, loadIconAD returns and the request is dropped.
        if (tADParam != null) {
            AdInfo p = tADParam;
            tADParam = null;
            loadIconAD(p);
        }
    }

    public void loadIconAD(final AdInfo adParams) {
        // Returns without notifying the AdInfo.
        if (!canLoadIconAD) {
            return;
        }

        // The ad is built from the slot's code id; the slot id serves only as the map key.
        AdParams a = new AdParams.Builder(adParams.getCodeId()).build();
        UnifiedVivoFloatIconAd ad = new UnifiedVivoFloatIconAd(SdkManager.sharedInstance().getActivity(), a, new UnifiedVivoFloatIconAdListener() {
            @Override
            public void onAdReady() {
                Logger.log(StringDecoder2.decode(new byte[]{}, 101), StringDecoder2.decode(new byte[]{}, 118) + adParams.getSlotId());
                canLoadIconAD = false;
                adParams.onReady();
                adParams.onReady();
            }

            @Override
            public void onAdClick() {
                Logger.log(StringDecoder2.decode(new byte[]{}, 255), StringDecoder.decryptString(new byte[]{}, 180));
                adParams.onClicked();
            }

            @Override
            public void onAdClose() {
                Logger.log(StringDecoder2.decode(new byte[]{}, 67), StringDecoder2.decode(new byte[]{}, 150));
                // The open flag is cleared before closeIconAd, which destroys this ad and may load
                // a queued request.
                openADed = false;
                closeIconAd(adParams);
            }

            @Override
            public void onAdShow() {
                Logger.log(StringDecoder.decryptString(new byte[]{}, 201), StringDecoder.decryptString(new byte[]{}, 192));
                adParams.onShown();
                adParams.onShown();
            }

            @Override
            public void onAdFailed(VivoAdError error) {
                Logger.log(StringDecoder.decryptString(new byte[]{}, 15), StringDecoder.decryptString(new byte[]{}, 236) + error.getCode() + StringDecoder2.decode(new byte[]{}, 128) + error.getMsg());
                // On failure the entry is removed without destroy; if a show was requested, the
                // AdInfo is closed after fail.
                iconAdArray.remove(adParams.getSlotId());
                if (openADed) {
                    adParams.fail(error.getCode() + "", error.getMsg());
                    adParams.close();
                } else {
                    adParams.fail(error.getCode() + "", error.getMsg());
                }
            }
        });

        // The entry is stored before loadAd so callbacks can find and remove it by slot id.
        iconAdArray.put(adParams.getSlotId(), ad);
        ad.loadAd();
    }


    public void onDestroy() {
        // Each stored ad is destroyed before the map is cleared, so indices stay valid during the
        // loop.
        for (int i = 0; i < iconAdArray.size(); i++) {
            UnifiedVivoFloatIconAd unifiedVivoFloatIconAd = iconAdArray.valueAt(i);
            if (unifiedVivoFloatIconAd != null) {
                unifiedVivoFloatIconAd.destroy();
            }
        }
        iconAdArray.clear();
    }

    public void openIconAd(AdInfo adParams, AdViewHost bannerContainer) {
        UnifiedVivoFloatIconAd unifiedVivoFloatIconAd = iconAdArray.get(adParams.getSlotId());

        // Checks run in order (container, its activity, stored ad); each reports its own error and
        // returns before any parsing.
        if (bannerContainer == null) {
            adParams.reportError(StringDecoder2.decode(new byte[]{}, 239), StringDecoder.decryptString(new byte[]{}, 102), "", "");
            return;
        }

        if (bannerContainer.getActivity() == null) {
            adParams.reportError(StringDecoder.decryptString(new byte[]{}, 97), StringDecoder2.decode(new byte[]{}, 180), "", "");
            return;
        }

        if (unifiedVivoFloatIconAd == null) {
            adParams.reportError(StringDecoder.decryptString(new byte[]{}, 48), StringDecoder.decryptString(new byte[]{}, 95), "", "");
            return;
        }

        // size and position come from the slot's extras; -2 (WRAP_CONTENT) when unset
        int width, height, lmargin = -2, tmargin = -2;

        // An empty extra keeps -2, while "300" gives a width of 300; a non-numeric value makes
        // parseInt throw NumberFormatException.
        String fw = adParams.getExtra(StringDecoder.decryptString(new byte[]{}, 76));
        if (fw.length() > 0) width = Integer.parseInt(fw);
        else width = -2;

        String fh = adParams.getExtra(StringDecoder.decryptString(new byte[]{}, 83));
        if (fh.length() > 0) height = Integer.parseInt(fh);
        else height = -2;


        // These layout params are not passed to showAd, so width and height reach only the log
        // line.
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(width, height);

        String l = adParams.getExtra(StringDecoder.decryptString(new byte[]{}, 21));
        // An unset margin stays -2, and that value is passed to showAd as the position.
        if (l.length() > 0) lmargin = Integer.parseInt(l);

        String t = adParams.getExtra(StringDecoder.decryptString(new byte[]{}, 180));
        if (t.length() > 0) tmargin = Integer.parseInt(t);

        lp.setMargins(lmargin, tmargin, -1, -1);
        Logger.log(StringDecoder.decryptString(new byte[]{}, 132), StringDecoder.decryptString(new byte[]{}, 220) + adParams.getAdName() + StringDecoder.decryptString(new byte[]{}, 52) + lmargin + StringDecoder2.decode(new byte[]{}, 170) + tmargin + StringDecoder2.decode(new byte[]{}, 217) + width + StringDecoder2.decode(new byte[]{}, 60) + height);
        // Set before showAd so an onAdFailed during display also closes the AdInfo.
        openADed = true;
        unifiedVivoFloatIconAd.showAd(bannerContainer.getActivity(), lmargin, tmargin);

    }

}
