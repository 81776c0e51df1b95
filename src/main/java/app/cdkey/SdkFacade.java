/*
 * Gives a game one flat set of static entry points, plus four instance methods, for reaching the
 * object returned by AdManager.getInstance(), which is fetched again on every call, so no
 * reference is cached here. Most methods forward their arguments unchanged and return the callee's
 * result on the calling thread. The others wrap the call in an anonymous Runnable handed to
 * MainThread.post, so they return void and capture their arguments inside that Runnable. A few
 * methods adapt their input first: they flatten JSON strings into HashMaps, parse numeric strings
 * to doubles, or fill in fixed codes and decoded constants. Login-style requests report back by
 * posting an EventPayload on the default EventBus, tagged with a numeric type.
 */
package app.cdkey;

import android.text.TextUtils;

import java.lang.reflect.InvocationTargetException;
import java.util.HashMap;
import java.util.Iterator;

import app.util.MainThread;
import app.crypto.strings.StringDecoder;
import app.crypto.strings.StringDecoder2;
import ads.banner.inject.ReflectiveLauncher;
import app.listeners.types.Lifecycle2;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Declares no fields, so it keeps no state between calls beyond whatever AdManager keeps. The
 * implicit public constructor is what the four non-static methods rely on, because they must be
 * called on an instance; any instance behaves the same.
 */
public class SdkFacade {

    /**
     * The exit request runs inside the posted Runnable, and AdManager.getInstance() is looked up
     * only when run executes, not when this method is called.
     */
    public static void applicationExit() {
        MainThread.post(new Runnable() {
            @Override
            public void run() {
                AdManager.getInstance().applicationExit();
            }
        });
    }

    /**
     * The order id goes through with no null or empty check here, so any validation is left to
     * AdManager.
     */
    public static void checkOrderId(String orderId) {
        AdManager.getInstance().checkOrderId(orderId);
    }

    /**
     * Returns AdManager's integer network-state code unchanged; this class gives the values no
     * meaning of its own.
     */
    public static int getNetState() {
        return AdManager.getInstance().getNetState();
    }

    /**
     * Called directly on the caller's thread, like the other plain getters; nothing is cached, so
     * repeated calls ask AdManager each time.
     */
    public static String getUuid() {
        return AdManager.getInstance().getUuid();
    }

    public static int getCurBatteryLev() {
        return AdManager.getInstance().getCurBatteryLev();
    }

    public static boolean isMoreGameBtn() {
        return AdManager.getInstance().isMoreGameBtn();
    }

    /**
     * The key code passes through without translation, and the int result comes straight back from
     * AdManager.
     */
    public static int getButtonType(int keyCode) {
        return AdManager.getInstance().getButtonType(keyCode);
    }

    /**
     * Read side of the flag written by setHideAdFlag; neither method keeps a copy here, so both go
     * straight to AdManager.
     */
    public static int getHideAdFlag() {
        return AdManager.getInstance().getHideAdFlag();
    }

    public static void setHideAdFlag(int val) {
        AdManager.getInstance().setHideAdFlag(val);
    }

    /**
     * Takes no argument; the payment preference is chosen by which of setPayWxFirst or
     * setPayZfbFirst is called.
     */
    public static void setPayWxFirst() {
        AdManager.getInstance().setPayWxFirst();
    }

    public static void setPayZfbFirst() {
        AdManager.getInstance().setPayZfbFirst();
    }

    /**
     * Logging pass-through: tag and content go to AdManager.d synchronously, with no thread
     * switch.
     */
    public static void d(final String tag, final String content) {
        AdManager.getInstance().d(tag, content);
    }

    /**
     * Returns the list synchronously as a string. getUnshippedOrderListInThread is the void
     * variant, which leaves any delivery to AdManager.
     */
    public static String getUnshippedOrderList() {
        return AdManager.getInstance().getUnshippedOrderList();
    }

    /**
     * Both config lookups take a string key and return a string. This one calls getConfigValue and
     * the next calls getConfigVigameValue, so they may read different sources.
     */
    public static String getConfigValue(String strKey) {
        return AdManager.getInstance().getConfigValue(strKey);
    }

    public static String getConfigVigameValue(String strKey) {
        return AdManager.getInstance().getConfigVigameValue(strKey);
    }

    public static String getDefaultFeeInfo() {
        return AdManager.getInstance().getDefaultFeeInfo();
    }

    /**
     * The string is handed over as is; any parsing of its contents happens in AdManager.
     */
    public static void setCommonParameter(String strData) {
        AdManager.getInstance().setCommonParameter(strData);
    }

    public static void setALiYunUpData(String str) {
        AdManager.getInstance().setALiYunUpData(str);
    }

    public static int getGiftCtrlFlagUse(int value) {
        return AdManager.getInstance().getGiftCtrlFlagUse(value);
    }

    /**
     * All five arguments go through in the same order. value is a float, so a caller holding a
     * double must cast it first, which can round.
     */
    public static void cashMoney(int category, String name, String extra, float value, int referrer) {
        AdManager.getInstance().cashMoney(category, name, extra, value, referrer);
    }

    /**
     * Posted like applicationExit, so the call happens inside run and this method returns void
     * right away at this level.
     */
    public static void closeAccount() {
        MainThread.post(new Runnable() {
            @Override
            public void run() {
                AdManager.getInstance().closeAccount();
            }
        });
    }

    public static void setNodeInfo(String str) {
        AdManager.getInstance().setNodeInfo(str);
    }

    public static int getQuestionResState() {
        return AdManager.getInstance().getQuestionResState();
    }

    /**
     * Passes the url straight through on the caller's thread. Unlike openUrl and openInnerUrl
     * further down, it is not posted through MainThread.
     */
    public static void openQuestionH5(String url) {
        AdManager.getInstance().openQuestionH5(url);
    }


    public static int getSurveyResState() {
        return AdManager.getInstance().getSurveyResState();
    }

    public static void openSurveyH5(String url) {
        AdManager.getInstance().openSurveyH5(url);
    }

    public static String getAutoNodeInfo() {
        return AdManager.getInstance().getAutoNodeInfo();
    }

    /**
     * openAutoPos and closeAutoPos take the same pid string and both run directly on the calling
     * thread.
     */
    public static void openAutoPos(String pid) {
        AdManager.getInstance().openAutoPos(pid);
    }

    public static void closeAutoPos(String pid) {
        AdManager.getInstance().closeAutoPos(pid);
    }

    /**
     * Despite the get prefix this returns void and takes a string argument, so any info has to
     * come back through AdManager's own channels.
     */
    public static void getDhmInfo(String result) {
        AdManager.getInstance().getDhmInfo(result);
    }

    /**
     * word is declared final so the anonymous Runnable can capture it; the toast call itself
     * happens inside run.
     */
    public static void showToast(final String word) {
        MainThread.post(new Runnable() {
            @Override
            public void run() {
                AdManager.getInstance().showToast(word);
            }
        });
    }

    public static int getIsHarmonyOs() {
        return AdManager.getInstance().getIsHarmonyOs();
    }

    public static void setGameName(String gname) {
        AdManager.getInstance().setGameName(gname);
    }

