package com.vivo.secboxsdk.protocol;

/**
 * The fixed part of a packet: protocol name, version and cipher algorithm.
 */
public class CryptoHeader {

    /**
     * All fields are final and set once, so a header never changes after it is built.
     */
    private final String protocol;
    private final int version;
    private final int algorithm;

    public CryptoHeader(String protocol, int version, int algorithm) {
        this.protocol = protocol;
        this.version = version;
        this.algorithm = algorithm;
    }

    public String getProtocol() {
        return protocol;
    }

    public int getVersion() {
        return version;
    }

    public int getAlgorithm() {
        return algorithm;
    }
}
