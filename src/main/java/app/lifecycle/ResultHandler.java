package app.lifecycle;

import ad.manager.AdInfo;
import ad.manager.AdViewHost;

public abstract class ResultHandler extends StubBase {
    public abstract void onSuccess(AdInfo param);
    public abstract void onFailure(AdInfo param);
    public abstract void handleEvent(AdInfo param, AdViewHost host);
}
