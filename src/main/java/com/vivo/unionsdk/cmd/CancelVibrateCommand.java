package com.vivo.unionsdk.cmd;

/** Stops the game's vibration effect. */
public class CancelVibrateCommand extends BaseCommand {
}
