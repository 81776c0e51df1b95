package app.lifecycle;

import ad.manager.AdInfo;

public abstract class LifecycleHandler extends StubBase {
    public abstract void onStart(AdInfo param);
    public abstract void onStop(AdInfo param);
    public abstract void onError(AdInfo param);
    public abstract void onDestroy(AdInfo param);
}
