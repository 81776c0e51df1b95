package com.vivo.sdkplugin.parser;

import com.vivo.sdkplugin.model.ResultData;
import com.vivo.unionsdk.http.DataParser;
import com.vivo.unionsdk.http.DataResponse;
import com.vivo.unionsdk.utils.JsonParser;

import app.crypto.strings.StringDecoder;
import app.crypto.strings.StringDecoder2;

import org.json.JSONObject;

/**
 * Turns a JSON response into a ResultData. It reads one nested object and copies seven fields from
 * it through JsonParser helpers: code, message, status, token, url, type and count.
 */
public class ResultParser extends DataParser {
    @Override
    public DataResponse parseData(JSONObject data) {
        ResultData result = new ResultData();
        JSONObject rsp = JsonParser.getJSONObject(data, StringDecoder2.decode(new byte[]{}, 152));
        // If the nested object is missing, a ResultData with none of its setters called is
        // returned instead of null.
        if (rsp != null) {
            result.setCode(JsonParser.getInt(rsp,
                    StringDecoder.decode(new byte[]{}, 118)));
            result.setMessage(JsonParser.getString(rsp,
                    StringDecoder2.decode(new byte[]{}, 90)));
            result.setStatus(JsonParser.getInt(rsp,
                    StringDecoder.decode(new byte[]{}, 226)));
            result.setToken(JsonParser.getString(rsp,
                    StringDecoder2.decode(new byte[]{}, 249)));
            result.setUrl(JsonParser.getString(rsp,
                    StringDecoder.decode(new byte[]{}, 184)));
            result.setType(JsonParser.getInt(rsp,
                    StringDecoder.decode(new byte[]{}, 231)));
            result.setCount(JsonParser.getInt(rsp,
                    StringDecoder.decode(new byte[]{}, 52)));
        }
        return result;
    }
}
