/*
 * EventReporter is a process-wide analytics singleton that stamps each event with shared fields
 * and either holds it until startup has finished or passes it to SyncManager to store or send.
 * start runs a fixed startup sequence across ConfigStore, RemoteConfig, TimeSync, SyncManager,
 * DeviceInfo, StatsManager and HeartbeatScheduler, and sets started only if none of those steps
 * throws. report is the main path: shouldSkip filters the event, the key is trimmed,
 * fillCommonFields adds the shared fields, and the event is then sent directly or stored as a
 * stat. The page start and end callbacks share sessionStart to measure how long a session lasted.
 */
package app.analytics2;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.text.TextUtils;

import com.android.hgj.core.IBase;
import com.sztz.agh.xxy.wqe.xxx.Utils;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import app.config.store.ConfigStore;
import app.crypto.strings.StringDecoder;
import app.crypto.strings.StringDecoder2;
import app.db.SyncManager;
import app.device.DeviceInfo;
import app.util.KvStore;
import app.util.Logger;
import app.util.TimeSync;

import org.json.JSONObject;

/**
 * 事件上报总入口
 */
public class EventReporter {

    public static EventReporter instance;



    public long sessionStart = 0L;
    public boolean started = false;
    public Context context;

    /**
     * Creates the instance on the first call and returns that same object on later calls.
     */
    public static EventReporter getInstance() {
        if(instance == null){
            instance = new EventReporter();
        }
        return instance;
    }

    /**
     * Once a run has succeeded, later calls return at once. A failed run leaves started false, so
     * the next call repeats the whole sequence, including startSession.
     */
    public void start(Context context){
        if(started){
            return;
        }
        Logger.info(StringDecoder.decryptString(new byte[]{},67), StringDecoder2.decode(new byte[]{},67));
        this.context = context;
        try {
            startSession();
            // Stores 0 as an int in ConfigStore under a key that StringDecoder returns.
            ConfigStore.getInstance().saveInt(StringDecoder.decryptString(new byte[]{},193), 0);

            RemoteConfig.getInstance().reportDeviceInfo();
            TimeSync.getInstance().sync();
            SyncManager.getInstance().init(context);
            DeviceInfo.getInstance().loadDeviceInfo();
            StatsManager.getInstance().loadState();
            HeartbeatScheduler.getInstance().start();
            ConfigStore.getInstance().loadConfigValues();
            ConfigStore.getInstance().loadExtraValues();
            SyncManager.getInstance().flushStats();
            // Reached only when every step above returned normally. Until then, report saves
            // events through ConfigStore.saveEvent instead of sending them.
            started = true;
        }catch (Throwable e){
            e.printStackTrace();
            Logger.info(StringDecoder.decryptString(new byte[]{},127),StringDecoder2.decode(new byte[]{},85)+e);
        }
    }

    /**
     * Only records the context and starts nothing. start later replaces it with the context it is
     * given.
     */
    public void attachBaseContext(Application application){
        this.context = application;
    }

    /**
     * Passes a one-entry map to ConfigStore. fillCommonFields merges ConfigStore's extraValues
     * into each event it fills.
     */
    public void setAccountId(String accountId){
        HashMap<String, Object> account = new HashMap<>();
        account.put("account_id", accountId);
        ConfigStore.getInstance().setExtraValues(account);
    }

    public void onAppCreate(Application application){
        RemoteConfig.getInstance().refresh();
        ConfigStore.getInstance().loadPendingEvents();
    }

    public void markResume(){
        TimeSync.getInstance().now().getTime();
        // Sets the start only when no session is open, so a session that is already running keeps
        // its earlier start time.
        if(sessionStart == 0){
            sessionStart = TimeSync.getInstance().now().getTime();
        }
    }

    public void onPause(){
        HeartbeatScheduler.getInstance().stop();
    }

    public void reportStat(int infoType, String key, String value){
        HashMap<String, Object> params = StatsManager.getInstance().buildParams(infoType, key, value);
        this.report(StringDecoder.decryptString(new byte[]{},254), params);
    }

    public void recordPageStart(Activity activity){
        Logger.info(StringDecoder.decryptString(new byte[]{},160), StringDecoder.decryptString(new byte[]{},49) + activity.getLocalClassName());
        // Only activities implementing IBase open a session, and only when sessionStart is 0.
        if(activity instanceof IBase && sessionStart == 0) {
            this.sessionStart = TimeSync.getInstance().now().getTime();
        }
    }

