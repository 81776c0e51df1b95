package com.vivo.mobilead.parser;

/** Texts of the answers' summary. */
public class ResultConstants {

    /** The tags that mark a source's answer as success or failure; hidden like the SDK's other strings, so empty. */
    public static class AdStrings {
        /**
         * These are compile-time constants, so callers inline their values; changing one means
         * rebuilding the callers.
         */
        public static final String successTag = "";
        public static final String failureTag = "";
    }
}
