/*
 * Holds one native ad's content on top of AdRenderer, mostly in fields inherited from it. Setters
 * fill in the title, description, button text, icon URL, logo bitmap, image URLs, media view,
 * render type, an untyped data object and two register callbacks. The getters read the same fields
 * back. The AdInfo given at construction goes to the superclass and is returned by getAdParam.
 */
package app.ads.nativead;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;

import java.util.List;

import ad.manager.AdInfo;

public class NativeAdContent extends AdRenderer {
    public NativeAdContent(Context mContext, AdInfo mParam) {
        super(mContext, mParam);
    }

    @Override
    public String getButtonText(){
        return mButtonText;
    }

    @Override
    public String getDesc(){
        return mDesc;
    }

    @Override
    public View getMediaView(){
        return mediaView;
    }

    @Override
    public String getTitle(){
        return mTitle;
    }

    public void setButtonText(String buttonText) {
        this.mButtonText = buttonText;
    }

    public AdRenderer.MediaListener getMediaListener() {
        return this.mMediaListener;
    }

    public void setDesc(String str) {
        this.mDesc = str;
    }

    public void setRenderType(String str) {
        this.renderType = str;
    }

    /**
     * Native view registration and express registration use separate callback types and are stored
     * in separate fields, so setting one leaves the other unchanged.
     */
    public void setRegisterViewListener(AdRenderer.AdRegisterCallback callback) {
        this.mRegisterViewListener = callback;
    }

    public void setRegisterListener(AdRenderer.ExpressRegisterCallback callback) {
        this.mRegisterListener = callback;
    }

    public void setMediaView(View view) {
        this.mediaView = view;
    }

    public AdInfo getAdParam() {
        return this.mADParam;
    }

    public void setTitle(String str) {
        this.mTitle = str;
    }

    /**
     * Any object is accepted, so callers of getData must know its runtime type before casting.
     */
    public void setData(Object obj) {
        this.data = obj;
    }

    public void setLogoBitmap(Bitmap bitmap) {
        this.mLogoBitmap = bitmap;
    }

    /**
     * Appends rather than replaces, so repeated calls add more URLs to the list; a null argument
     * makes addAll throw NullPointerException.
     */
    public void addImages(List<String> list) {
        this.mImageList.addAll(list);
    }

    public void setIconUrl(String str) {
        this.mIconUrl = str;
    }

    public Object getData() {
        return this.data;
    }
}
