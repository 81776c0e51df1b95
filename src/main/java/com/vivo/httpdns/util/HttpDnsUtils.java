/*
 * Static helpers that check host names and addresses, build network-aware cache keys, hash strings
 * to hex, merge or subtract address arrays, and filter DnsRecord addresses and hosts against rule
 * lists. A rule matches either as exact text or as a regular expression. buildCacheKey puts the
 * current network detail in front of the host and type segments, so one host gets different keys
 * on different networks. filterRecordIps changes the record passed to it; the array helpers return
 * new arrays or, in some cases, the input array itself.
 */
package com.vivo.httpdns.util;

import android.text.TextUtils;

import java.io.IOException;
import java.net.InetAddress;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.regex.Pattern;

import app.crypto.strings.StringDecoder;
import app.crypto.strings.StringDecoder2;
import com.vivo.httpdns.db.DnsRecord;
import com.vivo.httpdns.ip.IpMode;
import com.vivo.httpdns.log.FileLogger;

/**
 * @Description HttpDns内部工具类
 */


public class HttpDnsUtils {
    private static final String tagPrefix = StringDecoder2.decode(new byte[]{}, 75);
    public static final String defaultHost = StringDecoder.decryptString(new byte[]{}, 142);
    private static Pattern ipPattern = Pattern.compile(StringDecoder.decryptString(new byte[]{}, 28));
    private static final char[] hexChars = StringDecoder.decryptString(new byte[]{}, 179).toCharArray();
    private static final String cacheSeparator = StringDecoder2.decode(new byte[]{}, 71);

    /**
     * 用分隔符连接字符串数组
     */
    public static String join(String[] strs) {
        // A null array gives null and an empty array gives an empty string; the separator goes
        // only between elements.
        if (strs == null) {
            return null;
        }
        StringBuilder builder = new StringBuilder();
        for (int i = 0; i < strs.length; i++) {
            if (i != 0) {
                builder.append(StringDecoder2.decode(new byte[]{}, 117));
            }
            builder.append(strs[i]);
        }
        return builder.toString();
    }

    public static String buildCacheKey(String host, IpMode ipMode) {
        // UNKNOWN is rejected up front. Any other mode besides IPV4 and IPV6 takes the default
        // branch.
        if (ipMode == IpMode.UNKNOWN) {
            throw new IllegalArgumentException(StringDecoder2.decode(new byte[]{}, 223));
        }
        // 1: 域名；2. ipType；3. 网络标识
        StringBuilder cacheKeyBuilder = new StringBuilder();
        cacheKeyBuilder.append(host);
        switch (ipMode) {

            case IPV4:
                cacheKeyBuilder.append(StringDecoder2.decode(new byte[]{}, 57));
                cacheKeyBuilder.append(StringDecoder.decryptString(new byte[]{}, 233));
                break;

            case IPV6:
                cacheKeyBuilder.append(StringDecoder2.decode(new byte[]{}, 244));
                cacheKeyBuilder.append(StringDecoder.decryptString(new byte[]{}, 17));
                break;

            default:
                cacheKeyBuilder.append(StringDecoder2.decode(new byte[]{}, 115));
                cacheKeyBuilder.append(StringDecoder.decryptString(new byte[]{}, 48));
                break;

        }
        // The network detail is inserted at index 0 after the host and type segments are appended,
        // so the final order is network detail, separator, host, then the type segment.
        cacheKeyBuilder.insert(0, NetworkStateHelper.getNetworkDetail() + StringDecoder.decryptString(new byte[]{}, 48));
        return cacheKeyBuilder.toString();
    }

