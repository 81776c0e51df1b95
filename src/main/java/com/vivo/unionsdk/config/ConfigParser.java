/*
 * Turns a config reply into a DataResponse whose data is a flat Map of strings, the shape
 * ConfigManager stores. The constructor ignores its context.
 */
package com.vivo.unionsdk.config;

import android.content.Context;

import com.vivo.unionsdk.http.DataParser;
import com.vivo.unionsdk.http.DataResponse;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import app.crypto.strings.StringDecoder;
import app.crypto.strings.StringDecoder2;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 配置结果的解析类
 *
 */
public class ConfigParser extends DataParser {

    public ConfigParser(Context context) {
    }

    /**
     * 解析出map类型的配置文件
     *
     * @throws JSONException
     */
    @Override
    public DataResponse parseData(JSONObject jsData) throws JSONException {
        // The config is JSON text held in a string field of a nested object, so it is parsed a
        // second time; a missing field or bad text throws JSONException to the caller.
        String rspCode = jsData.getJSONObject(StringDecoder2.decode(new byte[]{}, 174)).getString(StringDecoder.decryptString(new byte[]{}, 140));
        JSONObject js = new JSONObject(rspCode);
        Map<String, String> map = new HashMap<String, String>();
        Iterator it = js.keys(); // 获取json对象的属性集合
        while (it.hasNext()) { // 遍历属性集合
            String key = (String) it.next(); // 获取属性名（键）
            map.put(key, js.getString(key)); // 获取对应键的值
        }

        DataResponse data = new DataResponse();
        data.setData(map);
        return data;
    }

}
