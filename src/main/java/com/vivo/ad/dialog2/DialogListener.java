/*
 * Supplies a dialog ad's layout kind, icon, texts, image and button mode to the view that renders
 * it.
 */
package com.vivo.ad.dialog2;

import android.graphics.Bitmap;

/**
 * 弹窗广告的素材来源: 布局类型与图标、图片、文字
 */
public interface DialogListener {
    boolean isCardLayout();

    boolean isTemplateLayout();

    boolean isMixedLayout();

    int getMaterialType();

    boolean isGifIcon();

    Bitmap getIconBitmap();

    String getIconUrl();

    String getTitle();

    String getDescription();

    Bitmap getImageBitmap();

    int getButtonMode();
}
