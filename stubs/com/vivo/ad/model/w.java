// Stand-in for the model class "w" of the vendor ad SDK's obfuscated build (an ad's end card / app part, as
// ReportHelper.reportAdInfo reads it); that build isn't here. A plain holder of the values read.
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
