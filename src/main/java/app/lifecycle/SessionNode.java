package app.lifecycle;

import ad.manager.AdParam;
import ad.manager.AdViewHost;

public abstract class SessionNode extends StubBase {
    public EventDispatcher dispatcher;
    public abstract void dispatchStart(AdParam param);
    public abstract void dispatchEvent(AdParam param, AdViewHost host);
    public abstract void logEvent(String adapterId, String channelId, String scene, String extra);
    public abstract void release();
}
