/*
 * Parses an ad policy from a JSONObject: priority, mode and label always, and an ordered int array
 * of codes only when mode is 2. setCodes lets a caller replace that array afterwards.
 */
package com.vivo.ad.model;

import com.vivo.ic.jsonparser.JsonParserUtil;

import java.io.Serializable;
import java.util.Iterator;
import java.util.List;

import app.crypto.strings.StringDecoder;
import app.crypto.strings.StringDecoder2;

import org.json.JSONObject;

/**
 * 广告策略
 */
public class AdPolicy implements Serializable {
    /**
     * 广告策略优先级
     */
    private int priority;
    /**
     * 模式选择
     * 2：读取code列表
     */
    private int mode;
    private String label;
    /**
     * 广告code顺序
     */
    private int[] codes;

    public AdPolicy(JSONObject jsonObject) {
        priority = JsonParserUtil.getInt(StringDecoder2.decode(new byte[]{}, 208), jsonObject);
        mode = JsonParserUtil.getInt(StringDecoder2.decode(new byte[]{}, 180), jsonObject);
        label = JsonParserUtil.getString(StringDecoder2.decode(new byte[]{}, 126), jsonObject);
        //模式2的情况下取出code列表
        if (mode == 2) {
            List<String> array = JsonParserUtil.getStringArray(StringDecoder.decode(new byte[]{}, 234), jsonObject);
            // A missing or empty list also leaves codes null, so callers of getCodes must handle
            // null.
            if (array != null && !array.isEmpty()) {
                codes = new int[array.size()];
                Iterator<String> iterator = array.iterator();
                int i = 0;
                while (iterator.hasNext()) {
                    // Each string is converted with ParseUtils.parseInt in list order, so ["7",
                    // "3"] gives {7, 3}.
                    codes[i] = com.vivo.mobilead.util.ParseUtils.parseInt(iterator.next());
                    i++;
                }
            }
        }
    }

    public int[] getCodes() {
        return codes;
    }

    public int getMode() {
        return mode;
    }

    public int getPriority() {
        return priority;
    }

    public String getLabel() {
        return label;
    }

    public void setCodes(int[] codes) {
        this.codes = codes;
    }
}
