package app.lifecycle;

import ad.manager.ResponseParser;

public abstract class EventDispatcher {
    public boolean active;
    public abstract void dispatch(ResponseParser parser, DispatchCallback cb);

    public interface DispatchCallback {
    }
}
