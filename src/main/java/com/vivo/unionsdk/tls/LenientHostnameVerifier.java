/*
 * Checks that the peer's first certificate covers the requested host. IP-literal hosts, detected
 * by a regex, are compared against iPAddress subject alternative names with case-insensitive
 * equality. All other hosts must be ASCII and are matched against dNSName entries, with support
 * for a single leading wildcard label. There is no fallback to the subject common name, so a
 * certificate without matching SANs fails. The strictWildcards flag further rejects wildcard
 * patterns with fewer than two labels after the wildcard.
 */
package com.vivo.unionsdk.tls;

import java.security.cert.CertificateParsingException;
import java.security.cert.X509Certificate;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;
import java.util.Locale;
import java.util.regex.Pattern;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.SSLException;
import javax.net.ssl.SSLSession;

import app.crypto.strings.StringDecoder;
import app.crypto.strings.StringDecoder2;

public final class LenientHostnameVerifier implements HostnameVerifier {

    /**
     * Compiled once. isIpAddress uses matches, so the whole host string must fit the pattern.
     */
    private static final Pattern IP_PATTERN =
        Pattern.compile(StringDecoder.decryptString(new byte[]{}, 10));

    /**
     * When true, patterns such as "*.com." are refused, because no dot follows the wildcard's
     * first label.
     */
    private final boolean strictWildcards;

    public LenientHostnameVerifier(boolean strictWildcards) {
        this.strictWildcards = strictWildcards;
    }

    public static boolean isIpAddress(String host) {
        return IP_PATTERN.matcher(host).matches();
    }

    private boolean verifyIpAddress(String ipAddress, X509Certificate cert) {
        // Subject alternative name type 7 is iPAddress
        List<String> ipSans = getSubjectAltNames(cert, 7);
        int size = ipSans.size();
        for (int i = 0; i < size; i++) {
            if (ipAddress.equalsIgnoreCase(ipSans.get(i))) {
                return true;
            }
        }
        return false;
    }

    public boolean verifyHostname(String hostname, X509Certificate cert) {
        if (isIpAddress(hostname)) {
            return verifyIpAddress(hostname, cert);
        }
        return verifyDnsName(hostname, cert);
    }

    @Override
    public boolean verify(String hostname, SSLSession session) {
        try {
            // Only the leaf certificate at index 0 is checked. An SSLException, raised for example
            // when the peer was not verified, yields false.
            X509Certificate cert = (X509Certificate) session.getPeerCertificates()[0];
            return verifyHostname(hostname, cert);
        } catch (SSLException ex) {
            return false;
        }
    }

    private boolean verifyDnsName(String hostname, X509Certificate cert) {
        // Non-ASCII names are rejected before lowercasing. Locale.US keeps lowercasing independent
        // of the device locale.
        if (!isAsciiHostname(hostname)) {
            return false;
        }
        String normalized = hostname.toLowerCase(Locale.US);
        // Subject alternative name type 2 is dNSName
        List<String> dnsSans = getSubjectAltNames(cert, 2);
        int size = dnsSans.size();
        for (int i = 0; i < size; i++) {
            if (matchDomainName(normalized, dnsSans.get(i))) {
                return true;
            }
        }
        return false;
    }

    /**
     * Each SAN entry is a list holding an Integer type followed by its value. Entries shorter than
     * two, of another type, or with a null value are skipped. A parse failure returns an empty
     * list, which makes both verify paths return false.
     */
    private static List<String> getSubjectAltNames(X509Certificate cert, int type) {
        List<String> result = new ArrayList<>();
        try {
            Collection<List<?>> sans = cert.getSubjectAlternativeNames();
            if (sans == null) {
                return Collections.emptyList();
            }
            for (List<?> san : sans) {
                if (san == null || san.size() < 2) {
                    continue;
                }
                Integer sanType = (Integer) san.get(0);
                if (sanType == null || sanType != type) {
                    continue;
                }
                String value = (String) san.get(1);
                if (value != null) {
                    result.add(value);
                }
            }
            return result;
        } catch (CertificateParsingException ex) {
            return Collections.emptyList();
        }
    }

    private boolean matchDomainName(String hostname, String pattern) {
        if (hostname == null || hostname.length() == 0
                || hostname.startsWith(StringDecoder.decryptString(new byte[]{}, 100))
                || hostname.endsWith(StringDecoder.decryptString(new byte[]{}, 188))) {
            return false;
        }
        if (pattern == null || pattern.length() == 0
                || pattern.startsWith(StringDecoder2.decode(new byte[] { -84 }, 130))
                || pattern.endsWith(StringDecoder.decryptString(new byte[]{}, 125))) {
            return false;
        }
        // Compare both names in their absolute (trailing dot) form
        if (!hostname.endsWith(StringDecoder.decryptString(new byte[]{}, 8))) {
            hostname = hostname + ".";
        }
        if (!pattern.endsWith(StringDecoder.decryptString(new byte[]{}, 125))) {
            pattern = pattern + ".";
        }
        if (!isAsciiHostname(pattern)) {
            return false;
        }
        String pat = pattern.toLowerCase(Locale.US);
        // If the pattern lacks the checked substring, it must equal the normalized hostname
        // exactly.
        if (!pat.contains(StringDecoder.decryptString(new byte[]{}, 47))) {
            return hostname.equals(pat);
        }
        // The pattern must start with the wildcard prefix, and any '*' after index 0 rejects it.
        if (!pat.startsWith(StringDecoder.decryptString(new byte[]{}, 203))
                || pat.indexOf('*', 1) != -1) {
            return false;
        }
        // The wildcard must stand for at least one character, so a hostname shorter than the
        // pattern cannot match.
        if (hostname.length() < pat.length()) {
            return false;
        }
        if (StringDecoder2.decode(new byte[]{}, 10).equals(pat)) {
            return false;
        }
        if (strictWildcards) {
            // Worked example: for "*.example.com.", the span between the prefix and the final dot
            // is "example.com", which contains a dot, so the pattern passes. For "*.com.", the
            // span is "com", so the pattern fails.
            int dotAfterWildcard = pat.substring(2, pat.length() - 1).indexOf('.');
            if (dotAfterWildcard < 0) {
                return false;
            }
        }
        String suffix = pat.substring(1);
        if (!hostname.endsWith(suffix)) {
            return false;
        }
        // The wildcard may only cover a single label
        int suffixStart = hostname.length() - suffix.length();
        // Worked example: with suffix ".example.com.", the host "a.example.com." gives suffixStart
        // 1, and lastIndexOf('.', 0) is -1, so it matches. For "a.b.example.com.", suffixStart is
        // 3 and a dot is found at 1, so it is rejected.
        return suffixStart <= 0 || hostname.lastIndexOf('.', suffixStart - 1) == -1;
    }

    /**
     * Every character must lie between 33 and 126, which rejects spaces, control characters and
     * non-ASCII. Null returns false, while an empty string returns true.
     */
    public static boolean isAsciiHostname(String hostname) {
        if (hostname == null) {
            return false;
        }
        for (char ch : hostname.toCharArray()) {
            if (ch <= 32 || ch >= 127) {
                return false;
            }
        }
        return true;
    }
}
