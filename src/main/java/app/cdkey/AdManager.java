/*
 * Routes the engine's calls on the game activity to the program's services and reports their
 * results back through the default EventBus. initContext must run first: it stores the activity
 * and its application context, which many methods read, registers this hub as
 * ListenerRegistry.sendCenter, attaches the ad event listener once and installs the pay listener.
 * Calls backed by the game's server go through server(); code() reads the server's code from the
 * answer, and post(), reply() or answer() wrap the result in an EventPayload whose numeric result
 * code and argument order are fixed per helper. Purchases funnel into pay(), which builds
 * PayParams for PayManager, while a few fields only hold values that the engine sets and later
 * reads back.
 */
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
    /**
     * Pay type numbers that setPayWxFirst and setPayZfbFirst hand to PayManager.setDefaultPayType;
     * pay() falls back to whichever default is current.
     */
    private static final int PAY_WX = 1;
    private static final int PAY_ZFB = 2;
    // The social agent of WeChat, as AgentManager numbers its agents
    private static final int WX_AGENT = 1;
    /**
     * Created lazily by getInstance; the synchronized getter makes concurrent first calls share
     * one hub.
     */
    private static AdManager instance;

    /**
     * Set only by initContext and null before it; onStateChanged, start, applicationExit and a few
     * others check it, while others pass it straight on and so need initContext first.
     */
    private Activity activity;
    /**
     * The application context of the activity given to initContext; the system-service, asset and
     * package lookups read it directly, so they require initContext to have run.
     */
    private Context context;
    /**
     * Set by setExitCallBack and run by applicationExit before the activity finishes.
     */
    private ExitCallback exitCallback;
    /**
     * The dialog last opened by sendNotice; each call replaces it, and notifyState dismisses
     * whichever is current.
     */
    private CdkeyDialog cdkeyDialog;
    /**
     * Read back by getKeyEnable; setKeyEnable can change it at once or after a delay.
     */
    private boolean keyEnable = true;
    /**
     * Only stored and returned through its setter and getter; nothing else in this class reads it.
     */
    private boolean consumeOrderSwitch;
    /**
     * Stored by setHideAdFlag and returned by getHideAdFlag; starts at 0.
     */
    private int hideAdFlag;
    /**
     * Starts empty, so getAutoNodeInfo returns "" until setNodeInfo is called.
     */
    private String nodeInfo = "";
    /**
     * The base for getRemoteUrl and the value of getHostUrl; while it is empty, getRemoteUrl
     * returns the bare path.
     */
    private String gameSystemUrl = "";

    /**
     * One hub per process, because the activity, the lifecycle registry and CdkeyManager all reach
     * it through this getter.
     */
    public static synchronized AdManager getInstance() {
        if (instance == null) {
            instance = new AdManager();
        }
        return instance;
    }

    // A login or query result: the program's result contract
    public interface ResultCallback extends app.stats.callback.ResultCallback {
    }

    /**
     * The engine's hook, set through setExitCallBack; applicationExit calls it before finishing
     * the activity.
     */
    public interface ExitCallback {
        void onExit();
    }

    public interface AdListener {
    }

    public interface ViewListener {
    }

    @Override
    public void onStateChanged(@NonNull LifecycleOwner source, @NonNull Lifecycle.Event event) {
        // Before initContext there is no activity to hand to the managers, so every event is
        // dropped.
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
        // The code the user enters goes to useCDKey, which asks the server, tells CdkeyManager and
        // posts result 14.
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
        // Only logs the code it receives; no result is posted.
        Logger.d(TAG, "redeem tries " + code);
    }

    @Override
    public void notifyState(boolean success, String message) {
        // Only a success closes the dialog, so after a refusal it stays open for another code; the
        // null check covers a result that arrives before any dialog was shown.
        if (success && cdkeyDialog != null) {
            cdkeyDialog.dismiss();
        }
    }

    private void post(int code, Object... args) {
        // Every result reaches the activity this way, as an EventPayload holding the code and the
        // arguments in the order given.
        EventBus.getDefault().post(new EventPayload(code, args));
    }

    private String server(String api, Object... args) {
        // Returns the game server's answer string directly; the helpers below parse it as JSON.
        return GameServer.getInstance().call(api, args);
    }

    // One value of the server's answer to a call, "" when the answer has none
    private String serverValue(String key, String api, Object... args) {
        try {
            // optString yields "" for a missing key, and an answer that is not JSON also yields
            // "": for example key "url" on {"url":"p"} gives "p", and on {} it gives "".
            return new JSONObject(server(api, args)).optString(key);
        } catch (JSONException e) {
            return "";
        }
    }

    // The server's code in its answer: 0 done, else refused
    private static int code(String answer) {
        try {
            // A missing code counts as 1, meaning refused, and so does an answer that cannot be
            // parsed: {"code":0} gives 0, {"code":3} gives 3, {} gives 1, and "oops" gives 1.
            return new JSONObject(answer).optInt("code", 1);
        } catch (JSONException e) {
            return 1;
        }
    }

    // A server answer through the activity's server-data result: the request, the server's code, the answer
    private void reply(String request, String answer) {
        // For example, request "getOrderData" with the answer {"code":0} posts EventPayload(23,
        // "getOrderData", 0, answer); the order is request first, then the code.
        post(23, request, code(answer), answer);
    }

    // A server answer through one of the activity's results (invites, cash, chat, PvP): the server's code, the
    // request, the answer
    private void answer(int result, String request, String answer) {
        // The order here is code first, then request, the reverse of reply; for example answer(8,
        // "inviteShare", {"code":2}) posts (8, 2, "inviteShare", answer).
        post(result, code(answer), request, answer);
    }

    // A page of the game's own site: the game's server names its address
    private void openServerPage(String page, Object... args) {
        String url = serverValue("url", page, args);
        // An empty or missing url means no page opens and the engine hears nothing.
        if (!url.isEmpty()) {
            openUrl(url);
        }
    }

    // The ad layer's events, as the records the activity's ad event turns into the engine's messages: a click
    // (event 0), and the end of an ad (event 3, result 0 when it was shown; a failure ends it with result 1)
    private final AdController.AdEventListener adEvents = new AdController.AdEventListener() {
        @Override
        public void onClicked(AdInfo adInfo) {
            // A click is event 0 with result 0.
            EventBus.getDefault().post(record(adInfo, 0, 0));
        }

        @Override
        public void onNativeLoaded(AdInfo adInfo) {
        }

        @Override
        public void onOpenResult(AdInfo adInfo, AdOpenResult result, ad.manager.EventPayload payload) {
            // Only a closed ad that is not marked failed reports here, with result 0 if it was
            // shown and 1 otherwise; other open results post nothing.
            if (result == AdOpenResult.CLOSED && !adInfo.isFailed()) {
                EventBus.getDefault().post(record(adInfo, 3, adInfo.isShown() ? 0 : 1));
            }
        }

        @Override
        public void onStatusChanged(AdInfo adInfo, int status) {
            // STATUS_FAILED ends the ad with result 1 at once, without waiting for a close.
            if (status == AdInfo.STATUS_FAILED) {
                EventBus.getDefault().post(record(adInfo, 3, 1));
            }
        }
    };

    private static ItemRecord record(AdInfo adInfo, int event, int result) {
        // The fifth field is left empty and the last flag false; the category comes from the ad's
        // int value named "category".
        return new ItemRecord(adInfo.getPlacement(), adInfo.getId(), adInfo.getAdName(), adInfo.getPlatform(), "",
                adInfo.getAdType(), event, result, adInfo.getInt("category"), adInfo.getPayload(), false);
    }

    private boolean start(Intent intent) {
        // Started from the activity when there is one; from the application context, Android needs
        // FLAG_ACTIVITY_NEW_TASK. Returns false when startActivity throws a RuntimeException, such
        // as ActivityNotFoundException for a URI that no app handles.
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
        // Null or non-numeric text gives 0: "12" gives 12, and "abc" or null gives 0, because
        // Integer.parseInt throws NumberFormatException in both cases.
        try {
            return Integer.parseInt(value);
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    // A billing point of the fee table of the channel of a pay type, or null
    private static JSONObject feeItem(int payType, String id) {
        // Null when no channel serves this pay type; otherwise it returns whatever the channel's
        // getFeeItem returns for the id.
        PayAgent channel = PayManager.instance().findChannelByPayType(payType);
        return channel == null ? null : channel.getFeeItem(id);
    }

    // A product's price in the default channel's fee table, 0 when the table has none
    private int price(int productId) {
        // Looks up the product id as text in the default channel's table; optInt gives 0 when the
        // entry has no price, and a missing entry also gives 0, so product 7 with no entry is
        // priced 0.
        JSONObject item = feeItem(getDefaultPayType(), String.valueOf(productId));
        return item == null ? 0 : item.optInt("price");
    }

    /**
     * Every orderPay overload except the map and JSON-string forms ends here, as do both
     * orderPayWithType forms.
     */
    private void pay(String orderId, int productId, int price, int payType, String name, String extra) {
        PayParams params = new PayParams();
        // A null or empty order id gets a random UUID as the trade number, so each such order is
        // distinct.
        params.setTradeNo(orderId == null || orderId.isEmpty() ? UUID.randomUUID().toString() : orderId);
        // The price is carried in the params' flags field.
        params.setFlags(price);
        // A negative pay type means the current default: the overloads without a type pass -1 and
        // so pay through getDefaultPayType().
        params.setPayType(payType < 0 ? getDefaultPayType() : payType);
        params.setSubject(name);
        params.setBody(extra);
        // The product id travels as the extra "id", which the pay listener in initContext reads
        // back when it posts code 11.
        params.putExtra("id", String.valueOf(productId));
        PayManager.instance().startPayment(params);
    }

    public boolean CDKeyIsSupport() {
        return true;
    }

    public void OpenWebGLGame(String url) {
        openUrl(url);
    }

    public void TJChargeResult(String result) {
        AnalyticsTracker.trackEvent(result);
    }

    public void TJCustomEvent(String eventId) {
        AnalyticsTracker.trackEvent(eventId);
    }

    public void TJCustomEvent(String eventId, HashMap<String, String> map) {
        AnalyticsTracker.trackEventMap(eventId, map);
    }

    public void TJCustomEvent(String eventId, String label) {
        AnalyticsTracker.trackEventWithValue(eventId, label);
    }

    public void TJEventValue(String eventId, HashMap<String, String> map, int value) {
        AnalyticsTracker.trackEventValue(eventId, map, value);
    }

    public void TJPay(double cash, double coin, int source) {
        AnalyticsTracker.trackPay(cash, coin, source);
    }

    public void TJPayAndBuy(double cash, String item, int count, double price, int source) {
        AnalyticsTracker.trackPayWithOrder(cash, item, count, price, source);
    }

    public void applicationExit() {
        // The callback runs first, then the activity finishes; without an activity only the
        // callback runs.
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

    public void bonus(String item, int count, double price, int source) {
        AnalyticsTracker.trackBonusItem(item, count, price, source);
    }

    public void bonus(double amount, int source) {
        AnalyticsTracker.trackBonus(amount, source);
    }

    public void buy(String item, int count, double price) {
        AnalyticsTracker.trackBuy(item, count, price);
    }

    public void cashMoney(int way, String openid, String name, float withdrawmoney, int priceScale) {
        // Only withdrawmoney reaches the server; the answer posts as code 5 with a leading 0, then
        // the server's code and the answer, the same shape getCashConfig uses.
        String answer = server("withdraw", withdrawmoney);
        post(5, 0, code(answer), answer);
    }

    public void certification(String username, String identificationnum) {
        // Posts code 24 with the raw answer; its code is not read here.
        post(24, server("certify", username, identificationnum));
    }

    public void checkAndShowDialogIfBlacklist() {
        // The answer is not read and nothing is posted; any effect happens on the server's side.
        server("blacklist");
    }

    public boolean checkHasCutout() throws IllegalAccessException, InvocationTargetException {
        // False before initContext; otherwise SafeAreaHelper decides, and its reflection errors
        // surface as the declared exceptions.
        return activity != null && SafeAreaHelper.hasDisplayCutout(activity);
    }

    public void checkOrderId(String orderIdType) {
        server("order", orderIdType);
    }

    public void closeAccount() {
        // Clears the stored account id by setting it to null.
        VivoSdkManager.getInstance().setAccountId(null);
    }

    public void closeAd(String posId) {
        // Removes the position's tip view first, then closes the ad itself through the shared ad
        // manager.
        AdController.obtain().hideTipView(posId);
        ad.manager.AdManager.getShared().closeAd(posId);
    }

    public void closeAutoPos(String number) {
        ad.manager.AdManager.getShared().closeAd(number);
    }

    public void closeMSGAD(String title) {
        ad.manager.AdManager.getShared().closeAd(title);
    }

    public String consumePayOrder(String orderId) {
        return server("consume", orderId);
    }

    public void contentLayoutMoveUp() {
        Logger.d(TAG, "no ad layer: " + "contentLayoutMoveUp()");
    }

    public void d(String tag, String message) {
        Logger.d(tag, message);
    }

    public void dispatchTouchEvent(MotionEvent motionEvent) {
        // Every touch is handed to the shared ad manager.
        ad.manager.AdManager.getShared().handleTouchEvent(motionEvent);
    }

    public void downloadApp(String appid) {
        Logger.d(TAG, "no ad layer: " + "downloadApp(String)");
    }

    public void exposure(String entityType, String entityValue) {
        AnalyticsTracker.trackEventWithValue(entityType, entityValue);
    }

    public void failLevel(String levelName, String reason) {
        AnalyticsTracker.trackFailLevel(levelName, reason);
    }

    public void finishLevel(String levelName, String reason) {
        AnalyticsTracker.trackFinishLevel(levelName, reason);
    }

    public void gameHolidays() {
        server("holidays");
    }

    public void gameSystemBind(String accountId, String channelType, String accountType, String token, String userId, int bindType) {
        // The bind type, as text, is the request label the result carries, for example bindType 2
        // gives request "2".
        reply(String.valueOf(bindType), server("gameSystemBind", accountId, channelType, accountType, token, userId, bindType));
    }

    public void gameSystemLogin(int a0, String a1, String a2, String a3, String a4, int a5, int a6, int a7, int a8, HashMap<String, String> a9, String a10, String a11, String a12) {
        // The first argument, as text, labels the result, and all thirteen arguments go to the
        // server in order; this overload and the next differ only in the type of a9.
        reply(String.valueOf(a0), server("gameSystemLogin", a0, a1, a2, a3, a4, a5, a6, a7, a8, a9, a10, a11, a12));
    }

    public void gameSystemLogin(int a0, String a1, String a2, String a3, String a4, int a5, int a6, int a7, int a8, String a9, String a10, String a11, String a12) {
        reply(String.valueOf(a0), server("gameSystemLogin", a0, a1, a2, a3, a4, a5, a6, a7, a8, a9, a10, a11, a12));
    }

    public void gameSystemReport(int a0, String a1, int a2, int a3, int a4, HashMap<String, String> a5, String a6, String a7) {
        // The same pattern as gameSystemLogin: a0 as text labels the reply, and the two report
        // overloads differ only in the type of a5.
        reply(String.valueOf(a0), server("gameSystemReport", a0, a1, a2, a3, a4, a5, a6, a7));
    }

    public void gameSystemReport(int a0, String a1, int a2, int a3, int a4, String a5, String a6, String a7) {
        reply(String.valueOf(a0), server("gameSystemReport", a0, a1, a2, a3, a4, a5, a6, a7));
    }

    public void getAccountInfo() {
        // Posts code 28 with the raw answer of the "login" call.
        post(28, server("login"));
    }

    // The account's level is its age as the account SDK's real-name record gives it (0 while it gives none)
    public void getAccountLevel() {
        // The callback posts code 29 with the age as text, or "0" when the lookup fails;
        // isRealName is not passed on. It needs the activity set by initContext.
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
    public String getAdPositionParam(String posId, String key) {
        // Finds the ad by its "placement" field; returns "" when no ad matches.
        AdInfo adInfo = ad.manager.AdManager.getShared().findAdInfo("placement", posId);
        return adInfo == null ? "" : adInfo.getExtra(key);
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

    public String getAssetsFileData(String fileName) {
        try {
            // Reads in 4096-byte chunks until read stops returning a positive count, then decodes
            // the whole file as UTF-8; a missing file or a read error returns "".
            java.io.InputStream in = context.getAssets().open(fileName);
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
        // Boolean.parseBoolean is true only for "true" in any case, so a missing "audit" value or
        // a failed call reads as false.
        return Boolean.parseBoolean(serverValue("audit", "audit"));
    }

    public String getAutoNodeInfo() {
        return nodeInfo;
    }

    // The height of the position's open banner view, 0 while none is open
    public int getBannerHeight(String posId) {
        AdInfo banner = ad.manager.AdManager.getShared().findAdInfo("placement", posId);
        // Two lookups: the ad for the placement, then its native view by the ad's id. Anything
        // that is not a View gives 0, and a view not yet laid out also reports height 0.
        Object view = banner == null ? null
                : ad.manager.AdManager.getShared().getNativeAdController().getBaseNativeViewById(banner.getId());
        return view instanceof View ? ((View) view).getHeight() : 0;
    }

    public void getBlackConfig(String posId) {
        server("blacklist", posId);
    }

    public int getButtonType(int btnType) {
        return btnType;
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
        // Posts code 5 with a leading 0, then the server's code and the answer, matching
        // cashMoney.
        post(5, 0, code(answer), answer);
    }

    public String getChannel() {
        return Utils.getChannel();
    }

    public int getChargeStatus() {
        return 0;
    }

    public void getChatList() {
        // Chat results go out as code 12 through answer(), so the server's code comes before the
        // request name.
        answer(12, "getChatList", server("getChatList"));
    }

    public String getCity() {
        return serverValue("city", "city");
    }

    public String getConfigValue(String key) {
        return SplashConfig.getInstance().getString(key);
    }

    public String getConfigVigameValue(String key) {
        return SplashConfig.getInstance().getConfigString(key);
    }

    public boolean getConsumeOrderSwitch() {
        return consumeOrderSwitch;
    }

    public String getCountry() {
        return Utils.getCountry();
    }

    public int getCurBatteryLev() {
        BatteryManager manager = (BatteryManager) context.getSystemService(Context.BATTERY_SERVICE);
        // The battery's charge as a percentage; 0 when no BatteryManager is available.
        return manager == null ? 0 : manager.getIntProperty(BatteryManager.BATTERY_PROPERTY_CAPACITY);
    }

    public String getCustomSwitch(String key) {
        return SplashConfig.getInstance().getString(key);
    }

    public String getDefaultFeeInfo() {
        // Both default forms use whatever pay type PayManager currently holds as its default, so
        // setPayWxFirst and setPayZfbFirst change what they return.
        return getFeeInfoByType(getDefaultPayType());
    }

    public String getDefaultFeeItem(String type) {
        return getFeeItemByTypeAndId(getDefaultPayType(), type);
    }

    public String getDefaultFeeItem(int callStatistType) {
        // The number becomes the id text, so 3 looks up "3".
        return getDefaultFeeItem(String.valueOf(callStatistType));
    }

    public int getDefaultPayType() {
        return PayManager.instance().getDefaultPayType();
    }

    public void getDhmInfo(String a0) {
        // Posts 14 with the answer, then "0" when the server's code is 0 and "1" otherwise, then
        // the code that was asked about; it matches useCDKey except that CdkeyManager is not told.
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
    public String getFeeInfoByType(int callStatistType) {
        PayAgent channel = PayManager.instance().findChannelByPayType(callStatistType);
        // Returns "" when no channel serves that pay type.
        return channel == null ? "" : channel.getFeeInfoString();
    }

    public String getFeeItemByTypeAndId(int type, String id) {
        JSONObject item = feeItem(type, id);
        return item == null ? "" : item.toString();
    }

    public String getFeeItemByTypeAndId(int callStatistType, int id) {
        return getFeeItemByTypeAndId(callStatistType, String.valueOf(id));
    }

    public void getGameNoticeConfig() {
        // This and getLoginNoticeConfig send the same "notice" call and let NoticeManager read the
        // answer; nothing is posted.
        NoticeManager.getInstance().processResponse(server("notice"));
    }

    public int getGiftCtrlFlagUse(int callStatistType) {
        return 0;
    }

    public void getHbGroupMsg(int type, String data) {
        // Posts code 12 through answer(), so the server's code comes first.
        answer(12, "getHbGroupMsg", server("getHbGroupMsg", type, data));
    }

    public int getHideAdFlag() {
        return hideAdFlag;
    }

    public String getHostUrl(String key, String appid) {
        // Ignores both arguments and returns the stored base.
        return gameSystemUrl;
    }

    public String getImei() {
        return SystemUtils.getImei(context);
    }

    public String getImsi() {
        return "";
    }

    public void getIntegralData() {
        // Posts 6 with the request name and then the raw answer; no code is read, matching
        // reportIntegral.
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
        // The data URI of the intent that started the activity; "" before initContext or when that
        // intent carries no data.
        return activity == null || activity.getIntent().getData() == null ? "" : activity.getIntent().getData().toString();
    }

    public void getLoginNoticeConfig() {
        NoticeManager.getInstance().processResponse(server("notice"));
    }

    public void getLostOrderData() {
        // Posts 23 through reply, labeled "getLostOrderData"; the V3 form below calls this one.
        reply("getLostOrderData", server("getLostOrderData"));
    }

    public void getLostOrderDataV3() {
        getLostOrderData();
    }

    public String getLsn() {
        return "";
    }

    public void getMailConfig(String getMailConfig) {
        server("getMailConfig", getMailConfig);
    }

    public int getMarketType() {
        return PayManager.instance().getMarketType();
    }

    public int getMusicVolume() {
        AudioManager manager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        // The music stream's volume index on the device's own scale, not a percentage.
        return manager.getStreamVolume(AudioManager.STREAM_MUSIC);
    }

    public String getNativeData(String key) {
        return SplashConfig.getInstance().getString(key);
    }

    public int getNetState() {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
        // 0 when offline, 1 on Wi-Fi, and 2 on any other connected type, such as mobile data.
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

    public void getOrderData(String accountId) {
        reply("getOrderData", server("getOrderData", accountId));
    }

    public void getOrderDataV3(String accountId) {
        getOrderData(accountId);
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
        // Posts 13 with the request name and then the raw answer.
        post(13, "getQuestionWinConfig", server("getQuestionWinConfig"));
    }

    public String getRedPacketSwitch() {
        return "0";
    }

    public String getRemoteUrl(String key, String path) {
        // Plain concatenation with no separator added: base "b/" with path "p" gives "b/p", while
        // base "b" with path "p" gives "bp".
        return gameSystemUrl + path;
    }

    public void getReportUserData() {
        // Posts 23 with a fixed 0 in the code slot, whatever the answer says; several report
        // methods below share this form.
        post(23, "getReportUserData", 0, server("getReportUserData"));
    }

    public String getScreenSafeRect() throws IllegalAccessException, InvocationTargetException {
        Rect rect = SafeAreaHelper.getSafeAreaRect(activity);
        // Left, top, right and bottom joined by commas, for example "0,80,1080,2340".
        return rect.left + "," + rect.top + "," + rect.right + "," + rect.bottom;
    }

    public String getSignature() {
        try {
            android.content.pm.Signature[] signatures = context.getPackageManager().getPackageInfo(context.getPackageName(), PackageManager.GET_SIGNATURES).signatures;
            // Returns the first signature as hex characters from toCharsString, or "" when there
            // are none or the package is not found.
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
        // Posts 16 with the answer first and "" after it, while getSurveyWinConfig posts 16 with
        // the request name first and the answer after.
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
            // Each entry in "list" posts code 26 with its orderId and channelId, each "" when
            // missing. An answer that is not JSON posts nothing, and an entry that is not an
            // object stops the loop there; the answer is returned in every case.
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
        // Runs the fetch on a new thread so the server call stays off the caller's thread; the
        // code 26 posts come from that thread.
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
        // Cached info from AgentManager answers at once as JSON text with true; a null result
        // falls through to login with the same callback.
        if (info == null) {
            login(a0, a1);
        } else {
            a1.onResult(true, new JSONObject(info).toString());
        }
    }

    public void getUserSysInfo(String data) {
        post(23, "getUserSysInfo", 0, server("getUserSysInfo", data));
    }

    public String getUuid() {
        return Utils.getDeviceId();
    }

    public void getVerForNet() {
        // Posts code 17 with the raw answer of "update".
        post(17, server("update"));
    }

    public String getVerName() {
        return Utils.getAppVersion();
    }

    public int getVideoLimitOpenNum() {
        return RemoteIntConfig.getLimit();
    }

    public void getWeChatInfo(int type) {
        AgentManager.getInstance().login(type);
    }

    public String getWifiSSID() {
        WifiManager manager = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        return manager == null || manager.getConnectionInfo() == null ? "" : manager.getConnectionInfo().getSSID();
    }

    public String getXyxConfigString() {
        return "";
    }

    public boolean grantedPermission(String permission) {
        // Checks the grant for this process's own pid and uid, so it reflects this app's
        // permission.
        return context.checkPermission(permission, Process.myPid(), Process.myUid()) == PackageManager.PERMISSION_GRANTED;
    }

    public void hideUpdateWin() {
    }

    public boolean identityCardVerification(String identity) {
        // Only the shape is checked: seventeen digits followed by a digit, X or x passes, while a
        // 15-character or 19-character string fails.
        return identity != null && identity.matches("\\d{17}[\\dXx]");
    }

    public void initContext(Activity a0) {
        activity = a0;
        context = a0.getApplicationContext();
        // Registers this hub as the send center, the role that its NotificationSender methods
        // (sendNotice, sendWithResult, notifyState) fill.
        ListenerRegistry.sendCenter = this;
        // The contains check keeps repeated initContext calls from adding the listener twice,
        // which would post every ad event twice.
        if (!AdController.obtain().eventListeners.contains(adEvents)) {
            AdController.obtain().addEventListener(adEvents);
        }
        // Replaces any earlier pay listener. Each pay result posts code 11 with the status as
        // text, the product id from the "id" extra set in pay, the status message and the trade
        // number.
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

    public void initGameConfig(int type) {
        // Posts 4 with the config answer and the type the engine passed.
        post(4, server("config"), type);
    }

    public void inviteADReport(int num) {
        // The invite results share code 8 through answer(), so the server's code comes first, then
        // the request name.
        answer(8, "inviteADReport", server("inviteADReport", num));
    }

    public void inviteBindWX(String openId, String name, String locationz, String headimgurl) {
        // Only openId reaches the server, under the "wx" bind kind; the name, location and avatar
        // are not sent.
        answer(8, "inviteBindWX", server("bind", "wx", openId));
    }

    public void inviteGetRankInfo() {
        answer(8, "inviteGetRankInfo", server("inviteGetRankInfo"));
    }

    public void inviteLogin() {
        answer(8, "inviteLogin", server("login"));
    }

    public void invitePassReport(int num) {
        answer(8, "invitePassReport", server("invitePassReport", num));
    }

    public void inviteShare() {
        answer(8, "inviteShare", server("inviteShare"));
    }

    public void inviteVisit() {
        answer(8, "inviteVisit", server("inviteVisit"));
    }

    public void inviteWithDraw(int money, float types) {
        answer(8, "inviteWithDraw", server("withdraw", money, types));
    }

    // The frequency caps of the ad layer (its ad switch service) decide whether the position's ad opens now
    public boolean isAdBeOpenInLevel(String posId, int level) {
        AnalyticsClient caps = ListenerRegistry.find(AnalyticsClient.class);
        // False when no AnalyticsClient is registered; the level goes to validate as text.
        return caps != null && caps.validate(caps.isAllowed(posId), posId, String.valueOf(level));
    }

    public boolean isAdReady(String posId) {
        return AdController.obtain().checkAdAvailable(posId);
    }

    public boolean isAdTypeExist(String adType) {
        // True when any ad matches on its "adType" field.
        return ad.manager.AdManager.getShared().findAdInfo("adType", adType) != null;
    }

    public boolean isBillingPointExist(String param) {
        // The billing point is looked up in the table of the current default pay type only.
        return feeItem(getDefaultPayType(), param) != null;
    }

    public boolean isExistModule(String moduleName) {
        try {
            // Class.forName also loads and initializes the class; any Throwable, including linkage
            // or initializer errors, counts as absent.
            Class.forName(moduleName);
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
        // Ready means that a channel exists for the current default pay type.
        return PayManager.instance().findChannelByPayType(getDefaultPayType()) != null;
    }

    public boolean isSupportExit() {
        return PayManager.instance().isExitGame();
    }

    public boolean isSupportSocialAgent(int type) {
        return AgentManager.getInstance().isSupportSocialAgent(type);
    }

    public void kafkaReport(int callStatistType, String gameParams) {
        server("report", callStatistType, gameParams);
    }

    public void login(int a0, ResultCallback a1) {
        final ResultCallback callback = a1;
        // Types that AgentManager supports log in through it and answer later, with true plus the
        // result's channel when a result arrives, or false with "" on null.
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
        // Other types answer at once from the account SDK manager: its logged-in state, and the
        // account id or "" when none is set.
        callback.onResult(account.isLoggedIn(), account.accountId == null ? "" : account.accountId);
    }

    public void loginAndGetUserInfo(int a0, ResultCallback a1) {
        login(a0, a1);
    }

    public String nativeGetConfigString() {
        return "";
    }

    public void netCashAliWithDraw(String source, String version, String appId, float money, String loginUrl, String payUrl, String payArg) {
        // The withdraw variants send only the amount to "withdraw"; the cash results share code 7
        // through answer().
        answer(7, "netCashAliWithDraw", server("withdraw", money));
    }

    public void netCashAwardCoins(int type) {
        answer(7, "netCashAwardCoins", server("netCashAwardCoins", type));
    }

    public void netCashBindAL(String appId) {
        answer(7, "netCashBindAL", server("bind", "al", appId));
    }

    public void netCashBindWX(String appId, String source, String ver, String dnid) {
        answer(7, "netCashBindWX", server("bind", "wx", appId));
    }

    public void netCashCustomWithDraw(String state, float amount) {
        answer(7, "netCashCustomWithDraw", server("withdraw", amount));
    }

    public void netCashEnterWallet() {
        answer(7, "netCashEnterWallet", server("balance"));
    }

    public void netCashGetCoins() {
        answer(7, "netCashGetCoins", server("balance"));
    }

    public void netCashGetNewWithDraw(String state, String appName, float amount) {
        answer(7, "netCashGetNewWithDraw", server("netCashGetNewWithDraw", state, appName, amount));
    }

    public void netCashGetPiggly() {
        answer(7, "netCashGetPiggly", server("netCashGetPiggly"));
    }

    public void netCashGetPigglyInfo() {
        answer(7, "netCashGetPigglyInfo", server("netCashGetPigglyInfo"));
    }

    public void netCashGetRecordRequire(String state) {
        answer(7, "netCashGetRecordRequire", server("netCashGetRecordRequire", state));
    }

    public void netCashGetRequireWithDraw(String state, String type, float threshold) {
        answer(7, "netCashGetRequireWithDraw", server("netCashGetRequireWithDraw", state, type, threshold));
    }

    public void netCashGetRequireWithDraw(String status, String key, int value) {
        answer(7, "netCashGetRequireWithDraw", server("netCashGetRequireWithDraw", status, key, value));
    }

    public void netCashGetUserInfo(String state, String appName) {
        answer(7, "netCashGetUserInfo", server("balance"));
    }

    public void netCashGetWithDrawConfig() {
        answer(7, "netCashGetWithDrawConfig", server("netCashGetWithDrawConfig"));
    }

    public void netCashLimitWithdraw(String params, int condition, float value) {
        answer(7, "netCashLimitWithdraw", server("withdraw", value));
    }

    public void netCashLogin() {
        answer(7, "netCashLogin", server("login"));
    }

    public void netCashQuickAward(int index, String content, int isFree) {
        answer(7, "netCashQuickAward", server("netCashQuickAward", index, content, isFree));
    }

    public void netCashWXLogin(String state, String source, String ver, String dnid) {
        answer(7, "netCashWXLogin", server("wxLogin", state, source, ver, dnid));
    }

    public void netCashWithDrawCoins(String status, int type, float draw) {
        answer(7, "netCashWithDrawCoins", server("withdraw", draw));
    }

    public void netCashWithdraw(String params, int condition, float value) {
        answer(7, "netCashWithdraw", server("withdraw", value));
    }

    public void notifyNotification(int messageId, String messageType, long notifyId, int day, HashMap<String, String> payload) {
        // The notification fires at notifyId read as wall-clock milliseconds: with the clock at
        // 1000 and notifyId 61000 it waits 60000 ms, and any past value fires at once.
        final int id = messageId;
        final String title = messageType;
        UiHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
                // Channels exist from API 26; the channel id is the package name, and creating it
                // again with the same id does not add a second channel.
                if (Build.VERSION.SDK_INT >= 26) {
                    manager.createNotificationChannel(new NotificationChannel(context.getPackageName(), getAppName(), NotificationManager.IMPORTANCE_DEFAULT));
                }
                // Shows only the icon and the title taken from messageType; auto-cancel removes it
                // when tapped, and the message id means a later call with the same id replaces it.
                manager.notify(id, new NotificationCompat.Builder(context, context.getPackageName())
                        .setSmallIcon(R.drawable.notification_icon).setContentTitle(title).setAutoCancel(true).build());
            }
        }, Math.max(0L, notifyId - System.currentTimeMillis()));
    }

    public void ohayooGetAbConfig(String abConfigStr) {
        // Posts 30 with the raw answer of the A/B config call.
        post(30, server("abconfig", abConfigStr));
    }

    public void ohayooSetInitCallback(String code, String message, String data, String config, String extra) {
        Logger.d(TAG, "no ohayoo SDK in this program");
    }

    public void onPageEnd(String pageName) {
        AnalyticsTracker.trackPageEnd(pageName);
    }

    public void onPageStart(String pageName) {
        AnalyticsTracker.trackPageStart(pageName);
    }

    public void openActivityNotice() {
        openServerPage("openActivityNotice");
    }

    public void openActivityPage() {
        openServerPage("openActivityPage");
    }

    public void openActivityWeb(String url, String appid) {
        start(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
    }

    // An ad the ad layer did not take: the engine hears that it did not start
    public void openAd(String posId) {
        // When requestSimpleAd returns false, code 20 posts with FALSE and the position; a true
        // return posts nothing here, and later news comes through adEvents.
        if (!AdController.obtain().requestSimpleAd(posId)) {
            post(20, Boolean.FALSE, posId);
        }
    }

    public void openAd(String posId, int x, int y, int w, int h) {
        // The position and size are ignored; this, openAutoPos, showMsgAD and both openYsAd forms
        // all reduce to openAd with one id.
        openAd(posId);
    }

    public void openAppraise() {
        Utils.openMarket(activity, Utils.getMarketPackage());
    }

    public void openAuth() {
        // Posts 24 with an empty answer, the same code certification uses.
        post(24, "");
    }

    public void openAutoPos(String number) {
        openAd(number);
    }

    public void openClientCenter(String name, String gameId, boolean isFloat) {
        openServerPage("openClientCenter", name, gameId, isFloat);
    }

    public void openDB() {
        Logger.d(TAG, "openDB");
    }

    public int openDeepLink(String deepLink) {
        // 1 when an activity started for the link, and 0 when start failed.
        return start(new Intent(Intent.ACTION_VIEW, Uri.parse(deepLink))) ? 1 : 0;
    }

    public void openDialogWeb(String key, String path) {
        start(new Intent(Intent.ACTION_VIEW, Uri.parse(key)));
    }

    // A channel takes the exit; without one the exit dialog's exit button ends the game as applicationExit does
    public void openExitGame() {
        // Installed only when PayManager has no exit callback yet, so a callback set elsewhere
        // stays in place.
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

    public void openFeedback(String value) {
        openServerPage("openFeedback", value);
    }

    public void openFeedback(String a0, String a1) {
        openServerPage("openFeedback", a0, a1);
    }

    public void openInnerUrl(String url) {
        start(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
    }

    public void openIntegralActivity() {
        openServerPage("openIntegralActivity");
    }

    public void openMarket(String appPkgName) {
        Utils.openMarket(activity, appPkgName);
    }

    public void openMarketPlus(String appPkgName, String type) {
        Utils.openMarket(activity, appPkgName);
    }

    public void openMiniProgram(String apiName, String apiParam) {
        // Sent to the social agent numbered WX_AGENT, with the name and parameter passed through
        // unchanged.
        AgentManager.getInstance().launchMiniProgram(WX_AGENT, apiName, apiParam);
    }

    public void openMoreGame() {
        // Opens the market page for this app's own package.
        openMarket(context.getPackageName());
    }

    public void openNewIntegralActivity(String url) {
        start(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
    }

    public void openNewIntegralActivityV3(String url) {
        start(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
    }

    public boolean openNotificationSettings() {
        // Opens this app's details page in the system settings and returns whether it started.
        return start(new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, Uri.parse("package:" + context.getPackageName())));
    }

    public void openPrivacyPolicy() {
        // The privacy policy uses the second protocol and the three agreement methods use the
        // first, each with 0 and the current activity.
        ProtocolManager.getInstance().openSecondProtocol(activity, 0);
    }

    public void openQuestionH5(String gameId) {
        start(new Intent(Intent.ACTION_VIEW, Uri.parse(gameId)));
    }

    public void openQuestionnaire(String key) {
        start(new Intent(Intent.ACTION_VIEW, Uri.parse(key)));
    }

    public void openRank() {
        openServerPage("openRank");
    }

    public void openSurveyH5(String gameId) {
        start(new Intent(Intent.ACTION_VIEW, Uri.parse(gameId)));
    }

    public void openUrl(String url) {
        start(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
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
                // Same shape as a social login: true with the result's channel when a result
                // arrives, false with "" on null.
                callback.onResult(result != null, result == null ? "" : result.getChannel());
            }
        });
    }

    public void openYsAd(String appid, int posId, int x, int y) {
        openAd(appid);
    }

    public void openYsAdLimitSize(String gId, int posId, int x, int y, int w, int h) {
        openAd(gId);
    }

    public void profileSignIn(String accountId, String channelId) {
        AnalyticsTracker.trackProfileSignInWithId(accountId, channelId);
    }

    public void profileSignOff() {
        AnalyticsTracker.trackProfileSignOff();
    }

    public void pullLaunchAppList(String tips) {
        server("apps", tips);
    }

    public void pvpAdReport(int num) {
        // The PvP results share code 15 through answer(), so the server's code comes first.
        answer(15, "pvpAdReport", server("pvpAdReport", num));
    }

    public void pvpBindWX(String openId, String locationz, String headimgurl) {
        answer(15, "pvpBindWX", server("bind", "wx", openId));
    }

    public void pvpGameStart(String num) {
        answer(15, "pvpGameStart", server("pvpGameStart", num));
    }

    public void pvpLogin(String openId, String locationz, String headimgurl) {
        answer(15, "pvpLogin", server("login"));
    }

    public void pvpReceiveAward(String all) {
        answer(15, "pvpReceiveAward", server("pvpReceiveAward", all));
    }

    public void pvpTicketReport(int start, int type) {
        answer(15, "pvpTicketReport", server("pvpTicketReport", start, type));
    }

    public void pvpWithDraw(String name) {
        answer(15, "pvpWithDraw", server("pvpWithDraw", name));
    }

    public void pvpWithDrawList(int index, int num) {
        answer(15, "pvpWithDrawList", server("pvpWithDrawList", index, num));
    }

    public void rankListUserData(String key, String value) {
        post(23, "rankListUserData", 0, server("rankListUserData", key, value));
    }

    public boolean redeemEnable() {
        return true;
    }

    public void registerBoxCallback(BoxCallback boxCallback) {
    }

    public void registerBoxCallback(Lifecycle2 listener) {
    }

    public void replenishmentPayOrder() {
        reply("replenishmentPayOrder", server("replenishmentPayOrder"));
    }

    public void reportAbTestAction(String action) {
        AnalyticsTracker.trackEvent(action);
    }

    public void reportBalance(int tglType, int tglBonus) {
        post(23, "reportBalance", 0, server("reportBalance", tglType, tglBonus));
    }

    public void reportIntegral(String data) {
        post(6, "reportIntegral", server("reportIntegral", data));
    }

    public void reportPayResult(String a0, int a1, int a2, int a3) {
        // a3 is divided by 100 for both the cash and the unit price, so 150 gives 1.5; the count
        // is 1, a2 is the source, and a1 is not passed.
        AnalyticsTracker.trackPayWithOrder(a3 / 100.0, a0, 1, a3 / 100.0, a2);
    }

    public void reportUserData(String data) {
        post(23, "reportUserData", 0, server("reportUserData", data));
    }

    public void reportUserGameInfo(String uid, String openid, int sdkId, String thirdId, String itemId, String itemName, int lev, int vip, String server) {
        // The arguments are rearranged: thirdId first, lev and vip as text, vip again as an int,
        // then 0 and the item name.
        PayManager.instance().reportGameInfo(thirdId, String.valueOf(lev), sdkId, itemId, String.valueOf(vip), server, vip, 0, itemName);
    }

    public void requestPermissions(String permission) {
        if (activity != null && Build.VERSION.SDK_INT >= 23) {
            // The names are comma-separated, so "A,B" asks for two permissions under request code
            // 1; runtime requests exist from API 23, and below it nothing happens.
            activity.requestPermissions(permission.split(","), 1);
        }
    }

    public void requestXyxConfig(String extval) {
        Logger.d(TAG, "no ad layer: " + "requestXyxConfig(String)");
    }

    public void setALiYunUpData(String json) {
    }

    public void setAccountId(String sdkUid) {
        VivoSdkManager.getInstance().setAccountId(sdkUid);
    }

    public void setAuthForceClose(boolean type) {
    }

    public void setCommonParameter(String a0) {
        Map<String, Object> params = new HashMap<>();
        try {
            JSONObject json = new JSONObject(a0);
            // Copies the top-level keys, keeping the values as JSON types, so nested objects stay
            // JSONObject; text that is not JSON sends an empty map.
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

    public void setDebug(boolean logMode) {
    }

    public void setDomainType(int domainType) {
    }

    public void setExitCallBack(ExitCallback a0) {
        exitCallback = a0;
    }

    public void setForceUpdate(boolean a0) {
    }

    public void setGameName(String gameName) {
    }

    public void setGameSystemUrl(String url, String format) {
        gameSystemUrl = url;
    }

    public void setHideAdFlag(int value) {
        hideAdFlag = value;
    }

    public void setKeyEnable(boolean a0, long a1) {
        final boolean enable = a0;
        // A delay of 0 or less applies at once; a positive delay applies after that many ms on the
        // UI handler. Pending changes are not cancelled, so of two delayed calls the one that
        // fires last wins.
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

    public void setLogFlag(boolean debug) {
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

    public void setSceneName(String name) {
    }

    public void setTjParameter(String paramsStr) {
        AnalyticsManager.getInstance().trackCustomParameter(paramsStr);
    }

    public void setTrackArtifact(String pkgrid) {
        Logger.d(TAG, pkgrid);
    }

    public void share(HashMap<String, String> params) {
        AgentManager.getInstance().share(params);
    }

    public void shockPhone() {
        // A default vibration of 300 ms.
        shockPhoneTime(300L);
    }

    public void shockPhoneTime(long shock) {
        Vibrator vibrator = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
        if (vibrator != null) {
            // vibrate takes the length in milliseconds; nothing happens when the device has no
            // vibrator service.
            vibrator.vibrate(shock);
        }
    }

    public void showCdKeyDialog(String gameCode) {
        // CdkeyManager gets the activity, so this needs initContext first.
        CdkeyManager.getInstance().showCdkeyDialog(activity, gameCode);
    }

    public void showMsgAD(String title, String boxstr) {
        openAd(title);
    }

    public void showPayFailDialog() {
        // Shows the tip dialog with an empty title and message.
        showTipDialog("", "");
    }

    public void showTipDialog(String title, String message) {
        if (activity != null) {
            // Shown only when there is an activity; the OK button has no listener, so it just
            // closes the dialog.
            new AlertDialog.Builder(activity).setTitle(title).setMessage(message).setPositiveButton(android.R.string.ok, null).show();
        }
    }

    public void showToast(String message) {
        ToastUtil.showToast(context, message);
    }

    public void startLevel(String levelName) {
        AnalyticsTracker.trackStartLevel(levelName);
    }

    public void sumbitRankData(String data, int price, int score, int reason, int levelNum) {
        post(23, "sumbitRankData", 0, server("sumbitRankData", data, price, score, reason, levelNum));
    }

    public void upLoadFile(String url, String name) {
        // Posts 33 with the file name and true when the server's code is 0.
        post(33, name, code(server("upload", url, name)) == 0);
    }

    public void upScoreUserData(String key, String value) {
        post(23, "upScoreUserData", 0, server("upScoreUserData", key, value));
    }

    public void updateADCfg() {
        // Each call makes a fresh AdLoadController and asks it to load the config.
        new AdLoadController().loadConfig();
    }

    public void updateOrderState(String data) {
        // Posts 23 through reply, labeled "updateOrderState"; the V3 form calls this one.
        reply("updateOrderState", server("updateOrderState", data));
    }

    public void updateOrderStateV3(String data) {
        updateOrderState(data);
    }

    public void updateWxInfoUserData(String openId, String nickname, String avatar, String unionid) {
        post(23, "updateWxInfoUserData", 0, server("updateWxInfoUserData", openId, nickname, avatar, unionid));
    }

    public void use(String itemName, int itemCount, double totalPrice) {
        AnalyticsTracker.trackUse(itemName, itemCount, totalPrice);
    }

    public void useCDKey(String msg) {
        String answer = server("redeem", msg);
        boolean ok = code(answer) == 0;
        // CdkeyManager hears the result and the answer before the engine's code 14 post, which
        // uses the same "0"/"1" rule as getDhmInfo.
        CdkeyManager.getInstance().dispatchResult(ok, answer);
        post(14, answer, ok ? "0" : "1", msg);
    }

    public String wordFilter(String text) {
        try {
            // Returns the filtered text from the answer's "text"; when the key is missing or the
            // answer is not JSON, the input comes back unchanged.
            return new JSONObject(server("filter", text)).optString("text", text);
        } catch (JSONException e) {
            return text;
        }
    }

    public void wordFilterUpdate() {
        server("filter");
    }

    public void xyxAdClickExposure(boolean isClick, String posId) {
        Logger.d(TAG, "no ad layer: " + "xyxAdClickExposure(boolean,String)");
    }
    public void orderPay(int proId) {
        // Looks up the price in the default table, uses the default pay type and a random trade
        // number, with an empty name and extra.
        pay(null, proId, price(proId), -1, "", "");
    }

    public void orderPay(int productIndex, int price) {
        pay(null, productIndex, price, -1, "", "");
    }

    public void orderPay(int productIndex, String orderId) {
        pay(orderId, productIndex, price(productIndex), -1, "", "");
    }

    public void orderPay(int productIndex, int price, String orderId) {
        pay(orderId, productIndex, price, -1, "", "");
    }

    public void orderPay(int productIndex, int price, int tGlChannelId, String extraParams) {
        pay(null, productIndex, price, -1, "", extraParams);
    }

    public void orderPay(int productIndex, int price, String orderId, String productName, int payType, String extraParams, String userData, String callbackData) {
        pay(orderId, productIndex, price, payType, productName, extraParams);
    }

    public void orderPay(int productIndex, int price, String orderId, String productName, int payType, String extraParams, String userData, String callbackData, String extraData) {
        pay(orderId, productIndex, price, payType, productName, extraParams);
    }

    public void orderPay(String orderId, int productIndex) {
        pay(orderId, productIndex, price(productIndex), -1, "", "");
    }

    public void orderPay(String orderId, String extraParams) {
        // No product is given, so product 0 is charged at the price that the table lists for "0".
        pay(orderId, 0, price(0), -1, "", extraParams);
    }

    public void orderPay(String orderId, int productIndex, String extraParams) {
        pay(orderId, productIndex, price(productIndex), -1, "", extraParams);
    }

    public void orderPay(String orderId, int productIndex, int price, String extraParams) {
        pay(orderId, productIndex, price, -1, "", extraParams);
    }

    public void orderPay(String orderId, int price, String productId, String productName, int payType, String extraParams, String userData, String callbackData) {
        // The product id text is parsed, and 0 is used when it is not a number; userData and
        // callbackData are not passed on.
        pay(orderId, parseInt(productId), price, payType, productName, extraParams);
    }

    public void orderPay(String orderId, int price, String productId, String productName, int payType, String extraParams, String userData, String callbackData, String extraData) {
        pay(orderId, parseInt(productId), price, payType, productName, extraParams);
    }

    public void orderPay(boolean flag, String id) {
        // The id is parsed twice, once for the product and once for the price lookup, so "x"
        // becomes product 0 at product 0's price.
        pay(null, parseInt(id), price(parseInt(id)), -1, "", "");
    }

    public void orderPay(HashMap<String, String> productParams) {
        // The map goes straight into PayParams without pay(), so no UUID or default pay type is
        // filled in here.
        PayManager.instance().startPayment(new PayParams(productParams));
    }

    public void orderPay(int payType, HashMap<String, String> productParams) {
        PayParams params = new PayParams(productParams);
        // The given type is set after the map is read, so it overrides any type the map held.
        params.setPayType(payType);
        PayManager.instance().startPayment(params);
    }

    public void orderPay(String jsonString) {
        // PrefsUtil turns the JSON text into the string map for the map overload.
        orderPay(PrefsUtil.parseStringMap(jsonString));
    }

    public void orderPayWithType(int productIndex, int faiIndex, int price, String extraParams) {
        // faiIndex is passed as the pay type, so a negative value means the current default.
        pay(null, productIndex, price, faiIndex, "", extraParams);
    }

    public void orderPayWithType(String orderId, int productType, int price, String extraParams) {
        pay(orderId, productType, price, -1, "", extraParams);
    }

    public void getInviteDevoteList(int index, int pageNum) {
        // Posts code 8 through answer(), like the other invite calls.
        answer(8, "getInviteDevoteList", server("getInviteDevoteList", index, pageNum));
    }

    public void getInviteDrawList(int index, int pageNum) {
        answer(8, "getInviteDrawList", server("getInviteDrawList", index, pageNum));
    }
}
