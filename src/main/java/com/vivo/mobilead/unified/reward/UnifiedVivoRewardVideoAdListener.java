package com.vivo.mobilead.unified.reward;

/** The reward video ad's events for the media: shown, clicked, closed, and the reward earned. */
public interface UnifiedVivoRewardVideoAdListener {
    void onAdShow();

    void onAdClick();

    void onAdClose();

    void onRewardVerify();
}