    /**
     * Write side of getConsumeOrderSwitch; the boolean is not stored in this class.
     */
    public static void setConsumeOrderSwitch(boolean flag) {
        AdManager.getInstance().setConsumeOrderSwitch(flag);
    }

    public static boolean getConsumeOrderSwitch() {
        return AdManager.getInstance().getConsumeOrderSwitch();
    }

    /**
     * Returns void, so a caller cannot read a level from this method; the result, if any, is
     * delivered elsewhere by AdManager.
     */
    public static void getAccountLevel() {
        AdManager.getInstance().getAccountLevel();
    }


    public static String getAppid() {
        return AdManager.getInstance().getAppid();
    }

    public static String getAppName() {
        return AdManager.getInstance().getAppName();
    }

    /**
     * requestPermissions returns nothing, while grantedPermission below returns a boolean for the
     * same kind of string argument.
     */
    public static void requestPermissions(String result) {
        AdManager.getInstance().requestPermissions(result);
    }

    public static boolean grantedPermission(String result) {
        return AdManager.getInstance().grantedPermission(result);
    }

    public static String getCLsn() {
        return AdManager.getInstance().getCLsn();
    }

    public static String getImei() {
        return AdManager.getInstance().getImei();
    }

    public static String getOaid() {
        return AdManager.getInstance().getOaid();
    }

    public static String getImsi() {
        return AdManager.getInstance().getImsi();
    }

    public static String getOpenGLVersion() {
        return AdManager.getInstance().getOpenGLVersion();
    }

    /**
     * getRemoteUrl and getHostUrl share one shape, taking url and params and returning a string,
     * and differ only in the AdManager method they call.
     */
    public static String getRemoteUrl(String url, String params) {
        return AdManager.getInstance().getRemoteUrl(url, params);
    }

    public static String getHostUrl(String url, String params) {
        return AdManager.getInstance().getHostUrl(url, params);
    }

    /**
     * Void despite its name; the result string is an input argument here, not a return value.
     */
    public static void getUserSysInfo(String result) {
        AdManager.getInstance().getUserSysInfo(result);
    }

    public static String getRedPacketSwitch() {
        return AdManager.getInstance().getRedPacketSwitch();
    }

    public static String getSubChannel() {
        return AdManager.getInstance().getSubChannel();
    }

    public static String getCity() {
        return AdManager.getInstance().getCity();
    }

    public static boolean getAuditSwitch() {
        return AdManager.getInstance().getAuditSwitch();
    }

    /**
     * Reads asset data through AdManager and returns it as a string. openZfbDp below uses this
     * method to load the content it opens.
     */
    public static String getAssetsFileData(String filePath) {
        return AdManager.getInstance().getAssetsFileData(filePath);
    }

    public static String getSignature() {
        return AdManager.getInstance().getSignature();
    }

    public static String getLanguage() {
        return AdManager.getInstance().getLanguage();
    }

    public static String getCountry() {
        return AdManager.getInstance().getCountry();
    }

    public static String getTasksActvitys() {
        return AdManager.getInstance().getTasksActvitys();
    }

    public static int getVideoLimitOpenNum() {
        return AdManager.getInstance().getVideoLimitOpenNum();
    }

    public static String nativeGetConfigString() {
        return AdManager.getInstance().nativeGetConfigString();
    }

    public static int getMusicVolume() {
        return AdManager.getInstance().getMusicVolume();
    }

    /**
     * Name and id number go through unchanged. identityCardVerification below returns a boolean
     * for a single id number.
     */
    public static void certification(String name, String idNum) {
        AdManager.getInstance().certification(name, idNum);
    }

    public static boolean identityCardVerification(String idNum) {
        return AdManager.getInstance().identityCardVerification(idNum);
    }

    public static String getIp() {
        return AdManager.getInstance().getIp();
    }

    public static int getMarketType() {
        return AdManager.getInstance().getMarketType();
    }

    public static void netCashLogin() {
        AdManager.getInstance().netCashLogin();
    }

    /**
     * userId and token are forwarded in this order with no local checks, like the rest of the
     * netCash group.
     */
    public static void netCashGetUserInfo(String userId, String token) {
        AdManager.getInstance().netCashGetUserInfo(userId, token);
    }

    public static void netCashBindWX(String openId, String nickName, String icon, String unionId) {
        AdManager.getInstance().netCashBindWX(openId, nickName, icon, unionId);
    }

    /**
     * money stays a string and score a float; no conversion happens here.
     */
    public static void netCashGetNewWithDraw(String money, String pid, float score) {
        AdManager.getInstance().netCashGetNewWithDraw(money, pid, score);
    }

    public static void netCashWithdraw(int type, float score) {
        // the first argument is a built-in encoded string
        String alg = StringDecoder2.decryptString(new byte[0],0xb1);
        // This is the same AdManager overload that the three-argument netCashWithdraw uses, so
        // this call equals netCashWithdraw(String, int, float) with the decoded string as its
        // money argument.
        AdManager.getInstance().netCashWithdraw(alg, type, score);
    }

    public static void netCashGetRecordRequire(String pid) {
        AdManager.getInstance().netCashGetRecordRequire(pid);
    }

    public static boolean isSupportExit() {
        return AdManager.getInstance().isSupportExit();
    }

    public static String getPkgName() {
        return AdManager.getInstance().getPkgName();
    }

    public static boolean isAdTypeExist(String adType) {
        return AdManager.getInstance().isAdTypeExist(adType);
    }

    public static boolean isBillingPointExist(String point) {
        return AdManager.getInstance().isBillingPointExist(point);
    }

    public static void inviteWithDraw(int flag, float money) {
        AdManager.getInstance().inviteWithDraw(flag, money);
    }

    public static void inviteShare() {
        AdManager.getInstance().inviteShare();
    }

    public static void inviteVisit() {
        AdManager.getInstance().inviteVisit();
    }

    public static void getInviteInfo() {
        AdManager.getInstance().getInviteInfo();
    }

    /**
     * page and limit go through unchecked, so zero or negative values reach AdManager as given.
     */
    public static void getInviteDrawList(int page, int limit) {
        AdManager.getInstance().getInviteDrawList(page, limit);
    }

    public static void getInviteDevoteList(int page, int limit) {
        AdManager.getInstance().getInviteDevoteList(page, limit);
    }

    public static void reportBalance(int balance, int coin) {
        AdManager.getInstance().reportBalance(balance, coin);
    }

    /**
     * Both arguments stay strings, interval included; nothing is parsed here.
     */
    public static void showMsgAD(String type, String interval) {
        AdManager.getInstance().showMsgAD(type, interval);
    }

    public static void closeMSGAD(String type) {
        AdManager.getInstance().closeMSGAD(type);
    }

    public static void setSceneName(String scene) {
        AdManager.getInstance().setSceneName(scene);
    }

    /**
     * The callee receives cb first and filePath second, the reverse of this method's own parameter
     * order.
     */
    public static void upLoadFile(String filePath, String cb) {
        AdManager.getInstance().upLoadFile(cb, filePath);
    }

    /**
     * type and param go through unchanged to AdManager.kafkaReport.
     */
    public static void kafkaReport(int type, String param) {
        AdManager.getInstance().kafkaReport(type, param);
    }

    public static void netCashGetRequireWithDraw(String money, String pc, float score) {
        AdManager.getInstance().netCashGetRequireWithDraw(money, pc, score);
    }

