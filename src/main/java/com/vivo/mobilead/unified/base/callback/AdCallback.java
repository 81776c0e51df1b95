package com.vivo.mobilead.unified.base.callback;

/** The reward page's controls reporting to the page; the retain dialog's quit (501) is onAdClick, its continue (502) onAdSkip. */
public interface AdCallback {
    /**
     * This pair brackets a dialog, so the page can pause its playback while the dialog is up.
     */
    void onDialogShow();

    void onDialogDismiss();

    void onMuteChanged();

    void onAdClose();

    void onAdClick();

    void onAdSkip();
}
