/*
 * Caches device, SIM, network and identifier values in one shared DeviceInfo, filling each value
 * lazily. Most getters read the cached value and, while it is empty, call the matching fetch
 * method on the caller's thread. The user agent is fetched only on a private HandlerThread, via
 * message 7 or 1. Each fetch pairs an atomic counter with its own lock to cap attempts. The single
 * instance takes its context from AdManager2, and setContext can replace it.
 */
package com.vivo.mobilead.util;

import android.content.Context;
import android.os.Build;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.webkit.WebSettings;

import com.vivo.ic.SystemUtils;
import com.vivo.mobilead.identifier.OaidHelper;
import com.vivo.mobilead.manager.AdManager2;
import com.vivo.mobilead.model.DeviceInfo;
import com.vivo.mobilead.model.VLocation;
import com.vivo.mobilead.unified.base.annotation.RequiresApi;

import java.util.concurrent.atomic.AtomicInteger;

import app.crypto.strings.StringDecoder;
import app.crypto.strings.StringDecoder2;

public class DeviceInfoProvider {

    /**
     * The instance is built when this holder class is first initialized, through getInstance. JVM
     * class initialization guarantees it is constructed once.
     */
    public static class SingletonHolder {
        private static final DeviceInfoProvider Instance = new DeviceInfoProvider();

        public static DeviceInfoProvider getInstance() {
            return Instance;
        }
    }

    // Counters limit how often each value is fetched
    private final AtomicInteger deviceIdCalls = new AtomicInteger(0);
    private final AtomicInteger androidIdCalls = new AtomicInteger(0);
    private final AtomicInteger locationCalls = new AtomicInteger(0);
    private final AtomicInteger adIdCalls = new AtomicInteger(0);
    private final AtomicInteger serialCalls = new AtomicInteger(0);
    private final AtomicInteger networkCalls = new AtomicInteger(0);
    private final AtomicInteger userAgentCalls = new AtomicInteger(0);
    private final AtomicInteger imeiCalls = new AtomicInteger(0);
    private final AtomicInteger simOperatorCalls = new AtomicInteger(0);
    private final AtomicInteger operatorTypeCalls = new AtomicInteger(0);

    /**
     * Zero-length arrays serve only as monitors. Each value has its own lock, so a slow fetch of
     * one value never blocks another.
     */
    private final byte[] deviceIdLock = new byte[0];
    private final byte[] androidIdLock = new byte[0];
    private final byte[] locationLock = new byte[0];
    private final byte[] adIdLock = new byte[0];
    private final byte[] serialLock = new byte[0];
    private final byte[] networkLock = new byte[0];
    private final byte[] userAgentLock = new byte[0];
    private final byte[] imeiLock = new byte[0];
    private final byte[] simLock = new byte[0];
    private final byte[] operatorLock = new byte[0];

    /**
     * Read and written only by getSerial to space out serial fetch attempts.
     */
    private long lastFetchTime = 0L;
    /**
     * Set in the constructor; it stays null if setting up the HandlerThread throws, because that
     * exception is swallowed.
     */
    private Handler handler;
    /**
     * Shared store written both from caller threads and from the handler thread.
     */
    private DeviceInfo info;
    private Context context;

    /**
     * Static pass-throughs that the handler callback uses to invoke the private fetch methods.
     */
    private static void runImei(DeviceInfoProvider self) {
        self.fetchImei();
    }

    private static void runDeviceId(DeviceInfoProvider self) {
        self.fetchDeviceIdSafe();
    }

    private static void runOperatorType(DeviceInfoProvider self) {
        self.fetchOperatorType();
    }

    private static void runSimOperator(DeviceInfoProvider self) {
        self.fetchSimOperator();
    }

    /**
     * Calls fetchDeviceId, whose only effect is to start the location request.
     */
    private static void runLocation(DeviceInfoProvider self) {
        self.fetchDeviceId();
    }

    private static void runAndroidId(DeviceInfoProvider self) {
        self.fetchAndroidId();
    }

    private static void runAdId(DeviceInfoProvider self) {
        self.fetchAdId();
    }

    private static void runSerial(DeviceInfoProvider self) {
        self.fetchSerial();
    }

