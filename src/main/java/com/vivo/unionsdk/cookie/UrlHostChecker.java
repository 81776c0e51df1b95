/*
 * Decides whether a URL is allowed by checking its leading prefix and then matching its host, by
 * suffix, against a short host list. isSupportedUrl rejects empty URLs and URLs that start with
 * neither of two prefixes. It then builds a two-entry host list, calls isHostWhitelisted and turns
 * any exception into false. isHostWhitelisted first rewrites characters through the shared
 * escapeMap, then parses the result with java.net.URI to get the host.
 */
package com.vivo.unionsdk.cookie;

import android.text.TextUtils;

import com.vivo.unionsdk.utils.LOG;

import java.net.URI;
import java.net.URISyntaxException;
import java.util.ArrayList;
import java.util.HashMap;

import app.crypto.strings.StringDecoder;
import app.crypto.strings.StringDecoder2;

public final class UrlHostChecker {
    /**
     * Maps ten characters to replacement strings; it is filled once in the static block and only
     * read afterwards.
     */
    private static final HashMap<Character, String> escapeMap = new HashMap<>();

    static {
        escapeMap.put('|', StringDecoder.decryptString(new byte[]{}, 21));
        escapeMap.put('>', StringDecoder2.decode(new byte[]{}, 211));
        escapeMap.put('<', StringDecoder.decryptString(new byte[]{}, 120));
        escapeMap.put('%', StringDecoder.decryptString(new byte[]{}, 97));
        escapeMap.put('{', StringDecoder2.decode(new byte[]{}, 87));
        escapeMap.put('}', StringDecoder.decryptString(new byte[]{}, 138));
        escapeMap.put('^', StringDecoder2.decode(new byte[]{}, 76));
        escapeMap.put('`', StringDecoder2.decode(new byte[]{}, 81));
        escapeMap.put(' ', StringDecoder2.decode(new byte[]{}, 214));
        escapeMap.put('\"', StringDecoder.decryptString(new byte[]{}, 222));
    }

    /**
     * 判断一个url是否在域名白名单列表中
     *
     * @param url           被校验的url
     * @param whiteHostList 白名单域名列表
     * @return true：在 false：不在
     * @throws URISyntaxException exception
     */
    public static boolean isHostWhitelisted(String url, ArrayList<String> whiteHostList)
            throws URISyntaxException {
        // url must be non-null because startsWith is called on it directly; a URL without the
        // required prefix is rejected before any parsing.
        if (!url.startsWith(StringDecoder2.decode(new byte[]{}, 20))) {
            return false;
        }
        url = decodeEscapes(url);
        // A URISyntaxException here propagates to the caller; isSupportedUrl catches it.
        String host = new URI(url).getHost();
        if (TextUtils.isEmpty(host)) {
            return false;
        }

        // Both the host and each list entry get prefixes before the suffix test, so an entry
        // matches only when the prefixed host ends with the prefixed entry.
        host = StringDecoder.decryptString(new byte[]{}, 173) + host;
        for (String whiteHost : whiteHostList) {
            if (!whiteHost.startsWith(StringDecoder2.decode(new byte[]{}, 100))) {
                whiteHost = StringDecoder2.decode(new byte[]{}, 211) + whiteHost;
            }

            // An entry shorter than two characters after prefixing never matches, and an empty
            // list always yields false.
            if (host.endsWith(whiteHost) && whiteHost.length() >= 2) {
                return true;
            }
        }
        return false;
    }

    private static String decodeEscapes(String url) {
        // Each character is copied unchanged unless escapeMap contains it; in that case the mapped
        // string replaces it, so the result can be longer than the input.
        StringBuilder stringBuilder = new StringBuilder();
        for (int i = 0; i < url.length(); ++i) {
            Character currentChar = url.charAt(i);
            if (escapeMap.containsKey(currentChar)) {
                stringBuilder.append(escapeMap.get(currentChar));
                continue;
            }
            stringBuilder.append(currentChar);
        }
        return stringBuilder.toString();
    }

    /**
     * 校验给定的URL是否是支持的URL
     *
     * @param url 待校验的URL
     * @return true：是支持的 false：不支持
     */
    public static boolean isSupportedUrl(String url) {
        if (TextUtils.isEmpty(url)) {
            return false;
        }

        if (!url.startsWith(StringDecoder.decryptString(new byte[]{}, 77))
                && !url.startsWith(StringDecoder.decryptString(new byte[]{}, 49))) {
            return false;
        }

        // The host list is rebuilt on every call and holds exactly two entries.
        ArrayList<String> whiteHostList = new ArrayList<String>();
        whiteHostList.add(StringDecoder.decryptString(new byte[]{}, 150));
        whiteHostList.add(StringDecoder.decryptString(new byte[]{}, 174));
        try {
            if (isHostWhitelisted(url, whiteHostList)) {
                return true;
            }
        } catch (Exception e) {
            // Any exception from parsing or matching is logged and treated as not supported.
            LOG.e(StringDecoder.decryptString(new byte[]{}, 109), StringDecoder.decryptString(new byte[]{}, 145), e);
            return false;
        }
        return false;
    }
}
