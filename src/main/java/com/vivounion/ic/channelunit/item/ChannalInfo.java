package com.vivounion.ic.channelunit.item;

/** The channel read from the game's APK, or why none was read. */
public class ChannalInfo {
    public Exception mException;
    private final String channel;

    public ChannalInfo(String channel, Exception exception) {
        this.channel = channel;
        this.mException = exception;
    }

    public boolean isRight() {
        // Right only with no error and a non-empty channel; a blank ZIP comment fails this.
        return mException == null && channel != null && !channel.isEmpty();
    }

    public String getChannel() {
        return channel;
    }
}
