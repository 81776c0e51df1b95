/*
 * Loads feed ads through the AdLoader base, creating a FeedAd via the AdFactory with a listener
 * holder. Load ratios requested before the ad is ready are queued, while height, width, position
 * id and image URLs are held in fields. When bindAdListener receives the FeedAd, it applies those
 * fields and replays the queued ratios. Errors reach the AdListener as onNoAD with a CodeMessage
 * built from the code.
 */
package ad.nativead.view2;

import ad.sdk.core.client.AdLoader;
import ad.api.AdFactory;
import ad.api.FeedAd;
import ad.config.AdEventMarker;
import app.log2.CodeMessage;
import app.marker.Marker;
import android.content.Context;

import java.util.ArrayList;
import java.util.List;

public class TemplateAdLoader extends AdLoader {

	public static class TemplateAdLoaderHolder implements Marker {
		public TemplateAdLoaderHolder(AdListener listener) {
		}
	}

	public TemplateAdLoaderHolder listenerHolder;
	public String posId;
	public List<String> imageUrls;

	@Override
	public Object createAdObject(Context context, AdFactory factory,
									String vendor, String appId, String posId) {
		return factory
				.createFeedAd(context, vendor, appId, posId, listenerHolder);
	}

	public volatile int height;
	public volatile int width;

	public TemplateAdLoader(Context context, String posId,
                            AdListener aListener) {
		listener = aListener;
		listenerHolder = new TemplateAdLoaderHolder(aListener);
		init(context, posId);
	}

	public TemplateAdLoader(Context context, String posId,
                            AdListener aListener, String charset) {
		listener = aListener;
		listenerHolder = new TemplateAdLoaderHolder(aListener);
		init(context, posId, charset);
	}

	public AdListener listener;

	public void loadAd(int ratio) {
		dispatchAdLoad(ratio, true);
	}

	public List<Integer> pendingAdIds = new ArrayList<Integer>();
	public AdEventMarker adListener;

	/**
	 * Does nothing before init. When ready, the ratio goes to loadAds with adListener if one is
	 * set, else to setAdCount; when not ready, it is queued only if queue is true.
	 */
	public final void dispatchAdLoad(int ratio, boolean queue) {
		if (!isInitialized())
			return;
		if (isAdReady()) {
			if (adObject != null) {
				FeedAd aApi = (FeedAd) adObject;
				if (adListener != null) {
					aApi.loadAds(ratio, adListener);
				} else {
					aApi.setAdCount(ratio);
				}
			}
		} else {
			if (queue)
				pendingAdIds.add(ratio);
		}

	}

	public void bindAdListener(FeedAd aApi) {
		super.bindListener(aApi);

		aApi.setHeight(height);
		aApi.setWidth(width);
		aApi.setPosId(posId);

		if (imageUrls != null) {
			setImageUrls(imageUrls);
		}

		// Replays with queue false so no ratio is added to the list being iterated, which would
		// throw ConcurrentModificationException.
		for (Integer i : pendingAdIds) {
			dispatchAdLoad(i, false);
		}
	}

	/**
	 * Stored for bindAdListener to apply, and applied at once when the FeedAd exists and urls is
	 * non-null.
	 */
	public void setImageUrls(List<String> urls) {
		this.imageUrls = urls;
		if (adObject != null && urls != null) {
			((FeedAd) adObject).setImageUrls(urls);
		}
	}

	@Override
	public void onAdError(int code) {
		if (listener != null) {
			listener.onNoAD(CodeMessage.fromCode(code));
		}
	}

	@Override
	public void bindAdListener(Object agent) {
		bindAdListener((FeedAd)agent);
	}
}
