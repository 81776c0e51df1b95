/*
 * Encrypts maps, query strings and plain strings into URL-safe Base64 packets and decrypts such
 * packets back, with SecBoxNative doing the AES and RSA work. Every encrypt path funnels through
 * encryptBytes, which builds a packet holding the AES cipher text, a fresh 16-byte IV and the
 * RSA-wrapped key. The callers then Base64 that packet and place it in a one-entry map, a JSON
 * object, a query string or a byte string. Decryption runs decodeBase64, then decryptBytes, then
 * decryptPacket, which checks a status field, parses header and payload, and AES-decrypts with the
 * caller's key. Failures surface as SecBoxCipherException with a numeric code, and the wrapping
 * methods log before rethrowing.
 */
package com.vivo.secboxsdk;

import android.text.TextUtils;
import android.util.Base64;

import com.vivo.secboxsdk.jni.SecBoxNative;
import com.vivo.secboxsdk.protocol.CryptoHeader;
import com.vivo.secboxsdk.protocol.Packet;
import com.vivo.secboxsdk.protocol.PacketCodec;
import com.vivo.secboxsdk.protocol.PacketParser;
import com.vivo.secboxsdk.util.DigestUtil;
import com.vivo.secboxsdk.util.QueryCodec;
import com.vivo.secboxsdk.util.SecLog;

import java.io.UnsupportedEncodingException;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import app.crypto.strings.StringDecoder;
import app.crypto.strings.StringDecoder2;

import org.json.JSONException;
import org.json.JSONObject;

public class SecBoxCipher {

    /**
     * Set lazily by getInstance; the class has no other fields, so the shared object carries no
     * per-call state.
     */
    private static SecBoxCipher instance;

    /**
     * Serializes the map with QueryCodec.buildQuery, encrypts those bytes with encryptBytes and
     * returns a new map holding only the Base64 packet under one fixed key; a null or empty input
     * map is rejected with code -19 before any work.
     */
    private Map<String, String> encryptMapInternal(Map<String, String> map, byte[] key)
            throws SecBoxCipherException {
        if (map == null || map.size() == 0) {
            throw new SecBoxCipherException(StringDecoder2.decode(new byte[]{}, 88), -19);
        }
        try {
            String str = null;
            HashMap hashMap = null;
            str = QueryCodec.buildQuery(map);
            // getBytes with a named charset is what can throw UnsupportedEncodingException, which
            // is mapped below to code -26.
            byte[] encryptBytes = encryptBytes(str.getBytes(StringDecoder.decryptString(new byte[]{}, 121)), key);
            if (encryptBytes != null && encryptBytes.length != 0) {
                hashMap = new HashMap();
                // Base64 flag 11 is URL_SAFE | NO_WRAP | NO_PADDING (8 + 2 + 1), so the value has
                // no line breaks and no trailing padding, and uses '-' and '_' in place of '+' and
                // '/'.
                hashMap.put(StringDecoder.decryptString(new byte[]{}, 55), Base64.encodeToString(encryptBytes, 11));
            }

            // Stays null when encryptBytes returns a null or empty packet, so callers must handle
            // a null map.
            return hashMap;
        } catch (UnsupportedEncodingException e) {
            SecLog.error(StringDecoder.decryptString(new byte[]{}, 78), new StringBuilder(StringDecoder.decryptString(new byte[]{}, 30))
                    .append(e.getMessage()).toString());
            throw new SecBoxCipherException(e.getMessage(), e, -26);
        } catch (SecBoxCipherException e) {
            SecLog.error(StringDecoder.decryptString(new byte[]{}, 132), new StringBuilder(StringDecoder2.decode(new byte[]{}, 165))
                    .append(e.getMessage()).toString());
            // Cipher errors from encryptBytes keep their original code after being logged.
            throw e;
        } catch (Throwable e) {
            SecLog.error(StringDecoder.decryptString(new byte[]{}, 168), new StringBuilder(StringDecoder2.decode(new byte[]{}, 144))
                    .append(e.getMessage()).toString());
            // Anything else, such as a runtime exception from QueryCodec, becomes code -1000 with
            // the cause attached.
            throw new SecBoxCipherException(e.getMessage(), e, -1000);
        }
    }

