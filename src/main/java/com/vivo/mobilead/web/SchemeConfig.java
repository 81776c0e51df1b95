package com.vivo.mobilead.web;

import java.util.HashMap;
import java.util.Map;

/** The URI schemes the SDK knows the app package of; their names are hidden in the program, so none is known. */
public class SchemeConfig {
    /**
     * Key is the scheme and value the app package; the map is static and mutable.
     */
    public static final Map<String, String> SCHEME_PACKAGE_MAP = new HashMap<>();
}
