/*
 * Holds the status code and message of an ad request response, read from a JSONObject and exposed
 * read-only.
 */
package com.vivo.ad.model;

import com.vivo.ic.jsonparser.JsonParserUtil;

import java.io.Serializable;

import app.crypto.strings.StringDecoder;
import app.crypto.strings.StringDecoder2;

import org.json.JSONObject;

/**
 * 广告请求状态信息
 */
public class AdStatus implements Serializable {
    /**
     * 返回状态码，缺省为 -1
     */
    private int code;
    /**
     * 返回状态消息
     */
    private String message;

    public AdStatus(JSONObject jsonObject) {
        // The fallback -1 lets callers tell an absent code apart from a code of 0.
        code = JsonParserUtil.getInt(StringDecoder.decode(new byte[]{}, 88), jsonObject, -1);
        message = JsonParserUtil.getString(StringDecoder2.decode(new byte[]{}, 62), jsonObject);
    }

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }
}
