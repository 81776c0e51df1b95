package com.vivo.mobilead.parser.constant;

/** The state of the SDK configuration the config server handed down. */
public class ConfigStatus {
    /** A configuration whose ad sources are switched off. */
    public static final int DISABLED = 0;
}
