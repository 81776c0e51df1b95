/*
 * Serializes an encrypted message into one big-endian byte array. The constructor fixes the
 * protocol, version, algorithm, cipher text, IV and wrapped key, and stamps the current time.
 * setKeyId, setTimestamp and setSignature only affect the output if they run before toBytes.
 * toBytes writes the fixed header, then five length-prefixed fields through writeField.
 */
package com.vivo.secboxsdk.protocol;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;

/**
 * An encrypted packet. Layout (big-endian): magic "SB" (2), version (2), algorithm (2), reserved (4),
 * status (2, 200 for a data packet, 500 for a server error), key id (4), timestamp (8), then protocol, IV, wrapped key,
 * signature and cipher text, each as a 4-byte length and its bytes.
 */
public class Packet {

    static final int STATUS_DATA = 200;

    private final String protocol;
    private final int version;
    private final int algorithm;
    private final byte[] cipherText;
    private final byte[] iv;
    private final byte[] encryptedKey;
    private int keyId;
    private long timestamp;
    private byte[] signature = new byte[0];

    public Packet(String protocol, int version, int algorithm, byte[] cipherText, byte[] iv, byte[] encryptedKey) {
        // A null protocol becomes an empty string, which toBytes encodes as a zero length with no
        // bytes after it.
        this.protocol = protocol == null ? "" : protocol;
        this.version = version;
        this.algorithm = algorithm;
        this.cipherText = cipherText;
        this.iv = iv;
        this.encryptedKey = encryptedKey;
        this.timestamp = System.currentTimeMillis();
    }

    public void setKeyId(int keyId) {
        this.keyId = keyId;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }

    public void setSignature(byte[] signature) {
        this.signature = signature == null ? new byte[0] : signature;
    }

    public byte[] getCipherText() {
        return cipherText;
    }

    public byte[] getIv() {
        return iv;
    }

    /**
     * The header before the fields is always 24 bytes (2+2+2+4+2+4+8), and writeShort keeps only
     * the low 16 bits of version and algorithm. Example: protocol "v1", a 16-byte IV, a null key,
     * no signature and 32 bytes of cipher text give 24 + 6 + 20 + 4 + 4 + 36 = 94 bytes.
     */
    public byte[] toBytes() {
        try {
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            DataOutputStream out = new DataOutputStream(bytes);
            out.writeByte('S');
            out.writeByte('B');
            out.writeShort(version);
            out.writeShort(algorithm);
            out.writeInt(0);
            out.writeShort(STATUS_DATA);
            out.writeInt(keyId);
            out.writeLong(timestamp);
            writeField(out, protocol.getBytes(StandardCharsets.UTF_8));
            writeField(out, iv);
            writeField(out, encryptedKey);
            writeField(out, signature);
            writeField(out, cipherText);
            out.flush();
            return bytes.toByteArray();
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * A null field and an empty one both produce four zero bytes, so a reader cannot tell them
     * apart.
     */
    private static void writeField(DataOutputStream out, byte[] field) throws IOException {
        byte[] value = field == null ? new byte[0] : field;
        out.writeInt(value.length);
        out.write(value);
    }
}
