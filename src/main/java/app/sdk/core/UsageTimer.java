/*
 * Tracks app usage time in seconds. onStart or markTick records a starting timestamp. Each
 * accumulate call, also reached through flush, adds the seconds elapsed since then to the total,
 * aggregate, today and last-24-hour counters. Only the aggregate, today and recent counters are
 * written to KvStore. The today and recent counters grow only while stored values show the same
 * date or a timestamp within the last day.
 */
package app.sdk.core;

import com.sztz.agh.xxy.wqe.xxx.Utils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import app.crypto.strings.StringDecoder;
import app.crypto.strings.StringDecoder2;
import app.util.KvStore;

public class UsageTimer {

    public long recentDuration;     // 最近24小时使用时长
    public long lastTick;           // 上次记录的时间戳，用于真实时间差计算
    public long todayDuration;      // 今日使用时长
    public long totalDuration;      // 总使用时长
    public long aggregateDuration;

    public UsageTimer() {
    }

    public void onStart() {
        markTick();
    }

    public void onStop() {
    }

    public void markTick() {
        this.lastTick = Utils.currentTimeMillis();
    }

    /**
     * 判断持久化时间是否与当前日期同一天
     */
    public boolean isSameDay() {
        String last = KvStore.getString(StringDecoder2.decode(new byte[]{}, 17), "");
        return last.equals(getTodayDate());
    }

    /**
     * 获取当前日期字符串，用于判断是否同一天
     */
    public final String getTodayDate() {
        return new SimpleDateFormat(StringDecoder2.decode(new byte[]{}, 11), Locale.CHINA).format(new Date(System.currentTimeMillis()));
    }

    /**
     * 强制把当前累计时长加到总时长、今日时长、最近24小时时长里
     */
    public void flush() {
        accumulate();
    }


    /**
     * 用当前时间减 lastTick 获取真实使用时间， 用于累计使用
     */
    public void accumulate() {
        // A lastTick of 0 means no start was recorded, so nothing is added.
        if (lastTick > 0L) {
            long now = Utils.currentTimeMillis();
            // Integer division drops partial seconds: 2,999 ms gives 2 seconds. The leftover 999
            // ms is lost because lastTick is reset below.
            long delta = (now - lastTick) / 1000L;      // 转成秒
            // 忽略时间回退
            if (delta > 0) {
                totalDuration += delta;
                aggregateDuration += delta;
                KvStore.putLong(StringDecoder2.decode(new byte[]{}, 51), aggregateDuration);
                // 今日累计：如果仍是同一天，则累计今日时长
                if (isSameDay()) {
                    todayDuration += delta;
                    KvStore.putLong(StringDecoder2.decode(new byte[]{}, 16), todayDuration);
                }
                if (isWithinLastDay()) {
                    recentDuration += delta;
                    KvStore.putLong(StringDecoder2.decode(new byte[]{}, 239), recentDuration);
                }
            }
            // 更新 lastTick，防止重复累计
            this.lastTick = Utils.currentTimeMillis();
        }
    }


    /**
     * 判断是否在最近24小时内
     */
    public boolean isWithinLastDay() {
        long now = System.currentTimeMillis();
        long last = KvStore.getLong(StringDecoder.decode(new byte[]{}, 172), 0L);
        long diff = now - last;
        // True when the stored timestamp is in the past by at most 86,400,000 ms. A missing value
        // defaults to 0, which makes diff far larger, so the result is false.
        return diff > 0 && diff <= 24 * 60 * 60 * 1000;
    }

}
