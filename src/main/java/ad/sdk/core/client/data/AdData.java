/*
 * Holds three video settings that cannot change after build. They are copied from a Builder once,
 * and any setting left unset keeps Java's default: autoplay off, policy 0, not muted.
 */
package ad.sdk.core.client.data;

import adkit.core.bridge.model.event.AdEventListener;

/**
 * The video settings that a native loader hands to its ad (NativeAdLoader.setAdData): autoplay, video policy and
 * mute, made with {@link Builder}.
 */
public class AdData implements AdEventListener {
    private final boolean autoPlay;
    private final int videoPolicy;
    private final boolean muted;

    /**
     * The constructor is private, so instances come only from Builder.build().
     */
    private AdData(Builder builder) {
        this.autoPlay = builder.autoPlay;
        this.videoPolicy = builder.videoPolicy;
        this.muted = builder.muted;
    }

    public static class Builder {
        private boolean autoPlay;
        private int videoPolicy;
        private boolean muted;

        public Builder setAutoPlay(boolean autoPlay) {
            this.autoPlay = autoPlay;
            return this;
        }

        public Builder setVideoPolicy(int videoPolicy) {
            this.videoPolicy = videoPolicy;
            return this;
        }

        public Builder setMuted(boolean muted) {
            this.muted = muted;
            return this;
        }

        /**
         * Each call makes a new AdData from the builder's current values, so one builder can be
         * reused or changed between builds.
         */
        public AdData build() {
            return new AdData(this);
        }
    }
}
