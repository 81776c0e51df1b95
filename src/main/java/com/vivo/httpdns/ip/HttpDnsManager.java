/*
 * Resolves host names to IP addresses over HTTP DNS, either blocking the caller or reporting
 * through callbacks, after a one-time initialization that finishes on a background executor. init
 * stores the options and context, moves state from 0 to 1 and hands an InitTask to the executor;
 * that task builds the host store, request factory, cache and collector setup through the static
 * accessors below and then sets state to 2. Every resolve and prefetch path refuses work until
 * state is 2. After that it refreshes an expired config, rejects invalid, literal-IP or degraded
 * hosts, builds a request from the factory, marks it as fallback when no white-list rule matches,
 * and runs a task made by the factory. Tasks passed to enqueueTask share two deques under the
 * instance lock: at most maxConcurrent run at once and the rest wait until onTaskFinished frees a
 * slot.
 */
package com.vivo.httpdns.ip;

import android.content.Context;
import android.text.TextUtils;

import com.vivo.httpdns.BaseCollector;
import com.vivo.httpdns.Callback;
import com.vivo.httpdns.ConfigOptions;
import com.vivo.httpdns.DegradationFilter;
import com.vivo.httpdns.DnsCallback;
import com.vivo.httpdns.DnsResult;
import com.vivo.httpdns.chain.ResultCallback;
import com.vivo.httpdns.collector.listener.CollectListener;
import com.vivo.httpdns.config.Config;
import com.vivo.httpdns.config.ConfigManager;
import com.vivo.httpdns.db.HostCache;
import com.vivo.httpdns.dispatch.BaseFetchTask;
import com.vivo.httpdns.http.DnsRequest;
import com.vivo.httpdns.http.HttpRequest;
import com.vivo.httpdns.http.RequestFactory;
import com.vivo.httpdns.result.DnsResult2;
import com.vivo.httpdns.log.FileLogger;
import com.vivo.httpdns.params.HostStore;
import com.vivo.httpdns.test.ApiInterface;
import com.vivo.httpdns.util.HttpDnsUtils;
import com.vivo.httpdns.util.NetworkStateHelper;
import com.vivo.httpdns.util.ProcessHelper;

import java.io.IOException;
import java.util.ArrayDeque;
import java.util.Deque;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.ExecutorService;

import app.crypto.strings.StringDecoder;
import app.crypto.strings.StringDecoder2;

public class HttpDnsManager implements DnsManager2 {

   private static final String tag = null;
   /**
    * Created with the manager itself, so it exists from construction and getConfigManager never
    * returns null, but its config is only loaded once InitTask calls init on it.
    */
   private final ConfigManager configManager = new ConfigManager(this);
   private ApiInterface apiInterface;
   private DegradationFilter degradationFilter;
   private HostCache dnsCache;
   private HostStore hostStore;
   private com.vivo.httpdns.ConfigOptions configOptions;
   private String appId;
   private Context context;
   /**
    * Holds one of the RequestState values. It is volatile because InitTask writes READY on an
    * executor thread while callers on other threads read it to decide whether to serve requests.
    */
   private volatile int state;
   /**
    * Upper bound on runningTasks, fixed at 16 by the constructor; enqueueTask and onTaskFinished
    * both compare against it.
    */
   private int maxConcurrent;
   private RequestFactory requestFactory;
   private BaseCollector collector;
   private ProcessHelper networkMonitor;
   /**
    * Tasks that arrived while runningTasks was full, kept in arrival order; both deques are
    * touched only inside the synchronized enqueueTask and onTaskFinished.
    */
   private final Deque<BaseTask> waitingTasks;
   private final Deque<BaseTask> runningTasks;
   private final ExecutorService executor;

   /**
    * These static accessors and setters expose private fields to InitTask. The setters return the
    * value they assigned.
    */
   public static Context getContext(final HttpDnsManager localIpManager) {
      return localIpManager.context;
   }

   public static String getAppId(final HttpDnsManager localIpManager) {
      return localIpManager.appId;
   }

   public static ConfigManager getConfigManager(final HttpDnsManager localIpManager) {
      return localIpManager.configManager;
   }

