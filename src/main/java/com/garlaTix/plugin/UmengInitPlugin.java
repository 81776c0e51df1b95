/*
 * Runs one-time startup of a statistics SDK when the application is created, acting as a pay
 * plugin. onCreate first asks InitChecker whether initialisation is wanted, then lets a config
 * string veto it, and only then starts a background poll for the current Activity and calls
 * InitManager's optional pre-init, init and onInitFinish in that order. The poll runs on
 * TaskExecutor and does not block onCreate, so init proceeds before any Activity is bound.
 */
package com.garlaTix.plugin;

import android.app.Activity;
import android.app.Application;
import android.content.Context;

import com.pay.core.PayPlugin;

import sdk.core.common.app.config.AppConfig;
import sdk.core.common.app.context.AppContext;
import app.core.task.TaskExecutor;
import app.util.Logger;
import sdk.core.common.base.util.InitChecker;
import sdk.core.stats.device.ActivityBinder;
import sdk.core.stats.device.init.InitManager;
import app.crypto.strings.codec.impl.StringCipher;
import app.crypto.strings.StringDecoder;

/**
 * 在Application创建时完成初始化的插件
 */
public class UmengInitPlugin extends PayPlugin {
  @Override
  public int getPayType() {
    return 107;
  }

  @Override
  public void onCreate(Application app) {
    Logger.i(StringDecoder.decode(new byte[]{}, 33),
        StringCipher.decode(new byte[]{}, 151));

    //判断是否需要初始化
    if (!InitChecker.shouldInit(app.getApplicationContext())) {
      Logger.i(StringCipher.decode(new byte[]{}, 223),
          StringDecoder.decode(new byte[]{}, 101));
      return;
    }

    //读取配置，按配置决定是否继续初始化
    AppConfig config = AppContext.getInstance().getConfig();
    Logger.i(StringDecoder.decode(new byte[]{}, 134), StringCipher.decode(new byte[]{}, 13) + config);
    // A null config skips the veto check and initialisation proceeds; otherwise a stored value
    // equal to the decoded constant ends onCreate before the poll or any init step is started.
    if (config != null) {
      String umeng = config.getString(StringCipher.decode(new byte[]{}, 133), StringDecoder.decode(new byte[]{}, 23));
      Logger.i(StringCipher.decode(new byte[]{}, 74), StringDecoder.decode(new byte[]{}, 173) + umeng);
      if (StringDecoder.decode(new byte[]{}, 199).equals(umeng)) {
        return;
      }
    }
    waitForActivity();

    // Pre-init, when InitManager requires it, must run before init.
    if (InitManager.getInstance().isPreInitRequired()) {
      InitManager.getInstance().preInit(app);
    }
    InitManager.getInstance().init(app);
    onInitFinish();
  }

  // 后台轮询，直到取得当前Activity后再处理
  public final void waitForActivity() {
    TaskExecutor.getInstance().execute(new Runnable() {
      @Override
      public void run() {
        // Checks every 10 ms until AppContext reports a current Activity, binds that one Activity
        // and exits; an interrupt is swallowed and the loop keeps polling.
        while (true) {
          Activity activity = AppContext.getInstance().getCurrentActivity();
          if (activity != null) {
            ActivityBinder.bind(activity);
            break;
          }

          try {
            Thread.sleep(10);
          } catch (InterruptedException e) {

          }
        }
      }
    });
  }

  @Override
  public void attachBaseContext(Application app, Context base) {
    Logger.i(StringCipher.decode(new byte[]{}, 41),
        StringDecoder.decode(new byte[]{}, 44));
  }
}
