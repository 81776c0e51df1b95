package com.vivo.ad.listener;

/** The outcome of opening an app through an intent URI. */
public interface OpenAppListener {
    void onSuccess();

    /**
     * The code and message describe why the app could not be opened.
     */
    void onFailure(int code, String message);
}
