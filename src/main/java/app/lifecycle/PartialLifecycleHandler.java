package app.lifecycle;

import ad.manager.AdParam;

public abstract class PartialLifecycleHandler extends StubBase {
    public abstract void onStart(AdParam param);
    public abstract void onResume(AdParam param);
    public abstract void onStop(AdParam param);
    public abstract void onPause(AdParam param);
    public abstract void onDestroy(AdParam param);
}
