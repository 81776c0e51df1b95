/*
 * Receives native ad SDK callbacks for one AdInfo request and forwards ready, shown, clicked and
 * failed events to it. On a load, the first response becomes a NativeAdContent with logo, icon,
 * title, description, button text, render type, and images or a video view. It then installs close
 * and register handlers that reach back through this listener. Finally it attaches the content to
 * the AdInfo and stores it in the checker's mNativeBeans under the ad id. The checker and adInfo
 * fields are how NativeAdCloseHandler and RegisterAdHandler find the shared maps and the same ad
 * id.
 */
package ad.banner;

import android.graphics.Bitmap;
import android.text.TextUtils;
import android.util.Log;

import com.vivo.ad.model.AdError;
import com.vivo.ad.nativead.NativeAdListener;
import com.vivo.ad.nativead.NativeResponse;
import com.vivo.mobilead.unified.base.VivoAdError;
import com.vivo.mobilead.unified.base.callback.MediaListener;
import com.vivo.mobilead.unified.base.view.NativeVideoView;

import java.util.List;

import app.imagecache.ImageCache;
import app.util.Logger;
import app.sdk.core2.SdkManager;
import ad.manager.AdInfo;
import ad.manager.AdManager;
import app.ads.nativead.NativeAdContent;
import app.crypto.strings.StringDecoder;
import app.crypto.strings.StringDecoder2;

public class NativeAdLoadListener implements NativeAdListener {

    /**
     * Shared with the close and register handlers, which use it to reach the content and view maps
     * and registerView.
     */
    public final SystemFileChecker checker;
    /**
     * The request this listener reports to; its id keys this ad's entries in the checker's maps.
     */
    public final AdInfo adInfo;

    public NativeAdLoadListener(SystemFileChecker checker, AdInfo adInfo) {


        this.checker = checker;
        this.adInfo = adInfo;
    }

    @Override
    public void onADLoaded(List<NativeResponse> nativeResponses) {
        // onReady fires before the list is checked, so a null or empty list produces onReady
        // followed by fail.
        adInfo.onReady();
        if (nativeResponses != null && nativeResponses.size() > 0) {

            fillResponseToContent(nativeResponses);
        } else {
            Logger.d(StringDecoder2.decode(new byte[]{}, 148), StringDecoder.decode(new byte[]{}, 182));
            adInfo.fail(StringDecoder.decode(new byte[]{}, 144), StringDecoder2.decode(new byte[]{}, 17), "", "");

        }
    }

    @Override
    public void onAdShow(NativeResponse nativeResponse) {
        Logger.i(StringDecoder.decode(new byte[]{}, 119), StringDecoder.decode(new byte[]{}, 113));
        adInfo.onShown();
    }

    @Override
    public void onClick(NativeResponse nativeResponse) {
        Logger.i(StringDecoder2.decode(new byte[]{}, 186), StringDecoder.decode(new byte[]{}, 62));
        adInfo.onClicked();
    }


    @Override
    public void onNoAD(AdError error) {
        Logger.i(StringDecoder.decode(new byte[]{}, 108), StringDecoder2.decode(new byte[]{}, 75) + error.getErrorCode() + StringDecoder2.decode(new byte[]{}, 226) + error.getErrorMsg());

        // The error code is turned into a string by concatenating it with an empty string; the
        // message is passed on unchanged.
        adInfo.fail(StringDecoder2.decode(new byte[]{}, 46), "", "" + error.getErrorCode(), error.getErrorMsg());
    }