    public static boolean isValidHost(String host) {
        try {
            // TextUtils.isEmpty also covers null, so the length check below only rejects strings
            // longer than 255 characters; for example, 256 characters returns false.
            if (TextUtils.isEmpty(host)) return false;

            char[] hostChars = host.toCharArray();
            if (hostChars.length <= 0 || hostChars.length > 255) {
                return false;
            }

            // Each character is tested on its own, so only the character set is enforced: a string
            // such as "a..b" passes.
            for (char hostChar : hostChars) {
                if (
                        (hostChar < 'A' || hostChar > 'Z') &&
                                (hostChar < 'a' || hostChar > 'z') &&
                                (hostChar < '0' || hostChar > '9') &&
                                hostChar != '.' && hostChar != '-'
                ) {
                    return false;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
        return true;
    }

    private boolean isReachable2(String ip) {
        try {
            long start = System.currentTimeMillis();
            InetAddress.getByName(ip).isReachable(1000);
            long cost = System.currentTimeMillis() - start;
            if (FileLogger.selfLogEnabled)
                FileLogger.info(StringDecoder2.decode(new byte[]{}, 164), StringDecoder2.decode(new byte[]{}, 118) + cost);
        } catch (IOException e) {
            return false;
        }
        return true;
    }

    /**
     * 用于判断字符串是否为 IP 地址
     */
    public static boolean isIpAddress(String ip) {
        // Null, and any length outside 7 to 15, is rejected before the pattern runs; for example,
        // a 16-character string returns false without matching.
        return ip != null && ip.length() >= 7 && ip.length() <= 15 && !ip.equals("") && ipPattern.matcher(ip).matches();
    }

    public static String trimOrEmpty(String str) {
        return TextUtils.isEmpty(str) ? "" : str.trim();
    }

    public static String md5(String content) {
        MessageDigest digest = null;
        try {
            // If the algorithm is unavailable, the method returns an empty string instead of
            // throwing. content must be non-null and is encoded with the default charset.
            digest = MessageDigest.getInstance(StringDecoder.decryptString(new byte[]{}, 44));
        } catch (NoSuchAlgorithmException e) {
            if (FileLogger.selfLogEnabled)
                FileLogger.error(StringDecoder2.decode(new byte[]{}, 206), StringDecoder2.decode(new byte[]{}, 152), e);
        }

        if (digest == null) {
            return "";
        }

        digest.update(content.getBytes());
        byte[] md5Bytes = digest.digest();
        return bytesToHex(md5Bytes);
    }

    public static String[] splitString(String str) {
        if (TextUtils.isEmpty(str)) {
            return new String[0];
        }
        // The argument to split is a regular expression. Null or empty input gives a zero-length
        // array rather than a single empty element.
        return str.split(StringDecoder2.decode(new byte[]{}, 109));
    }

    public static String sha1(String content) {
        MessageDigest digest = null;
        try {
            digest = MessageDigest.getInstance(StringDecoder.decryptString(new byte[]{}, 111));
        } catch (NoSuchAlgorithmException e) {
            if (FileLogger.selfLogEnabled)
                FileLogger.error(StringDecoder.decryptString(new byte[]{}, 9), StringDecoder2.decode(new byte[]{}, 111), e);
        }

        if (digest == null) {
            return "";
        }

        digest.update(content.getBytes());
        byte[] bytes = digest.digest();
        return bytesToHex(bytes);
    }

    /**
     * 将字节数组以十六进制str表示
     */
    private static String bytesToHex(byte[] bytes) {
        // Each byte becomes two characters, high nibble first. The & 0xFF stops sign extension, so
        // byte -1 maps to index 15 for both nibbles.
        char[] chars = new char[bytes.length * 2];
        for (int j = 0; j < bytes.length; j++) {
            int v = bytes[j] & 0xFF;
            chars[j * 2] = hexChars[v >>> 4];
            chars[j * 2 + 1] = hexChars[v & 0x0F];
        }
        return new String(chars);
    }

    /**
     * 返回数组b的全部元素，再追加数组a中不在b里的元素；a为空时返回空数组
     */
    public static String[] subtractStringArrays(String[] a, String[] b) {
        // The result lists all of b first, then each element of a that is absent from b, keeping
        // duplicates from a. If b is null or empty, the array a itself is returned.
        if (a == null || a.length == 0) {
            return new String[0];
        }
        if ((a != null && a.length > 0) && (b != null && b.length > 0)) {
            List<String> bList = Arrays.asList(b);
            List<String> difList = new ArrayList<String>();
            difList.addAll(bList);
            for (String s : a) {
                if (!bList.contains(s)) {
                    difList.add(s);
                }
            }
            return difList.toArray(new String[0]);
        }
        return a;
    }

    /**
     * 剔出数组validNewIp中出现在targets里的元素
     */
    public static String[] removeListedItems(String[] validNewIp, String[] targets) {
        // The order of validNewIp is kept. If targets is null or empty, the input array itself is
        // returned, not a copy.
        if (validNewIp == null || validNewIp.length == 0) {
            return new String[0];
        }
        if ((validNewIp != null && validNewIp.length > 0) && (targets != null && targets.length > 0)) {
            List<String> targetsList = Arrays.asList(targets);
            List<String> validNewIpList = new ArrayList<String>();
            for (String s : validNewIp) {
                if (!targetsList.contains(s)) {
                    validNewIpList.add(s);
                }
            }
            return validNewIpList.toArray(new String[0]);
        }
        return validNewIp;
    }

    //过滤掉不符合规则的IP地址

    /**
     * 根据规则过滤记录中的 IP 地址，与规则相同或匹配的地址被剔除。
     *
     * @param dnsRecord 待过滤的记录
     * @param targetIps 过滤规则，为空时不过滤
     * @return 记录有效且过滤后仍有 IP 地址时为 true
     */
    public static boolean filterRecordIps(DnsRecord dnsRecord, String[] targetIps) {
        // A null record is rejected. hasInvalidIp looks only at the first address, so a record
        // whose first address fails the check is rejected as a whole.
        if (dnsRecord == null || dnsRecord.hasInvalidIp()) {
            return false;
        }
        if (targetIps == null || targetIps.length == 0) { // 规则为空则不过滤
            return true;
        }
        List<String> okIps = new ArrayList<>();
        for (String ip : dnsRecord.getIps()) {
            if (TextUtils.isEmpty(ip)) {
                continue;
            }
            boolean isMatched = false;
            for (String targetIp : targetIps) {
                if (TextUtils.isEmpty(targetIp)) {
                    //过滤数组有空值，不处理
                    continue;
                }

                if (targetIp.startsWith(StringDecoder.decryptString(new byte[]{}, 33))) {
                    targetIp = StringDecoder2.decode(new byte[]{}, 212) + targetIp;
                }
                if (targetIp.equals(ip) || ip.matches(targetIp)) {
                    isMatched = true;
                    break;
                }
            }
            if (!isMatched) {
                okIps.add(ip);
            }
        }
        // If every address matches some rule, the record keeps its original ips and the method
        // returns false.
        if (okIps.isEmpty()) {
            return false;
        }
        String[] okIpArrays = new String[okIps.size()];
        for (int i = 0, len = okIpArrays.length; i < len; i++) {
            okIpArrays[i] = okIps.get(i);
        }
        // The record's list is replaced with the surviving addresses, in their original order.
        dnsRecord.setIps(okIpArrays);
        return true;
    }

    /**
     * 根据预定义的规则过滤待解析的域名。
     *
     * @param host   待解析的域名
     * @param ignore 需要过滤的域名黑名单列表
     * @return true 表示可以通过 HTTPDNS 解析，false 表示不能通过 HTTPDNS 解析
     */
    public static boolean isHostAllowed(String host, String[] ignore) {

        if (TextUtils.isEmpty(host)) {
            return false;
        }

        // A null ignore list allows every non-empty host; an empty array does too, because the
        // loop never runs.
        if (ignore == null) {
            return true;
        }

        for (String it : ignore) {
            if (TextUtils.isEmpty(it)) {
                continue;
            }

            // Exact equality is checked before the regex test. A rule with invalid regex syntax
            // makes matches throw PatternSyntaxException to the caller.
            if (it.equals(host)) {
                return false;
            }

            if (it.startsWith(StringDecoder.decryptString(new byte[]{}, 128))) {
                it = StringDecoder2.decode(new byte[]{}, 103) + it;
            }

            if (host.matches(it)) {
                return false;
            }
        }

        return true;
    }
}
