/*
 * Abstract base view that builds the shared pieces of an ad card: a privacy bar of app details and
 * three underlined links, a close button, a rating row, a rounded tag label with an optional close
 * button, and a loader that fills an image view with a still or animated image. The static pixel
 * sizes are filled by initDimens from the inherited context and scale, and every builder that
 * reads them (privacy bar margins, rating-row dividers) gets zeros until initDimens has run.
 * Tapping a privacy-bar link stores its index in pendingChoice, then openDialog builds a detail
 * dialog from the inherited adInfo and shows it at that index. Close taps, tag taps and bar taps
 * go to listeners inherited from BaseAdView.
 */
package com.vivo.mobilead.unified.base.view.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.vivo.ad.dialog.ChoiceDialog;
import com.vivo.ad.model.AdAppInfo;
import com.vivo.ad.model.AdInfo;
import com.vivo.ad.view.AdDetailDialog;
import com.vivo.ad.view.AdGifImageView;
import com.vivo.ad.view.AdTagView;
import com.vivo.ad.view.AdWidgetLayout;
import com.vivo.mobilead.unified.base.AdParams;
import com.vivo.mobilead.unified.base.view.clickable.ClickableAdLayout;
import com.vivo.mobilead.unified.base.view.clickable.ClickableIndexedAdLayout;
import com.vivo.mobilead.util.AdFlags;
import com.vivo.mobilead.util.AdReporter2;
import com.vivo.mobilead.util.BitmapLoader;
import com.vivo.mobilead.util.DisplayUtils;
import com.vivo.mobilead.cache2.DiskCache;
import com.vivo.mobilead.util.imageload.listener.LoadListener;
import com.vivo.mobilead.unified.base.VivoAdError;
import com.vivo.mobilead.util.imageload.LoadScheduler;
import com.vivo.mobilead.util.task.SafeRunnable;

import java.io.File;

import app.crypto.strings.StringDecoder;
import app.crypto.strings.StringDecoder2;

public abstract class AdInfoView extends BaseAdView {

    /**
     * Pixel values of dp times scale, written by initDimens; they are static, so the latest
     * initDimens call on any instance sets them for all instances.
     */
    public static int sizeDp3 = 0;
    public static int sizeDp4 = 0;
    public static int sizeDp5 = 0;
    public static int sizeDp6 = 0;
    public static int sizeDp8 = 0;
    public static int sizeDp8Point67 = 0;
    public static int sizeDp10 = 0;
    public static int sizeDp12 = 0;
    public static int sizeDp13 = 0;
    public static int sizeDp37 = 0;
    public static int sizeDp44 = 0;
    public static int sizeDp50 = 0;
    public static int sizeDp53 = 0;
    public static int sizeDp60 = 0;
    public static int sizeDp66 = 0;
    public static int sizeDp71 = 0;
    public static int sizeDp98 = 0;
    public static int sizeDp100 = 0;
    public static int sizeDp144 = 0;
    public static int sizeDp212 = 0;
    public static int sizeDp783 = 0;
    /**
     * Index of the privacy-bar link tapped last (0, 1 or 2); openDialog passes it to the dialog's
     * show call.
     */
    private int pendingChoice;
    /**
     * Holds the dialog from the latest openDialog call; each call replaces it with a new instance.
     */
    private com.vivo.ad.view.AdDetailDialog adDialog;

    public AdInfoView(Context context) {
        super(context);
    }

