package com.vivo.unionsdk.cmd;

/** Tells the service app that the game reconnected. */
public class ClientReconnectRemoteCommand extends BaseCommand {
}
