/*
 * Implements the SDK client calls on top of BaseSdkClient, forwarding most of them to
 * AccountManager, PayManager, DataLoader or MissOrderHandler, while others answer at once with
 * fixed values. initSdk stores context, appId and initTime, which later calls read: exit reports
 * the time since initTime, and the order calls pass appId. registerOrderResultEventHandler needs
 * the context that initSdk sets and creates the missOrderHandler that queryOrderResult and
 * reportOrderComplete depend on. The working order is therefore initSdk in the main process, then
 * registerOrderResultEventHandler, then the order calls. Real-name lookups go through DataLoader
 * with an inline parser that builds a RealNameResult.
 */
package com.vivo.unionsdk.client;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.widget.Toast;

import com.vivo.sdkplugin.config.PluginRegistry;
import com.vivo.sdkplugin.config.SdkConfig;
import com.vivo.sdkplugin.order.MissOrderHandler;
import com.vivo.unionsdk.Constants;
import com.vivo.unionsdk.account.AccountManager;
import com.vivo.unionsdk.cookie.CookieUtils;
import com.vivo.unionsdk.http.DataLoadCallback;
import com.vivo.unionsdk.http.DataLoader;
import com.vivo.unionsdk.http.DataParser;
import com.vivo.unionsdk.http.DataResponse;
import com.vivo.unionsdk.http.LoadError;
import com.vivo.unionsdk.open.FillRealNameCallback;
import com.vivo.unionsdk.open.InitCallback;
import com.vivo.unionsdk.open.MissOrderEventHandler;
import com.vivo.unionsdk.open.SdkInitCallback;
import com.vivo.unionsdk.open.SecretaryHandler;
import com.vivo.unionsdk.open.VibrateStatusCallback;
import com.vivo.unionsdk.open.VivoAccountCallback;
import com.vivo.unionsdk.open.VivoCommunityCallback;
import com.vivo.unionsdk.open.VivoConstants;
import com.vivo.unionsdk.open.VivoExitCallback;
import com.vivo.unionsdk.open.VivoPayCallback;
import com.vivo.unionsdk.open.VivoPayInfo;
import com.vivo.unionsdk.open.VivoRealNameInfoCallback;
import com.vivo.unionsdk.open.VivoRechargeInfo;
import com.vivo.unionsdk.pay.PayManager;
import com.vivo.unionsdk.report.ReportUtils;
import com.vivo.unionsdk.utils.JsonParser;
import com.vivo.unionsdk.utils.LOG;
import com.vivo.unionsdk.utils.SafetyTask;
import com.vivo.unionsdk.utils.ThreadUtils;
import com.vivo.unionsdk.utils.UrlHelpers;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import app.crypto.strings.StringDecoder;
import app.crypto.strings.StringDecoder2;

import org.json.JSONObject;

public class VivoUnionSdkImpl extends BaseSdkClient {
    /**
     * Set only by initSdk in the main process, so it stays null when initSdk returns early or is
     * never called.
     */
    private Context context;
    /**
     * Wall-clock milliseconds taken in initSdk; exit subtracts it to get the session length, and
     * it stays 0 if initSdk never reached that point.
     */
    private long initTime;
    /**
     * Null until registerOrderResultEventHandler runs; until then queryOrderResult throws and
     * reportOrderComplete silently does nothing.
     */
    private MissOrderHandler missOrderHandler;
    private String appId;
    
    @Override
    public void initSdk(Context context, String appId, Map<String, String> data, SdkInitCallback sdkInitCallback, InitCallback initCallback) {
        // The inherited notMainProcess flag and configInfo are only read after this call.
        super.initSdk(context, appId, data, sdkInitCallback, initCallback);
        
        // In a secondary process this logs and returns before any field is assigned, so context,
        // appId and initTime keep their defaults.
        if (notMainProcess) {
            LOG.d(StringDecoder.decryptString(new byte[]{}, 6), StringDecoder.decryptString(new byte[]{}, 119));
            return;
        }
        
        AccountManager.getInstance().init(context, configInfo);
        
        this.context = context;
        this.appId = appId;
        PluginRegistry.getInstance().init(this.context);
        
        // The start time is kept for exit and is also sent, as a string, in the startup report
        // below.
        initTime = System.currentTimeMillis();
        
        HashMap<String, String> map = new HashMap<>();
        String currTime = String.valueOf(initTime);
        map.put(StringDecoder.decryptString(new byte[]{}, 161), currTime);
        map.put(StringDecoder.decryptString(new byte[]{}, 212), StringDecoder.decryptString(new byte[]{}, 119));
        map.put(StringDecoder.decryptString(new byte[]{}, 13), StringDecoder.decryptString(new byte[]{}, 110));
        // Sends the startup map with source type 1 and the host package name.
        ReportUtils.reportWithSource(map, this.context, 1, this.context.getPackageName(), null);
    }
    
