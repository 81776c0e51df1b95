/*
 * Holds one ad slot's state, binding at most one AdInfo and forwarding lifecycle calls to an
 * optional SlotListener. loadAd or requestLoad attach an ad, setting its slot name, slot id and
 * status 1. release sets status 0, removes the slot from AdController and drops the ad and
 * listener, so later notifications do nothing. requested is never cleared, so requestLoad acts
 * once per object.
 */
package ad.manager;

import com.nativecore.NativeCore;

public class AdSlot2 {
    public String slotId = "";
    public AdInfo ad = null;
    public SlotListener listener = null;
    public int index = -1;
    public boolean requested = false;

    public void show() {
        if (listener != null) {
            listener.onShow();
        }
    }

    public void recycle() {
        release();
    }

    public void notifyUpdate(EventPayload target) {
        if (listener != null) {
            listener.onDetached(target);
        }
    }

    /**
     * Ignored if an ad is already attached or the argument is null; unlike requestLoad it can
     * repeat and never fires onResult.
     */
    public void loadAd(AdInfo ad) {
        if (this.ad == null && ad != null) {
            attachAd(ad);
            if (this.listener != null) {
                listener.onLoaded();
            }
        }
    }

    public int getIndex() {
        return index;
    }

    public void notifyReady() {
        if (listener != null) {
            listener.onFinished();
        }
    }

    /**
     * Resolved through NativeCore on every call rather than stored.
     */
    public String getSlotName() {
        return NativeCore.resolve(slotId);
    }

    public void notifyFinished() {
        if (listener != null) {
            listener.onError();
        }
    }

    public void release() {
        AdController.obtain().removeAdItem(this);
        if (ad != null) {
            ad.setStatus(0);
        }
        ad = null;
        listener = null;
    }

    // 绑定广告信息到当前广告位
    public void attachAd(AdInfo ad) {
        if (this.ad == null) {
            this.ad = ad;
            ad.setSlotName(getSlotName());
            this.ad.setSlotId(slotId);
            this.ad.setStatus(1);
        }
    }

    /**
     * onClose fires before recycle, while the listener is still set; release then clears it.
     */
    public void close() {
        if (listener != null) {
            listener.onClose();
        }
        recycle();
    }

    public void notifyVisible(EventPayload target) {
        if (listener != null) {
            listener.onAttached(target);
        }
    }

    /**
     * onResult fires even when no ad is given, reporting whether this slot holds an ad, including
     * one attached earlier.
     */
    public void requestLoad(AdInfo ad) {
        if (requested) {
            return;
        }
        requested = true;
        if (ad != null && this.ad == null) {
            attachAd(ad);
            if (listener != null) {
                listener.onLoaded();
            }
        }
        if (listener != null) {
            listener.onResult(this.ad != null);
        }
    }

    public AdInfo getAd() {
        return ad;
    }

    public interface SlotListener {
        void onAttached(EventPayload target);

        void onDetached(EventPayload target);

        void onClose();

        void onLoaded();

        void onShow();

        void onResult(boolean result);

        void onFinished();

        void onError();
    }
}
