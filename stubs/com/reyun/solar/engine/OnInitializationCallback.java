// Stand-in for the SolarEngine attribution SDK (com.reyun.solar.engine): the initialization callback.
package com.reyun.solar.engine;

public interface OnInitializationCallback {
    void onInitializationCompleted(int code);
}
