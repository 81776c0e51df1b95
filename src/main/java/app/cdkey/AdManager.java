package app.cdkey;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.AlertDialog;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Rect;
import android.media.AudioManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.net.wifi.WifiManager;
import android.os.BatteryManager;
import android.os.Build;
import android.os.Process;
import android.os.SystemClock;
import android.os.Vibrator;
import android.provider.Settings;
import android.view.MotionEvent;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.core.app.NotificationCompat;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleEventObserver;
import androidx.lifecycle.LifecycleOwner;

import com.game.server.GameServer;
import com.jh.bjhcrmj.vivo.R;
import com.torletor.agent.AgentManager;
import com.milevio.AnalyticsTracker;
import com.pay.agent.PayAgent;
import com.sdk.analytics.AnalyticsManager;
import com.sztz.agh.xxy.wqe.xxx.Utils;
import com.vivo.ic.SystemUtils;
import com.vivo.mobilead.util.PrivacyConfig;
import com.vivo.unionsdk.open.VivoRealNameInfoCallback;
import com.vivo.unionsdk.open.VivoUnionSDK;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.lang.reflect.InvocationTargetException;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;

import ad.manager.AdController;
import ad.manager.AdInfo;
import ad.manager.AdOpenResult;
import app.ads.loader.AdLoadController;
import app.analytics.spi.AnalyticsClient;
import app.analytics.spi.NotificationSender;
import app.clicklinks.SplashConfig;
import app.core.toast.ToastUtil;
import app.display.cutout.SafeAreaHelper;
import app.game.sdk.base.listener.box.BoxCallback;
import app.listener.ConfigListener;
import app.listener.ServiceStub;
import app.listeners.ListenerRegistry;
import app.listeners.types.Disposable;
import app.listeners.types.Lifecycle2;
import app.notice.dialog.NoticeManager;
import app.pay.PayManager;
import app.pay.PayParams;
import app.util.Logger;
import app.util.PrefsUtil;
import app.util.UiHandler;
import app.weighted.RemoteIntConfig;
import sdk.core.base.service.protocol.ProtocolManager;
import sdk.vivo.login.VivoSdkManager;

/**
 * The hub behind the engine's calls on the game activity: each call goes to the part of the program that does that
 * work (pay, account, analytics, pages, the game's server, the platform), and each result goes back to the activity
 * as the {@link EventPayload} code (or the {@link ItemRecord} ad event) that its event handlers turn into the
 * engine's message. It follows the activity's lifecycle as an observer and shows the redeem-code dialog as the
 * program's send center.
 */
public class AdManager implements LifecycleEventObserver, NotificationSender {
    private static final String TAG = "AdManager";
    private static final int PAY_WX = 1;
    private static final int PAY_ZFB = 2;
    // The social agent of WeChat, as AgentManager numbers its agents
    private static final int WX_AGENT = 1;
    private static AdManager instance;

    private Activity activity;
    private Context context;
    private ExitCallback exitCallback;
    private CdkeyDialog cdkeyDialog;
    private boolean keyEnable = true;
    private boolean consumeOrderSwitch;
    private int hideAdFlag;
    private String nodeInfo = "";
    private String gameSystemUrl = "";

    public static synchronized AdManager getInstance() {
        if (instance == null) {
            instance = new AdManager();
        }
        return instance;
    }

    // A login or query result: the program's result contract
    public interface ResultCallback extends app.stats.callback.ResultCallback {
    }

    public interface ExitCallback {
        void onExit();
    }

    public interface AdListener {
    }

    public interface ViewListener {
    }

    @Override
    public void onStateChanged(@NonNull LifecycleOwner source, @NonNull Lifecycle.Event event) {
        if (activity == null) {
            return;
        }
        // Created, started, resumed and paused reach the pay and social managers through their lifecycle services
        // (LifecycleBridge, AppLifecycleServiceImpl); the hub hands on the two events those don't carry
        switch (event) {
            case ON_STOP:
                AgentManager.getInstance().activityOnStop(activity);
                break;
            case ON_DESTROY:
                PayManager.instance().activityOnDestroy(activity);
                AgentManager.getInstance().activityOnDestroy(activity);
                break;
            default:
                break;
        }
    }

    // The redeem-code dialog, shown for CdkeyManager
    @Override
    public void sendNotice(Context context, String message) {
        cdkeyDialog = new CdkeyDialog(context, 0);
        cdkeyDialog.setListener(new CdkeyDialog.CdkeyListener() {
            @Override
            public void startUseCDKey(String code) {
                useCDKey(code);
            }
        });
        cdkeyDialog.show();
    }

    @Override
    public void sendWithResult(int code, Disposable disposable) {
        Logger.d(TAG, "redeem tries " + code);
    }

    @Override
    public void notifyState(boolean success, String message) {
        if (success && cdkeyDialog != null) {
            cdkeyDialog.dismiss();
        }
    }

    private void post(int code, Object... args) {
        EventBus.getDefault().post(new EventPayload(code, args));
    }

    private String server(String api, Object... args) {
        return GameServer.getInstance().call(api, args);
    }

    // One value of the server's answer to a call, "" when the answer has none
    private String serverValue(String key, String api, Object... args) {
        try {
            return new JSONObject(server(api, args)).optString(key);
        } catch (JSONException e) {
            return "";
        }
    }

    // The server's code in its answer: 0 done, else refused
    private static int code(String answer) {
        try {
            return new JSONObject(answer).optInt("code", 1);
        } catch (JSONException e) {
            return 1;
        }
    }

    // A server answer through the activity's server-data result: the request, the server's code, the answer
    private void reply(String request, String answer) {
        post(23, request, code(answer), answer);
    }

    // A server answer through one of the activity's results (invites, cash, chat, PvP): the server's code, the
    // request, the answer
    private void answer(int result, String request, String answer) {
        post(result, code(answer), request, answer);
    }

    // A page of the game's own site: the game's server names its address
    private void openServerPage(String page, Object... args) {
        String url = serverValue("url", page, args);
        if (!url.isEmpty()) {
            openUrl(url);
        }
    }

