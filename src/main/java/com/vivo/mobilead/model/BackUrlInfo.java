package com.vivo.mobilead.model;

import java.io.Serializable;

/** Where an opened app should send the user back to, and the name of the button that does it. */
public class BackUrlInfo implements Serializable {
    /**
     * Both values may be null, since the constructor checks neither. As the class is Serializable,
     * any field added must be serializable too.
     */
    private final String backUrl;
    private final String btnName;

    public BackUrlInfo(String backUrl, String btnName) {
        this.backUrl = backUrl;
        this.btnName = btnName;
    }

    public String getBackUrl() {
        return backUrl;
    }

    public String getBtnName() {
        return btnName;
    }
}
