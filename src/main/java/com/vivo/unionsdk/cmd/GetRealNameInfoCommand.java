package com.vivo.unionsdk.cmd;

/** Asks the service app for the player's real-name state. */
public class GetRealNameInfoCommand extends BaseCommand {
}
