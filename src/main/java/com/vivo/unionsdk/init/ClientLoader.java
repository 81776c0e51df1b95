/*
 * Picks and builds the SDK client, either from a downloaded plugin or from the built-in
 * ClientPolicyImpl, and hands it to a Callback2 once. loadClient stores the callback, queues a
 * five-second timeout on the UI thread and runs loadClientInternal on a worker thread. Whichever
 * path finds the callback field still set delivers a client and clears the field, so the other
 * path delivers nothing. Each create method also stores a degrade client in the client field,
 * which getClient returns.
 */
package com.vivo.unionsdk.init;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;
import android.util.SparseArray;

import com.vivo.unionsdk.config.ConfigManager;
import com.vivo.unionsdk.dynamic.loader.PluginLoader;
import com.vivo.unionsdk.update.PluginManager;
import com.vivo.unionsdk.update.UpdateInfo;
import com.vivo.unionsdk.update.check.UpdateChecker;
import com.vivo.unionsdk.dynamic.client.internal.ClientPolicyImpl;
import com.vivo.unionsdk.dynamic.stability.StabilityMonitor;
import com.vivo.unionsdk.dynamic.stability.StabilityReporter;
import com.vivo.unionsdk.open.shared.ActivityInfo;
import com.vivo.unionsdk.open.shared.IClientPolicy;
import com.vivo.unionsdk.open.shared.ISdkClient;
import com.vivo.unionsdk.utils.Helpers;
import com.vivo.unionsdk.utils.LOG;
import com.vivo.unionsdk.utils.SafetyTask;
import com.vivo.unionsdk.utils.ThreadUtils;

import app.crypto.strings.StringDecoder;
import app.crypto.strings.StringDecoder2;

public class ClientLoader
{
  /**
   * Pending receiver of the load result; null once a result has been delivered or before
   * loadClient is called.
   */
  private Callback2 callback;
  /**
   * Degrade client from the most recent create call, or null before any; it is set even when the
   * main client is later replaced.
   */
  private ISdkClient client;
  
  public ClientLoader() {}
  
  private ISdkClient createClientSafely(Context context, UpdateInfo updateInfo, int mode)
  {
    // Any Throwable from installing, loading or instantiating the plugin is reported without
    // rethrowing and replaced by the built-in client, so this path never throws.
    try
    {
      return createPluginClient(context, updateInfo, mode);
    }
    catch (Throwable throwable)
    {
      StabilityMonitor.getInstance().reportException(throwable, false);
      // This fallback is non-null, so loadClientInternal keeps result code 0 even when the plugin
      // threw.
      return createDefaultClient(context, mode);
    }
  }
  
  private ISdkClient createDefaultClient(Context context, int mode) {
    IClientPolicy policy = new ClientPolicyImpl();

    // Sets the shared client field before the main client is built, overwriting any degrade client
    // a plugin attempt stored earlier.
    this.client = policy.createDegradeClient(context);


    SparseArray<ActivityInfo> activityInfos = UnionSdkManager.getInstance().collectActivityInfos(context);

    return policy.createClient(context, StringDecoder2.decode(new byte[] {}, 42), activityInfos, mode);
  }
  
  private ISdkClient createPluginClient(Context context, UpdateInfo updateInfo, int mode) throws ClassNotFoundException, IllegalAccessException, InstantiationException
  {
    // A failed install gives null, which loadClientInternal turns into result code 2 and then the
    // built-in client.
    if (!PluginLoader.install(context, updateInfo)) {
      return null;
    }
    ClassLoader pluginClassLoader = PluginLoader.loadPlugin(context, updateInfo);
    // The policy class is resolved through the plugin's class loader without running its static
    // initializers, then instantiated with its no-argument constructor.
    IClientPolicy policy = (IClientPolicy)Class.forName(StringDecoder2.decode(new byte[] {}, 52), false, pluginClassLoader).newInstance();
    this.client = policy.createDegradeClient(context);
    SparseArray<ActivityInfo> activityInfos = UnionSdkManager.getInstance().collectActivityInfos(context);
    return policy.createClient(context, StringDecoder2.decode(new byte[] {}, 102), activityInfos, mode);
  }
  