    /**
     * Same flow as encryptMapInternal, but it takes a plain string and skips the query-building
     * step; a null or empty string gives -19.
     */
    private Map<String, String> encryptToMapInternal(String str, byte[] key)
            throws SecBoxCipherException {
        if (TextUtils.isEmpty(str)) {
            throw new SecBoxCipherException(StringDecoder2.decode(new byte[]{}, 86), -19);
        }
        try {
            Map<String, String> map = null;
            byte[] encryptBytes = encryptBytes(str.getBytes(StringDecoder.decryptString(new byte[]{}, 171)), key);
            if (encryptBytes != null && encryptBytes.length != 0) {
                map = new HashMap();
                map.put(StringDecoder.decryptString(new byte[]{}, 197), Base64.encodeToString(encryptBytes, 11));
            }

            return map;
        } catch (UnsupportedEncodingException e) {
            SecLog.error(StringDecoder.decryptString(new byte[]{}, 157), new StringBuilder(StringDecoder2.decode(new byte[]{}, 108))
                    .append(e.getMessage()).toString());
            throw new SecBoxCipherException(e.getMessage(), e, -26);
        } catch (SecBoxCipherException e) {
            SecLog.error(StringDecoder.decryptString(new byte[]{}, 218), new StringBuilder(StringDecoder2.decode(new byte[]{}, 198))
                    .append(e.getMessage()).toString());
            throw e;
        } catch (Throwable e) {
            SecLog.error(StringDecoder2.decode(new byte[]{}, 184), new StringBuilder(StringDecoder2.decode(new byte[]{}, 90))
                    .append(e.getMessage()).toString());
            throw new SecBoxCipherException(e.getMessage(), e, -1000);
        }
    }

    /**
     * Builds a JSON object with each map entry as a string value. With sort true, keys go in
     * String natural order (lexicographic, case-sensitive); otherwise they follow the map's own
     * iteration order. A JSONException is logged and yields an empty string, but a null map throws
     * NullPointerException straight out of this method.
     */
    private String toJson(Map<String, String> map, boolean sort) {

        try {
            // Keys are copied into a list so they can be sorted without touching the map.
            ArrayList arrayList = new ArrayList(map.keySet());
            if (sort) {
                Collections.sort(arrayList);
            }
            JSONObject jSONObject = new JSONObject();
            int i = 0;
            while (i < arrayList.size()) {
                String str = (String) arrayList.get(i);
                jSONObject.put(str, (String) map.get(str));
                i++;
            }

            return jSONObject.toString();
        } catch (JSONException e) {
            SecLog.logError(StringDecoder2.decode(new byte[]{}, 60), new StringBuilder(StringDecoder.decryptString(new byte[]{}, 186))
                    .append(e.getMessage()).toString(), e);
            return "";
        }
    }

    /**
     * Keeps the part of the input before the first delimiter as base, re-encodes the parsed
     * parameters, encrypts them, and formats base together with the Base64 packet. Empty input
     * gives -1; a missing marker, an empty base or no parsed parameters give -19.
     */
    private String encryptQueryInternal(String str, byte[] key)
            throws SecBoxCipherException {
        if (TextUtils.isEmpty(str)) {
            throw new SecBoxCipherException(StringDecoder2.decode(new byte[]{}, 229), -1);
        }
        String base = null;
        // base is set only when the marker is present; otherwise it stays null and the check below
        // rejects the input.
        if (!TextUtils.isEmpty(str) && str.contains(StringDecoder.decryptString(new byte[]{}, 111))) {
            // split takes a regular expression with limit 2, so only the first match divides the
            // string; input that starts with the delimiter yields an empty base and is rejected.
            base = str.split(StringDecoder2.decode(new byte[]{}, 58), 2)[0];
        }

        if (TextUtils.isEmpty(base)) {
            throw new SecBoxCipherException(StringDecoder.decryptString(new byte[]{}, 222), -19);
        }
        Map<String, String> parseQuery = QueryCodec.parseQuery(str);
        if (parseQuery == null || parseQuery.size() == 0) {
            throw new SecBoxCipherException(StringDecoder2.decode(new byte[]{}, 172), -19);
        }
        try {
            String result = "";
            // What gets encrypted is the query rebuilt from parseQuery's map, not the raw input,
            // so its form follows QueryCodec.buildQuery.
            byte[] encryptBytes = encryptBytes(QueryCodec.buildQuery(parseQuery).getBytes(StringDecoder2.decode(new byte[]{}, 251)), key);
            if (encryptBytes != null && encryptBytes.length != 0) {
                // An empty packet leaves result as the empty string rather than null, unlike the
                // map-returning paths.
                result = String.format(StringDecoder.decryptString(new byte[]{}, 88), base, Base64.encodeToString(encryptBytes, 11));
            }
            return result;
        } catch (UnsupportedEncodingException e) {
            SecLog.error(StringDecoder.decryptString(new byte[]{}, 161), new StringBuilder(StringDecoder2.decode(new byte[]{}, 250))
                    .append(e.getMessage()).toString());
            throw new SecBoxCipherException(e.getMessage(), e, -26);
        } catch (SecBoxCipherException e) {
            SecLog.error(StringDecoder2.decode(new byte[]{}, 136), new StringBuilder(StringDecoder.decryptString(new byte[]{}, 143))
                    .append(e.getMessage()).toString());
            throw e;
        } catch (Throwable e) {
            SecLog.error(StringDecoder.decryptString(new byte[]{}, 94), new StringBuilder(StringDecoder.decryptString(new byte[]{}, 46))
                    .append(e.getMessage()).toString());
            throw new SecBoxCipherException(e.getMessage(), e, -1000);
        }
    }

