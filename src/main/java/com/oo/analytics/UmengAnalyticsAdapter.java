/*
 * Adapts the app's generic analytics interface to the Umeng SDK, mostly by forwarding each call to
 * MobclickAgent or UMGameAgent. applicationOnCreate pre-initialises Umeng with a manifest
 * meta-data value and the channel from Utils; init then loads the EventMapper tables once and sets
 * the inited flag. Activity lifecycle calls are dropped until that flag is set, while event,
 * profile, level, pay and item calls are forwarded without checking it. Custom events are copied,
 * optionally retyped, renamed through EventMapper and sent either as plain or object events.
 */
package com.oo.analytics;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.sztz.agh.xxy.wqe.xxx.Utils;
import com.umeng.analytics.MobclickAgent;
import com.umeng.analytics.game.UMGameAgent;
import com.umeng.commonsdk.UMConfigure;
import com.umeng.commonsdk.statistics.common.DeviceConfig;

import java.util.HashMap;
import java.util.List;

import javax.microedition.khronos.opengles.GL10;

import app.analytics.adapter.AnalyticsAdapter;
import sdk.core.analytics.event.EventMapper;
import app.util.Logger;
import app.util.DeviceInfo;
import app.crypto.strings.codec.impl.StringCipher;
import app.crypto.strings.StringDecoder;

/**
 * 友盟统计
 */
public class UmengAnalyticsAdapter extends AnalyticsAdapter {
  public static final String TAG = null;
  /**
   * Set by the first init call and never cleared; gates onResume, onPause and onDestroy.
   */
  private boolean inited = false;

  @Override
  public void applicationOnCreate(Application application) {
    UMConfigure.preInit(application,
        DeviceInfo.getMetaData(application, StringDecoder.decode(new byte[]{}, 237)),
        Utils.getChannel());
  }

  @Override
  public boolean init(Context context) {
    // EventMapper.load runs only on the first call; later calls just return true.
    if (!inited) {
      EventMapper.load(context);
    }
    inited = true;
    return true;
  }

  /**
   * Returns a two-element array of device id and MAC; both entries stay null when context is null,
   * and an exception from DeviceConfig leaves any entry not yet filled as null.
   */
  public static String[] getTestDeviceInfo(Context context) {
    String[] deviceInfo = new String[2];
    if (context != null) {
      try {
        deviceInfo[0] = DeviceConfig.getDeviceIdForGeneral(context);
        deviceInfo[1] = DeviceConfig.getMac(context);
      } catch (Exception e) {
      }
    }
    return deviceInfo;
  }

  @Override
  public void onResume(Activity activity) {
    if (!inited) {
      return;
    }

    MobclickAgent.onResume(activity);
  }

  @Override
  public void onPause(Activity activity) {
    if (!inited) {
      return;
    }

    MobclickAgent.onPause(activity);
  }

  @Override
  public void onDestroy(Activity activity) {
    if (!inited) {
      return;
    }

    MobclickAgent.onKillProcess(activity);
  }

  @Override
  public void onCreate(Activity activity) {
  }

