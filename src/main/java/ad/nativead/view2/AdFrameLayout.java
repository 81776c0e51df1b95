/*
 * Frame layout used as an ad container that logs the attach and, on API level 11 or above, logs an
 * error when the view is attached to a window without hardware acceleration.
 */
package ad.nativead.view2;

import app.util.Logger;
import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Build;
import android.widget.FrameLayout;

public final class AdFrameLayout extends FrameLayout {

	public AdFrameLayout(Context context) {
		super(context);

	}

	@Override
	@SuppressLint("NewApi")
	public void onAttachedToWindow() {
		Logger.logTrace("onAttachedToWindow");
		super.onAttachedToWindow();

		if (Build.VERSION.SDK_INT >= 11) {
			if (!isHardwareAccelerated()) {
				Logger.logError("硬件加速未开启");
			}
		}

	}
}
