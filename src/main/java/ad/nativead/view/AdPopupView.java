package ad.nativead.view;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Handler;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.jh.bjhcrmj.vivo.R;
import com.welvatia.LoadingView;
import com.widget.ZoomFrameLayout;

import java.util.List;
import java.util.Random;

import app.ui.widget.ViewUtils;
import app.imagecache.ImageCache;
import app.util.KvStore;
import app.util.Logger;
import app.util.ResourceUtil;
import ad.manager.AdInfo;
import ad.manager.AdViewHost;
import app.ads.nativead.AdRenderer;
import app.ads.nativead.NativeAdView.Builder;
import app.ads.nativead.NativeAdContent;
import ad.view.base.NativeAdView;
import app.weighted.RemoteIntConfig;
import app.crypto.strings.StringDecoder;
import app.crypto.strings.StringDecoder2;

public class AdPopupView extends NativeAdView {

    public LinearLayout bottomBar;
    public TextView titleText;
    public TextView descText;
    public View closeView;
    public FrameLayout closeLayout;
    public ZoomFrameLayout adImageView;
    public TextView adAppNameText;
    public TextView adCompanyText;
    public TextView adVersionText;
    public TextView adPrivacyText;
    public TextView adPermissionText;
    public TextView adIntroduceText;
    public View contentView;
    public TextView actionButton;
    public int showCount;
    public View rootView;
    public DecisionListener listener;
    public int layoutRes;

    public AdPopupView(@NonNull Context context, @NonNull NativeAdContent adData) {
        super(context, adData);
    }

    /**
     * 根据广告样式选择布局并加载根视图
     */
    public final void chooseLayout() {
        adStyle = adParam.getStyle();
        switch (adStyle) {
            case 1:
                layoutRes = R.layout.fas;
                break;
            case 2:
                layoutRes = R.layout.yfy;
                break;
            case 3:
                layoutRes = R.layout.gh8;
                break;
            case 4:
                layoutRes = R.layout.t9z;
                break;
            case 5:
                layoutRes = R.layout.msp;
                break;
            case 6:
                layoutRes = R.layout.ifl;
                break;
            case 7:
                layoutRes = R.layout.gfs;
                break;
            case 8:
                layoutRes = R.layout.jxu;
                break;
            case 9:
            case 10:
                layoutRes = R.layout.y0x;
                break;
            case 11:
            case 12:
                layoutRes = R.layout.afo;
                break;
            case 13:
            case 14:
                layoutRes = R.layout.vff;
                break;
            case 15:
                layoutRes = R.layout.kyh;
                break;
            case 19:
            case 20:
            case 21:
            case 22:
            case 23:
                layoutRes = R.layout.gh8;
                break;
            case 24:
            case 25:
            case 26:
                layoutRes = R.layout.afo;
                break;
            case 32:
                layoutRes = R.layout.gh8;
                break;
            default:
                adParam.reportError(StringDecoder2.decode(new byte[]{}, 215), StringDecoder.decryptString(new byte[]{}, 54));
                adStyle = 3;
                layoutRes = R.layout.gh8;
                break;
        }

        rootView = LayoutInflater.from(getContext()).inflate(layoutRes, null);
        if (!adParam.getBrand().equalsIgnoreCase(StringDecoder2.decode(new byte[]{}, 246)) && !adParam.getBrand().equalsIgnoreCase(StringDecoder2.decode(new byte[]{}, 111))) {
            setBackgroundColor(Color.parseColor(StringDecoder2.decode(new byte[]{}, 98)));
        }
    }

    public int topMargin;

    @Override
    public boolean isAdReady() {

        if (!TextUtils.isEmpty(adParam.getExtra(StringDecoder.decryptString(new byte[]{}, 233)))) {
            topMargin = Integer.parseInt(adParam.getExtra(StringDecoder2.decode(new byte[]{}, 150)));
        }
        FrameLayout.LayoutParams layoutParams;
        if (adParam.getBrand().equalsIgnoreCase(StringDecoder.decryptString(new byte[]{}, 163)) || adParam.getBrand().equalsIgnoreCase(StringDecoder.decryptString(new byte[]{}, 28))) {
            layoutParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        } else {
            layoutParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        }

        layoutParams.gravity = Gravity.CENTER;

        // 只有一个子视图且配置了上边距时，子视图水平居中并下移
        if (getChildCount() == 1 && topMargin > 0) {
            FrameLayout.LayoutParams param2 = (FrameLayout.LayoutParams) getChildAt(0).getLayoutParams();
            param2.gravity = Gravity.CENTER_HORIZONTAL;
            param2.topMargin = topMargin;
        }
        setLayoutParams(layoutParams);
        return true;
    }

