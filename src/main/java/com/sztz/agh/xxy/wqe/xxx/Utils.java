package com.sztz.agh.xxy.wqe.xxx;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import app.sdk.core2.SdkManager;

// Device and store helpers: the country, the feature flags the game has switched on, and the app store page.
public class Utils {
    public static final List<String> features = new ArrayList<String>();

    public static String getCountry() {
        return Locale.getDefault().getCountry();
    }

    public static List<String> getFeatures() {
        return features;
    }

    // The package whose store page "rate" opens: this game
    public static String getMarketPackage() {
        return SdkManager.getInstance().getContext().getPackageName();
    }

    public static boolean openMarket(Activity activity, String packageName) {
        if (activity == null || TextUtils.isEmpty(packageName)) {
            return false;
        }
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + packageName));
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            activity.startActivity(intent);
            return true;
        } catch (ActivityNotFoundException e) {
            return false;
        }
    }
}
