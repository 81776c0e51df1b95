/*
 * Loads a full-screen splash ad through UnifiedVivoSplashAd and sends its lifecycle callbacks to
 * one of two places: the given AdInfo when it is non-null with an id other than -1, or else static
 * AdInfo.putParam records keyed by the ad id. loadSplash may hold back the first fetch so that it
 * starts at least 3000 ms after the initializer's recorded time. fetchSplashAD builds the request,
 * registers the listener and starts loading. Ready views are kept per AdInfo id for openSplash,
 * and closeAd drops them and empties the layout that AdManager returns.
 */
package ad.banner;

import android.app.Activity;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;

import com.vivo.mobilead.unified.base.AdParams;
import com.vivo.mobilead.unified.base.VivoAdError;
import com.vivo.mobilead.unified.splash.UnifiedVivoSplashAd;
import com.vivo.mobilead.unified.splash.UnifiedVivoSplashAdListener;

import app.core.toast.AdReleaser;
import app.util.Logger;
import app.util.UiHandler;
import app.clicklinks.SplashConfig;
import app.sdk.core2.SdkManager;
import ad.manager.AdInfo;
import ad.manager.AdManager;
import ad.manager.AdViewHost;
import app.adhelper.view.VivoAdInitializer;
import app.crypto.strings.StringDecoder;
import app.crypto.strings.StringDecoder2;

public class SplashAdController {

    private static final String TAG = null;

    /**
     * View for the no-AdInfo path. openAd adds this field, not its argument, to the layout when it
     * has no info or host, and closeAd always sets it back to null.
     */
    private View mAdView;
    private UnifiedVivoSplashAd vivoSplashAd;
    /**
     * Ready views keyed by AdInfo.getId(). onAdReady fills it, openSplash reads it, and closeAd
     * removes the entry.
     */
    private SparseArray<View> mAdViewArray = new SparseArray<>();

    /**
     * Only the first loadSplash call on this instance checks the start delay; every later call
     * fetches at once.
     */
    private boolean isFirstTime = true;


