/*
 * Runs one app payment at a time through a single shared instance. pay and payWithCode clear
 * per-payment state, build a parameter map from the VivoPayInfo plus account fields from payOrder,
 * and append it to a base URL. They then mark the manager as paying and open that URL through
 * AccountManager. setPayResult stores the outcome reported back, and handlePayFinished later hands
 * it to the callback, reports it and clears state. resumePayment reopens the same URL and raises
 * skipCount so the extra finish event it causes is swallowed.
 */
package com.vivo.unionsdk.pay;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.vivo.sdkplugin.config.SdkConfig;
import com.vivo.unionsdk.account.AccountManager;
import com.vivo.unionsdk.cookie.CookieUtils;
import com.vivo.unionsdk.open.OrderResultInfo;
import com.vivo.unionsdk.open.VivoPayCallback;
import com.vivo.unionsdk.open.VivoPayInfo;
import com.vivo.unionsdk.report.ReportUtils;
import com.vivo.unionsdk.utils.Helpers;
import com.vivo.unionsdk.utils.LOG;
import com.vivo.unionsdk.utils.UrlHelpers;

import java.util.Map;

import app.crypto.strings.StringDecoder;
import app.crypto.strings.StringDecoder2;

public class PayManager {

    /**
     * Chooses between two values of the mode parameter in both URL builders; reset and release
     * leave it untouched.
     */
    private boolean testMode;

    /**
     * Kept after a payment starts so resumePayment can reopen the identical URL.
     */
    private String payUrl;

    private VivoPayInfo payInfo;

    private VivoPayCallback callback;

    /**
     * Number of pending finish events to ignore, one per resumePayment call.
     */
    private int skipCount;

    private boolean paying;

    /**
     * Account data merged into every payment URL; unlike the per-payment fields it survives reset
     * and is cleared only by release.
     */
    private SdkConfig payOrder;

    /**
     * Result stored by setPayResult; null means no result has arrived yet.
     */
    private OrderResultInfo resultInfo;

    private static PayManager instance;

    /**
     * Lazily creates the shared instance, and synchronized ensures two threads cannot each create
     * one.
     */
    synchronized public static PayManager getInstance() {
        if (instance == null) {
            instance = new PayManager();
        }
        return instance;
    }

    /**
     * Clears only per-payment state; callback, payOrder and testMode stay as they were.
     */
    private void reset() {
        paying = false;
        resultInfo = null;
        payUrl = null;
        payInfo = null;
        skipCount = 0;
    }

    public boolean isPaying() {
        return paying;
    }

    /**
     * Also drops payOrder, so later payments carry no account fields until one is set again.
     */
    public void release() {
        reset();
        payOrder = null;
    }

    private void reportPayStart(Context context) {
        ReportUtils.reportParams(context, StringDecoder2.decode(new byte[]{}, 202),
                StringDecoder2.decode(new byte[]{}, 72));
    }

    public void setPayOrder(String cookie) {
        payOrder = CookieUtils.parseAccountCookie(cookie);
    }

    public void setPluginPayOrder(SdkConfig accountCookie) {
        // A null argument is ignored and the previous payOrder is kept.
        if (accountCookie == null) {
            return;
        }
        // Stores a new SdkConfig built from only the user id, token and app key, while
        // AccountManager receives the full object.
        payOrder = new SdkConfig(accountCookie.getUserId(), accountCookie.getToken(), accountCookie.getAppKey());
        AccountManager.getInstance().setAccount(accountCookie);
    }

