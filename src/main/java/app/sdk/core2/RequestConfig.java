/*
 * Holds request options built through a fluent Builder whose defaults are verbose off and every
 * other flag on. The constructor reads each flag through the Builder's static accessors, but only
 * verbose and compress are stored, in final fields.
 */
package app.sdk.core2;

public final class RequestConfig {

    public final boolean verbose;
    public final boolean compress;

    /**
     * The values are copied, so changing the builder after build does not affect an existing
     * config.
     */
    public RequestConfig(Builder builder) {

        verbose = Builder.isVerbose(builder);
        Builder.isCollectDeviceInfo(builder);
        Builder.isUploadOnWifi(builder);
        Builder.isRetryOnFailure(builder);
        Builder.isEncrypt(builder);
        compress = Builder.isCompress(builder);
    }

    public boolean isCompress() {
        return compress;
    }

    public boolean isVerbose() {
        return verbose;
    }

    /**
     * Each setter returns the same builder so calls can be chained, and a single builder can
     * produce several configs.
     */
    public static final class Builder {

        public boolean verbose = false;
        public boolean collectDeviceInfo = true;
        public boolean uploadOnWifi = true;
        public boolean retryOnFailure = true;
        public boolean encrypt = true;
        public boolean compress = true;

        public Builder setVerbose(boolean verbose) {
            this.verbose = verbose;
            return this;
        }

        /**
         * No method sets this back to true, so once disabled it stays off for this builder.
         */
        public Builder disableCollectDeviceInfo() {
            collectDeviceInfo = false;
            return this;
        }


        // clears the compress flag
        public Builder disableCompress() {
            compress = false;
            return this;
        }

        public RequestConfig build() {
            return new RequestConfig(this);
        }

        /**
         * These accessors take the builder as an argument, so a null builder throws
         * NullPointerException.
         */
        public static boolean isUploadOnWifi(Builder builder) {
            return builder.uploadOnWifi;
        }

        public static boolean isRetryOnFailure(Builder builder) {
            return builder.retryOnFailure;
        }

        public static boolean isVerbose(Builder builder) {
            return builder.verbose;
        }

        public static boolean isCompress(Builder builder) {
            return builder.compress;
        }

        public static boolean isEncrypt(Builder builder) {
            return builder.encrypt;
        }

        public static boolean isCollectDeviceInfo(Builder builder) {
            return builder.collectDeviceInfo;
        }
    }
}