    // The ad layer's events, as the records the activity's ad event turns into the engine's messages: a click
    // (event 0), and the end of an ad (event 3, result 0 when it was shown; a failure ends it with result 1)
    private final AdController.AdEventListener adEvents = new AdController.AdEventListener() {
        @Override
        public void onClicked(AdInfo adInfo) {
            EventBus.getDefault().post(record(adInfo, 0, 0));
        }

        @Override
        public void onNativeLoaded(AdInfo adInfo) {
        }

        @Override
        public void onOpenResult(AdInfo adInfo, AdOpenResult result, ad.manager.EventPayload payload) {
            if (result == AdOpenResult.CLOSED && !adInfo.isFailed()) {
                EventBus.getDefault().post(record(adInfo, 3, adInfo.isShown() ? 0 : 1));
            }
        }

        @Override
        public void onStatusChanged(AdInfo adInfo, int status) {
            if (status == AdInfo.STATUS_FAILED) {
                EventBus.getDefault().post(record(adInfo, 3, 1));
            }
        }
    };

    private static ItemRecord record(AdInfo adInfo, int event, int result) {
        return new ItemRecord(adInfo.getPlacement(), adInfo.getId(), adInfo.getAdName(), adInfo.getPlatform(), "",
                adInfo.getAdType(), event, result, adInfo.getInt("category"), adInfo.getPayload(), false);
    }