   public static HostStore getHostStore(final HttpDnsManager localIpManager) {
      return localIpManager.hostStore;
   }

   public static BaseCollector getCollector(final HttpDnsManager localIpManager) {
      return localIpManager.collector;
   }

   public static ConfigOptions getOptions(final HttpDnsManager localIpManager) {
      return localIpManager.configOptions;
   }

   public static HostStore setHostStore(
           final HttpDnsManager localIpManager,
           final HostStore hostStore1) {
      return localIpManager.hostStore = hostStore1;
   }

   public static RequestFactory setRequestFactory(
           final HttpDnsManager localIpManager,
           final RequestFactory requestFactory1) {
      return localIpManager.requestFactory = requestFactory1;
   }

   public static HostCache setDnsCache(
           final HttpDnsManager localIpManager,
           final HostCache dnsCache1) {
      return localIpManager.dnsCache = dnsCache1;
   }

   public static int setState(final HttpDnsManager localIpManager,
                              final int n) {
      return localIpManager.state = n;
   }

   /**
    * Starts in state 0 (IDLE) with empty queues, so nothing can be resolved until init has run and
    * InitTask has completed.
    */
   public HttpDnsManager() {
      this.state = 0;
      this.maxConcurrent = 16;
      this.waitingTasks = new ArrayDeque();
      this.runningTasks = new ArrayDeque();
      this.executor = ThreadUtils2.createExecutor();
   }

   @Override
   public synchronized void onTaskFinished(final BaseTask baseTask) {
      // The finished task is removed first so its slot counts as free in the size checks that
      // follow.
      this.runningTasks.remove(baseTask);
      if (this.runningTasks.size() >= this.maxConcurrent) {
         return;
      }
      if (this.waitingTasks.isEmpty()) {
         return;
      }
      // Moves waiting tasks to the executor until the concurrency limit is reached.
      final Iterator<BaseTask> iterator = this.waitingTasks.iterator();
      while (iterator.hasNext()) {
         final BaseTask baseTask2 = iterator.next();
         // Each task is removed from the waiting queue before it is started, so no task can be
         // executed twice. Example: with a limit of 16, 16 running and 3 waiting, one finishes,
         // leaving 15; the first waiting task is moved over, the count reaches 16 and the loop
         // stops with 2 still waiting.
         iterator.remove();
         this.runningTasks.add(baseTask2);
         this.executor.execute(baseTask2);
         if (this.runningTasks.size() >= this.maxConcurrent) {
            return;
         }
      }
   }

   /**
    * Returns false only when context is null. Even then, the options and collector have already
    * been replaced, because that happens before the context check.
    */
   public boolean init(final Context context, final ConfigOptions configOptions) {
      if (configOptions == null) {
         // With no options supplied, a default set with sensitive flag 0 is built and appId stays
         // null, so InitTask later passes a null app id on.
         this.configOptions = new com.vivo.httpdns.ConfigOptions.Builder().setSensitiveFlag(0).build();
         this.collector = this.configOptions.getCollector();
      } else {
         this.configOptions = configOptions;
         this.appId = this.configOptions.getAppId();
         this.collector = this.configOptions.getCollector();
      }
      if (context == null) {
         FileLogger.error(StringDecoder.decryptString(new byte[]{}, 76), StringDecoder.decryptString(new byte[]{}, 135));
         return false;
      }
      // The application context is kept when one exists, so the manager does not retain a
      // shorter-lived component's context.
      if (context.getApplicationContext() != null) {
         this.context = context.getApplicationContext();
      } else {
         this.context = context;
      }
      // A repeated call while initializing or ready returns true without starting another
      // InitTask; only the options, collector and context set above take effect.
      if (this.state != 0) {
         if (FileLogger.selfLogEnabled) {
            FileLogger.info(StringDecoder2.decode(new byte[]{}, 191), StringDecoder.decryptString(new byte[]{}, 133));
         }
         return true;
      }
      // State 1 is set before the task is queued, so a second init cannot queue another task,
      // while requests keep failing until InitTask sets 2.
      this.state = 1;
      FileLogger.init(this.context, false);
      this.networkMonitor = new ProcessHelper(this.context);
      // The context argument as received, not the application context, is handed to InitTask;
      // InitTask uses it only when it builds the log line that ends its work.
      this.executor.execute(new InitTask(this, StringDecoder.decryptString(new byte[]{}, 148), new Object[0], context));
      return true;
   }

