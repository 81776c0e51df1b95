package com.app.env;

import android.content.Context;

import com.sztz.agh.xxy.wqe.xxx.Utils;

import app.util.AssetLoader;
import app.sdk.core2.SdkManager;

public class AppEnv {
    public static Context getContext() {
        return SdkManager.getInstance().getContext();
    }
    public static String getData(String data) {
        return AssetLoader.readEntryText(SdkManager.getInstance().getContext(),data);
    }
    public static String getPid() {
        return Utils.getPid();
    }
    public static int getVersionCode() {
        return SdkManager.getInstance().getLogLevel();
    }
    public static void init(String libName) {
        System.loadLibrary(libName);
    }
}
