/*
 * Gathers results from several ad sources, one per adMap key, and then decides which source wins.
 * onResult records each result's outcome, error and code summary. When the last expected result
 * arrives, it removes any queued copy of this runnable from the main handler and runs it at once.
 * safelyRun executes only once, guarded by the pending flag. It first sets selectedId by weighted
 * choice over all configured entries, regardless of outcome. It then picks the actual winner: the
 * first preferred id that succeeded, otherwise a weighted choice among the successful entries with
 * the best priority, otherwise the first result received. The callback always gets onResult,
 * followed by onFinish for a successful winner and onSelected otherwise.
 */
package com.vivo.mobilead.util;

import com.vivo.mobilead.util.task.ThreadUtils2;
import android.text.TextUtils;

import com.vivo.ad.model.WeightedEntry;
import com.vivo.mobilead.listener.AdListener;
import com.vivo.mobilead.model.SelectResult;
import com.vivo.mobilead.parser.constant.AdConstants;
import com.vivo.mobilead.parser.ResultConstants.AdStrings;
import com.vivo.mobilead.util.task.SafeRunnable;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.concurrent.atomic.AtomicInteger;

import app.crypto.strings.oOOO0o0_2;
import app.crypto.strings.oooooO_2;

public class WeightedSelectTask<T> extends SafeRunnable implements AdListener {
    private SelectCallback callback;
    private HashMap<Integer, WeightedEntry> adInfoMap;
    private HashMap<Integer, T> adMap;
    /**
     * Pre-filled with a failure summary for every source, so sources that never answer still
     * appear in responseIds.
     */
    private HashMap<Integer, String> responseMap = new HashMap<>();
    /**
     * Set only from the result of the SOURCE_VIVO source. It gives the ids to try first, in array
     * order.
     */
    private int[] preferred;
    private List<AdErrorBuilder> adResults = new ArrayList<>(2);
    /**
     * Starts at the number of ad sources. setPendingCount replaces it with a fresh counter.
     */
    private AtomicInteger pendingCount;
    private SelectResult result;
    /**
     * Once cleared by safelyRun, later onResult calls are ignored and later runs do nothing.
     */
    private volatile boolean pending = true;
    private String errorMsg = oooooO_2.oOOO0o0(new byte[0], 146);
    /**
     * This code and the message above are what onSelected reports unless a failing result
     * overwrites them.
     */
    private int errorCode = 40213;

    public WeightedSelectTask(HashMap<Integer, WeightedEntry> requestIdMap, HashMap<Integer, T> adMap, String reportParam, String reportTag) {
        this.adInfoMap = requestIdMap;
        this.adMap = adMap;
        pendingCount = new AtomicInteger(adMap.size());
        result = createResult(reportParam, reportTag);
        // The failure summaries are built after result is created, using the initial errorMsg.
        fillResponseMap(this.adMap);
    }

    private SelectResult createResult(String reportParam, String reportTag) {
        SelectResult selectResult = new SelectResult();
        selectResult.reportParam = reportParam;
        selectResult.reportTag = reportTag;
        return selectResult;
    }

    private void fillResponseMap(HashMap<Integer, T> adMap) {
        if (adMap != null) {
            for (Map.Entry<Integer, T> entry : adMap.entrySet()) {
                responseMap.put(entry.getKey(), entry.getKey() + oOOO0o0_2.oOOO0o0(new byte[0], 132) + AdStrings.failureTag + oOOO0o0_2.oOOO0o0(new byte[0], 18) + errorMsg);
            }
        }
    }

    /**
     * Returns -1 when no result has arrived. Preferred ids are tried in array order, not arrival
     * order. For example, with preferred [3, 1] and both 1 and 3 successful, 3 is chosen.
     */
    private int selectBestId() {
        int status = -1;
        if (adResults.size() > 0) {
            if (preferred != null && preferred.length > 0) {
                int[] iArr = preferred;
                int length = iArr.length;
                int i = 0;
                while (i < length) {
                    int id = iArr[i];
                    for (AdErrorBuilder angelring : adResults) {
                        if (angelring.isSuccess() && angelring.getId() == id) {
                            status = angelring.getId();
                            break;
                        }
                    }
                    if (status != -1) {
                        break;
                    }
                    i++;
                }
            }
            if (status != -1) {
                result.status = status;
            } else {
                // Falls back to a weighted choice among the successful results. If none succeeded,
                // the first result received is used even though it failed, and safelyRun then
                // reports it as a failure.
                result.status = selectFromList(adResults);
                if (result.status == -1) {
                    result.status = ((AdErrorBuilder) adResults.get(0)).getId();
                }
            }
        }
        return result.status;
    }

