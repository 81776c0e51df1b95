/*
 * Carries the view's width, height, full-screen flag and origin as four arguments under fixed key
 * names.
 */
package com.vivo.unionsdk.cmd;

/** Shows the floating assist view. */
public class ShowAssitViewCommand extends BaseCommand {

    public void setCommandParams(int width, int height, boolean fullScreen, String from) {
        put("width", width);
        put("height", height);
        put("fullScreen", fullScreen);
        put("from", from);
    }
}
