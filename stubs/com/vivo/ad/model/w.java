// Stand-in for the ad model classes b and w of the vendor ad SDK's obfuscated build, which ReportHelper.reportAdInfo
// reads (w: an ad's end card / app part); that build isn't here. A plain holder of the values read.
package com.vivo.ad.model;

public class w {
    public String json = "{}";
    public String name = "";

    public String u() {
        return json;
    }

    public String e() {
        return name;
    }
}
