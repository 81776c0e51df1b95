/*
 * Singleton that runs SDK start-up and stands in for the real client until it arrives. init loads
 * configuration, starts monitoring and activity recording, copies the config into configParams and
 * builds a proxy client. It may install a process-wide hostname verifier, then asks a ClientLoader
 * for the real client, which ClientReadyCallback stores in sdkClient and pendingClient. Calls made
 * on the proxy are recorded in the InvokeQueue, and initSdkClient later hands pendingClient and
 * configParams to that queue.
 */
package com.vivo.unionsdk.init;

import android.content.Context;
import android.text.TextUtils;
import android.util.SparseArray;

import com.vivo.unionsdk.account.SdkInitializer;
import com.vivo.unionsdk.account.lifecycle.monitor.ActivityRecorder;
import com.vivo.unionsdk.config.ConfigManager;
import com.vivo.unionsdk.dynamic.invoke.InvokeQueue;
import com.vivo.unionsdk.dynamic.invoke.ReflectCall;
import com.vivo.unionsdk.dynamic.stability.StabilityMonitor;
import com.vivo.unionsdk.dynamic.stability.record.StabilityRecord;
import com.vivo.unionsdk.open.MiitIds;
import com.vivo.unionsdk.open.SdkInitCallback;
import com.vivo.unionsdk.open.VivoConfigInfo;
import com.vivo.unionsdk.open.shared.ActivityInfo;
import com.vivo.unionsdk.open.shared.ISdkClient;
import com.vivo.unionsdk.pkg.ClientVerifier;
import com.vivo.unionsdk.report.ReportUtils;
import com.vivo.unionsdk.tls.LenientHostnameVerifier;
import com.vivo.unionsdk.utils.DoubleCallInterceptor;
import com.vivo.unionsdk.utils.Helpers;
import com.vivo.unionsdk.utils.LOG;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLSession;

import app.crypto.strings.StringDecoder;
import app.crypto.strings.StringDecoder2;

public class UnionSdkManager {
    private Context appContext;
    private SdkInitCallback initCallback;
    private ISdkClient proxyClient;
    /**
     * Null until ClientReadyCallback sets it; getClientClassLoader and the proxy's warning depend
     * on it.
     */
    private ISdkClient sdkClient;
    /**
     * Stays 1 until init copies the app type from the config; the proxy reuses it when it
     * reconfigures SdkInitializer.
     */
    private int appType = 1;

    /**
     * The delegate that the verifier built in applyHostnameVerifier uses for hosts outside the
     * configured list.
     */
    private final HostnameVerifier hostnameVerifier = new LenientHostnameVerifier(false);
    /**
     * Filled by init, initSdkClient and addConfigParam; a repeated key keeps the last value
     * written.
     */
    private final Map<String, String> configParams = new HashMap<>();

    /**
     * Method names filled once in the static block; the proxy drops blocked calls only when
     * DoubleCallInterceptor also agrees.
     */
    private static final Set<String> blockedMethods = new HashSet<>();
    /**
     * Holds every name in blockedMethods plus three more; these names trigger the device-id lookup
     * in the proxy.
     */
    private static final Set<String> blockedMethodsExtended = new HashSet<>();

    /**
     * Built on the first call and reused afterwards; init calls it so the proxy exists before
     * loading starts.
     */
    public ISdkClient getProxyClient() {
        if (proxyClient == null) {
            proxyClient = createProxyClient();
        }
        return proxyClient;
    }

    /**
     * Returns this class's own loader until a client is loaded, and the loaded client's loader
     * after that.
     */
    public ClassLoader getClientClassLoader() {
        if (this.sdkClient == null) {
            return UnionSdkManager.class.getClassLoader();
        }
        return sdkClient.getClass().getClassLoader();
    }

    private UnionSdkManager() {
    }

    /**
     * The instance is created when this holder class is first used, not when UnionSdkManager is
     * loaded.
     */
    public static class SingletonHolder {
        private static final UnionSdkManager instance = new UnionSdkManager();

        public static UnionSdkManager getInstance() {
            return instance;
        }
    }

    public static UnionSdkManager getInstance() {
        return SingletonHolder.getInstance();
    }

    /**
     * Receives every proxy call that is not dropped, and later runs the client init in
     * initSdkClient.
     */
    private final InvokeQueue clientLauncher = new InvokeQueue();
    /**
     * Set to null by collectActivityInfos, after which init no longer registers it and collection
     * returns an empty result.
     */
    private ActivityRecorder activityCollector = new ActivityRecorder();
    /**
     * Set from the loader's client in ClientReadyCallback; initSdkClient passes it on even while
     * it is still null.
     */
    private ISdkClient pendingClient;

