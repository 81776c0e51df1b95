/*
 * Builds one vertical ad tile holding a rounded cover image, a one-line title and an action
 * button, and forwards clicks to a single external listener. Clicks on the whole tile build their
 * own request parameters from the touch coordinates saved in onTouchEvent. Clicks on the cover or
 * the button arrive with parameters already built, and the view only stamps adType on them.
 * bindData fills the three children from an AdInfo. It picks the asynchronous loader or the disk
 * cache for the cover, depending on the URL's ending.
 */
package com.vivo.mobilead.unified.base.view.item;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.vivo.ad.model.AdInfo;
import com.vivo.ad.ui.drawable.DrawableFactory;
import com.vivo.mobilead.cache2.DiskCache;
import com.vivo.mobilead.model.AdRequestParams;
import com.vivo.mobilead.unified.base.VivoAdError;
import com.vivo.mobilead.model.click.ClickRequestType;
import com.vivo.mobilead.nnative.NativeManager;
import com.vivo.mobilead.nnative.viewcallback.S8View;
import com.vivo.mobilead.unified.base.annotation.Nullable;
import com.vivo.mobilead.unified.base.callback.ADWidgetClickListener;
import com.vivo.mobilead.unified.base.view.clickable.ConditionalClickView;
import com.vivo.mobilead.unified.base.view.clickable.IndexedJumpAdLayout;
import com.vivo.mobilead.util.AdInfoUtils;
import com.vivo.mobilead.util.BitmapLoader;
import com.vivo.mobilead.util.DisplayUtils;
import com.vivo.mobilead.util.imageload.LoadScheduler;
import com.vivo.mobilead.util.imageload.listener.LoadListener;
import com.vivo.mobilead.util.task.SafeRunnable;

import java.io.File;

import app.crypto.strings.StringDecoder;
import app.crypto.strings.StringDecoder2;

public class AdItemView extends LinearLayout implements S8View {

	private IndexedJumpAdLayout coverImage;
	private TextView titleView;
	private ConditionalClickView actionButton;
	private boolean isLandscape;
	private float touchX;
	private float touchY;
	private float touchRawX;
	private float touchRawY;
	private ADWidgetClickListener clickListener;
	private int adType;
	private String encodedStringA = StringDecoder.decryptString(new byte[]{}, 93);
	private String encodedStringB = StringDecoder.decryptString(new byte[]{}, 29);
	private String encodedStringC = StringDecoder2.decryptString(new byte[]{}, 94);

	/**
	 * initViews runs inside the chained constructor before adType is assigned here. This is
	 * harmless because every listener reads adType at click time. The other two constructors leave
	 * adType at 0.
	 */
	public AdItemView(Context context, int adType) {
		this(context, null);
		this.adType = adType;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Only ACTION_UP is recorded, so the saved values always describe the last lift of the
		// finger. They are stored before super.onTouchEvent, because that is where the platform
		// triggers the click that reads them.
		int action = event.getAction();
		if (action == MotionEvent.ACTION_UP) {
			touchX = event.getX();
			touchY = event.getY();
			touchRawX = event.getRawX();
			touchRawY = event.getRawY();
		}
		return super.onTouchEvent(event);
	}

	public void setOnADWidgetItemClickListener(ADWidgetClickListener listener) {
		this.clickListener = listener;
	}

