package app.listener;

import java.util.HashMap;

/** An agent's answer (a login, share or user-info result): its channel, version code and result parameters. */
public class ServiceStub {
    private final String channel;
    private final int versionCode;
    private final HashMap<String, String> params;

    public ServiceStub(String channel, int versionCode, HashMap<String, String> params) {
        this.channel = channel;
        this.versionCode = versionCode;
        this.params = params;
    }

    public String getChannel() {
        return channel;
    }

    public int getVersionCode() {
        return versionCode;
    }

    public void applyParams(HashMap<String, String> params) {
        params.putAll(this.params);
    }

}