    /**
     * 加载开屏广告
     * @param adId  广告id
     */
    public void loadSplash(final String adId, final AdInfo info, final AdViewHost host){

        if (isFirstTime){
            Logger.d(StringDecoder.decode(new byte[]{}, 187), StringDecoder2.decode(new byte[]{}, 159));
            isFirstTime = false;
            // Elapsed milliseconds since the initializer's recorded time. For example, 1200 ms
            // gives a post delayed by 1800 ms. A value of 0 or less, or 3000 or more, skips the
            // delay and fetches directly.
            long initTime = System.currentTimeMillis() - VivoAdInitializer.getInstance().getInitTime();
            if (initTime < 3000 && initTime > 0){
                // 初始化结束不足 3 秒时，延迟到满 3 秒后再加载
                UiHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        Logger.d(StringDecoder2.decode(new byte[]{}, 160), StringDecoder2.decode(new byte[]{}, 24));
                        // The activity is read from SdkManager when the runnable runs, not when it
                        // is posted.
                        fetchSplashAD(SdkManager.sharedInstance().getActivity(), adId, info, host);
                    }
                }, 3000 - initTime);
                return;
            }
        }
        // Reached on later calls, and on the first call when the elapsed time is outside the delay
        // window.
        fetchSplashAD(SdkManager.sharedInstance().getActivity(), adId, info, host);
    }

    /**
     * 打开开屏广告
     */
    public void openSplash(AdInfo info, AdViewHost host){
        // A view is found only if onAdReady stored one for this id and closeAd has not removed it
        // since. Otherwise the failure is reported through info.fail with empty third and fourth
        // arguments.
        View view = mAdViewArray.get(info.getId());
        if (view != null){
            openAd(view, info, host);
        } else {
            info.fail(StringDecoder.decode(new byte[]{}, 225), StringDecoder.decode(new byte[]{}, 86), "", "");
        }
    }

    public void clearTimeOutAd(AdInfo info) {
    }

    public void onResume() {

    }

    public void onPause() {

    }

    private void openAd(View view, AdInfo info, AdViewHost host) {
        Logger.i(StringDecoder.decode(new byte[]{}, 160), StringDecoder2.decode(new byte[]{}, 56) + (info != null ? info.getId() : -1));
        // The layout is emptied first, so earlier content such as the default view is removed
        // before the ad view appears.
        AdManager.getShared().findLayout(StringDecoder.decode(new byte[]{}, 102)).removeAllViews();
        if (info != null && host != null){
            host.addADView(view, StringDecoder.decode(new byte[]{}, 236));
        } else {
            if(mAdView != null) {
                try {
                    // ViewGroup.addView throws if the view already has a parent. The catch only
                    // prints the trace, so the caller keeps running.
                    AdManager.getShared().findLayout(StringDecoder.decode(new byte[]{}, 70)).addView(mAdView, new ViewGroup.LayoutParams(
                            ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else {
                Logger.i(StringDecoder.decode(new byte[]{}, 13), StringDecoder2.decode(new byte[]{}, 14));
            }
        }
    }

    private void fetchSplashAD(Activity activity, final String adId, final AdInfo info, final AdViewHost host) {
        /**
         * Step 1. 创建开屏广告参数类
         * Step 2. 设置开屏广告拉取超时时间
         * Step 3. 拉取广告
         */
        // 开屏广告参数类
        // 参数 1：开屏代码位
        if (info == null || info.getId() == -1) {
            // With no usable AdInfo, a default view from SplashConfig is shown full-screen while
            // the fetch runs. SplashConfig's auto-close setting is passed in when the view is
            // built.
            View view = SplashConfig.getInstance().buildDefaultView(activity, SplashConfig.getInstance().isAutoClose());
            AdManager.getShared().findLayout(StringDecoder2.decode(new byte[]{}, 188)).addView(view, new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        }
        Logger.d(StringDecoder2.decode(new byte[]{}, 161), StringDecoder2.decode(new byte[]{}, 135) + (info != null ? info.getId() : -1));
        AdParams.Builder builder = new AdParams.Builder(adId);

        // 设置拉取广告超时时间
        // 参数：毫秒
        builder.setFetchTimeout(3000);
        // Orientation 2 is requested for a non-portrait activity and 1 for a portrait one.
        if (!AdReleaser.isPortrait(activity)){
            builder.setSplashOrientation(2);
        } else {
            builder.setSplashOrientation(1);
        }
        //加载开屏
        vivoSplashAd = new UnifiedVivoSplashAd(activity, new UnifiedVivoSplashAdListener() {
            @Override
            public void onAdFailed(VivoAdError vivoAdError) {
                // 拉取开屏广告请求失败回调
                // 参数 VivoAdError：错误码、错误信息
                Logger.d(StringDecoder.decode(new byte[]{}, 250), StringDecoder.decode(new byte[]{}, 4) + vivoAdError.getCode() + StringDecoder.decode(new byte[]{}, 170) + vivoAdError.getMsg());
                if (info != null && info.getId() != -1) {
                    info.fail(StringDecoder.decode(new byte[]{}, 144)
                            , "", "" + vivoAdError.getCode(), vivoAdError.getMsg());
                } else {
                    AdInfo.putParam(StringDecoder2.decode(new byte[]{}, 93), AdInfo.AdParamKind.FAIL_AD_ID, adId);
                }
                // closeAd on failure also empties the layout, which removes the default view added
                // before the fetch.
                closeAd(adId, info);
            }

            @Override
            public void onAdReady(View view) {
                // 拉取开屏广告请求成功回调
                Logger.d(StringDecoder.decode(new byte[]{}, 177), StringDecoder.decode(new byte[]{}, 111));
                if (info != null && info.getId() != -1) {
                    // Stored before openAd so that a later openSplash with the same id can show
                    // this view.
                    mAdViewArray.put(info.getId(), view);
                    info.onReady();
                    openAd(view, info, host);
                } else {
                    // Must be set before openAd, which reads this field when called with a null
                    // host.
                    mAdView = view;
                    AdInfo.putParam(StringDecoder.decode(new byte[]{}, 26), AdInfo.AdParamKind.READY_AD_ID, adId);
                    openAd(view, info, null);
                }
            }


            @Override
            public void onAdShow() {
                // 开屏广告展示回调
                Logger.d(StringDecoder2.decode(new byte[]{}, 24), StringDecoder.decode(new byte[]{}, 45));
                if (info != null && info.getId() != -1) {
                    info.onShown();
                } else {
                    AdInfo.putParam(StringDecoder.decode(new byte[]{}, 236), AdInfo.AdParamKind.SHOW_AD_ID, adId);
                }
            }


            @Override
            public void onAdClick() {
                // 开屏广告点击回调
                Logger.d(StringDecoder.decode(new byte[]{}, 21), StringDecoder2.decode(new byte[]{}, 186));
                if (info != null && info.getId() != -1) {
                    info.onClicked();
                } else {
                    AdInfo.putParam(StringDecoder2.decode(new byte[]{}, 8), AdInfo.AdParamKind.CLICK_AD_ID, adId);
                }
            }


            @Override
            public void onAdSkip() {
                // 点击跳过按钮广告消失回调
                Logger.d(StringDecoder2.decode(new byte[]{}, 151), StringDecoder2.decode(new byte[]{}, 107));
                if (info != null && info.getId() != -1) {
                    info.close();
                } else {
                    // Skip and time-over record the same two kinds, END_AD_ID and END_AD_TAG, for
                    // adId.
                    AdInfo.putParam(StringDecoder.decode(new byte[]{}, 173), AdInfo.AdParamKind.END_AD_ID, adId);
                    AdInfo.putParam(StringDecoder2.decode(new byte[]{}, 255), AdInfo.AdParamKind.END_AD_TAG, adId);
                }

                // After a skip, closeAd removes the stored view and empties the layout.
                closeAd(adId, info);

            }


            @Override
            public void onAdTimeOver() {
                // 广告展示时间结束回调
                Logger.d(StringDecoder2.decode(new byte[]{}, 8), StringDecoder.decode(new byte[]{}, 172));
                if (info != null && info.getId() != -1) {
                    info.close();
                } else {
                    AdInfo.putParam(StringDecoder.decode(new byte[]{}, 69), AdInfo.AdParamKind.END_AD_ID, adId);
                    AdInfo.putParam(StringDecoder2.decode(new byte[]{}, 2), AdInfo.AdParamKind.END_AD_TAG, adId);
                }
                // The end of the display time is handled the same way as a skip.
                closeAd(adId, info);
            }
        }, builder.build());

        //开启广告
        vivoSplashAd.loadAd();
    }

    /**
     * On the AdInfo path, removing the entry makes a later openSplash for this id fail.
     * info.clear() then runs. Both paths empty the layout and leave mAdView null.
     */
    private void closeAd(String adId, AdInfo info) {
        Logger.d(StringDecoder.decode(new byte[]{}, 106), StringDecoder2.decode(new byte[]{}, 34) );
        if (info == null || info.getId() == -1) {
            AdInfo.putParam(StringDecoder2.decode(new byte[]{}, 202), AdInfo.AdParamKind.CLOSE_AD_ID, adId);
        } else {
            mAdView = mAdViewArray.get(info.getId());
            mAdViewArray.remove(info.getId());
            info.clear();
        }
        AdManager.getShared().findLayout(StringDecoder.decode(new byte[]{}, 221)).removeAllViews();
        mAdView = null;
    }
}