  @Override
  public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
  }

  @Override
  public void event(Context context, String eventName) {
    event(context, eventName, (HashMap<String, String>) null);
  }

  @Override
  public void event(Context context, String eventName, HashMap<String, String> attributes) {
    HashMap tempAttributes = EventMapper.copyAttributes(attributes);

    Logger.d(StringCipher.decode(new byte[]{}, 108),
        StringDecoder.decode(new byte[]{}, 183) + eventName + StringDecoder.decode(
            new byte[]{}, 53) + tempAttributes);

    //特定事件：将属性值转为整数后上报
    if (TextUtils.equals(eventName, StringDecoder.decode(new byte[]{}, 249))) {
      if (tempAttributes.containsKey(StringCipher.decode(new byte[]{}, 68))) {
        try {
          String value = (String) tempAttributes.get(StringDecoder.decode(new byte[]{}, 66));

          tempAttributes.remove(StringDecoder.decode(new byte[]{}, 130));
          tempAttributes.put(StringCipher.decode(new byte[]{}, 121), Integer.parseInt(value));
        } catch (Throwable e) {
          e.printStackTrace();
        }
      }
    }

    // The name is mapped only after the retyping, so the check above compares the caller's
    // original event name.
    eventName = EventMapper.mapEventName(eventName);

    Logger.d(StringDecoder.decode(new byte[]{}, 230),
        StringDecoder.decode(new byte[]{}, 211) + eventName);

    // With no attributes the plain onEvent is used; otherwise onEventObject sends the map, which
    // may now hold an Integer value.
    if (tempAttributes.size() == 0) {
      MobclickAgent.onEvent(context, eventName);
    } else {
      MobclickAgent.onEventObject(context, eventName, tempAttributes);
    }
  }

  @Override
  public void eventValue(Context context, String eventId, HashMap<String, String> tempAttributes,
                         int val) {
    // Sent as-is, with no EventMapper renaming, attribute copy or inited check.
    MobclickAgent.onEventValue(context, eventId, tempAttributes, val);
  }

  @Override
  public void setDebugMode(boolean debug) {
  }

  @Override
  public void setOpenGLContext(GL10 gl) {
  }

  @Override
  public void profileSignIn(String ID) {
    MobclickAgent.onProfileSignIn(ID);
  }

  @Override
  public void profileSignIn(String provider, String ID) {
    MobclickAgent.onProfileSignIn(provider, ID);
  }

  @Override
  public void profileSignOff() {
    MobclickAgent.onProfileSignOff();
  }

  @Override
  public void setPlayerLevel(int level) {
    UMGameAgent.setPlayerLevel(level);
  }

  @Override
  public void startLevel(String level) {
    UMGameAgent.startLevel(level);
  }

  @Override
  public void finishLevel(String level, String map) {
    // Only the level is forwarded; the map argument is ignored here and in failLevel.
    UMGameAgent.finishLevel(level);
  }

  @Override
  public void failLevel(String level, String map) {
    UMGameAgent.failLevel(level);
  }

  @Override
  public void pay(double cash, String reason, int source, double coin, int count) {
    UMGameAgent.pay(cash, reason, source, coin, convertPayType(count));
  }

  @Override
  public void pay(double cash, double coin, int source) {
    UMGameAgent.pay(cash, coin, convertPayType(source));
  }

  // 将游戏中的支付类型转换为统计SDK的支付来源，超出范围时为1
  private static int convertPayType(int source) {
    // Inputs map to fixed bands: 1..29 become 21..49 and 100..149 become 50..99, e.g. 5 gives 25
    // and 120 gives 70; anything else, such as 0 or 200, gives 1.
    int result = 1;
    if (source >= 1 && source <= 29) {
      result = source + 20;
    } else if (source >= 100 && source < 150) {
      result = source + 50 - 100;
    }
    if (result <= 0 || result >= 100) {
      result = 1;
    }
    return result;
  }

  @Override
  public void buy(String item, int amount, double price) {
    UMGameAgent.buy(item, amount, price);
  }

  @Override
  public void use(String item, int number, double price) {
    UMGameAgent.use(item, number, price);
  }

  @Override
  public void bonus(String item, int amount, double price, int trigger) {
    UMGameAgent.bonus(item, amount, price, trigger);
  }

  @Override
  public void bonus(double coin, int trigger) {
    UMGameAgent.bonus(coin, trigger);
  }

  @Override
  public void setFirstLaunchEvent(Context context, List<String> list) {
    MobclickAgent.setFirstLaunchEvent(context, list);
  }

  @Override
  public void onPageStart(String pageName) {
    MobclickAgent.onPageStart(pageName);
  }

  @Override
  public void onPageEnd(String pageName) {
    MobclickAgent.onPageEnd(pageName);
  }

  @Override
  public void event(Context pContext, String pEventId, String pLabel) {
    // The event id doubles as the attribute key with the label as its value, e.g. id "a" and label
    // "b" send {a=b} under event "a".
    HashMap<String, String> map = new HashMap<String, String>();
    map.put(pEventId, pLabel);
    event(pContext, pEventId, map);
  }

  @Override
  public void applicationAttachBaseContext(Application pApp) {
  }
}
