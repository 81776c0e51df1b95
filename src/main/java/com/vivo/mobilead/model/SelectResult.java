package com.vivo.mobilead.model;

/** The outcome of a pick among ad sources (WeightedSelectTask): what was chosen and what each source answered. */
public class SelectResult {
    /** The source picked from the successful answers, or -1. */
    public int status = -1;
    /** The source picked by weight from the whole configuration, or -1. */
    public int selectedId = -1;
    /**
     * Unset fields stay null and extraCode stays 0; only status and selectedId start at -1, which
     * means no pick.
     */
    public String resultId;
    public String token;
    public String responseIds;
    public String codes;
    public String extraInfo;
    public int extraCode;
    public String reportParam;
    public String reportTag;
}
