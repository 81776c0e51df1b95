/*
 * Decodes a packet from a byte array in one pass in the constructor, and every getter only reports
 * what that pass stored. Fields are read in order: two magic bytes, the version and algorithm as
 * unsigned shorts, an int and a short that are skipped, the key id, the timestamp, then five
 * length-prefixed fields. The header is created only after the last field is read, so a non-null
 * header means the whole layout was read.
 */
package com.vivo.secboxsdk.protocol;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;

/**
 * Reads a packet written as {@link Packet#toBytes()} lays it out; a packet that doesn't parse has no header.
 */
public class PacketParser {

    private CryptoHeader header;
    private int keyId;
    private long timestamp;
    private byte[] iv;
    private byte[] encryptedKey;
    private byte[] signature;
    private byte[] payload;

    public PacketParser(byte[] data) {
        try {
            DataInputStream in = new DataInputStream(new ByteArrayInputStream(data));
            // Wrong magic returns before anything is stored, so every field keeps its default:
            // null arrays and a zero key id and timestamp.
            if (in.readByte() != 'S' || in.readByte() != 'B') {
                return;
            }
            int version = in.readUnsignedShort();
            int algorithm = in.readUnsignedShort();
            // These two values are read only to move past them and are not kept.
            in.readInt();
            in.readUnsignedShort();
            keyId = in.readInt();
            timestamp = in.readLong();
            String protocol = new String(readField(in), StandardCharsets.UTF_8);
            iv = readField(in);
            encryptedKey = readField(in);
            signature = readField(in);
            payload = readField(in);
            header = new CryptoHeader(protocol, version, algorithm);
        } catch (IOException | RuntimeException e) {
            // A short buffer, a bad length or null data ends up here; key id, timestamp and any
            // fields read before the failure keep their partial values, and only header and
            // payload are cleared.
            header = null;
            payload = null;
        }
    }

    private static byte[] readField(DataInputStream in) throws IOException {
        int length = in.readInt();
        // Comparing with the bytes left in the buffer rejects a corrupt length, such as 1000 when
        // 12 bytes remain, before an array of that size is allocated.
        if (length < 0 || length > in.available()) {
            throw new IOException("bad field length " + length);
        }
        byte[] value = new byte[length];
        in.readFully(value);
        return value;
    }

    public CryptoHeader getHeader() {
        return header;
    }

    public byte[] getPayload() {
        return payload;
    }

    public byte[] getIv() {
        return iv;
    }

    public byte[] getEncryptedKey() {
        return encryptedKey;
    }

    public int getKeyId() {
        return keyId;
    }

    public long getTimestamp() {
        return timestamp;
    }

    public byte[] getSignature() {
        return signature;
    }
}
