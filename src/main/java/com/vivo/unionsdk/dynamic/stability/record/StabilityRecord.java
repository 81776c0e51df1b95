/*
 * Holds three start-up durations and prints them on one line. StabilityReporter sends that text,
 * so a null record is reported as "null".
 */
package com.vivo.unionsdk.dynamic.stability.record;

/** Durations of one SDK start, in milliseconds. */
public class StabilityRecord {
    public long initCallDuration;
    public long clientLoadDuration;
    public long initFinishDuration;

    @Override
    public String toString() {
        return "StabilityRecord{initCall=" + initCallDuration + ", clientLoad=" + clientLoadDuration
                + ", initFinish=" + initFinishDuration + "}";
    }
}
