/*
 * Parses a plain-text answer of addresses followed by a ttl into a DnsRecord for the request host.
 * The text is split into fields; the second field is read as the ttl and the first is split again
 * into the address list.
 */
package com.vivo.httpdns.net.parser;

import android.text.TextUtils;

import com.vivo.httpdns.config.Config;
import com.vivo.httpdns.db.DnsRecord;
import com.vivo.httpdns.http.DnsRequest;
import com.vivo.httpdns.result.DnsResult2;
import com.vivo.httpdns.log.FileLogger;

import app.crypto.strings.StringDecoder;
import app.crypto.strings.StringDecoder2;

/**
 * 纯文本分段解析
 *
 */
public class PlainTextParser implements DnsProvider {
    private final String encodedLabelA = StringDecoder.decryptString(new byte[]{}, 2);

    @Override
    public DnsRecord parse(DnsResult2 result, DnsRequest request,
                               Config config, String info) {
        int ttl = 0;
        if (!TextUtils.isEmpty(info)) {
            // Called for every non-empty body before parsing, so it runs even if the text then
            // proves malformed.
            request.onResponseReceived();
        }
        if (TextUtils.isEmpty(info)) {
            return DnsRecord.forHost(request.getHost());
        }
        // String.split takes a regular expression and drops trailing empty strings. Text without
        // the separator gives one field, so ttl stays 0 and the whole text becomes the address
        // part.
        String[] fields = info.split(StringDecoder2.decode(new byte[]{37}, 9));
        if (fields.length > 1) {
            try {
                // A non-numeric ttl is caught, logged when selfLogEnabled is set, and leaves ttl
                // at 0.
                ttl = Integer.parseInt(fields[1]);
            } catch (Throwable e) {
                if (FileLogger.selfLogEnabled) {
                    FileLogger.error(StringDecoder.decryptString(new byte[]{}, 101),
                            StringDecoder.decryptString(new byte[]{}, 42), e);
                }
            }
        }
        String[] ips = fields[0].split(StringDecoder2.decode(new byte[]{56}, 3));
        // The host always comes from the request, since the text carries none.
        return DnsRecord.forHostWithIpsAndTtl(request.getHost(), ips, ttl);
    }
}