    // 在成功结果中取优先级最高的一组，按权重随机选出一个
    private int selectFromList(List<AdErrorBuilder> list) {
        if (list != null && list.size() > 0) {
            List<WeightedEntry> list2 = new ArrayList<>();
            // A lower priority value ranks higher, so the minimum value among the successful,
            // configured results is kept. Results whose id has no entry in adInfoMap are skipped.
            int maxPriority = Integer.MAX_VALUE;
            for (AdErrorBuilder r : list) {
                WeightedEntry adInfo = (WeightedEntry) adInfoMap.get(r.getId());
                if (r.isSuccess() && adInfo != null) {
                    list2.add(adInfo);
                    if (maxPriority > adInfo.priority) {
                        maxPriority = adInfo.priority;
                    }
                }
            }
            if (list2.size() > 0) {
                int size = list2.size();
                int rand = 0;
                float totalWeight = 0.0f;
                List<WeightedEntry> adInfoList = new ArrayList<>();
                for (WeightedEntry entry : list2) {
                    if (entry.priority == maxPriority) {
                        totalWeight += entry.weight;
                        adInfoList.add(entry);
                    }
                }
                size = adInfoList.size();
                int weightX100;
                // A single top-priority entry is returned without any random draw.
                if (size == 1) {
                    return adInfoList.get(0).id;
                }
                // Weights are scaled by 100 and truncated, so a total weight below 0.01 gives -1
                // and no choice is made.
                if ((int) (totalWeight * 100.0f) <= 0) {
                    return -1;
                }
                // For example, weights of 0.3 and 0.7 give a total of 100 and a draw from 0 to 99.
                // The first running sum is 30, so draws 0 to 30 pick the first entry (31 of the
                // 100 values), and the rest reach the second entry at a sum of 100.
                rand = new Random().nextInt((int) (totalWeight * 100.0f));
                weightX100 = 0;
                for (WeightedEntry adInfo : adInfoList) {
                    weightX100 = (int) (weightX100 + adInfo.weight * 100.0f);
                    if (rand <= weightX100) {
                        return adInfo.id;
                    }
                }
            }
        }
        return -1;
    }

    // 在全部配置中取优先级最高的一组，按权重随机选出一个
    private void selectByWeight() {
        // Starts from 10000000, so if every priority is above that value, no entry matches and
        // selectedId stays -1. An empty adInfoMap also gives -1.
        int maxPriority = 10000000;
        for (Map.Entry<Integer, WeightedEntry> entry : adInfoMap.entrySet()) {
            if (maxPriority > ((WeightedEntry) entry.getValue()).priority) {
                maxPriority = ((WeightedEntry) entry.getValue()).priority;
            }
        }
        float totalWeight = 0.0f;
        List<WeightedEntry> adInfoList = new ArrayList<>();
        for (Map.Entry<Integer, WeightedEntry> entry : adInfoMap.entrySet()) {
            WeightedEntry adInfo = (WeightedEntry) entry.getValue();
            if (adInfo.priority == maxPriority) {
                totalWeight += adInfo.weight;
                adInfoList.add(adInfo);
            }
        }
        int id = -1;
        int weightX100;
        int rand;
        if (adInfoList.size() == 1) {
            id = ((WeightedEntry) adInfoList.get(0)).id;
        } else {
            if ((int) (100.0f * totalWeight) > 0) {
                weightX100 = 0;
                rand = new Random().nextInt((int) (100.0f * totalWeight));
                for (WeightedEntry adInfo : adInfoList) {
                    weightX100 = (int) (weightX100 + adInfo.weight * 100.0f);
                    if (rand <= weightX100) {
                        id = adInfo.id;
                        break;
                    }
                }
            }
        }
        // selectedId ignores which sources actually succeeded. The winner is stored separately in
        // status and resultId.
        result.selectedId = id;
    }

