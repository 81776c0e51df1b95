package app.lifecycle;

import ad.manager.AdParam;
import ad.manager.AdViewHost;

public abstract class ResultHandler extends StubBase {
    public abstract void onSuccess(AdParam param);
    public abstract void onFailure(AdParam param);
    public abstract void handleEvent(AdParam param, AdViewHost host);
}
