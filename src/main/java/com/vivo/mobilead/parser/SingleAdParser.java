/*
 * Parses a single configuration response into an AdConfig. parseBody logs the whole JSON object
 * and then reads a status code and message. On code 1 it logs whether a nested object is present
 * and passes it to ConfigManager.parseConfig; any other code is thrown as a DownloadException
 * using the ErrorMessages mappings.
 */
package com.vivo.mobilead.parser;

import com.vivo.ic.jsonparser.JsonParserUtil;
import com.vivo.mobilead.manager.ConfigManager;
import com.vivo.mobilead.model.AdConfig;
import com.vivo.mobilead.net.DownloadException;
import com.vivo.mobilead.unified.base.messages.ErrorMessages;
import com.vivo.mobilead.util.LogUtil;

import app.crypto.strings.StringDecoder;
import app.crypto.strings.StringDecoder2;

import org.json.JSONException;
import org.json.JSONObject;

public class SingleAdParser extends BaseJsonParser{

    @Override
    public Object parseBody(JSONObject jsonObject) throws DownloadException, JSONException {
        // Unlike AdListParser, a null input called directly here returns null rather than
        // throwing.
        AdConfig adModel = null;
        if (jsonObject != null) {
            LogUtil.logInfo(StringDecoder2.decode(new byte[] {}, 208) , StringDecoder2.decode(new byte[] {} , 235) + jsonObject);
            int code = JsonParserUtil.getInt(StringDecoder.decryptString(new byte[] {}, 108), jsonObject);
            String msg = JsonParserUtil.getString(StringDecoder2.decode(new byte[] {}, 196), jsonObject);
            LogUtil.logInfo(StringDecoder2.decode(new byte[] {}, 4) , StringDecoder.decryptString(new byte[] {}, 100) + code + StringDecoder2.decode(new byte[] {}, 137) + msg);
            if (code == 1) {
                JSONObject cmdObj = JsonParserUtil.getObject(StringDecoder2.decode(new byte[] {}, 56), jsonObject);
                if (cmdObj == null) {
                    LogUtil.logInfo(StringDecoder2.decode(new byte[] {}, 49) , StringDecoder.decryptString(new byte[] {}, 247));
                } else {
                    LogUtil.logInfo(StringDecoder2.decode(new byte[] {}, 40) , StringDecoder2.decode(new byte[] {}, 229));
                }
                // cmdObj is passed on even when it is null, so the result in that case is whatever
                // parseConfig returns for null.
                adModel = ConfigManager.getInstance().parseConfig(cmdObj);
            } else {
                throw new DownloadException(ErrorMessages.parseIntA(code), ErrorMessages.getMessageOrDefault(code, msg));
            }
        }
        return adModel;
    }

}
