package com.vivo.mobilead.player;

/** The values an ad video's play report carries. */
public class VideoReportData {
    /**
     * A plain holder: unset strings stay null and ints stay 0.
     */
    public int status;
    public int adType;
    public String positionId;
    public String requestId;
    public String adId;
    public String materialId;
    public String videoUrl;
    public String extra;
}
