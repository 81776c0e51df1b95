/*
 * Tests WeightedSelectTask, which collects one answer per configured source and hands a single
 * outcome to its callback, and AdConfigHelper, which reads the shared position config. A task is
 * built from maps keyed by source id, fed answers through onResult and ended early by run. The
 * tests show that it waits until every source has answered, prefers a success with the lowest
 * priority number, splits ties by weight and reports only once. The config tests change the object
 * ConfigManager returns and read it back through AdConfigHelper's static methods, so each call to
 * config replaces what the previous one set.
 */
package com.vivo.mobilead.util;

import android.app.Application;

import com.vivo.ad.model.AdUnitConfig;
import com.vivo.ad.model.WeightedEntry;
import com.vivo.mobilead.manager.ConfigManager;
import com.vivo.mobilead.model.AdConfig;
import com.vivo.mobilead.model.SelectResult;
import com.vivo.mobilead.parser.constant.AdConstants;
import com.vivo.mobilead.parser.constant.ConfigStatus;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** The pick among ad sources (WeightedSelectTask) and the position config it rests on (AdConfigHelper). */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class SourceSelectionTest {

    /** What the pick hands to its callback: "finish:<id>" or "error:<code>", and the result. */
    private static class Outcome implements WeightedSelectTask.SelectCallback {
        /**
         * Holds finish and error reports in arrival order, so a test can see both what was
         * reported and that it was reported only once.
         */
        final List<String> calls = new ArrayList<>();
        /**
         * The last SelectResult passed in; it is set even when the pick ends in an error, since
         * the timeout case reads its status.
         */
        SelectResult result;

        @Override
        public void onFinish(Integer num) {
            calls.add("finish:" + num);
        }

        @Override
        public void onResult(SelectResult selectResult) {
            result = selectResult;
        }

        @Override
        public void onSelected(int i, String str) {
            calls.add("error:" + i);
        }
    }

    private static WeightedEntry entry(int id, int priority, float weight) {
        WeightedEntry e = new WeightedEntry();
        e.id = id;
        e.priority = priority;
        e.weight = weight;
        return e;
    }

    /**
     * Both maps are keyed by entry id, and each source's ad is "ad" plus its id, so the task's
     * config map and ad map always list the same ids.
     */
    private static WeightedSelectTask<String> task(Outcome outcome, WeightedEntry... entries) {
        HashMap<Integer, WeightedEntry> config = new HashMap<>();
        HashMap<Integer, String> ads = new HashMap<>();
        for (WeightedEntry e : entries) {
            config.put(e.id, e);
            ads.put(e.id, "ad" + e.id);
        }
        WeightedSelectTask<String> task = new WeightedSelectTask<>(config, ads, "param", "tag");
        task.setCallback(outcome);
        return task;
    }

    /**
     * The message is only "m" plus the code; the tests check codes and never messages.
     */
    private static AdErrorBuilder answer(int id, boolean success, int code) {
        return new AdErrorBuilder().setSource(id).setSuccess(success).setCode(code).setMessage("m" + code);
    }

    @Test
    public void picksTheBestPrioritySuccessOnceAllSourcesAnswered() {
        Outcome outcome = new Outcome();
        WeightedSelectTask<String> task = task(outcome, entry(1, 2, 9f), entry(2, 0, 1f), entry(3, 1, 1f));
        // Answers arrive in the order 2, 1, 3, and after two of the three nothing has been
        // reported yet.
        task.onResult(answer(2, false, 402130));
        task.onResult(answer(1, true, 0));
        assertTrue(outcome.calls.isEmpty());
        task.onResult(answer(3, true, 0));
        // source 2 has the best priority but failed; of the successes, 3 outranks 1 whatever its weight
        assertEquals(Arrays.asList("finish:3"), outcome.calls);
        assertEquals("3", outcome.result.resultId);
        assertEquals(3, outcome.result.status);
        // Codes are joined in arrival order: 402130 from source 2, then 0 from source 1 and 0 from
        // source 3, giving "40213000".
        assertEquals("402130" + "0" + "0", outcome.result.codes);
        // A repeated answer, followed by run (the path a timeout takes), adds nothing, so the list
        // still holds one call.
        task.onResult(answer(1, true, 0));
        task.run();
        assertEquals(1, outcome.calls.size());
    }

    @Test
    public void reportsTheLastErrorWhenAllFailOrTimeOut() {
        Outcome failed = new Outcome();
        WeightedSelectTask<String> task = task(failed, entry(1, 0, 1f), entry(2, 0, 1f));
        task.onResult(answer(1, false, 402116));
        task.onResult(answer(2, false, 402130));
        // When every source fails, the reported code is the one from the last failure to arrive,
        // 402130 rather than 402116.
        assertEquals(Arrays.asList("error:402130"), failed.calls);

        Outcome timedOut = new Outcome();
        WeightedSelectTask<String> late = task(timedOut, entry(1, 0, 1f), entry(2, 0, 1f));
        // Calling run before any answer stands for a timeout: the error code is then 40213, the
        // result has status -1 and it has no result id.
        late.run();
        assertEquals(Arrays.asList("error:40213"), timedOut.calls);
        assertEquals(-1, timedOut.result.status);
        assertNull(timedOut.result.resultId);
    }

    @Test
    public void splitsEqualPrioritySuccessesByWeight() {
        int first = 0;
        for (int i = 0; i < 400; i++) {
            Outcome outcome = new Outcome();
            WeightedSelectTask<String> task = task(outcome, entry(1, 0, 3f), entry(2, 0, 1f));
            // Source 2 answers first in every round, so a bias toward the first answer would push
            // source 1's count down, not up.
            task.onResult(answer(2, true, 0));
            task.onResult(answer(1, true, 0));
            if (outcome.calls.equals(Arrays.asList("finish:1"))) {
                first++;
            } else {
                assertEquals(Arrays.asList("finish:2"), outcome.calls);
            }
        }
        // weight 3 against 1: about 300 of 400
        assertTrue(String.valueOf(first), first > 250 && first < 350);
        // weights that sum below 0.01 split nothing: the first answer is taken
        Outcome unweighted = new Outcome();
        // Weights 0 and 0.004 sum to 0.004, so source 2 wins because it answers first.
        WeightedSelectTask<String> task = task(unweighted, entry(1, 0, 0f), entry(2, 0, 0.004f));
        task.onResult(answer(2, true, 0));
        task.onResult(answer(1, true, 0));
        assertEquals(Arrays.asList("finish:2"), unweighted.calls);
    }

    /**
     * The next test uses ratio and weight to decide whether a unit is picked.
     */
    private static AdUnitConfig unit(int sourceId, float ratio, float weight) {
        AdUnitConfig u = new AdUnitConfig();
        u.sourceId = sourceId;
        u.ratio = ratio;
        u.weight = weight;
        return u;
    }

    /**
     * The tests rely on parseConfig(null) returning the config that AdConfigHelper reads. Status
     * is set one above DISABLED so the config counts as enabled, one placeholder AdInfo is added,
     * and "pos" gets exactly the given units in place of any earlier list.
     */
    private static AdConfig config(AdUnitConfig... units) {
        AdConfig config = ConfigManager.getInstance().parseConfig(null);
        config.status = ConfigStatus.DISABLED + 1;
        config.adInfos = new ArrayList<>(Arrays.asList(new com.vivo.ad.model.AdInfo()));
        config.adUnitConfigs = new HashMap<>();
        config.adUnitConfigs.put("pos", new ArrayList<>(Arrays.asList(units)));
        return config;
    }

    @Test
    public void positionConfigPicksSourcesByRatioWithFallbacks() {
        // TT has ratio 1 and weight 1 and is kept; KS, with ratio 0, and VIVO, with weight 0, are
        // not, so the result holds only TT.
        config(unit(AdConstants.SOURCE_TT, 1f, 1f), unit(AdConstants.SOURCE_KS, 0f, 1f), unit(AdConstants.SOURCE_VIVO, 1f, 0f));
        assertEquals(Arrays.asList(AdConstants.SOURCE_TT), new ArrayList<>(AdConfigHelper.loadAdModels("pos").keySet()));
        // nothing matches: the SDK's own source if the position lists it, else the first listed
        config(unit(AdConstants.SOURCE_KS, 0f, 1f), unit(AdConstants.SOURCE_VIVO, 0f, 1f));
        assertEquals(Arrays.asList(AdConstants.SOURCE_VIVO), new ArrayList<>(AdConfigHelper.loadAdModels("pos").keySet()));
        // The fallback source is returned, yet hasAvailableAd is false for a position where no
        // unit matched.
        assertFalse(AdConfigHelper.hasAvailableAd("pos"));
        config(unit(AdConstants.SOURCE_KS, 0f, 1f));
        // Without VIVO in the list, the only listed unit, KS, becomes the fallback.
        assertEquals(Arrays.asList(AdConstants.SOURCE_KS), new ArrayList<>(AdConfigHelper.loadAdModels("pos").keySet()));
        // an unknown position, or a disabled config, gets the SDK's own source
        AdUnitConfig own = AdConfigHelper.loadAdModels("other").get(AdConstants.SOURCE_VIVO);
        assertEquals("other", own.positionId);
        assertTrue(AdConfigHelper.hasAvailableAd("other"));
        // config() first sets a fresh placeholder list, then the null here leaves no ad infos, and
        // getAdTitles returns an empty result.
        config().adInfos = null;
        assertTrue(AdConfigHelper.getAdTitles().isEmpty());
        // A disabled config also gives no titles, yet hasAvailableAd("pos") now returns true, as
        // it does for an unknown position.
        config().status = ConfigStatus.DISABLED;
        assertTrue(AdConfigHelper.getAdTitles().isEmpty());
        assertTrue(AdConfigHelper.hasAvailableAd("pos"));
    }

    @Test
    public void requestTimeoutComesFromConfigThenByType() {
        AdConfig config = config();
        config.requestTimeouts = new HashMap<>();
        // Only type 2 has a configured timeout, 800, while type 9 falls back to its per-type value
        // of 3000.
        config.requestTimeouts.put(2, 800L);
        assertEquals(800L, (long) AdConfigHelper.getRequestTimeout(2));
        assertEquals(3000L, (long) AdConfigHelper.getRequestTimeout(9));
        config.requestTimeouts.clear();
        // With the map empty, type 2 gets its per-type value of 1500, and type 7 gets the
        // class-wide default.
        assertEquals(1500L, (long) AdConfigHelper.getRequestTimeout(2));
        assertEquals((long) AdConfig.defaultRequestTimeout, (long) AdConfigHelper.getRequestTimeout(7));
    }
}