   @Override
   public ConfigManager getConfigManager() {
      return this.configManager;
   }

   @Override
   public BaseCollector getCollector() {
      return this.collector;
   }

   @Override
   public RequestFactory getRequestFactory() {
      return this.requestFactory;
   }

   @Override
   public ProcessHelper getNetworkMonitor() {
      return this.networkMonitor;
   }

   /**
    * Returns true when the host must not be resolved, and reports why through the callback when
    * one is given. It checks in a fixed order: an invalid host fails with code 3, a literal IP
    * address fails with code 3, and a host the degradation filter claims fails with code 4. With a
    * null callback the method only returns the verdict.
    */
   private boolean isHostBlocked(final String host, final Callback callback) {
      if (!HttpDnsUtils.isValidHost(host)) {
         if (FileLogger.selfLogEnabled) {
            FileLogger.error(StringDecoder2.decode(new byte[]{}, 241), StringDecoder2.decode(new byte[]{}, 85) + host);
         }
         if (callback != null) {
            callback.failed(3, StringDecoder.decryptString(new byte[]{}, 144));
         }
         return true;
      }
      if (HttpDnsUtils.isIpAddress(host)) {
         if (FileLogger.selfLogEnabled) {
            FileLogger.error(StringDecoder.decryptString(new byte[]{}, 147), StringDecoder.decryptString(new byte[]{}, 162) + host);
         }
         if (callback != null) {
            callback.failed(3, StringDecoder2.decode(new byte[]{}, 71));
         }
         return true;
      }
      if (this.degradationFilter != null && this.degradationFilter.shouldDegradeHttpDNS(host)) {
         if (FileLogger.selfLogEnabled) {
            FileLogger.error(StringDecoder2.decode(new byte[]{}, 115), StringDecoder.decryptString(new byte[]{}, 38) + host);
         }
         if (callback != null) {
            callback.failed(4, StringDecoder2.decode(new byte[]{}, 156));
         }
         return true;
      }
      return false;
   }

   /**
    * The collector is stored even if it cannot be initialized yet. init on it runs only once a
    * context exists, and hostStore stays null until InitTask has set it.
    */
   public void setCollector(final BaseCollector baseCollector) {
      this.collector = baseCollector;
      if (this.context == null) {
         if (FileLogger.selfLogEnabled) {
            FileLogger.error(StringDecoder2.decode(new byte[]{}, 134), StringDecoder2.decode(new byte[]{}, 99));
         }
         return;
      }
      if (baseCollector == null) {
         if (FileLogger.selfLogEnabled) {
            FileLogger.error(StringDecoder.decryptString(new byte[]{}, 88), StringDecoder.decryptString(new byte[]{}, 212));
         }
         return;
      }
      baseCollector.init(this.context, this.configManager.getConfig(), this.hostStore);
   }

   /**
    * Flags 14 (binary 1110) include bit 0x2, so hosts outside the white list still resolve as
    * fallback, and 14 is not the http-only value 4. Any failure yields an empty array, never null.
    */
   public String[] resolveIps(final String host) {
      final DnsResult2 requestIps = this.requestIps(host, 14, false, null);
      if (requestIps != null && requestIps.getRecord() != null && !requestIps.getRecord().isEmpty()) {
         return requestIps.getRecord().getIps();
      }
      return new String[0];
   }

   /**
    * Same as resolveIps with caller-chosen flags. For example, flags 4 for a host outside the
    * white list gives an empty array, because bit 0x2 is clear.
    */
   public String[] resolveIpsWithMode(final String host, final int flags) {
      final DnsResult2 requestIps = this.requestIps(host, flags, false, null);
      if (requestIps != null && requestIps.getRecord() != null && !requestIps.getRecord().isEmpty()) {
         return requestIps.getRecord().getIps();
      }
      return new String[0];
   }

