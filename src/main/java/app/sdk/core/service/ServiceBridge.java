/*
 * Registered as an ItemSink service implementation, it hands each DoneListener it accepts to
 * SolarEngineAdapter as that adapter's init callback.
 */
package app.sdk.core.service;

import com.midavio.SolarEngineAdapter;
import com.razerdp.annotations.modules.ServiceImpl;

import app.analytics.spi.ItemSink;
import app.listeners.types.DoneListener;

@ServiceImpl
public class ServiceBridge implements ItemSink {

    @Override
    public void accept(DoneListener listener) {
        SolarEngineAdapter.setInitCallback(listener);
    }
}