    private static void runNetworkType(DeviceInfoProvider self) {
        self.fetchNetworkType();
    }

    private static void runUserAgent(DeviceInfoProvider self) {
        self.fetchUserAgent();
    }

    /**
     * Gives the anonymous location callback access to the shared DeviceInfo.
     */
    private static DeviceInfo getInfo(DeviceInfoProvider self) {
        return self.info;
    }

    /**
     * The first check runs without the lock, and the incrementAndGet inside the lock caps real
     * reads at three even when threads race. For example, two threads both see 2: one increments
     * to 3 and reads, and the other gets 4 and skips. Attempts count whether or not a value came
     * back.
     */
    private void fetchAndroidId() {
        if (context == null || androidIdCalls.get() >= 3) {
            return;
        }
        synchronized (androidIdLock) {
            if (androidIdCalls.incrementAndGet() <= 3) {
                info.setAndroidId(Settings.System.getString(
                        this.context.getContentResolver(),
                        StringDecoder2.decode(new byte[]{}, 8)));
            }
        }
    }

    /**
     * Exceptions are swallowed. If the manager is null, the method returns with one attempt
     * already spent.
     */
    private void fetchOperatorType() {
        if (context == null || operatorTypeCalls.get() >= 3) {
            return;
        }
        synchronized (operatorLock) {
            if (operatorTypeCalls.incrementAndGet() <= 3) {
                try {
                    TelephonyManager manager = (TelephonyManager)
                            context.getSystemService(
                            StringDecoder2.decode(new byte[]{}, 221));
                    if (manager == null) return;

                    // Map the SIM operator code prefix to an operator type
                    String sim = manager.getSimOperator();
                    info.setOperatorType(TextUtils.isEmpty(sim)
                            ? StringDecoder.decode(new byte[]{}, 149)
                            : (sim.startsWith(
                            StringDecoder.decode(new byte[]{}, 116)) ||
                            sim.startsWith(
                                    StringDecoder.decode(new byte[]{}, 67))
                            ? StringDecoder.decode(new byte[]{}, 98)
                            : (sim.startsWith(
                            StringDecoder2.decode(new byte[]{}, 62))
                            ? StringDecoder2.decode(new byte[]{}, 49)
                            : (sim.startsWith(
                            StringDecoder.decode(new byte[]{}, 40))
                            ? StringDecoder.decode(new byte[]{}, 43)
                            : StringDecoder.decode(new byte[]{}, 202)))));
                } catch (Exception ignored) {
                }
            }
        }
    }

    private void fetchImei() {
        // The IMEI is never read on API 29 or later.
        if (Build.VERSION.SDK_INT >= 29) return;
        // A denied permission (-1) returns before the counter is touched, so denied calls do not
        // use up attempts.
        if (Build.VERSION.SDK_INT >= 23
                && context != null
                && context.checkSelfPermission(
                StringDecoder2.decode(new byte[]{}, 87)) == -1) {
            return;
        }
        if (imeiCalls.get() >= 3) return;
        synchronized (imeiLock) {
            if (imeiCalls.incrementAndGet() <= 3) {
                info.setImei(SystemUtils.getImei(context));
            }
        }
    }

    /**
     * Only leads to fetchLocationInfo. On API 23 or later, either of two permissions must be
     * granted (0); older versions go straight through.
     */
    private void fetchDeviceId() {
        if (Build.VERSION.SDK_INT >= 23) {
            if (context != null &&
                    (context.checkSelfPermission(
                            StringDecoder2.decode(new byte[]{}, 116)) == 0 ||
                            context.checkSelfPermission(
                                    StringDecoder.decode(new byte[]{}, 173)) == 0)) {
                fetchLocationInfo();
            }
        } else {
            fetchLocationInfo();
        }
    }

