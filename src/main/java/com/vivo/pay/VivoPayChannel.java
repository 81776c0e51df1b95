/*
 * Connects a PayAgent payment interface to VivoUnionSDK for login, payment, exit, channel info,
 * real-name checks and recovery of missing orders. init wires the callbacks and starts a 200 ms
 * polling task whose stop triggers the login flow. pay stores the order in currentOrder and hands
 * it to a new OrderBuilder, which signs and submits a VivoPayInfo; the result comes back through
 * payCallback or onActivityResult and always ends in onPayFinish, except the -100 code. State is
 * shared across the flow in currentOrder, payInProgress, loggedIn and realNameChecked, so pay only
 * reaches the SDK after init has succeeded.
 */
package com.vivo.pay;

import android.app.Activity;
import android.app.Application;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;

import com.sdk.analytics.AnalyticsManager;
import com.android.hgj.inapp.IInApp;
import com.pay.agent.PayAgent;
import com.sztz.agh.xxy.wqe.xxx.Utils;
import com.vivo.unionsdk.open.ChannelInfoCallback;
import com.vivo.unionsdk.open.OrderResultInfo;
import com.vivo.unionsdk.open.VivoExitCallback;
import com.vivo.unionsdk.open.VivoPayCallback;
import com.vivo.unionsdk.open.VivoPayInfo;
import com.vivo.unionsdk.open.VivoRealNameInfoCallback;
import com.vivo.unionsdk.open.VivoRoleInfo;
import com.vivo.unionsdk.open.VivoUnionSDK;

import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Random;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;

import app.sdk.pay.manager.PayEventDispatcher;
import app.pay.PayManager;
import app.pay.PayParams;
import app.pay.PayRecordManager;
import app.hook.login.LoginTipDialog;
import app.hook.login.ParamSigner;
import app.hook.login.PollingTask;
import app.callback.EventCallback;
import sdk.vivo.login.VivoSdkManager;
import app.hook.device.AppHelper;
import app.model.Credentials;
import app.model.Label;
import app.model.Request2;
import app.model.UserInfo;
import app.stats.callback.SessionCallback;
import app.util.Logger;
import app.util.KvStore;
import app.util.PrefsUtil;
import app.util.ProcessUtils;
import app.util.UiHandler;
import app.bootstrap.MessageDispatcher;
import app.core.toast.ToastUtil;
import app.sdk.base.util.account.listener.login.LoginCallback;
import app.sdk.core2.SdkManager;
import app.clicklinks.SplashConfig;
import app.crypto.strings.StringDecoder;
import app.crypto.strings.StringDecoder2;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * One instance serves as the payment agent; its anonymous callbacks and OrderBuilder reach back
 * into its fields through the static accessors at the end of the class.
 */
public class VivoPayChannel extends PayAgent {

    public final String configKey = StringDecoder.decode(new byte[]{}, 62);
    public final String secondaryKey = StringDecoder.decode(new byte[]{}, 192);
    public LoginTipDialog session;
    /**
     * Returned unchanged by getPayAttribute and getPayType.
     */
    public final int payAttribute = 3;
    public final int payType = 107;

    {
        StringDecoder2.decode(new byte[]{}, 177);
    }

    /**
     * Set to TRUE at the start of every pay call and cleared only in onPayFinish; onResume reads
     * it to spot a payment that returned without a result.
     */
    public Boolean payInProgress = Boolean.FALSE;

    /**
     * Assigned by pay only when the agent is initialised; OrderBuilder, payCallback,
     * onActivityResult and onResume all read this one shared order, so a second pay replaces the
     * order the earlier callbacks will update.
     */
    public PayParams currentOrder = null;

    /**
     * Only the first resume schedules the delayed missing-order query; later resumes just
     * increment it.
     */
    public int resumeCount = 0;

    /**
     * Set true both on login success and on login cancel; the 15 s retry in startLoginFlow checks
     * it to decide whether to call login again.
     */
    public boolean loggedIn;
    /**
     * Reset to false in init and set true when submitOrder finds no stored user id; a later login
     * success then submits a fresh order while it is true.
     */
    public boolean realNameChecked;
    /**
     * Run every 200 ms by the single-thread scheduler below once startPolling has been called.
     */
    public PollingTask pollTask = new PollingTask();
    public ScheduledExecutorService scheduler = Executors.newScheduledThreadPool(1);


