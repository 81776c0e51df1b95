package com.vivo.ad.view;

import com.vivo.ad.model.AdInfo;
import com.vivo.mobilead.model.AdRequestParams;

/** An ad bar's action button: tapped, and shown. */
public interface ButtonClickListener {
    void onBtnClick(AdInfo adInfo, AdRequestParams requestParams, int type);

    /**
     * Called when the button is shown, apart from any tap.
     */
    void onBtnShow(AdInfo adInfo, AdRequestParams requestParams, int type);
}