    public void init(Context context, String gameId, VivoConfigInfo vivoConfigInfo) {
        ClientVerifier.verifyInterfaces();
        ConfigManager.getInstance().init(context);

        // The record and start time are shared with ClientReadyCallback and, through it, with
        // InitFinishedListener.
        final StabilityRecord stabilityRecord = new StabilityRecord();
        final long startTime = System.currentTimeMillis();

        // The application context is kept because the proxy needs it for MiitIds long after this
        // call returns.
        this.appContext = context.getApplicationContext();
        StabilityMonitor.getInstance().start(context);
        if (activityCollector != null) {
            activityCollector.register(context);
        }
        vivoConfigInfo.appendToMap(configParams);

        this.appType = vivoConfigInfo.getAppType();
        SdkInitializer.getInstance().configure(vivoConfigInfo.isPassPrivacy(), vivoConfigInfo.getAppType());
        // Built before loading, so calls made while the client is still loading are queued rather
        // than lost.
        getProxyClient();
        applyHostnameVerifier(context);

        final ClientLoader clientLoader = new ClientLoader();

        clientLoader.loadClient(context, new ClientReadyCallback(this, clientLoader, stabilityRecord, startTime, context, gameId, vivoConfigInfo), vivoConfigInfo.getAppType());

        // Read after loadClient returns, so it covers only the synchronous part of this method.
        stabilityRecord.initCallDuration = System.currentTimeMillis() - startTime;
    }

    public void setInitCallback(SdkInitCallback sdkInitCallback) {
        this.initCallback = sdkInitCallback;
    }

    // Every call on the proxy is recorded in the invoke queue and answered with null.
    private ISdkClient createProxyClient() {
        InvocationHandler invocationHandler = new InvocationHandler() {
            @Override
            public Object invoke(Object proxy, Method method, Object[] args) {
                String str;
                // A dropped call is logged and returns null without being queued, so it never
                // reaches the real client.
                if (UnionSdkManager.getBlockedMethods().contains(method.getName()) && DoubleCallInterceptor.intercept(method.toGenericString())) {
                    str = StringDecoder2.decode(new byte[]{}, 107) + method.toGenericString();
                    LOG.e(StringDecoder2.decode(new byte[]{}, 88), str);
                    return null;
                }
                str = StringDecoder.decryptString(new byte[]{}, 97) + method.toGenericString() + StringDecoder2.decode(new byte[]{}, 252) + Helpers.isDynamicEnv();
                LOG.d(StringDecoder.decryptString(new byte[]{}, 70), str);

                String str2 = method.getName();
                // One particular method name reconfigures SdkInitializer with the privacy flag
                // forced to true and the stored app type.
                if (TextUtils.equals(StringDecoder.decryptString(new byte[]{}, 152), str2)) {
                    SdkInitializer.getInstance().configure(true, UnionSdkManager.getAppType(UnionSdkManager.this));
                }

                // Blocked names that were not dropped also match here, because the extended set
                // contains them.
                if (UnionSdkManager.getBlockedMethodsExtended().contains(method.getName())) {
                    MiitIds.getDeviceAvalidIds(UnionSdkManager.getAppContext(UnionSdkManager.this));
                }

                InvokeQueue ivQueue = UnionSdkManager.getClientLauncher(UnionSdkManager.this);
                ReflectCall reflectCall = new ReflectCall(method, args);
                // Every call that gets this far is queued, whether or not sdkClient has been set.
                ivQueue.enqueue(reflectCall);

                // A missing client only causes a warning; the call stays queued either way.
                if (UnionSdkManager.getSdkClient(UnionSdkManager.this) == null) {
                    str = StringDecoder2.decode(new byte[]{}, 67) + method.toGenericString();
                    LOG.w(StringDecoder2.decode(new byte[]{}, 175), str);
                }

                // Callers always get null from the proxy, whatever the method returns.
                return null;
            }
        };

        return (ISdkClient) Proxy.newProxyInstance(UnionSdkManager.class.getClassLoader(), new Class[]{ISdkClient.class}, invocationHandler);
    }

    // Hosts named in the configured list are rejected; all others go to the default verifier.
    private void applyHostnameVerifier(Context context) {
        // Any exception during setup is logged, and the current default verifier is left
        // unchanged.
        try {
            // When this config entry equals the given value, setup stops and no verifier is
            // installed.
            if (TextUtils.equals(ConfigManager.getInstance().getString(StringDecoder.decryptString(new byte[]{}, 175), StringDecoder.decryptString(new byte[]{}, 148)), StringDecoder.decryptString(new byte[]{}, 164))
            ) {
                return;
            }

            // A substring test, so the package name only has to appear somewhere in the configured
            // string.
            if (!ConfigManager.getInstance().getString(StringDecoder.decryptString(new byte[]{}, 29), "").contains(context.getPackageName())) {
                return;
            }

            // Read once here, so later config changes do not reach the installed verifier; an
            // empty value sends every host to the delegate.
            final String whitelist = ConfigManager.getInstance().getString(StringDecoder2.decode(new byte[]{}, 56), "");
            HostnameVerifier hostnameVerifier = new HostnameVerifier() {
                @Override
                public boolean verify(String str, SSLSession sSLSession) {
                    // contains is a substring match: the host a.com matches a list of
                    // b.a.com,c.com and is rejected.
                    if (!TextUtils.isEmpty(whitelist) && whitelist.contains(str)) {
                        LOG.e(StringDecoder.decryptString(new byte[]{}, 225), StringDecoder.decryptString(new byte[]{}, 246));
                        return false;
                    } else {
                        try {
                            return UnionSdkManager.getHostnameVerifier(UnionSdkManager.this).verify(str, sSLSession);
                        } catch (Exception unused) {
                            // If the delegate throws, the host passes only when it is non-empty
                            // and equals the session's peer host.
                            return !TextUtils.isEmpty(str) && sSLSession != null && str.equals(sSLSession.getPeerHost());
                        }
                    }
                }
            };
            // The default applies process-wide, to HttpsURLConnection instances created after this
            // call.
            HttpsURLConnection.setDefaultHostnameVerifier(hostnameVerifier);
        } catch (Exception e) {
            LOG.e(StringDecoder2.decode(new byte[]{}, 165), StringDecoder2.decode(new byte[]{}, 61), e);
        }
    }

