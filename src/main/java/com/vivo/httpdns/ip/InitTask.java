/*
 * Runs the deferred part of HttpDnsManager initialization on the manager's executor, then marks it
 * ready. The config manager is initialized first because the host store, request factory and
 * collector are all built from its config, and the collector also needs the host store. A network
 * listener and the host cache are set up, the config manager is started, and only then is state
 * set to READY. Callers therefore never see a partly built manager.
 */
package com.vivo.httpdns.ip;

import android.content.Context;

import com.vivo.httpdns.network.NetworkWatcher;
import com.vivo.httpdns.db.HostCache;
import com.vivo.httpdns.http.RequestFactory;
import com.vivo.httpdns.log.FileLogger;
import com.vivo.httpdns.params.ParamBuilder;
import com.vivo.httpdns.util.PackageHelper;

import app.crypto.strings.StringDecoder;
import app.crypto.strings.StringDecoder2;

public class InitTask extends BaseTask {

   public final HttpDnsManager manager;
   public final Context context;

   public InitTask(final HttpDnsManager manager, String name, Object[] objects,
                   final Context context) {
      super(name, objects);
      this.manager = manager;
      this.context = context;
   }

   @Override
   public void execute() {
      HttpDnsManager.getConfigManager(manager).init(HttpDnsManager.getContext(manager), HttpDnsManager.getAppId(manager));
      HttpDnsManager.setHostStore(manager, new ParamBuilder(HttpDnsManager.getContext(manager), HttpDnsManager.getAppId(manager), HttpDnsManager.getConfigManager(manager).getConfig()));
      HttpDnsManager.setRequestFactory(manager, new RequestFactory(HttpDnsManager.getConfigManager(manager).getConfig(), HttpDnsManager.getHostStore(manager)));
      if (HttpDnsManager.getCollector(manager) != null) {
         HttpDnsManager.getCollector(manager).init(HttpDnsManager.getContext(manager), HttpDnsManager.getConfigManager(manager).getConfig(), HttpDnsManager.getHostStore(manager));
      }

      new NetworkWatcher(HttpDnsManager.getContext(manager)).registerListener(new InitNetworkListener(this));
      // The manager itself is passed to the cache, which receives the fully set up host store and
      // factory.
      HttpDnsManager.setDnsCache(manager, new HostCache(HttpDnsManager.getContext(manager), HttpDnsManager.getAppId(manager), manager));
      HttpDnsManager.getConfigManager(manager).start();
      // Set last, after every field requests depend on has been assigned.
      HttpDnsManager.setState(manager, HttpDnsManager.RequestState.READY);
      final String decodeString = StringDecoder.decryptString(new byte[]{}, 186) + PackageHelper.getPackageNameOrDefault(context, HttpDnsManager.getAppId(manager));
      FileLogger.info(StringDecoder2.decode(new byte[]{}, 11), decodeString);
   }
}
