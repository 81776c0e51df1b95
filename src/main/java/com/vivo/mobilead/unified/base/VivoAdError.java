package com.vivo.mobilead.unified.base;

/** An error of the unified ad API: the SDK's error code and message. */
public class VivoAdError {

    private final int code;
    private final String msg;

    public VivoAdError(int code, String msg) {
        this.code = code;
        this.msg = msg;
    }

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    @Override
    public String toString() {
        // For example, code 40216 and msg "no file to store" give "40216:no file to store"; a null
        // msg prints as "null".
        return code + ":" + msg;
    }
}
