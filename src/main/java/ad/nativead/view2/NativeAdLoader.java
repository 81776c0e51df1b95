/*
 * Loads native ads through the AdLoader base, creating the SDK native ad through an AdFactory with
 * the stored size and a listener holder. Until that object is ready, load ratios wait in
 * pendingAdIds, while ad data, refresh interval, orientation and request params wait in fields.
 * When bindAdListener receives the object, it pushes those fields onto it and replays the queued
 * ratios. Errors reach the NativeAdLoaderListener as onNoAD with a CodeMessage built from the
 * code.
 */
package ad.nativead.view2;

import ad.sdk.core.client.AdLoader;
import ad.sdk.core.client.data.AdData;
import adkit.core.bridge.model.request.AdRequest;
import ad.api.AdFactory;
import ad.config.AdEventMarker;
import app.log2.CodeMessage;
import app.util.Logger;
import app.marker.Marker;
import android.content.Context;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

public class NativeAdLoader extends AdLoader {

	public final NativeAdLoaderHolder listenerHolder;
	public AdData adData;

	@Override
	public Object createAdObject(Context context, AdFactory factory,
									String vendor, String appId, String posId) {
		ad.api.NativeAd aApi = factory.createNativeAd(context, adSize, vendor, appId,
				posId, listenerHolder);
		return aApi;
	}

	public void loadAd(int ratio) {
		loadAdWithListener(ratio, null);
	}

	public NativeAdLoader(Context context, AdSize adSize, String posId,
                          NativeAdLoaderListener listener) {
		// Set before the size check, so both exist even when a null size ends construction before
		// init.
		loaderListener = listener;
		listenerHolder = new NativeAdLoaderHolder(listener);
		if (checkAdSize(adSize)) {
			return;
		}

		init(context, posId);
	}

	public NativeAdLoader(Context context, AdSize adSize, String posId,
                          NativeAdLoaderListener listener, String charset) {
		loaderListener = listener;
		listenerHolder = new NativeAdLoaderHolder(listener);
		if (checkAdSize(adSize)) {
			return;
		}

		init(context, posId, charset);
	}

	/**
	 * Returns true on failure: a null size is logged and error 2001 notified, and the constructors
	 * then skip init.
	 */
	public final boolean checkAdSize(AdSize adSize) {
		if (adSize == null) {
			Logger.logFailure("初始化错误：参数adSize不能为空");
			notifyError(2001);
			return true;
		}
		this.adSize = adSize;
		return false;
	}

	public List<Integer> pendingAdIds = Collections
			.synchronizedList(new ArrayList<Integer>());

	public AdEventMarker adListener;
	public NativeAdLoaderListener loaderListener;

	public volatile AdRequest adContainer;
	public volatile int loadState;

	public volatile int adType;

	public AdSize adSize;

	/**
	 * Ignored before init, and a null listener keeps the current adListener. While the ad is not
	 * ready the ratio is queued; otherwise it goes to loadAd with adListener, or to setPadding
	 * when no listener is set.
	 */
	public void loadAdWithListener(int ratio, AdEventMarker listener) {
		if (!isInitialized())
			return;

		AdEventMarker aListener = listener;

		if (aListener != null) {
			setAdContainerListener(aListener);
		}
		if (!isAdReady()) {
			synchronized (pendingAdIds) {
				pendingAdIds.add(ratio);
			}
		} else {
			if (adObject != null) {
				ad.api.NativeAd aApi = ((ad.api.NativeAd) adObject);
				if (adListener != null) {
					aApi.loadAd(ratio, adListener);
				} else {
					aApi.setPadding(ratio);
				}
			} else {
				logError("loadAD");
			}
		}
	}

	public void setAdContainerListener(AdEventMarker listener) {
		adListener = listener;
	}

	@Override
	public void onAdError(int code) {
		if (loaderListener != null) {
			loaderListener.onNoAD(CodeMessage.fromCode(code));
		}
	}

	@Override
	public void bindAdListener(Object agent) {
		bindAdListener((ad.api.NativeAd) agent);
	}

	/**
	 * Applies state kept while no ad object existed: loadState as refresh interval, adType as
	 * orientation, adContainer as params and any stored adData. It then replays the queued ratios
	 * as loadAdWithListener would.
	 */
	public void bindAdListener(ad.api.NativeAd aApi) {
		super.bindListener(aApi);
		aApi.setRefreshInterval(loadState);
		aApi.setOrientation(adType);

		((ad.api.NativeAd) adObject).setParams(adContainer);

		if (adData != null) {
			setAdData(adData);
		}

		synchronized (pendingAdIds) {
			Iterator<Integer> it = pendingAdIds.iterator();
			while (it.hasNext()) {
				if (adObject != null) {
					if (adListener != null) {
						((ad.api.NativeAd) adObject).loadAd(it.next(), adListener);
					} else {
						((ad.api.NativeAd) adObject).setPadding(it.next());
					}
				}
			}
		}
	}

	/**
	 * Kept so bindAdListener can apply it later; it is applied now as the event handler only when
	 * the ad object exists and data is non-null.
	 */
	public void setAdData(AdData data) {
		this.adData = data;
		if (adObject != null && data != null) {
			((ad.api.NativeAd) adObject).setEventHandler(data);
		}
	}

	public static class NativeAdLoaderHolder implements Marker {
		public NativeAdLoaderHolder(NativeAdLoaderListener listener) {
		}
	}

	public static interface NativeAdLoaderListener extends AdLoaderListener {
		void onADLoaded(List<AdContainerView> views);

		void onRenderFail(AdContainerView view);

		void onRenderSuccess(AdContainerView view);

		void onADExposure(AdContainerView view);

		void onADClosed(AdContainerView view);

		void onADClicked(AdContainerView view);

		void onADLeftApplication(AdContainerView view);
	}
}
