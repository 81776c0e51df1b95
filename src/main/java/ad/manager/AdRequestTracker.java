/*
 * Keeps counters over ad placements and events in the shared INSTANCE and turns unusual patterns
 * into analytics events. submit counts valid placements in a time window and reports when more
 * than 100 arrive before the window restarts. recordEvent advances phase and stage, watches for
 * ten events close together, and writes into a 16-slot ring buffer that markRequest also writes.
 * failCount rises or falls depending on the slot being checked, and six net failures trigger
 * reportFailure and a full reset. Every report goes through sendRequest, which feeds both
 * EventReporter and AnalyticsHelper.
 */
package ad.manager;

import android.text.TextUtils;

import app.crypto.strings.StringDecoder;
import app.crypto.strings.StringDecoder2;
import app.core.singleton.Singleton;
import app.util.Logger;
import app.analytics.AnalyticsHelper;
import app.sdk.core2.EventReporter;

import com.toolkit.base.util.common.helper.Utils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class AdRequestTracker extends Singleton {
    /**
     * Valid submit calls counted since windowStart; reset to 0 when the window expires or the
     * count passes 100.
     */
    public int requestCount;
    /**
     * Utils.currentTime value at which the current counting window began; starts at 0.
     */
    public long windowStart;
    /**
     * Created eagerly at class load; getInstance2 returns this same object.
     */
    public static final AdRequestTracker INSTANCE = new AdRequestTracker();

    public static AdRequestTracker getInstance2() {
        return INSTANCE;
    }


    /**
     * Placements rejected by isValid are not counted. Example: with requestCount at 100 inside the
     * window, this call raises it to 101, which exceeds 100, so the window restarts at 0 and
     * reportRateLimited fires once.
     */
    public void submit(String placement) {
        if (!this.isValid(placement)) {
            return;
        }
        String message = StringDecoder.decode(new byte[]{}, 44) + requestCount
                + StringDecoder.decode(new byte[]{}, 52) + windowStart;
        Logger.debug(StringDecoder.decode(new byte[]{}, 181), message);
        long currentTime = Utils.currentTime();
        long elapsed = currentTime - windowStart;
        // A negative elapsed means the clock reads earlier than windowStart, so the window is
        // restarted rather than left running.
        if (elapsed > 60000L || elapsed < 0L) {
            windowStart = Utils.currentTime();
            requestCount = 0;
        }
        requestCount++;
        // After a reset here the current call is not counted; the next valid submit makes the
        // count 1.
        if (requestCount > 100) {
            windowStart = Utils.currentTime();
            requestCount = 0;
            reportRateLimited();
        }
    }

    /**
     * Params go to sendRequest unchanged, so a null map sends the event name alone.
     */
    public void sendStats(Map<String, String> params) {
        this.sendRequest(StringDecoder2.decode(new byte[]{}, 203), params);
        Logger.info(StringDecoder2.decode(new byte[]{}, 34), StringDecoder.decode(new byte[]{}, 199));
    }
    /**
     * phase rises once per recordEvent and is reported only at exactly 20, 30, 40 and 50; stage
     * rises on one particular event name and is reported at 10, 20 and 30.
     */
    public int phase;
    public int stage;

    /**
     * Values outside the listed cases log nothing, and both switches run on every call, so one
     * call can emit up to two events. Example: after 30 recordEvent calls from zero, phase is 30
     * and its event is sent; the 31st call sends nothing for phase.
     */
    public void updateState() {
        int currentPhase = phase;
        String phaseEvent;
        switch (currentPhase) {
            case 50:
                phaseEvent = StringDecoder2.decode(new byte[]{}, 185);
                this.logMessage(phaseEvent);
                break;
            case 40:
                phaseEvent = StringDecoder2.decode(new byte[]{}, 183);
                this.logMessage(phaseEvent);
                break;
            case 30:
                phaseEvent = StringDecoder.decode(new byte[]{}, 130);
                this.logMessage(phaseEvent);
                break;
            case 20:
                phaseEvent = StringDecoder.decode(new byte[]{}, 244);
                this.logMessage(phaseEvent);
        }

        int currentStage = stage;
        String stageEvent;
        switch (currentStage) {
            case 30:
                stageEvent = StringDecoder2.decode(new byte[]{}, 15);
                this.logMessage(stageEvent);
                break;
            case 20:
                stageEvent = StringDecoder.decode(new byte[]{}, 121);
                this.logMessage(stageEvent);
                break;
            case 10:
                stageEvent = StringDecoder.decode(new byte[]{}, 189);
                this.logMessage(stageEvent);
        }

    }

    /**
     * Returns false for null or empty input and for any string whose lower-cased form contains one
     * of three decoded substrings; everything else passes.
     */
    public final boolean isValid(String s) {
        if (TextUtils.isEmpty(s)) {
            return false;
        }
        String lowercase = s.toLowerCase();
        return !(lowercase.contains(StringDecoder2.decode(new byte[]{}, 254)) ||
                lowercase.contains(StringDecoder2.decode(new byte[]{}, 184)) ||
                lowercase.contains(StringDecoder2.decode(new byte[]{}, 7)));
    }

    public final void reportFailure() {
        this.logMessage(StringDecoder2.decode(new byte[]{}, 176));
        Logger.info(StringDecoder.decode(new byte[]{}, 239), StringDecoder2.decode(new byte[]{}, 161));
    }

    public final void reportRateLimited() {
        this.logMessage(StringDecoder.decode(new byte[]{}, 158));
        Logger.info(StringDecoder2.decode(new byte[]{}, 211), StringDecoder2.decode(new byte[]{}, 120));
    }

    /**
     * EventReporter gets the map itself, or just the name when the map is null; AnalyticsHelper
     * gets a fresh HashMap copy, empty when no params were given. An exception from EventReporter
     * is outside the try and reaches the caller.
     */
    public void sendRequest(String eventName, Map<String, String> paramsMap) {
        if (paramsMap != null) {
            EventReporter.report(eventName, paramsMap);
        } else {
            EventReporter.reportKey(eventName);
        }
        try {
            Map<String, Object> eventParams = new HashMap<>();
            if (paramsMap != null) {
                eventParams.putAll(paramsMap);
            }

            AnalyticsHelper.onEventWithParams(eventName, eventParams);
        } catch (Exception e) {
            // analytics failures are ignored
        }
    }
    public void logMessage(String message) {
        this.sendRequest(message, null);
    }
    /**
     * Up to nine recent recordEvent times, oldest first; recordEvent never grows it past nine.
     */
    public ArrayList<Long> timestamps = new ArrayList<>();
    /**
     * Slot values: 0 unused, 1 written by markRequest, 2 written by recordEvent.
     */
    public final int[] ringBuffer = new int[16];
    /**
     * Counts writes since the last reset and is not wrapped; the written slot is writeIndex modulo
     * 16.
     */
    public int writeIndex;
    /**
     * Net mismatch count: recordEvent raises it when the checked slot is not 2, markRequest lowers
     * it when the checked slot is 2.
     */
    public int failCount;
    /**
     * event must be non-null because equals is called on it first. phase, stage and the timestamp
     * check update for every event; only events passing isValid reach the ring buffer.
     */
    public void recordEvent(String event) {
        this.phase = this.phase + 1;
        if (event.equals(StringDecoder.decode(new byte[]{}, 67))) {
            this.stage = this.stage + 1;
        }

        // With nine stored times, the tenth event compares now with the oldest: within 180 the
        // list is emptied and a burst event logged, otherwise the oldest is dropped and now
        // appended, sliding the window.
        if (this.timestamps.size() >= 9) {
            if (this.timestamps.size() == 9) {
                long now = Utils.currentTime();
                long first = this.timestamps.get(0);
                long elapsed = now - first;
                if (elapsed <= 180L) {
                    this.timestamps.clear();
                    this.logMessage(StringDecoder2.decode(new byte[]{}, 226));
                } else {
                    this.timestamps.remove(0);
                    this.timestamps.add(Utils.currentTime());
                }
            }
        } else {
            this.timestamps.add(Utils.currentTime());
        }

        this.updateState();
        if (this.isValid(event)) {
            // The lock covers ringBuffer, writeIndex and failCount, which markRequest changes
            // under the same lock.
            synchronized (this.ringBuffer) {
                Logger.debug(StringDecoder2.decode(new byte[]{}, 110),
                        StringDecoder.decode(new byte[]{}, 27) + this.writeIndex
                        + StringDecoder2.decode(new byte[]{}, 72) + this.failCount);
                int index = this.writeIndex;
                // slot checked before overwriting; slot 0 until the buffer has wrapped once
                int checkedSlot = index >= this.ringBuffer.length ? (index + 1) % this.ringBuffer.length : 0;

                // Example after wrapping: writeIndex 16 writes slot 0 and checks slot 1, the slot
                // the next write will replace.
                if (this.ringBuffer[checkedSlot] != 2) {
                    ++this.failCount;
                }

                this.ringBuffer[index % this.ringBuffer.length] = 2;
                this.writeIndex = index + 1;
                Logger.debug(StringDecoder2.decode(new byte[]{}, 215),
                        StringDecoder.decode(new byte[]{}, 151) + this.writeIndex
                        + StringDecoder.decode(new byte[]{}, 66) + this.failCount);
                // Reaching six reports once, then resets both counters and clears every slot to 0,
                // so counting restarts on an empty buffer.
                if (this.failCount >= 6) {
                    this.reportFailure();
                    this.writeIndex = 0;
                    this.failCount = 0;

                    for (int i = 0; i < this.ringBuffer.length; ++i) {
                        this.ringBuffer[i] = 0;
                    }
                }
            }
        }

    }

    /**
     * Ignores invalid placements; uses the same slot check as recordEvent but writes 1 and only
     * lowers failCount, so it never triggers reportFailure.
     */
    public void markRequest(String placement) {
        if (this.isValid(placement)) {
            synchronized (this.ringBuffer) {
                String tag = StringDecoder.decode(new byte[]{}, 6);
                byte[] encoded = new byte[]{
                        71, 72, 99, 90, 99, 65, 82, 114, 71, 85, 111, 105, 84, 84, 111, 97,
                        79, 104, 112, 53, 70, 88, 119, 102, 100, 68, 86, 98, 80, 50, 119, 69,
                        97, 120, 120, 102, 77, 69, 85, 114, 88, 121, 119, 77, 77, 82, 69, 61,
                        10
                };
                Logger.debug(tag,
                        StringDecoder.decode(encoded, 117) + this.writeIndex
                        + StringDecoder2.decode(new byte[]{}, 167) + this.failCount);
                int index = this.writeIndex;
                int checkedSlot = index >= this.ringBuffer.length ? (index + 1) % this.ringBuffer.length : 0;

                // A 2 in the checked slot cancels one failure; nothing stops failCount from going
                // below zero.
                if (this.ringBuffer[checkedSlot] == 2) {
                    --this.failCount;
                }

                this.ringBuffer[index % this.ringBuffer.length] = 1;
                this.writeIndex = index + 1;
            }
        }

    }
}