    /**
     * Encrypts data with AES under the caller's key and a fresh 16-byte random IV, wraps the key
     * itself with SecBoxNative.rsaEncrypt, and serializes cipher text, IV and wrapped key into one
     * Packet. Because the IV is new on every call, encrypting the same data twice gives different
     * packets.
     */
    private byte[] buildEncryptedPacket(byte[] data, byte[] key)
            throws SecBoxCipherException {
        byte[] randomBytes = randomBytes(16);
        byte[] encrypted = SecBoxNative.aesEncrypt(data, key, randomBytes);
        byte[] rsaEncrypt = SecBoxNative.rsaEncrypt(key);
        // Going by the matching constructor call in decryptPacket, 1 fills the version position
        // and 19 the algorithm position; the first argument is the protocol string that
        // decryptPacket later requires to be non-empty.
        Packet packet = new Packet(StringDecoder.decryptString(new byte[]{}, 111), 1, 19, encrypted, randomBytes, rsaEncrypt);
        return packet.toBytes();
    }

    /**
     * Validates and parses a packet, then AES-decrypts its cipher text with the caller's key and
     * the packet's IV. Empty data or key gives -1; input shorter than 12 bytes, a missing header
     * or an empty protocol gives -20; status 500 gives -21; a missing payload gives -23.
     */
    private byte[] decryptPacket(byte[] data, byte[] key)
            throws SecBoxCipherException {
        if (DigestUtil.isEmptyBytes(data) || DigestUtil.isEmptyBytes(key)) {
            throw new SecBoxCipherException(StringDecoder.decryptString(new byte[]{}, 128), -1);
        }
        byte[] decrypted;
        int status;
        byte[] statusBytes = new byte[2];

        // The length check guards the copy below; anything shorter than 12 bytes falls through to
        // the -20 throw at the end.
        if (data.length >= 12) {
            // the status code sits in bytes 10 and 11 of the packet
            System.arraycopy(data, 10, statusBytes, 0, 2);
            status = PacketCodec.bytesToInt(statusBytes);
            // The status is checked before any parsing, so a packet carrying 500 is refused even
            // if the rest would parse; the message includes the number.
            if (status == 500) {
                throw new SecBoxCipherException(new StringBuilder(StringDecoder2.decode(new byte[]{}, 155)).append(status).append(StringDecoder.decryptString(new byte[]{}, 200)).toString(), -21);
            }
            PacketParser packetParser = new PacketParser(data);
            CryptoHeader header = packetParser.getHeader();
            if (header == null) {
                SecLog.error(StringDecoder2.decode(new byte[]{}, 239), StringDecoder2.decode(new byte[]{}, 217));
                throw new SecBoxCipherException(StringDecoder.decryptString(new byte[]{}, 166), -20);
            }
            String str = header.getProtocol();
            if (TextUtils.isEmpty(str)) {
                SecLog.error(StringDecoder.decryptString(new byte[]{}, 232), StringDecoder2.decode(new byte[]{}, 191));
                throw new SecBoxCipherException(StringDecoder2.decode(new byte[]{}, 201), -20);
            }
            byte[] payload = packetParser.getPayload();
            if (payload == null) {
                SecLog.error(StringDecoder.decryptString(new byte[]{}, 209), StringDecoder2.decode(new byte[]{}, 194));
                throw new SecBoxCipherException(StringDecoder.decryptString(new byte[]{}, 251), -23);
            }
            // The packet is rebuilt from the parsed parts, and the cipher text and IV handed to
            // aesDecrypt are read back through Packet's getters.
            Packet packet = new Packet(str, header.getVersion(), header.getAlgorithm(), payload, packetParser.getIv(), packetParser.getEncryptedKey());
            packet.setKeyId(packetParser.getKeyId());
            packet.setTimestamp(packetParser.getTimestamp());
            packet.setSignature(packetParser.getSignature());
            decrypted = SecBoxNative.aesDecrypt(packet.getCipherText(), key, packet.getIv());

            return decrypted;
        }

        throw new SecBoxCipherException(StringDecoder2.decode(new byte[]{}, 71), -20);

    }

