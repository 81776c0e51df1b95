package com.vivo.unionsdk.cmd;

/** Hides the floating assist view. */
public class HideAssitViewCommand extends BaseCommand {

    public void setCommandParams(long delay, String from) {
        // A null "from" leaves that key out of the arguments.
        put("delay", delay);
        put("from", from);
    }
}