    public void pay(Activity context, VivoPayInfo payInfo, VivoPayCallback payCallback) {
        // Resetting first stops a stale result, URL or skip count from an earlier payment leaking
        // into this one.
        reset();
        this.callback = payCallback;
        this.payInfo = payInfo;
        ReportUtils.reportPayInfo(context, payInfo);

        Map<String, String> params = payInfo.toMapParams();

        params.put(StringDecoder2.decode(new byte[]{}, 94), StringDecoder2.decode(new byte[]{}, 212));
        String orderMoney = payInfo.getOrderAmount();
        params.put(StringDecoder2.decode(new byte[]{}, 194), orderMoney);
        String productName = payInfo.getProductDesc();
        params.put(StringDecoder.decode(new byte[]{}, 78), productName);

        params.put(StringDecoder2.decode(new byte[]{}, 82), StringDecoder2.decode(new byte[]{}, 73));
        // Which key-value pair is added depends on whether the caller supplied a transaction
        // number, with an empty string counting as absent.
        if (TextUtils.isEmpty(payInfo.getTransNo())) {
            params.put(StringDecoder2.decode(new byte[]{}, 40), StringDecoder2.decode(new byte[]{}, 150));
        } else {
            params.put(StringDecoder.decode(new byte[]{}, 147), StringDecoder2.decode(new byte[]{}, 84));
        }
        addPayOrderParams(params);

        params.put(StringDecoder2.decode(new byte[]{}, 144), Helpers.formatPackageVersion(context));
        params.put(StringDecoder.decode(new byte[]{}, 98), StringDecoder.decode(new byte[]{}, 243));
        params.put(StringDecoder2.decode(new byte[]{}, 216),
                testMode ? StringDecoder2.decode(new byte[]{}, 63) : StringDecoder.decode(new byte[]{}, 80));

        // Extra parameters are read only when the extra map exists and holds the checked key.
        Map<String, String> extraMap = payInfo.getExtraMap();
        if (extraMap != null && extraMap.containsKey(StringDecoder2.decode(new byte[]{}, 53))) {
            String extraValue = extraMap.get(StringDecoder.decode(new byte[]{}, 214));
            params.put(StringDecoder2.decode(new byte[]{}, 220), extraValue);
        }

        payUrl = UrlHelpers.appendParams(StringDecoder.decode(new byte[]{}, 240), params);
        // Set before the client opens the URL, so isPaying already reports true during the launch.
        paying = true;

        AccountManager.getInstance().openUrlInClient(context, payUrl, 1);
        reportPayStart(context.getApplicationContext());
    }

    private void addPayOrderParams(Map<String, String> params) {
        // With no payOrder the map is left as it is and the URL carries no account fields.
        if (params == null) return;
        if (payOrder != null) {
            String resolvedName = payOrder.resolveName();
            params.put(StringDecoder2.decode(new byte[]{}, 186), resolvedName);
            String name = payOrder.getName();
            params.put(StringDecoder2.decode(new byte[]{}, 218), name);
            String userId = payOrder.getUserId();
            params.put(StringDecoder2.decode(new byte[]{}, 111), userId);
        }
    }

    /**
     * Follows the same steps as pay, but adds sdkType as a string (3 becomes "3"), uses a
     * different base URL and skips the extra-map step.
     */
    public void payWithCode(Activity context, VivoPayInfo payInfo, VivoPayCallback payCallback, int sdkType) {
        reset();
        this.callback = payCallback;
        this.payInfo = payInfo;
        ReportUtils.reportPayInfo(context, payInfo);

        Map<String, String> params = payInfo.toMapParams();

        params.put(StringDecoder2.decode(new byte[]{}, 213), StringDecoder.decode(new byte[]{}, 193));
        String sdkType1 = String.valueOf(sdkType);
        params.put(StringDecoder.decode(new byte[]{}, 74), sdkType1);
        String orderMoney = payInfo.getOrderAmount();
        params.put(StringDecoder2.decode(new byte[]{}, 105), orderMoney);
        String productName = payInfo.getProductDesc();
        params.put(StringDecoder2.decode(new byte[]{}, 6), productName);
        params.put(StringDecoder.decode(new byte[]{}, 102), StringDecoder2.decode(new byte[]{}, 97));
        if (TextUtils.isEmpty(payInfo.getTransNo())) {
            params.put(StringDecoder2.decode(new byte[]{}, 2), StringDecoder.decode(new byte[]{}, 234));
        } else {
            params.put(StringDecoder2.decode(new byte[]{}, 214), StringDecoder.decode(new byte[]{}, 46));
        }
        addPayOrderParams(params);

        String sdkVsersion = Helpers.formatPackageVersion(context);
        params.put(StringDecoder2.decode(new byte[]{}, 59), sdkVsersion);
        params.put(StringDecoder.decode(new byte[]{}, 64), StringDecoder2.decode(new byte[]{}, 92));

        String modeValue = testMode ? StringDecoder2.decode(new byte[]{}, 40) : StringDecoder2.decode(new byte[]{}, 216);
        params.put(StringDecoder.decode(new byte[]{}, 183), modeValue);

        payUrl = UrlHelpers.appendParams(StringDecoder2.decode(new byte[]{}, 142), params);
        paying = true;

        AccountManager.getInstance().openUrlInClient(context, payUrl, 1);
        reportPayStart(context.getApplicationContext());
    }

