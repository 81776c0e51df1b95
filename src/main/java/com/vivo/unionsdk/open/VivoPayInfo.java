/*
 * Carries one payment order. It is built with the nested Builder, completed by setters such as
 * setUid and setToken, and then flattened into request parameters by toMapParams. getCallbackKey
 * picks the key a result is matched by. unitConvert rescales the amount in place, so calling it
 * twice divides by 100 twice.
 */
package com.vivo.unionsdk.open;

import android.text.TextUtils;

import java.math.BigDecimal;
import java.util.HashMap;
import java.util.Map;

public class VivoPayInfo {
    private String appId;
    private String cpOrderNo;
    private String productName;
    private String productDesc;
    private String orderAmount;
    private String vivoSignature;
    private String extUid;
    private String notifyUrl;
    private String expireTime;
    private String extInfo;
    private String transNo;
    private String accessOpenid;
    private String cpAgreementNo;
    private String uid;
    private String token;
    private boolean secondNum;
    private boolean pushBySdk;
    private boolean withHoldPay;
    /**
     * Holds the extra parameters added by appendExtParams. toMapParams starts from a copy of this
     * map, so a fixed key with a non-null value replaces an extra of the same name.
     */
    private final Map<String, String> extraMap = new HashMap<>();

    public String getAppId() {
        return appId;
    }

    public String getCpOrderNo() {
        return cpOrderNo;
    }

    public String getProductDesc() {
        return productDesc;
    }

    public String getOrderAmount() {
        return orderAmount;
    }

    public String getExtUid() {
        return extUid;
    }

    public void setExtUid(String extUid) {
        this.extUid = extUid;
    }

    public String getTransNo() {
        return transNo;
    }

    public String getAccessOpenid() {
        return accessOpenid;
    }

    public String getCpAgreementNo() {
        return cpAgreementNo;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public boolean hasSecondNum() {
        return secondNum;
    }

    public void setPushBySdk(boolean pushBySdk) {
        this.pushBySdk = pushBySdk;
    }

    public boolean isWithHoldPay() {
        return withHoldPay;
    }

    public void setWithHoldPay(boolean withHoldPay) {
        this.withHoldPay = withHoldPay;
    }

    /**
     * Returns the live map, so the caller's changes reach toMapParams.
     */
    public Map<String, String> getExtraMap() {
        return extraMap;
    }

    /** Key under which the pay callback waits for its result. */
    public String getCallbackKey() {
        // With transNo null or empty and cpOrderNo "A1", the key is "A1". Any non-empty transNo
        // wins over cpOrderNo.
        return TextUtils.isEmpty(transNo) ? cpOrderNo : transNo;
    }

    /** Older service apps take the amount in yuan, not in fen. */
    public void unitConvert() {
        if (TextUtils.isEmpty(orderAmount)) {
            return;
        }
        try {
            // Shifts the decimal point two places left, so "1000" becomes "10.00" and "5" becomes
            // "0.05". Text that is not a number throws here and stays unchanged.
            orderAmount = new BigDecimal(orderAmount).movePointLeft(2).toPlainString();
        } catch (NumberFormatException ignored) {
            // left as given
        }
    }

    public Map<String, String> toMapParams() {
        // Null fields are left out, not written as null. cpOrderNo goes out under "cpOrderNumber"
        // and extUid under "extuid", and secondNum and withHoldPay are never written.
        Map<String, String> map = new HashMap<>(extraMap);
        put(map, "appId", appId);
        put(map, "cpOrderNumber", cpOrderNo);
        put(map, "productName", productName);
        put(map, "productDesc", productDesc);
        put(map, "orderAmount", orderAmount);
        put(map, "vivoSignature", vivoSignature);
        put(map, "extuid", extUid);
        put(map, "notifyUrl", notifyUrl);
        put(map, "expireTime", expireTime);
        put(map, "extInfo", extInfo);
        put(map, "transNo", transNo);
        put(map, "accessOpenid", accessOpenid);
        put(map, "cpAgreementNo", cpAgreementNo);
        put(map, "uid", uid);
        put(map, "token", token);
        // Always written as "true" or "false", so it overrides any extra named pushBySdk.
        map.put("pushBySdk", String.valueOf(pushBySdk));
        return map;
    }

    /**
     * Skips only nulls; an empty string is still written.
     */
    private static void put(Map<String, String> map, String key, String value) {
        if (value != null) {
            map.put(key, value);
        }
    }

    @Override
    public String toString() {
        return "VivoPayInfo" + toMapParams();
    }

    /**
     * Writes into a single VivoPayInfo, and build returns that same object, so setter calls after
     * build change the order already handed out.
     */
    public static class Builder {
        private final VivoPayInfo info = new VivoPayInfo();

        public Builder setAppId(String appId) {
            info.appId = appId;
            return this;
        }

        public Builder setCpOrderNo(String cpOrderNo) {
            info.cpOrderNo = cpOrderNo;
            return this;
        }

        public Builder setProductName(String productName) {
            info.productName = productName;
            return this;
        }

        public Builder setProductDesc(String productDesc) {
            info.productDesc = productDesc;
            return this;
        }

        public Builder setOrderAmount(String orderAmount) {
            info.orderAmount = orderAmount;
            return this;
        }

        public Builder setVivoSignature(String vivoSignature) {
            info.vivoSignature = vivoSignature;
            return this;
        }

        public Builder setExtUid(String extUid) {
            info.extUid = extUid;
            return this;
        }

        public Builder setNotifyUrl(String notifyUrl) {
            info.notifyUrl = notifyUrl;
            return this;
        }

        public Builder setExpireTime(String expireTime) {
            info.expireTime = expireTime;
            return this;
        }

        public Builder setExtInfo(String extInfo) {
            info.extInfo = extInfo;
            return this;
        }

        public Builder appendExtParams(String key, String value) {
            // A repeated key replaces the earlier value.
            info.extraMap.put(key, value);
            return this;
        }

        public VivoPayInfo build() {
            return info;
        }
    }
}