   /**
    * Maps the raw result three ways: null becomes DnsResult.empty, an empty record keeps the
    * result's own code and message, and a non-empty record is reported with code 0.
    */
   public DnsResult resolveDns(final String host) {
      final DnsResult2 requestIps = this.requestIps(host, 14, false, null);
      if (requestIps != null) {
         DnsResult dnsResult;
         if (requestIps.getRecord() != null && !requestIps.getRecord().isEmpty()) {
            dnsResult = new DnsResult(requestIps.getRecord());
            dnsResult.setCode(0)
                     .setMsg(StringDecoder2.decode(new byte[]{}, 199));
         } else {
            dnsResult = new DnsResult(host, new String[0]);
            dnsResult.setCode(requestIps.getCode()).setMsg(requestIps.getMsg());
         }
         return dnsResult;
      }
      return DnsResult.empty(host);
   }

   /**
    * Like resolveDns, but the request is marked to use the given sources.
    */
   public DnsResult resolveDnsWithSources(final String host, final String[] sources) {
      final DnsResult2 requestIps = this.requestIps(host, 14, true, sources);
      if (requestIps != null) {
         DnsResult dnsResult;
         if (requestIps.getRecord() != null && !requestIps.getRecord().isEmpty()) {
            dnsResult = new DnsResult(requestIps.getRecord());
            dnsResult.setCode(0)
                     .setMsg(StringDecoder.decryptString(new byte[]{}, 155));
         } else {
            dnsResult = new DnsResult(host, new String[0]);
            dnsResult.setCode(requestIps.getCode()).setMsg(requestIps.getMsg());
         }
         return dnsResult;
      }
      return DnsResult.empty(host);
   }

   /**
    * Blocking resolution shared by the sync methods. It returns null when the manager is not
    * ready, the host is blocked, the host is outside the white list while bit 0x2 of flags is
    * clear, flags is exactly 4 but the config disallows http-only, or the task throws IOException.
    */
   private DnsResult2 requestIps(final String host, final int flags, final boolean sourcesEnabled,
                                 final String[] sources) {
      if (this.state != 2) {
         if (FileLogger.selfLogEnabled) {
            FileLogger.error(StringDecoder2.decode(new byte[]{}, 190), StringDecoder2.decode(new byte[]{}, 30) + host + StringDecoder2.decode(new byte[]{}, 45));
         }
         return null;
      }
      final Config config = this.configManager.getConfig();
      if (this.apiInterface != null) {
         // The test interface is only non-null when setApiInterface ran with self logging on.
         this.apiInterface.doRequestIpsByHostSync(config);
      }
      if (this.configManager.isExpired()) {
         this.configManager.refresh();
      }
      // A null callback is passed because failures here surface as a null return instead.
      if (this.isHostBlocked(host, null)) {
         if (FileLogger.selfLogEnabled) {
            FileLogger.error(StringDecoder.decryptString(new byte[]{}, 6), StringDecoder2.decode(new byte[]{}, 248) + host + StringDecoder.decryptString(new byte[]{}, 189));
         }
         return null;
      }
      // The cast assumes the factory returns an HttpRequest; prefetch uses the request without
      // this cast.
      final HttpRequest httpRequest = (HttpRequest) this.requestFactory.createRequest(host);
      if (sourcesEnabled) {
         httpRequest.setSourcesEnabled(true);
         httpRequest.setSources(sources);
      }
      if (!this.isInWhiteList(host, config)) {
         if (FileLogger.selfLogEnabled) {
            FileLogger.error(StringDecoder.decryptString(new byte[]{}, 46), StringDecoder2.decode(new byte[]{}, 70) + host + StringDecoder2.decode(new byte[]{}, 125));
         }
         // Fallback is set before the flag check, so the request is only sent on as fallback when
         // bit 0x2 allows it.
         httpRequest.setFallback(true);
         if ((flags & 0x2) == 0x0) {
            if (FileLogger.selfLogEnabled) {
               FileLogger.error(StringDecoder.decryptString(new byte[]{}, 97), StringDecoder.decryptString(new byte[]{}, 118));
            }
            return null;
         }
      }
      // The comparison is exact equality, so 6 (4 with bit 0x2) does not take the http-only path.
      // A plain 4 also has bit 0x2 clear, so it reaches this branch only for white-listed hosts.
      if (flags == 4) {
         if (!config.isAllowHttpOnly()) {
            if (FileLogger.selfLogEnabled) {
               FileLogger.error(StringDecoder.decryptString(new byte[]{}, 35), StringDecoder.decryptString(new byte[]{}, 80));
            }
            return null;
         }
         httpRequest.setHttpOnly(true);
         if (config.getProvider() == 1) {
            httpRequest.addHeader(StringDecoder2.decode(new byte[]{}, 143), StringDecoder2.decode(new byte[]{}, 44));
         }
      }
      // Bit 0x1 is dropped before sending: 15 becomes 14 and 5 becomes 4.
      httpRequest.setFlags(flags & 0xE);
      try {
         // The task's result is returned as is, including null or an empty record. The branches
         // below only pick the log line.
         final DnsResult2 dnsResult = (DnsResult2) this.requestFactory.createTask(this, httpRequest, new CollectListener(this.collector)).execute();
         if (FileLogger.selfLogEnabled) {
            if (dnsResult == null || dnsResult.getRecord() == null) {
               FileLogger.error(StringDecoder2.decode(new byte[]{}, 195), StringDecoder2.decode(new byte[]{}, 194) + host + StringDecoder2.decode(new byte[]{}, 205));
            } else if (dnsResult.getRecord().isEmpty()) {
               FileLogger.error(StringDecoder2.decode(new byte[]{}, 132), StringDecoder.decryptString(new byte[]{}, 101) + host + StringDecoder2.decode(new byte[]{}, 55));
            } else {
               FileLogger.info(StringDecoder.decryptString(new byte[]{}, 109), StringDecoder.decryptString(new byte[]{}, 153) + host + StringDecoder.decryptString(new byte[]{}, 254));
            }
         }
         return dnsResult;
      } catch (IOException ex) {
         if (FileLogger.selfLogEnabled) {
            FileLogger.error(StringDecoder2.decode(new byte[]{}, 7), StringDecoder.decryptString(new byte[]{}, 79) + host + StringDecoder2.decode(new byte[]{}, 226) + ex.toString());
         }
         return null;
      }
   }