    private boolean start(Intent intent) {
        try {
            if (activity != null) {
                activity.startActivity(intent);
            } else {
                context.startActivity(intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
            }
            return true;
        } catch (RuntimeException e) {
            Logger.d(TAG, e);
            return false;
        }
    }

    private static int parseInt(String value) {
        try {
            return Integer.parseInt(value);
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    // A billing point of the fee table of the channel of a pay type, or null
    private static JSONObject feeItem(int payType, String id) {
        PayAgent channel = PayManager.instance().findChannelByPayType(payType);
        return channel == null ? null : channel.getFeeItem(id);
    }

    // A product's price in the default channel's fee table, 0 when the table has none
    private int price(int productId) {
        JSONObject item = feeItem(getDefaultPayType(), String.valueOf(productId));
        return item == null ? 0 : item.optInt("price");
    }

    private void pay(String orderId, int productId, int price, int payType, String name, String extra) {
        PayParams params = new PayParams();
        params.setTradeNo(orderId == null || orderId.isEmpty() ? UUID.randomUUID().toString() : orderId);
        params.setFlags(price);
        params.setPayType(payType < 0 ? getDefaultPayType() : payType);
        params.setSubject(name);
        params.setBody(extra);
        params.putExtra("id", String.valueOf(productId));
        PayManager.instance().startPayment(params);
    }

    public boolean CDKeyIsSupport() {
        return true;
    }

    public void OpenWebGLGame(String a0) {
        openUrl(a0);
    }

    public void TJChargeResult(String a0) {
        AnalyticsTracker.trackEvent(a0);
    }

    public void TJCustomEvent(String a0) {
        AnalyticsTracker.trackEvent(a0);
    }

    public void TJCustomEvent(String a0, HashMap<String, String> a1) {
        AnalyticsTracker.trackEventMap(a0, a1);
    }

    public void TJCustomEvent(String a0, String a1) {
        AnalyticsTracker.trackEventWithValue(a0, a1);
    }

    public void TJEventValue(String a0, HashMap<String, String> a1, int a2) {
        AnalyticsTracker.trackEventValue(a0, a1, a2);
    }

    public void TJPay(double a0, double a1, int a2) {
        AnalyticsTracker.trackPay(a0, a1, a2);
    }

    public void TJPayAndBuy(double a0, String a1, int a2, double a3, int a4) {
        AnalyticsTracker.trackPayWithOrder(a0, a1, a2, a3, a4);
    }

    public void applicationExit() {
        if (exitCallback != null) {
            exitCallback.onExit();
        }
        if (activity != null) {
            activity.finish();
        }
    }

    // 1 once the account counts as certified: no pay channel asks for a certification
    public int authState() {
        return PayManager.instance().isCertificationed() ? 1 : 0;
    }

    public void bonus(String a0, int a1, double a2, int a3) {
        AnalyticsTracker.trackBonusItem(a0, a1, a2, a3);
    }

    public void bonus(double a0, int a1) {
        AnalyticsTracker.trackBonus(a0, a1);
    }

    public void buy(String a0, int a1, double a2) {
        AnalyticsTracker.trackBuy(a0, a1, a2);
    }

    public void cashMoney(int a0, String a1, String a2, float a3, int a4) {
        String answer = server("withdraw", a3);
        post(5, 0, code(answer), answer);
    }

    public void certification(String a0, String a1) {
        post(24, server("certify", a0, a1));
    }

    public void checkAndShowDialogIfBlacklist() {
        server("blacklist");
    }

    public boolean checkHasCutout() throws IllegalAccessException, InvocationTargetException {
        return activity != null && SafeAreaHelper.hasDisplayCutout(activity);
    }

    public void checkOrderId(String a0) {
        server("order", a0);
    }

    public void closeAccount() {
        VivoSdkManager.getInstance().setAccountId(null);
    }

    public void closeAd(String a0) {
        AdController.obtain().hideTipView(a0);
        ad.manager.AdManager.getShared().closeAd(a0);
    }

    public void closeAutoPos(String a0) {
        ad.manager.AdManager.getShared().closeAd(a0);
    }

    public void closeMSGAD(String a0) {
        ad.manager.AdManager.getShared().closeAd(a0);
    }

    public String consumePayOrder(String a0) {
        return server("consume", a0);
    }

    public void contentLayoutMoveUp() {
        Logger.d(TAG, "no ad layer: " + "contentLayoutMoveUp()");
    }

    public void d(String a0, String a1) {
        Logger.d(a0, a1);
    }

    public void dispatchTouchEvent(MotionEvent a0) {
        ad.manager.AdManager.getShared().handleTouchEvent(a0);
    }

    public void downloadApp(String a0) {
        Logger.d(TAG, "no ad layer: " + "downloadApp(String)");
    }

    public void exposure(String a0, String a1) {
        AnalyticsTracker.trackEventWithValue(a0, a1);
    }

    public void failLevel(String a0, String a1) {
        AnalyticsTracker.trackFailLevel(a0, a1);
    }

    public void finishLevel(String a0, String a1) {
        AnalyticsTracker.trackFinishLevel(a0, a1);
    }

    public void gameHolidays() {
        server("holidays");
    }

    public void gameSystemBind(String a0, String a1, String a2, String a3, String a4, int a5) {
        reply(String.valueOf(a5), server("gameSystemBind", a0, a1, a2, a3, a4, a5));
    }

    public void gameSystemLogin(int a0, String a1, String a2, String a3, String a4, int a5, int a6, int a7, int a8, HashMap<String, String> a9, String a10, String a11, String a12) {
        reply(String.valueOf(a0), server("gameSystemLogin", a0, a1, a2, a3, a4, a5, a6, a7, a8, a9, a10, a11, a12));
    }

    public void gameSystemLogin(int a0, String a1, String a2, String a3, String a4, int a5, int a6, int a7, int a8, String a9, String a10, String a11, String a12) {
        reply(String.valueOf(a0), server("gameSystemLogin", a0, a1, a2, a3, a4, a5, a6, a7, a8, a9, a10, a11, a12));
    }

    public void gameSystemReport(int a0, String a1, int a2, int a3, int a4, HashMap<String, String> a5, String a6, String a7) {
        reply(String.valueOf(a0), server("gameSystemReport", a0, a1, a2, a3, a4, a5, a6, a7));
    }

    public void gameSystemReport(int a0, String a1, int a2, int a3, int a4, String a5, String a6, String a7) {
        reply(String.valueOf(a0), server("gameSystemReport", a0, a1, a2, a3, a4, a5, a6, a7));
    }

    public void getAccountInfo() {
        post(28, server("login"));
    }

    // The account's level is its age as the account SDK's real-name record gives it (0 while it gives none)
    public void getAccountLevel() {
        VivoUnionSDK.getRealNameInfo(activity, new VivoRealNameInfoCallback() {
            @Override
            public void onGetRealNameInfoSucc(boolean isRealName, int age) {
                post(29, String.valueOf(age));
            }

            @Override
            public void onGetRealNameInfoFailed() {
                post(29, "0");
            }
        });
    }

    // A value of the open ad of a position, as the ad layer keeps it
    public String getAdPositionParam(String a0, String a1) {
        AdInfo adInfo = ad.manager.AdManager.getShared().findAdInfo("placement", a0);
        return adInfo == null ? "" : adInfo.getExtra(a1);
    }

    public String getAndroidId() {
        return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
    }

    public String getAppKey() {
        return Utils.getAppKey();
    }

    public String getAppName() {
        return String.valueOf(context.getApplicationInfo().loadLabel(context.getPackageManager()));
    }

    public String getAppid() {
        return Utils.getAppId();
    }

    public String getAssetsFileData(String a0) {
        try {
            java.io.InputStream in = context.getAssets().open(a0);
            java.io.ByteArrayOutputStream out = new java.io.ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            for (int n; (n = in.read(buffer)) > 0; ) {
                out.write(buffer, 0, n);
            }
            in.close();
            return out.toString("UTF-8");
        } catch (Exception e) {
            return "";
        }
    }

    public boolean getAuditSwitch() {
        return Boolean.parseBoolean(serverValue("audit", "audit"));
    }

    public String getAutoNodeInfo() {
        return nodeInfo;
    }

    // The height of the position's open banner view, 0 while none is open
    public int getBannerHeight(String a0) {
        AdInfo banner = ad.manager.AdManager.getShared().findAdInfo("placement", a0);
        Object view = banner == null ? null
                : ad.manager.AdManager.getShared().getNativeAdController().getBaseNativeViewById(banner.getId());
        return view instanceof View ? ((View) view).getHeight() : 0;
    }

    public void getBlackConfig(String a0) {
        server("blacklist", a0);
    }

    public int getButtonType(int a0) {
        return a0;
    }

    public String getBuyChannel() {
        return Utils.getGameChannel();
    }

    public String getBuyUserId() {
        return "";
    }

    public String getCLsn() {
        return "";
    }

    public void getCashConfig() {
        String answer = server("balance");
        post(5, 0, code(answer), answer);
    }

    public String getChannel() {
        return Utils.getChannel();
    }

    public int getChargeStatus() {
        return 0;
    }

    public void getChatList() {
        answer(12, "getChatList", server("getChatList"));
    }

    public String getCity() {
        return serverValue("city", "city");
    }

    public String getConfigValue(String a0) {
        return SplashConfig.getInstance().getString(a0);
    }

    public String getConfigVigameValue(String a0) {
        return SplashConfig.getInstance().getConfigString(a0);
    }

    public boolean getConsumeOrderSwitch() {
        return consumeOrderSwitch;
    }

    public String getCountry() {
        return Utils.getCountry();
    }

    public int getCurBatteryLev() {
        BatteryManager manager = (BatteryManager) context.getSystemService(Context.BATTERY_SERVICE);
        return manager == null ? 0 : manager.getIntProperty(BatteryManager.BATTERY_PROPERTY_CAPACITY);
    }

    public String getCustomSwitch(String a0) {
        return SplashConfig.getInstance().getString(a0);
    }

    public String getDefaultFeeInfo() {
        return getFeeInfoByType(getDefaultPayType());
    }

    public String getDefaultFeeItem(String a0) {
        return getFeeItemByTypeAndId(getDefaultPayType(), a0);
    }

    public String getDefaultFeeItem(int a0) {
        return getDefaultFeeItem(String.valueOf(a0));
    }

    public int getDefaultPayType() {
        return PayManager.instance().getDefaultPayType();
    }

    public void getDhmInfo(String a0) {
        String answer = server("redeem", a0);
        post(14, answer, code(answer) == 0 ? "0" : "1", a0);
    }

    public String getDnid() {
        return Utils.getDeviceId();
    }

    public long getElapsedRealtime() {
        return SystemClock.elapsedRealtime();
    }

    // The fee table of the channel of a pay type
    public String getFeeInfoByType(int a0) {
        PayAgent channel = PayManager.instance().findChannelByPayType(a0);
        return channel == null ? "" : channel.getFeeInfoString();
    }

    public String getFeeItemByTypeAndId(int a0, String a1) {
        JSONObject item = feeItem(a0, a1);
        return item == null ? "" : item.toString();
    }

    public String getFeeItemByTypeAndId(int a0, int a1) {
        return getFeeItemByTypeAndId(a0, String.valueOf(a1));
    }

    public void getGameNoticeConfig() {
        NoticeManager.getInstance().processResponse(server("notice"));
    }

    public int getGiftCtrlFlagUse(int a0) {
        return 0;
    }

    public void getHbGroupMsg(int a0, String a1) {
        answer(12, "getHbGroupMsg", server("getHbGroupMsg", a0, a1));
    }

    public int getHideAdFlag() {
        return hideAdFlag;
    }

    public String getHostUrl(String a0, String a1) {
        return gameSystemUrl;
    }

    public String getImei() {
        return SystemUtils.getImei(context);
    }

    public String getImsi() {
        return "";
    }

    public void getIntegralData() {
        post(6, "getIntegralData", server("getIntegralData"));
    }

    public void getInviteInfo() {
        server("getInviteInfo");
    }

    public String getIp() {
        return PrivacyConfig.getInstance().getIpAddress();
    }

    public int getIsHarmonyOs() {
        return 0;
    }

    public boolean getKeyEnable() {
        return keyEnable;
    }

    public String getLanguage() {
        return Locale.getDefault().getLanguage();
    }

    public String getLaunchOption() {
        return activity == null || activity.getIntent().getData() == null ? "" : activity.getIntent().getData().toString();
    }

    public void getLoginNoticeConfig() {
        NoticeManager.getInstance().processResponse(server("notice"));
    }

    public void getLostOrderData() {
        reply("getLostOrderData", server("getLostOrderData"));
    }

    public void getLostOrderDataV3() {
        getLostOrderData();
    }

    public String getLsn() {
        return "";
    }

    public void getMailConfig(String a0) {
        server("getMailConfig", a0);
    }

    public int getMarketType() {
        return PayManager.instance().getMarketType();
    }

    public int getMusicVolume() {
        AudioManager manager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        return manager.getStreamVolume(AudioManager.STREAM_MUSIC);
    }

    public String getNativeData(String a0) {
        return SplashConfig.getInstance().getString(a0);
    }

    public int getNetState() {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
        if (info == null || !info.isConnected()) {
            return 0;
        }
        return info.getType() == ConnectivityManager.TYPE_WIFI ? 1 : 2;
    }

    public String getOaid() {
        return Utils.getOaid();
    }

    public String getOpenGLVersion() {
        ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        return manager.getDeviceConfigurationInfo().getGlEsVersion();
    }

    public void getOrderData(String a0) {
        reply("getOrderData", server("getOrderData", a0));
    }

    public void getOrderDataV3(String a0) {
        getOrderData(a0);
    }

    public String getPkgName() {
        return context.getPackageName();
    }

    public String getPrjid() {
        return Utils.getPrjid();
    }

    public void getProdouctData() {
        reply("getProdouctData", server("getProdouctData"));
    }

    public void getProdouctDataV3() {
        getProdouctData();
    }

    public int getQuestionResState() {
        return 0;
    }

    public void getQuestionWinConfig() {
        post(13, "getQuestionWinConfig", server("getQuestionWinConfig"));
    }

    public String getRedPacketSwitch() {
        return "0";
    }

    public String getRemoteUrl(String a0, String a1) {
        return gameSystemUrl + a1;
    }

    public void getReportUserData() {
        post(23, "getReportUserData", 0, server("getReportUserData"));
    }

    public String getScreenSafeRect() throws IllegalAccessException, InvocationTargetException {
        Rect rect = SafeAreaHelper.getSafeAreaRect(activity);
        return rect.left + "," + rect.top + "," + rect.right + "," + rect.bottom;
    }

    public String getSignature() {
        try {
            android.content.pm.Signature[] signatures = context.getPackageManager().getPackageInfo(context.getPackageName(), PackageManager.GET_SIGNATURES).signatures;
            return signatures == null || signatures.length == 0 ? "" : signatures[0].toCharsString();
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }

    public String getSubChannel() {
        return Utils.getSubChannel();
    }

    public int getSurveyResState() {
        return 0;
    }

    public void getSurveyVerForNet() {
        post(16, server("update"), "");
    }

    public void getSurveyWinConfig() {
        post(16, "getSurveyWinConfig", server("getSurveyWinConfig"));
    }

    public String getTasksActvitys() {
        return "";
    }

    // The orders paid and not yet delivered: each reaches the engine by its order and channel
    public String getUnshippedOrderList() {
        String answer = server("getUnshippedOrderList");
        try {
            JSONArray orders = new JSONObject(answer).optJSONArray("list");
            for (int i = 0; orders != null && i < orders.length(); i++) {
                JSONObject order = orders.getJSONObject(i);
                post(26, order.optString("orderId"), order.optString("channelId"));
            }
        } catch (JSONException e) {
            Logger.d(TAG, e);
        }
        return answer;
    }

    public void getUnshippedOrderListInThread() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                getUnshippedOrderList();
            }
        }).start();
    }

