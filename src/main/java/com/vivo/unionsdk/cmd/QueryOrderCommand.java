package com.vivo.unionsdk.cmd;

/** Asks for the game's missed orders. */
public class QueryOrderCommand extends BaseCommand {
}