    public static void getProdouctData() {
        AdManager.getInstance().getProdouctData();
    }

    public static void getLostOrderData() {
        AdManager.getInstance().getLostOrderData();
    }

    public static void getOrderData(String orderId) {
        AdManager.getInstance().getOrderData(orderId);
    }

    public static void getReportUserData() {
        AdManager.getInstance().getReportUserData();
    }

    public static void reportUserData(String json) {
        AdManager.getInstance().reportUserData(json);
    }

    public static void getChatList() {
        AdManager.getInstance().getChatList();
    }

    /**
     * Returns AdManager's long value as is; nothing is computed locally.
     */
    public static long getElapsedRealtime() {
        return AdManager.getInstance().getElapsedRealtime();
    }

    public static void wordFilterUpdate() {
        AdManager.getInstance().wordFilterUpdate();
    }

    /**
     * Returns the string AdManager produces for the given json, on the caller's thread.
     */
    public static String wordFilter(String json) {
        return AdManager.getInstance().wordFilter(json);
    }

    public static void requestXyxConfig(String value) {
        AdManager.getInstance().requestXyxConfig(value);
    }

    /**
     * The URL goes through directly, not posted, so any work AdManager does here starts on the
     * caller's thread.
     */
    public static void downloadApp(String apkUrl) {
        AdManager.getInstance().downloadApp(apkUrl);
    }

    public static boolean getKeyEnable() {
        return AdManager.getInstance().getKeyEnable();
    }

    public static String getAndroidId() {
        return AdManager.getInstance().getAndroidId();
    }

    public static boolean isPatch() {
        return AdManager.getInstance().isPatch();
    }

    public static void updateWxInfoUserData(String openId, String nickname, String avatar, String unionid) {
        AdManager.getInstance().updateWxInfoUserData(openId, nickname, avatar, unionid);
    }

    public static void upScoreUserData(String key, String value) {
        AdManager.getInstance().upScoreUserData(key, value);
    }

    public static void rankListUserData(String key, String value) {
        AdManager.getInstance().rankListUserData(key, value);
    }

    public static void getSurveyWinConfig() {
        AdManager.getInstance().getSurveyWinConfig();
    }

    public static void getQuestionWinConfig() {
        AdManager.getInstance().getQuestionWinConfig();
    }

    /**
     * Void counterpart of getUnshippedOrderList; it returns nothing, so results come back through
     * whatever AdManager does internally.
     */
    public static void getUnshippedOrderListInThread() {
        AdManager.getInstance().getUnshippedOrderListInThread();
    }

    public static void getVerForNet() {
        AdManager.getInstance().getVerForNet();
    }

    public static String getVerName() {
        return AdManager.getInstance().getVerName();
    }

    public static String getUpdateInfo() {
        return AdManager.getInstance().getUpdateInfo();
    }

    public static void hideUpdateWin() {
        AdManager.getInstance().hideUpdateWin();
    }

    public static void getSurveyVerForNet() {
        AdManager.getInstance().getSurveyVerForNet();
    }

    public static boolean isPayReady() {
        return AdManager.getInstance().isPayReady();
    }

    /**
     * String-alias overload; getDefaultFeeItem(int) further down takes a numeric id for the same
     * lookup.
     */
    public static String getDefaultFeeItem(String alias) {
        return AdManager.getInstance().getDefaultFeeItem(alias);
    }

    public static String getFeeItemByTypeAndId(int payType, String alias) {
        return AdManager.getInstance().getFeeItemByTypeAndId(payType, alias);
    }

    /**
     * pid is not declared final, but the anonymous Runnable can still capture it because it is
     * never reassigned.
     */
    public static void closeAd(String pid) {
        MainThread.post(new Runnable() {
            @Override
            public void run() {
                AdManager.getInstance().closeAd(pid);
            }
        });
    }

    public static void openAuth() {
        AdManager.getInstance().openAuth();
    }


    public static void getLostOrderDataV3() {
        AdManager.getInstance().getLostOrderDataV3();
    }

    public static void getOrderDataV3(String str) {
        AdManager.getInstance().getOrderDataV3(str);
    }

    public static void getProdouctDataV3() {
        AdManager.getInstance().getProdouctDataV3();
    }

    /**
     * The reflection exceptions declared here propagate from AdManager to the caller, who must
     * catch them or declare them.
     */
    public static boolean checkHasCutout() throws IllegalAccessException, InvocationTargetException {
        return AdManager.getInstance().checkHasCutout();
    }

    /**
     * Same checked exceptions as checkHasCutout; the returned rectangle is whatever string
     * AdManager builds.
     */
    public static String getScreenSafeRect() throws IllegalAccessException, InvocationTargetException {
        return AdManager.getInstance().getScreenSafeRect();
    }


    public static void getLoginNoticeConfig() {
        AdManager.getInstance().getLoginNoticeConfig();
    }

    public static void gameHolidays() {
        AdManager.getInstance().gameHolidays();
    }

    public static int getChargeStatus() {
        return AdManager.getInstance().getChargeStatus();
    }

    public static String getPrjid() {
        return AdManager.getInstance().getPrjid();
    }

    public static String getLsn() {
        return AdManager.getInstance().getLsn();
    }

    public static String getChannel() {
        return AdManager.getInstance().getChannel();
    }

    public static String getBuyUserId() {
        return AdManager.getInstance().getBuyUserId();
    }

    /**
     * Map overload: params goes to AdManager by reference, with no copy made. The string overload
     * further down builds such a map from JSON.
     */
    public static void TJEventValue(String id, HashMap<String, String> params, int value) {
        AdManager.getInstance().TJEventValue(id, params, value);
    }

    /**
     * TJUse and TJBuy forward to AdManager methods named use and buy, without the TJ prefix.
     */
    public static void TJUse(String itemId, int amount, double priceCny) {
        AdManager.getInstance().use(itemId, amount, priceCny);
    }


    public static void TJBuy(String itemId, int amount, double priceCny) {
        AdManager.getInstance().buy(itemId, amount, priceCny);
    }

    public static void TJPayCharge(String chargeOrderId, int type, int payment) {
        // The default pay type is read first and passed as the second argument to reportPayResult,
        // ahead of the caller's type and payment.
        int defaultPayType = AdManager.getInstance().getDefaultPayType();
        AdManager.getInstance().reportPayResult(chargeOrderId, defaultPayType, type, payment);
    }

    public static String getLaunchOption() {
        return AdManager.getInstance().getLaunchOption();
    }

    public static void ohayooSetInitCallback() {
        // Fills all five parameters with empty strings, so callers cannot supply their own values
        // through this entry point.
        AdManager.getInstance().ohayooSetInitCallback("", "", "", "", "");
    }

    public static void getWeChatInfo(int type) {
        AdManager.getInstance().getWeChatInfo(type);
    }

    public static void setKeyEnable(boolean tag) {
        // Adds a fixed 0L as the second argument; the facade gives callers no way to pass another
        // value.
        AdManager.getInstance().setKeyEnable(tag, 0L);
    }

    public static String getBuyChannel() {
        return AdManager.getInstance().getBuyChannel();
    }


    public static String getWifiSSID() {
        return AdManager.getInstance().getWifiSSID();
    }

