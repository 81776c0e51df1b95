package com.vivo.mobilead.unified.base.callback;

import com.vivo.mobilead.model.AdRequestParams;

/**
 * The interactive reward page's side of AdCallback, under the page's own names: close click → onCloseAction,
 * mute → onMuteToggle, dialog shown → onPlayStart (pause), dialog dismissed → onPauseRequest (resume),
 * retain dialog's quit (501, onAdClick) → onClose, its continue (502, onAdSkip) → onResumeRequest.
 */
public abstract class RewardActionCallback implements AdCallback {
    public abstract void onClose();

    public abstract void onAdStateChange(AdRequestParams requestParams);

    public abstract void onAdStateChangeDetail(AdRequestParams requestParams);

    public abstract void onResumeRequest();

    public abstract void onMuteToggle();

    public abstract void onPauseRequest();

    public abstract void onPlayStart();

    public abstract void onCloseAction();

    public abstract void onEnd();

    @Override
    public void onDialogShow() {
        onPlayStart();
    }

    @Override
    public void onDialogDismiss() {
        onPauseRequest();
    }

    @Override
    public void onMuteChanged() {
        onMuteToggle();
    }

    @Override
    public void onAdClose() {
        onCloseAction();
    }

    /**
     * Here onAdClick is the retain dialog's quit (501), not a tap on the ad, so it closes the
     * page.
     */
    @Override
    public void onAdClick() {
        onClose();
    }

    /**
     * The retain dialog's continue (502) arrives as onAdSkip and resumes playback rather than
     * skipping the ad.
     */
    @Override
    public void onAdSkip() {
        onResumeRequest();
    }
}
