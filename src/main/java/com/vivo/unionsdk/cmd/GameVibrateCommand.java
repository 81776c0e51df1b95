package com.vivo.unionsdk.cmd;

/** Plays a vibration effect. */
public class GameVibrateCommand extends BaseCommand {

    public void setEffectID(int effectId) {
        // The id is sent as a JSON number under "effectId".
        put("effectId", effectId);
    }
}