    public static void replenishmentPayOrder() {
        AdManager.getInstance().replenishmentPayOrder();
    }
    public static void openDB(){
        AdManager.getInstance().openDB();
    }

    /**
     * Returns AdManager's string for the given pid directly.
     */
    public static String consumePayOrder(String pid) {
        return AdManager.getInstance() .consumePayOrder(pid);
    }

    public static void setDebug(boolean tag) {
        AdManager.getInstance().setDebug(tag);
    }

    public static void setLogFlag(boolean flag){
        AdManager.getInstance().setLogFlag(flag);
    }

    public static void setGameSystemUrl(String url) {
        // the second argument is a built-in encoded string
        String alg = StringDecoder.decode(new byte[0],0xfd);
        // Same AdManager.setGameSystemUrl(String, String) that the two-argument overload further
        // down calls, so this equals that overload with the decoded string as input.
        AdManager.getInstance().setGameSystemUrl(url, alg);
    }

    public static String getXyxConfigString(){
        return AdManager.getInstance().getXyxConfigString();
    }

    public static void initGameConfig(int pid) {
        AdManager.getInstance().initGameConfig(pid);
    }

    public static void setAuthForceClose(boolean closeFlag) {
        AdManager.getInstance().setAuthForceClose(closeFlag);
    }

    public static void OpenWebGLGame(String gameId) {
        AdManager.getInstance().OpenWebGLGame(gameId);
    }

    public static boolean CDKeyIsSupport() {
        return AdManager.getInstance().CDKeyIsSupport();
    }

    /**
     * Instance method: a caller needs an SdkFacade object, although nothing on the instance is
     * used; the dialog check runs inside the posted Runnable.
     */
    public void checkAndShowDialogIfBlacklist() {
        MainThread.post(new Runnable() {
            @Override
            public void run() {
                AdManager.getInstance().checkAndShowDialogIfBlacklist();
            }
        });
    }

    /**
     * Instance method. str is captured without final, which works because it is never reassigned.
     */
    public void showCdKeyDialog(String str) {
        MainThread.post(new Runnable() {
            @Override
            public void run() {
                AdManager.getInstance().showCdKeyDialog(str);
            }
        });
    }

    /**
     * Instance method; tip and words are passed to AdManager.showTipDialog in this order inside
     * run.
     */
    public void showTipDialog(String tip, String words) {
        MainThread.post(new Runnable() {
            @Override
            public void run() {
                AdManager.getInstance().showTipDialog(tip, words);
            }
        });
    }

    public static String getNativeData(String key) {
        return AdManager.getInstance().getNativeData(key);
    }

    /**
     * Instance method, but not posted: the listener is registered synchronously on the calling
     * thread.
     */
    public void registerBoxCallback(final Lifecycle2 listener) {
        AdManager.getInstance().registerBoxCallback(listener);
    }

    public static void inviteLogin() {
        AdManager.getInstance().inviteLogin();
    }

    public static void inviteBindWX(String openId, String nickName, String icon, String unionId) {
        AdManager.getInstance().inviteBindWX(openId, nickName, icon, unionId);
    }

    public static void inviteGetRankInfo() {
        AdManager.getInstance().inviteGetRankInfo();
    }

    public static void getCashConfig() {
        AdManager.getInstance().getCashConfig();
    }

    public static void netCashEnterWallet() {
        AdManager.getInstance().netCashEnterWallet();
    }

    /**
     * money stays a string and score a float, the same pattern as the other netCash withdraw
     * calls.
     */
    public static void netCashCustomWithDraw(String money, float score) {
        AdManager.getInstance().netCashCustomWithDraw(money, score);
    }

    public static void netCashWithDrawCoins(String pid, int type, float score) {
        AdManager.getInstance().netCashWithDrawCoins(pid, type, score);
    }

    public static void netCashGetCoins() {
        AdManager.getInstance().netCashGetCoins();
    }

    public static void netCashBindAL(String pid) {
        AdManager.getInstance().netCashBindAL(pid);
    }

    public static void netCashWXLogin(String openId, String nickName, String icon, String unionId) {
        AdManager.getInstance().netCashWXLogin(openId, nickName, icon, unionId);
    }

    /**
     * Seven arguments go through in the same order; none is checked or converted here.
     */
    public static void netCashAliWithDraw(String money, String pid, String trans, float score, String extra, String name, String identity) {
        AdManager.getInstance().netCashAliWithDraw(money, pid, trans, score, extra, name, identity);
    }

    public static void netCashLimitWithdraw(int type, float score) {
        // the first argument is a built-in encoded string
        String alg = StringDecoder.decode(new byte[0],0xd5);
        // The decoded string goes in as the first argument, ahead of type and score, mirroring
        // netCashWithdraw(int, float).
        AdManager.getInstance().netCashLimitWithdraw(alg,type, score);
    }

    public static void netCashGetPiggly() {
        AdManager.getInstance().netCashGetPiggly();
    }

    public static void netCashGetPigglyInfo() {
        AdManager.getInstance().netCashGetPigglyInfo();
    }

    /**
     * scene, pid and tag are forwarded as given to netCashQuickAward.
     */
    public static void netCashQuickAward(int scene, String pid, int tag) {
        AdManager.getInstance().netCashQuickAward(scene, pid, tag);
    }

    public static void netCashAwardCoins(int award) {
        AdManager.getInstance().netCashAwardCoins(award);
    }

    public static void inviteADReport(int tag) {
        AdManager.getInstance().inviteADReport(tag);
    }

    public static void invitePassReport(int pass) {
        AdManager.getInstance().invitePassReport(pass);
    }

    /**
     * Only the payload reference is captured, so if the caller changes the map before run
     * executes, the Runnable sees the change.
     */
    public static void notifyNotification(final int messageId, final String messageType, final long notifyId, final int day, final HashMap<String, String> payload) {
        MainThread.post(new Runnable() {
            @Override
            public void run() {
                AdManager.getInstance().notifyNotification(messageId, messageType, notifyId, day, payload);
            }
        });
    }

    public static boolean openNotificationSettings() {
        return AdManager.getInstance().openNotificationSettings();
    }

    public static void getGameNoticeConfig() {
        AdManager.getInstance().getGameNoticeConfig();
    }

    /**
     * Returns AdManager's boolean for the module name, with no local lookup.
     */
    public static boolean isExistModule(String moduleName){
        return AdManager.getInstance().isExistModule(moduleName);
    }

    public static void updateADCfg(){
        AdManager.getInstance().updateADCfg();
    }

    public static void xyxAdClickExposure(boolean clickFlag, String utag) {
        AdManager.getInstance().xyxAdClickExposure(clickFlag, utag);
    }

    public static void getHbGroupMsg(int type, String group) {
        AdManager.getInstance().getHbGroupMsg(type, group);
    }

    public static void showPayFailDialog() {
        AdManager.getInstance().showPayFailDialog();
    }

    public static void updateOrderState(String orderId) {
        AdManager.getInstance().updateOrderState(orderId);
    }

    /**
     * Four-argument TJBonus forwards to AdManager.bonus. The two-argument TJBonus further down
     * drops orderId and goldCnt.
     */
    public static void TJBonus(String orderId, int goldCnt, double rmbCnt, int source) {
        AdManager.getInstance().bonus(orderId,goldCnt,rmbCnt,source);
    }

