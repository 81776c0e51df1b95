package com.vivo.unionsdk;

import android.content.Context;

import com.vivo.unionsdk.init.UnionSdkManager;

import java.net.URLEncoder;

/**
 * The SDK's server addresses and cookie names. The program holds no setting for them and they are hidden
 * like the rest of the SDK's strings, so they stay empty.
 */
public class Constants {
    public static final String CONFIG_URL = "";
    public static final String PAY_REPORT_URL = "";
    public static final String MISS_ORDER_REPORT_URL = "";
    public static final String MISS_ORDER_QUERY_URL = "";
    public static final String ORDER_COOKIE_KEY = "";
    public static String accountCookie = "";

    public static String encode(String value) {
        // Null becomes "" rather than the text "null".
        if (value == null) {
            return "";
        }
        try {
            // Spaces are encoded as '+', form style. If encoding throws, the raw value is
            // returned.
            return URLEncoder.encode(value, "UTF-8");
        } catch (Exception e) {
            return value;
        }
    }

    /** The app's string resource of that name; the name itself when there is none. */
    public static String getString(String name) {
        Context context = UnionSdkManager.getAppContext(UnionSdkManager.getInstance());
        // Without an app context the name is returned unchanged.
        if (context == null) {
            return name;
        }
        // getIdentifier gives 0 when no string of that name exists.
        int id = context.getResources().getIdentifier(name, "string", context.getPackageName());
        return id == 0 ? name : context.getString(id);
    }
}
