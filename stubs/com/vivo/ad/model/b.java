// Stand-in for the ad model class "b" of the vendor ad SDK's obfuscated build, which ReportHelper.reportAdInfo
// reads; that build isn't here. A plain holder of the values read.
package com.vivo.ad.model;

public class b {
    public String adId = "";
    public int adType;
    public int materialType;
    public boolean video;
    public w endCard;
    public w appInfo;
    public Object extra;

    public String L() {
        return adId;
    }

    public int n() {
        return adType;
    }

    public int l() {
        return materialType;
    }

    public boolean e0() {
        return video;
    }

    public w J() {
        return endCard;
    }

    public w g() {
        return appInfo;
    }

    public Object f() {
        return extra;
    }
}