    /**
     * Handles only requestCode 10086; any other request code is ignored, and every handled path
     * reports currentOrder through onPayFinish.
     */
    @Override
    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        Logger.log(StringDecoder2.decode(new byte[]{}, 109), StringDecoder2.decode(new byte[]{}, 241));
        if (requestCode == 10086) {
            Bundle bundle = data.getBundleExtra(StringDecoder2.decode(new byte[]{}, 103));
            String cpOrderNumber = bundle.getString(StringDecoder.decode(new byte[]{}, 221));
            boolean result = bundle.getBoolean(StringDecoder.decode(new byte[]{}, 139));
            String message = bundle.getString(StringDecoder2.decode(new byte[]{}, 167));
            bundle.getString(StringDecoder.decode(new byte[]{}, 180));
            // A true result maps to status 0; otherwise the message text picks status 2 on an
            // exact match with a fixed string and status 1 for anything else, including a null
            // message.
            if (result) {
                currentOrder.setStatus(0);
                currentOrder.setStatusMessage(StringDecoder2.decode(new byte[]{}, 237));
                onPayFinish(currentOrder);
                String msg = StringDecoder.decode(new byte[]{}, 129) + cpOrderNumber;
                Logger.log(StringDecoder.decode(new byte[]{}, 107), msg);
                return;
            }

            String msg;
            if (StringDecoder2.decode(new byte[]{}, 252).equals(message)) {
                msg = StringDecoder.decode(new byte[]{}, 255) + cpOrderNumber;
                Logger.log(StringDecoder2.decode(new byte[]{}, 23), msg);
                currentOrder.setStatus(2);
                currentOrder.setStatusMessage(StringDecoder2.decode(new byte[]{}, 63));
            } else {
                msg = StringDecoder.decode(new byte[]{}, 245) + cpOrderNumber;
                Logger.log(StringDecoder.decode(new byte[]{}, 15), msg);
                currentOrder.setStatus(1);
                currentOrder.setStatusMessage(StringDecoder2.decode(new byte[]{}, 61));
            }
            onPayFinish(currentOrder);
        }
    }

    /**
     * Reads the channel info from VivoUnionSDK at most once, guarded by a boolean in KvStore, and
     * forwards a non-empty value to VivoSdkManager.
     */
    public final void loadChannelInfo() {
        boolean isReadChannel = KvStore.getBoolean(StringDecoder.decode(new byte[]{}, 28), false);
        String temp = StringDecoder2.decode(new byte[]{}, 11) + isReadChannel;
        Logger.log(StringDecoder.decode(new byte[]{}, 197), temp);
        if (isReadChannel) return;
        Logger.log(StringDecoder.decode(new byte[]{}, 107), StringDecoder.decode(new byte[]{}, 233));
        AnalyticsManager.getInstance().event(SdkManager.sharedInstance().getContext(), StringDecoder.decode(new byte[]{}, 98));
        VivoUnionSDK.getChannelInfo(new ChannelInfoCallback() {
            @Override
            public void onReadResult(String channelinfo) {
                // Both values are stored before the emptiness check below, so an empty channel
                // string is still written to KvStore.
                KvStore.putBoolean(StringDecoder.decode(new byte[]{}, 126), true);
                KvStore.putString(StringDecoder.decode(new byte[]{}, 53), channelinfo);
                String temp = StringDecoder2.decode(new byte[]{}, 166) + channelinfo;
                Logger.log(StringDecoder.decode(new byte[]{}, 107), temp);
                // An empty or null channel string stops here, so VivoSdkManager and the second
                // analytics event see only real values.
                if (TextUtils.isEmpty(channelinfo)) return;
                VivoSdkManager.getInstance().setChannelInfo(channelinfo);
                Logger.log(StringDecoder.decode(new byte[]{}, 5), StringDecoder.decode(new byte[]{}, 224));
                AnalyticsManager.getInstance().event(SdkManager.sharedInstance().getContext(), StringDecoder2.decode(new byte[]{}, 3));
            }
        });
    }


    @Override
    public String getFeeInfoFileName() {
        return StringDecoder2.decode(new byte[]{}, 31);
    }

    @Override
    public int getPayAttribute() {
        return payAttribute;
    }

    @Override
    public int getPayType() {
        return payType;
    }


    /**
     * Registers two PayManager callbacks: the pending-privilege one opens this app's settings
     * screen, and the exit-game one shows the VivoUnionSDK exit dialog.
     */
    public final void initSdkCallbacks(Context context) {
        PrefsUtil.init(SdkManager.sharedInstance().getActivity());
        PayManager.instance().setPendingPrivilegeCallback(new Runnable() {
            @Override
            public void run() {
                openAppSettingsFor(VivoPayChannel.this);
            }
        });
        PayManager.instance().setOpenExitGameCallback(new Runnable() {
            @Override
            public void run() {
                Logger.log(StringDecoder.decode(new byte[]{}, 89), StringDecoder.decode(new byte[]{}, 167));
                // VivoUnionSDK.exit shows UI, so it is posted to the UI thread of the current
                // SdkManager activity.
                SdkManager.sharedInstance().getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        VivoUnionSDK.exit(SdkManager.sharedInstance().getActivity(), new VivoExitCallback() {
                            @Override
                            public void onExitCancel() {
                                Logger.log(StringDecoder2.decode(new byte[]{}, 175), StringDecoder.decode(new byte[]{}, 243));
                            }

                            @Override
                            public void onExitConfirm() {
                                Logger.log(StringDecoder2.decode(new byte[]{}, 184), StringDecoder2.decode(new byte[]{}, 181));
                                // A confirmed exit terminates the app only when the user is logged
                                // in or checkFlagFour is true; otherwise PayManager shows its own
                                // exit dialog.
                                if (VivoSdkManager.getInstance().isLoggedIn() || AppHelper.checkFlagFour()) {
                                    // Runs the exit callback that killProcess installed, which
                                    // kills this process and calls System.exit(0).
                                    PayManager.instance().runExitCallback();
                                    AppHelper.killAllProcesses(SdkManager.sharedInstance().getActivity());
                                } else {
                                    PayManager.instance().showExitDialog();
                                }
                            }
                        });
                    }
                });

            }
        });
    }

    /**
     * Wiring runs only for IInApp contexts and only once, because mIsInited is set before any
     * callback is registered; the fee-info step below runs for every context that passes the early
     * return.
     */
    @Override
    public boolean init(Context context) {
        if (context instanceof IInApp) {
            if (isInited()) return true;
            this.mIsInited = true;
            this.realNameChecked = false;
            Logger.log(StringDecoder2.decode(new byte[]{}, 61), StringDecoder2.decode(new byte[]{}, 4));
            PayRecordManager.getInstance().addListener(this.orderListener);
            Application application = SdkManager.sharedInstance().getApplication();
            // The account callback is registered here only if a login already exists;
            // startLoginFlow registers it for the other case.
            if (VivoSdkManager.getInstance().isLoggedIn()) {
                VivoSdkManager.getInstance().registerAccountCallback(application);
            }
            showLoginDialog();
            loadChannelInfo();
            initSdkCallbacks(application);
            // Polling starts after the login and exit callbacks are in place, because the poll
            // task's stop listener calls startLoginFlow.
            startPolling();
            // Only installs the exit callback; nothing is killed at this point.
            killProcess();
        }
        // init reports success and calls onInitFinish only when initFeeInfo succeeds; a failed fee
        // load returns false even after the wiring above.
        if (initFeeInfo(context)) {
            onInitFinish();
            return true;
        }
        return false;
    }

    /**
     * Stores the login openId in MMKV; submitOrder and queryMissOrderResult read it back through
     * loadUserId.
     */
    public final void saveUserId(String userId) {
        KvStore.getMMKV().putString(StringDecoder.decode(new byte[]{}, 136), userId);
    }

    public final String loadUserId() {
        // Defaults to an empty string, so a missing id shows up as TextUtils.isEmpty in the
        // callers.
        return KvStore.getMMKV().getString(StringDecoder2.decode(new byte[]{}, 63), "");
    }

    /**
     * Called when the poll task stops; it does nothing outside the main process or when
     * checkActivityOwner reports that the current context is neither the configured app id nor the
     * launcher activity.
     */
    public final void startLoginFlow() {
        if (!ProcessUtils.isMainProcess(SdkManager.sharedInstance().getContext())) {
            Logger.log(StringDecoder2.decode(new byte[]{}, 192), StringDecoder.decode(new byte[]{}, 170));
        } else if (checkActivityOwner(SdkManager.sharedInstance().getContext())) {
            Logger.log(StringDecoder.decode(new byte[]{}, 22), StringDecoder2.decode(new byte[]{}, 172));
        } else {
            boolean isFlagFour = AppHelper.checkFlagFour();
            Logger.warn(StringDecoder2.decode(new byte[]{}, 64), StringDecoder.decode(new byte[]{}, 73) + isFlagFour);
            // With checkFlagFour true the vivo login starts at once; with it false no login is
            // started and only a one-time toast and event code 2 are produced.
            if (isFlagFour) {
                Application application = SdkManager.sharedInstance().getApplication();
                VivoSdkManager.getInstance().registerAccountCallback(application);
                Logger.log(StringDecoder2.decode(new byte[]{}, 46), StringDecoder2.decode(new byte[]{}, 63));
                AnalyticsManager.getInstance().event(SdkManager.sharedInstance().getContext(), StringDecoder.decode(new byte[]{}, 120));
                VivoUnionSDK.login(SdkManager.sharedInstance().getActivity());
                // Retries the login if no account callback arrived in the meantime
                MessageDispatcher.getInstance().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // Uses the loggedIn field, which a login cancel also sets, so a cancelled
                        // login is not retried here.
                        if (!isLoggedIn(VivoPayChannel.this)) {
                            Logger.log(StringDecoder.decode(new byte[]{}, 215), StringDecoder.decode(new byte[]{}, 136));
                            VivoUnionSDK.login(SdkManager.sharedInstance().getActivity());
                        }
                    }
                }, 15000L);
            } else {
                // The toast is shown at most once per install, tracked by a KvStore boolean
                // written after it appears, and only while VivoSdkManager reports no login.
                boolean isShowToast = KvStore.getBoolean(StringDecoder.decode(new byte[]{}, 87), false);
                if (!VivoSdkManager.getInstance().isLoggedIn() && !isShowToast) {
                    UiHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            ToastUtil.showToast(SdkManager.sharedInstance().getActivity(), StringDecoder2.decode(new byte[]{}, 133));
                            KvStore.putBoolean(StringDecoder.decode(new byte[]{}, 145), true);
                        }
                    });
                }
                postPayEvent(StringDecoder2.decode(new byte[]{}, 25), 2);
            }
        }
    }


    /**
     * Holds one payment's signing inputs; it is built per pay call or per login that resumes a
     * payment, and it reads the outer currentOrder, so that field must be set first.
     */
    public class OrderBuilder {

        /**
         * Field initializers run before the constructor body, so appId is fixed when buildOrderId
         * is called.
         */
        public String appId = PayManager.instance().decodeField(StringDecoder2.decode(new byte[]{}, 130));

        public String notifyUrl;

        public String cpOrderNumber;

        public String vivoSignature;

        public ProgressDialog loadingDialog;

        public OrderBuilder() {
            PayManager.instance().decodeField(StringDecoder2.decode(new byte[]{}, 22));
            notifyUrl = PayManager.instance().decodeField(StringDecoder2.decode(new byte[]{}, 81));
            // Ids of 64 or more characters are cut to their first 60, e.g. a 70-character id
            // becomes 60 characters while a 63-character id is kept whole.
            cpOrderNumber = buildOrderId();
            if (cpOrderNumber.length() >= 64) {
                cpOrderNumber = cpOrderNumber.substring(0, 60);
            }
            double amount = Double.parseDouble(formatAmount(currentOrder.getFlags()));
            String order_amount = "" + currentOrder.getFlags();
            String product_name = currentOrder.getSubject();
            String product_desc = currentOrder.getSubject();

            vivoSignature = null;
        }

        /**
         * Gives the delayed Runnable in submitOrder access to the dialog created for this builder.
         */
        public static ProgressDialog getLoadingDialog(OrderBuilder builder) {
            return builder.loadingDialog;
        }

        /**
         * Without a stored user id the payment is deferred: realNameChecked is set and vivo login
         * starts, and the login success callback builds a new OrderBuilder and calls submitOrder
         * again.
         */
        public void submitOrder() {
            String userId = getStoredUserId(VivoPayChannel.this);
            String temp = StringDecoder.decode(new byte[]{}, 67) + userId;
            Logger.warn(StringDecoder.decode(new byte[]{}, 96), temp);
            if (!TextUtils.isEmpty(userId)) {
                String notify_url;
                // The progress dialog stays up for the 500 ms delay below and is dismissed when
                // the delayed task runs.
                loadingDialog = ProgressDialog.show(SdkManager.sharedInstance().getContext(), StringDecoder.decode(new byte[]{}, 218), StringDecoder.decode(new byte[]{}, 118));
                notify_url = Utils.buildUrl(StringDecoder.decode(new byte[]{}, 234), StringDecoder.decode(new byte[]{}, 221));
                // new Handler() binds to the calling thread's Looper, so submitOrder must be
                // called on a thread that has one, such as the UI thread.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (getLoadingDialog(OrderBuilder.this) != null) {
                            getLoadingDialog(OrderBuilder.this).dismiss();
                        }
                        // The user id is read again after the delay rather than reused from the
                        // check above.
                        String uid = getStoredUserId(VivoPayChannel.this);
                        HashMap<String, String> params = new HashMap<>();
                        params.put(StringDecoder.decode(new byte[]{}, 73), appId);
                        params.put(StringDecoder.decode(new byte[]{}, 235), cpOrderNumber);
                        // The amount goes out as the raw getFlags() integer in decimal, not
                        // through formatAmount.
                        String temp = "" + currentOrder.getFlags();
                        params.put(StringDecoder2.decode(new byte[]{}, 191), temp);
                        params.put(StringDecoder.decode(new byte[]{}, 146), currentOrder.getSubject());
                        params.put(StringDecoder.decode(new byte[]{}, 115), currentOrder.getSubject());
                        params.put(StringDecoder2.decode(new byte[]{}, 149), notify_url);
                        JSONObject jsonObject = new JSONObject();
                        // If a put fails, the exception is only printed and the ext info keeps
                        // whatever keys were added before the failure.
                        try {
                            jsonObject.put(StringDecoder.decode(new byte[]{}, 129), Utils.getPrimaryParam());
                            jsonObject.put(StringDecoder.decode(new byte[]{}, 195), Utils.getOptionalParam());
                            jsonObject.put(StringDecoder2.decode(new byte[]{}, 45), currentOrder.getBody());
                            jsonObject.put(StringDecoder.decode(new byte[]{}, 177), currentOrder.getChannel());
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        String mExtInfo = jsonObject.toString();
                        params.put(StringDecoder2.decode(new byte[]{}, 132), mExtInfo);
                        String eg = StringDecoder2.decode(new byte[]{}, 152) + jsonObject.toString();
                        Logger.log(StringDecoder2.decode(new byte[]{}, 8), eg);

                        // The signature covers the params map, including the ext info string, and
                        // is computed with the notifyUrl field; the map and VivoPayInfo carry the
                        // notify_url built by Utils.buildUrl.
                        vivoSignature = ParamSigner.sign(params, notifyUrl);

                        VivoPayInfo vpi = new VivoPayInfo
                                .Builder()
                                .setProductName(currentOrder.getSubject())
                                .setProductDesc(currentOrder.getSubject())
                                .setCpOrderNo(cpOrderNumber)
                                .setNotifyUrl(notify_url)
                                .setOrderAmount("" + currentOrder.getFlags())
                                .setVivoSignature(vivoSignature)
                                .setAppId(appId)
                                .setExtInfo(jsonObject.toString())
                                .setExtUid(uid)
                                .build();
                        String hh = StringDecoder2.decode(new byte[]{}, 237) + vpi.toMapParams().toString();
                        Logger.debug(StringDecoder2.decode(new byte[]{}, 189), hh);
                        // The result arrives in payCallback, which updates currentOrder and calls
                        // onPayFinish.
                        VivoUnionSDK.payV2(SdkManager.sharedInstance().getActivity(), vpi, getPayCallback(VivoPayChannel.this));
                    }
                }, 500L);

            } else {
                Logger.warn(StringDecoder2.decode(new byte[]{}, 83), StringDecoder.decode(new byte[]{}, 69));
                setRealNameChecked(VivoPayChannel.this, true);
                Logger.log(StringDecoder2.decode(new byte[]{}, 126), StringDecoder2.decode(new byte[]{}, 227));
                AnalyticsManager.getInstance().event(SdkManager.sharedInstance().getContext(), StringDecoder.decode(new byte[]{}, 150));
                VivoUnionSDK.login(SdkManager.sharedInstance().getActivity());
            }
        }

        /**
         * Turns an integer amount named in cents into a string by range: 1–9 and 10–99 get
         * different fixed prefixes, 100 and above are split into digits, and zero or negative
         * gives a fixed string.
         */
        public final String formatAmount(int cent) {
            if (cent > 0 && cent < 10) {
                return StringDecoder2.decode(new byte[]{}, 73) + cent;
            }
            if (cent >= 10 && cent < 100) {
                return StringDecoder2.decode(new byte[]{}, 175) + cent;
            }
            // For 1234: yuan = 12, jiao = (34) / 10 = 3, fen = 4, giving "12", a fixed separator,
            // then "3" and "4"; for 105 it gives "1", the separator, "0" and "5".
            if (cent >= 100) {
                int yuan = cent / 100;
                int jiao = (cent % 100) / 10;
                int fen = (cent % 10);
                return yuan + StringDecoder2.decode(new byte[]{}, 114) + jiao + fen;
            }
            return StringDecoder2.decode(new byte[]{}, 170);
        }
    }

    // CP order number: formatted time, last millisecond digits, a random part and Utils values
    public final String buildOrderId() {
        String orderId = "";
        SimpleDateFormat sdf = new SimpleDateFormat(StringDecoder2.decode(new byte[]{}, 36));
        // One clock reading feeds both the formatted date and the last three millisecond digits,
        // e.g. 1700000000123 contributes "123".
        long time = System.currentTimeMillis();
        String timestamp = String.valueOf(time);
        orderId = orderId + sdf.format(new Date(time));
        orderId = orderId + timestamp.substring(timestamp.length() - 3, timestamp.length());
        // Masking with 0xFFFFFFFFL turns the signed int into an unsigned value, e.g. -1 becomes
        // 4294967295, before the first four characters of its formatted form are kept.
        long randomNum = new Random().nextInt() & 0xFFFFFFFFL;
        orderId = orderId + String.format(StringDecoder2.decode(new byte[]{}, 253), randomNum).substring(0, 4);
        orderId = orderId + StringDecoder.decode(new byte[]{}, 48);
        orderId = orderId + Utils.getExtraParam();
        orderId = orderId + StringDecoder.decode(new byte[]{}, 99);
        orderId = orderId + Utils.getConfigParam();
        // The channel suffix is added only when getChannel() is non-null and is not the same
        // object as the literal "", since the second test compares references.
        if (currentOrder.getChannel() != null && currentOrder.getChannel() != "") {
            orderId = orderId + StringDecoder.decode(new byte[]{}, 16);
            orderId = orderId + currentOrder.getChannel();
        }
        return orderId;
    }

    /**
     * A failed lookup does nothing; success passes the verification flag and age to
     * reportRealNameStatus through applyRealNameResult.
     */
    public final void queryRealNameInfo() {
        VivoUnionSDK.getRealNameInfo(SdkManager.sharedInstance().getActivity(), new VivoRealNameInfoCallback() {
            @Override
            public void onGetRealNameInfoFailed() {
            }

            @Override
            public void onGetRealNameInfoSucc(boolean isRealNameStatus, int age) {
                String temp = StringDecoder2.decode(new byte[]{}, 115) + isRealNameStatus + StringDecoder.decode(new byte[]{}, 211) + age;
                Logger.log(StringDecoder2.decode(new byte[]{}, 131), temp);
                applyRealNameResult(VivoPayChannel.this, isRealNameStatus, age);
            }
        });
    }

    /**
     * initListener marks the poll task finished when SdkManager reports a result, and the stop
     * listener then starts the login flow.
     */
    public final void startPolling() {
        SdkManager.sharedInstance().addResultCallback(this.initListener);
        // scheduleWithFixedDelay starts the task at once and waits 200 ms after each run finishes
        // before the next; the single-thread pool never runs two passes at the same time.
        ScheduledFuture future = this.scheduler.scheduleWithFixedDelay(this.pollTask, 0L, 200L, TimeUnit.MILLISECONDS);
        pollTask.setFuture(future);
        pollTask.setStopListener(new PollingTask.StopListener() {
            @Override
            public void onStop() {
                startLoginFlowFor(VivoPayChannel.this);
            }
        });
    }

    /**
     * Stores an exit callback that kills the current pid and then calls System.exit(0); PayManager
     * runs it when an exit is confirmed.
     */
    public final void killProcess() {
        PayManager.instance().setExitCallback(new Runnable() {
            @Override
            public void run() {
                android.os.Process.killProcess(android.os.Process.myPid());
                System.exit(0);
            }
        });
    }

    /**
     * Registers the VivoSdkManager login callback for the current activity; no dialog is shown
     * until a login is cancelled.
     */
    public final void showLoginDialog() {
        Activity activity = SdkManager.sharedInstance().getActivity();
        VivoSdkManager.getInstance().setLoginCallback(activity, new LoginCallback() {
            @Override
            public void onLoginSuccess(String name, String openId, String authToken) {
                setLoggedIn(VivoPayChannel.this, true);
                if (!TextUtils.isEmpty(openId) && !TextUtils.isEmpty(authToken)) {
                    Logger.log(StringDecoder.decode(new byte[]{}, 79), StringDecoder2.decode(new byte[]{}, 137));
                    AnalyticsManager.getInstance().event(SdkManager.sharedInstance().getContext(), StringDecoder.decode(new byte[]{}, 110));
                }
                postPayEvent(StringDecoder2.decode(new byte[]{}, 48), 0);
                queryRealNameFor(VivoPayChannel.this);
                // The openId becomes the stored user id that submitOrder needs before it will pay.
                setUserId(VivoPayChannel.this, openId);
                // A payment that was waiting for the login continues here
                if (isRealNameChecked(VivoPayChannel.this)) {
                    new OrderBuilder().submitOrder();
                }
            }

            @Override
            public void onLoginFailed(int code) {
                postPayEvent(StringDecoder2.decode(new byte[]{}, 19), 1);
            }

            // A cancel posts code 1, marks loggedIn so the 15 s retry stays quiet, and shows a
            // LoginTipDialog bound to loginListener, created on first use and reused afterwards.
            @Override
            public void onLoginCancel() {
                postPayEvent(StringDecoder2.decode(new byte[]{}, 48), 1);
                setLoggedIn(VivoPayChannel.this, true);
                if (getSession(VivoPayChannel.this) == null) {
                    setSession(VivoPayChannel.this, new LoginTipDialog(SdkManager.sharedInstance().getContext()));
                }
                getSession(VivoPayChannel.this).setCallback(getLoginListener(VivoPayChannel.this));
                getSession(VivoPayChannel.this).show();
            }
        });
    }

    /**
     * Builds one analytics event from the real-name result; the auth and age-band values start
     * from defaults and change only under the conditions below.
     */
    public final void reportRealNameStatus(boolean isRealNameStatus, int age) {
        String realnameAuth = StringDecoder.decode(new byte[]{}, 226);
        boolean isFlagFour = AppHelper.checkFlagFour();
        // A verified user always gets the verified value; an unverified one gets a separate value
        // and an extra event only when checkFlagFour is true.
        if (isRealNameStatus) {
            realnameAuth = StringDecoder2.decode(new byte[]{}, 23);
        } else if (isFlagFour) {
            Logger.log(StringDecoder2.decode(new byte[]{}, 255), StringDecoder2.decode(new byte[]{}, 141));
            AnalyticsManager.getInstance().event(SdkManager.sharedInstance().getContext(), StringDecoder2.decode(new byte[]{}, 24));
            realnameAuth = StringDecoder2.decode(new byte[]{}, 97);
        }
        String shenb = StringDecoder.decode(new byte[]{}, 59);
        // Age 18 or more picks one band; 1–17 picks another only with checkFlagFour true and also
        // sends its own event; age 0 or below, or a minor without the flag, keeps the default. For
        // age 16 without the flag the default band is sent, along with the age "16".
        if (age >= 18) {
            shenb = StringDecoder.decode(new byte[]{}, 82);
        } else if (age < 18 && age > 0 && isFlagFour) {
            HashMap<String, String> params = new HashMap<>();
            params.put(StringDecoder2.decode(new byte[]{}, 189), StringDecoder2.decode(new byte[]{}, 27));
            Logger.log(StringDecoder.decode(new byte[]{}, 152), StringDecoder.decode(new byte[]{}, 151));
            AnalyticsManager.getInstance().event(SdkManager.sharedInstance().getContext(), StringDecoder2.decode(new byte[]{}, 115), params);
            shenb = StringDecoder.decode(new byte[]{}, 86);
        }

        HashMap<String, String> params = new HashMap<>();
        params.put(StringDecoder2.decode(new byte[]{}, 203), realnameAuth);
        params.put(StringDecoder.decode(new byte[]{}, 152), shenb);
        params.put(StringDecoder.decode(new byte[]{}, 232), StringDecoder2.decode(new byte[]{}, 148));

        // The age is added only when positive, so an unknown age of 0 is left out.
        if (age > 0) {
            String temp = String.valueOf(age);
            params.put(StringDecoder2.decode(new byte[]{}, 102), temp);
        }
        Logger.log(StringDecoder.decode(new byte[]{}, 118), StringDecoder.decode(new byte[]{}, 114));
        AnalyticsManager.getInstance().event(SdkManager.sharedInstance().getContext(), StringDecoder2.decode(new byte[]{}, 79), params);
    }

    /**
     * Codes used in this class: 0 after login success, 1 for login failure or cancel, 2 when
     * startLoginFlow runs without checkFlagFour. The label is stored before it is dispatched.
     */
    public void postPayEvent(String message, int code) {
        Label label = new Label(message, code);
        PayEventDispatcher.getInstance().store(label);
        PayEventDispatcher.getInstance().dispatch(label);
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        if (intent != null) {
            String commType = intent.getStringExtra(StringDecoder2.decode(new byte[]{}, 120));
            // Only an intent whose extra equals a fixed value runs PayManager's vivo privilege
            // callback; a null intent or another value is ignored.
            if (StringDecoder2.decode(new byte[]{}, 165).equals(commType)) {
                PayManager.instance().runVivoPrivilegeCallback();
            }
        }
    }

    @Override
    public void onPause(Activity activity) {
        super.onPause(activity);
    }


    /**
     * payInProgress is cleared before the base class handles the result, so the delayed check in
     * onResume sees a finished payment as done.
     */
    @Override
    public void onPayFinish(PayParams params) {

        this.payInProgress = Boolean.FALSE;
        super.onPayFinish(params);
    }

    @Override
    public void onResume(Activity activity) {
        super.onResume(activity);
        resumeCount ++;
        if(resumeCount == 1){
            // The first resume queries missing vivo orders after 5000 ms, using the user id stored
            // at login.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    Logger.log(StringDecoder2.decode(new byte[]{}, 250), StringDecoder2.decode(new byte[]{}, 89));
                    queryMissingOrderFor(VivoPayChannel.this);
                }
            }, 5000L);
        }


        if (payInProgress) {//无结果判断, 延迟
            // If a payment is still open on resume, a background thread waits 1000 ms and then
            // checks again on the UI thread; an order with no result by then is finished with
            // status -2.
            new Thread(new Runnable() {
                @Override
                public void run() {
                    try {
                        Thread.sleep(1000L);
                        SdkManager.sharedInstance().getActivity().runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                if (payInProgress) {
                                    if (currentOrder != null) {
                                        currentOrder.setStatus(-2);
                                        onPayFinish(currentOrder);
                                    }
                                }
                            }
                        });
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }
            }).start();
        }
    }

    /**
     * Maps the vivo result code onto currentOrder: 0 gives status 0, -1 gives status 2, any other
     * code except -100 gives status 1, and each of these ends in onPayFinish.
     */
    public VivoPayCallback payCallback = new VivoPayCallback() {
        @Override
        public void onVivoPayResult(int resultCode, OrderResultInfo orderResultInfo) {
            String msg = StringDecoder.decode(new byte[]{}, 48) + orderResultInfo.getCpOrderNumber() + StringDecoder.decode(new byte[]{}, 103) + resultCode;
            Logger.log(StringDecoder2.decode(new byte[]{}, 138), msg);
            if (resultCode == 0) {
                currentOrder.setStatus(0);
                currentOrder.setStatusMessage(StringDecoder2.decode(new byte[]{}, 255));
                String data = StringDecoder2.decode(new byte[]{}, 181) + currentOrder.getBody();
                Logger.log(StringDecoder.decode(new byte[]{}, 10), data);
                // On success the transaction number is saved twice: as a plain record and as
                // Credentials with the order body as username and the transaction number as
                // password.
                String transNo = orderResultInfo != null ? orderResultInfo.getTransNo() : "";
                PayRecordManager.getInstance().appendRecord(StringDecoder2.decode(new byte[]{}, 108), transNo);
                PayRecordManager orderPopupManager = PayRecordManager.getInstance();
                Credentials.Builder builder = new Credentials.Builder();
                builder.setUsername(currentOrder.getBody());
                builder.setPassword(transNo);
                Credentials u = builder.build();
                orderPopupManager.addCallback(StringDecoder2.decode(new byte[]{}, 211), u);
            } else if (resultCode == -1) {
                Logger.log(StringDecoder2.decode(new byte[]{}, 14), StringDecoder.decode(new byte[]{}, 171) + (orderResultInfo != null ? orderResultInfo.getProductPrice() : StringDecoder.decode(new byte[]{}, 58)));
                currentOrder.setStatus(2);
                currentOrder.setStatusMessage(StringDecoder.decode(new byte[]{}, 0));
            }
            else if(resultCode==-100){
                queryMissingOrderFor(VivoPayChannel.this);
                return ;
            }
            else {
                Logger.log(StringDecoder.decode(new byte[]{}, 138), StringDecoder2.decode(new byte[]{}, 45) + (orderResultInfo != null ? orderResultInfo.getProductPrice() : StringDecoder.decode(new byte[]{}, 206)));
                currentOrder.setStatus(1);
                currentOrder.setStatusMessage(StringDecoder2.decode(new byte[]{}, 51));
            }
            onPayFinish(currentOrder);
        }
    };

    /**
     * An empty stored user id is only logged; the query still goes to VivoUnionSDK with the empty
     * string.
     */
    public final void queryMissOrderResult() {
        String data = StringDecoder2.decode(new byte[]{}, 152);
        Logger.log(StringDecoder.decode(new byte[]{}, 170), data);
        String userName = loadUserId();
        if (TextUtils.isEmpty(userName)) {
            data = StringDecoder.decode(new byte[]{}, 142);
            Logger.warn(StringDecoder.decode(new byte[]{}, 203), data);
        }
        VivoUnionSDK.queryMissOrderResult(userName);
    }

    /**
     * Passed to LoginTipDialog after a cancelled login: onStart starts the vivo login again, and
     * onStop kills all processes through AppHelper.
     */
    public EventCallback loginListener = new EventCallback() {
        @Override
        public void onStart() {
            Logger.log(StringDecoder.decode(new byte[]{}, 162), StringDecoder2.decode(new byte[]{}, 190));
            Logger.log(StringDecoder.decode(new byte[]{}, 208), StringDecoder.decode(new byte[]{}, 252));
            AnalyticsManager.getInstance().event(SdkManager.sharedInstance().getContext(), StringDecoder.decode(new byte[]{}, 226));
            VivoUnionSDK.login(SdkManager.sharedInstance().getActivity());
        }

        @Override
        public void onStop() {
            AppHelper.killAllProcesses(SdkManager.sharedInstance().getActivity());
        }
    };

    /**
     * Registered with PayRecordManager in init; it reacts only to active sessions and looks up
     * saved Credentials by the user's first name, or by "" when userInfo is null.
     */
    public SessionCallback orderListener = new SessionCallback() {

        @Override
        public void onSessionUpdate(Request2 request2, UserInfo userInfo) {
            String data = StringDecoder2.decode(new byte[]{}, 42) + request2.isActive();
            Logger.log(StringDecoder2.decode(new byte[]{}, 235), data);
            if (!request2.isActive()) return;
            String extUid = "";
            if(userInfo!=null){
                extUid = userInfo.getFirstName();
            }
            Credentials credential = PayRecordManager.getInstance().findCallback(StringDecoder.decode(new byte[]{}, 108), extUid);
            // A match reports its password as a completed order to VivoUnionSDK in a one-element
            // list and then removes both saved entries; no match is only logged.
            if (credential != null) {
                String cpOrderNumber = credential.getPassword();
                Logger.log(StringDecoder.decode(new byte[]{}, 14), StringDecoder.decode(new byte[]{}, 103));
                VivoUnionSDK.reportOrderComplete(Arrays.asList(new String[]{cpOrderNumber}), true);
                PayRecordManager.getInstance().removeValue(StringDecoder2.decode(new byte[]{}, 43), cpOrderNumber);
                PayRecordManager.getInstance().removeCallback(StringDecoder2.decode(new byte[]{}, 29), cpOrderNumber);
            } else {
                Logger.log(StringDecoder2.decode(new byte[]{}, 120), StringDecoder.decode(new byte[]{}, 238));
            }
        }

    };

    /**
     * Any result code from SdkManager marks the poll task finished, which leads to its stop
     * listener and startLoginFlow.
     */
    public SdkManager.ResultCallback initListener = new SdkManager.ResultCallback() {
        @Override
        public void onResult(int i) {
            Logger.log(StringDecoder2.decode(new byte[]{}, 176), StringDecoder2.decode(new byte[]{}, 211));
            getPollTask(VivoPayChannel.this).setFinished(true);
        }
    };

    /**
     * Returns true when the context's class name equals neither the configured app id nor the
     * launcher activity name. For example, a context whose class is the launcher activity returns
     * false, letting startLoginFlow continue.
     */
    public final boolean checkActivityOwner(Context activity) {
        String pkgName = SplashConfig.getInstance().getAppId();
        String launcherName = getLauncherActivityName(activity);
        String activityName = activity != null ? activity.getClass().getName() : "";
        Logger.log(StringDecoder.decode(new byte[]{}, 194), StringDecoder.decode(new byte[]{}, 240) + pkgName + StringDecoder2.decode(new byte[]{}, 26) + activityName + StringDecoder.decode(new byte[]{}, 4) + launcherName);
        boolean isOwner = pkgName.equals(activityName) || launcherName.equals(activityName);
        Logger.log(StringDecoder2.decode(new byte[]{}, 0), StringDecoder2.decode(new byte[]{}, 126) + isOwner);
        return !isOwner;
    }

    /**
     * These static helpers give the anonymous callbacks and OrderBuilder an explicit
     * VivoPayChannel reference to the instance's fields and methods; each setter returns the value
     * it stored.
     */
    public static boolean setRealNameChecked(VivoPayChannel x, boolean flag) {
        x.realNameChecked = flag;
        return flag;
    }

    public static void startLoginFlowFor(VivoPayChannel x) {
        x.startLoginFlow();
    }

    public static void queryRealNameFor(VivoPayChannel x) {
        x.queryRealNameInfo();
    }

    public static void applyRealNameResult(VivoPayChannel x, boolean isRealNameStatus, int age) {
        x.reportRealNameStatus(isRealNameStatus, age);
    }

    public static EventCallback getLoginListener(VivoPayChannel x) {
        return x.loginListener;
    }

    public static boolean isRealNameChecked(VivoPayChannel x) {
        return x.realNameChecked;
    }

    public static LoginTipDialog getSession(VivoPayChannel x) {
        return x.session;
    }

    public static void setUserId(VivoPayChannel x, String userId) {
        x.saveUserId(userId);
    }

    public static String getStoredUserId(VivoPayChannel x) {
        return x.loadUserId();
    }

    /**
     * Sets the flag that login success and cancel write and the 15 s retry in startLoginFlow
     * reads.
     */
    public static boolean setLoggedIn(VivoPayChannel x, boolean flag) {
        x.loggedIn = flag;
        return flag;
    }

    public static boolean isLoggedIn(VivoPayChannel x) {
        return x.loggedIn;
    }

    /**
     * Used by onLoginCancel to create the tip dialog only once and reuse it on later cancels.
     */
    public static LoginTipDialog setSession(VivoPayChannel x, LoginTipDialog dialog) {
        x.session = dialog;
        return dialog;
    }

    public static void openAppSettingsFor(VivoPayChannel x) {
        x.openAppSettings();
    }

    public static Boolean getPayInProgress(VivoPayChannel x) {
        return x.payInProgress;
    }

    public static VivoPayCallback getPayCallback(VivoPayChannel x) {
        return x.payCallback;
    }

    public static String buildOrderIdFor(VivoPayChannel x) {
        return x.buildOrderId();
    }

    public static void queryMissingOrderFor(VivoPayChannel x) {
        x.queryMissOrderResult();
    }

    public static PayParams getCurrentOrder(VivoPayChannel x) {
        return x.currentOrder;
    }

    public static PollingTask getPollTask(VivoPayChannel x) {
        return x.pollTask;
    }

    /**
     * Opens a screen for this app from the current SdkManager activity; the URI is built from the
     * package name used twice between fixed parts, plus one fixed extra.
     */
    public final void openAppSettings() {
        Activity activity = SdkManager.sharedInstance().getActivity();
        Intent intent = new Intent(StringDecoder.decode(new byte[]{}, 43));
        intent.setData(Uri.parse(StringDecoder.decode(new byte[]{}, 106) + activity.getPackageName() + StringDecoder.decode(new byte[]{}, 250) + activity.getPackageName()));
        intent.putExtra(StringDecoder.decode(new byte[]{}, 141), StringDecoder.decode(new byte[]{}, 37));
        activity.startActivity(intent);
    }

    /**
     * Returns null for a null context or when the package info lookup fails; otherwise it queries
     * the launcher-style activities of this package, logs each, and returns the class name of the
     * first one.
     */
    public final String getLauncherActivityName(Context context) {
        if (context == null) return null;
        PackageInfo packageInfo = null;
        try {
            packageInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        if (packageInfo == null) {
            return null;
        }
        Intent intent = new Intent(StringDecoder2.decode(new byte[]{}, 94), null);
        intent.addCategory(StringDecoder.decode(new byte[]{}, 229));
        intent.setPackage(packageInfo.packageName);
        List<ResolveInfo> resolveInfos = context.getPackageManager().queryIntentActivities(intent, 0);
        for (ResolveInfo info : resolveInfos) {
            Logger.log(StringDecoder.decode(new byte[]{}, 207), StringDecoder.decode(new byte[]{}, 177) + info);
        }
        ResolveInfo resolveInfo = resolveInfos.iterator().next();
        if (resolveInfo != null) {
            return resolveInfo.activityInfo.name;
        }
        return null;
    }

    /**
     * payInProgress is set before the init check, so even the failing path goes through
     * onPayFinish, which clears it.
     */
    @Override
    public void pay(Activity activity, PayParams order) {
        payInProgress = Boolean.TRUE;
        // Before init the order is finished at once with status -2 and is not stored in
        // currentOrder.
        if (!isInited()) {
            order.setStatus(-2);
            onPayFinish(order);
        } else {
            this.currentOrder = order;
            new OrderBuilder().submitOrder();
        }
    }

    @Override
    public void reportUserGameInfo(String roleId, String roleName, int roleLevel, String serverId, String serverName,
            String partyName, int vipLevel, int balance, String extra) {
        // Only role id, level as a string, and role name are forwarded, with two empty strings;
        // the other arguments are not sent.
        VivoUnionSDK.reportRoleInfo(new VivoRoleInfo(roleId, "" + roleLevel, roleName, "", ""));
    }
}
