/*
 * Lays out a native ad from coordinates carried in the ad's JSON extra. initAdView builds a
 * container holding three stacked children (an overlay frame, a plain background view and a title
 * text view) plus a horizontal button row. It registers their ids with a builder stored in
 * adConfig. isAdReady then reads a layout rectangle and one or two more rectangles from the JSON,
 * sizes this view to their common bounding box, places each child inside it, and attaches the
 * button row and brand views. setBitmap and addAdView put ad content into the overlay frame, so
 * initAdView must have run before any of these.
 */
package ad.nativead.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.jh.bjhcrmj.vivo.R;

import app.ads.nativead.NativeAdContent;
import app.ads.nativead.NativeAdView.Builder;
import ad.view.base.NativeAdView;
import app.util.Logger;
import app.crypto.strings.StringDecoder;
import app.crypto.strings.StringDecoder2;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class JsonLayoutAdView extends NativeAdView {
    /**
     * Transparent until isAdReady places it over the first JSON rectangle and, if a valid color is
     * given, paints it.
     */
    public View background;
    public FrameLayout container;
    public LinearLayout buttons;
    public FrameLayout overlayContainer;
    /**
     * Placed over the second JSON rectangle, or over the first when the array has only one
     * element.
     */
    public TextView titleView;

    public JsonLayoutAdView(@NonNull Context context, NativeAdContent adHolder) {
        super(context, adHolder);
        Logger.log(StringDecoder.decode(new byte[]{}, 252), StringDecoder2.decode(new byte[]{}, 167) + adHolder);
    }

    @Override
    public boolean isAdReady() {
        try {
            // Malformed JSON is caught below and leaves every child unpositioned.
            String adData = adParam.getExtra(StringDecoder2.decode(new byte[]{}, 40));
            JSONObject object = new JSONObject(adData);
            Logger.log(StringDecoder.decode(new byte[]{}, 80), StringDecoder.decode(new byte[]{}, 56) + adData);
            JSONObject viewLayout = object.optJSONObject(StringDecoder2.decode(new byte[]{}, 35));
            JSONArray viewSets = object.optJSONArray(StringDecoder2.decode(new byte[]{}, 171));
            // Positioning happens only when the array is non-empty and the layout object exists.
            // If either is missing, execution goes straight to attaching the buttons.
            if (viewSets != null && viewSets.length() > 0) {
                if (viewLayout != null) {
                    JSONObject btnLayout = viewSets.optJSONObject(0);
                    JSONObject btnText = null;
                    // The second element, when present, supplies the title's rectangle and color.
                    // A color is applied only if its string is non-empty and contains the expected
                    // marker, because Color.parseColor throws on text it cannot parse.
                    if (viewSets.length() > 1) {
                        btnText = viewSets.optJSONObject(1);
                        if (btnText != null) {
                            String value = btnText.optString(StringDecoder.decode(new byte[]{}, 107));
                            if (!TextUtils.isEmpty(value) && value.contains(StringDecoder2.decode(new byte[]{}, 100))) {
                                titleView.setBackgroundColor(Color.parseColor(value));
                            }
                        }
                    }
                    String content = btnLayout.optString(StringDecoder.decode(new byte[]{}, 199));
                    if (!TextUtils.isEmpty(content) && content.contains(StringDecoder.decode(new byte[]{}, 25))) {
                        background.setBackgroundColor(Color.parseColor(content));
                    }
                    // optInt returns 0 for a missing key, so an absent coordinate or size becomes
                    // zero.
                    int btnX = btnLayout.optInt(StringDecoder2.decode(new byte[]{}, 105));
                    int btnY = btnLayout.optInt(StringDecoder2.decode(new byte[]{}, 230));
                    int btnWidth = btnLayout.optInt(StringDecoder.decode(new byte[]{}, 158));
                    int btnHeight = btnLayout.optInt(StringDecoder.decode(new byte[]{}, 108));
                    int btnRight = btnX + btnWidth;
                    int btnBottom = btnY + btnHeight;

                    int textX;
                    int textY;
                    int textRight;
                    int textBottom;
                    int textWidth;
                    int textHeight;
                    // Without a second rectangle, the title uses the first element's rectangle.
                    if (btnText != null) {
                        textX = btnText.optInt(StringDecoder2.decode(new byte[]{}, 246));
                        textY = btnText.optInt(StringDecoder2.decode(new byte[]{}, 183));
                        textWidth = btnText.optInt(StringDecoder2.decode(new byte[]{}, 14));
                        textHeight = btnText.optInt(StringDecoder2.decode(new byte[]{}, 174));
                        textRight = textX + textWidth;
                        textBottom = textY + textHeight;
                    } else {
                        textX = btnX;
                        textRight = btnRight;
                        textY = btnY;
                        textBottom = btnBottom;
                        textWidth = btnWidth;
                        textHeight = btnHeight;
                    }

                    int x = viewLayout.optInt(StringDecoder.decode(new byte[]{}, 14));
                    int y = viewLayout.optInt(StringDecoder.decode(new byte[]{}, 110));
                    int width = viewLayout.optInt(StringDecoder.decode(new byte[]{}, 59));
                    int height = viewLayout.optInt(StringDecoder.decode(new byte[]{}, 219));

                    // This view covers the bounding box of all three parts
                    int minX = Math.min(Math.min(btnX, textX), x);
                    int minY = Math.min(Math.min(btnY, textY), y);
                    int maxRight = Math.max(Math.max(btnRight, textRight), x + width);
                    int maxBottom = Math.max(Math.max(btnBottom, textBottom), y + height);

                    // For example, take a first rect at x=10, y=20, w=100, h=40 (right 110, bottom
                    // 60), no second rect, and a layout at 0,0 sized 200×50. That gives minX 0,
                    // minY 0, maxRight 200 and maxBottom 60. This view becomes 200×60 at margin
                    // (0,0), and the background sits at (10,20) inside it.
                    FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(maxRight - minX, maxBottom - minY);
                    params.topMargin = minY;
                    params.leftMargin = minX;

                    // Margins on this view place the bounding box within its parent. Child margins
                    // below subtract minX and minY, so they are relative to the box and never
                    // negative.
                    setLayoutParams(params);
                    FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(btnWidth, btnHeight);
                    lp.topMargin = btnY - minY;
                    lp.leftMargin = btnX - minX;
                    background.setLayoutParams(lp);

                    lp = new FrameLayout.LayoutParams(textWidth, textHeight);
                    lp.topMargin = textY - minY;
                    lp.leftMargin = textX - minX;
                    titleView.setLayoutParams(lp);

                    lp = new FrameLayout.LayoutParams(width, height);
                    lp.topMargin = y - minY;
                    lp.leftMargin = x - minX;
                    overlayContainer.setLayoutParams(lp);
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // Runs even when parsing failed or positioning was skipped, anchoring the button row at
        // the bottom-right of the overlay frame.
        FrameLayout.LayoutParams p = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        p.gravity = Gravity.BOTTOM | Gravity.RIGHT;
        overlayContainer.addView(buttons, p);

        addBrandViews(buttons);

        // The background, overlay frame and title go into the inherited views list.
        views.add(background);
        views.add(overlayContainer);
        views.add(titleView);

        // Returns true whether or not the JSON was usable.
        return true;
    }

    @Override
    public void setBitmap(Bitmap bitmap) {
        // The image fills the overlay frame, fitted and centered, and draws above children already
        // added there.
        ImageView imageView = new ImageView(getContext());
        imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        imageView.setId(R.id.a8c);
        imageView.setImageBitmap(bitmap);
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(-1, -1);
        params.gravity = Gravity.CENTER;
        overlayContainer.addView(imageView, params);
    }

    @Override
    public String getAdType() {
        return StringDecoder2.decode(new byte[]{}, 0);
    }

    @Override
    public void addAdView(View view) {
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(-1, -1);
        params.gravity = Gravity.CENTER;
        // Added views also fill the overlay frame, centered, drawing above earlier children.
        overlayContainer.addView(view, params);
    }

    @Override
    public void initAdView() {
        overlayContainer = new FrameLayout(getContext());
        background = new View(getContext());
        titleView = new TextView(getContext());
        container = new FrameLayout(getContext());
        buttons = new LinearLayout(getContext());
        buttons.setOrientation(LinearLayout.HORIZONTAL);

        // Draw order follows this add order: the title draws above the background, and both draw
        // above the overlay frame.
        container.addView(overlayContainer);
        container.addView(background);
        container.addView(titleView);
        // The container wraps its content, so its size comes from the child sizes and margins set
        // in isAdReady.
        addView(container, new FrameLayout.LayoutParams(-2, -2));
        overlayContainer.setId(R.id.n2s);
        background.setId(R.id.pwu);
        titleView.setId(R.id.tkh);
        background.setBackgroundColor(Color.TRANSPARENT);
        titleView.setBackgroundColor(Color.TRANSPARENT);
        buttons.setId(R.id.joc);
        // The builder gets the title as icon, the overlay frame as rating and the button row as
        // call-to-action.
        Builder builder = new Builder(container);
        builder.setIconId(R.id.tkh);
        builder.setRatingId(R.id.n2s);
        builder.setCallToActionId(R.id.joc);
        adConfig = builder;
    }
}
