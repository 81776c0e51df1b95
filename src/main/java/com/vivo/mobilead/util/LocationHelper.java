/*
 * Fetches one device location and hands it to a single pending callback through the shared
 * singleton. requestLocation stores the callback, then checks permissions on Android M and later,
 * a secure setting, and the enabled providers. Any failed check or exception notifies the callback
 * at once with whatever lastLocation holds. Otherwise a cached last-known fix is returned straight
 * away, or the shared listener is registered on each available provider. The listener stores the
 * first non-null fix, unregisters itself and notifies. notifyCallback clears the callback, so each
 * request is answered at most once, and a new request replaces any callback that is still waiting.
 */
package com.vivo.mobilead.util;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;

import com.vivo.mobilead.model.VLocation;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

import app.crypto.strings.oOOO0o0_2;
import app.crypto.strings.oooooO_2;

/**
 * <p/>
 * 获取用户定位信息工具类
 * <p/>
 */
public class LocationHelper {

    /**
     * Written by requestLocation and by the listener, and read by notifyCallback. It is never
     * cleared, so an early-exit path reports the value an earlier request left, or null.
     */
    private volatile VLocation lastLocation;

    /**
     * One listener instance is registered for every provider, so a single removeUpdates call
     * unregisters all of them.
     */
    private LocationUpdateListener listener = new LocationUpdateListener();

    private LocationCallback callback;

    private LocationManager locationManager = null;

    /**
     * Counts null fixes delivered to the listener. It is shared across requests and never reset.
     */
    private final AtomicInteger retryCount = new AtomicInteger(0);

    /**
     * Holder class for LocationHelper instance
     */
    public static class InstanceHolder {
        /**
         * Built when InstanceHolder is first initialised, and JVM class initialisation makes sure
         * only one instance is ever created.
         */
        private static final LocationHelper instance = new LocationHelper();

        public static LocationHelper get() {
            return instance;
        }
    }

    private LocationHelper() {
    }

    /**
     * Gets the singleton instance of LocationHelper
     *
     * @return LocationHelper singleton instance
     */
    public static LocationHelper getInstance() {
        return InstanceHolder.get();
    }