    public String getUpdateInfo() {
        return server("update");
    }

    public void getUserInfo(int a0, ResultCallback a1) {
        HashMap<String, String> info = AgentManager.getInstance().getUserInfo(a0);
        if (info == null) {
            login(a0, a1);
        } else {
            a1.onResult(true, new JSONObject(info).toString());
        }
    }

    public void getUserSysInfo(String a0) {
        post(23, "getUserSysInfo", 0, server("getUserSysInfo", a0));
    }

    public String getUuid() {
        return Utils.getDeviceId();
    }

    public void getVerForNet() {
        post(17, server("update"));
    }

    public String getVerName() {
        return Utils.getAppVersion();
    }

    public int getVideoLimitOpenNum() {
        return RemoteIntConfig.getLimit();
    }

    public void getWeChatInfo(int a0) {
        AgentManager.getInstance().login(a0);
    }

    public String getWifiSSID() {
        WifiManager manager = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        return manager == null || manager.getConnectionInfo() == null ? "" : manager.getConnectionInfo().getSSID();
    }

    public String getXyxConfigString() {
        return "";
    }

    public boolean grantedPermission(String a0) {
        return context.checkPermission(a0, Process.myPid(), Process.myUid()) == PackageManager.PERMISSION_GRANTED;
    }

    public void hideUpdateWin() {
    }

