package com.vivo.mobilead.unified.base.callback;

/** The events of an ad shown in the caller's layout: its show, a tap that opens it, and its close. */
public interface AdViewListener {
    void onAdShow();

    void onAdClick();

    void onAdClose();
}