    /**
     * 请求用户位置
     *
     * @param context
     * @param call
     */
    public void requestLocation(Context context, LocationCallback call) {
        try {
            // The callback is stored first so that every exit path below, including the catch
            // block, can notify it.
            this.callback = call;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && context != null) {
                // The method returns early only when both permissions are denied. If either one is
                // granted, it continues.
                if (context.checkSelfPermission(oOOO0o0_2.oOOO0o0(new byte[0], 140)) != PackageManager.PERMISSION_GRANTED
                        && context.checkSelfPermission(oooooO_2.oOOO0o0(new byte[0], 200)) != PackageManager.PERMISSION_GRANTED) {
                    //没有所需权限直接回调
                    notifyCallback();
                    return;
                }
            }
            //1.系统设置为0或不存在时直接回调
            if (isSecureSettingOff(context)) {
                notifyCallback();
                return;
            }
            //2.检查可用的定位方式
            List<String> providers = getAvailableProviders(context);
            if (providers.isEmpty()) {
                notifyCallback();
                return;
            }
            //缓存
            locationManager = (LocationManager) context.getSystemService(oOOO0o0_2.oOOO0o0(new byte[0], 183));
            // A cached fix answers the request without registering any listener.
            lastLocation = getCachedLocation();
            if (lastLocation != null) {
                notifyCallback();
                return;
            }
            //注册监听
            for (String provider : providers) {
                // The minimum interval is 200 ms and the minimum distance is 0. All providers
                // share one listener, so the first non-null fix from any of them completes the
                // request.
                locationManager.requestLocationUpdates(provider, 200, 0, listener);
            }

        } catch (Exception e) {
            // Concatenating with the empty string turns a null exception message into the text
            // "null".
            String errorMessage = "" + e.getMessage();
            LogUtil.logWarn(oooooO_2.oOOO0o0(new byte[0], 229), errorMessage);
            notifyCallback();
        }
    }

    private void notifyCallback() {
        if (callback != null) {
            callback.onLocationResult(lastLocation);
        }
        // Clearing the callback makes later notifications no-ops until requestLocation stores a
        // new one.
        callback = null;
    }

    /**
     * Returns at most two providers. The second one is added only when its provider is enabled and
     * the network is connected.
     */
    private static List<String> getAvailableProviders(Context context) {
        LocationManager locationManager = (LocationManager) context.getSystemService(oooooO_2.oOOO0o0(new byte[0], 46));
        List<String> list = new ArrayList<>(2);
        if (locationManager.isProviderEnabled(oooooO_2.oOOO0o0(new byte[0], 104))) {
            list.add(oOOO0o0_2.oOOO0o0(new byte[0], 218));
        }
        if ((locationManager.isProviderEnabled(oOOO0o0_2.oOOO0o0(new byte[0], 45))) && isNetworkConnected(context)) {
            list.add(oOOO0o0_2.oOOO0o0(new byte[0], 226));
        }
        return list;
    }

    @SuppressLint("MissingPermission")
    private VLocation getCachedLocation() {
        if (locationManager != null) {
            Location loc = locationManager.getLastKnownLocation(oooooO_2.oOOO0o0(new byte[0], 172));
            if (loc != null) {
                return toVLocation(loc);
            }
            loc = locationManager.getLastKnownLocation(oooooO_2.oOOO0o0(new byte[0], 239));
            if (loc != null) {
                return toVLocation(loc);
            }
        }
        return null;
    }

    private VLocation toVLocation(Location loc) {
        // VLocation takes the longitude before the latitude, followed by the fix time.
        return new VLocation(loc.getLongitude(), loc.getLatitude(), loc.getTime());
    }

    @SuppressLint("MissingPermission")
    private static boolean isNetworkConnected(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(oOOO0o0_2.oOOO0o0(new byte[0], 210));
        NetworkInfo info = cm.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    /**
     * A SettingNotFoundException counts as off, the same as a value of 0.
     */
    private static boolean isSecureSettingOff(Context context) {
        boolean z;
        try {
            z = Settings.Secure.getInt(context.getContentResolver(), oooooO_2.oOOO0o0(new byte[0], 232)) == 0;
        } catch (Settings.SettingNotFoundException e) {
            z = true;
        }
        return z;
    }

    /**
     * Delivered fixes reach the outer helper only through the static accessors declared below.
     */
    public class LocationUpdateListener implements LocationListener {

        public void onLocationChanged(Location location) {
            if (location != null) {
                // A non-null fix is stored, all updates are removed, and the pending callback is
                // notified with that fix.
                lastLocation = convertLocation(LocationHelper.this, location);
                getLocationManager(LocationHelper.this).removeUpdates(getListener(LocationHelper.this));
                finishCallback(LocationHelper.this);
            } else {
                // Null fixes increment the counter up to 3. The next null then removes updates,
                // and the callback is not notified on that path. For example, nulls number one to
                // three move the count to 3, and null number four unregisters. Because the count
                // is never reset, the first null of a later request unregisters at once.
                if (getRetryCount(LocationHelper.this).get() >= 3) {
                    getLocationManager(LocationHelper.this).removeUpdates(getListener(LocationHelper.this));
                } else {
                    getRetryCount(LocationHelper.this).incrementAndGet();
                }
            }
        }

        public void onStatusChanged(String s, int i, Bundle bundle) {
        }

        public void onProviderEnabled(String s) {
        }

        public void onProviderDisabled(String s) {
        }
    }

    /**
     * These static accessors let the inner listener reach the outer instance's fields and methods.
     */
    private static VLocation convertLocation(LocationHelper locationHelper, Location location) {
        return locationHelper.toVLocation(location);
    }

    private static LocationManager getLocationManager(LocationHelper locationHelper) {
        return locationHelper.locationManager;
    }

    private static void finishCallback(LocationHelper locationHelper) {
        locationHelper.notifyCallback();
    }

    private static AtomicInteger getRetryCount(LocationHelper locationHelper) {
        return locationHelper.retryCount;
    }

    private static LocationUpdateListener getListener(LocationHelper locationHelper) {
        return locationHelper.listener;
    }

}
