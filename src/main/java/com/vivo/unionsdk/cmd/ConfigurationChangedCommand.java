package com.vivo.unionsdk.cmd;

/** Tells the service app that the game's configuration changed. */
public class ConfigurationChangedCommand extends BaseCommand {
}