   /**
    * Reports failure code 6 when the task yields null and 5 when the record is missing or empty;
    * otherwise passes the IP array to succeed.
    */
   public void resolveIpsAsync(final String host, final Callback callback) {
      this.dispatchAsync(host, 14, false, null, callback, new ResponseListener<DnsResult2>() {
         @Override
         public void onResult(final DnsResult2 dnsResult2) {
            if (dnsResult2 == null) {
               callback.failed(6, StringDecoder.decryptString(new byte[]{}, 151) + host);
               return;
            }
            if (dnsResult2.getRecord() != null && !dnsResult2.getRecord().isEmpty()) {
               final String[] ips = dnsResult2.getRecord().getIps();
               callback.succeed(ips);
               return;
            }
            callback.failed(5, StringDecoder2.decode(new byte[]{}, 128) + host);
         }
      });
   }

   /**
    * Identical mapping to resolveIpsAsync, with caller-chosen flags passed through to
    * dispatchAsync.
    */
   public void resolveIpsAsyncWithMode(final String host, final int flags, final Callback callback) {
      this.dispatchAsync(host, flags, false, null, callback, new ResponseListener<DnsResult2>() {
         @Override
         public void onResult(final DnsResult2 dnsResult2) {
            if (dnsResult2 == null) {
               callback.failed(6, StringDecoder.decryptString(new byte[]{}, 172) + host);
               return;
            }
            if (dnsResult2.getRecord() != null && !dnsResult2.getRecord().isEmpty()) {
               final String[] ips = dnsResult2.getRecord().getIps();
               callback.succeed(ips);
               return;
            }
            callback.failed(5, StringDecoder2.decode(new byte[]{}, 172) + host);
         }
      });
   }