    public boolean identityCardVerification(String a0) {
        return a0 != null && a0.matches("\\d{17}[\\dXx]");
    }

    public void initContext(Activity a0) {
        activity = a0;
        context = a0.getApplicationContext();
        ListenerRegistry.sendCenter = this;
        if (!AdController.obtain().eventListeners.contains(adEvents)) {
            AdController.obtain().addEventListener(adEvents);
        }
        PayManager.instance().setPayListener(new PayManager.PayListener() {
            @Override
            public void onChannelReady(com.pay.agent.PayAgent agent) {
            }

            @Override
            public void onPayResult(PayParams params) {
                post(11, String.valueOf(params.getStatus()), params.getExtras().get("id"), params.getStatusMessage(), params.getTradeNo());
            }
        });
    }

    public void initGameConfig(int a0) {
        post(4, server("config"), a0);
    }

    public void inviteADReport(int a0) {
        answer(8, "inviteADReport", server("inviteADReport", a0));
    }

    public void inviteBindWX(String a0, String a1, String a2, String a3) {
        answer(8, "inviteBindWX", server("bind", "wx", a0));
    }

    public void inviteGetRankInfo() {
        answer(8, "inviteGetRankInfo", server("inviteGetRankInfo"));
    }

    public void inviteLogin() {
        answer(8, "inviteLogin", server("login"));
    }

    public void invitePassReport(int a0) {
        answer(8, "invitePassReport", server("invitePassReport", a0));
    }

    public void inviteShare() {
        answer(8, "inviteShare", server("inviteShare"));
    }

    public void inviteVisit() {
        answer(8, "inviteVisit", server("inviteVisit"));
    }

    public void inviteWithDraw(int a0, float a1) {
        answer(8, "inviteWithDraw", server("withdraw", a0, a1));
    }

    // The frequency caps of the ad layer (its ad switch service) decide whether the position's ad opens now
    public boolean isAdBeOpenInLevel(String a0, int a1) {
        AnalyticsClient caps = ListenerRegistry.find(AnalyticsClient.class);
        return caps != null && caps.validate(caps.isAllowed(a0), a0, String.valueOf(a1));
    }

    public boolean isAdReady(String a0) {
        return AdController.obtain().checkAdAvailable(a0);
    }

    public boolean isAdTypeExist(String a0) {
        return ad.manager.AdManager.getShared().findAdInfo("adType", a0) != null;
    }

    public boolean isBillingPointExist(String a0) {
        return feeItem(getDefaultPayType(), a0) != null;
    }

    public boolean isExistModule(String a0) {
        try {
            Class.forName(a0);
            return true;
        } catch (Throwable e) {
            return false;
        }
    }

    public boolean isKey() {
        return true;
    }

    public boolean isMoreGameBtn() {
        return PayManager.instance().isMoreGame();
    }

    public boolean isPatch() {
        return false;
    }

    public boolean isPayReady() {
        return PayManager.instance().findChannelByPayType(getDefaultPayType()) != null;
    }

    public boolean isSupportExit() {
        return PayManager.instance().isExitGame();
    }

    public boolean isSupportSocialAgent(int a0) {
        return AgentManager.getInstance().isSupportSocialAgent(a0);
    }

    public void kafkaReport(int a0, String a1) {
        server("report", a0, a1);
    }

    public void login(int a0, ResultCallback a1) {
        final ResultCallback callback = a1;
        if (AgentManager.getInstance().isSupportSocialAgent(a0)) {
            AgentManager.getInstance().login(a0, new ConfigListener() {
                @Override
                public void onResult(ServiceStub result) {
                    callback.onResult(result != null, result == null ? "" : result.getChannel());
                }
            });
            return;
        }
        VivoSdkManager account = VivoSdkManager.getInstance();
        callback.onResult(account.isLoggedIn(), account.accountId == null ? "" : account.accountId);
    }

    public void loginAndGetUserInfo(int a0, ResultCallback a1) {
        login(a0, a1);
    }

    public String nativeGetConfigString() {
        return "";
    }

    public void netCashAliWithDraw(String a0, String a1, String a2, float a3, String a4, String a5, String a6) {
        answer(7, "netCashAliWithDraw", server("withdraw", a3));
    }

    public void netCashAwardCoins(int a0) {
        answer(7, "netCashAwardCoins", server("netCashAwardCoins", a0));
    }

    public void netCashBindAL(String a0) {
        answer(7, "netCashBindAL", server("bind", "al", a0));
    }

    public void netCashBindWX(String a0, String a1, String a2, String a3) {
        answer(7, "netCashBindWX", server("bind", "wx", a0));
    }

    public void netCashCustomWithDraw(String a0, float a1) {
        answer(7, "netCashCustomWithDraw", server("withdraw", a1));
    }

    public void netCashEnterWallet() {
        answer(7, "netCashEnterWallet", server("balance"));
    }

    public void netCashGetCoins() {
        answer(7, "netCashGetCoins", server("balance"));
    }

    public void netCashGetNewWithDraw(String a0, String a1, float a2) {
        answer(7, "netCashGetNewWithDraw", server("netCashGetNewWithDraw", a0, a1, a2));
    }

    public void netCashGetPiggly() {
        answer(7, "netCashGetPiggly", server("netCashGetPiggly"));
    }

    public void netCashGetPigglyInfo() {
        answer(7, "netCashGetPigglyInfo", server("netCashGetPigglyInfo"));
    }

