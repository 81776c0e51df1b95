package app.lifecycle;

import ad.manager.AdInfo;

public abstract class PartialLifecycleHandler extends StubBase {
    public abstract void onCreate(AdInfo param);
    public abstract void onStart(AdInfo param);
    public abstract void onResume(AdInfo param);
    public abstract void onStop(AdInfo param);
    public abstract void onPause(AdInfo param);
    public abstract void onDestroy(AdInfo param);
}