    private void fillResponseToContent(List<NativeResponse> nativeResponses) {
        // Only the first response is used; any further responses in the list are ignored.
        final NativeResponse item = nativeResponses.get(0);
        final NativeAdContent contentBean = new NativeAdContent(AdManager.getShared().getApplication(), adInfo);
        // The logo loads asynchronously, so the bitmap may be set after the content has been
        // attached below; a load error is only logged and leaves the logo unset.
        if (!TextUtils.isEmpty(item.getAdMarkUrl())) {
            ImageCache.getDefault().loadImage(AdManager.getShared().getApplication(), item.getAdMarkUrl(), new ImageCache.ImageCallback() {
                @Override
                public void onError(String msg, String url) {
                    Log.e(StringDecoder.decode(new byte[]{}, 214), StringDecoder.decode(new byte[]{}, 236));
                }

                @Override
                public void onBitmap(String url, Bitmap bitmap) {
                    contentBean.setLogoBitmap(bitmap);
                }
            });
        }
        // A null icon URL leaves the icon unset rather than storing null.
        String url = item.getIconUrl();
        if (url != null) {
            contentBean.setIconUrl(url);
        }
        // The raw response is kept as data; registerView later casts it back to NativeResponse to
        // register the container.
        contentBean.setData(item);
        contentBean.setTitle(item.getTitle());
        contentBean.setDesc(item.getDesc());
        // Status 0 and status 1 each get their own button label; every other value falls back to a
        // shared default label.
        int status = item.getAPPStatus();
        switch (status) {
            case 0:
                contentBean.setButtonText(StringDecoder.decode(new byte[]{}, 142));
                break;
            case 1:
                contentBean.setButtonText(StringDecoder.decode(new byte[]{}, 102));
                break;
            default:
                contentBean.setButtonText(StringDecoder.decode(new byte[]{}, 46));
        }
        // Both handlers hold this listener, so close cleanup and view registration act on the same
        // checker and ad id.
        adInfo.setCloseCallback(new NativeAdCloseHandler(this));
        contentBean.setRegisterViewListener(new RegisterAdHandler(this, contentBean));


        // Mode 4 builds a video ad and mode 1 an image ad; every other mode takes the default
        // branch, which can still succeed without images on one platform.
        switch (item.getMaterialMode()) {
            default:
                // This render type is overwritten below whenever usable images exist, so it only
                // stands when the image list is empty or unusable.
                if (TextUtils.equals(adInfo.getPlatform(), StringDecoder2.decode(new byte[]{}, 217))) {
                    contentBean.setRenderType(StringDecoder2.decode(new byte[]{}, 205));
                }
                // Images count only when the list is non-empty and its first entry is non-null.
                // Two or more images and exactly one get different render types; for example,
                // three URLs take the first type and all three are added.
                if (item.getImgUrl() != null && item.getImgUrl().size() > 0 && item.getImgUrl().get(0) != null) {
                    if (item.getImgUrl().size() > 1) {
                        contentBean.setRenderType(StringDecoder2.decode(new byte[]{}, 102));
                    } else if (item.getImgUrl().size() == 1) {
                        contentBean.setRenderType(StringDecoder2.decode(new byte[]{}, 29));
                    }
                    contentBean.addImages(item.getImgUrl());

                } else if (!TextUtils.equals(adInfo.getPlatform(), StringDecoder2.decode(new byte[]{}, 166))) {
                    // Reached only with no usable images on a non-matching platform; the early
                    // return skips attaching the content and storing it in mNativeBeans.
                    Logger.d(StringDecoder.decode(new byte[]{}, 190), StringDecoder.decode(new byte[]{}, 32));
                    adInfo.fail(StringDecoder.decode(new byte[]{}, 154), StringDecoder2.decode(new byte[]{}, 204), "", "");
                    return;
                }
                Logger.d(StringDecoder.decode(new byte[]{}, 186), StringDecoder.decode(new byte[]{}, 67) + adInfo.getId());
                adInfo.attachContent(contentBean);
                break;
            case 4:
                // Images are added only when present; a video ad goes ahead without them.
                if (item.getImgUrl() != null && item.getImgUrl().size() > 0 && item.getImgUrl().get(0) != null) {
                    contentBean.addImages(item.getImgUrl());
                }
                // This render type is the one registerView checks before passing the media view to
                // the response.
                contentBean.setRenderType(StringDecoder.decode(new byte[]{}, 5));
                // The video view is built on the SDK application context and stored as the
                // content's media view.
                NativeVideoView videoView = new NativeVideoView(SdkManager.sharedInstance().getApplication());
                contentBean.setMediaView(videoView);
                // Each video event is logged and forwarded to the content's media listener only if
                // one is set at that moment; otherwise it is dropped.
                videoView.setMediaListener(new MediaListener() {
                    /**
                     * 视频缓存成功
                     */
                    @Override
                    public void onVideoCached() {
                        Logger.e(StringDecoder2.decode(new byte[]{}, 104), StringDecoder.decode(new byte[]{}, 104));
                    }

                    /**
                     * 视频播放完成
                     */
                    @Override
                    public void onVideoCompletion() {
                        Logger.e(StringDecoder.decode(new byte[]{}, 249), StringDecoder.decode(new byte[]{}, 56));
                        if (contentBean.getMediaListener() != null) {
                            contentBean.getMediaListener().onVideoAdComplete();
                        }
                    }

                    /**
                     * 视频播放失败
                     */
                    @Override
                    public void onVideoError(VivoAdError vivoAdError) {
                        Logger.e(StringDecoder2.decode(new byte[]{}, 37), StringDecoder2.decode(new byte[]{}, 222) + vivoAdError.getCode() + StringDecoder.decode(new byte[]{}, 81) + vivoAdError.getMsg());
                        if (contentBean.getMediaListener() != null) {
                            contentBean.getMediaListener().onVideoError(vivoAdError.getCode(), vivoAdError.getMsg());
                        }
                    }

                    /**
                     * 视频暂停
                     */
                    @Override
                    public void onVideoPause() {
                        Logger.d(StringDecoder2.decode(new byte[]{}, 255), StringDecoder.decode(new byte[]{}, 246));
                        if (contentBean.getMediaListener() != null) {
                            contentBean.getMediaListener().onVideoAdPaused();
                        }
                    }

                    /**
                     * 视频继续播放
                     */
                    @Override
                    public void onVideoPlay() {
                        Logger.d(StringDecoder2.decode(new byte[]{}, 124), StringDecoder2.decode(new byte[]{}, 227));
                        if (contentBean.getMediaListener() != null) {
                            contentBean.getMediaListener().onVideoAdContinuePlay();
                        }
                    }

                    /**
                     * 视频开始播放
                     */
                    @Override
                    public void onVideoStart() {
                        Logger.d(StringDecoder.decode(new byte[]{}, 206), StringDecoder2.decode(new byte[]{}, 176));
                        // A start is reported as both a load and a start-play event, in that
                        // order.
                        if (contentBean.getMediaListener() != null) {
                            contentBean.getMediaListener().onVideoLoad();
                            contentBean.getMediaListener().onVideoAdStartPlay();
                        }
                    }
                });
                Logger.d(StringDecoder2.decode(new byte[]{}, 248), StringDecoder2.decode(new byte[]{}, 47) + adInfo.getId());
                adInfo.attachContent(contentBean);
                break;
            case 1:
                // Unlike the default branch, a null first entry still counts here, and a null or
                // empty list always fails regardless of platform.
                if (item.getImgUrl() != null && item.getImgUrl().size() > 0) {
                    if (item.getImgUrl().size() > 1) {
                        contentBean.setRenderType(StringDecoder2.decode(new byte[]{}, 87));
                    } else if (item.getImgUrl().size() == 1) {
                        contentBean.setRenderType(StringDecoder2.decode(new byte[]{}, 40));
                    }
                    contentBean.addImages(item.getImgUrl());
                    Logger.d(StringDecoder.decode(new byte[]{}, 237), StringDecoder2.decode(new byte[]{}, 178) + adInfo.getId());
                    adInfo.attachContent(contentBean);
                } else {
                    // The two-argument fail overload is used here, and the return skips storing
                    // the content in mNativeBeans.
                    adInfo.fail(StringDecoder.decode(new byte[]{}, 189), StringDecoder2.decode(new byte[]{}, 203));
                    return;
                }
        }
        // Only the successful branches reach this line; the close handler and clearTimeOutAd
        // remove the entry by the same id.
        checker.mNativeBeans.put(adInfo.getId(), contentBean);
    }
}
