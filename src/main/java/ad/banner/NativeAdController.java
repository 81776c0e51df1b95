package ad.banner;

import android.app.Activity;
import android.util.SparseArray;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jh.bjhcrmj.vivo.R;
import com.vivo.ad.model.AdError;
import com.vivo.ad.nativead.NativeAdListener;
import com.vivo.ad.nativead.NativeResponse;
import com.vivo.mobilead.nativead.NativeAdParams;
import com.vivo.mobilead.nativead.VivoNativeAd;
import com.vivo.mobilead.unified.base.view.AdImages;
import com.vivo.mobilead.unified.base.view.VivoNativeAdContainer;

import java.util.List;

import ad.manager.AdInfo;
import ad.manager.AdViewHost;
import app.core.toast.AdReleaser;
import app.sdk.core2.SdkManager;

/**
 * The agent of the network's message ads and native splash: loads the SDK's native ad for the game's ad and reports
 * its outcome (ready or failed) into the game's ad. Opened, the ad shows in the host's container in the SDK's native
 * ad container (image, title, text and a close), which the ad's response reports the show and clicks of.
 */
public class NativeAdController {
    /**
     * Both maps are keyed by the game's ad id. A later load or open with the same id replaces that
     * id's entry.
     */
    private final SparseArray<NativeResponse> responses = new SparseArray<>();
    private final SparseArray<View> views = new SparseArray<>();

    public void loadMsg(AdInfo adInfo) {
        NativeAdParams params = new NativeAdParams.Builder(adInfo.getCodeId()).build();
        new VivoNativeAd(SdkManager.sharedInstance().getActivity(), params, events(adInfo)).loadAd();
    }

    /** The SDK's answer and the ad's show and clicks, into the game's ad. */
    NativeAdListener events(final AdInfo adInfo) {
        return new NativeAdListener() {
            @Override
            public void onADLoaded(List<NativeResponse> list) {
                // Only the first response of the answer is kept, and it replaces any earlier
                // response for this id.
                responses.put(adInfo.getId(), list.get(0));
                adInfo.onReady();
            }

            @Override
            public void onAdShow(NativeResponse response) {
                adInfo.onShown();
            }

            @Override
            public void onClick(NativeResponse response) {
                adInfo.onClicked();
            }

            @Override
            public void onNoAD(AdError error) {
                adInfo.fail(String.valueOf(error.getErrorCode()), error.getErrorMsg());
            }
        };
    }

    public void openSplash(final AdInfo adInfo, AdViewHost host) {
        NativeResponse response = responses.get(adInfo.getId());
        Activity activity = host != null ? host.getActivity() : null;
        // Without a loaded response, or an activity to build the views in, the ad fails instead of
        // opening.
        if (response == null || activity == null) {
            adInfo.fail("", "no message ad");
            return;
        }
        VivoNativeAdContainer container = new VivoNativeAdContainer(activity);
        LinearLayout content = new LinearLayout(activity);
        content.setOrientation(LinearLayout.VERTICAL);
        ImageView image = new ImageView(activity);
        // The first large image is used when the response has one; otherwise the icon is used.
        AdImages.load(response.getImgUrl().isEmpty() ? response.getIconUrl() : response.getImgUrl().get(0), image);
        content.addView(image);
        TextView title = new TextView(activity);
        title.setText(response.getTitle());
        content.addView(title);
        TextView desc = new TextView(activity);
        desc.setText(response.getDesc());
        content.addView(desc);
        container.addView(content);
        TextView close = new TextView(activity);
        close.setText(R.string.unified_close);
        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The response and the view are let go before the game's ad closes, so the close
                // is reported with nothing of the ad left.
                clearTimeOutAd(adInfo);
                adInfo.close();
            }
        });
        // -2 is wrap content. The close sits at the container's top end, and the container sits at
        // the bottom centre of the host.
        container.addView(close, new FrameLayout.LayoutParams(-2, -2, Gravity.TOP | Gravity.END));
        container.setLayoutParams(new FrameLayout.LayoutParams(-2, -2, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL));
        // The container is kept before it is added, so the touch check and the release can find
        // it.
        views.put(adInfo.getId(), container);
        host.addADView(container, adInfo.getAdType());
        // The response reports the show and clicks of the views registered here through the
        // listener given at load.
        response.registerView(container, content);
    }

    /** Lets go of the game's ad: its response, and its view leaves the screen. */
    public void clearTimeOutAd(AdInfo adInfo) {
        responses.remove(adInfo.getId());
        // The view is looked up before its entry goes. An id with no view gives null here.
        AdReleaser.release(views.get(adInfo.getId()));
        views.remove(adInfo.getId());
    }

    /** A touch on a shown message ad is the ad's: the layer offers it to no ad below. */
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Any shown message ad under the touch takes it. Hidden or missing views are skipped by
        // isTouchOn.
        for (int i = 0; i < views.size(); i++) {
            if (UnifiedAdAgent.isTouchOn(views.valueAt(i), ev)) {
                return true;
            }
        }
        return false;
    }

    public void onResume() {
    }

    public void onPause() {
    }
}