    public void netCashGetRecordRequire(String a0) {
        answer(7, "netCashGetRecordRequire", server("netCashGetRecordRequire", a0));
    }

    public void netCashGetRequireWithDraw(String a0, String a1, float a2) {
        answer(7, "netCashGetRequireWithDraw", server("netCashGetRequireWithDraw", a0, a1, a2));
    }

    public void netCashGetRequireWithDraw(String a0, String a1, int a2) {
        answer(7, "netCashGetRequireWithDraw", server("netCashGetRequireWithDraw", a0, a1, a2));
    }

    public void netCashGetUserInfo(String a0, String a1) {
        answer(7, "netCashGetUserInfo", server("balance"));
    }

    public void netCashGetWithDrawConfig() {
        answer(7, "netCashGetWithDrawConfig", server("netCashGetWithDrawConfig"));
    }

    public void netCashLimitWithdraw(String a0, int a1, float a2) {
        answer(7, "netCashLimitWithdraw", server("withdraw", a2));
    }

    public void netCashLogin() {
        answer(7, "netCashLogin", server("login"));
    }

    public void netCashQuickAward(int a0, String a1, int a2) {
        answer(7, "netCashQuickAward", server("netCashQuickAward", a0, a1, a2));
    }

    public void netCashWXLogin(String a0, String a1, String a2, String a3) {
        answer(7, "netCashWXLogin", server("wxLogin", a0, a1, a2, a3));
    }

    public void netCashWithDrawCoins(String a0, int a1, float a2) {
        answer(7, "netCashWithDrawCoins", server("withdraw", a2));
    }

    public void netCashWithdraw(String a0, int a1, float a2) {
        answer(7, "netCashWithdraw", server("withdraw", a2));
    }

