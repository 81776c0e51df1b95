/*
 * Base for JSON response parsers. parse rejects a null object with a DownloadException carrying
 * 402123 and passes any other object to the subclass's parseBody, so parseBody never sees null
 * when it is reached through parse.
 */
package com.vivo.mobilead.parser;

import app.crypto.strings.StringDecoder;

import com.vivo.mobilead.net.DownloadException;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class BaseJsonParser extends ResponseParser{
    /**
     * @param jsonObject        json结果
     * @throws DownloadException
     * @throws JSONException
     */
    public Object parse(JSONObject jsonObject) throws DownloadException, JSONException {
        if (jsonObject == null) {
            throw new DownloadException(402123, StringDecoder.decryptString(new byte[] {}, 52));
        }
        return parseBody(jsonObject);
    }

    public abstract Object parseBody(JSONObject jsonObject) throws DownloadException, JSONException;
}
