/*
 * Holds the extra fields of a plugin server reply on top of DataResponse, each set through its own
 * setter; the class defines no getters.
 */
package com.vivo.sdkplugin.model;

import com.vivo.unionsdk.http.DataResponse;

/** A plugin server reply: code, message, status, token, address, type and count. */
public class ResultData extends DataResponse {
    private String message;
    private int status;
    private String token;
    private String url;
    private int type;
    private int count;

    public void setMessage(String message) {
        this.message = message;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setCount(int count) {
        this.count = count;
    }
}
