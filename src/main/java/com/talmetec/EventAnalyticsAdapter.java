/*
 * Adapts the AnalyticsAdapter hooks onto the EventReporter singleton, turning each lifecycle,
 * level, account and event hook into one reporter call. A simple event passes from event(context,
 * key) to the description overload, which wraps the description in a parameter map. It then goes
 * to the HashMap overload, which copies the map and reports it through trackEvents. Level hooks
 * share reportStat and differ only by status code: 0 start, 1 finish, -1 fail. The payment, bonus,
 * profile, item, OpenGL and result hooks are empty and report nothing.
 */
package com.talmetec;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import java.util.HashMap;
import java.util.Map;

import javax.microedition.khronos.opengles.GL10;

import app.analytics.adapter.AnalyticsAdapter;
import app.analytics2.EventReporter;
import app.util.Logger;
import app.crypto.strings.StringDecoder2;

public class EventAnalyticsAdapter extends AnalyticsAdapter {
    /**
     * Synchronized on the class, so calls made here are serialized; the instance event overload
     * locks the adapter object, which is a different lock.
     */
    public static synchronized void trackEvents(String eventName, Map<String, Object> eventValues) {
        EventReporter.getInstance().report(eventName,eventValues);
    }

    @Override
    public void applicationAttachBaseContext(Application application) {
        EventReporter.getInstance().attachBaseContext(application);
    }

    @Override
    public void applicationOnCreate(Application application) {
        EventReporter.getInstance().onAppCreate(application);
    }

    @Override
    public void crashUpload(String errorName, HashMap<String, Object> errorValues) {
        EventReporter.getInstance().recordLog(errorName,errorValues);
    }

    @Override
    public void event(Context context, String eventKey) {
        // An empty description counts as no parameter in the next overload, so the event is
        // reported with an empty map.
        event(context,eventKey,"");

    }

    @Override
    public void failLevel(String eventKey, String eventValue) {
        // Status -1 marks a failed level, paired with 1 in finishLevel and 0 in startLevel.
        EventReporter.getInstance().reportStat( -1,eventKey, eventValue);
    }

    @Override
    public void finishLevel(String eventKey, String eventValue) {
        EventReporter.getInstance().reportStat(1,eventKey, eventValue);
    }

    @Override
    public boolean init(Context context) {
        EventReporter.getInstance().start(context);
        // Returns true unconditionally; if start throws, the exception reaches the caller instead
        // of producing false.
        return true;
    }

    @Override
    public void onCreate(Activity activity) {
        EventReporter.getInstance().markResume();
    }

    @Override
    public void onDestroy(Activity activity) {
        EventReporter.getInstance().onPause();
    }

    @Override
    public void onPause(Activity activity) {
        EventReporter.getInstance().recordPageEnd(activity);
    }

    @Override
    public void onResume(Activity activity) {
        // Opens a page record for this activity; onPause closes it with recordPageEnd.
        EventReporter.getInstance().recordPageStart(activity);
    }

    @Override
    public void realTimeUpload(String eventName, HashMap<String, Object> eventValues) {
        EventReporter.getInstance().sendEvent(eventName,eventValues);

    }

    @Override
    public void setAccountId(String accountId) {
        EventReporter.getInstance().setAccountId(accountId);
    }

    @Override
    public void startLevel(String eventKey) {
        // A level start has no value to carry, so an empty string goes out with status 0.
        EventReporter.getInstance().reportStat(0,eventKey, "");
    }

    @Override
    public void trackCommonParameter(Map<String, Object> maps) {
        EventReporter.getInstance().setExtraValues(maps);
    }

    @Override
    public void trackCustomParameter(String outChannel) {
        EventReporter.getInstance().saveValue(outChannel);
    }


    @Override
    public void event(Context context, String eventName, String description) {
        try {
            // For example, event(ctx, "boss", "win") builds {"boss": "win"}, while a null or empty
            // description leaves the map empty, because TextUtils.isEmpty treats null as empty.
            HashMap<String,String> eventParams= new HashMap<>();
            // The description is stored under the event name itself.
            if(!TextUtils.isEmpty(description)){
                eventParams.put(eventName,description);
            }
            event(context,eventName,eventParams);
        } catch (Throwable e) {
            // Printed and swallowed, so an analytics failure never reaches the caller.
            e.printStackTrace();
        }
    }

    @Override
    public  synchronized  void event(Context context, String eventName, HashMap<String, String> eventParams) {
        try {

            // The copy is needed because trackEvents takes a Map<String, Object> and a
            // HashMap<String, String> can't be passed as one under Java generics.
            HashMap<String,Object> tmpParams=new HashMap<>();
            // A null eventParams makes putAll throw a NullPointerException, which the catch below
            // prints and logs, so nothing is reported.
            tmpParams.putAll(eventParams);

            trackEvents(eventName,tmpParams);
        } catch (Throwable e) {
            e.printStackTrace();
            Logger.error(StringDecoder2.decode(new byte[]{}, 69), StringDecoder2.decode(new byte[]{}, 99) + e);
        }
    }






    @Override
    public void setOpenGLContext(GL10 arg0) {

    }

    @Override
    public void eventValue(Context context, String eventName, HashMap<String, String> eventParams, int duration) {

    }

    @Override
    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent intent) {

    }

    @Override
    public void setDebugMode(boolean bDebugMode) {

    }

    @Override
    public void profileSignOff() {

    }

    @Override
    public void profileSignIn(String puid) {

    }

    @Override
    public void profileSignIn(String provider, String puid) {

    }

    @Override
    public void setPlayerLevel(int level) {

    }

    @Override
    public void pay(double rmbAmount, double virtualCurrencyAmount, int paySource) {

    }

    @Override
    public void pay(double money, String currencyType, int virtualCurrencyAmount, double rmbAmount, int paySource) {

    }

    @Override
    public void bonus(String currencyType, int virtualCurrencyAmount, double rmbAmount, int bonusSource) {

    }

    @Override
    public void bonus(double coin, int bonusSource) {

    }

    @Override
    public void buy(String item, int itemCount, double virtualCurrencyAmount) {

    }

    @Override
    public void use(String item, int itemCount, double virtualCurrencyAmount) {

    }
}
