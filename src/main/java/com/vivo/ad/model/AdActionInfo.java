/*
 * Holds the text, icon, deeplink and retry count for an ad's action view. All of it is read once
 * from a JSONObject in the constructor and exposed only through getters, so an instance does not
 * change after construction.
 */
package com.vivo.ad.model;

import com.vivo.ic.jsonparser.JsonParserUtil;

import java.io.Serializable;

import app.crypto.strings.StringDecoder;
import app.crypto.strings.StringDecoder2;

import org.json.JSONObject;

/**
 * vivo ad View action 类
 */
public class AdActionInfo implements Serializable {

    private String title;
    private String subTitle;
    private String buttonText;
    private String iconUrl;
    private int retryCount;
    private String deeplink;

    /**
     * Each field is read from jsonObj with a key produced by StringDecoder or StringDecoder2; the
     * string fields use the two-argument lookup and pass no fallback of their own.
     */
    public AdActionInfo(JSONObject jsonObj) {
        // retryCount alone passes 3 as the fallback to JsonParserUtil.getInt, which is the default
        // its getter documents.
        this.retryCount = JsonParserUtil.getInt(StringDecoder2.decode(new byte[]{}, 40), jsonObj, 3);
        this.title = JsonParserUtil.getString(StringDecoder.decode(new byte[]{}, 216), jsonObj);
        this.subTitle = JsonParserUtil.getString(StringDecoder2.decode(new byte[]{}, 101), jsonObj);
        this.iconUrl = JsonParserUtil.getString(StringDecoder2.decode(new byte[]{}, 129), jsonObj);
        this.buttonText = JsonParserUtil.getString(StringDecoder.decode(new byte[]{}, 110), jsonObj);
        this.deeplink = JsonParserUtil.getString(StringDecoder.decode(new byte[]{}, 202), jsonObj);
    }

    /**
     * @return 获取图标url
     */
    public String getIconUrl() {
        return iconUrl;
    }


    /**
     * @return 获取deeplink url
     */
    public String getDeeplink() {
        return deeplink;
    }

    /**
     * @return 获取副标题
     */
    public String getSubTitle() {
        return subTitle;
    }

    /**
     * @return 按钮文本
     */
    public String getButtonText() {
        return buttonText;
    }

    /**
     * @return 主标题
     */
    public String getTitle() {
        return title;
    }

    /**
     * @return 重试次数，缺省为 3
     */
    public int getRetryCount() {
        return retryCount;
    }

}