   /**
    * On an empty record, the result's own code and message are forwarded instead of a fixed code,
    * unlike the IP-array variants.
    */
   public void resolveDnsAsync(final String host, final DnsCallback<DnsResult> dnsCallback) {
      this.dispatchAsync(host, 14, false, null, dnsCallback, new ResponseListener<DnsResult2>() {
         @Override
         public void onResult(final DnsResult2 dnsResult2) {
            if (dnsResult2 == null) {
               dnsCallback.failed(6, StringDecoder.decryptString(new byte[]{}, 237) + host);
               return;
            }
            if (dnsResult2.getRecord() != null && !dnsResult2.getRecord().isEmpty()) {
               final DnsResult dnsResult = new DnsResult(dnsResult2.getRecord());
               dnsResult.setCode(0).setMsg(StringDecoder2.decode(new byte[]{}, 34));
               dnsCallback.succeed(dnsResult);
               return;
            }
            dnsCallback.failed(dnsResult2.getCode(), dnsResult2.getMsg());
         }
      });
   }

   /**
    * Same mapping as resolveDnsAsync, with the request marked to use the given sources.
    */
   public void resolveDnsAsyncWithSources(final String host, final String[] sources,
                                          final DnsCallback<DnsResult> dnsCallback) {
      this.dispatchAsync(host, 14, true, sources, dnsCallback, new ResponseListener<DnsResult2>() {
         @Override
         public void onResult(final DnsResult2 dnsResult2) {
            if (dnsResult2 == null) {
               dnsCallback.failed(6, StringDecoder2.decode(new byte[]{}, 162) + host);
               return;
            }
            if (dnsResult2.getRecord() != null && !dnsResult2.getRecord().isEmpty()) {
               final DnsResult dnsResult = new DnsResult(dnsResult2.getRecord());
               dnsResult.setCode(0).setMsg(StringDecoder.decryptString(new byte[]{}, 133));
               dnsCallback.succeed(dnsResult);
               return;
            }
            dnsCallback.failed(dnsResult2.getCode(), dnsResult2.getMsg());
         }
      });
   }

