/*
 * Turns an ad-list response into a list of AdInfo objects. parseBody reads a status code and
 * message and logs both. On code 1 it builds one AdInfo per array element; any other code becomes
 * a DownloadException with a code and message mapped by ErrorMessages. The version pair given to
 * the constructor only matters for one error code, which also disables ExitFloatManager before the
 * exception is thrown.
 */
package com.vivo.mobilead.parser;

import com.vivo.ic.jsonparser.JsonParserUtil;
import com.vivo.mobilead.net.DownloadException;
import com.vivo.mobilead.unified.base.messages.ErrorMessages;
import com.vivo.mobilead.unified.exitFloat.ExitFloatManager;
import com.vivo.mobilead.util.LogUtil;
import com.vivo.ad.model.AdInfo;

import java.util.ArrayList;
import java.util.List;

import app.crypto.strings.StringDecoder;
import app.crypto.strings.StringDecoder2;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AdListParser extends BaseJsonParser{
    private int majorVersion = 0;
    private int minorVersion = 0;

    public AdListParser(int majorVersion, int minorVersion) {
        this.majorVersion = majorVersion;
        this.minorVersion = minorVersion;
    }

    @Override
    public Object parseBody(JSONObject jsonObject) throws DownloadException, JSONException {
        if (jsonObject != null) {
            int code = JsonParserUtil.getInt(StringDecoder.decryptString(new byte[] {}, 105), jsonObject);
            String msg = JsonParserUtil.getString(StringDecoder.decryptString(new byte[] {}, 245), jsonObject);
            LogUtil.logInfo(StringDecoder2.decode(new byte[] {}, 127), StringDecoder.decryptString(new byte[] {}, 219) + code + StringDecoder2.decode(new byte[] {}, 50) + msg);
            if (code == 1) {
                JSONArray jsonArray = JsonParserUtil.getJSONArray(StringDecoder.decryptString(new byte[] {}, 110), jsonObject);
                List<AdInfo> list = new ArrayList();
                // If code is 1 but the array is missing, control falls through to the final throw
                // with 402121, the same result as a null object.
                if (jsonArray != null) {
                    for (int i = 0; i < jsonArray.length(); i++) {
                        // getJSONObject throws JSONException for any element that is not an
                        // object, which aborts the whole list and returns no partial result.
                        list.add(new AdInfo(jsonArray.getJSONObject(i)));
                    }
                    return list;
                }
            } else {
                // this error code disables the exit float on version 5.43
                if (code == 20240401 && this.majorVersion == 5 && this.minorVersion == 43) {
                    ExitFloatManager.getInstance().setEnabled(false);
                }
                throw new DownloadException(ErrorMessages.parseIntA(code), ErrorMessages.getMessageOrDefault(code, msg));
            }
        }
        throw new DownloadException(402121, StringDecoder.decryptString(new byte[] {}, 222));
    }
}
