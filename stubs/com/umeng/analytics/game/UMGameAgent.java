// Stand-in for the Umeng game analytics (com.umeng), whose servers can't be reached here: each call is kept
// with the other Umeng events (MobclickAgent.getEvents()).
package com.umeng.analytics.game;

import android.content.Context;

import com.umeng.analytics.MobclickAgent;

public class UMGameAgent {
    public static void init(Context context) {
        MobclickAgent.record("gameInit");
    }

    public static void setPlayerLevel(int level) {
        MobclickAgent.record("playerLevel " + level);
    }

    public static void startLevel(String level) {
        MobclickAgent.record("startLevel " + level);
    }

    public static void finishLevel(String level) {
        MobclickAgent.record("finishLevel " + level);
    }

    public static void failLevel(String level) {
        MobclickAgent.record("failLevel " + level);
    }

    public static void pay(double cash, String item, int amount, double price, int source) {
        MobclickAgent.record("pay " + cash + " " + item + " " + amount + " " + price + " " + source);
    }

    public static void pay(double cash, double coin, int source) {
        MobclickAgent.record("pay " + cash + " " + coin + " " + source);
    }

    public static void buy(String item, int amount, double price) {
        MobclickAgent.record("buy " + item + " " + amount + " " + price);
    }

    public static void use(String item, int amount, double price) {
        MobclickAgent.record("use " + item + " " + amount + " " + price);
    }

    public static void bonus(String item, int amount, double price, int trigger) {
        MobclickAgent.record("bonus " + item + " " + amount + " " + price + " " + trigger);
    }

    public static void bonus(double coin, int trigger) {
        MobclickAgent.record("bonus " + coin + " " + trigger);
    }
}
