/*
 * Supplies a static default body for DnsCallback.succeed. It ignores the given IP array and, only
 * while FileLogger.selfLogEnabled is set, writes one info log entry whose two parts come from
 * StringDecoder.
 */
package dns.callback;

import com.vivo.httpdns.DnsCallback;
import com.vivo.httpdns.log.FileLogger;

import app.crypto.strings.StringDecoder;

public final class DnsCallbackKt {

    // Default implementation of DnsCallback.succeed: only logs when logging is enabled.
    public static void $default$succeed(DnsCallback callback, String[] ips) {
        if (FileLogger.selfLogEnabled) {
            FileLogger.info(
                    StringDecoder.decryptString(
                            new byte[] {
                            }, 226),
                    StringDecoder.decryptString(
                            new byte[] {
                            }, 21));
        }
    }

}
