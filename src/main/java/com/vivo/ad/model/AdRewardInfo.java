/*
 * Extends AdItem with reward data: count, reward type, limit, start and end times, a request id
 * and an optional second size block. The constructor lets AdItem parse the shared fields first and
 * then reads its own. hasValidSizes compares the margins of the inherited primary material against
 * this size block.
 */
package com.vivo.ad.model;

import com.vivo.ic.jsonparser.JsonParserUtil;

import app.crypto.strings.StringDecoder;
import app.crypto.strings.StringDecoder2;

import org.json.JSONObject;

public class AdRewardInfo extends AdItem {
    private int count;
    private int rewardType;
    private AdSizeInfo sizeInfo;
    private int limit;
    private int startTime;
    private int endTime;
    private String requestId;

    public AdRewardInfo(JSONObject jsonObject) {
        super(jsonObject);
        // With a null jsonObject only the superclass runs, so every int here stays 0 and requestId
        // and sizeInfo stay null.
        if (jsonObject != null) {
            this.startTime = JsonParserUtil.getInt(StringDecoder.decode(new byte[]{}, 203), jsonObject);
            this.rewardType = JsonParserUtil.getInt(StringDecoder2.decode(new byte[]{}, 235), jsonObject);
            this.count = JsonParserUtil.getInt(StringDecoder.decode(new byte[]{}, 13), jsonObject);
            this.limit = JsonParserUtil.getInt(StringDecoder.decode(new byte[]{}, 105), jsonObject);
            this.endTime = JsonParserUtil.getInt(StringDecoder.decode(new byte[]{}, 192), jsonObject);
            this.requestId = JsonParserUtil.getString("requestId", jsonObject);
            JSONObject sizeJsonObject = JsonParserUtil.getObject(StringDecoder2.decode(new byte[]{}, 4), jsonObject);
            // sizeInfo is created only when the inherited primary material exists, so getSizeInfo
            // returns null otherwise, even if the size object was present.
            if (getPrimaryMaterial() != null) {
                sizeInfo = new AdSizeInfo(sizeJsonObject);
            }
        }
    }

    @Override
    public boolean isFeedType() {
        // Only ad types 1, 2 and 9 count as feed types here.
        return getAdType() == 1 ||
                getAdType() == 2 ||
                getAdType() == 9;
    }

    public int getCount() {
        return count;
    }

    public AdSizeInfo getSizeInfo() {
        return sizeInfo;
    }

    public int getRewardType() {
        return rewardType;
    }

    public int getLimit() {
        return limit;
    }

    public boolean hasValidSizes() {
        AdSizeInfo adSizeInfo = getPrimaryMaterial();
        AdSizeInfo adSizeInfo1 = getSizeInfo();
        // Both blocks must exist with non-negative raw margins, and the primary's scale-adjusted
        // left and top margins must not exceed this block's. For example, a primary at 10,20
        // passes against 15,20 and fails against 15,19.
        return adSizeInfo != null && adSizeInfo.hasValidMargins() && adSizeInfo1 != null && adSizeInfo1.hasValidMargins()
                && adSizeInfo.getMarginLeft() <= adSizeInfo1.getMarginLeft() && adSizeInfo.getMarginTop() <= adSizeInfo1.getMarginTop();
    }

    /** When the float layer shows, in the page's timer units. */
    public int getStartTime() {
        return startTime;
    }

    /** When the float layer goes, in the page's timer units. */
    public int getEndTime() {
        return endTime;
    }

    public String getRequestId() {
        return requestId;
    }
}
