/*
 * Builds a full-screen promotional ad card on top of NativeAdView. initAdView inflates one of two
 * layouts, chosen by SplashConfig's getProgressMax value, and finds the title, body, close label,
 * media container and loading button. It stores view ids on a Builder in adConfig, fills the texts
 * from adHolder and creates a four-second CountDownTimer. renderAd starts that timer, and each
 * tick shows a countdown on the close label; when it ends, or the close label is tapped, show()
 * cancels the timer before running the parent's show. Media comes in either through setBitmap,
 * which places the bitmap, or through addAdView, which adds an image via addMedia and then the
 * given view. The other methods read rootView, closeView, mediaContainer and buttonRow, which
 * initAdView assigns, so initAdView has to run first.
 */
package ad.nativead.view;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jh.bjhcrmj.vivo.R;
import com.welvatia.LoadingView;
import com.widget.ZoomFrameLayout;

import app.crypto.strings.StringDecoder;
import app.crypto.strings.StringDecoder2;
import app.clicklinks.SplashConfig;
import app.imagecache.ImageCache;
import app.util.Logger;
import ad.manager.AdInfo;
import ad.manager.AdViewHost;
import app.ads.nativead.NativeAdContent;
import app.ads.nativead.NativeAdView.Builder;
import ad.view.base.NativeAdView;

 /**
     * 广告视图
     */
    public class PromoDialogView extends NativeAdView {
        /**
         * Inflated layout root; bindAppInfo searches it, and the end of initAdView attaches it to
         * this view.
         */
        public ViewGroup rootView;
        /**
         * Shown by the timer's onTick with the remaining seconds, and given CloseClickListener by
         * bindListeners.
         */
        public TextView closeView;
        /**
         * Receives the image, the ad view and buttonRow; setBitmap and addAdView set its aspect
         * ratio, and initAdView sets its scale mode.
         */
        public ZoomFrameLayout mediaContainer;
        /**
         * Horizontal row built in initAdView and registered as the call-to-action id; setBitmap or
         * addAdView pins it bottom-right over the media and hands it to addBrandViews.
         */
        public LinearLayout buttonRow;

        /**
         * Set on the whole view by bindListeners; even with an empty onClick, a click listener
         * makes the view clickable, so taps on it stop here instead of reaching views behind it.
         */
        public class BlockClickListener implements View.OnClickListener {
            public BlockClickListener() {
            }

            @Override
            public void onClick(View v) {
            }
        }

        public class CloseClickListener implements View.OnClickListener {
            public CloseClickListener() {
            }

            @Override
            public void onClick(View v) {
                // Closing goes through show(), which cancels the countdown first, so onFinish
                // cannot call show() a second time.
                PromoDialogView.this.show();
            }
        }

        public PromoDialogView(Context context, NativeAdContent data) {
            super(context, data);
        }

        @Override
        public boolean isAdReady() {
            // Makes the view fill its FrameLayout parent, centered, and reports ready in every
            // case.
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
            params.gravity = Gravity.CENTER;
            setLayoutParams(params);
            return true;
        }

        @Override
        public void renderAd(AdViewHost viewHost, String viewType) {
            // The parent renders first, then the countdown starts; timer is null until initAdView
            // has created it, and in that case no countdown runs.
            super.renderAd(viewHost, viewType);
            if (timer != null) {
                timer.start();
            }
        }
        
        /**
         * Fills app_name, app_version and app_icon from the host app's own package info, not from
         * the ad content.
         */
        public final void bindAppInfo() {
            TextView title = (TextView) rootView.findViewById(R.id.app_name);
            TextView version = (TextView) rootView.findViewById(R.id.app_version);
            ImageView icon = (ImageView) rootView.findViewById(R.id.app_icon);
            try {
                PackageManager packageManager = getContext().getPackageManager();
                String packageName = getContext().getPackageName();
                int flag = 0;
                // Flag 0 asks for the basic PackageInfo, which already carries versionName and
                // applicationInfo.
                PackageInfo packageInfo = packageManager.getPackageInfo(packageName, flag);
              int  resId =  packageInfo.applicationInfo.labelRes;
                String applicationName = getContext().getResources().getString(resId);
                title.setText(applicationName);
                version.setText(packageInfo.versionName);
                icon.setImageDrawable(packageInfo.applicationInfo.loadIcon(packageManager));
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
            }
        }

        /**
         * Created in initAdView for 4000 ms with 100 ms ticks; renderAd starts it and show cancels
         * it.
         */
        public CountDownTimer timer;

        /**
         * Sets up three click targets: the whole card, the close label, and the loading button's
         * label through bindDownloadListener.
         */
        public final void bindListeners(LoadingView loadingMemberView) {
            setOnClickListener(new BlockClickListener());

            closeView.setOnClickListener(new CloseClickListener());
            bindDownloadListener(loadingMemberView.getLabel());
        }

        /**
         * Adds a center-cropped image and then a media_mask overlay, in that order so the mask
         * draws above the image. A given bitmap is shown directly. Otherwise the URL from
         * getImageUrl is loaded into an image view that starts empty. With neither, nothing is
         * added.
         */
        public final void addMedia(ZoomFrameLayout layout, Bitmap bitmap) {

            ImageView imageView;
            if (bitmap != null) {
                //有图片
                imageView = createCenterCropImage(getContext(), bitmap);
                layout.addView(imageView, new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
                //遮罩
                ImageView maskIv = new ImageView(getContext());
                maskIv.setScaleType(ScaleType.FIT_XY);
                maskIv.setImageResource(R.drawable.media_mask);
                layout.addView(maskIv, new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
            } else {
                String url = getImageUrl();
                if (!TextUtils.isEmpty(url)) {
                    imageView = createCenterCropImage(getContext(), null);
                    layout.addView(imageView, new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
                    //遮罩
                    ImageView maskIv = new ImageView(getContext());
                    maskIv.setScaleType(ScaleType.FIT_XY);
                    maskIv.setImageResource(R.drawable.media_mask);
                    layout.addView(maskIv, new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
                    // The callback only logs on error. It sets the image only when adParam is
                    // non-null and the loaded bitmap is non-null; in either failing case it logs
                    // and returns.
                    loadImage(url, new ImageCache.ImageCallback() {
                        @Override
                        public void onError(String url, String error) {
                            Logger.info(StringDecoder.decryptString(new byte[]{}, 17), StringDecoder2.decode(new byte[]{}, 170) + error);
                        }

                        @Override
                        public void onBitmap(String url, Bitmap bitmap) {
                            if (adParam == null) {
                                Logger.error(StringDecoder.decryptString(new byte[]{}, 250), StringDecoder.decryptString(new byte[]{}, 102));
                                return;
                            }
                            if (bitmap == null) {
                                Logger.info(StringDecoder2.decode(new byte[]{}, 119), StringDecoder2.decode(new byte[]{}, 33));
                                return;
                            }
                            Logger.info(StringDecoder2.decode(new byte[]{}, 215), StringDecoder.decryptString(new byte[]{}, 30));
                            imageView.setImageBitmap(bitmap);
                        }
                    });

                }
            }
            Logger.info(StringDecoder2.decode(new byte[]{}, 177), StringDecoder.decryptString(new byte[]{}, 234));

        }

        @Override
        public void setBitmap(Bitmap bitmp) {
            // A null bitmap marks the ad unusable. If getStatus() is -1, a LOAD_FAILED param is
            // recorded through AdInfo.putParam; otherwise an empty extra is stored. Then isEnabled
            // is cleared and nothing is added to the layout.
            if (bitmp == null) {
                Logger.info(StringDecoder2.decode(new byte[]{}, 237), StringDecoder.decryptString(new byte[]{}, 87));
                AdInfo listener = adParam;
                if (listener.getStatus() == -1) {
                    AdInfo.putParam(listener.getExtra(StringDecoder.decryptString(new byte[]{}, 163)), AdInfo.AdParamKind.LOAD_FAILED, listener.getFlags());
                } else {
                    listener.putExtra(StringDecoder2.decode(new byte[]{}, 159), "");
                }
                isEnabled = false;
                return;
            } else {
                ImageView imageView = new ImageView(getContext());
                imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
                imageView.setImageBitmap(bitmp);
                imageView.setId(R.id.ad_image);
                FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
                params.gravity = Gravity.CENTER;
                // Images under 150 px on either side keep their own pixel size instead of filling
                // the container; for example, 120x300 gets params of 120x300, while 600x400 stays
                // MATCH_PARENT.
                int w = bitmp.getWidth();
                int h = bitmp.getHeight();
                // small images keep their own size
                if (w < 150 || h < 150) {
                    params.width = w;
                    params.height = h;
                }

                // Only landscape bitmaps change the container's ratio; for example, 640x360 gives
                // 1.7777778. Square or portrait bitmaps leave the ratio as it was.
                if (w > h) {
                    mediaContainer.setAspectRatio(1.0f * w / h);
                }
                mediaContainer.addView(imageView, params);

                FrameLayout.LayoutParams buttonParams = new FrameLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
                buttonParams.gravity = Gravity.RIGHT | Gravity.BOTTOM;
                // buttonRow is added after the image so it is drawn above it, in the bottom-right
                // corner.
                mediaContainer.addView(buttonRow, buttonParams);
                addBrandViews(buttonRow);
            }
        }

        @Override
        public String getAdType() {
            return StringDecoder.decryptString(new byte[]{}, 238);
        }

        @Override
        public void addAdView(View view) {
            // The supplied ad view spans the full width at its own height, centered vertically.
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
            params.gravity = Gravity.CENTER;
            // 1.3333334f is 4/3 as a float, so the container is fixed at a 4:3 shape for this
            // path.
            mediaContainer.setAspectRatio(1.3333334f);
            Logger.info(StringDecoder.decryptString(new byte[]{}, 188), StringDecoder.decryptString(new byte[]{}, 205) + 1.3333334f);
            // With a null bitmap, addMedia takes the URL path, so the image and mask are added
            // before the given view and sit beneath it.
            this.addMedia(mediaContainer, null);

            mediaContainer.addView(view, params);

            FrameLayout.LayoutParams buttonParams = new FrameLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            buttonParams.gravity = Gravity.RIGHT | Gravity.BOTTOM;
            mediaContainer.addView(buttonRow, buttonParams);

            addBrandViews(buttonRow);
        }

        @Override
        public void show() {
            if (timer != null) {
                timer.cancel();
            }
            super.show();
        }

        @Override
        public void initAdView() {

          // The value works only as a layout switch: 0 selects promo_dialog with scale mode 0, and
          // any other value selects promo_dialog_zoom with scale mode 1.
          int scaleMode = SplashConfig.getInstance().getProgressMax();
            if (scaleMode == 0) {
                rootView = (ViewGroup) LayoutInflater.from(getContext()).inflate(R.layout.promo_dialog, null);
            } else {
                rootView = (ViewGroup) LayoutInflater.from(getContext()).inflate(R.layout.promo_dialog_zoom, null);
            }

             TextView title = (TextView) rootView.findViewById(R.id.title_text);
            TextView body = (TextView) rootView.findViewById(R.id.body_text);
            closeView = (TextView) rootView.findViewById(R.id.close_view);
            mediaContainer = (ZoomFrameLayout) rootView.findViewById(R.id.media_container);
            LoadingView loadingMemberView = (LoadingView) rootView.findViewById(R.id.loading_button);
            TextView actionButton = loadingMemberView.getLabel();
            // 添加需要的ID
            actionButton.setId(R.id.action_label);
            buttonRow = new LinearLayout(getContext());
            buttonRow.setOrientation(LinearLayout.HORIZONTAL);
            buttonRow.setId(R.id.button_row);
            // Each setter pairs an ad role with the id passed to it, and adConfig keeps these
            // exact pairings; changing one id moves that role to a different view.
            Builder builder = new Builder(rootView);
            builder.setIconId(R.id.action_label);
            builder.setBodyId(R.id.title_text);
            builder.setMediaId(R.id.body_text);
            builder.setRatingId(R.id.media_container);
            builder.setCallToActionId(R.id.button_row);
            adConfig = builder;

            if(scaleMode==0) {
                mediaContainer.setScaleMode(0);
            }else{
                mediaContainer.setScaleMode(1);
            }
            timer = new CountDownTimer(4000, 100) {

                public void onTick(long millisUntilFinished) {
                    // Integer division gives whole seconds, and the label shows one more: at 3450
                    // ms left, second is 3 and the label shows 4; at 950 ms, second is 0 and the
                    // label shows 1.
                    long second = millisUntilFinished / 1000;
                    if (PromoDialogView.this.closeView != null && second < 4) {
                        PromoDialogView.this.closeView.setVisibility(View.VISIBLE);
                        PromoDialogView.this.closeView.setText(StringDecoder.decryptString(new byte[]{}, 239) + (second + 1) + StringDecoder.decryptString(new byte[]{}, 219));
                    }
                }

                public void onFinish() {
                    // When the timer runs out, the same path runs as for a tap on the close label.
                    PromoDialogView.this.show();
                }

            };

            // content_panel gets a white background and zero padding and margins; casting its
            // params to FrameLayout.LayoutParams requires its parent in both layouts to be a
            // FrameLayout.
            View group = rootView.findViewById(R.id.content_panel);
            group.setBackgroundColor(Color.WHITE);
            group.setPadding(0, 0, 0, 0);
            FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) group.getLayoutParams();
            int leftMargin = 0, topMargin = 0, rightMargin = 0, bottomMargin = 0;
            layoutParams.setMargins(leftMargin, topMargin, rightMargin, bottomMargin);
            group.setLayoutParams(layoutParams);
            views.add(group);

            // Without adHolder the method ends here, so texts, colors, listeners and app info are
            // skipped, and rootView is never attached to this view.
            if (adHolder == null) return;

            if (loadingMemberView != null) {
                loadingMemberView.setCenterColor(Color.parseColor(StringDecoder.decryptString(new byte[]{}, 173)));
                loadingMemberView.setRingColor(Color.parseColor(StringDecoder.decryptString(new byte[]{}, 106)));
            }
            String desc;
            // Fallbacks: an empty description becomes "", while an empty title or button text is
            // replaced by a decoded default.
            if (!TextUtils.isEmpty(adHolder.getDesc())) {
                desc = adHolder.getDesc();
            } else {
                desc = "";
            }
            String t;
            if (!TextUtils.isEmpty(adHolder.getTitle())) {
                t = adHolder.getTitle();
            } else {
                t = StringDecoder.decryptString(new byte[]{}, 236);
            }
            String action;
            if (!TextUtils.isEmpty(adHolder.getButtonText())) {
                action = adHolder.getButtonText();
            } else {
                action = StringDecoder.decryptString(new byte[]{}, 205);
            }

            if (title != null && !TextUtils.isEmpty(t)) {
                title.setText(t);
            }
             // The body shows the description when present, otherwise the title; when both are
             // empty, the body keeps the visibility set in the layout.
             if (!TextUtils.isEmpty(desc) || !TextUtils.isEmpty(t)) {
                String content;
                if (TextUtils.isEmpty(desc)) {
                    content = t;
                } else {
                    content = desc;
                }
                body.setVisibility(View.VISIBLE);
                body.setText(content);

            }

            // Registered after content_panel, so views ends up holding the panel, the media
            // container and the loading button, in that order.
            views.add(mediaContainer);
            views.add(loadingMemberView);

            // 添加按钮区域
            loadingMemberView.getLabel().setText(action);
            // Runs only after rootView is inflated, since bindAppInfo looks up its views there.
            bindAppInfo();
            // Data binding
            bindListeners(loadingMemberView);

            Logger.info(StringDecoder2.decode(new byte[]{}, 225), StringDecoder.decryptString(new byte[]{}, 204));
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
            // rootView is attached last, filling this view, after all of its children have been
            // filled.
            addView(rootView, params);
        }
    }
