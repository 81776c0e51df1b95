/*
 * Register callback that hands a rendered NativeAdView back to the checker, so it is wrapped and
 * registered for the same AdInfo and content.
 */
package ad.banner;

import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import java.util.List;

import app.ads.nativead.AdRenderer.AdRegisterCallback;
import app.ads.nativead.NativeAdContent;
import app.ads.nativead.NativeAdView;

public class RegisterAdHandler implements AdRegisterCallback {


    public final NativeAdLoadListener listener;
    public final NativeAdContent content;
    public RegisterAdHandler(NativeAdLoadListener listener, NativeAdContent content) {
        this.listener = listener;
        this.content = content;
    }

    @Override
    public void registerAd(NativeAdView adView, List<View> needRegInteractList, FrameLayout.LayoutParams lp) {
        // The view is cast to ViewGroup because registerView moves it, or its children, into the
        // SDK container; the layout params are passed through unchanged.
        listener.checker.registerView((ViewGroup) adView.getAdView(), needRegInteractList, listener.adInfo, lp, content);
    }
}
