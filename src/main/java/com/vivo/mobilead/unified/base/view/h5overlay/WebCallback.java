package com.vivo.mobilead.unified.base.view.h5overlay;

import com.vivo.mobilead.model.click.ClickRequestType;

/** Events of an ad's web page: loaded or failed, clicked, dismissed. */
public interface WebCallback {
    /**
     * data is the error's description text when the main frame fails to load.
     */
    void onLoadFailed(String data);

    void onLoaded();

    void onClick(int code, boolean hasBackUrl, ClickRequestType clickType);

    void onDismiss();
}
