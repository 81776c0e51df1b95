/*
 * Looks up the renderer that the shared AdManager holds for an ad and makes sure the ad's params
 * map gets the pixel width and height of its main image. When the renderer lists image URLs, the
 * first one is fetched through the default ImageCache. The callback stores the bitmap on the
 * renderer, writes its size and logs it, and a fetch failure is reported on the ad. Without a URL
 * list, a big bitmap already on the renderer supplies the size. With neither, an error is reported
 * unless the renderer has an icon URL, a media view or one particular render type.
 */
package app.ads.config;

import android.graphics.Bitmap;
import android.text.TextUtils;

import java.util.HashMap;

import ad.manager.AdInfo;
import ad.manager.AdManager;
import app.ads.nativead.AdRenderer;
import app.crypto.strings.StringDecoder;
import app.crypto.strings.StringDecoder2;
import app.imagecache.ImageCache;
import app.util.Logger;

public class AdImageLoader {

    // Loads the first image of the ad, or reuses the loaded one, and records its size in the ad's params
    public static void loadImage(final AdInfo adInfo) {
        // A null ad returns quietly, with nothing reported, because there is no object to report
        // the error on.
        if (adInfo == null) return;
        
        final AdRenderer renderer = AdManager.getShared().getAdView(adInfo);
        // No renderer is registered for this ad, so the failure is reported on the ad itself and
        // nothing is loaded.
        if (renderer == null) {
            adInfo.reportError(
                StringDecoder.decryptString(new byte[]{}, 134),
                StringDecoder2.decode(new byte[]{}, 115),
                "", ""
            );
            return;
        }
        
        // The URL branch is checked first. When the list has entries, a bitmap already on the
        // renderer is only looked at inside the callback, never by the size branch below.
        if (renderer.getImageList() != null && renderer.getImageList().size() > 0) {
            // Only index 0 is used and any further URLs are ignored; the cast requires the list to
            // hold strings.
            String targetUrl = (String) renderer.getImageList().get(0);
            ImageCache.getDefault().fetchImage(
                AdManager.getShared().getApplication(), targetUrl, 
                new ImageCache.ImageCallback() {
                    @Override
                    public void onBitmap(String imageUrl, Bitmap bitmap) {
                        // A null bitmap ends the callback silently; only onError reports failures.
                        if (bitmap == null) return;
                        // The first bitmap wins: if the renderer already has one, the new bitmap
                        // is dropped and the params are not touched.
                        if (renderer.getBigBitmap() != null) return;
                        
                        // The bitmap is stored before the param checks, so it stays on the
                        // renderer even when there is no params map to write the size to.
                        renderer.setBigBitmap(bitmap);
                        // The size is written into the AdInfo held by the renderer, not into the
                        // adInfo argument; the log lines below use the argument.
                        AdInfo param = renderer.getADParam();
                        if (param == null) return;
                        
                        HashMap<String, String> map = param.getParams();
                        if (map == null) return;
                        
                        // Width and height are stored as decimal strings, e.g. a 1080x607 bitmap
                        // yields "1080" and "607".
                        map.put(StringDecoder2.decode(new byte[]{}, 125), String.valueOf(bitmap.getWidth()));
                        map.put(StringDecoder2.decode(new byte[]{}, 95), String.valueOf(bitmap.getHeight()));
                        
                        // Two debug lines follow: one with the ad's placement and request id, one
                        // with the bitmap's width and height.
                        StringBuilder logBuilder = new StringBuilder();
                        logBuilder.append(StringDecoder2.decode(new byte[]{}, 51));
                        logBuilder.append(adInfo.getPlacement());
                        logBuilder.append(StringDecoder.decryptString(new byte[]{}, 153));
                        logBuilder.append(adInfo.getRequestId());
                        Logger.debug(StringDecoder2.decode(new byte[]{}, 190), logBuilder.toString());
                        
                        StringBuilder logBuilder2 = new StringBuilder();
                        logBuilder2.append(StringDecoder2.decode(new byte[]{}, 126));
                        logBuilder2.append(bitmap.getWidth());
                        logBuilder2.append(StringDecoder.decryptString(new byte[]{}, 100));
                        logBuilder2.append(bitmap.getHeight());
                        Logger.debug(StringDecoder2.decode(new byte[]{}, 27), logBuilder2.toString());
                    }
                    @Override
                    public void onError(String errorCode, String errorMsg) {
                        // The cache's error code and message are joined into one text and reported
                        // on the adInfo argument.
                        StringBuilder message = new StringBuilder();
                        message.append(StringDecoder2.decode(new byte[]{}, 27));
                        message.append(errorCode);
                        message.append(StringDecoder2.decode(new byte[]{}, 49));
                        message.append(errorMsg);
                        adInfo.reportError(
                            StringDecoder2.decode(new byte[]{}, 109), message.toString(),
                            "", ""
                        );
                    }
                }
            );
            // Returns right after starting the fetch, so the size appears in the params only
            // later, when the callback runs.
            return;
        }
        
        // There is no image URL, but a bitmap is already attached, so its size is written straight
        // away with no fetch.
        if (renderer.getBigBitmap() != null) {
            AdInfo param = renderer.getADParam();
            if (param == null) return;
            HashMap<String, String> map = param.getParams();
            if (map == null) return;
            map.put(StringDecoder.decryptString(new byte[]{}, 199), String.valueOf(renderer.getBigBitmap().getWidth()));
            map.put(StringDecoder.decryptString(new byte[]{}, 111), String.valueOf(renderer.getBigBitmap().getHeight()));
            return;
        }
        
        // An icon URL, a media view or the matching render type each count as something else to
        // show, so a missing image is not an error.
        if (!TextUtils.isEmpty(renderer.getIconUrl())) return;
        if (renderer.getMediaView() != null) return;
        if (TextUtils.equals(renderer.getRenderType(), StringDecoder.decryptString(new byte[]{}, 165))) return;
        
        // Reached only when the ad has no image list, no bitmap, no icon URL, no media view and a
        // different render type.
        adInfo.reportError(
            StringDecoder.decryptString(new byte[]{}, 215),
            StringDecoder2.decode(new byte[]{}, 186),
            "", ""
        );
    }
}
