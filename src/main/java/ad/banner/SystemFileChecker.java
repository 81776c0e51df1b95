/*
 * Loads native ads through the ad SDK and manages their views and video playback. loadAD holds
 * back the first request until three seconds after SDK init, then loadNativeAD creates a
 * NativeAdLoadListener, which fills mNativeBeans. registerView later wraps the rendered view in an
 * SDK container and registers the response with it. One video view at a time is kept in
 * tVideoView; the lifecycle methods and closeMsg pause, resume and release it. The package-private
 * maps are shared with the listener and close handler, keyed by AdInfo id.
 */
package ad.banner;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.jh.bjhcrmj.vivo.R;
import com.vivo.ad.nativead.NativeResponse;
import com.vivo.mobilead.nativead.NativeAdParams;
import com.vivo.mobilead.nativead.VivoNativeAd;
import com.vivo.mobilead.unified.base.view.NativeVideoView;
import com.vivo.mobilead.unified.base.view.VivoNativeAdContainer;

import java.util.ArrayList;
import java.util.List;

import app.core.toast.AdReleaser;
import app.util.Logger;
import app.util.UiHandler;
import app.sdk.core2.SdkManager;
import ad.manager.AdInfo;
import ad.manager.AdManager;
import app.ads.nativead.NativeAdContent;
import app.adhelper.view.VivoAdInitializer;
import app.crypto.strings.StringDecoder;
import app.crypto.strings.StringDecoder2;

//nativeAD

public class SystemFileChecker {
    private static final String TAG = null;
    /**
     * Content built by NativeAdLoadListener for each ad id; entries are removed on close or
     * timeout.
     */
    SparseArray<NativeAdContent> mNativeBeans = new SparseArray<>();
    SparseArray<View> mNativeViews = new SparseArray<>();
    /**
     * A later video registration replaces this, so only the most recent video is paused, resumed
     * or released.
     */
    private NativeVideoView tVideoView;
    /**
     * Set after layout from the class name of the container's first child; when true, onResume
     * starts the video without pausing it first.
     */
    public boolean isQQVideo;