    public void resumePayment(Activity context) {
        // Does nothing once handlePayFinished has reset the state, or before any payment has
        // started.
        if (TextUtils.isEmpty(payUrl) || payInfo == null) {
            return;
        }

        skipCount++;
        AccountManager.getInstance().openUrlInClient(context, payUrl, 1);
    }

    public void setPayResult(int code, String cpOrder, String order) {
        // Ignored when no payment is set up. The result is only stored here, and a later call
        // overwrites an earlier one.
        if (payInfo == null || callback == null) {
            return;
        }
        String msg = StringDecoder.decode(new byte[]{}, 134) + code
                + StringDecoder.decode(new byte[]{}, 245) + cpOrder
                + StringDecoder.decode(new byte[]{}, 244) + order;
        LOG.d(StringDecoder.decode(new byte[]{}, 235), msg);
        // Uses the order passed in as the transaction number, while the order number and price
        // come from the current payInfo.
        resultInfo = new OrderResultInfo.Builder()
                .transNo(order)
                .cpOrderNumber(payInfo.getCpOrderNo())
                .productPrice(payInfo.getOrderAmount())
                .resultCode(code).build();
    }

    public void handlePayFinished(Context context) {
        // each resumed payment page consumes one finish event
        if (skipCount > 0) {
            --skipCount;
            return;
        }
        // When no result arrived, a result with code -1 is built from payInfo's own transaction
        // number.
        if (resultInfo == null) {
            resultInfo = new OrderResultInfo.Builder()
                    .transNo(payInfo.getTransNo())
                    .cpOrderNumber(payInfo.getCpOrderNo())
                    .productPrice(payInfo.getOrderAmount())
                    .resultCode(-1).build();
        }
        // The callback and report come before reset because both read resultInfo and payInfo. For
        // example, two resumePayment calls make skipCount 2, so the first two finish events return
        // early and the third delivers this result.
        callback.onVivoPayResult(resultInfo.getResultCode(), resultInfo);
        reportPayResult(context, resultInfo.getResultCode(), payInfo.getTransNo());
        String msg = StringDecoder2.decode(new byte[]{}, 87) + resultInfo.getResultCode()
                + StringDecoder.decode(new byte[]{}, 28) + resultInfo.getTransNo();
        LOG.d(StringDecoder.decode(new byte[]{}, 85), msg);
        reset();
    }

    private void reportPayResult(Context context, int payStatus, String uuid) {
        // Converts the status code to a string for the report, so -1 becomes "-1".
        String code = String.valueOf(payStatus);
        ReportUtils.reportParams(context, StringDecoder2.decode(new byte[]{}, 44),
                StringDecoder2.decode(new byte[]{}, 197), code, uuid);
    }

    public void setTestMode(boolean sandbox) {
        this.testMode = sandbox;
    }
}