    public void recordPageEnd(Activity activity){
        Logger.info(StringDecoder2.decode(new byte[]{},160), StringDecoder2.decode(new byte[]{},118) + activity.getLocalClassName());
        if(activity instanceof IBase) {
            Logger.info(StringDecoder.decryptString(new byte[]{},25), StringDecoder.decryptString(new byte[]{},58) + sessionStart);
            // Locks the same monitor as the synchronized report, so sessionStart is read and
            // cleared in one step.
            synchronized (this) {
                if(sessionStart > 0) {
                    //本次会话时长
                    int duration = (int) (TimeSync.getInstance().now().getTime() - sessionStart);
                    // Cleared before the duration is reported, so the next page start can open a
                    // new session.
                    sessionStart = 0;
                    // A zero or negative difference, which happens if the clock goes backward, is
                    // dropped.
                    if(duration > 0) {
                        StatsManager.getInstance().reportEvent(duration);
                    }
                }
            }
            // Runs for each IBase activity, even when no session was open.
            SyncManager.getInstance().uploadEvents();
        }
    }


    public void saveValue(String value){
        KvStore.putString(StringDecoder2.decode(new byte[]{},221), value);
    }

    public void setExtraValues(Map<String,Object> extra){
        ConfigStore.getInstance().setExtraValues(extra);
    }

    public void recordLog(String key, HashMap<String,Object> value){
        // Stores the map as a JSON string and then flushes the stats right away, without waiting
        // for the 30-log limit in report.
        SyncManager.getInstance().insertLog(key,new JSONObject(value).toString());
        SyncManager.getInstance().flushStats();
    }

    public void sendEvent(String event, HashMap<String,Object> params){
        SyncManager.getInstance().sendStat(event, params);
    }

    public void reportConfig(String key, HashMap<String,String> value){
        ConfigStore.getInstance().reportEvent(key, value);
    }

    public void mergeConfig(String configJson){
        ConfigStore.getInstance().mergeConfigJson(configJson);
    }

    public void recordFirstLaunch(){
        long first = KvStore.getLong(StringDecoder2.decode(new byte[]{},72),0);
        // Writes the current time only while the stored value is still 0. After that, the
        // first-launch time stays fixed.
        if(first == 0) {
            KvStore.putLong(StringDecoder2.decode(new byte[]{},149),
                    TimeSync.getInstance().now().getTime());
        }
    }

    public String getSessionStatus(){
        long lastReport = KvStore.getLong(StringDecoder2.decode(new byte[]{},78), 0);
        // 24*60*60*1000 is 86,400,000 ms, one day. With nothing stored the default is 0, so the
        // difference is far larger than a day and the first string is returned.
        if(TimeSync.getInstance().now().getTime() - lastReport >= 24 * 60 * 60 * 1000){
            return StringDecoder.decryptString(new byte[]{},27);
        }else {
            return StringDecoder.decryptString(new byte[]{},51);
        }
    }

    /**
     * A trusted key is sent at once through sendStat. The true result tells report to skip
     * inserting the event into local storage.
     */
    public final boolean reportIfTrusted(String key, Map<String,Object> value){
        if(RemoteConfig.getInstance().isTrusted(key)){
            SyncManager.getInstance().sendStat(key, value);
            return true;
        }
        return false;
    }

    public void startSession(){
        ConfigStore.getInstance().markSessionStart();
    }


