package com.vivo.ic.dm;

/** The download engine's columns and status codes (the status codes of Android's download provider). */
public final class Downloads {

    public static final class Impl {
        public static final String COLUMN_URI = "uri";
        public static final String COLUMN_FILE_NAME_HINT = "hint";

        public static final int STATUS_PENDING = 190;
        public static final int STATUS_RUNNING = 192;
        public static final int STATUS_PAUSED_BY_APP = 193;
        public static final int STATUS_SUCCESS = 200;
        public static final int STATUS_CANCELED = 490;
        public static final int STATUS_HTTP_DATA_ERROR = 495;

        /**
         * Any 2xx counts as success; this engine sets only 200.
         */
        public static boolean isStatusSuccess(int status) {
            return status >= 200 && status < 300;
        }

        public static boolean isStatusError(int status) {
            // The range includes STATUS_CANCELED (490), so a cancelled download also counts as an
            // error here.
            return status >= 400 && status < 600;
        }

        public static boolean isStatusPause(int status) {
            // Covers 193 to 196, though this engine only ever sets 193.
            return status >= 193 && status <= 196;
        }

        /** Bytes are coming in; a pending download is not downloading yet. */
        public static boolean isDownloading(int status) {
            return status == STATUS_RUNNING;
        }
    }
}
