package dns.callback;

import com.vivo.httpdns.DnsCallback;
import com.vivo.httpdns.log.a1800;

import app.crypto.strings.StringDecoder;

public final class DnsCallbackKt {

    // Default implementation of DnsCallback.succeed: only logs when logging is enabled.
    public static void $default$succeed(DnsCallback callback, String[] ips) {
        if (a1800.s) {
            a1800.f(
                    StringDecoder.decryptString(
                            new byte[] {
                            }, 226),
                    StringDecoder.decryptString(
                            new byte[] {
                            }, 21));
        }
    }

}