    /**
     * Changes the caller's map in place, adding the key, the current time, a random UUID, two
     * counters that each go up by 1 per call, a TimeSync flag stored as 1 or 0, a stored string,
     * the elapsed time since boot, and device and version fields.
     */
    public void fillCommonFields(String key, Map<String,Object> data){
        data.put(StringDecoder.decryptString(new byte[]{},19), key);
        data.put(StringDecoder.decryptString(new byte[]{},74),TimeSync.getInstance().now().getTime());
        data.put(StringDecoder2.decode(new byte[]{},184), UUID.randomUUID().toString());
        data.put(StringDecoder2.decode(new byte[]{},104), ConfigStore.getInstance().incrementCounter(StringDecoder2.decode(new byte[]{},171),1));
        data.put(StringDecoder2.decode(new byte[]{},34), ConfigStore.getInstance().incrementCounter(StringDecoder.decryptString(new byte[]{},199),1));
        data.put(StringDecoder2.decode(new byte[]{},84), TimeSync.getInstance().synced ? 1 : 0);
        data.put(StringDecoder.decryptString(new byte[]{},88), KvStore.getString(StringDecoder2.decode(new byte[]{},9),""));
        data.put(StringDecoder.decryptString(new byte[]{},162), TimeSync.getInstance().bootElapsedMillis());
        data.put(StringDecoder2.decode(new byte[]{},218), Utils.getVendorId());
        data.put(StringDecoder.decryptString(new byte[]{},202), Utils.getDeviceModel());
        data.put(StringDecoder2.decode(new byte[]{},225), Utils.getOsVersion());
        data.put(StringDecoder2.decode(new byte[]{},246), Utils.getProtocolVersion());
        data.put(StringDecoder2.decode(new byte[]{},97), Utils.getVersionCode());

        HashMap extra = ConfigStore.getInstance().extraValues;
        if(extra != null && extra.size()>0){
            Logger.info(StringDecoder2.decode(new byte[]{},206),StringDecoder2.decode(new byte[]{},168) + extra);
            // Merged last, so an extra value with the same name as a common field overwrites that
            // field.
            data.putAll(extra);
        }
    }

    public boolean shouldSkip(String key, Map<String,Object> data){
        // 开关为0时不上报
        if(ConfigStore.getInstance().getLogLevel() == 0){
            Logger.info(StringDecoder.decryptString(new byte[]{},20), StringDecoder2.decode(new byte[]{},94));
            return true;
        }
        String reason = KvStore.getString(StringDecoder2.decode(new byte[]{},191), "");
        // When the stored reason matches the decoded string, only keys that RemoteConfig reports
        // as blocked get past this check.
        if(StringDecoder.decryptString(new byte[]{},9).equals(reason)){
            if(!RemoteConfig.getInstance().isBlocked(key)){
                Logger.info(StringDecoder2.decode(new byte[]{},34),key + StringDecoder2.decode(new byte[]{},36)+reason+StringDecoder.decryptString(new byte[]{},165));
                return true;
            }
        }
        // classify returns -1 for an event that follows the normal path. Any other value sends the
        // event to countEvent instead, and it is not reported here.
        int maxPerSession = RemoteConfig.getInstance().classify(key);
        if(maxPerSession != -1){
            Logger.info(StringDecoder2.decode(new byte[]{},127),StringDecoder2.decode(new byte[]{},37)+key+StringDecoder2.decode(new byte[]{},35)+data);
            RemoteConfig.getInstance().countEvent(maxPerSession, key, data);
            return true;
        }
        return false;
    }


    public final String trimValue(String key){
        try {
            // A null or empty key is returned unchanged.
            if(!TextUtils.isEmpty(key)){
                key = key.trim();
            }
        }catch (Throwable e){
            e.printStackTrace();
        }
        return key;
    }

    synchronized public void report(String key, Map<String, Object> data){
        try {
            // shouldSkip sees the untrimmed key and may receive null data, because the empty map
            // is created only after this check.
            if(shouldSkip(key, data)) return;
            key = trimValue(key);
            if(data == null){
                data = new HashMap<>();
            }

            fillCommonFields(key, data);

            // Events that arrive before start has succeeded keep their filled fields and are saved
            // in ConfigStore.
            if(!started){
                ConfigStore.getInstance().saveEvent(key, data);
                return;
            }

            StatsManager.getInstance().onEvent(key, data);

            // An event is either sent directly or stored, never both.
            if(!reportIfTrusted(key, data)){
                SyncManager.getInstance().insertStat(key,new JSONObject(data).toString());
            }
            // Upload starts once the stored log count reaches 30, for example on the report that
            // brings the count from 29 to 30.
            if(SyncManager.getInstance().getLogCount() >= 30){
                SyncManager.getInstance().uploadEvents();
            }
        }catch (Throwable e){
            // Any Throwable is caught and logged, so callers never see an exception from report.
            e.printStackTrace();
            Logger.error(StringDecoder.decryptString(new byte[]{},150),StringDecoder2.decode(new byte[]{},72)+e);
        }
    }

}