    /**
     * Location is requested at most once for the object's lifetime. The result arrives later
     * through the callback, so the call that starts the request can still see an empty location. A
     * null result stores a decoded fallback string.
     */
    private void fetchLocationInfo() {
        if (locationCalls.get() >= 1 || context == null) return;
        synchronized (locationLock) {
            if (locationCalls.incrementAndGet() <= 1) {
                LocationHelper.getInstance().requestLocation(context,
                        new LocationCallback() {
                            @Override
                            public void onLocationResult(VLocation loc) {
                                getInfo(DeviceInfoProvider.this)
                                        .setLocation(loc == null
                                                ? StringDecoder.decode(new byte[]{}, 57)
                                                : loc.getLocationInfo());
                            }
                        });
            }
        }
    }

    /**
     * The value stored as the device id is the result of MacAddressUtils.getMacAddress.
     */
    private void fetchDeviceIdSafe() {
        if (deviceIdCalls.get() >= 3 || context == null) return;
        synchronized (deviceIdLock) {
            if (deviceIdCalls.incrementAndGet() <= 3) {
                info.setDeviceId(MacAddressUtils.getMacAddress(context));
            }
        }
    }

    /**
     * Stores the raw operator code, whereas fetchOperatorType stores a type derived from the same
     * code. Exceptions are swallowed.
     */
    private void fetchSimOperator() {
        if (context == null || simOperatorCalls.get() >= 3) return;
        synchronized (simLock) {
            if (simOperatorCalls.incrementAndGet() <= 3) {
                try {
                    TelephonyManager manager = (TelephonyManager)
                            context.getSystemService(
                                    StringDecoder2.decode(new byte[]{}, 60));
                    if (manager != null) {
                        info.setSimOperator(manager.getSimOperator());
                    }
                } catch (Exception ignored) {
                }
            }
        }
    }

    /**
     * There is no context check here; the value comes from OaidHelper, which setContext
     * initializes.
     */
    private void fetchAdId() {
        if (adIdCalls.get() >= 3) return;
        synchronized (adIdLock) {
            if (adIdCalls.incrementAndGet() <= 3) {
                info.setAdId(OaidHelper.getInstance().getOaid());
            }
        }
    }

    /**
     * The context is passed as is, even when null.
     */
    private void fetchNetworkType() {
        if (networkCalls.get() >= 3) return;
        synchronized (networkLock) {
            if (networkCalls.incrementAndGet() <= 3) {
                info.setNetworkType(NetworkUtils.getNetworkType2(context));
            }
        }
    }

    private void fetchUserAgent() {
        if (userAgentCalls.get() >= 3 || context == null) return;
        synchronized (userAgentLock) {
            if (userAgentCalls.incrementAndGet() <= 3) {
                info.setUserAgent(WebSettings.getDefaultUserAgent(context));
            }
        }
    }

    /**
     * Reads Build.SERIAL; the getSerial timer also limits how often this runs.
     */
    private void fetchSerial() {
        if (serialCalls.get() >= 3) return;
        synchronized (serialLock) {
            if (serialCalls.incrementAndGet() <= 3) {
                info.setSerial(Build.SERIAL);
            }
        }
    }

    /**
     * The context from AdManager2 may be null; fetch methods that check for null then do nothing
     * until setContext supplies one. The HandlerThread is started and never quit.
     */
    private DeviceInfoProvider() {
        this.info = new DeviceInfo();
        this.context = AdManager2.getInstance().getContext();
        try {
            HandlerThread thread = new HandlerThread(
                    StringDecoder2.decode(new byte[]{}, 122));
            thread.start();

            // 1: fetch everything, 4: serial only, 7: user agent only
            handler = new Handler(
                    thread.getLooper(),
                    new Handler.Callback() {
                        @Override
                        @RequiresApi(api = Build.VERSION_CODES.M)
                        public boolean handleMessage(Message msg) {
                            // Other message codes are ignored. Returning false lets the Handler
                            // run its own handleMessage as well.
                            switch (msg.what) {
                                case 1:
                                    runImei(DeviceInfoProvider.this);
                                    runDeviceId(DeviceInfoProvider.this);
                                    runOperatorType(DeviceInfoProvider.this);
                                    runSimOperator(DeviceInfoProvider.this);
                                    runLocation(DeviceInfoProvider.this);
                                    runAndroidId(DeviceInfoProvider.this);
                                    runAdId(DeviceInfoProvider.this);
                                    runSerial(DeviceInfoProvider.this);
                                    runNetworkType(DeviceInfoProvider.this);
                                    runUserAgent(DeviceInfoProvider.this);
                                    break;
                                case 4:
                                    runSerial(DeviceInfoProvider.this);
                                    break;
                                case 7:
                                    runUserAgent(DeviceInfoProvider.this);
                                    break;
                            }
                            return false;
                        }
                    });
        } catch (Exception ignored) {
        }
    }

