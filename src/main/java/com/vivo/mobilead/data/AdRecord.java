/*
 * Holds one ad record: its content and source text, timing, type and status, plus optional
 * package, app, token, count, retry and model data set after construction. parseCode scans content
 * for a short code and caches it in the code field, which toString then prints. replaceParams is a
 * static helper that fills placeholders in text from a map through ReportManager and logs the
 * result.
 */
package com.vivo.mobilead.data;

import android.text.TextUtils;

import com.vivo.mobilead.manager.ReportManager;
import com.vivo.mobilead.model.event.AdEventType;
import com.vivo.mobilead.util.LogUtil;

import java.util.Iterator;
import java.util.Map;

import app.util.Logger;
import app.crypto.strings.StringDecoder;
import app.crypto.strings.StringDecoder2;

public class AdRecord {
    private int type;
    private int status;
    private long createTime;
    private String content;
    private String title;
    private String extra;
    private String landingUrl;
    private long duration;
    private String packageName;
    private String source;
    private String token;
    private String code;
    private String appId;
    private int count;
    /**
     * New records start enabled; only setEnabled changes this.
     */
    private boolean enabled = true;
    private int retryTimes = 0;
    private AdEventType adModel;
    private int position;

    public void setPosition(int position) {
        this.position = position;
    }

    public int getPosition() {
        return position;
    }

    public AdRecord(String content, String source, long createTime, int type, int status, long duration) {
        this.content = content;
        this.source = source;
        this.createTime = createTime;
        this.type = type;
        this.status = status;
        this.duration = duration;
    }

    /**
     * Convenience constructor stamps the current time and fills type 1, status 0 and duration -1.
     */
    public AdRecord(String content, String source) {
        this.content = content;
        this.source = source;
        this.createTime = System.currentTimeMillis();
        this.type = 1;
        this.status = 0;
        this.duration = -1L;
    }

    /**
     * Returns the cached code unchanged, null until set, when content is empty or lacks the
     * marker.
     */
    public String parseCode() {
        if (!TextUtils.isEmpty(this.content) && this.content.contains(StringDecoder2.decode(new byte[]{}, 227))) {
            byte offset = 6;
            int length = 3;
            // The start sits six characters past the match; if indexOf finds nothing it returns
            // -1, so start becomes 5.
            int start = this.content.indexOf(StringDecoder2.decode(new byte[]{}, 83)) + offset;
            int end = start + length;
            // Take up to three characters after the marker, or the rest if shorter
            if (end > this.content.length() - 1) {
                this.code = this.content.substring(start);
            } else {
                this.code = this.content.substring(start, end);
            }

            String tag = StringDecoder2.decode(new byte[]{}, 7);
            String prefix = StringDecoder2.decode(new byte[]{}, 126);
            LogUtil.logInfo(tag, prefix + this.code);
        }

        return this.code;
    }

    public long getCreateTime() {
        return this.createTime;
    }

    public String getSource() {
        return this.source;
    }

    public int getType() {
        return this.type;
    }

    public int getStatus() {
        return this.status;
    }

    public long getDuration() {
        return this.duration;
    }

    public String getContent() {
        return this.content;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public void setDuration(long duration) {
        this.duration = duration;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public void setAdModel(AdEventType adModel) {
        this.adModel = adModel;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getToken() {
        return this.token;
    }

    public AdEventType getAdModel() {
        return this.adModel;
    }

    @Override
    public String toString() {
        // Builds a labelled dump of most fields; landingUrl, title, position, enabled and adModel
        // are not included.
        String durationLabel = StringDecoder.decryptString(new byte[]{}, 247);
        long duration = this.duration;
        String contentLabel = StringDecoder2.decode(new byte[]{}, 197);
        String content = this.content;
        String createTimeLabel = StringDecoder2.decode(new byte[]{}, 222);
        long createTime = this.createTime;
        String typeLabel = StringDecoder2.decode(new byte[]{}, 146);
        int type = this.type;
        String statusLabel = StringDecoder.decryptString(new byte[]{}, 12);
        int status = this.status;
        String sourceLabel = StringDecoder.decryptString(new byte[]{}, 167);
        String source = this.source;
        String appIdLabel = StringDecoder.decryptString(new byte[]{}, 246);
        String appId = this.appId;
        String packageNameLabel = StringDecoder.decryptString(new byte[]{}, 167);
        String packageName = this.packageName;
        String tokenLabel = StringDecoder2.decode(new byte[]{}, 169);
        String token = this.token;
        String countLabel = StringDecoder2.decode(new byte[]{}, 58);
        int count = this.count;
        String retryTimesLabel = StringDecoder.decryptString(new byte[]{}, 197);
        int retryTimes = this.retryTimes;
        String codeLabel = StringDecoder2.decode(new byte[]{}, 14);
        String code = this.code;
        String extraLabel = StringDecoder2.decode(new byte[]{}, 202);
        String extra = this.extra;
        String suffix = StringDecoder2.decode(new byte[]{}, 132);
        return durationLabel + duration + contentLabel + content + createTimeLabel + createTime + typeLabel + type + statusLabel + status + sourceLabel + source + appIdLabel + appId + packageNameLabel + packageName + tokenLabel + token + countLabel + count + retryTimesLabel + retryTimes + codeLabel + code + extraLabel + extra + suffix;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public boolean isEnabled() {
        return this.enabled;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    public String getPackageName() {
        return this.packageName;
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public String getAppId() {
        return this.appId;
    }

    public void setLandingUrl(String landingUrl) {
        this.landingUrl = landingUrl;
    }

    public String getLandingUrl() {
        return this.landingUrl;
    }

    public void setExtra(String extra) {
        this.extra = extra;
    }

    public String getExtra() {
        // Never returns null: null or empty extra comes back as "".
        return TextUtils.isEmpty(this.extra) ? "" : this.extra;
    }

    public void setRetryTimes(int retryTimes) {
        this.retryTimes = retryTimes;
    }

    public int getRetryTimes() {
        return this.retryTimes;
    }

    public String getTitle() {
        return this.title;
    }

    public int getCount() {
        return this.count;
    }

    /**
     * A null map returns the text unchanged and skips the log line.
     */
    public static String replaceParams(String text, Map<String, String> params) {
        if (params == null) {
            return text;
        } else {
            Iterator<String> iterator = params.keySet().iterator();

            // The outer loop runs only once, since its body always ends with return after the
            // inner loop has consumed every key.
            while (true) {
                while (iterator.hasNext()) {
                    String key = iterator.next();
                    String value = params.get(key);
                    // Entries with null or empty values are skipped, so their placeholders stay in
                    // the text.
                    if (!TextUtils.isEmpty(value)) {
                        text = ReportManager.replaceParam(text, key, value);
                    }
                }

                String tag = StringDecoder.decryptString(new byte[]{}, 216);
                String prefix = StringDecoder.decryptString(new byte[]{}, 248);
                Logger.log(tag, prefix + text);
                return text;
            }
        }
    }
}
