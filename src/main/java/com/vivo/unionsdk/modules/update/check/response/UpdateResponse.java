package com.vivo.unionsdk.modules.update.check.response;

import com.vivo.unionsdk.http.DataResponse;

/** The update server's answer about a newer plugin. */
public class UpdateResponse extends DataResponse {
    public boolean available;
    public String title;
    public String description;
    public String packageName;
    public String downloadUrl;
    public String checksum;
    /**
     * Stays 0 unless the parser sets it, like the other fields' defaults.
     */
    public int versionCode;
}
