package com.vivo.secboxsdk.protocol;

/**
 * Big-endian number fields of a packet.
 */
public final class PacketCodec {

    /**
     * Empty input gives 0. Only the last four bytes survive the shifts. Example: {0x01, 0x02}
     * gives 258.
     */
    public static int bytesToInt(byte[] bytes) {
        int value = 0;
        for (byte b : bytes) {
            value = (value << 8) | (b & 0xFF);
        }
        return value;
    }
}
