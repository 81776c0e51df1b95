package com.vivo.unionsdk.cmd;

/** Registers the game for its missed orders. */
public class MissOrderHandlerCommand extends BaseCommand {
}
