package app.lifecycle;

import ad.manager.AdParam;

public abstract class LifecycleHandler extends StubBase {
    public abstract void onStart(AdParam param);
    public abstract void onStop(AdParam param);
    public abstract void onError(AdParam param);
}
