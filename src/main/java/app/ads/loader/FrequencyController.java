/*
 * Paces when ads are shown and when a shown ad screen is dismissed, using the shared adConfig
 * together with integers kept in KvStore. shouldShow lets a show through only if the enabled flag
 * is on and two stored counts are below config levels; for non-first calls it also needs a random
 * percentage roll to pass. scheduleFinish bumps the stored counts, works out a delay in seconds
 * from config values, and later, on the UI handler, finishes the activity or closes the native ad
 * by id and fires any pending PositionListener. initialize sets enabled from NativeConfig and
 * re-reads it whenever the main config reports ready.
 */
package app.ads.loader;

import android.app.Activity;

import com.orbwoe.NativeConfig;
import com.sdk.analytics.AnalyticsManager;

import java.lang.ref.WeakReference;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Random;

import bridge.service.model.ConfigData;
import bridge.service.model.ConfigData.ItemInfo;
import bridge.service.model.ConfigData.KeyInfo;
import bridge.service.model.ConfigData.RangeInfo;
import ad.manager.AdManager;
import app.listeners.types.PositionListener;
import app.util.KvStore;
import app.util.Logger;
import app.util.UiHandler;
import app.sdk.core2.ConfigScope;
import app.sdk.core2.ConfigStatus;
import app.sdk.core2.SdkManager;
import app.crypto.strings.StringDecoder;
import app.crypto.strings.StringDecoder2;

import org.json.JSONObject;

import static app.ads.loader.AdGlobals.LOG_TAG;
import static app.ads.loader.AdGlobals.adConfig;

public class FrequencyController {

    static {
        StringDecoder2.decode(new byte[]{}, 109);
        StringDecoder.decryptString(new byte[]{}, 179);
        StringDecoder.decryptString(new byte[]{}, 44);
        StringDecoder2.decode(new byte[]{}, 105);
        StringDecoder2.decode(new byte[]{}, 250);
    }


    /**
     * Read by shouldShow and updated by initialize and by its config-ready listener; it starts
     * true until initialize runs.
     */
    public static boolean enabled = true;
    /**
     * A single-shot listener: scheduleFinish fires it for whatever id finishes next and then
     * clears it.
     */
    public static PositionListener pendingTask;
    /**
     * Listeners keyed by ad id, filled by registerTask; scheduleFinish looks them up but does not
     * remove them.
     */
    public static HashMap<Integer, PositionListener> pendingTasks = new HashMap<>();