    @Override
    public void getRealNameInfo(Activity activity, final VivoRealNameInfoCallback callback) {
        HashMap<String, String> params = new HashMap<>();
        
        // The stored account cookie supplies the app key and account name; both go into the
        // request parameters, together with the general account parameters that UrlHelpers
        // appends.
        SdkConfig sdkConfig = CookieUtils.parseAccountCookie(Constants.accountCookie);
        
        String appKey = sdkConfig.getAppKey();
        params.put(StringDecoder.decryptString(new byte[]{}, 165), appKey);
        
        String accountName = sdkConfig.getName();
        params.put(StringDecoder.decryptString(new byte[]{}, 39), accountName);
        
        UrlHelpers.appendAccountGeneralParams(activity, params);
        
        // A load failure and an unsuccessful response both end in onGetRealNameInfoFailed; only a
        // response passing isSuccess reaches onGetRealNameInfoSucc, with true and the status.
        final DataLoadCallback dataLoadCallback = new DataLoadCallback() {
            @Override
            public void onDataLoadFailed(LoadError failed) {
                callback.onGetRealNameInfoFailed();
            }
            
            @Override
            public void onDataLoadSucceeded(DataResponse response) {
                // The cast holds because the parser given to the same load call always builds a
                // RealNameResult.
                RealNameResult res = (RealNameResult) response;
                int realNameStatus = res.getRealNameStatus();
                if (res.isSuccess()) {
                    callback.onGetRealNameInfoSucc(true, realNameStatus);
                } else {
                    callback.onGetRealNameInfoFailed();
                }
            }
        };
        
        final DataParser dataParser = new DataParser() {
            @Override
            public DataResponse parseData(JSONObject object) {
                RealNameResult result = new RealNameResult();
                result.setResultCode(JsonParser.getInt(object, StringDecoder2.decode(new byte[]{}, 156)));
                result.setRealNameStatus(JsonParser.getInt(object, StringDecoder2.decode(new byte[]{}, 98)));
                
                return result;
            }
            
            // Returning true asks DataLoader to skip its own result-code check; the code is judged
            // in the callback by isSuccess instead.
            @Override
            public boolean ignorResultCodeCheck() {
                return true;
            }
        };
        
        // One load call joins the endpoint, the parameters, the callback and the parser.
        DataLoader.load(StringDecoder.decryptString(new byte[]{}, 166), params, dataLoadCallback, dataParser);
    }
    
    @Override
    @Deprecated
    public void fillRealNameInfo(Activity activity, FillRealNameCallback callback) {
        // not implement
    }
    
    @Override
    public SdkConfig getUserInfo(String packageName) {
        // The packageName argument is ignored; the account comes from AccountManager.
        return AccountManager.getInstance().getAccount();
    }
    
    @Override
    public void login(Activity activity) {
        // Login work runs on a worker thread in a LoginTask that holds this client and the
        // activity.
        ThreadUtils.runOnWorkerThread(new LoginTask(this, activity));
    }
    
    @Override
    public void registerAccountCallback(Activity activity, VivoAccountCallback callback) {
        AccountManager.getInstance().registerCallback(activity, callback);
    }
    
