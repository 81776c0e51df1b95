package com.vivo.sdkplugin.config;

import android.text.TextUtils;

import com.vivo.unionsdk.utils.LOG;

import java.util.HashMap;
import java.util.Map;

import app.crypto.strings.StringDecoder;
import app.crypto.strings.StringDecoder2;

public class SdkConfig extends UserInfo {

  private static final int VALUE_TRUE = 1;

  public boolean enabled = false;

  private String token2;

  public static SdkConfig fromMap(Map<String, String> map) {
    if (map == null || map.size() <= 0) {
      LOG.e(StringDecoder.decryptString(new byte[]{}, 162),
        StringDecoder.decryptString(new byte[]{}, 104));
      return null;
    }

    SdkConfig config = new SdkConfig();
    String enabledStr = map.get(StringDecoder.decryptString(new byte[]{}, 40));
    if (!TextUtils.isEmpty(enabledStr)) {
      config.setEnabled(String.valueOf(VALUE_TRUE).equals(enabledStr));
    }

    String token2Str = map.get(StringDecoder2.decode(new byte[]{}, 84));
    if (!TextUtils.isEmpty(token2Str)) {
      config.setToken2(token2Str);
    }

    UserInfo.fromMap(map, config);
    return config;
  }

  public boolean hasKey() {
    return !TextUtils.isEmpty(cacheKey);
  }

  public void setEnabled(boolean enabled) {
    this.enabled = enabled;
  }

  public Map<String, String> toMap() {
    Map<String, String> map = new HashMap<>();
    String enabledStr = String.valueOf(enabled ? VALUE_TRUE : 0);
    map.put(StringDecoder2.decode(new byte[]{}, 146), enabledStr);
    if (!TextUtils.isEmpty(token2)) {
      map.put(StringDecoder.decryptString(new byte[]{}, 98), token2);
    }
    writeTo(map);
    return map;
  }


  public String getAppKey() {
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
    if (LOG.DEBUG) {
      return StringDecoder.decryptString(new byte[]{}, 213) + userId
          + StringDecoder.decryptString(new byte[]{}, 44) + cacheKey + StringDecoder2.decode(new byte[]{}, 57) + nickname + StringDecoder.decryptString(new byte[]{}, 22)
        + enabled + StringDecoder.decryptString(new byte[]{}, 152) + sessionId + StringDecoder2.decode(new byte[]{}, 52);
    } else {
      return super.toString();
    }
  }

}
