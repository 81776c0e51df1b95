// Stand-in for the SolarEngine attribution SDK (com.reyun.solar.engine): its settings, kept as given.
package com.reyun.solar.engine;

public class SolarEngineConfig {
    boolean logEnabled;
    boolean reporting2G;
    boolean debugModel;
    OnAttributionListener attributionListener;

    public void setOnAttributionListener(OnAttributionListener listener) {
        this.attributionListener = listener;
    }

    public static class Builder {
        private final SolarEngineConfig config = new SolarEngineConfig();

        public Builder logEnabled() {
            config.logEnabled = true;
            return this;
        }

        public Builder enable2GReporting(boolean enable) {
            config.reporting2G = enable;
            return this;
        }

        public Builder isDebugModel(boolean debug) {
            config.debugModel = debug;
            return this;
        }

        public SolarEngineConfig build() {
            return config;
        }
    }
}