    public void notifyNotification(int a0, String a1, long a2, int a3, HashMap<String, String> a4) {
        final int id = a0;
        final String title = a1;
        UiHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
                if (Build.VERSION.SDK_INT >= 26) {
                    manager.createNotificationChannel(new NotificationChannel(context.getPackageName(), getAppName(), NotificationManager.IMPORTANCE_DEFAULT));
                }
                manager.notify(id, new NotificationCompat.Builder(context, context.getPackageName())
                        .setSmallIcon(R.drawable.notification_icon).setContentTitle(title).setAutoCancel(true).build());
            }
        }, Math.max(0L, a2 - System.currentTimeMillis()));
    }

    public void ohayooGetAbConfig(String a0) {
        post(30, server("abconfig", a0));
    }

    public void ohayooSetInitCallback(String a0, String a1, String a2, String a3, String a4) {
        Logger.d(TAG, "no ohayoo SDK in this program");
    }

    public void onPageEnd(String a0) {
        AnalyticsTracker.trackPageEnd(a0);
    }

    public void onPageStart(String a0) {
        AnalyticsTracker.trackPageStart(a0);
    }

    public void openActivityNotice() {
        openServerPage("openActivityNotice");
    }

    public void openActivityPage() {
        openServerPage("openActivityPage");
    }

    public void openActivityWeb(String a0, String a1) {
        start(new Intent(Intent.ACTION_VIEW, Uri.parse(a0)));
    }

    // An ad the ad layer did not take: the engine hears that it did not start
    public void openAd(String a0) {
        if (!AdController.obtain().requestSimpleAd(a0)) {
            post(20, Boolean.FALSE, a0);
        }
    }

    public void openAd(String a0, int a1, int a2, int a3, int a4) {
        openAd(a0);
    }

    public void openAppraise() {
        Utils.openMarket(activity, Utils.getMarketPackage());
    }

    public void openAuth() {
        post(24, "");
    }

    public void openAutoPos(String a0) {
        openAd(a0);
    }

    public void openClientCenter(String a0, String a1, boolean a2) {
        openServerPage("openClientCenter", a0, a1, a2);
    }

    public void openDB() {
        Logger.d(TAG, "openDB");
    }

    public int openDeepLink(String a0) {
        return start(new Intent(Intent.ACTION_VIEW, Uri.parse(a0))) ? 1 : 0;
    }

    public void openDialogWeb(String a0, String a1) {
        start(new Intent(Intent.ACTION_VIEW, Uri.parse(a0)));
    }

    // A channel takes the exit; without one the exit dialog's exit button ends the game as applicationExit does
    public void openExitGame() {
        if (PayManager.getGameExitCallback(PayManager.instance()) == null) {
            PayManager.instance().setExitCallback(new Runnable() {
                @Override
                public void run() {
                    applicationExit();
                }
            });
        }
        PayManager.instance().openExitGame();
    }

    public void openFeedback() {
        openServerPage("openFeedback");
    }

    public void openFeedback(String a0) {
        openServerPage("openFeedback", a0);
    }

    public void openFeedback(String a0, String a1) {
        openServerPage("openFeedback", a0, a1);
    }

    public void openInnerUrl(String a0) {
        start(new Intent(Intent.ACTION_VIEW, Uri.parse(a0)));
    }

    public void openIntegralActivity() {
        openServerPage("openIntegralActivity");
    }

    public void openMarket(String a0) {
        Utils.openMarket(activity, a0);
    }

    public void openMarketPlus(String a0, String a1) {
        Utils.openMarket(activity, a0);
    }

    public void openMiniProgram(String a0, String a1) {
        AgentManager.getInstance().launchMiniProgram(WX_AGENT, a0, a1);
    }

    public void openMoreGame() {
        openMarket(context.getPackageName());
    }

    public void openNewIntegralActivity(String a0) {
        start(new Intent(Intent.ACTION_VIEW, Uri.parse(a0)));
    }

    public void openNewIntegralActivityV3(String a0) {
        start(new Intent(Intent.ACTION_VIEW, Uri.parse(a0)));
    }

    public boolean openNotificationSettings() {
        return start(new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, Uri.parse("package:" + context.getPackageName())));
    }

    public void openPrivacyPolicy() {
        ProtocolManager.getInstance().openSecondProtocol(activity, 0);
    }

    public void openQuestionH5(String a0) {
        start(new Intent(Intent.ACTION_VIEW, Uri.parse(a0)));
    }

    public void openQuestionnaire(String a0) {
        start(new Intent(Intent.ACTION_VIEW, Uri.parse(a0)));
    }

    public void openRank() {
        openServerPage("openRank");
    }

    public void openSurveyH5(String a0) {
        start(new Intent(Intent.ACTION_VIEW, Uri.parse(a0)));
    }

    public void openUrl(String a0) {
        start(new Intent(Intent.ACTION_VIEW, Uri.parse(a0)));
    }

    public void openUserAgreement() {
        ProtocolManager.getInstance().openFirstProtocol(activity, 0);
    }

    public void openUserAgreementByWeb() {
        ProtocolManager.getInstance().openFirstProtocol(activity, 0);
    }

    public void openUserAgreementNoCompany() {
        ProtocolManager.getInstance().openFirstProtocol(activity, 0);
    }

    public void openWxCustomer(String a0, String a1, ResultCallback a2) {
        final ResultCallback callback = a2;
        AgentManager.getInstance().openWxCustomer(a0, a1, new ConfigListener() {
            @Override
            public void onResult(ServiceStub result) {
                callback.onResult(result != null, result == null ? "" : result.getChannel());
            }
        });
    }

    public void openYsAd(String a0, int a1, int a2, int a3) {
        openAd(a0);
    }

    public void openYsAdLimitSize(String a0, int a1, int a2, int a3, int a4, int a5) {
        openAd(a0);
    }

    public void profileSignIn(String a0, String a1) {
        AnalyticsTracker.trackProfileSignInWithId(a0, a1);
    }

    public void profileSignOff() {
        AnalyticsTracker.trackProfileSignOff();
    }

    public void pullLaunchAppList(String a0) {
        server("apps", a0);
    }

    public void pvpAdReport(int a0) {
        answer(15, "pvpAdReport", server("pvpAdReport", a0));
    }

    public void pvpBindWX(String a0, String a1, String a2) {
        answer(15, "pvpBindWX", server("bind", "wx", a0));
    }

    public void pvpGameStart(String a0) {
        answer(15, "pvpGameStart", server("pvpGameStart", a0));
    }

    public void pvpLogin(String a0, String a1, String a2) {
        answer(15, "pvpLogin", server("login"));
    }

    public void pvpReceiveAward(String a0) {
        answer(15, "pvpReceiveAward", server("pvpReceiveAward", a0));
    }

    public void pvpTicketReport(int a0, int a1) {
        answer(15, "pvpTicketReport", server("pvpTicketReport", a0, a1));
    }

    public void pvpWithDraw(String a0) {
        answer(15, "pvpWithDraw", server("pvpWithDraw", a0));
    }

    public void pvpWithDrawList(int a0, int a1) {
        answer(15, "pvpWithDrawList", server("pvpWithDrawList", a0, a1));
    }

    public void rankListUserData(String a0, String a1) {
        post(23, "rankListUserData", 0, server("rankListUserData", a0, a1));
    }

    public boolean redeemEnable() {
        return true;
    }

    public void registerBoxCallback(BoxCallback a0) {
    }

    public void registerBoxCallback(Lifecycle2 a0) {
    }

    public void replenishmentPayOrder() {
        reply("replenishmentPayOrder", server("replenishmentPayOrder"));
    }

    public void reportAbTestAction(String a0) {
        AnalyticsTracker.trackEvent(a0);
    }

    public void reportBalance(int a0, int a1) {
        post(23, "reportBalance", 0, server("reportBalance", a0, a1));
    }

    public void reportIntegral(String a0) {
        post(6, "reportIntegral", server("reportIntegral", a0));
    }

    public void reportPayResult(String a0, int a1, int a2, int a3) {
        AnalyticsTracker.trackPayWithOrder(a3 / 100.0, a0, 1, a3 / 100.0, a2);
    }

    public void reportUserData(String a0) {
        post(23, "reportUserData", 0, server("reportUserData", a0));
    }

    public void reportUserGameInfo(String a0, String a1, int a2, String a3, String a4, String a5, int a6, int a7, String a8) {
        PayManager.instance().reportGameInfo(a3, String.valueOf(a6), a2, a4, String.valueOf(a7), a8, a7, 0, a5);
    }

    public void requestPermissions(String a0) {
        if (activity != null && Build.VERSION.SDK_INT >= 23) {
            activity.requestPermissions(a0.split(","), 1);
        }
    }

    public void requestXyxConfig(String a0) {
        Logger.d(TAG, "no ad layer: " + "requestXyxConfig(String)");
    }

    public void setALiYunUpData(String a0) {
    }

    public void setAccountId(String a0) {
        VivoSdkManager.getInstance().setAccountId(a0);
    }

    public void setAuthForceClose(boolean a0) {
    }

    public void setCommonParameter(String a0) {
        Map<String, Object> params = new HashMap<>();
        try {
            JSONObject json = new JSONObject(a0);
            for (Iterator<String> keys = json.keys(); keys.hasNext(); ) {
                String key = keys.next();
                params.put(key, json.get(key));
            }
        } catch (JSONException e) {
            Logger.d(TAG, e);
        }
        AnalyticsManager.getInstance().trackCommonParameter(params);
    }

    public void setConsumeOrderSwitch(boolean a0) {
        consumeOrderSwitch = a0;
    }

    public void setDebug(boolean a0) {
    }

    public void setDomainType(int a0) {
    }

    public void setExitCallBack(ExitCallback a0) {
        exitCallback = a0;
    }

    public void setForceUpdate(boolean a0) {
    }

    public void setGameName(String a0) {
    }

    public void setGameSystemUrl(String a0, String a1) {
        gameSystemUrl = a0;
    }

    public void setHideAdFlag(int a0) {
        hideAdFlag = a0;
    }

    public void setKeyEnable(boolean a0, long a1) {
        final boolean enable = a0;
        if (a1 <= 0) {
            keyEnable = enable;
            return;
        }
        UiHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                keyEnable = enable;
            }
        }, a1);
    }

    public void setLogFlag(boolean a0) {
    }

    public void setNodeInfo(String a0) {
        nodeInfo = a0;
    }

    public void setPayWxFirst() {
        PayManager.instance().setDefaultPayType(PAY_WX);
    }

    public void setPayZfbFirst() {
        PayManager.instance().setDefaultPayType(PAY_ZFB);
    }

    public void setSceneName(String a0) {
    }

    public void setTjParameter(String a0) {
        AnalyticsManager.getInstance().trackCustomParameter(a0);
    }

    public void setTrackArtifact(String a0) {
        Logger.d(TAG, a0);
    }

    public void share(HashMap<String, String> a0) {
        AgentManager.getInstance().share(a0);
    }

    public void shockPhone() {
        shockPhoneTime(300L);
    }

    public void shockPhoneTime(long a0) {
        Vibrator vibrator = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
        if (vibrator != null) {
            vibrator.vibrate(a0);
        }
    }

    public void showCdKeyDialog(String a0) {
        CdkeyManager.getInstance().showCdkeyDialog(activity, a0);
    }

    public void showMsgAD(String a0, String a1) {
        openAd(a0);
    }

    public void showPayFailDialog() {
        showTipDialog("", "");
    }

    public void showTipDialog(String a0, String a1) {
        if (activity != null) {
            new AlertDialog.Builder(activity).setTitle(a0).setMessage(a1).setPositiveButton(android.R.string.ok, null).show();
        }
    }

    public void showToast(String a0) {
        ToastUtil.showToast(context, a0);
    }

    public void startLevel(String a0) {
        AnalyticsTracker.trackStartLevel(a0);
    }

    public void sumbitRankData(String a0, int a1, int a2, int a3, int a4) {
        post(23, "sumbitRankData", 0, server("sumbitRankData", a0, a1, a2, a3, a4));
    }

    public void upLoadFile(String a0, String a1) {
        post(33, a1, code(server("upload", a0, a1)) == 0);
    }

    public void upScoreUserData(String a0, String a1) {
        post(23, "upScoreUserData", 0, server("upScoreUserData", a0, a1));
    }

    public void updateADCfg() {
        new AdLoadController().loadConfig();
    }

    public void updateOrderState(String a0) {
        reply("updateOrderState", server("updateOrderState", a0));
    }

    public void updateOrderStateV3(String a0) {
        updateOrderState(a0);
    }

    public void updateWxInfoUserData(String a0, String a1, String a2, String a3) {
        post(23, "updateWxInfoUserData", 0, server("updateWxInfoUserData", a0, a1, a2, a3));
    }

    public void use(String a0, int a1, double a2) {
        AnalyticsTracker.trackUse(a0, a1, a2);
    }

    public void useCDKey(String a0) {
        String answer = server("redeem", a0);
        boolean ok = code(answer) == 0;
        CdkeyManager.getInstance().dispatchResult(ok, answer);
        post(14, answer, ok ? "0" : "1", a0);
    }

    public String wordFilter(String a0) {
        try {
            return new JSONObject(server("filter", a0)).optString("text", a0);
        } catch (JSONException e) {
            return a0;
        }
    }

    public void wordFilterUpdate() {
        server("filter");
    }

    public void xyxAdClickExposure(boolean a0, String a1) {
        Logger.d(TAG, "no ad layer: " + "xyxAdClickExposure(boolean,String)");
    }
    public void orderPay(int a0) {
        pay(null, a0, price(a0), -1, "", "");
    }

    public void orderPay(int a0, int a1) {
        pay(null, a0, a1, -1, "", "");
    }

    public void orderPay(int a0, String a1) {
        pay(a1, a0, price(a0), -1, "", "");
    }

    public void orderPay(int a0, int a1, String a2) {
        pay(a2, a0, a1, -1, "", "");
    }

    public void orderPay(int a0, int a1, int a2, String a3) {
        pay(null, a0, a1, -1, "", a3);
    }

    public void orderPay(int a0, int a1, String a2, String a3, int a4, String a5, String a6, String a7) {
        pay(a2, a0, a1, a4, a3, a5);
    }

    public void orderPay(int a0, int a1, String a2, String a3, int a4, String a5, String a6, String a7, String a8) {
        pay(a2, a0, a1, a4, a3, a5);
    }

    public void orderPay(String a0, int a1) {
        pay(a0, a1, price(a1), -1, "", "");
    }

    public void orderPay(String a0, String a1) {
        pay(a0, 0, price(0), -1, "", a1);
    }

    public void orderPay(String a0, int a1, String a2) {
        pay(a0, a1, price(a1), -1, "", a2);
    }

    public void orderPay(String a0, int a1, int a2, String a3) {
        pay(a0, a1, a2, -1, "", a3);
    }

    public void orderPay(String a0, int a1, String a2, String a3, int a4, String a5, String a6, String a7) {
        pay(a0, parseInt(a2), a1, a4, a3, a5);
    }

    public void orderPay(String a0, int a1, String a2, String a3, int a4, String a5, String a6, String a7, String a8) {
        pay(a0, parseInt(a2), a1, a4, a3, a5);
    }

    public void orderPay(boolean a0, String a1) {
        pay(null, parseInt(a1), price(parseInt(a1)), -1, "", "");
    }

    public void orderPay(HashMap<String, String> a0) {
        PayManager.instance().startPayment(new PayParams(a0));
    }

    public void orderPay(int a0, HashMap<String, String> a1) {
        PayParams params = new PayParams(a1);
        params.setPayType(a0);
        PayManager.instance().startPayment(params);
    }

    public void orderPay(String a0) {
        orderPay(PrefsUtil.parseStringMap(a0));
    }

    public void orderPayWithType(int a0, int a1, int a2, String a3) {
        pay(null, a0, a2, a1, "", a3);
    }

    public void orderPayWithType(String a0, int a1, int a2, String a3) {
        pay(a0, a1, a2, -1, "", a3);
    }

    public void getInviteDevoteList(int a0, int a1) {
        answer(8, "getInviteDevoteList", server("getInviteDevoteList", a0, a1));
    }

    public void getInviteDrawList(int a0, int a1) {
        answer(8, "getInviteDrawList", server("getInviteDrawList", a0, a1));
    }
}