    /**
     * Creates a new SecureRandom on every call. A length of zero or less throws code -2 with the
     * length appended to the message: randomBytes(0) fails, while randomBytes(16) returns 16
     * random bytes.
     */
    public byte[] randomBytes(int i)
            throws SecBoxCipherException {
        if (i <= 0) {
            throw new SecBoxCipherException(StringDecoder2.decode(new byte[]{}, 64).concat(String.valueOf(i)), -2);
        }
        SecureRandom secureRandom = new SecureRandom();
        byte[] bytes = new byte[i];
        secureRandom.nextBytes(bytes);
        return bytes;
    }

    /**
     * Thin public entry point; errors propagate with the codes set in encryptMapInternal.
     */
    public Map<String, String> encryptMap(Map<String, String> map, byte[] key) throws SecBoxCipherException {
        return encryptMapInternal(map, key);
    }

    public String encryptQuery(String str, byte[] key) throws SecBoxCipherException {
        return encryptQueryInternal(str, key);
    }

    /**
     * Turns the one-entry map from encryptToMapInternal into an unsorted JSON string; when that
     * map is null it logs and returns null instead of throwing.
     */
    public String encryptToJson(String str, byte[] key) throws SecBoxCipherException {
        Map<String, String> encrypted = encryptToMapInternal(str, key);
        if (encrypted != null) {
            return toJson(encrypted, false);
        }
        SecLog.error(StringDecoder2.decode(new byte[]{}, 204), StringDecoder2.decode(new byte[]{}, 243));
        return null;
    }

    /**
     * Alias of decryptString.
     */
    public String decrypt(String str, byte[] key) throws SecBoxCipherException {
        return decryptString(str, key);
    }

    /**
     * Reverses encryptString: Base64 decode, packet decryption, then bytes to String in the
     * platform default charset, which must match the charset used when encrypting.
     */
    public String decryptString(String str, byte[] key) throws SecBoxCipherException {
        try {
            return new String(decryptBytes(decodeBase64(str), key));
        } catch (SecBoxCipherException e) {
            SecLog.error(StringDecoder2.decode(new byte[]{}, 90), new StringBuilder(StringDecoder2.decode(new byte[]{}, 204))
                    .append(e.getMessage()).toString());
            throw e;
        } catch (Throwable e) {
            SecLog.error(StringDecoder2.decode(new byte[]{}, 185), new StringBuilder(StringDecoder2.decode(new byte[]{}, 8))
                    .append(e.getMessage()).toString());
            throw new SecBoxCipherException(e.getMessage(), e, -1000);
        }
    }

