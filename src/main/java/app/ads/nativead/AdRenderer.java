/*
 * Base for the content of one loaded native ad. Subclasses supply the title, description, button
 * text and media view, while shared fields hold the icon URL, image list, logo and big bitmap.
 * Source, name, company and version are read from the AdInfo, and are empty strings when there is
 * none. Click-view registration goes to whichever of the two registration callbacks the network
 * set; with none set, registerView does nothing.
 */
package app.ads.nativead;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.List;

import ad.manager.AdInfo;

/**
 * The native content of one ad that a network loaded (texts, images, media view, logo), which the native-ad
 * screens show; the network's registration of the clickable views goes through the callbacks it sets.
 */
public abstract class AdRenderer {
    public final Context mContext;
    public final AdInfo mADParam;
    public String mTitle;
    public String mDesc;
    public String mButtonText;
    public String mIconUrl;
    public String renderType;
    public View mediaView;
    public Bitmap mLogoBitmap;
    public Bitmap bigBitmap;
    public Object data;
    /**
     * The list is final, so destory clears it in place; a list obtained earlier through
     * getImageList() is empty afterwards.
     */
    public final List<String> mImageList = new ArrayList<>();
    public MediaListener mMediaListener;
    /**
     * Used only by the registerView overload that takes a NativeAdView.
     */
    public AdRegisterCallback mRegisterViewListener;
    /**
     * Used only by the registerView overload that takes a ViewGroup.
     */
    public ExpressRegisterCallback mRegisterListener;
    public DownloadListener2 downloadListener;

    public AdRenderer(Context context, AdInfo param) {
        this.mContext = context;
        this.mADParam = param;
    }

    public abstract String getButtonText();

    public abstract String getDesc();

    public abstract View getMediaView();

    public abstract String getTitle();

    public AdInfo getADParam() {
        return mADParam;
    }

    public String getIconUrl() {
        return mIconUrl;
    }

    public List<String> getImageList() {
        return mImageList;
    }

    public String getRenderType() {
        return renderType;
    }

    public Bitmap getBigBitmap() {
        return bigBitmap;
    }

    public void setBigBitmap(Bitmap bitmap) {
        this.bigBitmap = bitmap;
    }

    public Bitmap getAdLogo() {
        return mLogoBitmap;
    }

    public String getAdSource() {
        // Returns an empty string rather than null when there is no AdInfo; the getters below do
        // the same.
        return mADParam != null ? mADParam.getSource() : "";
    }

    public String getAdName() {
        return mADParam != null ? mADParam.getAdName() : "";
    }

    public String getAdCompany() {
        // Company and version come from the AdInfo extras under the keys "company" and "version".
        return mADParam != null ? mADParam.getExtra("company") : "";
    }

    public String getAdVersion() {
        return mADParam != null ? mADParam.getExtra("version") : "";
    }

    public void setDownloadListener(DownloadListener2 listener) {
        this.downloadListener = listener;
    }

    /** A click on the privacy, permission or introduction link of the ad. */
    public void onViewClick(ClickArea.Target target, View view) {
        if (mADParam != null) {
            // Reports a "click" with the target's enum name, e.g. "PRIVACY"; without an AdInfo
            // nothing is reported.
            mADParam.report("click", target.name());
        }
    }

    public void registerView(NativeAdView adView, List<View> clickViews, FrameLayout.LayoutParams params) {
        if (mRegisterViewListener != null) {
            mRegisterViewListener.registerAd(adView, clickViews, params);
        }
    }

    /**
     * Which overload runs is fixed by the static types of the arguments at the call site, not by
     * their runtime classes.
     */
    public void registerView(ViewGroup adView, List<View> clickViews, ViewGroup.LayoutParams params) {
        if (mRegisterListener != null) {
            mRegisterListener.registerAd(adView, clickViews, params);
        }
    }

    /** Lets go of the media view and the images. */
    public void destory() {
        mediaView = null;
        bigBitmap = null;
        mLogoBitmap = null;
        downloadListener = null;
        // The texts, registration callbacks, media listener and data field are left as they are.
        mImageList.clear();
    }

    public interface AdRegisterCallback {
        void registerAd(NativeAdView adView, List<View> clickViews, FrameLayout.LayoutParams params);
    }

    public interface ExpressRegisterCallback {
        void registerAd(ViewGroup adView, List<View> clickViews, ViewGroup.LayoutParams params);
    }

    public interface DownloadListener2 {
        void appInstalled();

        void downloadActive(int progress);

        void downloadFailed(int percent, String msg);

        void downloadFinished();
    }

    public interface MediaListener {
        void onVideoLoad();

        void onVideoAdStartPlay();

        void onVideoAdPaused();

        void onVideoAdContinuePlay();

        void onVideoAdComplete();

        void onVideoError(int code, String msg);
    }

    public static final class ClickArea {
        private ClickArea() {
        }

        public enum Target {
            /**
             * These constant names are sent as the report value in onViewClick.
             */
            PRIVACY, PERMISSION, INTRODUCE
        }
    }
}