    public AdInfoView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Returns null when the ad or its end card is missing. Otherwise it builds a horizontal row:
     * the display name and the extra text appear only when non-empty, each followed by a divider,
     * and the three links always follow with dividers between them. textNameWidth and
     * textExtraWidth cap those two texts, color is used for text and dividers, and shadow adds a
     * drop shadow to every text. indexedAd picks the clickable layout class.
     */
    public LinearLayout createPrivacyBar(final AdInfo ad, boolean indexedAd, final String source, int textNameWidth, int textExtraWidth, int color, boolean shadow) {
        if (ad == null || ad.getEndCard() == null) {
            return null;
        }
        AdWidgetLayout llPrivateBar;
        if (indexedAd) {
            llPrivateBar = new ClickableIndexedAdLayout(context);
        } else {
            llPrivateBar = new ClickableAdLayout(context);
        }
        llPrivateBar.setOrientation(LinearLayout.HORIZONTAL);
        final AdAppInfo appInfo = ad.getEndCard();

        // One params object is shared by every divider: 0.5dp wide, 10dp tall, with sizeDp4 on
        // each side, so editing it changes all dividers at once.
        LinearLayout.LayoutParams lpDiv = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        lpDiv.height = DisplayUtils.dpToPx(context, 10);
        lpDiv.width = DisplayUtils.dpToPx(context, 0.5f);
        lpDiv.leftMargin = sizeDp4;
        lpDiv.rightMargin = sizeDp4;
        if (!TextUtils.isEmpty(appInfo.getDisplayName())) {
            TextView tvAppName = new TextView(context);
            tvAppName.setIncludeFontPadding(false);
            tvAppName.setSingleLine();
            tvAppName.setEllipsize(TextUtils.TruncateAt.END);
            tvAppName.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 9);
            tvAppName.setTextColor(color);
            tvAppName.setMaxWidth(textNameWidth);
            tvAppName.setText(appInfo.getDisplayName());
            llPrivateBar.addView(tvAppName);
            if (shadow) {
                tvAppName.setShadowLayer(4, 0, 4, 0x4d000000);
            }

            View div = new View(context);
            div.setBackgroundColor(color);
            llPrivateBar.addView(div, lpDiv);
        }