    @Override
    public void exit(Activity activity, final VivoExitCallback callback) {
        // If either argument is null, no dialog is shown and no callback fires.
        if (activity == null || callback == null) {
            return;
        }
        // setCancelable(false), together with setCanceledOnTouchOutside below, means back presses
        // and taps outside do not close the dialog, so the user must press one of the two buttons.
        AlertDialog dialog = new AlertDialog.Builder(activity).setTitle(StringDecoder2.decode(new byte[]{}, 192)).setNegativeButton(StringDecoder.decryptString(new byte[]{}, 196),
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog,
                            int which) {
                        // The dialog is closed before the callback runs, whichever button is
                        // pressed.
                        dialog.cancel();
                        callback.onExitCancel();
                    }
                }).setPositiveButton(StringDecoder.decryptString(new byte[]{}, 88),
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog,
                            int which) {
                        dialog.cancel();
                        // After the game is told to exit, PayManager is released and then the
                        // session report is sent.
                        callback.onExitConfirm();
                        //数据释放
                        PayManager.getInstance().release();
                        
                        // Example: initTime 1,000 and a confirm at 61,000 give "60000". The
                        // timestamp below comes from a second clock read, so the two values can
                        // differ slightly.
                        long diffTime = System.currentTimeMillis() - initTime;
                        
                        HashMap<String, String> map = new HashMap<>();
                        String currTimeStr = String.valueOf(System.currentTimeMillis());
                        map.put(StringDecoder.decryptString(new byte[]{}, 118), currTimeStr);
                        map.put(StringDecoder.decryptString(new byte[]{}, 162), StringDecoder.decryptString(new byte[]{}, 125));
                        String diff = String.valueOf(diffTime);
                        map.put(StringDecoder2.decode(new byte[]{}, 143), diff);
                        ReportUtils.reportWithSource(map, context, 1, context.getPackageName(), null);
                        
                    }
                }).setCancelable(false).create();
        //点击其他区域弹窗不消失
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
    }
    
    @Override
    public void requestCommunityInfo(VivoCommunityCallback callback) {
        // Always answers false with empty strings.
        callback.onCommunityResult(false, "", "");
    }
    
    @Override
    public void payV2(Activity activity, VivoPayInfo vivoPayInfo, VivoPayCallback callback) {
        PayManager.getInstance().pay(activity, vivoPayInfo, callback);
    }
    
    @Override
    public void payNowV2(Activity activity, VivoPayInfo vivoPayInfo, VivoPayCallback callback, int preference) {
        // Same as payV2, but passes the caller's preference through to payWithCode.
        PayManager.getInstance().payWithCode(activity, vivoPayInfo, callback, preference);
    }
    
    @Override
    public void registerOrderResultEventHandler(Context context, MissOrderEventHandler handler) {
        //不传context, 需要手动初始化sdk
        if (this.context == null) {
            // The context check comes before the process check, so a secondary process, where
            // initSdk leaves context null, throws here instead of reaching the return below.
            throw new RuntimeException(StringDecoder.decryptString(new byte[]{}, 18));
        }
        
        if (notMainProcess) {
            return;
        }
        
        // The handler is bound to the context stored by initSdk; the context argument is not used.
        missOrderHandler = new MissOrderHandler(this.context, handler);
        
        //设置测试模式
        PayManager.getInstance().setTestMode(true);
    }
    
    @Override
    public void queryOrderResult(final String orderId) {
        if (missOrderHandler == null) {
            // Throws if registerOrderResultEventHandler has not created the handler yet.
            throw new RuntimeException(StringDecoder.decryptString(new byte[]{}, 5));
        }
        
        // The query is posted to the UI thread, while the report below is sent straight away on
        // the calling thread, so the report can go out before the query runs.
        ThreadUtils.runOnUiThread(new SafetyTask() {
            @Override
            public void doTask() {
                missOrderHandler.queryMissOrders(orderId, appId);
            }
        });
        
        //用户调用queryOrderResult获取补单请求
        ReportUtils.reportParams(context, StringDecoder2.decode(new byte[]{}, 74), StringDecoder2.decode(new byte[]{}, 55));
    }
    
    @Override
    public void reportOrderComplete(final List<String> orderList, boolean isPlugin) {
        if (missOrderHandler == null) {
            // Unlike queryOrderResult, a missing handler here returns without error.
            return;
        }
        ThreadUtils.runOnUiThread(new SafetyTask() {
            @Override
            public void doTask() {
                missOrderHandler.reportMissOrders(orderList, appId);
            }
        });
        // Joins the ids with a separator placed only between items, for example ["a","b","c"]
        // gives a, separator, b, separator, c, with no trailing separator.
        StringBuilder sb = new StringBuilder();
        boolean hasPendingOrder;
        
        for (int i = 0; i < orderList.size(); i++) {
            sb.append(orderList.get(i));
            if (i < orderList.size() - 1) {
                sb.append(StringDecoder.decryptString(new byte[]{}, 110));
            }
        }
        // Checked on the calling thread, possibly before the posted reportMissOrders task has run.
        hasPendingOrder = missOrderHandler.hasPendingOrder(orderList);
        // An empty list, or ids that join to nothing, sends no report.
        if(!TextUtils.isEmpty(sb.toString())) {
            ReportUtils.reportParams(context, StringDecoder2.decode(new byte[]{}, 69), hasPendingOrder ? StringDecoder.decryptString(new byte[]{}, 83) : StringDecoder2.decode(new byte[]{}, 48),sb.toString());
        }
    }
    
    @Override
    public void registerSecretaryHandler(Context context, SecretaryHandler handler) {
        if (handler == null) {
            throw new RuntimeException(StringDecoder.decryptString(new byte[]{}, 2));
        }
        
        // Always answers with false and code 4; the handler is not kept.
        handler.onSecretaryEnable(false, 4);
    }
    
    @Override
    public void recharge(Activity activity, VivoRechargeInfo vivoRechargeInfo, VivoPayCallback callback) {
        //不支持vivo充值
        callback.onVivoPayResult(-11, null);
    }
    
    @Override
    public void queryVibrateStatus(final VibrateStatusCallback callback) {
        // Always reports status 3, without any lookup.
        callback.onReceivedVibrateStatus(3);
    }
    
    @Override
    public void jumpTo(VivoConstants.JumpType jumpType) {
        //不支持跳转
        Toast.makeText(context, StringDecoder.decryptString(new byte[]{}, 234), Toast.LENGTH_SHORT).show();
    }
    
    /**
     * The constructor is private, so only code inside VivoUnionSdkImpl, namely the inline parser,
     * creates instances.
     */
    public static class RealNameResult extends DataResponse {
        public int resultCode;
        public int realNameStatus;
        
        private RealNameResult() {}
        
        public void setResultCode(int resultCode) {
            this.resultCode = resultCode;
        }
        
        public void setRealNameStatus(int realNameStatus) {
            this.realNameStatus = realNameStatus;
        }
        
        public int getRealNameStatus() {
            return this.realNameStatus;
        }
        
        public boolean isSuccess() {
            // Needs both conditions: 200 with status 0 succeeds, 200 with status -1 fails, and 500
            // with status 1 fails.
            return this.resultCode == 200 && this.realNameStatus != -1;
        }
    }
}