    @Override
    public void safelyRun() {
        if (pending) {
            // The flag is cleared before any work is done, so a second run, such as the queued
            // copy, does nothing.
            pending = false;
            int bestId;
            StringBuilder responseIds;
            // selectByWeight only fills selectedId. selectBestId then sets result.status, which
            // becomes the bestId used below.
            selectByWeight();
            bestId = selectBestId();
            responseIds = new StringBuilder();
            // Joins the summary of every source, including the pre-filled failures of silent
            // sources, in HashMap iteration order.
            for (Map.Entry<Integer, String> entry : responseMap.entrySet()) {
                responseIds.append(oOOO0o0_2.oOOO0o0(new byte[0], 92)).append((String) entry.getValue());
            }
            result.responseIds = responseIds.toString().replaceFirst(oooooO_2.oOOO0o0(new byte[0], 24), "");
            // bestId is -1 when no result arrived, so the last recorded or default error is
            // reported.
            if (bestId == -1) {
                if (!(callback == null)) {
                    callback.onResult(result);
                    callback.onSelected(errorCode, errorMsg);
                }
            } else {
                result.resultId = String.valueOf(bestId);
                if (callback != null) {
                    for (AdErrorBuilder r : adResults) {
                        // Finds the result for the winning id. A successful one supplies the token
                        // and gets onFinish. A failed one, which is only possible through the
                        // first-result fallback, sets status to -1 and gets onSelected with the
                        // last failure's code and message.
                        if (r.getId().intValue() == bestId) {
                            if (r.isSuccess()) {
                                result.token = r.getToken();
                                callback.onResult(result);
                                callback.onFinish(Integer.valueOf(bestId));
                            } else {
                                result.status = -1;
                                callback.onResult(result);
                                callback.onSelected(errorCode, errorMsg);
                            }
                            break;
                        }
                    }
                }
            }
        }
    }

    public void setPendingCount(int count) {
        // Replaces the counter entirely, so results already counted are not subtracted from the
        // new value.
        pendingCount = new AtomicInteger(count);
    }

    public void setCallback(SelectCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onResult(AdErrorBuilder result) {
        // Results that arrive after the task has run are dropped.
        if (pending) {
            String response;
            // Only the SOURCE_VIVO result supplies the preferred ids and extra code. Its extra
            // info and report parameter overwrite earlier values only when they are non-empty.
            if (result.getId().intValue() == AdConstants.SOURCE_VIVO.intValue()) {
                this.preferred = result.getPreferredIds();
                if (!TextUtils.isEmpty(result.getExtraInfo())) {
                    this.result.extraInfo = result.getExtraInfo();
                }
                this.result.extraCode = result.getExtraCode();
                if (!TextUtils.isEmpty(result.getReportParam())) {
                    this.result.reportParam = result.getReportParam();
                }
            }
            if (result.isSuccess()) {
                response = result.getId() + oOOO0o0_2.oOOO0o0(new byte[0], 18) + AdStrings.successTag + oOOO0o0_2.oOOO0o0(new byte[0], 132);
            } else {
                // The most recent failure's message and code are kept for any later onSelected
                // call.
                this.errorMsg = result.getMessage();
                this.errorCode = result.getCode();
                response = result.getId() + oOOO0o0_2.oOOO0o0(new byte[0], 28) + AdStrings.failureTag + oooooO_2.oOOO0o0(new byte[0], 240) + result.getMessage();
            }
            // Result codes build up in arrival order, with a separator between them.
            if (TextUtils.isEmpty(this.result.codes)) {
                this.result.codes = String.valueOf(result.getCode());
            } else {
                SelectResult selectResult = this.result;
                selectResult.codes += oOOO0o0_2.oOOO0o0(new byte[0], 113) + result.getCode();
            }
            responseMap.put(result.getId(), response);
            adResults.add(result);
            // The last expected result triggers the run right away on the calling thread. Any
            // queued copy of this runnable on the main handler is removed first.
            if (pendingCount.decrementAndGet() == 0) {
                ThreadUtils2.MainHandlerHolder.getHandler().removeCallbacks(this);
                run();
            }
        }
    }

    /**
     * onResult is always called before onFinish or onSelected, and only one of those two follows
     * it.
     */
    public interface SelectCallback {
        void onFinish(Integer num);

        void onResult(SelectResult selectResult);

        void onSelected(int i, String str);
    }
}
