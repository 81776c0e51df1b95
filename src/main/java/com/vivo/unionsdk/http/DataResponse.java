package com.vivo.unionsdk.http;

/** A parsed server reply: its result code and data. */
public class DataResponse {
    /**
     * Defaults to 0 until setCode is called.
     */
    private int code;
    /**
     * Untyped. Subclasses such as UpdateResponse add their own fields.
     */
    private Object data;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public Object getData() {
        return data;
    }

    public void setData(Object data) {
        this.data = data;
    }
}