        if (!TextUtils.isEmpty(appInfo.getExtra())) {
            TextView tvAppVersion = new TextView(context);
            tvAppVersion.setIncludeFontPadding(false);
            tvAppVersion.setSingleLine();
            tvAppVersion.setEllipsize(TextUtils.TruncateAt.END);
            tvAppVersion.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 9);
            tvAppVersion.setTextColor(color);
            tvAppVersion.setMaxWidth(textExtraWidth);
            // Shown as a decoded prefix followed by getExtra(), capped at textExtraWidth and
            // ellipsized at the end.
            tvAppVersion.setText(StringDecoder.decode(new byte[]{}, 152) + appInfo.getExtra());
            llPrivateBar.addView(tvAppVersion);
            if (shadow) {
                tvAppVersion.setShadowLayer(4, 0, 4, 0x4d000000);
            }
            View div = new View(context);
            div.setBackgroundColor(color);
            llPrivateBar.addView(div, lpDiv);
        }
        TextView tvPermission = new TextView(context);
        tvPermission.setIncludeFontPadding(false);
        tvPermission.setSingleLine();
        tvPermission.setEllipsize(TextUtils.TruncateAt.END);
        tvPermission.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 9);
        tvPermission.setTextColor(color);
        tvPermission.setText(StringDecoder.decode(new byte[]{}, 182));
        // The underline flag is added to the existing paint flags rather than replacing them, so
        // the other text flags stay set.
        tvPermission.setPaintFlags(tvPermission.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
        tvPermission.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each link stores its own index (0 here, 1 and 2 for the next two) before opening
                // the dialog, so the dialog opens at the tapped entry.
                pendingChoice = 0;
                // The display report uses the source argument of this method, while the dialog
                // itself is built from the inherited adParams.
                AdReporter2.reportAdDisplay(ad, source);
                openDialog();
            }

        });
        llPrivateBar.addView(tvPermission);

        View div = new View(context);
        div.setBackgroundColor(color);
        llPrivateBar.addView(div, lpDiv);

        TextView tvPrivacy = new TextView(context);
        tvPrivacy.setIncludeFontPadding(false);
        tvPrivacy.setSingleLine();
        tvPrivacy.setEllipsize(TextUtils.TruncateAt.END);
        tvPrivacy.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 9);
        tvPrivacy.setTextColor(color);
        tvPrivacy.setText(StringDecoder2.decode(new byte[]{}, 253));
        tvPrivacy.setPaintFlags(tvPrivacy.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
        tvPrivacy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pendingChoice = 1;
                AdReporter2.reportAdDisplay(ad, source);
                openDialog();
            }

        });
        llPrivateBar.addView(tvPrivacy);

        View div2 = new View(context);
        div2.setBackgroundColor(color);
        llPrivateBar.addView(div2, lpDiv);
        TextView tvWebsite = new TextView(context);
        tvWebsite.setIncludeFontPadding(false);
        tvWebsite.setSingleLine();
        tvWebsite.setEllipsize(TextUtils.TruncateAt.END);
        tvWebsite.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 9);
        tvWebsite.setTextColor(color);
        tvWebsite.setText(StringDecoder2.decode(new byte[]{}, 83));
        tvWebsite.setPaintFlags(tvWebsite.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
        tvWebsite.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pendingChoice = 2;
                AdReporter2.reportAdDisplay(ad, source);
                openDialog();
            }

        });
        llPrivateBar.addView(tvWebsite);

        // Taps on the name, extra text and dividers have no listener of their own and reach the
        // bar, which forwards them to the inherited widgetClickListener.
        llPrivateBar.setOnADWidgetClickListener(widgetClickListener);
        // Shadows for the three links are set here; the name and extra shadows were set when those
        // views were made.
        if (shadow) {
            tvWebsite.setShadowLayer(4, 0, 4, 0x4d000000);
            tvPrivacy.setShadowLayer(4, 0, 4, 0x4d000000);
            tvPermission.setShadowLayer(4, 0, 4, 0x4d000000);
        }
        return llPrivateBar;
    }

    /**
     * Returns without showing anything when no adInfo is bound. The source string is the adParams
     * source-append value, or an empty string when adParams is null.
     */
    private void openDialog() {
        if (adInfo == null) {
            return;
        }
        adDialog = new com.vivo.ad.view.AdDetailDialog(getContext(), adInfo, adParams == null ? "" : adParams.getSourceAppend());
        if (!adDialog.isShowing()) {
            adDialog.show(pendingChoice);
        }
    }

    /**
     * Picks the first available source in order: end-card title when AdFlags.hasEndCard is true,
     * then the shake info app name, then the native info title. Returns an empty string for a null
     * adInfo or when none of the three sources exists.
     */
    public String getAppName(AdInfo adInfo) {
        String appName = "";
        if (adInfo != null) {
            if (AdFlags.hasEndCard(adInfo)) {
                appName = adInfo.getEndCard().getTitle();
            } else if (adInfo.getShakeInfo() != null) {
                appName = adInfo.getShakeInfo().getAppName();
            } else if (adInfo.getNativeInfo() != null) {
                appName = adInfo.getNativeInfo().getTitle();
            }
        }
        return appName;
    }

    /**
     * With addBg the icon gets a 4dp rounded background, 2dp padding and an 11.3dp image, so the
     * tap area is about 11.3 + 2 × 2 = 15.3dp square; without it there is no background, 6dp
     * padding and an 8dp image, about 20dp square. The two cases load different drawables.
     */
    public RelativeLayout createCloseIcon(boolean addBg) {
        int padding = DisplayUtils.dpToPx(getContext(), addBg ? 2 : 6);

        RelativeLayout container = new RelativeLayout(getContext());
        // Gives the button a spoken description for accessibility services, since it carries no
        // text.
        container.setContentDescription(StringDecoder.decode(new byte[]{}, 236));
        if (addBg) {
            float tlRadius = DisplayUtils.dpToPx(getContext(), 4);
            float trRadius = DisplayUtils.dpToPx(getContext(), 4);
            float brRadius = DisplayUtils.dpToPx(getContext(), 4);
            float blRadius = DisplayUtils.dpToPx(getContext(), 4);
            float[] rad = new float[]{tlRadius, tlRadius, trRadius, trRadius, brRadius, brRadius, blRadius, blRadius};//四个值分别为左上 -> 右上 -> 右下 -> 左下
            GradientDrawable gradientDrawable = new GradientDrawable();   //创建drawable
            gradientDrawable.setColor(Color.parseColor(StringDecoder2.decode(new byte[]{}, 42)));
            gradientDrawable.setCornerRadii(rad);
            container.setBackgroundDrawable(gradientDrawable);
        }

        container.setPadding(padding, padding, padding, padding);

        ImageView closeIcon = new ImageView(getContext());
        closeIcon.setImageDrawable(BitmapLoader.loadDrawable(getContext(), addBg ? StringDecoder2.decode(new byte[]{}, 234) : StringDecoder2.decode(new byte[]{}, 70)));
        int size = DisplayUtils.dpToPx(getContext(), addBg ? 11.3f : 8.0F);
        container.addView(closeIcon, new RelativeLayout.LayoutParams(size,
                size));

        // The click goes to the whole padded container, not just the image, so the padding widens
        // the tap area.
        container.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // closeClickListener is inherited and read when the tap happens, so whatever
                // listener is set at that moment receives it.
                closeClickListener.onClick(v);
            }
        });
        return container;
    }

    /**
     * Returns null for a null adAppInfo and reads the inherited adInfo, which must be bound. When
     * adInfo.isRatingVisible() is true the row holds a star image, the rating, a divider, the
     * download count with an optional icon and a second divider. The size text is always added
     * last.
     */
    @Override
    public LinearLayout createRatingRow(AdAppInfo adAppInfo) {
        if (adAppInfo == null) {
            return null;
        }
        LinearLayout ratingRow = new LinearLayout(context);
        ratingRow.setOrientation(LinearLayout.HORIZONTAL);
        ratingRow.setGravity(Gravity.CENTER_VERTICAL);

        if (adInfo.isRatingVisible() && adAppInfo != null) {
            Bitmap fillImg = BitmapLoader.loadBitmap(context, StringDecoder2.decode(new byte[]{}, 62));

            ImageView ivFill = new ImageView(context);
            // Icon and text sizes are multiplied by the inherited scale, so the whole row grows
            // with it.
            int size = DisplayUtils.dpToPx(context, 9.0F * scale);
            LinearLayout.LayoutParams fillLp = new LinearLayout.LayoutParams(size, size);
            ivFill.setImageBitmap(fillImg);
            ratingRow.addView(ivFill, fillLp);


            TextView numTV = new TextView(getContext());
            numTV.setTextColor(Color.parseColor(StringDecoder2.decode(new byte[]{}, 221)));
            numTV.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 10.0F * scale);
            float ratio = adAppInfo.getRatio();
            // Rounds to one decimal place: 4.26 gives round(42.6) = 43, then 43 / 10f = 4.3.
            numTV.setText(String.valueOf(Math.round(ratio * 10) / 10f));
            LinearLayout.LayoutParams numLP = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            numLP.setMargins(DisplayUtils.dpToPx(getContext(), 1 * scale), 0, 0, 0);
            ratingRow.addView(numTV, numLP);

            View divideView = new View(getContext());
            divideView.setBackgroundColor(Color.parseColor(StringDecoder2.decode(new byte[]{}, 241)));
            // Dividers are 1dp wide and sizeDp6 tall, with sizeDp6 on each side, so they have no
            // height until initDimens has run.
            LinearLayout.LayoutParams divideViewLP = new LinearLayout.LayoutParams(DisplayUtils.dpToPx(getContext(), 1), sizeDp6);
            divideViewLP.setMargins(sizeDp6, 0, sizeDp6, 0);
            ratingRow.addView(divideView, divideViewLP);


            TextView numEva = new TextView(getContext());
            numEva.setTextColor(Color.parseColor(StringDecoder.decode(new byte[]{}, 110)));
            numEva.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 10.0F * scale);
            // The count text comes from the inherited formatDownloadCount and is held to one line.
            numEva.setText(formatDownloadCount(adAppInfo));
            numEva.setLines(1);

            // The icon is drawn left of the count only when the drawable loads; when it is null
            // the count text stands alone.
            Drawable downGrade = BitmapLoader.loadDrawable(context, StringDecoder.decode(new byte[]{}, 202));
            if (downGrade != null) {
                downGrade.setBounds(0, 0, DisplayUtils.dpToPx(getContext(), downGrade.getMinimumWidth()), DisplayUtils.dpToPx(getContext(), downGrade.getIntrinsicHeight()));
                numEva.setCompoundDrawables(downGrade, null, null, null);
                numEva.setCompoundDrawablePadding(sizeDp4);
            }
            ratingRow.addView(numEva);

            View divideView2 = new View(getContext());
            divideView2.setBackgroundColor(Color.parseColor(StringDecoder2.decode(new byte[]{}, 131)));
            LinearLayout.LayoutParams divideViewLP2 = new LinearLayout.LayoutParams(DisplayUtils.dpToPx(getContext(), 1), sizeDp6);
            divideViewLP2.setMargins(sizeDp6, 0, sizeDp6, 0);
            ratingRow.addView(divideView2, divideViewLP2);
        }

        TextView tvAppSize = new TextView(context);
        tvAppSize.setTextColor(Color.parseColor(StringDecoder2.decode(new byte[]{}, 67)));
        tvAppSize.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 10.0F * scale);
        // Integer division by 1024 drops the remainder: 5,000,000 becomes 4882 before the decoded
        // suffix is appended.
        long expireTime2 = adAppInfo.getExpireTime2();
        tvAppSize.setText(expireTime2 / 1024 + StringDecoder.decode(new byte[]{}, 218));
        tvAppSize.setLines(1);
        ratingRow.addView(tvAppSize);
        return ratingRow;
    }

    /**
     * Passes no radius array, so the tag uses createTagRow's 4dp corners.
     */
    public LinearLayout createBottomRow(AdInfo ad, AdParams adParams, boolean needCloseBtn) {
        return createTagLayout(ad, adParams, needCloseBtn, null);
    }

    /**
     * A null or empty radius array selects createTagRow's default corners; any other array goes to
     * createTagView as given. The tag is set to 15dp tall and centred. With needCloseBtn a backed
     * close button follows, with 7 × scale dp on its left and 13.67 × scale dp on its right.
     */
    public LinearLayout createTagLayout(final AdInfo ad, final AdParams params, boolean needCloseBtn, float[] radius) {
        LinearLayout llBottom = new LinearLayout(getContext());
        llBottom.setOrientation(LinearLayout.HORIZONTAL);
        llBottom.setGravity(Gravity.CENTER_VERTICAL);

        LinearLayout.LayoutParams wrapParam = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, DisplayUtils.dpToPx(context, 15));
        wrapParam.gravity = Gravity.CENTER;

        if (radius == null || radius.length == 0) {
            LinearLayout tagRow = createTagRow(ad, params);
            llBottom.addView(tagRow, wrapParam);
        } else {
            LinearLayout tagView = createTagView(ad, params, radius);
            llBottom.addView(tagView, wrapParam);
        }
        if (needCloseBtn) {
            int marginLeft = DisplayUtils.dpToPx(getContext(), 7 * scale);
            int marginRight = DisplayUtils.dpToPx(getContext(), 13.67F * scale);
            RelativeLayout closeIcon = createCloseIcon(true);
            LinearLayout.LayoutParams closeParam = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            closeParam.setMargins(marginLeft, 0, marginRight, 0);
            llBottom.addView(closeIcon, closeParam);
        }
        return llBottom;
    }

    /**
     * radius is used directly as the corner radii, so it needs eight values, one pair per corner
     * in the same order as createTagRow. The tag's side padding is 4 × scale dp.
     */
    public LinearLayout createTagView(final AdInfo ad, final AdParams params, float[] radius) {
        GradientDrawable bg = new GradientDrawable();
        bg.setColor(Color.parseColor(StringDecoder.decode(new byte[]{}, 42)));
        bg.setCornerRadii(radius);

        AdTagView adTag = new AdTagView(getContext());
        adTag.setTextSizeAndColor(10, -1);
        int tagPadding = DisplayUtils.dpToPx(getContext(), 4 * scale);
        adTag.setPadding(tagPadding, 0, tagPadding, 0);
        adTag.setTagBackground(bg);

        if (ad != null) {
            // The cached bitmap is looked up by position id; the last argument is true only when
            // the ad has a non-empty tracker list.
            if (ad.getTrackers() != null && !ad.getTrackers().isEmpty()) {
                adTag.setTagInfo(DiskCache.getInstance().getBitmap(ad.getPosId()),
                        ad.getToken(), ad.getAdId(), true);
            } else {
                adTag.setTagInfo(DiskCache.getInstance().getBitmap(ad.getPosId()),
                        ad.getToken(), ad.getAdId(), false);
            }
            // A tag tap opens a choice dialog for this ad with the params source-append string, or
            // an empty string when params is null, and the inherited show and dismiss listeners.
            adTag.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    new ChoiceDialog.Builder(getContext())
                            .setData(ad)
                            .setSlotId(params == null ? "" : params.getSourceAppend())
                            .setOnDismissListener(dismissListener)
                            .setOnShowListener(showListener)
                            .show();
                }
            });
        }else {
            // With no ad, the tag gets placeholder info and no click listener, so tapping it does
            // nothing.
            adTag.setTagInfo(null, "", StringDecoder2.decode(new byte[]{}, 26), false);
        }
        return adTag;
    }

    /**
     * Builds the default tag with a 4dp radius on all eight values, so every corner is equally
     * round.
     */
    @Override
    public LinearLayout createTagRow(AdInfo ad, AdParams params) {
        int radius = DisplayUtils.dpToPx(getContext(), 4F);
        float[] p = new float[]{radius, radius, radius, radius, radius, radius, radius, radius};//四个值分别为左上 -> 右上 -> 右下 -> 左下
        return createTagView(ad, params, p);
    }

    /**
     * Converts each dp value times the inherited scale to pixels: with scale 1.5, sizeDp4 becomes
     * dpToPx(6). The info and adParams arguments are not read.
     */
    @Override
    public void initDimens(AdInfo info, AdParams adParams) {
        sizeDp3 = DisplayUtils.dpToPx(context, 3f * scale);
        sizeDp4 = DisplayUtils.dpToPx(context, 4f * scale);
        sizeDp5 = DisplayUtils.dpToPx(context, 5f * scale);
        sizeDp6 = DisplayUtils.dpToPx(context, 6f * scale);
        sizeDp8 = DisplayUtils.dpToPx(context, 8f * scale);
        sizeDp8Point67 = DisplayUtils.dpToPx(context, 8.67f * scale);
        sizeDp10 = DisplayUtils.dpToPx(context, 10f * scale);
        sizeDp12 = DisplayUtils.dpToPx(context, 12f * scale);
        sizeDp13 = DisplayUtils.dpToPx(context, 13f * scale);
        DisplayUtils.dpToPx(context, 16f * scale);
        sizeDp37 = DisplayUtils.dpToPx(context, 37f * scale);
        sizeDp44 = DisplayUtils.dpToPx(context, 44f * scale);
        sizeDp50 = DisplayUtils.dpToPx(context, 50f * scale);
        sizeDp53 = DisplayUtils.dpToPx(context, 53f * scale);
        sizeDp60 = DisplayUtils.dpToPx(context, 60f * scale);
        sizeDp66 = DisplayUtils.dpToPx(context, 66f * scale);
        sizeDp71 = DisplayUtils.dpToPx(context, 71f * scale);
        sizeDp98 = DisplayUtils.dpToPx(context, 98f * scale);
        sizeDp100 = DisplayUtils.dpToPx(context, 100f * scale);
        sizeDp144 = DisplayUtils.dpToPx(context, 144f * scale);
        sizeDp212 = DisplayUtils.dpToPx(context, 212f * scale);
        sizeDp783 = DisplayUtils.dpToPx(context, 783f * scale);
    }

    /**
     * imgUrl is the view to fill and gifImgUrl is the address passed to the scheduler. Both
     * success paths post back through this view, so the image view is only changed on the UI
     * thread.
     */
    public void loadImage(final AdGifImageView imgUrl, String gifImgUrl) {
        LoadScheduler.getInstance().load(gifImgUrl, new LoadListener() {

            @Override
            public void onBitmapLoaded(String url, final Bitmap bmp) {
                post(new SafeRunnable() {
                    @Override
                    public void safelyRun() {
                        // The view reference is checked inside the posted task, so a null target
                        // is skipped at apply time.
                        if (imgUrl != null) {
                            imgUrl.setImageBitmap(bmp);
                        }
                    }
                });
            }

            @Override
            public void onFileLoaded(String url, final byte[] resource, final File gifFile) {
                post(new SafeRunnable() {
                    @Override
                    public void safelyRun() {
                        if (imgUrl != null) {
                            // File results are treated as animated: an overlay colour is set
                            // before the bytes and file are handed to the view.
                            imgUrl.setGifRoundWithOverlayColor(Color.parseColor(StringDecoder2.decode(new byte[]{}, 229)));
                            imgUrl.loadImage(resource, gifFile);
                        }
                    }
                });
            }

            // Load failures are ignored, so the view keeps whatever image it already shows.
            @Override
            public void onLoadFailed(VivoAdError error) {
            }
        });
    }

}
