package com.vivo.unionsdk.cmd;

/** Sets the device's game light effect. */
public class ShowCoolLightCommand extends BaseCommand {

    public void setLevel(int level) {
        // The level is passed through as given, without a range check.
        put("level", level);
    }
}