    /**
     * Encrypts the map through encryptMap, joins each key and value of the result into one string
     * using separators from StringDecoder2, and returns its bytes in the platform default charset.
     * Null or empty input gives -19.
     */
    public byte[] encryptToBytes(Map<String, String> map, byte[] key)
            throws SecBoxCipherException {
        if (map == null || map.size() == 0) {
            throw new SecBoxCipherException(StringDecoder2.decode(new byte[]{}, 43), -19);
        }
        try {
            // A null result here makes keySet throw, and the Throwable branch turns that into
            // -1000.
            Map<String, String> encryptedMap = encryptMap(map, key);
            int i = 0;
            List arrayList = new ArrayList(encryptedMap.keySet());
            StringBuilder stringBuilder = new StringBuilder();
            while (i < arrayList.size()) {
                String str = (String) arrayList.get(i);
                String value = encryptedMap.get(str);
                // The last entry gets a different separator and nothing after it, so no separator
                // trails the output; with the one-entry map encryptMap builds, only this branch
                // runs.
                if (i == arrayList.size() - 1) {
                    stringBuilder.append(str).append(StringDecoder2.decode(new byte[]{}, 14)).append(value);
                } else {
                    stringBuilder.append(str).append(StringDecoder2.decode(new byte[]{}, 125)).append(value).append(StringDecoder2.decode(new byte[]{}, 156));
                }
                i++;
            }

            return stringBuilder.toString().getBytes();
        } catch (SecBoxCipherException e) {
            SecLog.error(StringDecoder2.decode(new byte[]{}, 69), new StringBuilder(StringDecoder2.decode(new byte[]{}, 158))
                    .append(e.getMessage()).toString());
            throw e;
        } catch (Throwable e) {
            SecLog.error(StringDecoder2.decode(new byte[]{}, 102), new StringBuilder(StringDecoder2.decode(new byte[]{}, 176))
                    .append(e.getMessage()).toString());
            throw new SecBoxCipherException(e.getMessage(), e, -1000);
        }
    }

    /**
     * Public wrapper over decryptPacket that logs failures and maps unexpected runtime errors, for
     * example from PacketParser, to -1000.
     */
    public byte[] decryptBytes(byte[] data, byte[] key)
            throws SecBoxCipherException {
        try {
            return decryptPacket(data, key);
        } catch (SecBoxCipherException e) {
            SecLog.error(StringDecoder2.decode(new byte[]{}, 51), new StringBuilder(StringDecoder2.decode(new byte[]{}, 32))
                    .append(e.getMessage()).toString());
            throw e;
        } catch (Throwable e) {
            SecLog.error(StringDecoder2.decode(new byte[]{}, 246), new StringBuilder(StringDecoder.decryptString(new byte[]{}, 223))
                    .append(e.getMessage()).toString());
            throw new SecBoxCipherException(e.getMessage(), e, -1000);
        }
    }

    /**
     * A key is 16 random bytes, the same length as the IV made in buildEncryptedPacket.
     */
    public byte[] generateKey()
            throws SecBoxCipherException {
        return randomBytes(16);
    }

    /**
     * The text comes from encodeChecked, which uses DigestUtil.toHex rather than Base64; empty
     * input gives -1.
     */
    public String encodeToBase64(byte[] data)
            throws SecBoxCipherException {
        try {
            return encodeChecked(data);
        } catch (SecBoxCipherException e) {
            SecLog.error(StringDecoder2.decode(new byte[]{}, 99), new StringBuilder(StringDecoder2.decode(new byte[]{}, 222))
                    .append(e.getMessage()).toString());
            throw e;
        } catch (Throwable e) {
            SecLog.error(StringDecoder2.decode(new byte[]{}, 162), new StringBuilder(StringDecoder.decryptString(new byte[]{}, 71))
                    .append(e.getMessage()).toString());
            throw new SecBoxCipherException(e.getMessage(), e, -1000);
        }
    }

    /**
     * Produces URL-safe, unwrapped, unpadded Base64 (flag 11), the same form decodeBase64 expects;
     * null or empty input gives -1.
     */
    public String encodeBase64(byte[] data)
            throws SecBoxCipherException {
        try {
            if (!DigestUtil.isEmptyBytes(data)) {
                return Base64.encodeToString(data, 11);
            }
            throw new SecBoxCipherException(StringDecoder.decryptString(new byte[]{}, 112), -1);
        } catch (SecBoxCipherException e) {
            SecLog.error(StringDecoder.decryptString(new byte[]{}, 132), new StringBuilder(StringDecoder.decryptString(new byte[]{}, 92))
                    .append(e.getMessage()).toString());
            throw e;
        } catch (Throwable e) {
            SecLog.error(StringDecoder2.decode(new byte[]{}, 68), new StringBuilder(StringDecoder.decryptString(new byte[]{}, 33))
                    .append(e.getMessage()).toString());
            throw new SecBoxCipherException(e.getMessage(), e, -1000);
        }
    }

