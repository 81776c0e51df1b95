/*
 * Shows a queue of server-configured notices one at a time in modal dialogs on the last known
 * activity. parseConfig reads the JSON response once into itemsById and a descending array of ids,
 * sortedIds. processResponse pops the highest id, finds the matching item and checks its stored
 * display rule; it then either schedules showDialog one second later or recurses straight to the
 * next id. The dialog's button either exits the app or calls processResponse again, which advances
 * the queue. All queue state lives in the fields of the single shared instance.
 */
package app.notice.dialog;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Dialog;
import android.content.Context;
import android.os.Build;
import android.text.TextUtils;
import android.text.method.ScrollingMovementMethod;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jh.bjhcrmj.vivo.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import app.listeners.ListenerRegistry;
import app.analytics.spi.EventTracker;
import app.util.Logger;

import app.util.PrefsUtil;
import app.util.UiHandler;
import app.sdk.core2.SdkManager;
import app.clicklinks.SplashConfig;
import app.crypto.strings.StringDecoder;
import app.crypto.strings.StringDecoder2;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class NoticeManager {

    /**
     * Created on the first getInstance call. Every queue field below belongs to this one instance,
     * so repeated processResponse calls keep consuming the same queue.
     */
    public static NoticeManager INSTANCE;
    public static String TAG = ((StringDecoder) null).decryptString(new byte[]{}, 242);

    /**
     * Becomes true after the first parseConfig call, even if the response was empty or parsing
     * threw JSONException. Later calls therefore never re-read the JSON and only work through what
     * is left.
     */
    public boolean configParsed;

    /**
     * Filled by parseConfig under a string read from each entry. processResponse removes each
     * shown item by its user token, so hasNotices becomes false once the map is empty.
     */
    public HashMap<String, AppConfig> itemsById = new HashMap<>();

    /**
     * Ids in the order the entries appear, before sorting. processResponse rebuilds it from
     * sortedIds and drops the head on each step.
     */
    public List<Integer> idList = new ArrayList<>();

    public Object[] idArray;

    /**
     * Remaining notice ids, largest first. The element at index 0 selects the next notice, and the
     * array shrinks by one on each processResponse pass.
     */
    public Integer[] sortedIds;


    public static NoticeManager getInstance() {
        if (INSTANCE == null) {
            INSTANCE = new NoticeManager();
        }
        return INSTANCE;
    }

    /**
     * Dialog currently on screen, if any. processResponse dismisses it before moving on, and the
     * button listener cancels it.
     */
    public Dialog dialog;

    public TextView tipView;
    public TextView titleView;
    public Button confirmButton;

    public AppConfig currentItem;

    /**
     * Nothing is shown unless the last activity exists, is not finishing and is not destroyed. The
     * isDestroyed check needs API 17, so older devices never see the dialog. When shown, the
     * dialog logs an event, hides the system UI, and puts appKey in the tip and serverUrl in the
     * title. response is kept so the button can continue the queue.
     */
    public void showDialog(final AppConfig config, final String response) {

        Activity activity = SdkManager.getInstance().getLastActivity();
        if (activity != null) {
            if (Build.VERSION.SDK_INT >= 17) {
                if (activity != null && !activity.isFinishing() && !activity.isDestroyed()) {

                    HashMap<String, String> map2 = new HashMap<String, String>();
                    map2.put(((StringDecoder2) null).decode(new byte[]{}, 31), config.getUserToken());
                    map2.put(((StringDecoder) null).decryptString(new byte[]{}, 96), ((StringDecoder) null).decryptString(new byte[]{}, 9));

                    NoticeManager.trackEvent(activity, map2);

                    SplashConfig.getInstance().hideSystemUi(activity);

                    dialog = new Dialog(activity, R.style.vkl);
                    // Back press and outside touches cannot close it, so the only way out is the
                    // confirm button.
                    dialog.setCancelable(false);
                    dialog.setCanceledOnTouchOutside(false);
                    RelativeLayout contentView;

                    // A progress maximum of 0 picks one layout and any other value picks the
                    // other. Both must contain the tip, title, confirm and ll_container ids used
                    // below.
                    if (SplashConfig.getInstance().getProgressMax() == 0) {
                        contentView = (RelativeLayout) activity.getLayoutInflater()
                                .inflate(R.layout.duh, null);
                    } else {
                        contentView = (RelativeLayout) activity.getLayoutInflater()
                                .inflate(R.layout.i_h, null);
                    }

                    tipView = (TextView) contentView.findViewById(R.id.login_notice_tip);
                    titleView = (TextView) contentView.findViewById(R.id.login_notice_title);
                    confirmButton = (Button) contentView.findViewById(R.id.login_notice_confirm);
                    tipView.setText(config.getAppKey());
                    titleView.setText(config.getServerUrl());
                    // Lets long tip text scroll inside its TextView instead of being cut off.
                    tipView.setMovementMethod(ScrollingMovementMethod.getInstance());
                    // Values 1 and 2 each get their own button label; any other value keeps the
                    // label from the layout.
                    if (config.getMaxCacheSize() == 1) {
                        confirmButton.setText(R.string.gz9);
                    } else if (config.getMaxCacheSize() == 2) {
                        confirmButton.setText(R.string.mw9);
                    }

                    confirmButton.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // A value of 1 kills the process and 2 advances to the next queued
                            // notice with the same response. Any other value only closes the
                            // dialog, which ends the chain.
                            if (config.getMaxCacheSize() == 1) {
                                exitApp();
                            } else if (config.getMaxCacheSize() == 2) {
                                processResponse(response);

                            }
                            dialog.cancel();
                        }
                    });
                    dialog.setContentView(contentView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                            ViewGroup.LayoutParams.MATCH_PARENT));
                    LinearLayout llContainer = (LinearLayout) contentView.findViewById(R.id.ll_container);
                    // Sizes the container to its content height and centres it in the parent,
                    // whatever size the dialog content takes.
                    RelativeLayout.LayoutParams containerLayout = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                    containerLayout.height = ViewGroup.LayoutParams.WRAP_CONTENT;
                    containerLayout.addRule(RelativeLayout.CENTER_IN_PARENT);

                    llContainer.setLayoutParams(containerLayout);
                    dialog.show();
                }
            }
        }
    }

    /**
     * Casts element by element, so any non-Integer element throws ClassCastException. An empty
     * array gives an empty result.
     */
    public Integer[] toIntegerArray(Object[] arr) {
        Integer[] ints = new Integer[arr.length];
        for (int i = 0; i < arr.length; i++) {
            ints[i] = (Integer) arr[i];
        }
        return ints;
    }

    /**
     * Advances the notice queue by one step. It is re-entered from the button and from the skip
     * branches below until hasNotices or the length check fails.
     */
    public void processResponse(String response) {
        if (dialog != null) {
            dialog.dismiss();
        }


        // Only the first call parses. Later calls just consume the queue built then.
        parseConfig(response);
        if (hasNotices(response)) {
            // An empty queue ends the chain without showing anything.
            if (sortedIds.length > 0) {
                idList = new ArrayList<Integer>(Arrays.asList(sortedIds));

                // Picks the item whose retry count equals the largest remaining id; if several
                // match, the last one the map iterates wins. If none match, currentItem keeps its
                // earlier value. Example: ids parsed as [3, 7, 5] become sortedIds [7, 5, 3], the
                // item with retry count 7 is chosen, and idList then holds [5, 3].
                for (Map.Entry<String, AppConfig> item : itemsById.entrySet()) {
                    if (item.getValue().getRetryCount() == idList.get(0)) {
                        currentItem = item.getValue();
                    }
                }

                Logger.info(TAG, ((StringDecoder) null).decryptString(new byte[]{}, 34) + idList);
                // This is remove(int index), so it drops the head id, not an element equal to 0.
                idList.remove(0);
                itemsById.remove(currentItem.getUserToken());
                sortedIds = toIntegerArray(idList.toArray());
                Logger.info(TAG, ((StringDecoder) null).decryptString(new byte[]{}, 21) + sortedIds);

                if (currentItem != null) {
                    Logger.info(TAG, ((StringDecoder) null).decryptString(new byte[]{}, 169) + currentItem.getUserToken() + ((StringDecoder) null).decryptString(new byte[]{}, 85) + currentItem.getConnectTimeout());
                    // The rule checks and dialog scheduling run on the UI thread through
                    // UiHandler.
                    UiHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            // The connect timeout value acts as the display-rule type: 1001, 1002
                            // or 1003.
                            switch (currentItem.getConnectTimeout()) {
                                // shown only once
                                case 1001:

                                    // If the stored flag for this token is already true, the
                                    // notice is skipped. Otherwise a true flag is written and the
                                    // dialog appears after 1000 ms.
                                    boolean previousIterationComplete = PrefsUtil.getBoolean(TAG, ((StringDecoder2) null).decode(new byte[]{}, 10) + currentItem.getUserToken(), false);
                                    if (!previousIterationComplete) {
                                        PrefsUtil.putBoolean2(TAG, ((StringDecoder2) null).decode(new byte[]{}, 159) + currentItem.getUserToken(), true);
                                        UiHandler.postDelayed(new Runnable() {
                                            @Override
                                            public void run() {
                                                NoticeManager.this.showDialog(currentItem, response);
                                            }
                                        }, 1000);
                                    } else {
                                        // A skipped notice moves straight on to the next id with
                                        // no delay.
                                        processResponse(response);
                                    }

                                    break;
                                // shown at most once per day
                                case 1002:
                                    // -1 means no day was ever stored. Only DAY_OF_YEAR is
                                    // compared: with 45 stored and today being day 45, the notice
                                    // is skipped and the next one is tried.
                                    int day = PrefsUtil.getInt(TAG, ((StringDecoder2) null).decode(new byte[]{}, 64) + currentItem.getUserToken(), -1);
                                    int currentDay = Calendar.getInstance().get(Calendar.DAY_OF_YEAR);
                                    if (day != -1 && day == currentDay) {
                                        processResponse(response);
                                    } else {
                                        // Today's day number is stored before the dialog is
                                        // scheduled, so a second pass on the same day skips this
                                        // notice.
                                        PrefsUtil.putInt2(TAG, ((StringDecoder) null).decryptString(new byte[]{}, 212) + currentItem.getUserToken(), currentDay);
                                        Logger.info(TAG, ((StringDecoder) null).decryptString(new byte[]{}, 221) + PrefsUtil.getInt(TAG, ((StringDecoder) null).decryptString(new byte[]{}, 194), 0));

                                        UiHandler.postDelayed(new Runnable() {
                                            @Override
                                            public void run() {
                                                NoticeManager.this.showDialog(currentItem, response);
                                            }
                                        }, 1000);
                                    }
                                    break;
                                // shown until the item's count limit is reached
                                case 1003:
                                    // With a sample rate of 3, stored counts 0, 1 and 2 each show
                                    // the dialog and raise the count. At count 3 the notice is
                                    // skipped. The sample rate is only parsed for type 1003.
                                    int count = PrefsUtil.getInt(TAG, ((StringDecoder2) null).decode(new byte[]{}, 235) + currentItem.getUserToken(), 0);
                                    if (count < currentItem.getSampleRate()) {
                                        PrefsUtil.putInt2(TAG, ((StringDecoder2) null).decode(new byte[]{}, 190) + currentItem.getUserToken(), count + 1);
                                        Logger.info(TAG, ((StringDecoder2) null).decode(new byte[]{}, 196) + PrefsUtil.getInt(TAG, ((StringDecoder) null).decryptString(new byte[]{}, 68) + currentItem.getUserToken(), 0));
                                        UiHandler.postDelayed(new Runnable() {
                                            @Override
                                            public void run() {
                                                NoticeManager.this.showDialog(currentItem, response);
                                            }
                                        }, 1000);
                                    } else {
                                        processResponse(response);
                                    }
                                    break;
                                // Any other type shows nothing and does not recurse, so the queue
                                // stops here until processResponse is called again.
                                default:
                                    break;
                            }
                        }
                    });
                }

            }

        }
    }

    /**
     * On API 21 and later, finishes and removes every task of this app. It then finishes the last
     * activity and ends the process with System.exit(0), so no code after this call runs.
     */
    public final void exitApp() {
        Activity activity = SdkManager.getInstance().getLastActivity();
        ActivityManager manager = (ActivityManager) activity.getSystemService(((StringDecoder) null).decryptString(new byte[]{}, 194));
        if (Build.VERSION.SDK_INT >= 21) {
            List<ActivityManager.AppTask> taskList = manager.getAppTasks();
            if (taskList != null) {
                for (ActivityManager.AppTask task : taskList) {
                    Logger.info(TAG, ((StringDecoder) null).decryptString(new byte[]{}, 96) + task.getTaskInfo());
                    task.finishAndRemoveTask();
                }
            }
        }
        if (activity != null && !activity.isFinishing()) {
            activity.finish();
        }
        System.exit(0);
    }

    /**
     * Builds itemsById, idList, idArray and sortedIds from the response, only on the first call.
     * Integer.parseInt failures throw NumberFormatException, which this catch does not handle, so
     * it propagates and configParsed stays false.
     */
    public final void parseConfig(String response) {
        if (!configParsed) {
            if (!TextUtils.isEmpty(response)) {
                try {
                    JSONObject jsonObject = new JSONObject(response);

                    // Entries are read only when the serialized JSON contains this marker;
                    // otherwise the queue stays empty.
                    if (jsonObject.toString().contains(((StringDecoder2) null).decode(new byte[]{-51, -94, -59, -84, -62, -116, -29, -105, -2, -99, -8}, 161))) {
                        JSONObject data2 = jsonObject.optJSONObject(((StringDecoder2) null).decode(new byte[]{}, 202));
                        JSONArray checkJson = data2.optJSONArray(((StringDecoder) null).decryptString(new byte[]{}, 138));
                        Logger.info(TAG, ((StringDecoder2) null).decode(new byte[]{}, 73) + checkJson.length());
                        for (int i = 0; i < checkJson.length(); i++) {
                            AppConfig item = new AppConfig();
                            JSONObject exposeConfigJson = checkJson.optJSONObject(i);
                            item.setUserToken(exposeConfigJson.optString(((StringDecoder2) null).decode(new byte[]{}, 69), ((StringDecoder) null).decryptString(new byte[]{}, 144)));
                            item.setAppKey(exposeConfigJson.optString(((StringDecoder2) null).decode(new byte[]{}, 221), ""));
                            item.setServerUrl(exposeConfigJson.optString(((StringDecoder) null).decryptString(new byte[]{}, 201), ((StringDecoder2) null).decode(new byte[]{}, 17)));
                            item.setRetryCount(Integer.parseInt(exposeConfigJson.optString(((StringDecoder2) null).decode(new byte[]{}, 242), ((StringDecoder) null).decryptString(new byte[]{}, 211))));
                            int type = Integer.parseInt(exposeConfigJson.optString(((StringDecoder2) null).decode(new byte[]{}, 199), ((StringDecoder) null).decryptString(new byte[]{}, 250)));
                            item.setConnectTimeout(type);
                            // Only type 1003 items get a sample rate, because only that rule reads
                            // it in processResponse.
                            if (type == 1003) {
                                item.setSampleRate(Integer.parseInt(exposeConfigJson.optString(((StringDecoder) null).decryptString(new byte[]{}, 218), ((StringDecoder2) null).decode(new byte[]{}, 193))));
                            }
                            item.setMaxCacheSize(Integer.parseInt(exposeConfigJson.optString(((StringDecoder2) null).decode(new byte[]{}, 33), ((StringDecoder) null).decryptString(new byte[]{}, 23))));
                            // Each entry is stored under a field from its own JSON, so entries
                            // sharing that value overwrite each other while their ids still enter
                            // idList.
                            itemsById.put(exposeConfigJson.optString(((StringDecoder) null).decryptString(new byte[]{}, 24), ((StringDecoder) null).decryptString(new byte[]{}, 175)), item);
                            idList.add(Integer.parseInt(exposeConfigJson.optString(((StringDecoder2) null).decode(new byte[]{}, 117), ((StringDecoder) null).decryptString(new byte[]{}, 2))));
                        }
                        idArray = idList.toArray();
                        // Works on a copy, so idList keeps the parse order while sortedIds is
                        // reordered in place.
                        sortedIds = toIntegerArray(idArray);
                        Logger.info(TAG, ((StringDecoder) null).decryptString(new byte[]{}, 109) + idArray.length + ((StringDecoder) null).decryptString(new byte[]{}, 159) + sortedIds.length);
                        // sort ids in descending order
                        for (int i = 0; i < sortedIds.length; i++) {
                            // Swaps whenever a later element is larger, which leaves the largest
                            // remaining value at position i. For example, [3, 7, 5] turns into [7,
                            // 3, 5] and then [7, 5, 3].
                            for (int j = i + 1; j < sortedIds.length; j++) {
                                if (sortedIds[i] < sortedIds[j]) {
                                    int temp = sortedIds[i];
                                    sortedIds[i] = sortedIds[j];
                                    sortedIds[j] = temp;
                                }
                            }
                        }
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            configParsed = true;
        }
    }

    /**
     * True only for a non-empty response that parses, contains the marker and leaves at least one
     * unshown item. Parse errors and an empty response both give false.
     */
    public boolean hasNotices(String response) {
        if (!TextUtils.isEmpty(response)) {
            try {
                JSONObject jsonObject = new JSONObject(response);
                if (jsonObject.toString().contains(((StringDecoder) null).decryptString(new byte[]{}, 23))) {
                    return !itemsById.isEmpty();
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
            return false;
        }
        // An empty or null response logs a warning and stops the queue.
        Logger.warn(TAG, ((StringDecoder) null).decryptString(new byte[]{}, 144));
        return false;
    }


    /**
     * Sends the event through the registered tracker. If no tracker is registered it does nothing.
     */
    public static void trackEvent(final Context context, HashMap<String, String> params) {
        EventTracker analyticsFactory = ListenerRegistry.eventTracker;
        if (analyticsFactory != null) {
            analyticsFactory.trackWithParams(context, ((StringDecoder2) null).decode(new byte[]{}, 97), params);
        }
    }

}
