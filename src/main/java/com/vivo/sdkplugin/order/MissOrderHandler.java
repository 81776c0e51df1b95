/*
 * Relays payment orders that the server knows about but the app may not have received, and reports
 * them back. queryMissOrders sends device and app parameters to a query URL. Its parser passes the
 * returned JSON array to dispatchOrderResults, which builds OrderResultInfo entries, reports their
 * register types, replaces pendingOrderIds with their transaction numbers and hands the list to
 * the MissOrderEventHandler. hasPendingOrder checks ids against that shared list.
 * sendCompleteOrder and reportMissOrders forward up to 100 joined ids, through the command client
 * and over HTTP respectively.
 */
package com.vivo.sdkplugin.order;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;

import com.vivo.sdkplugin.config.SdkConfig;
import com.vivo.unionsdk.Constants;
import com.vivo.unionsdk.account.AccountManager;
import com.vivo.unionsdk.cmd.CommandClient;
import com.vivo.unionsdk.cmd.QueryOrderCommand;
import com.vivo.unionsdk.cmd.SendCompleteOrderCommand;
import com.vivo.unionsdk.http.DataLoadCallback;
import com.vivo.unionsdk.http.DataLoader;
import com.vivo.unionsdk.http.DataParser;
import com.vivo.unionsdk.http.DataResponse;
import com.vivo.unionsdk.http.LoadError;
import com.vivo.unionsdk.open.MissOrderEventHandler;
import com.vivo.unionsdk.open.OrderResultInfo;
import com.vivo.unionsdk.report.DeviceIdProvider;
import com.vivo.unionsdk.report.ReportUtils;
import com.vivo.unionsdk.cookie.CookieUtils;
import com.vivo.unionsdk.utils.Device;
import com.vivo.unionsdk.utils.Helpers;
import com.vivo.unionsdk.utils.LOG;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