   /**
    * Async counterpart of requestIps, with each early exit turned into a callback failure. A null
    * callback ends the call with no report at all. A call before ready fails with code 0, and a
    * blocked host is reported by isHostBlocked with code 3 or 4. A non-white-listed host without
    * bit 0x2, or http-only while disallowed, fails with code 7.
    */
   private void dispatchAsync(final String host, int flags, final boolean sourcesEnabled, final String[] sources,
                              final Callback callback,
                              final ResponseListener<DnsResult2> responseListener) {
      if (callback == null) {
         if (FileLogger.selfLogEnabled) {
            FileLogger.error(StringDecoder.decryptString(new byte[]{}, 133), StringDecoder2.decode(new byte[]{}, 5) + host + StringDecoder2.decode(new byte[]{}, 207));
         }
         return;
      }
      if (this.state != 2) {
         if (FileLogger.selfLogEnabled) {
            FileLogger.error(StringDecoder2.decode(new byte[]{}, 166), StringDecoder2.decode(new byte[]{}, 68) + host + StringDecoder2.decode(new byte[]{}, 197));
         }
         callback.failed(0, StringDecoder.decryptString(new byte[]{}, 2) + host);
         return;
      }
      final Config config = this.configManager.getConfig();
      if (this.apiInterface != null) {
         this.apiInterface.doRequestIpsByHostAsync(config);
      }
      if (this.configManager.isExpired()) {
         this.configManager.refresh();
      } else if (FileLogger.selfLogEnabled) {
         FileLogger.info(StringDecoder2.decode(new byte[]{}, 147), StringDecoder2.decode(new byte[]{}, 41));
      }
      // The callback is passed here so isHostBlocked reports the failure itself; this branch only
      // logs and returns.
      if (this.isHostBlocked(host, callback)) {
         if (FileLogger.selfLogEnabled) {
            FileLogger.error(StringDecoder.decryptString(new byte[]{}, 25), StringDecoder.decryptString(new byte[]{}, 17) + host + StringDecoder2.decode(new byte[]{}, 246));
         }
         return;
      }
      final HttpRequest httpRequest = (HttpRequest) this.requestFactory.createRequest(host);
      if (sourcesEnabled) {
         httpRequest.setSourcesEnabled(true);
         httpRequest.setSources(sources);
      }
      if (!this.isInWhiteList(host, config)) {
         if (FileLogger.selfLogEnabled) {
            FileLogger.error(StringDecoder.decryptString(new byte[]{}, 14), StringDecoder.decryptString(new byte[]{}, 59) + host + StringDecoder.decryptString(new byte[]{}, 126));
         }
         httpRequest.setFallback(true);
         if ((flags & 0x2) == 0x0) {
            if (FileLogger.selfLogEnabled) {
               FileLogger.error(StringDecoder.decryptString(new byte[]{}, 82), StringDecoder.decryptString(new byte[]{}, 161));
            }
            callback.failed(7, StringDecoder.decryptString(new byte[]{}, 47));
            return;
         }
      }
      if (flags == 4) {
         if (!config.isAllowHttpOnly()) {
            if (FileLogger.selfLogEnabled) {
               FileLogger.error(StringDecoder2.decode(new byte[]{}, 6), StringDecoder.decryptString(new byte[]{}, 225));
            }
            callback.failed(7, StringDecoder2.decode(new byte[]{}, 230));
            return;
         }
         httpRequest.setHttpOnly(true);
         if (config.getProvider() == 1) {
            httpRequest.addHeader(StringDecoder2.decode(new byte[]{}, 28), StringDecoder2.decode(new byte[]{}, 195));
         }
      }
      httpRequest.setFlags(flags & 0xE);
      // A successful task delivers even a null or empty result to responseListener, which maps it
      // to a success or failure code.
      this.requestFactory.createTask(this, httpRequest, new CollectListener(this.collector)).submit(new ResultCallback<DnsResult2>() {
         @Override
         public void succeed(final DnsResult2 dnsResult2) {
            if (FileLogger.selfLogEnabled) {
               if (dnsResult2 == null) {
                  FileLogger.error(StringDecoder2.decode(new byte[]{}, 217), StringDecoder2.decode(new byte[]{}, 111) + host + StringDecoder2.decode(new byte[]{}, 35));
               } else if (dnsResult2.getRecord() == null || dnsResult2.getRecord().isEmpty()) {
                  FileLogger.error(StringDecoder.decryptString(new byte[]{}, 97), StringDecoder.decryptString(new byte[]{}, 100) + host + StringDecoder2.decode(new byte[]{}, 165));
               } else {
                  FileLogger.info(StringDecoder2.decode(new byte[]{}, 199), StringDecoder2.decode(new byte[]{}, 122) + host + StringDecoder2.decode(new byte[]{}, 102));
               }
            }
            if (responseListener != null) {
               responseListener.onResult(dnsResult2);
            }
         }

         @Override
         public void failed(final int code, final String msg) {
            if (FileLogger.selfLogEnabled) {
               FileLogger.error(StringDecoder.decryptString(new byte[]{}, 100), StringDecoder2.decode(new byte[]{}, 238) + host + StringDecoder2.decode(new byte[]{}, 61) + code + StringDecoder2.decode(new byte[]{}, 9) + msg);
            }
            // Every task failure reaches the caller as code 6; the task's own code and message
            // appear only in the log.
            callback.failed(6, StringDecoder2.decode(new byte[]{}, 230) + host);
         }
      });
   }

   public void setDegradationFilter(final DegradationFilter degradationFilter) {
      this.degradationFilter = degradationFilter;
   }

   /**
    * The network detail refresh uses the stored context, so it runs with null if init has not yet
    * set one.
    */
   public void updateOptions(final ConfigOptions configOptions) {
      this.configOptions = configOptions;
      NetworkStateHelper.updateNetworkDetail(this.context, configOptions.isSensitive());
   }

   @Override
   public synchronized void enqueueTask(final BaseTask baseTask) {
      if (this.runningTasks.size() < this.maxConcurrent) {
         this.runningTasks.add(baseTask);
         this.executor.execute(baseTask);
      } else {
         this.waitingTasks.add(baseTask);
      }
   }

   @Override
   public HostCache getDnsCache() {
      return this.dnsCache;
   }

