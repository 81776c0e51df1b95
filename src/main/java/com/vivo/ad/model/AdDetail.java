/*
 * Holds one ad's content, read from a JSONObject in the constructor: expiry timestamp, title,
 * description, link, type and an HTML body. getPlainText turns the HTML body into display text,
 * and toString joins every field into one debug string.
 */
package com.vivo.ad.model;

import android.text.Html;
import android.text.TextUtils;

import com.vivo.ic.jsonparser.JsonParserUtil;

import java.io.Serializable;

import app.crypto.strings.StringDecoder;
import app.crypto.strings.StringDecoder2;

import org.json.JSONObject;

/**
 * 广告具体内容
 */
public class AdDetail implements Serializable {
    /**
     * 广告过期时间戳
     */
    private long expireTime;
    /**
     * 广告标题
     */
    private String title;
    /**
     * 广告描述
     */
    private String description;
    /**
     * 广告链接
     */
    private String url;
    /**
     * 类型
     */
    private int type;
    /**
     * HTML 文本
     */
    private String htmlText;

    public AdDetail(JSONObject jsonObject) {
        // expireTime is read as a long through getLong, and type as an int, each without an
        // explicit fallback.
        expireTime = JsonParserUtil.getLong(StringDecoder.decode(new byte[]{}, 201), jsonObject);
        title = JsonParserUtil.getString(StringDecoder.decode(new byte[]{}, 194), jsonObject);
        description = JsonParserUtil.getString(StringDecoder2.decode(new byte[]{}, 252), jsonObject);
        url = JsonParserUtil.getString(StringDecoder.decode(new byte[]{}, 158), jsonObject);
        type = JsonParserUtil.getInt(StringDecoder.decode(new byte[]{}, 162), jsonObject);
        htmlText = JsonParserUtil.getString(StringDecoder.decode(new byte[]{}, 101), jsonObject);
    }

    public String getDescription() {
        return description;
    }

    /**
     * Returns an empty string when htmlText is null or empty. Otherwise Html.fromHtml parses the
     * markup and toString keeps only its text, so "<b>Sale</b>" becomes "Sale".
     */
    public String getPlainText() {
        String text = "";
        if (!TextUtils.isEmpty(htmlText)) {
            text = Html.fromHtml(htmlText).toString();
        }
        return text;
    }

    public String getUrl() {
        return url;
    }

    public long getExpireTime() {
        return expireTime;
    }

    public String getTitle() {
        return title;
    }

    @Override
    public String toString() {
        // Label pieces from the string decoders are concatenated with each field value; title,
        // description and url are followed by a closing quote, and the string ends with a brace.
        return StringDecoder2.decode(new byte[]{}, 113) + expireTime +
                StringDecoder2.decode(new byte[]{}, 153) + title + '\'' +
                StringDecoder2.decode(new byte[]{}, 179) + description + '\'' +
                StringDecoder.decode(new byte[]{}, 239) + url + '\'' +
                StringDecoder.decode(new byte[]{}, 186) + type +
                StringDecoder.decode(new byte[]{}, 129) + htmlText +
                '}';
    }
}