    public static DeviceInfoProvider getInstance() {
        return SingletonHolder.getInstance();
    }

    public String getAndroidId() {
        // Getters retry only while the value is empty. Once three attempts are used, they keep
        // returning "" for a value that never arrived.
        if (TextUtils.isEmpty(info.getAndroidId())) {
            fetchAndroidId();
        }
        return info.getAndroidId() == null ? "" : info.getAndroidId();
    }

    public String getOperatorType() {
        if (TextUtils.isEmpty(info.getOperatorType())) {
            fetchOperatorType();
        }
        return info.getOperatorType() == null ? "" : info.getOperatorType();
    }

    public String getImei() {
        if (Build.VERSION.SDK_INT >= 29) return "";
        // Besides empty, one decoded sentinel value also counts as unset, so it triggers a
        // refetch.
        if (isInvalid(info.getImei())) {
            fetchImei();
        }
        return info.getImei() != null ? info.getImei() : "";
    }

    public String getLocation() {
        if (TextUtils.isEmpty(info.getLocation())) {
            fetchDeviceId();
        }
        return info.getLocation() == null ? "" : info.getLocation();
    }

    public String getDeviceId() {
        if (TextUtils.isEmpty(info.getDeviceId())) {
            fetchDeviceIdSafe();
        }
        return info.getDeviceId() == null ? "" : info.getDeviceId();
    }

    public String getSimOperator() {
        if (TextUtils.isEmpty(info.getSimOperator())) {
            fetchSimOperator();
        }
        return info.getSimOperator() == null ? "" : info.getSimOperator();
    }

    public String getAdId() {
        if (TextUtils.isEmpty(info.getAdId())) {
            fetchAdId();
        }
        return info.getAdId() == null ? "" : info.getAdId();
    }

    public int getNetworkType() {
        // -1 marks a network type not yet fetched.
        if (info.getNetworkType() == -1) {
            fetchNetworkType();
        }
        return info.getNetworkType();
    }

    public String getUserAgent() {
        if (TextUtils.isEmpty(info.getUserAgent())) {
            // The fetch is queued on the handler thread, so this call usually returns the old,
            // possibly empty, value.
            handler.sendEmptyMessage(7);
        }
        return info.getUserAgent() == null ? "" : info.getUserAgent();
    }

    public String getSerial() {
        // Attempts are spaced at least 260 ms apart, and fetchSerial's counter still allows only
        // three in total.
        if (TextUtils.isEmpty(info.getSerial()) &&
                System.currentTimeMillis() - lastFetchTime > 260L) {
            fetchSerial();
            lastFetchTime = System.currentTimeMillis();
        }
        return info.getSerial() == null ? "" : info.getSerial();
    }

    /**
     * A null argument keeps the current context, yet initSdk is still called with that null.
     */
    public void setContext(Context context) {
        if (context != null) {
            this.context = context;
        }
        OaidHelper.getInstance().initSdk(context);
    }

    /**
     * Treats empty strings and one decoded sentinel as having no IMEI.
     */
    private boolean isInvalid(String value) {
        return TextUtils.isEmpty(value) ||
                StringDecoder2.decode(new byte[]{}, 73).equals(value);
    }

    public int getVersionCode() {
        return AppRuntime.getVersionCode();
    }

    /** The advertising id: the ad id this provider fetched. */
    public String getAdvertisingId() {
        return getAdId();
    }

    /** The open anonymous device id of the phone's id service. */
    public String getAnonymousId() {
        return OaidHelper.getInstance().getOaid();
    }

    /** The vendor's id of the phone's id service. */
    public String getSupplierId() {
        return OaidHelper.getInstance().getVaid();
    }

    /** The app-scoped anonymous id; the id service used here does not hand one out. */
    public String getOtherId() {
        return "";
    }
}