   @Override
   public void prefetch(final String host) {
      if (this.state != 2) {
         if (FileLogger.selfLogEnabled) {
            FileLogger.error(StringDecoder2.decode(new byte[]{}, 169), StringDecoder.decryptString(new byte[]{}, 52) + host + StringDecoder.decryptString(new byte[]{}, 64));
         }
         return;
      }
      // This empty check comes before isHostBlocked, so an empty host is logged separately here.
      if (TextUtils.isEmpty(host)) {
         if (FileLogger.selfLogEnabled) {
            FileLogger.error(StringDecoder2.decode(new byte[]{}, 20), StringDecoder.decryptString(new byte[]{}, 84));
         }
         return;
      }
      if (this.isHostBlocked(host, null)) {
         if (FileLogger.selfLogEnabled) {
            FileLogger.error(StringDecoder.decryptString(new byte[]{}, 90), StringDecoder.decryptString(new byte[]{}, 122) + host);
         }
         return;
      }
      final DnsRequest request = this.requestFactory.createRequest(host);
      if (!this.isInWhiteList(host, this.configManager.getConfig())) {
         if (FileLogger.selfLogEnabled) {
            FileLogger.error(StringDecoder.decryptString(new byte[]{}, 29), StringDecoder.decryptString(new byte[]{}, 128) + host + StringDecoder.decryptString(new byte[]{}, 61));
         }
         request.setFallback(true);
      }
      try {
         final DnsResult2 dnsResult = (DnsResult2) this.requestFactory.createTask(this, request, new CollectListener(this.collector)).execute();
         if (dnsResult != null && dnsResult.getRecord() != null) {
            if (dnsResult.getRecord().isEmpty()) {
               if (FileLogger.selfLogEnabled) {
                  FileLogger.error(StringDecoder2.decode(new byte[]{}, 51), StringDecoder.decryptString(new byte[]{}, 157) + host);
               }
            } else if (FileLogger.selfLogEnabled) {
               FileLogger.info(StringDecoder.decryptString(new byte[]{}, 199), StringDecoder2.decode(new byte[]{}, 242) + host);
            }
         } else if (FileLogger.selfLogEnabled) {
            FileLogger.error(StringDecoder2.decode(new byte[]{}, 242), StringDecoder2.decode(new byte[]{}, 92) + host);
         }
      } catch (IOException ex) {
         // This failure is logged even when self logging is off, unlike every other log line here.
         FileLogger.error(StringDecoder.decryptString(new byte[]{}, 59), StringDecoder.decryptString(new byte[]{}, 114) + host + StringDecoder2.decode(new byte[]{}, 126) + ex.toString());
      }
   }

   public void setApiInterface(final ApiInterface apiInterface) {
      // The test interface is only taken while self logging is enabled.
      if (FileLogger.selfLogEnabled) {
         this.apiInterface = apiInterface;
      }
   }

   /**
    * Returns true when the host equals a trimmed rule or the whole host matches the rule as a
    * regular expression. An empty list, or rules that are all empty, give false. The list is used
    * directly, so the config must supply a non-null list.
    */
   private boolean isInWhiteList(final String host, final Config config) {
      final List<String> whiteList = config.getWhiteList();
      if (whiteList.isEmpty()) {
         return false;
      }

      for (String rule : whiteList) {
         if (TextUtils.isEmpty(rule)) {
            continue;
         }

         // Rules with this prefix get another string put in front before matching; the prefixed
         // rule is what both comparisons below use.
         if (rule.startsWith(StringDecoder2.decode(new byte[]{}, 181))) {
            rule = StringDecoder.decryptString(new byte[]{}, 250) + rule;
         }

         // Exact equality is tested first, so a rule that equals the host matches even if it is
         // not a valid pattern. Otherwise String.matches must cover the whole host, and an invalid
         // pattern throws. Only the equality side is trimmed.
         if (rule.trim().equals(host) || host.matches(rule)) {
            return true;
         }
      }

      return false;
   }

   /**
    * Events from fetch tasks are accepted and ignored.
    */
   @Override
   public void onEvent(final BaseFetchTask baseFetchTask) {
   }

   /**
    * Values stored in state: 0 before init, 1 while InitTask is pending, 2 once requests are
    * served.
    */
   public interface RequestState {

      int IDLE = 0;
      int INITIALIZING = 1;
      int READY = 2;
   }
}
