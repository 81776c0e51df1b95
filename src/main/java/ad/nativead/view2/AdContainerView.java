/*
 * Abstract frame-layout base for a validatable ad container view that subclasses bind to request
 * info, then attach, load and destroy.
 */
package ad.nativead.view2;

import ad.api.Validatable;
import android.content.Context;
import android.widget.FrameLayout;

public abstract class AdContainerView extends FrameLayout implements Validatable {

	public abstract void bindAdRequest(AdRequestInfo data);

	public abstract void attachAd();

	public abstract void load();

	public abstract void destroy();

	protected AdContainerView(Context context) {
		super(context);
	}

}
