/*
 * Describes how an ad view is rendered: url, name, count, width, height, margins, and tag, extra
 * and token strings, parsed from a JSONObject with 0 as the numeric fallback. Zero therefore means
 * missing, and isInvalid, applyDefaults and the OrDefault conversions all key on it. Sizes are
 * stored raw and converted to pixels on demand through DisplayUtils.dpToPx, while computeBounds
 * combines them with caller-supplied bounds.
 */
package com.vivo.ad.model;

import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.vivo.ic.jsonparser.JsonParserUtil;

import java.io.Serializable;

import app.crypto.strings.StringDecoder;
import app.crypto.strings.StringDecoder2;

import org.json.JSONObject;

/**
 * 渲染信息
 */
public class AdViewConfig implements Serializable {

    private String url;
    private String name;
    private float count;
    //宽度 (原始值)
    private float width;
    //高度（原始值)
    private float height;
    //margin width (原始值)
    private float marginWidth;
    //margin height (原始值)
    private float marginHeight;
    private String tag;
    private String extra;
    private String token;

    public AdViewConfig(JSONObject jsonObj) {
        this.url = JsonParserUtil.getString(StringDecoder2.decode(new byte[]{}, 230), jsonObj);
        this.name = JsonParserUtil.getString(StringDecoder.decode(new byte[]{}, 184), jsonObj);
        this.count = JsonParserUtil.getInt(StringDecoder.decode(new byte[]{}, 137), jsonObj, 0);
        this.width = JsonParserUtil.getFloat(StringDecoder2.decode(new byte[]{}, 29), jsonObj, 0f);
        this.height = JsonParserUtil.getFloat(StringDecoder.decode(new byte[]{}, 27), jsonObj, 0f);
        this.marginWidth = JsonParserUtil.getFloat(StringDecoder.decode(new byte[]{}, 169), jsonObj, 0f);
        this.marginHeight = JsonParserUtil.getFloat(StringDecoder2.decode(new byte[]{}, 240), jsonObj, 0f);
        this.tag = JsonParserUtil.getString(StringDecoder2.decode(new byte[]{}, 93), jsonObj);
        this.extra = JsonParserUtil.getString(StringDecoder2.decode(new byte[]{}, 107), jsonObj);
        this.token = JsonParserUtil.getString(StringDecoder2.decode(new byte[]{}, 215), jsonObj);
    }

    /**
     * 计算实际渲染尺寸
     * @return 实际的 w、h 以及 margin height、margin width
     */
    public int[] computeBounds(int w, int h) {
        // Each dimension is the larger of the caller's value and the configured one, truncated to
        // int; with w 200 and width 320.5 the resulting width is 320.
        w = (int) Math.max(w, this.width);
        h = (int) Math.max(this.height, h);
        // The array order is width, height, marginHeight, marginWidth, so callers must read index
        // 2 as the vertical margin.
        return new int[] {w, h, (int) this.marginHeight, (int) this.marginWidth};
    }

    public String getName() {
        return name;
    }

    public float getCount() {
        return count;
    }

    /**
     * @return margin width
     */
    public float getMarginWidth() {
        return marginWidth;
    }

    public String getTag() {
        return tag;
    }

    public String getToken() {
        return token;
    }

    public String getExtra() {
        return extra;
    }

    /**
     * 是否有 margin
     *
     * @return true：有 margin；false：没有 margin
     */
    public boolean hasMargins() {
        // Both margins must be non-zero; a negative value still counts as a margin, and a single
        // zero margin makes the result false.
        return marginWidth != 0 && marginHeight != 0;
    }

    /**
     * 是否不合法
     */
    public boolean isInvalid() {
        // Any zero size or count, or an empty name or url, makes the config invalid; negative
        // sizes pass this check.
        return height == 0 || width == 0 || count == 0 || TextUtils.isEmpty(name) || TextUtils.isEmpty(url);
    }

    /**
     * 输出ADViewConfig的结构
     */
    @NonNull
    @Override
    public String toString() {
        return StringDecoder2.decode(new byte[]{}, 207) + height + StringDecoder2.decode(new byte[]{}, 165) + height + StringDecoder2
                .decode(new byte[]{}, 26) + marginHeight + StringDecoder.decode(new byte[]{}, 167) + marginWidth +
                StringDecoder.decode(new byte[]{}, 135) + name +
                StringDecoder.decode(new byte[]{}, 36) + count +
                StringDecoder2.decode(new byte[]{}, 88) + url +
                StringDecoder.decode(new byte[]{}, 23) + tag +
                StringDecoder.decode(new byte[]{}, 212) + extra + StringDecoder2.decode(new byte[]{}, 116) + token;
    }

    public String getUrl() {
        return url;
    }

    public void setWidth(float width) {
        this.width = width;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setCount(float count) {
        this.count = count;
    }

    public void setHeight(float height) {
        this.height = height;
    }

    /**
     * 获取px单位下的高度
     */
    public int toHeightPx(Context context) {
        // Only a positive height is converted from dp; 0 or a negative sentinel such as -1 is
        // returned truncated, so -1 stays -1.
        return height > 0 ? com.vivo.mobilead.util.DisplayUtils.dpToPx(context, height) : (int) height;
    }

    public float toMarginHeightPx(Context context) {
        // Same rule as toHeightPx for the vertical margin, but the result is returned as a float.
        return marginHeight > 0 ? com.vivo.mobilead.util.DisplayUtils.dpToPx(context, marginHeight) : (int) marginHeight;
    }

    /**
     * 获取px单位下的宽度
     */
    public int toWidthPx(Context context) {
        // Same rule as toHeightPx, applied to width.
        return width > 0 ? com.vivo.mobilead.util.DisplayUtils.dpToPx(context, width) : (int) width;
    }

    /**
     * 获取px单位下的高度 值为0则使用默认值
     */
    public int toHeightPxOrDefault(Context context, float defaultHeight) {
        // A zero height means unset, so the default is used instead, converted from dp only when
        // it is positive; a default of 50 gives dpToPx(50), and a default of 0 gives 0.
        if (height == 0) {
            return defaultHeight > 0 ? com.vivo.mobilead.util.DisplayUtils.dpToPx(context, defaultHeight) : (int) defaultHeight;
        }
        // A negative height is kept as it is; a positive one is converted from dp.
        return height < 0 ? (int) height : com.vivo.mobilead.util.DisplayUtils.dpToPx(context, height);
    }

    /**
     * 获取px单位下的宽度 值为0则使用默认值
     */
    public int toWidthPxOrDefault(Context context, float defaultWidth) {
        if (width == 0) {
            // Same fallback as toHeightPxOrDefault, applied to width.
            return defaultWidth > 0 ? com.vivo.mobilead.util.DisplayUtils.dpToPx(context, defaultWidth) : (int) defaultWidth;
        }
        return width < 0 ? (int) width : com.vivo.mobilead.util.DisplayUtils.dpToPx(context, width);
    }

    /**
     * 使用默认值重置
     */
    public void applyDefaults(int defaultHeight, int defaultWidth, float defaultCount, String defaultName) {
        // Only zero values and a null or empty name are replaced, so negatives survive and the url
        // is left alone. Afterwards isInvalid can still be true for an empty url, or when the
        // defaults are themselves zero or empty.
        setHeight(height == 0 ? defaultHeight : height);
        setWidth(width == 0 ? defaultWidth : width);
        setCount(count == 0 ? defaultCount : count);
        setName(TextUtils.isEmpty(name) ? defaultName : name);
    }
}
