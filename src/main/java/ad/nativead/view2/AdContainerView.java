package ad.nativead.view2;

import ad.api.Validatable;
import android.widget.FrameLayout;

public abstract class AdContainerView extends FrameLayout implements Validatable {

	public abstract void bindAdRequest(AdRequestInfo data);

	public abstract void attachAd();

	public abstract void load();

	public abstract void destroy();

	/**
	 * Passes a null Context to FrameLayout, so subclasses cannot rely on getContext.
	 */
	protected AdContainerView() {
		super(null);
	}

}