    /**
     * Validates both arrays before handing off to buildEncryptedPacket, so empty data or an empty
     * key fails with -1 before any native call.
     */
    public byte[] encryptBytes(byte[] data, byte[] key)
            throws SecBoxCipherException {
        if (DigestUtil.isEmptyBytes(data) || DigestUtil.isEmptyBytes(key)) {
            throw new SecBoxCipherException(StringDecoder.decryptString(new byte[]{}, 69), -1);
        }
        try {
            return buildEncryptedPacket(data, key);
        } catch (SecBoxCipherException e) {
            SecLog.error(StringDecoder2.decode(new byte[]{}, 20), new StringBuilder(StringDecoder.decryptString(new byte[]{}, 94))
                    .append(e.getMessage()).toString());
            throw e;
        } catch (Throwable e) {
            SecLog.error(StringDecoder.decryptString(new byte[]{}, 144), new StringBuilder(StringDecoder.decryptString(new byte[]{}, 138))
                    .append(e.getMessage()).toString());
            throw new SecBoxCipherException(e.getMessage(), e, -1000);
        }
    }

    public String encryptString(String str, byte[] key) throws SecBoxCipherException {
        try {
            // str.getBytes() uses the platform default charset, and a null str throws
            // NullPointerException, which the Throwable branch reports as -1000.
            return encodeBase64(encryptBytes(str.getBytes(), key));
        } catch (SecBoxCipherException e) {
            SecLog.error(StringDecoder2.decode(new byte[]{}, 206), new StringBuilder(StringDecoder2.decode(new byte[]{}, 179))
                    .append(e.getMessage()).toString());
            throw e;
        } catch (Throwable e) {
            SecLog.error(StringDecoder2.decode(new byte[]{}, 189), new StringBuilder(StringDecoder.decryptString(new byte[]{}, 72))
                    .append(e.getMessage()).toString());
            throw new SecBoxCipherException(e.getMessage(), e, -1000);
        }
    }

    /**
     * Decodes with the same flag 11 used for encoding. Null or empty input gives -1; malformed
     * input makes Base64.decode throw IllegalArgumentException, reported as -17 with a fixed
     * message and no cause attached.
     */
    public byte[] decodeBase64(String str)
            throws SecBoxCipherException {
        try {
            if (!DigestUtil.isNullOrEmpty(str)) {
                return Base64.decode(str, 11);
            }
            throw new SecBoxCipherException(StringDecoder.decryptString(new byte[]{}, 127), -1);
        } catch (SecBoxCipherException e) {
            SecLog.error(StringDecoder2.decode(new byte[]{}, 220), new StringBuilder(StringDecoder2.decode(new byte[]{}, 147))
                    .append(e.getMessage()).toString());
            throw e;
        } catch (Throwable e) {
            SecLog.error(StringDecoder.decryptString(new byte[]{}, 138), new StringBuilder(StringDecoder2.decode(new byte[]{}, 36))
                    .append(e.getMessage()).toString());
            throw new SecBoxCipherException(StringDecoder.decryptString(new byte[]{}, 226), -17);
        }
    }

    public static String getName() {
        return StringDecoder2.decode(new byte[]{}, 204);
    }

    /**
     * Returns a fixed format version of 1.
     */
    public static int getVersion() {
        return 1;
    }

    /**
     * Shared emptiness check and hex conversion behind encodeToBase64.
     */
    private String encodeChecked(byte[] data)
            throws SecBoxCipherException {
        if (DigestUtil.isEmptyBytes(data)) {
            throw new SecBoxCipherException(StringDecoder.decryptString(new byte[]{}, 61), -1);
        }
        return DigestUtil.toHex(data);
    }

    /**
     * Creates the shared instance on first use; the second null check inside the class lock stops
     * a thread that waited for the lock from replacing an instance another thread has just made.
     */
    public static SecBoxCipher getInstance() {
        if (instance == null) {
            synchronized (SecBoxCipher.class) {
                if (instance == null) {
                    instance = new SecBoxCipher();
                }
            }
        }

        return instance;
    }
}