  private void loadClientInternal(Context context, int mode)
  {
    String pluginSwitch = ConfigManager.getInstance().getString(StringDecoder2.decode(new byte[] {}, 88), StringDecoder.decryptString(new byte[] {}, 224));
    // 1 when no plugin was tried, else 0 when the plugin path gave a client and 2 when it gave none
    int resultCode = 1;
    int pluginResult = 0;
    // The plugin path needs this switch to equal the expected value exactly; a missing setting
    // gets the decoded default instead.
    boolean pluginEnabled = TextUtils.equals(pluginSwitch, StringDecoder2.decode(new byte[] { 50 }, 3));
    ConfigManager configManager = ConfigManager.getInstance();
    // A missing or unparsable setting yields 23, so by default devices below API level 23 never
    // try the plugin.
    int minSdk = Helpers.stringToInt(configManager.getString(StringDecoder2.decode(new byte[] {}, 88), String.valueOf(23)), 23);
    ISdkClient loadedClient;
    if (Helpers.isThirdApp() && pluginEnabled && Build.VERSION.SDK_INT >= minSdk)
    {
      if (!Helpers.isVivoMobile()) {
        // The update check runs first so that getUpdateInfo can see what it records.
        UpdateChecker.checkUpdate(context);
      }
      UpdateInfo updateInfo = PluginManager.getInstance(context).getUpdateInfo();
      if (updateInfo != null)
      {
        StringBuilder message = new StringBuilder();
        message.append(StringDecoder2.decode(new byte[] {}, 41));
        message.append(updateInfo.packageName);
        LOG.d(StringDecoder.decryptString(new byte[] {}, 164), message.toString());
        loadedClient = createClientSafely(context, updateInfo, mode);
        if (loadedClient == null) {
          pluginResult = 2;
        }
        // Reports the plugin outcome (0 or 2) before any fallback is chosen.
        StabilityReporter.report(context, pluginResult, updateInfo.packageName, 1);
        resultCode = pluginResult;
      }
      else
      {
        loadedClient = null;
      }
    }
    else
    {
      loadedClient = null;
    }
    // Covers every case with no plugin client: plugin path skipped, no update info, or a failed
    // install.
    if (loadedClient == null)
    {
      LOG.d(StringDecoder2.decode(new byte[] {}, 154), StringDecoder.decryptString(new byte[] {}, 234));
      loadedClient = createDefaultClient(context, mode);
    }
    // Copies the field and clears it after use, so a later timeout finds it null and delivers
    // nothing.
    Callback2 loadCallback = this.callback;
    if (loadCallback != null)
    {
      loadCallback.onClientLoaded(loadedClient, resultCode);
      this.callback = null;
    }
  }
  
  public ISdkClient getClient()
  {
    return this.client;
  }
  
  public void loadClient(final Context context, Callback2 callback, final int mode)
  {
    this.callback = callback;
    // falls back to the built-in client if loading takes longer than five seconds
    final SafetyTask timeoutTask = new SafetyTask()
    {
      @Override
      public void doTask()
      {
        if (ClientLoader.this.callback != null)
        {
          ClientLoader.this.callback.onClientLoaded(ClientLoader.this.createDefaultClient(context, mode), 3);
          ClientLoader.this.callback = null;
        }
      }
    };
    // Queued before the worker starts, so the timeout exists even if loading finishes almost at
    // once.
    ThreadUtils.runOnUiThread(5000L, timeoutTask);
    final SafetyTask localSafetyTask = new SafetyTask()
    {
      @Override
      public void doTask()
      {
        ClientLoader.this.loadClientInternal(context, mode);
        // Cancels the timeout only after loadClientInternal returns; if it has already fired, the
        // callback was cleared and loadClientInternal delivers nothing.
        ThreadUtils.removeFromUiThread(timeoutTask);
      }
    };
    ThreadUtils.runOnWorkerThread(localSafetyTask);
  }
  
  public static abstract interface Callback2
  {
    /**
     * Result codes are 0, 1 or 2 from loadClientInternal, and 3 when the timeout delivered the
     * built-in client.
     */
    public abstract void onClientLoaded(ISdkClient client, int resultCode);
  }
}
