package app.listener;

import java.util.HashMap;

public class ServiceStub {

    public String getChannel() {
        throw null;
    }

    public int getVersionCode() {
        throw null;
    }

    public void applyParams(HashMap<String, String> params) {
        throw null;
    }

}
