// Stand-in for the SolarEngine attribution SDK (com.reyun.solar.engine): its settings: the attribution listener.
package com.reyun.solar.engine;

public class SolarEngineConfig {
    OnAttributionListener attributionListener;

    public void setOnAttributionListener(OnAttributionListener listener) {
        this.attributionListener = listener;
    }

    public static class Builder {
        private final SolarEngineConfig config = new SolarEngineConfig();

        /**
         * The logging, 2G reporting and debug flags are ignored here, while the real builder
         * records them.
         */
        public Builder logEnabled() {
            return this;
        }

        public Builder enable2GReporting(boolean enable) {
            return this;
        }

        public Builder isDebugModel(boolean debug) {
            return this;
        }

        public SolarEngineConfig build() {
            return config;
        }
    }
}
