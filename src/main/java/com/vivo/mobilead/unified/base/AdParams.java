/*
 * Fixed options of one unified-API ad request, made through Builder. The builder starts with the
 * position id and defaults, its setters chain, and build copies every field into a new AdParams.
 */
package com.vivo.mobilead.unified.base;

/**
 * The parameters of one ad request of the unified API: the position (slot) id and the options the caller sets.
 */
public class AdParams {

    private final String positionId;
    private final int fetchTimeout;
    private final int splashOrientation;
    private final int videoPolicy;
    private final int nativeExpressWidth;
    private final String sourceAppend;

    private AdParams(Builder builder) {
        this.positionId = builder.positionId;
        this.fetchTimeout = builder.fetchTimeout;
        this.splashOrientation = builder.splashOrientation;
        this.videoPolicy = builder.videoPolicy;
        this.nativeExpressWidth = builder.nativeExpressWidth;
        this.sourceAppend = builder.sourceAppend;
    }

    public String getPositionId() {
        return positionId;
    }

    /** Milliseconds to wait for the ad server; 0 waits without a limit. */
    public int getFetchTimeout() {
        return fetchTimeout;
    }

    /** 1 portrait, 2 landscape. */
    public int getSplashOrientation() {
        return splashOrientation;
    }

    public int getVideoPolicy() {
        return videoPolicy;
    }

    public int getNativeExpressWidth() {
        return nativeExpressWidth;
    }

    public String getSourceAppend() {
        return sourceAppend;
    }

    public static class Builder {
        private final String positionId;
        private int fetchTimeout;
        /**
         * A builder whose setters are never called yields orientation 1 (portrait) and a fetch
         * timeout of 0, which waits without a limit.
         */
        private int splashOrientation = 1;
        /**
         * videoPolicy, nativeExpressWidth and sourceAppend have no setter in this Builder, so they
         * keep these starting values.
         */
        private int videoPolicy;
        private int nativeExpressWidth;
        private String sourceAppend = "";

        public Builder(String positionId) {
            this.positionId = positionId;
        }

        /**
         * No range check. BaseUnifiedAd hands this value straight to the loader as its timeout.
         */
        public Builder setFetchTimeout(int fetchTimeout) {
            this.fetchTimeout = fetchTimeout;
            return this;
        }

        /**
         * Any int is stored, though getSplashOrientation documents only 1 and 2.
         */
        public Builder setSplashOrientation(int splashOrientation) {
            this.splashOrientation = splashOrientation;
            return this;
        }

        /**
         * Each call makes a new AdParams from the builder's current values, so one builder can
         * produce several requests with different settings.
         */
        public AdParams build() {
            return new AdParams(this);
        }
    }
}
