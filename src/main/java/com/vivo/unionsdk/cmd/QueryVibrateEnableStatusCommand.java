package com.vivo.unionsdk.cmd;

/** Asks whether the game's vibration effects are enabled. */
public class QueryVibrateEnableStatusCommand extends BaseCommand {
}