    public static void TJPay(String cashAmount, String virtualCurrencyAmount, int source) {
        // Both amounts go through Double.parseDouble, which is not caught here: null throws
        // NullPointerException, and text such as "6,00" throws NumberFormatException. "6.00"
        // becomes 6.0.
        AdManager.getInstance().TJPay(Double.parseDouble(cashAmount), Double.parseDouble(virtualCurrencyAmount),source);
    }

    public static void TJPayAndBuy(String cashAmount, String item,int gold,String price,int goldCurrencyBalance) {
        // cashAmount and price are parsed with Double.parseDouble, and item, gold and
        // goldCurrencyBalance pass through. A malformed number throws before AdManager is called.
        AdManager.getInstance().TJPayAndBuy(Double.parseDouble(cashAmount), item, gold, Double.parseDouble(price),goldCurrencyBalance);
    }

    public static void TJCustomEvent(String eventId, String attribute) {
        AdManager.getInstance().TJCustomEvent(eventId, attribute);
    }

    /**
     * Turns a JSON object string into a string map before reporting. Any exception inside the try,
     * including malformed JSON, is printed and swallowed, so the caller gets no signal.
     */
    public static void TJEventValue(String eventId, String attribute, int duration) {
        try {
            // An empty or null attribute reports nothing at all, not even an event without
            // parameters.
            if (!TextUtils.isEmpty(attribute)) {
                HashMap<String, String> params = new HashMap<>();
                JSONObject jsonObject = new JSONObject(attribute);
                Iterator<String> iterator = jsonObject.keys();
                while (iterator.hasNext()) {
                    String key = iterator.next().toString();
                    // getString also returns non-string values in text form, so {"level":3} puts
                    // "3" in the map.
                    String tmp = jsonObject.getString(key);
                    // Empty keys are skipped. For example, {"a":1,"":"x"} yields only a="1".
                    if (!TextUtils.isEmpty(key)) {
                        params.put(key, tmp);
                    }
                }
                // a duration of -1 reports a plain custom event
                if (duration == -1) {
                    AdManager.getInstance().TJCustomEvent(eventId, params);
                } else {
                    AdManager.getInstance().TJEventValue(eventId, params,duration);
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Two-argument form; the one-argument setGameSystemUrl supplies a decoded constant in place of
     * input.
     */
    public static void setGameSystemUrl(String host, String input) {
        AdManager.getInstance().setGameSystemUrl(host, input);
    }

    /**
     * appId and userName are captured without final, which works because neither is reassigned.
     */
    public static void openMiniProgram(String appId, String userName) {
        MainThread.post(new Runnable() {
            @Override
            public void run() {
                AdManager.getInstance().openMiniProgram(appId, userName);
            }
        });
    }

    public static void getBlackConfig(String pid){
        AdManager.getInstance().getBlackConfig(pid);
    }

    public static void setTjParameter(String info){
        AdManager.getInstance().setTjParameter(info);
    }
    public static boolean redeemEnable(){
        return AdManager.getInstance().redeemEnable();
    }

    public static void ohayooGetAbConfig(String pid) {
        AdManager.getInstance().ohayooGetAbConfig(pid);
    }

    public static void getMailConfig(String pid) {
        AdManager.getInstance().getMailConfig(pid);
    }

    public static String getCustomSwitch(String pid){
        return AdManager.getInstance().getCustomSwitch(pid);
    }

    public static void pvpLogin(String userId, String nickName, String avatar) {
        AdManager.getInstance().pvpLogin(userId, nickName, avatar);
    }

    public static void pvpAdReport(int type) {
        AdManager.getInstance().pvpAdReport(type);
    }

    public static void pvpWithDraw(String amount) {
        AdManager.getInstance().pvpWithDraw(amount);
    }

    public static void pvpWithDrawList(int page, int limit) {
        AdManager.getInstance().pvpWithDrawList(page, limit);
    }

    public static void pvpReceiveAward(String awardId) {
        AdManager.getInstance().pvpReceiveAward(awardId);
    }

    public static void pvpBindWX(String openId, String nickName, String avatar) {
        AdManager.getInstance().pvpBindWX(openId, nickName, avatar);
    }

    public static void pvpTicketReport(int type, int count) {
        AdManager.getInstance().pvpTicketReport(type, count);
    }

    public static void pvpGameStart(String name) {
        AdManager.getInstance().pvpGameStart(name);
    }

    public static void openIntegralActivity(){
        AdManager.getInstance().openIntegralActivity();
    }

    public static  void getIntegralData(){
        AdManager.getInstance().getIntegralData();
    }

    public static void pullLaunchAppList(String name) {
        AdManager.getInstance().pullLaunchAppList(name);
    }

    public static void setAccountId(String accountId) {
        AdManager.getInstance().setAccountId(accountId);
    }

    public static void openWxCustomer(String userName, String path) {
        // The ResultCallback ignores success: an event with type 22 is posted whatever the
        // outcome.
        AdManager.getInstance().openWxCustomer(userName, path, new AdManager.ResultCallback() {
            @Override
            public void onResult(boolean success, String value) {
                // Empty defaults stay in place when parsing fails, so subscribers still receive an
                // event.
                String retUrl = "";
                String retToast = "";
                try {
                    JSONObject jsonObject = new JSONObject(value);
                    // The toast key is read before the url key. If only the second lookup throws,
                    // retToast keeps its value and retUrl stays empty.
                    retToast = jsonObject.getString(StringDecoder.decode(new byte[]{}, 0xe7));
                    retUrl = jsonObject.getString(StringDecoder2.decryptString(new byte[]{}, 0x5f));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // Posted on the default EventBus, so only subscribers registered with
                // EventBus.getDefault() see it.
                EventBus.getDefault().post(new EventPayload(22, retToast,retUrl));
            }
        });
    }

    public static int openZfbDp() {
        // The decoded string is used as an asset path. The file's contents, not the path, are then
        // passed to openDeepLink.
        String url = StringDecoder.decode(new byte[]{}, 0x58);
        String content = getAssetsFileData(url);
        // Returns openDeepLink's int as is; openDeepLink(String) below does the same with a
        // caller-supplied url.
        return AdManager.getInstance().openDeepLink(content);
    }

    public static int openDeepLink(String url) {
        return AdManager.getInstance().openDeepLink(url);
    }


    /**
     * Five-argument form. The six-argument openYsAd further down calls openYsAdLimitSize and
     * passes offsetY.
     */
    public static void openYsAd(String position,final int offsetX,final int offsetY,int width, int height) {
        MainThread.post(new Runnable() {
            @Override
            public void run() {
                // offsetY is not passed on
                AdManager.getInstance().openYsAd(position, offsetX, width, height);
            }
        });
    }
    /**
     * onPageStart and onPageEnd are both posted, so a start and its end reach AdManager in the
     * order the two posts run.
     */
    public static void onPageStart(String pageName){
        MainThread.post(new Runnable() {
            @Override
            public void run() {
                AdManager.getInstance().onPageStart(pageName);
            }
        });
    }

    public static void onPageEnd(String pageName){
        MainThread.post(new Runnable() {
            @Override
            public void run() {
                AdManager.getInstance().onPageEnd(pageName);
            }
        });
    }

    /**
     * Posts the five-argument openAd. openAd(String) further down posts the single-position form.
     */
    public static void openAd(String pid, int direction, int horizontal, int vertical,int position) {
        MainThread.post(new Runnable() {
            @Override
            public void run() {
                AdManager.getInstance().openAd(pid, direction, horizontal, vertical, position);
            }
        });
    }

    public static void getUserInfo(int i) {
        //登录用户信息 EventBus  type = 1;
        AdManager.getInstance().getUserInfo(i, new AdManager.ResultCallback() {
            @Override
            public void onResult(boolean success, String value) {
                EventBus.getDefault().post(new EventPayload(1, success, value));
            }
        });
    }

    public static void login (int i){
        //登录 EventBus，  type = 0;
        AdManager.getInstance().login(i, new AdManager.ResultCallback() {
            @Override
            public void onResult(boolean success, String value) {
                // Only success is carried into the event; the value string from the callback is
                // dropped.
                EventBus.getDefault().post(new EventPayload(0, success));
            }
        });

    }

    public static void loginAndGetUserInfo(int i) {
        // Same pattern as getUserInfo, but a single AdManager call covers both login and user
        // info.
        AdManager.getInstance().loginAndGetUserInfo(i, new AdManager.ResultCallback() {
            @Override
            public void onResult(boolean success, String value) {
                // 登录用户信息 EventBus type = 2;
                EventBus.getDefault().post(new EventPayload(2, success, value));
            }
        });
    }

    public static void getAccountInfo(){
        AdManager.getInstance().getAccountInfo();
    }

    /**
     * pid and level go through to AdManager, which decides the boolean.
     */
    public static boolean isAdBeOpenInLevel(String pid, int level){
        return AdManager.getInstance().isAdBeOpenInLevel(pid, level);
    }

    public static void setDomainType(int type){
        AdManager.getInstance().setDomainType(type);
    }

    public static String getAppKey(){
        return AdManager.getInstance().getAppKey();
    }

    public static void setTrackArtifact(String name){
        AdManager.getInstance().setTrackArtifact(name);
    }

    public static int authState(){
        return AdManager.getInstance().authState();
    }


    public static String getAdPositionParam(String pid, String key){
        return AdManager.getInstance().getAdPositionParam(pid, key);
    }

    public static void openExitGame(){
        MainThread.post(new Runnable() {
            @Override
            public void run() {
                AdManager.getInstance().openExitGame();
            }
        });
    }

    /**
     * pid and type are forwarded as given; no thread switch happens.
     */
    public static void exposure(String pid, String type){
        AdManager.getInstance().exposure(pid, type);
    }

    public static void contentLayoutMoveUp(){
        AdManager.getInstance().contentLayoutMoveUp();
    }
    public static void gameSystemReport(String userId, int level, int score, int label, HashMap<String, String> params, String mac, String phone) {
        // Fixes the request code at 2001 and places it before the caller's arguments.
        AdManager.getInstance().gameSystemReport(2001, userId, level, score, label, params, mac, phone);
    }

    public static void gameSystemQuery(String token, String userId, String userName, String password, int type, int level, int score, int label, HashMap<String, String> params, String mac, String phone, String extra) {
        // Named gameSystemQuery but calls gameSystemLogin, with code 1002 where the login
        // overloads use 1001.
        AdManager.getInstance().gameSystemLogin(1002, token, userId, userName, password, type, level, score, label, params, mac, phone, extra);
    }

    public static void gameSystemBind(String token, String username, String password, String phone, String platform, int level) {
        // No request code is added here, unlike the other gameSystem methods; all six arguments
        // pass straight through.
        AdManager.getInstance().gameSystemBind(token, username, password, phone, platform, level);
    }

    public static void gameSystemQuery(String token, String userId, String userName, String password, int type, int level, int score, int label, String params, String mac, String phone, String extra) {
        // The String params version of the query above; Java picks between the two overloads by
        // the type of params at compile time.
        AdManager.getInstance().gameSystemLogin(1002, token, userId, userName, password, type, level, score, label, params, mac, phone, extra);
    }

    public static void gameSystemLogin(String userId, String userName, String password, int type, int level, int score, int label, HashMap<String, String> params, String mac, String phone, String extra) {
        // Login overloads pass an empty token along with code 1001, since the caller supplies no
        // token.
        AdManager.getInstance().gameSystemLogin(1001, "", userId, userName, password, type, level, score, label, params, mac, phone, extra);
    }

    public static void gameSystemReport(String token, int os, int tag, int level, String params, String mac, String phone) {
        // Second report overload, with token, os and tag in place of userId, score and label,
        // under the same fixed 2001.
        AdManager.getInstance().gameSystemReport(2001, token, os, tag, level, params, mac, phone);
    }

    public static void gameSystemQuery(String token) {
        // Shortest query: every field except the token is filled with 0 or "", so the String
        // params overload of gameSystemLogin is the one called.
        AdManager.getInstance().gameSystemLogin(1002, token, "", "", "", 0, 0, 0, 0, "", "", "", "");
    }

    public static void gameSystemLogin(String userId, String userName, String password, int type, int level, int score, int label, String params, String mac, String phone, String extra) {
        // String params twin of the HashMap login overload above, with the same 1001 code and
        // empty token.
        AdManager.getInstance().gameSystemLogin(1001, "", userId, userName, password, type, level, score, label, params, mac, phone, extra);
    }

    /**
     * int-id overloads of getDefaultFeeItem and getFeeItemByTypeAndId; the String-alias versions
     * appear earlier.
     */
    public static String getDefaultFeeItem(int id) {
        return AdManager.getInstance().getDefaultFeeItem(id);
    }

    public static String getFeeItemByTypeAndId(int payType, int id) {
        return AdManager.getInstance().getFeeItemByTypeAndId(payType, id);
    }

    public static void openUrl(final String url) {
        MainThread.post(new Runnable() {
            @Override
            public void run() {
                AdManager.getInstance().openUrl(url);
            }
        });
    }

    public static void openFeedback(final String id) {
        MainThread.post(new Runnable() {
            @Override
            public void run() {
                AdManager.getInstance().openFeedback(id);
            }
        });
    }

    public static void openMarket(final String key) {
        MainThread.post(new Runnable() {
            @Override
            public void run() {
                AdManager.getInstance().openMarket(key);
            }
        });
    }

    public static void openMoreGame() {
        MainThread.post(new Runnable() {
            @Override
            public void run() {
                AdManager.getInstance().openMoreGame();
            }
        });
    }

    public static void openAppraise() {
        MainThread.post(new Runnable() {
            @Override
            public void run() {
                AdManager.getInstance().openAppraise();
            }
        });
    }

    public static void openPrivacyPolicy() {
        MainThread.post(new Runnable() {
            @Override
            public void run() {
                AdManager.getInstance().openPrivacyPolicy();
            }
        });
    }

    public static boolean isSupportSocialAgent(int position) {
        return AdManager.getInstance().isSupportSocialAgent(position);
    }

    /**
     * The map reference is captured, not copied, so changes the caller makes before run executes
     * are visible to share.
     */
    public static void share(HashMap<String, String> params) {
        MainThread.post(new Runnable() {
            @Override
            public void run() {
                AdManager.getInstance().share(params);
            }
        });
    }

    public static void openMarketPlus(final String key, final String id) {
        MainThread.post(new Runnable() {
            @Override
            public void run() {
                AdManager.getInstance().openMarketPlus(key, id);
            }
        });
    }

    public static void showYXDebugDialog() {
        // The one method that does not go to AdManager; it calls launch on
        // ReflectiveLauncher.getInstance() instead.
        ReflectiveLauncher.getInstance().launch();
    }

    /**
     * Unlike the five-argument openYsAd, this one calls openYsAdLimitSize and passes offsetY and
     * limitSize.
     */
    public static void openYsAd(String position, int offsetX, int offsetY, int width, int height, int limitSize) {
        MainThread.post(new Runnable() {
            @Override
            public void run() {
                AdManager.getInstance().openYsAdLimitSize(position, offsetX, offsetY, width, height, limitSize);
            }
        });
    }

    public static void shockPhone() {
        AdManager.getInstance().shockPhone();
    }

    public static void startLevel(final String key) {
        MainThread.post(new Runnable() {
            @Override
            public void run() {
                AdManager.getInstance().startLevel(key);
            }
        });
    }

    public static void finishLevel(final String level, final String dur) {
        MainThread.post(new Runnable() {
            @Override
            public void run() {
                AdManager.getInstance().finishLevel(level, dur);
            }
        });
    }

    public static void failLevel(final String level, final String des) {
        MainThread.post(new Runnable() {
            @Override
            public void run() {
                AdManager.getInstance().failLevel(level, des);
            }
        });
    }

    /**
     * The parameters are final but no Runnable is involved; the report runs synchronously on the
     * caller's thread.
     */
    public static void reportUserGameInfo(final String nickName, final String phoneNum,
                                          final int sex, final String city,
                                          final String role,
                                          final String region,
                                          final int level,
                                          final int vipLevel,
                                          final String des) {
        AdManager.getInstance().reportUserGameInfo(nickName, phoneNum, sex, city, role, region, level, vipLevel, des);
    }

    /**
     * Posted, unlike reportUserGameInfo; all five values are captured for the later
     * AdManager.sumbitRankData call.
     */
    public static void sumbitRankData(final String island,
                                      final int integer,
                                      final int score,
                                      final int rank,
                                      final int relyOn) {
        MainThread.post(new Runnable() {
            @Override
            public void run() {
                AdManager.getInstance().sumbitRankData(island, integer, score, rank, relyOn);
            }
        });
    }

    public static void TJChargeResult(String id) {
        AdManager.getInstance().TJChargeResult(id);
    }

    public static void shockPhoneTime(long time) {
        AdManager.getInstance().shockPhoneTime(time);
    }

    /**
     * String-id form runs directly on the caller's thread, while orderPayWithType(int, ...)
     * further down is posted.
     */
    public static void orderPayWithType(final String id,
                                        final int count,
                                        final int payMid,
                                        final String iconUrl) {
        AdManager.getInstance().orderPayWithType(id, count, payMid, iconUrl);
    }

    public static void openAd(final String position) {
        MainThread.post(new Runnable() {
            @Override
            public void run() {
                AdManager.getInstance().openAd(position);
            }
        });
    }

    /**
     * First of many orderPay overloads; each posts the matching AdManager.orderPay with its
     * arguments in the same order.
     */
    public static void orderPay(final String id, final int amount, final int payType, final String name) {
        MainThread.post(new Runnable() {
            @Override
            public void run() {
                AdManager.getInstance().orderPay(id, amount, payType, name);
            }
        });
    }

    /**
     * String platformId form; the int platformId form below has identical parameters apart from
     * that type.
     */
    public static void orderPay(final String platformId, final int amount, final String id, final String name, final int cnt, final String fee, final String orderName, final String describe) {
        MainThread.post(new Runnable() {
            @Override
            public void run() {
                AdManager.getInstance().orderPay(platformId, amount, id, name, cnt, fee, orderName, describe);
            }
        });
    }

    public static void orderPay(final int platformId, final int amount, final String id, final String name, final int cnt, final String fee, final String orderName, final String describe) {
        MainThread.post(new Runnable() {
            @Override
            public void run() {
                AdManager.getInstance().orderPay(platformId, amount, id, name, cnt, fee, orderName, describe);
            }
        });
    }

    public static void openActivityWeb(String id, String in) {
        MainThread.post(new Runnable() {
            @Override
            public void run() {
                AdManager.getInstance().openActivityWeb(id, in);
            }
        });
    }

    public static void openDialogWeb(final String key, final String path) {
        MainThread.post(new Runnable() {
            @Override
            public void run() {
                AdManager.getInstance().openDialogWeb(key, path);
            }
        });
    }

    public static int getBannerHeight(String pid) {
        return AdManager.getInstance().getBannerHeight(pid);
    }

    /**
     * Caller-supplied money string, compared with netCashWithdraw(int, float), which fills in a
     * decoded constant.
     */
    public static void netCashWithdraw(String money, int type, float score) {
        AdManager.getInstance().netCashWithdraw(money, type, score);
    }

    public static void TJProfileSignIn(String userId, String provider) {
        // TJProfileSignIn and TJProfileSignOff forward to profileSignIn and profileSignOff,
        // without the TJ prefix.
        AdManager.getInstance().profileSignIn(userId, provider);
    }

    public static void TJProfileSignOff() {
        AdManager.getInstance().profileSignOff();
    }

    public static void TJBonus(double rmbCnt, int source) {
        // Two-argument bonus: it carries only the amount and source, with no order id or gold
        // count.
        AdManager.getInstance().bonus(rmbCnt, source);
    }

    public static void TJCustomEvent(String eventId) {
        AdManager.getInstance().TJCustomEvent(eventId);
    }

    /**
     * Double overload of TJPay, so no parsing and no NumberFormatException can arise here.
     */
    public static void TJPay(double cashAmount, double virtualCurrencyAmount, int source) {
        AdManager.getInstance().TJPay(cashAmount, virtualCurrencyAmount, source);
    }

    public static void TJPayAndBuy(double cashAmount, String item, int gold, double price, int goldCurrencyBalance) {
        AdManager.getInstance().TJPayAndBuy(cashAmount, item, gold, price, goldCurrencyBalance);
    }

    public static int getDefaultPayType() {
        return AdManager.getInstance().getDefaultPayType();
    }

    public static String getDnid() {
        return AdManager.getInstance().getDnid();
    }

    public static String getFeeInfoByType(int payType) {
        return AdManager.getInstance().getFeeInfoByType(payType);
    }

    public static boolean isAdReady(String pid) {
        return AdManager.getInstance().isAdReady(pid);
    }

    public static void netCashGetWithDrawConfig() {
        AdManager.getInstance().netCashGetWithDrawConfig();
    }

    public static void openActivityNotice() {
        MainThread.post(new Runnable() {
            @Override
            public void run() {
                AdManager.getInstance().openActivityNotice();
            }
        });
    }

    public static void openActivityPage() {
        MainThread.post(new Runnable() {
            @Override
            public void run() {
                AdManager.getInstance().openActivityPage();
            }
        });
    }

    /**
     * Runs directly, although most other open methods post through MainThread.
     */
    public static void openClientCenter(String id, String name, boolean flag) {
        AdManager.getInstance().openClientCenter(id, name, flag);
    }

    public static void openFeedback() {
        MainThread.post(new Runnable() {
            @Override
            public void run() {
                AdManager.getInstance().openFeedback();
            }
        });
    }

    public static void openInnerUrl(final String url) {
        MainThread.post(new Runnable() {
            @Override
            public void run() {
                AdManager.getInstance().openInnerUrl(url);
            }
        });
    }

    /**
     * openNewIntegralActivity and its V3 form both run directly with the same pid argument.
     */
    public static void openNewIntegralActivity(String pid) {
        AdManager.getInstance().openNewIntegralActivity(pid);
    }

    public static void openNewIntegralActivityV3(String pid) {
        AdManager.getInstance().openNewIntegralActivityV3(pid);
    }

    public static void openQuestionnaire(String url) {
        AdManager.getInstance().openQuestionnaire(url);
    }

    public static void openRank() {
        MainThread.post(new Runnable() {
            @Override
            public void run() {
                AdManager.getInstance().openRank();
            }
        });
    }

    public static void openUserAgreement() {
        MainThread.post(new Runnable() {
            @Override
            public void run() {
                AdManager.getInstance().openUserAgreement();
            }
        });
    }

    public static void openUserAgreementByWeb() {
        MainThread.post(new Runnable() {
            @Override
            public void run() {
                AdManager.getInstance().openUserAgreementByWeb();
            }
        });
    }

    public static void openUserAgreementNoCompany() {
        MainThread.post(new Runnable() {
            @Override
            public void run() {
                AdManager.getInstance().openUserAgreementNoCompany();
            }
        });
    }

    /**
     * Java chooses among the orderPay overloads by argument types at compile time; a single int
     * selects this one.
     */
    public static void orderPay(final int id) {
        MainThread.post(new Runnable() {
            @Override
            public void run() {
                AdManager.getInstance().orderPay(id);
            }
        });
    }

    public static void orderPayWithType(final int id, final int count, final int payMid, final String iconUrl) {
        MainThread.post(new Runnable() {
            @Override
            public void run() {
                AdManager.getInstance().orderPayWithType(id, count, payMid, iconUrl);
            }
        });
    }

    public static void reportAbTestAction(String action) {
        AdManager.getInstance().reportAbTestAction(action);
    }

    public static void reportIntegral(String data) {
        AdManager.getInstance().reportIntegral(data);
    }

    public static void updateOrderStateV3(String orderId) {
        AdManager.getInstance().updateOrderStateV3(orderId);
    }

    public static void useCDKey(final String code) {
        MainThread.post(new Runnable() {
            @Override
            public void run() {
                AdManager.getInstance().useCDKey(code);
            }
        });
    }

    public static void TJCustomEvent(String eventId, HashMap<String, String> params) {
        AdManager.getInstance().TJCustomEvent(eventId, params);
    }

    public static void openFeedback(final String id, final String content) {
        MainThread.post(new Runnable() {
            @Override
            public void run() {
                AdManager.getInstance().openFeedback(id, content);
            }
        });
    }

    public static void orderPay(final int id, final int count) {
        MainThread.post(new Runnable() {
            @Override
            public void run() {
                AdManager.getInstance().orderPay(id, count);
            }
        });
    }

    public static void orderPay(final int id, final String name) {
        MainThread.post(new Runnable() {
            @Override
            public void run() {
                AdManager.getInstance().orderPay(id, name);
            }
        });
    }

    public static void orderPay(final int id, final int count, final String name) {
        MainThread.post(new Runnable() {
            @Override
            public void run() {
                AdManager.getInstance().orderPay(id, count, name);
            }
        });
    }

    /**
     * Four arguments of types int, int, int and String, which tells this apart from orderPay(int,
     * int, String).
     */
    public static void orderPay(final int platformId, final int amount, final int count, final String name) {
        MainThread.post(new Runnable() {
            @Override
            public void run() {
                AdManager.getInstance().orderPay(platformId, amount, count, name);
            }
        });
    }

    public static void orderPay(final int platformId, final int amount, final String id, final String name, final int cnt, final String fee, final String orderName, final String describe, final String extra) {
        MainThread.post(new Runnable() {
            @Override
            public void run() {
                AdManager.getInstance().orderPay(platformId, amount, id, name, cnt, fee, orderName, describe, extra);
            }
        });
    }

    /**
     * Map overload; as with share, only the reference is captured for the posted call.
     */
    public static void orderPay(final HashMap<String, String> params) {
        MainThread.post(new Runnable() {
            @Override
            public void run() {
                AdManager.getInstance().orderPay(params);
            }
        });
    }

    public static void orderPay(final int platformId, final HashMap<String, String> params) {
        MainThread.post(new Runnable() {
            @Override
            public void run() {
                AdManager.getInstance().orderPay(platformId, params);
            }
        });
    }

    /**
     * The boolean flag comes first and is forwarded untouched together with id.
     */
    public static void orderPay(final boolean flag, final String id) {
        MainThread.post(new Runnable() {
            @Override
            public void run() {
                AdManager.getInstance().orderPay(flag, id);
            }
        });
    }

    public static void orderPay(final String id) {
        MainThread.post(new Runnable() {
            @Override
            public void run() {
                AdManager.getInstance().orderPay(id);
            }
        });
    }

    public static void orderPay(final String id, final int count) {
        MainThread.post(new Runnable() {
            @Override
            public void run() {
                AdManager.getInstance().orderPay(id, count);
            }
        });
    }

    public static void orderPay(final String id, final String name) {
        MainThread.post(new Runnable() {
            @Override
            public void run() {
                AdManager.getInstance().orderPay(id, name);
            }
        });
    }

    public static void orderPay(final String id, final int count, final String name) {
        MainThread.post(new Runnable() {
            @Override
            public void run() {
                AdManager.getInstance().orderPay(id, count, name);
            }
        });
    }

    /**
     * The string platformId version with the extra argument, matching the int version earlier.
     */
    public static void orderPay(final String platformId, final int amount, final String id, final String name, final int cnt, final String fee, final String orderName, final String describe, final String extra) {
        MainThread.post(new Runnable() {
            @Override
            public void run() {
                AdManager.getInstance().orderPay(platformId, amount, id, name, cnt, fee, orderName, describe, extra);
            }
        });
    }

    /**
     * Converts a JSON object string into a map and hands it to the posted share call. Malformed
     * JSON is printed and nothing is shared.
     */
    public static void share(String json) {
        try {
            JSONObject jsonObject = new JSONObject(json);
            Iterator<String> iterator = jsonObject.keys();
            HashMap<String, String> params = new HashMap<>();
            while (iterator.hasNext()) {
                String key = iterator.next();
                // Unlike TJEventValue(String, String, int), empty keys are kept here, and
                // non-string values are stored in text form.
                params.put(key, jsonObject.getString(key));
            }
            // Posting happens only after the whole map is built, so a parse failure partway
            // through never reaches AdManager.
            MainThread.post(new Runnable() {
                @Override
                public void run() {
                    AdManager.getInstance().share(params);
                }
            });
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