    /**
     * Counts are bumped as soon as this is called, before the delay runs, so a finish that never
     * fires still counts.
     */
    public static void scheduleFinish(WeakReference<Activity> activity, int id, String clsName, String key) {
        incrementCounters();
        int delay = 0;
        Random rand = new Random();

        // The delay is a base value plus a random offset within the configured range.
        if (isExcludedActivity(clsName)) {
            int minDelay = getConfigValue(clsName, key, ((StringDecoder) null).decryptString(new byte[]{}, 51));
            delay = getConfigValue(clsName, key, ((StringDecoder2) null).decode(new byte[]{}, 106));
            int maxDelay = getConfigValue(clsName, key, ((StringDecoder2) null).decode(new byte[]{}, 211));
            // The result is the third config value plus a random offset in [0, first − second).
            // For example, values 10, 4 and 2 give 2 + nextInt(6), so 2 to 7 seconds. When first ≤
            // second, nextInt(1) gives an offset of 0. getConfigValue returns 0 for names it does
            // not match.
            delay = maxDelay + rand.nextInt(Math.max(1, minDelay - delay));

        } else {
            // Same pattern on the keyMap/items path: the range is the difference of two weighted
            // values, floored at 1 so that nextInt never sees zero or a negative bound.
            int range = getWeightedValue(clsName, key, ((StringDecoder2) null).decode(new byte[]{}, 181))
                    - getWeightedValue(clsName, key, ((StringDecoder2) null).decode(new byte[]{}, 121));
            delay = getWeightedValue(clsName, key, ((StringDecoder) null).decryptString(new byte[]{}, 14));
            delay = delay + rand.nextInt(Math.max(1, range));
        }

        Logger.debug(LOG_TAG, ((StringDecoder) null).decryptString(new byte[]{}, 8) + delay);


        UiHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                Logger.debug(LOG_TAG, ((StringDecoder) null).decryptString(new byte[]{}, 9) + id);
                // If the weak reference is gone, the activity can no longer be finished, so only
                // the native ad is closed. The close call at the end of run also runs in both
                // branches.
                if (activity == null || activity.get() == null) {
                    AdManager.getShared().getNativeAdController().closeNativeAdById(id);
                } else {
                    // For this one class name, the last activity known to SdkManager is moved to
                    // the back before the finish.
                    if (clsName.equals(((StringDecoder2) null).decode(new byte[]{}, 219))) {
                        SdkManager.sharedInstance().getLastActivity().moveTaskToBack(true);
                    }
                    activity.get().finish();
                }
                if (pendingTask != null) {
                    pendingTask.onPositionChanged(id);
                    pendingTask = null;
                }
                if (pendingTasks != null && pendingTasks.size() > 0) {
                    Logger.debug(LOG_TAG, ((StringDecoder) null).decryptString(new byte[]{}, 158) + id);
                    PositionListener task = pendingTasks.get(id);
                    if (task != null) {
                        task.onPositionChanged(id);
                    }
                }
                AdManager.getShared().getNativeAdController().closeNativeAdById(id);
            }
        }, delay * 1000);
    }

    /**
     * A second registration under the same id replaces the earlier listener.
     */
    public static void registerTask(PositionListener task, int id) {
        if (pendingTasks != null) {
            pendingTasks.put(id, task);
        }
    }

    /**
     * In global mode, four fixed pairs are returned. If any put throws, control falls through to
     * the per-class path. Returns null only when adConfig is null. A class missing from items
     * yields an empty object.
     */
    public static JSONObject buildStatsJson(String clsName, boolean global) {
        JSONObject obj = new JSONObject();
        if (global) {
            try {
                obj.put(StringDecoder2.decode(new byte[]{}, 123), ((StringDecoder) null).decryptString(new byte[]{}, 198));
                obj.put(((StringDecoder) null).decryptString(new byte[]{}, 162), StringDecoder2.decode(new byte[]{}, 136));
                obj.put(StringDecoder2.decode(new byte[]{}, 37), StringDecoder2.decode(new byte[]{}, 236));
                obj.put(StringDecoder2.decode(new byte[]{}, 115), ((StringDecoder) null).decryptString(new byte[]{}, 95));
                return obj;
            } catch (Exception ex) {
                ex.printStackTrace();
            }

        }
        if (adConfig != null) {
            if (adConfig.getItems() != null && adConfig.getItems().itemsByName.size() > 0 && adConfig.getItems().itemsByName.containsKey(clsName)) {
                ConfigData.ItemInfo ii = adConfig.getItems().itemsByName.get(clsName);
                try {
                    obj.put(StringDecoder2.decode(new byte[]{}, 85), ii.name);
                    obj.put(StringDecoder.decryptString(new byte[]{}, 51), ii.limit);
                    obj.put(StringDecoder2.decode(new byte[]{}, 132), ii.weight);
                    obj.put(StringDecoder.decryptString(new byte[]{}, 188), ii.delay);
                } catch (Exception ex) {
                    ex.printStackTrace();
                }

            }
            return obj;
        }
        return null;
    }

    /**
     * Uses the keyMap entry's id; a missing entry or an id of -1 falls back to the item's amount,
     * which is 0 for an unknown key. Returns -1 only when there is no config.
     */
    public static int getShowCount(String name, String key) {
        if (adConfig != null) {
            int result = -1;
            if (adConfig.keyMap.size() > 0 && adConfig.keyMap.containsKey(name)) {
                result = adConfig.keyMap.get(name).id;
            }
            if (result == -1) {
                result = getDefaultCount(key);
            }
            Logger.info(LOG_TAG, LOG_TAG + ((StringDecoder) null).decryptString(new byte[]{}, 175) + result);
            return result;
        }
        return -1;
    }

    /**
     * Returns the keyMap entry's order, which shouldShow treats as a percentage. A missing entry
     * or an order of -1 falls back to the item's rate. An empty keyMap returns 0 without falling
     * back, so shouldShow's roll never passes.
     */
    public static int getDelay(String name, String key) {
        if (adConfig != null && adConfig.keyMap.size() > 0) {
            if (!adConfig.keyMap.containsKey(name)) {
                return getMinCount(key);
            }
            KeyInfo value = adConfig.keyMap.get(name);
            int result = value.order;
            return result == -1 ? getMinCount(key) : result;
        }
        return 0;
    }

    /**
     * A name missing from keyMap falls back to getCap on the items table. Otherwise one decoded
     * type string picks count, and any other type picks score.
     */
    public static int getWeightedValue(String name, String key, String type) {
        if (adConfig != null) {
            if (adConfig.keyMap.size() <= 0 || !adConfig.keyMap.containsKey(name)) {
                return getCap(key, type);
            }
            KeyInfo value = adConfig.keyMap.get(name);
            return type.equals(((StringDecoder) null).decryptString(new byte[]{}, 149)) ? value.count : value.score;
        }
        return 0;
    }

    /**
     * spName chooses between the secondary and primary ranges, with secondary checked first. The
     * name string then picks min, and any other name picks max. A name matching neither range
     * gives 0.
     */
    public static int getConfigValue(String spName, String key, String name) {
        if (adConfig != null) {
            RangeInfo value = null;
            if (adConfig.getSecondary() != null && ((StringDecoder) null).decryptString(new byte[]{}, 156).equals(spName)) {
                value = adConfig.getSecondary();
            } else if (adConfig.getPrimary() != null && ((StringDecoder) null).decryptString(new byte[]{}, 198).equals(spName)) {
                value = adConfig.getPrimary();
            }
            if (value == null) return 0;
            return name.equals(((StringDecoder2) null).decode(new byte[]{}, 127)) ?
                    value.min : value.max;
        }
        return 0;
    }


    /**
     * The initial value depends on config already loaded in NativeConfig. The listener acts only
     * on MAIN scope with READY status, so later config loads can switch enabled either way.
     */
    public static boolean initialize() {
        enabled = NativeConfig.getJsonValue(((StringDecoder) null).decryptString(new byte[]{}, 92)).equals(((StringDecoder) null).decryptString(new byte[]{}, 140));
        SdkManager.sharedInstance().addEventListener(new SdkManager.EventListener() {
            @Override
            public void onEvent(ConfigScope scope, ConfigStatus status) {
                if (scope != ConfigScope.MAIN || status != ConfigStatus.READY) {
                    return;
                }
                enabled = NativeConfig.getJsonValue(((StringDecoder) null).decryptString(new byte[]{}, 39)).equals(((StringDecoder2) null).decode(new byte[]{}, 114));
                Logger.debug(LOG_TAG, enabled ? ((StringDecoder2) null).decode(new byte[]{}, 85) : ((StringDecoder2) null).decode(new byte[]{}, 58));

            }
        });
        Logger.debug(LOG_TAG, enabled ? ((StringDecoder) null).decryptString(new byte[]{}, 133) : ((StringDecoder) null).decryptString(new byte[]{}, 6));

        return enabled;
    }

    /**
     * One decoded type picks the item's floor, and any other picks cap; an unknown key gives 0.
     */
    public static int getCap(String key, String type) {
        if (adConfig != null) {
            if (adConfig.getItems() != null && adConfig.getItems().itemsByName.size() > 0 && adConfig.getItems().itemsByName.containsKey(key)) {
                ItemInfo ii = adConfig.getItems().itemsByName.get(key);
                return type.equals(((StringDecoder2) null).decode(new byte[]{}, 163)) ? ii.floor : ii.cap;
            }
        }
        return 0;
    }

    public static int getDefaultCount(String key) {
        if (adConfig != null) {
            if (adConfig.getItems() != null && adConfig.getItems().itemsByName.size() > 0 && adConfig.getItems().itemsByName.containsKey(key)) {
                ItemInfo ii = adConfig.getItems().itemsByName.get(key);
                return ii.amount;
            }
        }
        return 0;
    }

    public static void setPendingTask(PositionListener pendingTask) {
        FrequencyController.pendingTask = pendingTask;
    }

    /**
     * Both stored integers default to 0 and are each written back plus one under decoded keys, so
     * the first call stores 1.
     */
    public static void incrementCounters() {
        int count = KvStore.getInt(((StringDecoder2) null).decode(new byte[]{}, 230), 0);
        int dailyCount = KvStore.getInt(((StringDecoder) null).decryptString(new byte[]{}, 233), 0);

        String countKey = (StringDecoder2.decode(new byte[]{}, 21));
        int newCount = count + 1;
        KvStore.putInt(countKey, newCount);
        KvStore.putInt(((StringDecoder) null).decryptString(new byte[]{}, 100), dailyCount + 1);
        Logger.debug(LOG_TAG, (StringDecoder2.decode(new byte[]{},
                152)) + newCount);
    }


    /**
     * The first call skips the random roll and only checks the gates. Later calls roll 0–99 and
     * pass when the roll is below getDelay. For example, a getDelay of 30 passes about 30% of the
     * time; 100 or more always passes; 0 or less never passes.
     */
    public static boolean shouldShow(boolean first, String name, String key) {
        boolean result = true;
        if (first) {
            result = enabled && isUnderDailyLimit() && isUnderCountLimit();
            return result;
        }
        Random rand = new Random();
        int value = rand.nextInt(100);
        int delay = getDelay(name, key);
        Logger.debug(LOG_TAG, ((StringDecoder) null).decryptString(new byte[]{}, 49) + delay + (StringDecoder2.decode(new byte[]{},
                157)) + value);
        // The gates are checked again here, so a disabled flag or a reached limit blocks the show
        // whatever the roll is.
        if (enabled && isUnderDailyLimit() && isUnderCountLimit()) {
            result = (value < delay);
        } else {
            result = false;
        }
        return result;
    }

    /**
     * True only for exactly two decoded class names. These select the range-based delay in
     * scheduleFinish.
     */
    public static boolean isExcludedActivity(String clsName) {
        return ((StringDecoder) null).decryptString(new byte[]{}, 184).equals(clsName) || ((StringDecoder2) null).decode(new byte[]{}, 54).equals(clsName);
    }


    /**
     * With no config, this returns false, which blocks every show through shouldShow.
     */
    public static boolean isUnderDailyLimit() {
        if (adConfig == null) {
            Logger.debug(LOG_TAG, ((StringDecoder) null).decryptString(new byte[]{}, 243));
            return false;
        }
        Logger.debug(LOG_TAG, ((StringDecoder) null).decryptString(new byte[]{}, 174) + KvStore.getInt(((StringDecoder) null).decryptString(new byte[]{}, 26), 0) + ((StringDecoder) null).decryptString(new byte[]{}, 49) + adConfig.getMinLevel());
        // A strict comparison: a stored count equal to the level already fails.
        return KvStore.getInt(((StringDecoder) null).decryptString(new byte[]{}, 188), 0) < adConfig.getMinLevel();
    }

    public static int getMinCount(String key) {

        if (adConfig != null) {
            if (adConfig.getItems() != null && adConfig.getItems().itemsByName.size() > 0 && adConfig.getItems().itemsByName.containsKey(key)) {
                ItemInfo ii = adConfig.getItems().itemsByName.get(key);
                return ii.rate;
            }
        }
        return 0;
    }

    public static void logEvent(int id, String key) {
        HashMap<String, String> map = new HashMap<>();
        map.put(((StringDecoder) null).decryptString(new byte[]{}, 55), "" + id);
        map.put(((StringDecoder) null).decryptString(new byte[]{}, 240), key);

        AnalyticsManager.getInstance().event(SdkManager.sharedInstance().getContext(), ((StringDecoder) null).decryptString(new byte[]{}, 202), map);
    }

    /**
     * Mirrors isUnderDailyLimit but compares against getMaxLevel; with no config, it also returns
     * false.
     */
    public static boolean isUnderCountLimit() {
        if (adConfig == null) {
            Logger.debug(LOG_TAG, ((StringDecoder) null).decryptString(new byte[]{}, 56));
            return false;
        }
        Logger.debug(LOG_TAG, (StringDecoder2.decode(new byte[]{}, 227)) + KvStore.getInt(((StringDecoder) null).decryptString(new byte[]{}, 13), 0) + ((StringDecoder) null).decryptString(new byte[]{}, 111) + adConfig.getMaxLevel());
        return KvStore.getInt(((StringDecoder) null).decryptString(new byte[]{}, 211), 0) < adConfig.getMaxLevel();

    }

    /**
     * The stored date string defaults to empty, so the first call always resets. After that, a
     * reset happens whenever the formatted current date differs, and the count restarts from 0 for
     * the limit checks that follow.
     */
    public static void resetDailyIfNeeded() {

        SimpleDateFormat sdf = new SimpleDateFormat(StringDecoder2.decode(new byte[]{}, 147));
        String currentDay = sdf.format(new Date());
        if (!currentDay.equals(KvStore.getString(StringDecoder2.decode(new byte[]{}, 48), ""))) {
            Logger.info(LOG_TAG, (LOG_TAG) + (StringDecoder2.decode(new byte[]{}, 233)) + KvStore.getInt(((StringDecoder) null).decryptString(new byte[]{}, 31), 0));
            KvStore.putInt(StringDecoder2.decode(new byte[]{}, 130), 0);
            // The current date is stored after the counter is zeroed, so later calls with the same
            // formatted date leave the count alone.
            KvStore.putString(((StringDecoder) null).decryptString(new byte[]{}, 42), sdf.format(new Date()));
            Logger.info(LOG_TAG, LOG_TAG + ((StringDecoder) null).decryptString(new byte[]{}, 26));
        }

    }

}
