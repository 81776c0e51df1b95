/*
 * Defines the abstract contract an analytics backend implements so the app can report to it
 * through one type. It covers application and activity lifecycle hooks, an OpenGL context
 * hand-off, level progress and player level, and a virtual economy of buying, using, bonuses and
 * payments. It also covers sign-in state, debug mode and custom events. Subclasses must implement
 * every abstract method, while the methods from onPageStart down already have empty bodies.
 */
package app.analytics.adapter;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.microedition.khronos.opengles.GL10;

/**
 * 统计抽象适配类
 *
 */

public abstract class AnalyticsAdapter {

    public abstract void applicationAttachBaseContext(Application application);

    public abstract void applicationOnCreate(Application application);

    public abstract boolean init(Context context);

    public abstract void onCreate(Activity activity);

    public abstract void onResume(Activity activity);

    public abstract void onPause(Activity activity);

    public abstract void onDestroy(Activity activity);

    public abstract void setOpenGLContext(GL10 gl);

    public abstract void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data);

    public abstract void startLevel(String level);

    public abstract void finishLevel(String level, String score);

    public abstract void failLevel(String level, String cause);

    public abstract void setPlayerLevel(int level);

    public abstract void buy(String item, int amount, double price);

    public abstract void use(String item, int amount, double price);

    /**
     * This overload carries only a coin amount and a source code; the next one carries an item
     * with its amount and price instead.
     */
    public abstract void bonus(double coins, int source);

    public abstract void bonus(String item, int amount, double price, int source);

    /**
     * The payment overloads differ in what the cash is paired with: a coin amount here, an item
     * with amount and price below.
     */
    public abstract void pay(double cash, double coin, int source);

    public abstract void pay(double cash, String item, int amount, double price, int source);

    public abstract void profileSignIn(String provider);

    public abstract void profileSignIn(String provider, String userId);

    public abstract void profileSignOff();

    public abstract void setDebugMode(boolean isDebugMode);

    // ==========================Event===========================

    public abstract void event(Context context, String eventId);

    public abstract void event(Context context, String eventId, String sid);

    public abstract void event(Context context, String eventId, HashMap<String, String> map);

    /**
     * Same as the map form of event, plus an int duration.
     */
    public abstract void eventValue(Context context, String eventId, HashMap<String, String> map, int duration);

    /**
     * From here on the methods are concrete no-ops, so subclasses compile without them and calls
     * to a backend that does not override them are ignored.
     */
    public void onPageStart(String page){}

    public void onPageEnd(String page){}

    public void crashUpload(String error, HashMap<String, Object> map){}

    public void realTimeUpload(String action, HashMap<String, Object> data){}

    public void setAccountId(String s){}

    public void setFirstLaunchEvent(Context context, List<String> list){}

    public void trackCustomParameter(String key){}

    public void trackCommonParameter(Map<String, Object> params){}
}
