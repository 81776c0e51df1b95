/*
 * Options fixed at build time by the nested Builder. build() copies the builder's current values,
 * so one builder can make several instances, and later setter calls do not change instances
 * already built.
 */
package com.vivo.httpdns;

/**
 * Options of one resolver: the app id it serves, its event collector and whether the network detail
 * (SSID) may be read.
 */
public class ConfigOptions {

    private final String appId;
    private final BaseCollector collector;
    private final int sensitiveFlag;

    private ConfigOptions(Builder builder) {
        this.appId = builder.appId;
        this.collector = builder.collector;
        this.sensitiveFlag = builder.sensitiveFlag;
    }

    public String getAppId() {
        return appId;
    }

    public BaseCollector getCollector() {
        return collector;
    }

    public boolean isSensitive() {
        // Any non-zero flag counts, e.g. 2 as well as 1; the builder default of 0 means not
        // sensitive.
        return sensitiveFlag != 0;
    }

    public static class Builder {
        /**
         * Unset values stay null for appId and collector, and 0 for the flag.
         */
        private String appId;
        private BaseCollector collector;
        private int sensitiveFlag;

        public Builder setAppId(String appId) {
            this.appId = appId;
            return this;
        }

        public Builder setCollector(BaseCollector collector) {
            this.collector = collector;
            return this;
        }

        public Builder setSensitiveFlag(int sensitiveFlag) {
            this.sensitiveFlag = sensitiveFlag;
            return this;
        }

        public ConfigOptions build() {
            return new ConfigOptions(this);
        }
    }
}
