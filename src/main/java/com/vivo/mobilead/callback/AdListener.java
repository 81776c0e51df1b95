package com.vivo.mobilead.callback;

import com.vivo.mobilead.util.AdErrorBuilder;

/** The outcome of an ad load: a failure, or success (setSuccess(true)) once the ad's view is handed over. */
public interface AdListener {
    void onError(AdErrorBuilder result);
}
