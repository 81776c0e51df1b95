package com.vivo.mobilead.parser;

import com.vivo.mobilead.net.DownloadException;

import org.json.JSONException;
import org.json.JSONObject;

/** Turns a server's JSON answer into the SDK's model. */
public abstract class ResponseParser {

    /**
     * Throws DownloadException for an answer that can't be used, and JSONException when a field is
     * missing or mistyped.
     */
    public abstract Object parse(JSONObject jsonObject) throws DownloadException, JSONException;
}
