/*
 * Lays a native ad over the full screen. initAdView builds a centred container with 32 dp margins
 * on a dark backdrop, adds an optional white title at the top and a close button at the top end,
 * and names the container as the media view through the ad view builder. addAdView and setBitmap
 * both put their view into that container at full width, so the ad's own view or its image appears
 * in the middle.
 */
package ad.nativead.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import ad.view.base.NativeAdView;
import app.ads.nativead.NativeAdContent;
import app.ads.nativead.NativeAdView.Builder;
import app.ui.widget.ViewUtils;

/**
 * A native ad laid over the whole screen: its image or media in the middle on a dimmed ground, its title, and a
 * close button in the corner.
 */
public class NativeAdOverlayView extends NativeAdView {
    public FrameLayout container;
    public TextView closeView;

    public NativeAdOverlayView(@NonNull Context context, NativeAdContent adContent) {
        super(context, adContent);
    }

    @Override
    public void initAdView() {
        // 0xCC000000 is black with alpha 0xCC (204 of 255), about 80% opaque, so the screen
        // beneath stays faintly visible.
        setBackgroundColor(0xCC000000);
        container = new FrameLayout(getContext());
        // A generated id is needed so the builder can refer to the container by id in setMediaId.
        container.setId(View.generateViewId());
        int margin = ViewUtils.dpToPx(getContext(), 32);
        LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER);
        params.setMargins(margin, margin, margin, margin);
        addView(container, params);
        // The title view is created only when the ad has a title, so an untitled ad shows just the
        // media and the close button.
        if (adHolder.getTitle() != null) {
            TextView title = new TextView(getContext());
            title.setTextColor(Color.WHITE);
            title.setText(adHolder.getTitle());
            addView(title, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT,
                    Gravity.TOP | Gravity.CENTER_HORIZONTAL));
        }
        closeView = new TextView(getContext());
        closeView.setText("Close");
        closeView.setTextColor(Color.WHITE);
        closeView.setBackgroundColor(0xFF424242);
        closeView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tapping the button calls show() on this view.
                show();
            }
        });
        addView(closeView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.END));
        Builder builder = new Builder(this);
        builder.setMediaId(container.getId());
        adConfig = builder;
        // The container is added to the inherited views list after the builder has been stored as
        // adConfig.
        views.add(container);
    }

    @Override
    public void addAdView(View view) {
        container.addView(view, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    @Override
    public void setBitmap(Bitmap bitmap) {
        ImageView imageView = createCenterCropImage(getContext(), bitmap);
        imageView.setAdjustViewBounds(true);
        container.addView(imageView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    @Override
    public boolean isAdReady() {
        // Reports ready without checking the content or the container.
        return true;
    }

    @Override
    public String getAdType() {
        // Returns an empty string instead of null when no ad parameter is set.
        return adParam != null ? adParam.getAdType() : "";
    }
}
