package com.vivo.unionsdk.cmd;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.vivo.unionsdk.cookie.WebViewDialog;
import com.vivo.unionsdk.ui.ActivityDelegate;
import com.vivo.unionsdk.utils.LOG;
import com.vivo.unionsdk.utils.UrlHelpers;

import java.util.Map;

/** Opens pages: the SDK's own web page, the service app's pages and the game center. */
public class JumpUtils {
    /**
     * Matched against every parameter value, whichever key holds it.
     */
    private static final String WEB_PAGE = "1001";

    /**
     * A page of the service app by its address; a web page ("1001" in the parameters) opens in the SDK's
     * own web view instead.
     */
    public static boolean jumpToClientActivity(Activity activity, String url, String packageName,
                                               Map<String, String> params) {
        if (activity == null) {
            return false;
        }
        // The web view path opens the page itself and ignores url.
        if (params != null && params.containsValue(WEB_PAGE)) {
            ActivityDelegate.start(activity, WebViewDialog.class, params);
            return true;
        }
        return view(activity, UrlHelpers.appendParams(url, params));
    }

    public static boolean jumpToGameCenter(Activity activity, String url, String packageName,
                                           Map<String, String> params) {
        return view(activity, UrlHelpers.appendParams(url, params));
    }

    public static boolean jumpTo(Activity activity, String target, String packageName, Map<String, String> params) {
        return view(activity, UrlHelpers.appendParams(target, params));
    }

    /** A page of the service app by its jump type, through a command. */
    public static boolean jumpTo(Activity activity, int jumpType, String packageName, Map<String, String> params) {
        // True means only that the command was sent; it may still be dropped without a connection.
        if (activity == null) {
            return false;
        }
        CommandClient.getInstance().sendCommandToServer(packageName, new JumpCommand(activity, jumpType, params));
        return true;
    }

    /**
     * A null activity or empty URL returns false without starting anything.
     */
    private static boolean view(Activity activity, String url) {
        if (activity == null || TextUtils.isEmpty(url)) {
            LOG.w("JumpUtils", "nothing to open");
            return false;
        }
        try {
            // A failure to start, such as no app to handle the URL, returns false instead of
            // throwing.
            activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
            return true;
        } catch (Exception e) {
            LOG.e("JumpUtils", "cannot open " + url, e);
            return false;
        }
    }
}
