/*
 * Contract for a validatable native ad: it exposes its type, title, description, icon and image
 * URLs, binds to an AdFrameLayout container with ad data, loads, and renders into a context with a
 * size, layout params and clickable views. It also exposes pause, destroy, show and video controls
 * such as autoplay, play state and duration.
 */
package ad.nativead.view2;

import ad.sdk.core.client.data.AdData;
import ad.api.Validatable;
import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;

import java.util.List;

public interface NativeAd extends Validatable {
	public int getAdType();

	public String getTitle();

	public String getDesc();

	public List<String> getImageUrls();

	public String getIconUrl();

	public String getImgUrl();

	public void bindContainer(AdFrameLayout container, AdData data,
			AdProvider listener);

	public void load();

	public void render(Context context, AdSize size, FrameLayout.LayoutParams params, List<View> clickables);

	@Deprecated
	void resume();

	public void pause();

	public void destroy();

	public boolean isVideoAd();

	public void setAdEventSink(AdEventSink sink);

	public void setAutoPlay(boolean autoPlay);

	public int getPlayState();

	public int getVideoDuration();

	public void show();
}
