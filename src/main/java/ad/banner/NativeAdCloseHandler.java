/*
 * Close callback for one native ad: drops its entries from the checker's content and view maps,
 * then lets the checker stop and release any tracked video.
 */
package ad.banner;

import ad.manager.AdInfo.AdCloseCallback;

public class NativeAdCloseHandler implements AdCloseCallback {
    public final NativeAdLoadListener listener;
    public NativeAdCloseHandler(NativeAdLoadListener listener) {
        this.listener = listener;
    }

    @Override
    public void onClose() {
        // Any Throwable is caught and ignored, so a failed cleanup never escapes the close
        // callback.
        try {
            listener.checker.mNativeViews.remove(listener.adInfo.getId());
            listener.checker.mNativeBeans.remove(listener.adInfo.getId());
            listener.checker.closeMsg(listener.adInfo);
        } catch (Throwable e) {

        }

    }
}
