package com.vivo.mobilead.model;

/**
 * The ad SDK's server addresses. Their values are hidden in the program, so they are empty here until a setting
 * gives them; a request to an empty address fails through the request's own error path.
 */
public class ApiConfig {
    /**
     * Public, static and not final: a value written here applies to every request made afterwards.
     */
    public static String AD_URL = "";
    public static String REQUEST_URL = "";
    public static String REPORT_URL = "";
}
