/*
 * Static accessors that go through the SdkManager singleton's context, a passthrough to
 * Utils.getPid, and a native library loader.
 */
package com.app.env;

import android.content.Context;

import com.sztz.agh.xxy.wqe.xxx.Utils;

import app.util.AssetReader;
import app.sdk.core2.SdkManager;

public class AppEnv {
    public static Context getContext() {
        return SdkManager.getInstance().getContext();
    }
    public static String getData(String data) {
        return AssetReader.readAsset(data, SdkManager.getInstance().getContext());
    }
    public static String getPid() {
        return Utils.getPid();
    }
    public static int getVersionCode() {
        return SdkManager.getInstance().getLogLevel();
    }
    public static void init(String libName) {
        // System.loadLibrary throws UnsatisfiedLinkError when no library of this name can be
        // found.
        System.loadLibrary(libName);
    }
}