    /**
     * 设置决策管理
     */
    public void setListener(DecisionListener listener) {
        this.listener = listener;
    }

    @Override
    public void closeAd(int errorCode) {
        super.closeAd(errorCode);
    }

    @Override
    public void setBitmap(Bitmap bitmap) {
        ImageView imageView = new ImageView(getContext());
        imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        imageView.setImageBitmap(bitmap);
        imageView.setId(R.id.a8c);
        int imageWidth = bitmap.getWidth();
        int imageHeight = bitmap.getHeight();
        FrameLayout.LayoutParams imageLp = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);

        imageLp.gravity = Gravity.CENTER;
        if (imageWidth == imageHeight && imageWidth < 150 && imageHeight < 150) {
            imageLp.width = imageWidth;
            imageLp.height = imageHeight;
        }

        if (adStyle < 9 || adStyle > 17) {
            float aspectRatio = (float) imageWidth / imageHeight;

            if (aspectRatio == 0) {
                adImageView.setAspectRatio(1.6F);
            } else {
                adImageView.setAspectRatio(aspectRatio);
            }
        } else if (adStyle == 15) {
            int paddingVer = ViewUtils.dpToPx(getContext(), 4);
            int paddingHor = ViewUtils.dpToPx(getContext(), 2);
            imageView.setPadding(paddingHor, paddingVer, paddingHor, paddingVer);
            imageView.setBackgroundResource(R.drawable.ui1);
        }

        Logger.d(StringDecoder.decryptString(new byte[]{}, 36), StringDecoder.decryptString(new byte[]{}, 252) + adStyle + StringDecoder.decryptString(new byte[]{}, 132) + adImageView.getAspectRatio());

        if (adStyle != 15) {
            Bitmap copyBitmap = bitmap.copy(Bitmap.Config.RGB_565, true);
            adHolder.setBigBitmap(copyBitmap);
            loadImage(adImageView, copyBitmap);
        }
        adImageView.addView(imageView, imageLp);