    /**
     * The activity that was current at the last registerView; only its resumes trigger onResume.
     */
    private Activity currentActivity;
    /**
     * AdInfo objects for registered video ads, keyed by id and removed by clearTimeOutAd.
     */
    private SparseArray<AdInfo> msgParams = new SparseArray<>();
    /**
     * Makes the startup delay in loadAD apply to the first load only.
     */
    private boolean isFirstTime = true;
    private int plaqueWidth = -1;
    public SystemFileChecker() {
        // Of these callbacks only the resume callback does anything.
        SdkManager.sharedInstance().getApplication().registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(@NonNull Activity activity, @Nullable Bundle savedInstanceState) {

            }

            @Override
            public void onActivityStarted(@NonNull Activity activity) {

            }

            @Override
            public void onActivityResumed(@NonNull Activity activity) {
                // Resumes before the first registerView, or of any other activity, are ignored.
                if(currentActivity!=null){
                    if(currentActivity==activity){
                        onResume();
                    }
                }
            }

            @Override
            public void onActivityPaused(@NonNull Activity activity) {

            }

            @Override
            public void onActivityStopped(@NonNull Activity activity) {

            }

            @Override
            public void onActivitySaveInstanceState(@NonNull Activity activity, @NonNull Bundle outState) {

            }

            @Override
            public void onActivityDestroyed(@NonNull Activity activity) {

            }
        });
    }

    /**
     * If mLayout has a parent, the container takes its place there, using params or, when params
     * is null, mLayout's own params, and mLayout moves inside. Otherwise mLayout's children move
     * into the container, which is added back to mLayout at full width and centred. The response
     * is then registered on the container.
     */
    final void registerView(ViewGroup mLayout, List<View> needRegInteractList, AdInfo msg, ViewGroup.LayoutParams params, NativeAdContent contentBean) {
        NativeResponse item = (NativeResponse) contentBean.getData();
        // Content without a response fails the ad and returns before any view is changed.
        if (item == null) {
            msg.fail(StringDecoder.decode(new byte[]{}, 154), StringDecoder2.decode(new byte[]{}, 137), "", "");
            return;
        }
        currentActivity = AdManager.getShared().getCurrentActivity();
        VivoNativeAdContainer nativeAdContainer = new VivoNativeAdContainer(SdkManager.sharedInstance().getApplication());
        ViewGroup parentView = (ViewGroup) mLayout.getParent();
        if (parentView != null) {
            ViewGroup.LayoutParams finalParams;
            if (params == null) {
                finalParams = mLayout.getLayoutParams();
            } else {
                finalParams = params;
            }
            parentView.removeView(mLayout);
            parentView.addView(nativeAdContainer, finalParams);
            nativeAdContainer.addView(mLayout, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        } else {
            List<View> views = new ArrayList<>();
            List<ViewGroup.LayoutParams> layoutParams = new ArrayList<>();
            // Children and their params are copied out first, because removing children while
            // walking by index would shift their positions.
            for (int i = 0; i < mLayout.getChildCount(); i++) {
                views.add(mLayout.getChildAt(i));
                layoutParams.add(mLayout.getChildAt(i).getLayoutParams());
            }
            for (int i = 0; i < views.size(); i++) {
                // A failing move is logged and skipped so the remaining children still move.
                try {
                    View child = views.get(i);
                    mLayout.removeView(child);
                    nativeAdContainer.addView(child, layoutParams.get(i));

                } catch (Exception e) {
                    Logger.e(StringDecoder.decode(new byte[]{}, 137), StringDecoder.decode(new byte[]{}, 208) + e.getMessage());
                }
            }
            FrameLayout.LayoutParams LayoutParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            LayoutParams.gravity = Gravity.CENTER;
            mLayout.addView(nativeAdContainer, LayoutParams);
        }
        // Only the video render type registers with a media view; other types, or a missing media
        // view, register without one.
        if (TextUtils.equals(contentBean.getRenderType(), StringDecoder2.decode(new byte[]{}, 8))) {
            NativeVideoView videoView = (NativeVideoView) contentBean.getMediaView();
            if (videoView != null) {
                this.tVideoView = videoView;
                // One-shot listener: it removes itself on the first layout. It then sets isQQVideo
                // from the first child's class name, but only if the logo view with id ao3 exists;
                // otherwise the old value stays.
                videoView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                    @Override
                    public void onGlobalLayout() {
                        videoView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                        View adLogoView = nativeAdContainer.findViewById(R.id.ao3);
                        if (nativeAdContainer.getChildCount() > 0) {
                            if (adLogoView != null) {
                                ViewGroup fardView = (ViewGroup) nativeAdContainer.getChildAt(0);
                                String className = fardView.getClass().getName();
                                if (className.contains(StringDecoder.decode(new byte[]{}, 25))) {
                                    isQQVideo = true;
                                } else {
                                    isQQVideo = false;
                                }

                            }
                        }
                    }
                });
                // Only ads registered with a video view are recorded in msgParams.
                msgParams.put(msg.getId(), msg);
                item.registerView(nativeAdContainer, nativeAdContainer, videoView);
            } else {
                item.registerView(nativeAdContainer, nativeAdContainer);
            }
        } else {
            item.registerView(nativeAdContainer, nativeAdContainer);
        }

    }

    /**
     * Drops all state kept for an ad id; the view goes to AdReleaser before its entry is removed,
     * and it is null if none was stored.
     */
    public void clearTimeOutAd(AdInfo msgSetting) {
        int adId = msgSetting.getId();
        mNativeBeans.remove(adId);
        msgParams.remove(adId);
        AdReleaser.release(mNativeViews.get(adId));
        mNativeViews.remove(msgSetting.getId());
    }

    /**
     * Clearing tVideoView makes later pause and resume calls do nothing; isQQVideo is reset even
     * when no video is tracked.
     */
    public void closeMsg(AdInfo msgSetting) {
        if (tVideoView != null) {
            this.tVideoView.pause();
            this.tVideoView.release();
            tVideoView = null;
            Logger.d(StringDecoder2.decode(new byte[]{}, 97), StringDecoder.decode(new byte[]{}, 79));
        }

        isQQVideo = false;
    }


    /**
     * On the first call only, if SDK init finished less than three seconds ago, loading is posted
     * for the rest of that window; for example, init 1200 ms ago gives an 1800 ms delay. Later
     * calls, or an elapsed time of zero or less, load at once.
     */
    public void loadAD(AdInfo AdInfo) {

        Logger.d(StringDecoder2.decode(new byte[]{}, 112), StringDecoder.decode(new byte[]{}, 87) + AdInfo.getId() + StringDecoder2.decode(new byte[]{}, 50) + AdInfo.getPlatform());

        if (isFirstTime) {
            Logger.i(StringDecoder.decode(new byte[]{}, 10), StringDecoder.decode(new byte[]{}, 130));
            isFirstTime = false;

            long middleState = System.currentTimeMillis() - VivoAdInitializer.getInstance().getInitTime();
            long delayTime = 3;
            if (middleState < delayTime * 1000 && middleState > 0) {
                UiHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        Logger.i(StringDecoder.decode(new byte[]{}, 189), StringDecoder.decode(new byte[]{}, 200));
                        loadNativeAD(AdInfo);
                    }
                }, delayTime * 1000 - middleState);
                return;

            }
        }
        loadNativeAD(AdInfo);


    }

    public void loadNativeAD(AdInfo AdInfo) {
        // An extra value equal to the marker skips loading entirely, and no callback is made here.
        String onlyTest = AdInfo.getExtra(StringDecoder.decode(new byte[]{}, 128));
        if (TextUtils.equals(onlyTest, StringDecoder2.decode(new byte[]{}, 188))) {

            return;
        }
        Logger.d(StringDecoder.decode(new byte[]{}, 179), StringDecoder.decode(new byte[]{}, 162) + AdInfo.getId() + StringDecoder2.decode(new byte[]{}, 106) + AdInfo.getPlatform());

        NativeAdParams nativeAdParams = new NativeAdParams.Builder(AdInfo.getCodeId())

                .build();


        // Each load creates a new listener bound to this checker and AdInfo, and builds the ad
        // with the SDK's current activity.
        VivoNativeAd nativeAd = new VivoNativeAd(SdkManager.sharedInstance().getActivity(), nativeAdParams, new NativeAdLoadListener(this, AdInfo));
        nativeAd.loadAd();
    }


    /**
     * Unlike closeMsg, this releases without pausing first and does not clear the reference.
     */
    public void onDestroy() {
        if (tVideoView != null) {
            tVideoView.release();
            isQQVideo = false;
        }
    }

    public void onPause() {
        if (tVideoView != null) {
            Logger.d(StringDecoder.decode(new byte[]{}, 83), StringDecoder.decode(new byte[]{}, 165));
            tVideoView.pause();
        }
    }

    /**
     * When isQQVideo is false the video is paused before it starts; errors from either call are
     * printed and swallowed.
     */
    public void onResume() {
        if (tVideoView != null) {
            Logger.d(StringDecoder.decode(new byte[]{}, 1), StringDecoder.decode(new byte[]{}, 64) + isQQVideo);
            try {
                if (!isQQVideo) {
                    tVideoView.pause();
                }
                tVideoView.start();
            } catch (Throwable throwable) {
                throwable.printStackTrace();
            }

        }
    }
}
