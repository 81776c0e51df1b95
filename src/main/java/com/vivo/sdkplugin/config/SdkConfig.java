/*
 * Holds an account's identity and settings on top of UserInfo and converts them to and from a
 * string map. fromMap reads the enabled flag and token2 from the map, then has UserInfo.fromMap
 * fill the inherited fields of the same object. toMap writes the flag and token2, then calls
 * writeTo for the inherited fields. Every map key comes from a StringDecoder or StringDecoder2
 * call.
 */
package com.vivo.sdkplugin.config;

import android.text.TextUtils;

import com.vivo.unionsdk.utils.LOG;

import java.util.HashMap;
import java.util.Map;

import app.crypto.strings.StringDecoder;
import app.crypto.strings.StringDecoder2;

public class SdkConfig extends UserInfo {

  /**
   * The enabled flag is stored as the text "1" for true and "0" for false.
   */
  private static final int VALUE_TRUE = 1;

  public boolean enabled = false;

  private String token2;

  public static SdkConfig fromMap(Map<String, String> map) {
    // A null or empty map is logged and yields null, so callers must check the result before using
    // it.
    if (map == null || map.size() <= 0) {
      LOG.e(StringDecoder.decryptString(new byte[]{}, 162),
        StringDecoder.decryptString(new byte[]{}, 104));
      return null;
    }

    SdkConfig config = new SdkConfig();
    String enabledStr = map.get(StringDecoder.decryptString(new byte[]{}, 40));
    // An absent or empty value leaves enabled at false. Any non-empty value other than "1", such
    // as "true", also sets it to false.
    if (!TextUtils.isEmpty(enabledStr)) {
      config.setEnabled(String.valueOf(VALUE_TRUE).equals(enabledStr));
    }

    String token2Str = map.get(StringDecoder2.decode(new byte[]{}, 84));
    if (!TextUtils.isEmpty(token2Str)) {
      config.setToken2(token2Str);
    }

    // Runs after the subclass fields are set, so the inherited fields end up in the same config
    // object.
    UserInfo.fromMap(map, config);
    return config;
  }

  private String openId;
  private String accountType;
  private String encryptedParams;
  private String parentId;
  private String version;
  private String sourceType;
  private String orderAmount;
  private String orderNumber;
  private String productName;
  private String productDes;

  public SdkConfig() {
  }

  /** An account record from the account cookie. */
  public SdkConfig(String accountId, String token, String openId) {
    this.userId = accountId;
    this.token = token;
    this.openId = openId;
  }

  public String getOpenId() {
    return openId;
  }

  public void setOpenId(String openId) {
    this.openId = openId;
  }

  public String getToken() {
    return token;
  }

  public String getFallbackName() {
    return nickname;
  }

  public String getPhone() {
    return phone;
  }

  public String getAccountType() {
    return accountType;
  }

  public String getEncryptedParams() {
    return encryptedParams;
  }

  public String getParentId() {
    return parentId;
  }

  /** A sub-account signs in under a parent account. */
  public boolean isSubAccount() {
    return !TextUtils.isEmpty(parentId);
  }

  public String getVersion() {
    return version;
  }

  public void setSourceType(String sourceType) {
    this.sourceType = sourceType;
  }

  public void setOrderAmount(String orderAmount) {
    this.orderAmount = orderAmount;
  }

  public void setOrderNumber(String orderNumber) {
    this.orderNumber = orderNumber;
  }

  public void setProductName(String productName) {
    this.productName = productName;
  }

  public void setProductDes(String productDes) {
    this.productDes = productDes;
  }

  public boolean hasKey() {
    // Depends only on the inherited cacheKey and is true when it is non-null and non-empty.
    return !TextUtils.isEmpty(cacheKey);
  }

  public void setEnabled(boolean enabled) {
    this.enabled = enabled;
  }

  public Map<String, String> toMap() {
    Map<String, String> map = new HashMap<>();
    // For example, enabled == true becomes "1" and false becomes "0", the form fromMap checks
    // against VALUE_TRUE.
    String enabledStr = String.valueOf(enabled ? VALUE_TRUE : 0);
    map.put(StringDecoder2.decode(new byte[]{}, 146), enabledStr);
    // An empty token2 is left out of the map, so fromMap on that map leaves token2 unset.
    if (!TextUtils.isEmpty(token2)) {
      map.put(StringDecoder.decryptString(new byte[]{}, 98), token2);
    }
    // Adds the inherited UserInfo fields to the same map after the subclass entries.
    writeTo(map);
    return map;
  }


  public String getAppKey() {
    // Falls back to userId when cacheKey is null or empty.
    if (!TextUtils.isEmpty(cacheKey)) {
      return cacheKey;
    } else {
      return userId;
    }
  }

  public void setToken2(String token2) {
    this.token2 = token2;
  }

  @Override
  public String toString() {
    // The field-by-field text is built only when LOG.DEBUG is set. Otherwise the result comes from
    // UserInfo's toString.
    if (LOG.DEBUG) {
      return StringDecoder.decryptString(new byte[]{}, 213) + userId
          + StringDecoder.decryptString(new byte[]{}, 44) + cacheKey + StringDecoder2.decode(new byte[]{}, 57) + nickname + StringDecoder.decryptString(new byte[]{}, 22)
        + enabled + StringDecoder.decryptString(new byte[]{}, 152) + sessionId + StringDecoder2.decode(new byte[]{}, 52);
    } else {
      return super.toString();
    }
  }

}