        //add当前广告信息控件到 广告图片上
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        layoutParams.gravity = Gravity.RIGHT | Gravity.BOTTOM;
        adImageView.addView(bottomBar, layoutParams);
        addBrandViews(bottomBar);
    }

    public Builder getBuilder() {
        if (adConfig != null) {
            return adConfig;
        }

        Builder builder = new Builder(rootView);
        builder.setRatingId(R.id.n2s);
        builder.setCallToActionId(R.id.joc);
        builder.setIconId(R.id.tkh);
        builder.setBodyId(R.id.title_text);
        builder.setMediaId(R.id.gg1);
        this.adConfig = builder;
        return adConfig;
    }

    public List<View> getTopViews() {
        return views;
    }

    public interface DecisionListener {
        /**
         * 决策逻辑
         *
         * @param info 广告信息
         * @return 1: 关闭广告， 其它: 展示广告
         */
        int decide(AdInfo info);
    }


    public final void setupButtons() {
        int count = KvStore.getInt(StringDecoder.decryptString(new byte[]{}, 131), 0);

        int showCount = KvStore.getInt(StringDecoder2.decode(new byte[]{}, 73), 0);
        int finalCount;
        int percent;
        if (count <= showCount) {
            finalCount = count + 1;
            percent = 0;
            KvStore.putInt(StringDecoder.decryptString(new byte[]{}, 20), 0);
        } else {
            finalCount = count + 1;
            int containCount = finalCount * RemoteIntConfig.getLimit() - showCount * 100;
            percent = containCount;
        }
        KvStore.putInt(StringDecoder.decryptString(new byte[]{}, 65), finalCount);

        Random r = new Random();
        int random = r.nextInt(100);
        boolean showButton = random >= percent;
        Logger.w(StringDecoder.decryptString(new byte[]{}, 158), StringDecoder2.decode(new byte[]{}, 245) + finalCount + StringDecoder.decryptString(new byte[]{}, 145) + showCount + StringDecoder.decryptString(new byte[]{}, 114) + percent + StringDecoder2.decode(new byte[]{}, 81) + random + StringDecoder.decryptString(new byte[]{}, 208));
        Logger.w(StringDecoder.decryptString(new byte[]{}, 200), StringDecoder2.decode(new byte[]{}, 88) + RemoteIntConfig.getLimit() + StringDecoder.decryptString(new byte[]{}, 173) + showButton + StringDecoder2.decode(new byte[]{}, 156));

        if (showButton) {
            closeView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        if (listener.decide(adParam) == 1) {
                            closeAd(0);
                        } else {
                            show();
                        }
                    } else {
                        show();
                    }
                }
            });
        } else {
            views.add(closeView);
        }
        bindDownloadListener(actionButton);
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });
    }

    public final void loadImage(final ZoomFrameLayout adImageView, Bitmap bitmap) {
        if (bitmap != null) {
            float width = bitmap.getWidth();
            float height = bitmap.getHeight();

            if (adData == 1) {
                if (adStyle >= 9 && adStyle <= 17) {
                    ImageView imageView = createCenterCropImage(getContext(), bitmap);
                    FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                    adImageView.addView(imageView, layoutParams);

                    ImageView roundCorner = new ImageView(getContext());
                    roundCorner.setScaleType(ImageView.ScaleType.FIT_XY);
                    roundCorner.setImageResource(R.drawable.ctb);

                    FrameLayout.LayoutParams roundCornerLayoutParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                    adImageView.addView(roundCorner, roundCornerLayoutParams);
                } else if (width / height < 1.6666666F || width < 150 || height < 150) {
                    Logger.d(StringDecoder.decryptString(new byte[]{}, 91), StringDecoder2.decode(new byte[]{}, 126) + 1.6666666F);
                    adImageView.setAspectRatio(1.6666666F);
                    ImageView imageView = createCenterCropImage(getContext(), bitmap);
                    imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
                    FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                    adImageView.addView(imageView, layoutParams);

                    ImageView roundCorner = new ImageView(getContext());
                    roundCorner.setScaleType(ImageView.ScaleType.FIT_XY);
                    roundCorner.setImageResource(R.drawable.ctb);
                    FrameLayout.LayoutParams roundCornerLayoutParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                    adImageView.addView(roundCorner, roundCornerLayoutParams);
                }
            } else {
                ImageView imageView = createCenterCropImage(getContext(), bitmap);
                FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                adImageView.addView(imageView, layoutParams);

                ImageView roundCorner = new ImageView(getContext());
                roundCorner.setScaleType(ImageView.ScaleType.FIT_XY);
                roundCorner.setImageResource(R.drawable.ctb);

                FrameLayout.LayoutParams roundCornerLayoutParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                adImageView.addView(roundCorner, roundCornerLayoutParams);
            }
        } else {

            String imageUrl = getImageUrl();

            if (!TextUtils.isEmpty(imageUrl)) {
                ImageView imageView = createCenterCropImage(getContext(), null);

                FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                adImageView.addView(imageView, layoutParams);

                ImageView roundCorner = new ImageView(getContext());
                roundCorner.setScaleType(ImageView.ScaleType.FIT_XY);
                roundCorner.setImageResource(R.drawable.ctb);

                FrameLayout.LayoutParams roundCornerLayoutParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                adImageView.addView(roundCorner, roundCornerLayoutParams);
                loadImage(imageUrl, new ImageCache.ImageCallback() {
                    @Override
                    public void onBitmap(String url, Bitmap bitmap) {
                        if (adParam == null) {
                            Logger.e(StringDecoder.decryptString(new byte[]{}, 48), StringDecoder2.decode(new byte[]{}, 4));
                            return;
                        }

                        if (bitmap == null) {
                            Logger.d(StringDecoder2.decode(new byte[]{}, 244), StringDecoder.decryptString(new byte[]{}, 211));
                            adImageView.setBackgroundColor(Color.parseColor(StringDecoder2.decode(new byte[]{}, 221)));
                        } else {
                            Logger.d(StringDecoder2.decode(new byte[]{}, 241), StringDecoder2.decode(new byte[]{}, 253));
                            adHolder.setBigBitmap(bitmap);
                            imageView.setImageBitmap(bitmap);
                        }
                    }

                    @Override
                    public void onError(String url, String errorMsg) {
                        if (adParam == null) {
                            Logger.e(StringDecoder2.decode(new byte[]{}, 209), StringDecoder.decryptString(new byte[]{}, 4));
                            return;
                        }
                        Logger.d(StringDecoder2.decode(new byte[]{}, 92), StringDecoder2.decode(new byte[]{}, 202) + errorMsg);
                        adImageView.setBackgroundColor(Color.parseColor(StringDecoder2.decode(new byte[]{}, 169)));
                    }
                });
            } else {
                adImageView.setBackgroundColor(Color.parseColor(StringDecoder.decryptString(new byte[]{}, 20)));
            }
        }

        Logger.d(StringDecoder2.decode(new byte[]{}, 218), StringDecoder2.decode(new byte[]{}, 215));
    }

    @Override
    public String getAdType() {
        return StringDecoder.decryptString(new byte[]{}, 113);
    }

    public TextView getActionText() {
        return actionButton;
    }

    private void onIntroduceClick(View v) {
        adHolder.onViewClick(AdRenderer.ClickArea.Target.INTRODUCE, v);
    }

    private void onPermissionClick(View v) {
        adHolder.onViewClick(AdRenderer.ClickArea.Target.PERMISSION, v);
    }

    private void onPrivacyClick(View v) {
        adHolder.onViewClick(AdRenderer.ClickArea.Target.PRIVACY, v);
    }

    /**
     * 应用信息栏
     */
    public final void bindAdInfo() {
        try {
            String title = adHolder.getAdName();

            if (!TextUtils.isEmpty(title)) {
                RelativeLayout appInfo = rootView.findViewById(R.id.fey);
                adAppNameText = rootView.findViewById(R.id.ad_app_name);
                adCompanyText = rootView.findViewById(R.id.ad_company);
                adVersionText = rootView.findViewById(R.id.ad_app_version);
                adPrivacyText = rootView.findViewById(R.id.ad_privacy);
                adPermissionText = rootView.findViewById(R.id.ad_permission);
                adIntroduceText = rootView.findViewById(R.id.ad_introduce);

                appInfo.setVisibility(VISIBLE);

                String company = adHolder.getAdCompany();
                String version = adHolder.getAdVersion();

                adAppNameText.setText(title);
                adCompanyText.setText(company);
                adVersionText.setText(version);

                Logger.e(StringDecoder2.decode(new byte[]{}, 225), StringDecoder2.decode(new byte[]{}, 86) + title + StringDecoder.decryptString(new byte[]{}, 8) + company + StringDecoder2.decode(new byte[]{}, 140) + version);

                adPrivacyText.setText(StringDecoder.decryptString(new byte[]{}, 13));
                adPrivacyText.setOnClickListener(this::onPrivacyClick);

                adPermissionText.setText(StringDecoder.decryptString(new byte[]{}, 115));
                adPermissionText.setOnClickListener(this::onPermissionClick);

                adIntroduceText.setText(StringDecoder.decryptString(new byte[]{}, 176));
                adIntroduceText.setOnClickListener(this::onIntroduceClick);

            } else {
                Logger.e(StringDecoder2.decode(new byte[]{}, 225), StringDecoder2.decode(new byte[]{}, 110));
            }
        } catch (Throwable e) {
            e.printStackTrace();
            Logger.d(StringDecoder2.decode(new byte[]{}, 172), StringDecoder.decryptString(new byte[]{}, 178) + e);
        }
    }

    // 0: 横屏, 1: 竖屏
    public int adData;
    public int adStyle;
    public int screenWidth, screenHeight;

    /**
     * 根据屏幕方向确定横竖模式；横屏时按高度铺满，并在绘制前动态调整图片和内容区宽度
     */
    public final void sizeAdView(final ZoomFrameLayout adImageView, FrameLayout.LayoutParams adImageParams) {
        WindowManager windowManager = (WindowManager) getContext().getSystemService(StringDecoder2.decode(new byte[]{}, 122));
        DisplayMetrics outMetrics = new DisplayMetrics();
        windowManager.getDefaultDisplay().getMetrics(outMetrics);
        screenWidth = outMetrics.widthPixels;
        screenHeight = outMetrics.heightPixels;
        if (screenWidth > screenHeight) {
            Logger.d(StringDecoder2.decode(new byte[]{}, 222), StringDecoder.decryptString(new byte[]{}, 150));
            adData = 0;
            ViewGroup.LayoutParams layoutParams = adImageView.getLayoutParams();
            layoutParams.height = ViewGroup.LayoutParams.MATCH_PARENT;
            adImageView.setLayoutParams(layoutParams);
        } else {
            Logger.d(StringDecoder2.decode(new byte[]{}, 140), StringDecoder.decryptString(new byte[]{}, 217));
            adData = 1;
        }
        adImageView.setScaleMode(adData);

        if (adData == 0) {
            adImageParams.width = ViewGroup.LayoutParams.WRAP_CONTENT;
            adImageParams.height = ViewGroup.LayoutParams.MATCH_PARENT;
            Logger.d(StringDecoder.decryptString(new byte[]{}, 253), StringDecoder2.decode(new byte[]{}, 229));
            showCount = 0;
            if (adStyle == 2 || adStyle == 5) {
                View mainContent = rootView.findViewById(R.id.zry);
                if (mainContent != null) {
                    ViewGroup.LayoutParams layoutParams = mainContent.getLayoutParams();
                    layoutParams.width = ViewGroup.LayoutParams.WRAP_CONTENT;
                    mainContent.setLayoutParams(layoutParams);
                }
            }

            adImageView.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
                @Override
                public boolean onPreDraw() {
                    if (showCount > 1) {
                        adImageView.getViewTreeObserver().removeOnPreDrawListener(this);
                    }

                    ViewGroup.LayoutParams layoutParams = contentView.getLayoutParams();
                    if (layoutParams != null) {
                        int leftPadding = contentView.getPaddingLeft();
                        int rightPadding = contentView.getPaddingRight();
                        int totalWidth;
                        if (adStyle >= 9 && adStyle <= 17) {
                            totalWidth = leftPadding + rightPadding + adImageView.getWidth() + ViewUtils.dpToPx(getContext(), 10) * 2;
                        } else {
                            totalWidth = leftPadding + rightPadding + adImageView.getWidth();
                        }
                        int maxWidth = rootView.getHeight() * 9 / 10;
                        ViewGroup.LayoutParams adImageParams = adImageView.getLayoutParams();
                        Logger.d(StringDecoder2.decode(new byte[]{}, 223), StringDecoder2.decode(new byte[]{}, 192) + totalWidth + StringDecoder.decryptString(new byte[]{}, 234) + adImageView.getHeight() + StringDecoder.decryptString(new byte[]{}, 22) + adImageView.getAspectRatio());
                        Logger.d(StringDecoder.decryptString(new byte[]{}, 210), StringDecoder.decryptString(new byte[]{}, 22) + totalWidth + StringDecoder.decryptString(new byte[]{}, 183) + maxWidth);
                        if (totalWidth < maxWidth) {
                            if (adStyle >= 9 && adStyle <= 17) {
                                adImageParams.width = maxWidth - leftPadding - rightPadding - ViewUtils.dpToPx(getContext(), 10) * 2;
                            } else {
                                adImageParams.width = maxWidth - leftPadding - rightPadding;
                            }

                            Logger.d(StringDecoder2.decode(new byte[]{}, 243), StringDecoder2.decode(new byte[]{}, 135) + adImageParams.width);

                            float aspectRatio = (float) adImageParams.width / adImageView.getHeight();
                            adImageView.setAspectRatio(aspectRatio);

                            adImageView.setLayoutParams(adImageParams);
                            totalWidth = maxWidth;
                        } else {
                            float aspectRatio = (float) adImageView.getWidth() / adImageView.getHeight();

                            if (adImageView.getAspectRatio() != 0 && (aspectRatio > (adImageView.getAspectRatio() + 1.0F) || aspectRatio < (adImageView.getAspectRatio() - 1.0F))) {
                                Log.d(StringDecoder2.decode(new byte[]{}, 4), StringDecoder.decryptString(new byte[]{}, 197) + adImageView.getAspectRatio());
                                adImageParams.width = (int) (adImageView.getHeight() * adImageView.getAspectRatio());

                                adImageView.setAspectRatio(0);

                                adImageView.setLayoutParams(adImageParams);
                                if (adStyle >= 9 && adStyle <= 17) {
                                    totalWidth = leftPadding + rightPadding + adImageParams.width + ViewUtils.dpToPx(getContext(), 10) * 2;
                                } else {
                                    totalWidth = adImageParams.width + leftPadding + rightPadding;
                                }
                            } else if (adImageView.getAspectRatio() == 0) {
                                Log.d(StringDecoder2.decode(new byte[]{}, 203), StringDecoder2.decode(new byte[]{}, 235) + adImageView.getAspectRatio());
                                adImageParams.width = (int) (adImageView.getHeight() * 1.6);

                                adImageView.setAspectRatio(1.6f);

                                adImageView.setLayoutParams(adImageParams);
                                Log.d(StringDecoder2.decode(new byte[]{}, 75), StringDecoder2.decode(new byte[]{}, 203) + adImageParams.width + StringDecoder2.decode(new byte[]{}, 227) + adImageParams.height);

                                if (adStyle >= 9 && adStyle <= 17) {
                                    totalWidth = leftPadding + rightPadding + adImageParams.width + ViewUtils.dpToPx(getContext(), 10) * 2;
                                } else {
                                    totalWidth = adImageParams.width + leftPadding + rightPadding;
                                }
                            } else if (adImageView.getAspectRatio() == 0) {
                                Logger.w(StringDecoder2.decode(new byte[]{}, 162), StringDecoder2.decode(new byte[]{}, 21) + adImageView.getAspectRatio());
                                adImageParams.width = (int) (adImageView.getHeight() * 1.6);

                                adImageView.setAspectRatio(1.6f);

                                adImageView.setLayoutParams(adImageParams);
                                Logger.w(StringDecoder2.decode(new byte[]{}, 197), StringDecoder.decryptString(new byte[]{}, 203) + adImageParams.width + StringDecoder.decryptString(new byte[]{}, 158) + adImageParams.height);

                                if (adStyle >= 9 && adStyle <= 17) {
                                    totalWidth = leftPadding + rightPadding + adImageParams.width + ViewUtils.dpToPx(getContext(), 10) * 2;
                                } else {
                                    totalWidth = adImageParams.width + leftPadding + rightPadding;
                                }
                            } else if (adImageView.getAspectRatio() == 0) {
                                Logger.w(StringDecoder2.decode(new byte[]{}, 83), StringDecoder2.decode(new byte[]{}, 124) + adImageView.getAspectRatio());
                                adImageParams.width = (int) (adImageView.getHeight() * 1.6);

                                adImageView.setAspectRatio(1.6f);

                                adImageView.setLayoutParams(adImageParams);
                                Logger.w(StringDecoder.decryptString(new byte[]{}, 189), StringDecoder.decryptString(new byte[]{}, 83) + adImageParams.width + StringDecoder.decryptString(new byte[]{}, 36) + adImageParams.height);

                                if (adStyle >= 9 && adStyle <= 17) {
                                    totalWidth = leftPadding + rightPadding + adImageParams.width + ViewUtils.dpToPx(getContext(), 10) * 2;
                                } else {
                                    totalWidth = adImageParams.width + leftPadding + rightPadding;
                                }
                            }
                        }

                        layoutParams.width = totalWidth;
                        layoutParams.height = ViewGroup.LayoutParams.MATCH_PARENT;
                        contentView.setLayoutParams(layoutParams);
                    }
                    showCount++;
                    return false;
                }
            });
        }
    }

    @Override
    public void addAdView(View view) {
        FrameLayout.LayoutParams adImageParams = new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        adImageParams.gravity = Gravity.CENTER;

        adImageView.setAspectRatio(1.6F);
        Logger.d(StringDecoder2.decode(new byte[]{}, 236), StringDecoder2.decode(new byte[]{}, 15) + 1.6F);
        loadImage(adImageView, adHolder.getBigBitmap());

        adImageView.addView(view, adImageParams);

        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        layoutParams.gravity = Gravity.RIGHT | Gravity.BOTTOM;
        adImageView.addView(bottomBar, layoutParams);
        addBrandViews(bottomBar);
        if (adStyle == 15) {
            adjustTopMargin(adImageView);
        }
    }

    @Override
    public void show() {
        super.show();
    }

    @Override
    public void onClick() {
        super.onClick();
        try {
            int showCount = KvStore.getInt(StringDecoder.decryptString(new byte[]{}, 60), 0);
            showCount++;
            KvStore.putInt(StringDecoder2.decode(new byte[]{}, 111), showCount);
            Logger.w(StringDecoder.decryptString(new byte[]{}, 91), StringDecoder.decryptString(new byte[]{}, 246) + showCount);
            if (adStyle == 19 || adStyle == 20 || adStyle == 21) {
                int size = ViewUtils.dpToPx(getContext(), 25);
                ViewGroup.LayoutParams params = closeView.getLayoutParams();
                params.width = size;
                params.height = size;
                closeView.setLayoutParams(params);
                Logger.d(StringDecoder2.decode(new byte[]{}, 17), StringDecoder.decryptString(new byte[]{}, 94));
            }
        } catch (Exception e) {

        }
    }

    public final void adjustTopMargin(ZoomFrameLayout adImageView) {
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) adImageView.getLayoutParams();
        layoutParams.topMargin += ViewUtils.dpToPx(getContext(), 44);
        adImageView.setLayoutParams(layoutParams);

        RelativeLayout topLayout = rootView.findViewById(R.id.top_layout);
        LinearLayout.LayoutParams topLayoutParams = (LinearLayout.LayoutParams) topLayout.getLayoutParams();
        topLayoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        topLayoutParams.weight = 0;
        topLayout.setLayoutParams(topLayoutParams);

        RelativeLayout bottomLayout = rootView.findViewById(R.id.v0t);
        LinearLayout.LayoutParams bottomLayoutParams = (LinearLayout.LayoutParams) bottomLayout.getLayoutParams();
        bottomLayoutParams.height = ViewGroup.LayoutParams.MATCH_PARENT;
        bottomLayout.setLayoutParams(bottomLayoutParams);
    }

    public ZoomFrameLayout getAdImageView() {
        return adImageView;
    }

    public final void adjustButtonSize() {
        int size = 0;
        if (adStyle == 19) {
            size = ViewUtils.dpToPx(getContext(), 11);
            Logger.d(StringDecoder.decryptString(new byte[]{}, 85), StringDecoder.decryptString(new byte[]{}, 55));
        } else if (adStyle == 20 || adStyle == 23) {
            size = ViewUtils.dpToPx(getContext(), 15);
            Logger.d(StringDecoder.decryptString(new byte[]{}, 94), StringDecoder2.decode(new byte[]{}, 98));
        } else if (adStyle == 21) {
            size = ViewUtils.dpToPx(getContext(), 20);
            Logger.d(StringDecoder2.decode(new byte[]{}, 192), StringDecoder2.decode(new byte[]{}, 74));
        } else if (adStyle == 22) {
            size = ViewUtils.dpToPx(getContext(), 10);
            Logger.d(StringDecoder2.decode(new byte[]{}, 64), StringDecoder.decryptString(new byte[]{}, 12));
        } else if (adStyle == 32) {
            size = ViewUtils.dpToPx(getContext(), 32);
            Logger.d(StringDecoder.decryptString(new byte[]{}, 50), StringDecoder2.decode(new byte[]{}, 16));
        } else {
            Logger.d(StringDecoder2.decode(new byte[]{}, 12), StringDecoder.decryptString(new byte[]{}, 220));
        }

        if (size > 0) {
            try {
                ViewGroup.LayoutParams params = closeView.getLayoutParams();
                params.width = size;
                params.height = size;
                closeView.setLayoutParams(params);

                String model = adParam.getModel().toLowerCase();
                if (!TextUtils.isEmpty(model)) {
                    if (StringDecoder.decryptString(new byte[]{}, 188).equals(model)) {
                        if (closeLayout != null) {
                            ((LinearLayout.LayoutParams) closeLayout.getLayoutParams()).gravity = Gravity.RIGHT;
                        }
                    }
                }

            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        if (closeLayout != null) {
            closeLayout.setVisibility(INVISIBLE);
        }
    }

    @Override
    public void renderAd(AdViewHost adViewHost, String componentType) {
        super.renderAd(adViewHost, componentType);
        int delayTime = getDelayTime(adParam);
        if (delayTime > 0) {
            Handler handler = new Handler();
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (closeLayout != null) {
                        closeLayout.setVisibility(VISIBLE);
                    }
                }
            }, delayTime);
        } else {
            if (closeLayout != null) {
                closeLayout.setVisibility(VISIBLE);
            }
        }
        if (adStyle == 15) {
            animator = ObjectAnimator.ofFloat(rootView.findViewById(R.id.pwu), StringDecoder2.decode(new byte[]{}, 97), screenHeight, 0f);
            animator.setDuration(500);
            animator.start();
        } else {
            AnimatorSet animatorSet = new AnimatorSet();
            ObjectAnimator objectAnimatorX = ObjectAnimator.ofFloat(actionButton, StringDecoder.decryptString(new byte[]{}, 75), 1.0f, 0.8f, 1.0f);
            ObjectAnimator objectAnimatorY = ObjectAnimator.ofFloat(actionButton, StringDecoder2.decode(new byte[]{}, 37), 1.0f, 0.8f, 1.0f);
            objectAnimatorX.setRepeatCount(ValueAnimator.INFINITE);
            objectAnimatorY.setRepeatCount(ValueAnimator.INFINITE);
            animatorSet.setDuration(1000L);
            animatorSet.play(objectAnimatorX).with(objectAnimatorY);
            animator = animatorSet;
            animatorSet.start();
        }
    }

    @Override
    public void initAdView() {
        chooseLayout();

        Builder builder = new Builder(rootView);
        builder.setRatingId(R.id.n2s);
        builder.setCallToActionId(R.id.joc);
        builder.setIconId(R.id.tkh);
        builder.setBodyId(R.id.title_text);
        builder.setMediaId(R.id.gg1);
        this.adConfig = builder;

        titleText = rootView.findViewById(R.id.title_text);
        closeView = rootView.findViewById(R.id.close_view);
        closeLayout = rootView.findViewById(R.id.close_layout);
        adImageView = rootView.findViewById(R.id.n2s);
        descText = rootView.findViewById(R.id.gg1);
        actionButton = rootView.findViewById(R.id.tkh);
        bindAdInfo();
        if (actionButton == null) {
            LoadingView loadingView = rootView.findViewById(R.id.mio);
            actionButton = loadingView.getLabel();
            actionButton.setId(R.id.tkh);
            loadingView.setCenterColor(Color.parseColor(StringDecoder.decryptString(new byte[]{}, 146)));
            loadingView.setRingColor(Color.parseColor(StringDecoder.decryptString(new byte[]{}, 73)));
        }

        bottomBar = new LinearLayout(getContext());
        bottomBar.setOrientation(LinearLayout.HORIZONTAL);
        bottomBar.setId(R.id.joc);
        View topView = rootView.findViewById(R.id.mzn);
        contentView = rootView.findViewById(R.id.pwu);
        views.add(contentView);
        views.add(adImageView);
        if (topView != null) {
            if (adStyle != 10
                    && adStyle != 12
                    && adStyle != 14) {
                views.add(topView);
            } else {
                topView.setVisibility(GONE);
                RelativeLayout.LayoutParams bodyLayoutLp = (RelativeLayout.LayoutParams) contentView.getLayoutParams();
                bodyLayoutLp.topMargin = 0;
                contentView.setLayoutParams(bodyLayoutLp);
            }
        }

        if (adStyle == 15) {
            String iconUrl = adHolder.getIconUrl();
            if (!TextUtils.isEmpty(iconUrl)) {
                ImageView imageView = rootView.findViewById(R.id.jlz);
                imageView.setVisibility(VISIBLE);
                builder.setTitleId(R.id.jlz);
                ImageCache.getDefault().fetchImage(getContext(), iconUrl, new ImageCache.ImageCallback() {
                    @Override
                    public void onBitmap(String url, Bitmap bitmap) {
                        if (imageView != null) {
                            AdPopupView.this.bitmap = bitmap;
                            imageView.setImageBitmap(AdPopupView.this.bitmap);
                        }
                    }

                    @Override
                    public void onError(String url, String errorMsg) {
                    }
                });
            }
        }

        String desc = "";
        if (!TextUtils.isEmpty(adHolder.getDesc())) {
            desc = adHolder.getDesc();
        }

        String title = StringDecoder2.decode(new byte[]{}, 224);
        if (!TextUtils.isEmpty(adHolder.getTitle())) {
            title = adHolder.getTitle();
        }

        String buttonText = StringDecoder.decryptString(new byte[]{}, 52);
        if (!TextUtils.isEmpty(adHolder.getButtonText())) {
            buttonText = adHolder.getButtonText();
        }

        if (titleText != null) {
            if (!TextUtils.isEmpty(title)) {
                titleText.setText(title);
            }
            builder.setBodyId(R.id.title_text);
        }

        if (!TextUtils.isEmpty(desc) || !TextUtils.isEmpty(title)) {
            String text = "";
            if (adStyle == 3 || adStyle == 6) {
                text = title + StringDecoder2.decode(new byte[]{}, 44) + desc;
            } else if (!TextUtils.isEmpty(desc)) {
                text = desc;
            } else {
                text = title;
            }

            if (descText != null) {
                descText.setVisibility(View.VISIBLE);
                descText.setText(text);
                builder.setMediaId(R.id.gg1);
            }
        }

        if (actionButton != null) {
            views.add(actionButton);
            actionButton.setText(buttonText);
            builder.setMediaId(actionButton.getId());
        }

        setupButtons();
        adjustButtonSize();

        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);

        sizeAdView(adImageView, layoutParams);

        if (adStyle == 15) {
            layoutParams.height = LayoutParams.MATCH_PARENT;
            layoutParams.topMargin = ResourceUtil.getDimensionByName(getContext());
        } else {
            layoutParams.gravity = Gravity.CENTER;

            if (adData == 1) {
                try {
                    String model = adParam.getModel().toLowerCase();
                    if (TextUtils.equals(model, StringDecoder2.decode(new byte[]{}, 43)) || TextUtils.equals(model, StringDecoder.decryptString(new byte[]{}, 59)) || TextUtils.equals(model, StringDecoder.decryptString(new byte[]{}, 74)) || TextUtils.equals(model, StringDecoder.decryptString(new byte[]{}, 4))) {
                        layoutParams.rightMargin = layoutParams.leftMargin = ViewUtils.dpToPx(getContext(), 10);
                    }
                } catch (Exception e) {
                }
            }
        }

        addView(rootView, layoutParams);
        int delayTime = getDelayTime(adParam);
        if (delayTime > 0) {
            Handler handler = new Handler();
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (closeLayout != null) {
                        closeLayout.setVisibility(VISIBLE);
                    }
                }
            }, delayTime);
        } else {
            if (closeLayout != null) {
                closeLayout.setVisibility(VISIBLE);
            }
        }

        if (adStyle == 15) {
            animator = ObjectAnimator.ofFloat(rootView.findViewById(R.id.pwu), StringDecoder.decryptString(new byte[]{}, 78), screenHeight, 0f);
            animator.setDuration(500);
            animator.start();
        } else {
            AnimatorSet animatorSet = new AnimatorSet();
            ObjectAnimator objectAnimatorX = ObjectAnimator.ofFloat(actionButton, StringDecoder2.decode(new byte[]{}, 3), 1.0f, 0.8f, 1.0f);
            ObjectAnimator objectAnimatorY = ObjectAnimator.ofFloat(actionButton, StringDecoder.decryptString(new byte[]{}, 221), 1.0f, 0.8f, 1.0f);
            objectAnimatorX.setRepeatCount(ValueAnimator.INFINITE);
            objectAnimatorY.setRepeatCount(ValueAnimator.INFINITE);
            animatorSet.setDuration(1000L);
            animatorSet.play(objectAnimatorX).with(objectAnimatorY);
            animator = animatorSet;
            animatorSet.start();
        }
    }
}