	private void initViews(Context context) {

		isLandscape = DisplayUtils.getOrientation(context) == 1;

		// The whole-tile click uses the coordinates saved at the last ACTION_UP.
		setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (clickListener == null) {
					return;
				}
				// If building the parameters throws, the listener still fires with this default,
				// empty AdRequestParams instead of losing the click.
				AdRequestParams params = new AdRequestParams();
				try {
					params =
							AdRequestParams.create((int) touchRawX, (int) touchRawY, (int) touchX, (int) touchY, false, ClickRequestType.ITEM_CLICK)
									.setAdType(adType)
									.setHandlerJump(NativeManager.getInstance().handlerJump(v)).setArea(NativeManager.getInstance().getArea(v));
				} catch (Throwable ignored) {
				}
				clickListener.onClick(v, params);
			}
		});

		// This radius is passed to the cover layout; the tile is rendered narrower on a landscape
		// screen.
		int radius = DisplayUtils.dpToPx(context, 13.0f);
		// 图文相关
		coverImage = new IndexedJumpAdLayout(context, radius);
		coverImage.setScaleType(ImageView.ScaleType.FIT_XY);

		// The cover is square: 58.3dp wide when getOrientation reports 1, otherwise 48.6dp.
		int width = 0;
		if (isLandscape) {
			width = DisplayUtils.dpToPx(context, 58.3f);
		} else {
			width = DisplayUtils.dpToPx(context, 48.6f);
		}
		LayoutParams coverParams = new LayoutParams(width, width);
		// Cover clicks arrive with parameters built by IndexedJumpAdLayout. Only the ad type is
		// added before passing them on.
		coverImage.setOnADWidgetClickListener(new ADWidgetClickListener() {
			@Override
			public void onClick(View view, AdRequestParams params) {
				if (clickListener == null) {
					return;
				}
				params.setAdType(adType);
				clickListener.onClick(view, params);
			}
		});

		titleView = new TextView(context);
		titleView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12);
		// With a 5-em limit, one line and an end ellipsis, a long title is cut down to a short "…"
		// label under the icon.
		titleView.setMaxEms(5);
		titleView.setMaxLines(1);
		titleView.setEllipsize(TextUtils.TruncateAt.END);
		titleView.setTextColor(Color.parseColor(StringDecoder2.decryptString(new byte[]{}, 217)));
		LayoutParams titleParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		titleParams.topMargin = DisplayUtils.dpToPx(context, 6.0f);

		actionButton = new ConditionalClickView(context);
		actionButton.setBackground(DrawableFactory.createRoundDrawable(context, 12.0f,
				StringDecoder.decryptString(new byte[]{}, 64)));
		actionButton.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 13);
		actionButton.setTextColor(Color.parseColor(StringDecoder.decryptString(new byte[]{}, 164)));
		actionButton.setGravity(Gravity.CENTER);
		actionButton.setIncludeFontPadding(false);
		LayoutParams buttonParams = new LayoutParams(
				DisplayUtils.dpToPx(context, 67.0f), DisplayUtils.dpToPx(context, 24.0f));
		buttonParams.topMargin = DisplayUtils.dpToPx(context, 6.0f);
		// The gap above the button is 8dp on a landscape screen and 6dp otherwise.
		if (isLandscape) {
			buttonParams.topMargin = DisplayUtils.dpToPx(context, 8.0f);
		} else {
			buttonParams.topMargin = DisplayUtils.dpToPx(context, 6.0f);
		}
		actionButton.setOnADWidgetClickListener(new ADWidgetClickListener() {
			@Override
			public void onClick(View view, AdRequestParams params) {
				// Button clicks with null parameters are dropped rather than forwarded.
				if (clickListener == null || params == null) {
					return;
				}
				params.setAdType(adType);
				clickListener.onClick(view, params);
			}
		});
		// The insertion order fixes the vertical stacking: cover, then title, then button.
		addView(coverImage, coverParams);
		addView(titleView, titleParams);
		addView(actionButton, buttonParams);
	}

	public AdItemView(Context context, @Nullable AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public AdItemView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		setOrientation(VERTICAL);
		setGravity(Gravity.CENTER_HORIZONTAL);
		initViews(context);
	}

	/**
	 * A null AdInfo leaves every child showing whatever it showed before.
	 */
	public void bindData(final AdInfo adInfo) {
		if (adInfo == null) {
			return;
		}
		final String imageUrl = AdInfoUtils.getDownloadUrl(adInfo);
		String appIconText = AdInfoUtils.getAppIconUrl(adInfo);
		String buttonText = AdInfoUtils.getButtonTextByType(getContext(),
				adInfo);

		boolean useImageLoader = false;
		// Only URLs with this particular ending go through LoadScheduler; all others are looked up
		// in DiskCache.
		if (!TextUtils.isEmpty(imageUrl) && imageUrl.endsWith(StringDecoder2.decryptString(new byte[]{}, 153))) {
			useImageLoader = true;
		}
		if (useImageLoader) {
			LoadScheduler.getInstance().load(imageUrl, new LoadListener() {
				@Override
				public void onBitmapLoaded(String url, Bitmap bitmap) {
				}

				@Override
				public void onFileLoaded(final String imageUrl, final byte[] data, final File cacheFile) {
					// The load callbacks are posted back through the view, so coverImage is
					// touched only on the UI thread.
					post(new SafeRunnable() {
						@Override
						public void safelyRun() {
							coverImage.loadImage(data, cacheFile);
						}
					});
				}

				@Override
				public void onLoadFailed(VivoAdError error) {
					post(new SafeRunnable() {
						@Override
						public void safelyRun() {
							// If the load fails, a bundled bitmap is shown in place of the cover.
							coverImage.setImageBitmap(BitmapLoader.loadBitmap(getContext(), StringDecoder.decryptString(new byte[]{}, 0)));
						}
					});
				}
			});
		} else {
			// This lookup is synchronous. On a cache miss, a bundled fallback bitmap is shown
			// instead.
			Bitmap bitmap = DiskCache.getInstance().getBitmap(imageUrl);
			if (bitmap == null) {
				coverImage.setImageBitmap(BitmapLoader.loadBitmap(getContext(), StringDecoder2.decryptString(new byte[]{}, 36)));
			} else {
				coverImage.setImageBitmap(bitmap);
			}
		}

		// The title text is whatever AdInfoUtils.getAppIconUrl returns for this ad.
		titleView.setText(appIconText);
		actionButton.setText(buttonText);
	}
}