import app.crypto.strings.StringDecoder;
import app.crypto.strings.text.decoder.StringUnscrambler;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MissOrderHandler {
    /**
     * Transaction numbers from the last dispatched batch; only updatePendingOrders writes it, and
     * hasPendingOrder reads it.
     */
    private final List<String> pendingOrderIds = new ArrayList<>();
    private Context context;
    /**
     * When this is null, dispatchOrderResults discards every result without parsing it.
     */
    private MissOrderEventHandler orderHandler;

    public MissOrderHandler(Context context, MissOrderEventHandler handler) {
        this.context = context;
        orderHandler = handler;
    }

    /**
     * Joins the first 100 entries, skipping empty ones, with a decoded separator between kept ids;
     * for example ["a", "", "b"] gives "a", separator, "b". Returns null for a null or empty list,
     * and "" when every entry is empty, which callers reject through TextUtils.isEmpty.
     */
    private String joinOrderIds(List<String> strOrderNos) {
        if (strOrderNos == null || strOrderNos.isEmpty()) {
            return null;
        }

        StringBuffer orderIdBuf = new StringBuffer();
        // Entries beyond the 100th are dropped, not sent in a later batch.
        int size = Math.min(strOrderNos.size(), 100);  // 一次最多上报100个
        for (int i = 0; i < size; i++) {
            if (!TextUtils.isEmpty(strOrderNos.get(i))) {
                // The separator goes only between kept ids, so the string never starts with it.
                if (orderIdBuf.length() > 0) {
                    orderIdBuf.append(StringUnscrambler.decode(new byte[]{}, 97));
                }
                orderIdBuf.append(strOrderNos.get(i));
            }
        }

        return orderIdBuf.toString();
    }

    /**
     * True when at least one of transNos is in the pending list; an empty pending list or empty
     * input returns false without comparing.
     */
    public boolean hasPendingOrder(List<String> transNos) {
        if (pendingOrderIds.size() == 0 || transNos == null || transNos.size() == 0) {
            return false;
        }

        boolean disjoint;
        try {
            disjoint = Collections.disjoint(transNos, pendingOrderIds);
        } catch (Exception e) {
            LOG.e(StringUnscrambler.decode(new byte[]{}, 135), StringDecoder.decode(new byte[]{}, 183), e);
            return false;
        }
        return !disjoint;
    }

    /**
     * Tells the server side, through CommandClient, that these orders are complete; nothing is
     * sent when the joined string is empty, and the 100-id cap applies.
     */
    public void sendCompleteOrder(List<String> transNos) {
        String orderIds = joinOrderIds(transNos);
        if (!TextUtils.isEmpty(orderIds)) {
            SendCompleteOrderCommand command = new SendCompleteOrderCommand();
            command.setParams(orderIds);
            CommandClient.getInstance().sendCommandToServer(context.getPackageName(), command);
        }
    }

    /**
     * Replaces rather than merges: null keeps the previous list, and an empty list clears it.
     */
    public void updatePendingOrders(List<String> strOrderNos) {
        if (strOrderNos == null) {
            return;
        }

        try {
            pendingOrderIds.clear();
            pendingOrderIds.addAll(strOrderNos);
        } catch (Exception e) {
            LOG.e(StringUnscrambler.decode(new byte[]{}, 83), StringDecoder.decode(new byte[]{}, 250), e);
        }
    }

    /**
     * Sends the joined ids with device ids, package version, package name, product name, the app
     * key from the order cookie and sourceAppKey. The parser ignores the response body, and both
     * callbacks only log, so the outcome is not returned to the caller.
     */
    public void reportMissOrders(List<String> strOrderNos, String sourceAppKey) {
        String orderIds = joinOrderIds(strOrderNos);
        if (TextUtils.isEmpty(orderIds)) {
            return;
        }

        HashMap<String, String> params = new HashMap<>();

        DeviceIdProvider.fillDeviceIds(params, this.context);

        String ver = Helpers.formatPackageVersion(context);
        params.put(StringDecoder.decode(new byte[]{}, 30), ver);
        params.put(StringDecoder.decode(new byte[]{}, 231), StringUnscrambler.decode(new byte[]{}, 34));
        String pkg = context.getPackageName();
        params.put(StringDecoder.decode(new byte[]{}, 166), pkg);

        // The IMEI is read only below API 29 (Android 10); newer devices send no IMEI parameter.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
            String imei = Device.getImei(context);
            params.put(StringUnscrambler.decode(new byte[]{}, 113), imei);
        }

        String model = Device.getProductName();
        params.put(StringUnscrambler.decode(new byte[]{}, 66), model);
        params.put(StringUnscrambler.decode(new byte[]{}, 74), orderIds);

        // If the cookie yields no config, the request goes out without this app key.
        SdkConfig config = CookieUtils.parseOrderCookie(Constants.ORDER_COOKIE_KEY);
        if (config != null) {
            String myAppKey = config.getAppKey();
            params.put(StringUnscrambler.decode(new byte[]{}, 54), myAppKey);
        }

        params.put(StringDecoder.decode(new byte[]{}, 182), sourceAppKey);

        DataLoader.load(Constants.MISS_ORDER_REPORT_URL, params, new DataLoadCallback() {
            @Override
            public void onDataLoadFailed(LoadError error) {
                LOG.d(StringDecoder.decode(new byte[]{}, 189), StringDecoder.decode(new byte[]{}, 58));
            }

            @Override
            public void onDataLoadSucceeded(DataResponse response) {
                LOG.d(StringUnscrambler.decode(new byte[]{}, 217), StringDecoder.decode(new byte[]{}, 163));
            }
        }, new DataParser() {
            @Override
            public DataResponse parseData(JSONObject response) {
                return new DataResponse();
            }
        });
    }

    /**
     * Only issues the query command; no local state changes here.
     */
    public void queryOrders() {
        QueryOrderCommand command = new QueryOrderCommand();
        CommandClient.getInstance().sendCommandToServer(context.getPackageName(), command);
    }

    /**
     * Builds the same kind of device parameters as reportMissOrders but takes the app key from the
     * current account, adds callbackUrl and sends no order ids. Results arrive through the parser
     * below, not through onDataLoadSucceeded.
     */
    public void queryMissOrders(String sourceAppKey, String callbackUrl) {
        HashMap<String, String> params = new HashMap<>();

        DeviceIdProvider.fillDeviceIds(params, this.context);

        String ver = Helpers.formatPackageVersion(context);
        params.put(StringDecoder.decode(new byte[]{}, 72), ver);
        params.put(StringDecoder.decode(new byte[]{}, 50), StringUnscrambler.decode(new byte[]{}, 194));
        String pkg = context.getPackageName();
        params.put(StringDecoder.decode(new byte[]{}, 88), pkg);

        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
            String imei = Device.getImei(context);
            params.put(StringDecoder.decode(new byte[]{}, 241), imei);
        }

        String model = Device.getProductName();
        params.put(StringDecoder.decode(new byte[]{}, 241), model);

        SdkConfig config = AccountManager.getInstance().getAccount();
        if (config != null) {
            String myAppKey = config.getAppKey();
            params.put(StringDecoder.decode(new byte[]{}, 234), myAppKey);
        }

        params.put(StringDecoder.decode(new byte[]{}, 54), callbackUrl);

        DataLoader.load(Constants.MISS_ORDER_QUERY_URL, params, new DataLoadCallback() {
            @Override
            public void onDataLoadFailed(LoadError error) {
                LOG.d(StringUnscrambler.decode(new byte[]{}, 68), StringDecoder.decode(new byte[]{}, 219));
            }

            @Override
            public void onDataLoadSucceeded(DataResponse response) {
                LOG.d(StringUnscrambler.decode(new byte[]{}, 160), StringUnscrambler.decode(new byte[]{}, 42));
            }
        }, new DataParser() {
            @Override
            public DataResponse parseData(JSONObject response) throws JSONException {
                // The array is passed on as text because dispatchOrderResults takes a JSON string;
                // returning null is acceptable because the results are consumed here.
                JSONArray resultArray = response.getJSONArray(StringDecoder.decode(new byte[]{}, 19));
                if (resultArray == null) {
                    LOG.e(StringDecoder.decode(new byte[]{}, 228), StringUnscrambler.decode(new byte[]{}, 25));
                    return null;
                }

                dispatchOrderResults(resultArray.toString());
                return null;
            }
        });
    }

    /**
     * Parses a JSON array of order objects. Each object must contain all three decoded fields, or
     * the JSONException ends the whole batch before the handler is called. The pending list is
     * updated before process runs, so hasPendingOrder sees the new numbers during handling.
     */
    public void dispatchOrderResults(String results) {
        if (TextUtils.isEmpty(results)) {
            return;
        }

        // With no handler, nothing is parsed, reported or added to the pending list.
        if (orderHandler == null)
            return;

        try {
            List<OrderResultInfo> orderResults = new ArrayList<OrderResultInfo>();
            List<String> transNos = new ArrayList<>();

            JSONArray resultArray = new JSONArray(results);
            StringBuilder registerTypes = new StringBuilder();
            for (int i = 0; i < resultArray.length(); i++) {
                JSONObject orderResultInfo = (JSONObject) resultArray.get(i);
                OrderResultInfo info = new OrderResultInfo.Builder()
                        .cpOrderNumber(orderResultInfo.getString(StringDecoder.decode(new byte[]{}, 215)))
                        .transNo(orderResultInfo.getString(StringDecoder.decode(new byte[]{}, 20)))
                        .build();

                orderResults.add(info);

                transNos.add(info.getTransNo());
                registerTypes.append(orderResultInfo.getString(StringUnscrambler.decode(new byte[]{}, 51)));
                // Separators go only between entries; three results give type0, sep, type1, sep,
                // type2.
                if (i < resultArray.length() - 1) {
                    registerTypes.append(StringDecoder.decode(new byte[]{}, 146));
                }
            }

            // An empty array "[]" stops here, with no report and no change to the pending list.
            if (orderResults.isEmpty()) {
                return;
            }

            ReportUtils.reportParams(context, StringDecoder.decode(new byte[]{}, 219), new String[]{registerTypes.toString()});

            updatePendingOrders(transNos);

            orderHandler.process(orderResults);
        } catch (JSONException e) {
            String errorStr = e.getMessage();
            LOG.e(StringUnscrambler.decode(new byte[]{}, 183), errorStr);
        }
    }
}
