/*
 * A six-to-one message-strip ad whose height depends on the ad style. initAdView inflates the
 * layout, plays an animated background through Glide and hooks the close button to show. isAdReady
 * sizes the view and background and, if a layout found through AdManager is narrower, widens it
 * and remembers the old width in savedWidth. show puts that width back before the base show runs.
 * Media arrives as a bitmap or a view added to container.
 */
package ad.nativead.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;

import com.bumptech.glide.Glide;
import com.jh.app.vivo.R;
import com.widget.ZoomFrameLayout;

import app.ui.widget.ViewUtils;
import ad.manager.AdManager;
import app.ads.nativead.NativeAdContent;
import app.ads.nativead.NativeAdView.Builder;
import ad.view.base.NativeAdView;
import app.crypto.strings.StringDecoder2;

public class NativeMsgView extends NativeAdView {

	/**
	 * Width the shared layout had before isAdReady widened it; 0 means there is nothing to
	 * restore.
	 */
	public int savedWidth;
	public ZoomFrameLayout container;
	public View rootView;
	public ImageView closeView;
	public ImageView gifView;

    public NativeMsgView(@NonNull Context context, NativeAdContent adItem) {
		super(context,adItem);
	}

	@Override
	public boolean isAdReady() {
		// Needs initAdView to have run first, since closeView and gifView are read here.
		int type = adParam.getStyle();
		int paramsHeight = 0;
		ViewGroup.LayoutParams closeParams = closeView.getLayoutParams();
		// Style 7 gives 80 dp with the close button a quarter of it, and style 8 gives 100 dp with
		// a fifth; both come to 20 dp. Any other style is 50 dp and leaves the close button as
		// laid out.
		switch (type){
			case 7:
				paramsHeight = ViewUtils.dpToPx(getContext(),80);
				closeParams.height = paramsHeight/4;
				closeView.setLayoutParams(closeParams);
				break;
			case 8:
				paramsHeight = ViewUtils.dpToPx(getContext(),100);
				closeParams.height = paramsHeight/5;
				closeView.setLayoutParams(closeParams);
				break;
			default:
				paramsHeight = ViewUtils.dpToPx(getContext(),50);
				break;
		}
		// Width is six times height, so 80 dp becomes 480 dp. Gravity 1 is CENTER_HORIZONTAL.
		FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(paramsHeight * 6,paramsHeight);
		params.gravity = 1;
		setLayoutParams(params);
		ViewGroup.LayoutParams viewParams = gifView.getLayoutParams();
		viewParams.width = paramsHeight * 6;
		viewParams.height = paramsHeight;
		gifView.setLayoutParams(viewParams);
		ViewGroup layout = AdManager.getShared().findLayout(StringDecoder2.decode(new byte[]{}, 78));
		if (layout != null){
			ViewGroup.LayoutParams layoutParams = layout.getLayoutParams();
			int oldWidth = layoutParams.width;
			int newWidth = params.width;
			// The layout is only ever widened. If its width was match_parent (-1) or wrap_content
			// (-2), any positive width is larger, so it becomes fixed, and savedWidth holds -1 or
			// -2, which show restores since it is non-zero.
			if (newWidth > oldWidth){
				savedWidth = oldWidth;
				layoutParams.width = newWidth;
				layout.setLayoutParams(layoutParams);
			}
		}
		return true;
	}

	@Override
	public void setBitmap(Bitmap bitmap) {
		ImageView imageView = new ImageView(getContext());
		imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
		imageView.setImageBitmap(bitmap);
		// Wraps the image's width and fills the container's height.
		ViewGroup.LayoutParams params = new FrameLayout.LayoutParams(-2,-1);
		container.addView(imageView,params);
	}

	@Override
	public String getAdType() {
		return StringDecoder2.decode(new byte[]{}, 97);
	}

	@Override
	public void addAdView(View view) {
		ViewGroup.LayoutParams params = new FrameLayout.LayoutParams(-1,-1);
		container.addView(view,params);
	}

	@Override
	public void show() {
		ViewGroup parent2 = AdManager.getShared().findLayout(StringDecoder2.decode(new byte[]{}, 45));
		// Restored before super.show so the shared layout is back to its old width once the ad is
		// dismissed.
		if (parent2 != null && savedWidth != 0){
			ViewGroup.LayoutParams params2 = parent2.getLayoutParams();
			params2.width = savedWidth;
			parent2.setLayoutParams(params2);
		}
		super.show();
	}

	@Override
	public void initAdView() {
		rootView = LayoutInflater.from(getContext()).inflate(R.layout.native_msg_layout, null);
		addView(rootView);
		container = rootView.findViewById(R.id.media_container);
		closeView = rootView.findViewById(R.id.close_view);
		LinearLayout buttonLayout = rootView.findViewById(R.id.brand_layout);
		gifView = rootView.findViewById(R.id.gif_view);
		Builder builder = new Builder(rootView);
		builder.setRatingId(R.id.media_container);
		builder.setCallToActionId(R.id.brand_layout);
		adConfig = builder;
		// The media container's ratio is set before any media is added to it.
		container.setAspectRatio(1.6f);
		container.setScaleMode(0);
		Glide.with(getContext()).load(R.drawable.native_msg_gif_bg).into(gifView);
		addBrandViews(buttonLayout);
		views.add(rootView);
		views.add(container);
		// Closing goes through show, which also restores the shared layout width.
		closeView.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View view) {
				show();
			}
		});
	}

}