    public static Set getBlockedMethods() {
        return blockedMethods;
    }

    public static Context getAppContext(UnionSdkManager unionSdkManager) {
        return unionSdkManager.appContext;
    }

    public static int getAppType(UnionSdkManager unionSdkManager) {
        return unionSdkManager.appType;
    }

    public static InvokeQueue getClientLauncher(UnionSdkManager unionSdkManager) {
        return unionSdkManager.clientLauncher;
    }

    public static HostnameVerifier getHostnameVerifier(UnionSdkManager unionSdkManager) {
        return unionSdkManager.hostnameVerifier;
    }

    public static SdkInitCallback getInitCallback(UnionSdkManager unionSdkManager) {
        return unionSdkManager.initCallback;
    }

    public static Map getConfigParams(UnionSdkManager unionSdkManager) {
        return unionSdkManager.configParams;
    }

    public static ISdkClient getSdkClient(UnionSdkManager unionSdkManager) {
        return unionSdkManager.sdkClient;
    }

    public static ISdkClient setSdkClient(UnionSdkManager unionSdkManager, ISdkClient iSdkClient) {
        unionSdkManager.sdkClient = iSdkClient;
        return unionSdkManager.sdkClient;
    }

    public static ISdkClient setPendingClient(UnionSdkManager unionSdkManager, ISdkClient iSdkClient) {
        unionSdkManager.pendingClient = iSdkClient;
        return unionSdkManager.pendingClient;
    }

    static {
        blockedMethods.add(StringDecoder2.decode(new byte[]{}, 185));
        blockedMethods.add(StringDecoder.decryptString(new byte[]{}, 150));
        blockedMethods.add(StringDecoder2.decode(new byte[]{}, 170));

        // The extended set is copied from blockedMethods, so it must be filled after the three
        // entries above.
        blockedMethodsExtended.addAll(blockedMethods);
        blockedMethodsExtended.add(StringDecoder.decryptString(new byte[]{}, 215));
        blockedMethodsExtended.add(StringDecoder.decryptString(new byte[]{}, 207));
        blockedMethodsExtended.add(StringDecoder2.decode(new byte[]{}, 219));
    }

    public static Set getBlockedMethodsExtended() {
        return blockedMethodsExtended;
    }

    public void addConfigParam(String key, String value) {
        this.configParams.put(key, value);
    }

    /**
     * Appends the config to configParams again, then starts the queued client with the pending
     * client. The first callback only logs, and the app's callback from the config is passed
     * separately; the callback stored by setInitCallback is not used here.
     */
    public void initSdkClient(final Context context, final String gameId, final VivoConfigInfo vivoConfigInfo) {
        vivoConfigInfo.appendToMap(configParams);
        clientLauncher.init(pendingClient, context, gameId, configParams, new SdkInitCallback() {
            @Override
            public void onInitFinished() {
                LOG.i(StringDecoder2.decode(new byte[]{}, 122), StringDecoder2.decode(new byte[]{}, 142));
            }
        }, vivoConfigInfo.getInitCallback());
    }

    public void reportEvent(Context context, String str, String str2) {
        HashMap<String, String> hashMap = new HashMap<>();
        hashMap.put(StringDecoder.decryptString(new byte[]{}, 217), StringDecoder.decryptString(new byte[]{}, 39));
        hashMap.put(StringDecoder2.decode(new byte[]{}, 216), str);
        hashMap.put(StringDecoder2.decode(new byte[]{}, 178), str2);
        // The fourth entry takes one of two fixed values, chosen by whether str equals a fixed
        // value.
        hashMap.put(StringDecoder.decryptString(new byte[]{}, 244), TextUtils.equals(StringDecoder2.decode(new byte[]{}, 54), str) ? StringDecoder.decryptString(new byte[]{}, 43) : StringDecoder.decryptString(new byte[]{}, 139));
        ReportUtils.reportWithDefaults(hashMap, context);
    }

    /**
     * Works only once: the first call unregisters and returns the recorded activities, and every
     * later call returns a new empty SparseArray.
     */
    public SparseArray<ActivityInfo> collectActivityInfos(Context context) {
        if (activityCollector == null) {
            return new SparseArray<>();
        }
        activityCollector.unregister(context);
        SparseArray<ActivityInfo> activities = activityCollector.getActivities();
        activityCollector = null;
        return activities;
    }
}
