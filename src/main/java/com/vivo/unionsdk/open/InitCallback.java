package com.vivo.unionsdk.open;

/**
 * Handed in by the game with its {@link VivoConfigInfo} and passed on to the client at its start.
 */
public interface InitCallback {
}
