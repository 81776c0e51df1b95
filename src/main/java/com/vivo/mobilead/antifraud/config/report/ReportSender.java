package com.vivo.mobilead.antifraud.config.report;

/**
 * Sends the anti-fraud server a report of a failed id request. The report server's address is one of the hidden
 * strings and that server is not rebuilt, so nothing is sent.
 */
public final class ReportSender {
    private static final ReportSender INSTANCE = new ReportSender();

    public static ReportSender getInstance() {
        return INSTANCE;
    }

    /**
     * Returns at once. The caller gets no result and no error.
     */
    public void report(String body, String url) {
    }
}
