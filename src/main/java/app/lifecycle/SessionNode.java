package app.lifecycle;

import ad.manager.AdInfo;
import ad.manager.AdViewHost;

public abstract class SessionNode extends StubBase {
    public EventDispatcher dispatcher;
    public abstract void dispatchStart(AdInfo param);
    public abstract void dispatchEvent(AdInfo param, AdViewHost host);
    public abstract void logEvent(String adapterId, String channelId, String scene, String extra);
    public abstract void release();
}
